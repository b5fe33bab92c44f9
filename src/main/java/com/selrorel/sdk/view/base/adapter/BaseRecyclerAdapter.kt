package com.selrorel.sdk.view.base.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * An item of a BaseRecyclerAdapter; the view type picks its view holder.
 */
interface BaseRecyclerViewModel {
    val viewModelType: Int
}

interface OnItemClickListener<in Model> {
    fun onItemClick(item: Model)
}

abstract class BaseViewHolder<Listener, Model>(view: View) : RecyclerView.ViewHolder(view) {
    var listener: Listener? = null

    open fun bindModel(data: Model) {}
}

/**
 * Shows modelList; each view holder gets the adapter's listener and its model.
 */
abstract class BaseRecyclerAdapter<Model, Listener, Holder : BaseViewHolder<*, *>>(
    modelList: List<Model>,
    protected val listener: Listener
) : RecyclerView.Adapter<Holder>() {

    protected var modelList: List<Model> = modelList
        private set

    fun setItems(items: List<Model>) {
        modelList = items
        notifyDataSetChanged()
    }

    abstract fun getBindingViewHolder(viewType: Int, parent: ViewGroup): Holder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = getBindingViewHolder(viewType, parent)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: Holder, position: Int) {
        (holder as BaseViewHolder<Listener, Model>).apply {
            listener = this@BaseRecyclerAdapter.listener
            bindModel(modelList[position])
        }
    }

    override fun getItemCount(): Int = modelList.size
}
