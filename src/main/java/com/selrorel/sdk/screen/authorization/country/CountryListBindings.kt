/*
 * Connects the country list dialog to its store through the base class's binder. UI events go into
 * the store through a transformer. Store states come back to the view as view models built with
 * the two mappers. Store news go to a listener that wraps the same dialog.
 */
package com.selrorel.sdk.screen.authorization.country

import com.badoo.mvicore.binder.using
import com.selrorel.sdk.mvi.bindings.ResumePauseBindings
import com.selrorel.sdk.screen.authorization.country.mapper.CountryListMapper
import com.selrorel.sdk.screen.authorization.country.mapper.TitleListMapper
import javax.inject.Inject

class CountryListBindings @Inject constructor(
    view: CountryListDialogFragment,
    private val store : CountryListStore,
    private val countryMapper: CountryListMapper,
    private val titleMapper: TitleListMapper
) : ResumePauseBindings<CountryListDialogFragment>(view) {

    override fun setup(view: CountryListDialogFragment) {
        binder.bind(view to store using CountryListUiEventTransformer())
        binder.bind(store to view using CountryListViewModelTransformer(countryMapper, titleMapper))
        // News does not go through the view model, so one-off signals never become part of the
        // rendered state.
        binder.bind(store.news to CountryListNewsListener(view))
    }
}
