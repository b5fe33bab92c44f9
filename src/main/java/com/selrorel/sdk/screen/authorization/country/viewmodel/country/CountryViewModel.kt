package com.selrorel.sdk.screen.authorization.country.viewmodel.country

import com.selrorel.sdk.view.base.adapter.BaseRecyclerViewModel

data class CountryViewModel(
    val title: String,
    val phoneCode: String,
    val emojiText: String,
    val hasDivider: Boolean
) : BaseRecyclerViewModel {
    override val viewModelType: Int get() = TYPE

    companion object {
        const val TYPE = 2
    }
}
