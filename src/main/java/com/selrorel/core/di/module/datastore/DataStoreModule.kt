/*
 * Binds ICountryDataStore to CountryDataStore, so each scope that installs this module serves one
 * shared instance.
 */
package com.selrorel.core.di.module.datastore

import com.selrorel.core.datastore.CountryDataStore
import com.selrorel.core.repository.country.ICountryDataStore
import toothpick.config.Module

public class DataStoreModule : Module() {
  init {
    bind(ICountryDataStore::class.java).to(CountryDataStore::class.java).singletonInScope()
  }
}
