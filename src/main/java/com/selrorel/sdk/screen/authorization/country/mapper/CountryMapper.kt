package com.selrorel.sdk.screen.authorization.country.mapper

import com.selrorel.core.model.entity.country.Country
import com.selrorel.sdk.screen.authorization.country.viewmodel.country.CountryViewModel

class CountryMapper {
    fun map(country: Country, hasDivider: Boolean) =
        CountryViewModel(country.name, country.phoneCode, country.flag, hasDivider)
}
