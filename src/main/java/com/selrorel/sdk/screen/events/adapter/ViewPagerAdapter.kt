package com.selrorel.sdk.screen.events.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages that are already in the pager's layout, found by their ids, with their tab titles.
 */
class ViewPagerAdapter(
    private val pageIds: List<Int>,
    private val titles: List<String>
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        container.findViewById<View>(pageIds[position])

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {}

    override fun getCount(): Int = pageIds.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
