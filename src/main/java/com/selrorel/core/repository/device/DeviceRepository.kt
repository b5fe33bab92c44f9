package com.selrorel.core.repository.device

import io.reactivex.Observable
import javax.inject.Inject

class DeviceRepository @Inject constructor(private val deviceDataStore: IDeviceDataStore) : IDeviceRepository {
    override fun checkCallState(): Observable<Int> = deviceDataStore.checkCallState()
}
