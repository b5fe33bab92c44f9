package com.selrorel.core.repository.device

import io.reactivex.Observable

interface IDeviceRepository {
    /** Emits the TelephonyManager call state each time it changes. */
    fun checkCallState(): Observable<Int>
}
