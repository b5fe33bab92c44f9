package com.selrorel.core.repository.country

import com.selrorel.core.model.entity.server.country.CountryResult
import io.reactivex.Single

interface ICountryDataStore {
    fun getCountryList(): Single<List<CountryResult>>
}
