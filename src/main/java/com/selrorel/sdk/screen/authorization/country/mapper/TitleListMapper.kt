package com.selrorel.sdk.screen.authorization.country.mapper

import com.selrorel.core.model.entity.country.Country
import com.selrorel.sdk.screen.authorization.country.viewmodel.TitleViewModel

/** One heading per first letter of the country names. */
class TitleListMapper {
    fun map(countries: List<Country>): List<TitleViewModel> =
        countries.mapNotNull { it.name.firstOrNull()?.uppercaseChar() }
            .distinct()
            .sorted()
            .map { TitleViewModel(it.toString()) }
}
