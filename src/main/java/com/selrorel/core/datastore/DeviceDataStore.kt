/*
 * Watches the phone's call state and offers it as an Observable. A PhoneStateListener is
 * registered with TelephonyManager when the store is built. Each state change the listener
 * receives is pushed into a PublishSubject, and checkCallState hands that subject out to callers.
 */
package com.selrorel.core.datastore

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import com.selrorel.core.di.ForApplication
import com.selrorel.core.repository.device.IDeviceDataStore
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

class DeviceDataStore
@Inject constructor(@ForApplication private val context: Context)
    : IDeviceDataStore {

    // Lazy, but the init block below reads it at once, so the service is looked up during
    // construction.
    private val telephonyManager by lazy { context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager }
    private var phoneStateListener = EventPhoneStateListener()
    var callState: PublishSubject<Int> = PublishSubject.create()

    init {
        // Registering in init means call-state changes flow as soon as the store is created,
        // before anyone subscribes.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    inner class EventPhoneStateListener : PhoneStateListener() {

        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            // Values are TelephonyManager call-state ints. A change is forwarded only while there
            // is a subscriber, and PublishSubject does not replay, so a new subscriber sees only
            // the changes that come after it subscribes.
            if(callState.hasObservers()){
                callState.onNext(state)
            }

        }

    }

    override fun checkCallState(): Observable<Int> {
        return Observable.wrap(callState)
    }

}
