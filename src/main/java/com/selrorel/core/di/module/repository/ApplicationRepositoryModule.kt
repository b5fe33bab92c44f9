/*
 * Binds the application-level repository interfaces and the LRU cache data store to their
 * implementations. Each scope installing this module keeps one instance of each, which every
 * injection of that interface shares.
 */
package com.selrorel.core.di.module.repository

import com.selrorel.core.datastore.LruCacheDataStore
import com.selrorel.core.repository.country.CountryRepository
import com.selrorel.core.repository.country.ICountryRepository
import com.selrorel.core.repository.device.DeviceRepository
import com.selrorel.core.repository.device.IDeviceRepository
import com.selrorel.core.repository.events.FameEventsRepository
import com.selrorel.core.repository.events.IFameEventsRepository
import com.selrorel.core.repository.events.ILruCacheDataStore
import com.selrorel.core.repository.partner.IPartnerRepository
import com.selrorel.core.repository.partner.PartnerRepository
import com.selrorel.core.repository.user.IUserStateRepository
import com.selrorel.core.repository.user.UserStateRepository
import toothpick.config.Module

public class ApplicationRepositoryModule : Module() {
  init {
    bind(ICountryRepository::class.java).to(CountryRepository::class.java).singletonInScope()
    bind(IUserStateRepository::class.java).to(UserStateRepository::class.java).singletonInScope()
    // The order of these bindings does not matter. Toothpick resolves each implementation's own
    // dependencies only when it is first requested.
    bind(ILruCacheDataStore::class.java).to(LruCacheDataStore::class.java).singletonInScope()
    bind(IFameEventsRepository::class.java).to(FameEventsRepository::class.java).singletonInScope()
    bind(IPartnerRepository::class.java).to(PartnerRepository::class.java).singletonInScope()
    bind(IDeviceRepository::class.java).to(DeviceRepository::class.java).singletonInScope()
  }
}
