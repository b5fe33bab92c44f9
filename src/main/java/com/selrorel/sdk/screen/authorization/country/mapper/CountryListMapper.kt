package com.selrorel.sdk.screen.authorization.country.mapper

import com.selrorel.core.model.entity.country.Country
import com.selrorel.sdk.screen.authorization.country.viewmodel.country.CountryViewModel

/**
 * Sorts the countries by name; a divider follows each one but the last under its letter.
 */
class CountryListMapper(private val countryMapper: CountryMapper) {
    fun map(countries: List<Country>): List<CountryViewModel> {
        val sorted = countries.sortedBy { it.name }
        return sorted.mapIndexed { index, country ->
            val next = sorted.getOrNull(index + 1)
            countryMapper.map(country, next != null && next.name.firstOrNull() == country.name.firstOrNull())
        }
    }
}
