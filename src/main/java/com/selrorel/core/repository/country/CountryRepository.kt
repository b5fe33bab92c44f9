/*
 * Wraps the injected country data store and turns each stored entry into a Country, replacing a
 * missing phone code or flag with an empty string.
 */
package com.selrorel.core.repository.country

import com.selrorel.core.model.entity.country.Country

import io.reactivex.Single

import javax.inject.Inject

class CountryRepository @Inject
constructor(private val dataStore: ICountryDataStore) : ICountryRepository {

    override fun getCountryList(): Single<List<Country>> {
        return dataStore.getCountryList().map<List<Country>>({
            it.map({ Country(it.name, it.phoneCode.orEmpty(), it.flag.orEmpty()) })
        })
    }
}
