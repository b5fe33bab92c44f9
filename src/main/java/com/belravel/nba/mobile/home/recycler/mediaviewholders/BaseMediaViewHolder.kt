package com.belravel.nba.mobile.home.recycler.mediaviewholders

import android.view.View
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.CardsActionProvider

/**
 * A media card drawn by its own holder; the list's actions are there for holders that use them.
 */
abstract class BaseMediaViewHolder(itemView: View, protected val actionProvider: CardsActionProvider?) : BaseViewHolder(itemView)
