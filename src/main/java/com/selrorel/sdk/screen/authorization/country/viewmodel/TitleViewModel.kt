package com.selrorel.sdk.screen.authorization.country.viewmodel

import com.selrorel.sdk.view.base.adapter.BaseRecyclerViewModel

/** A letter heading in the country list. */
data class TitleViewModel(val title: String) : BaseRecyclerViewModel {
    override val viewModelType: Int get() = TYPE

    companion object {
        const val TYPE = 0
    }
}
