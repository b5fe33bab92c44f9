package com.selrorel.core.util

import android.app.Activity
import android.content.Intent
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import java.util.concurrent.atomic.AtomicInteger

/**
 * startActivityForResult as a Single. The host activity passes every onActivityResult to
 * ActivityResultDelegate, which completes the Single of the matching request.
 */
object RxActivityResult {

    data class ActivityResult(val resultCode: Int, val data: Intent?)

    private const val FIRST_REQUEST_CODE = 0x5A00

    fun startActivityForResult(activity: Activity, intent: Intent): Single<ActivityResult> = Single.defer {
        val requestCode = ActivityResultDelegate.register()
        activity.startActivityForResult(intent, requestCode)
        ActivityResultDelegate.resultOf(requestCode)
    }

    object ActivityResultDelegate {
        private val nextRequestCode = AtomicInteger(FIRST_REQUEST_CODE)
        private val pending = mutableMapOf<Int, SingleSubject<ActivityResult>>()

        @Synchronized
        internal fun register(): Int {
            val requestCode = nextRequestCode.getAndIncrement() and 0xFFFF
            pending[requestCode] = SingleSubject.create()
            return requestCode
        }

        @Synchronized
        internal fun resultOf(requestCode: Int): Single<ActivityResult> = pending.getValue(requestCode)

        /** Returns true when the result answered a request made through RxActivityResult. */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
            val subject = synchronized(this) { pending.remove(requestCode) } ?: return false
            subject.onSuccess(ActivityResult(resultCode, data))
            return true
        }
    }
}
