package com.selrorel.core.repository.country

import com.selrorel.core.model.entity.country.Country
import io.reactivex.Single

interface ICountryRepository {
    fun getCountryList(): Single<List<Country>>
}
