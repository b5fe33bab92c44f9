/*
 * Shows a RecyclerView list that mixes title headers and country rows, picking a layout and holder
 * for each item from its model's viewModelType. getItemViewType reads the type from modelList,
 * getBindingViewHolder inflates the matching layout, and each holder's bindModel fills its views
 * through LayoutContainer synthetic lookups on containerView. Only country rows react to taps;
 * they pass the bound CountryViewModel to the listener.
 */
package com.selrorel.sdk.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.selrorel.sdk.R
import com.selrorel.sdk.screen.authorization.country.viewmodel.TitleViewModel
import com.selrorel.sdk.screen.authorization.country.viewmodel.country.CountryViewModel
import com.selrorel.sdk.view.base.adapter.BaseRecyclerAdapter
import com.selrorel.sdk.view.base.adapter.BaseRecyclerViewModel
import com.selrorel.sdk.view.base.adapter.BaseViewHolder
import com.selrorel.sdk.view.base.adapter.OnItemClickListener

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.fsof_sdk__country_item.*
import kotlinx.android.synthetic.main.fsof_sdk__country_title_item.*

class CountryAdapter(
    modelList: List<BaseRecyclerViewModel>,
    listener: OnItemClickListener<BaseRecyclerViewModel>
) : BaseRecyclerAdapter<BaseRecyclerViewModel, OnItemClickListener<BaseRecyclerViewModel>, BaseViewHolder<*, *>>(
    modelList,
    listener
) {

    // The value returned here is what getBindingViewHolder receives, so each model's viewModelType
    // must equal one of the TYPE constants there to get its own layout.
    override fun getItemViewType(position: Int) =
        modelList[position].viewModelType

    // View type 2 is a country row; 0 and any other type render as a title
    override fun getBindingViewHolder(viewType: Int, parent: ViewGroup): BaseViewHolder<*, *> =
        when (viewType) {
            CountryViewModel.TYPE -> {
                CountryViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.fsof_sdk__country_item, parent, false
                    )
                )
            }
            TitleViewModel.TYPE -> {
                TitleViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.fsof_sdk__country_title_item, parent, false
                    )
                )
            }
            else -> {
                // An unrecognised type still gets the title layout, so creating a holder never
                // fails on an unknown type.
                TitleViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.fsof_sdk__country_title_item, parent, false
                    )
                )
            }
        }

    // Title rows only show text and set no click listener, so taps on headers do nothing.
    inner class TitleViewHolder(override val containerView: View) :
        BaseViewHolder<OnItemClickListener<BaseRecyclerViewModel>, TitleViewModel>(containerView),
        LayoutContainer {

        override fun bindModel(data: TitleViewModel) {
            super.bindModel(data)
            // countryTitleTxt is looked up in containerView, the inflated title item layout.
            countryTitleTxt.text = data.title
        }
    }

    inner class CountryViewHolder(override val containerView: View) :
        BaseViewHolder<OnItemClickListener<CountryViewModel>, CountryViewModel>(containerView),
        LayoutContainer {

        override fun bindModel(data: CountryViewModel) {
            super.bindModel(data)
            countryNameTxt.text = data.title
            phoneCodeTxt.text = data.phoneCode
            emojiTxt.setText(data.emojiText)
            // GONE rather than INVISIBLE, so a row without a divider takes no space for it.
            divider.visibility = if (data.hasDivider) View.VISIBLE else View.GONE
            // The listener is set again on each bind, so a recycled row reports the model bound to
            // it now, not the one it showed before.
            itemView.setOnClickListener {
                // The safe call means that a tap is ignored when no listener is set.
                listener?.onItemClick(data)
            }
        }

    }


}
