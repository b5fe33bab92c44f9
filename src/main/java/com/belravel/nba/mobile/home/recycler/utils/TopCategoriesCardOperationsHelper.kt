package com.belravel.nba.mobile.home.recycler.utils

import android.content.Context
import android.preference.PreferenceManager
import com.belravel.nba.mobile.home.data.TopCategoriesCardItem

/**
 * The user's choice of categories on the top-categories card, kept in the app's preferences (ids,
 * titles, images and links, so the card can show them before the categories load), and the
 * default choice when the user made none: the first categories of the card.
 */
class TopCategoriesCardOperationsHelper(context: Context?) {

    private val preferences = context?.let { PreferenceManager.getDefaultSharedPreferences(it) }

    fun getCachedUserSelectedCategories(): ArrayList<TopCategoriesCardItem> {
        val stored = preferences?.getString(KEY_SELECTED, null) ?: return ArrayList()
        return stored.split(ITEM_SEPARATOR).filter { it.isNotEmpty() }.mapNotNullTo(ArrayList()) { line ->
            val fields = line.split(FIELD_SEPARATOR)
            if (fields.size == 4) TopCategoriesCardItem(fields[0], fields[1], fields[2], fields[3]) else null
        }
    }

    fun cacheUserSelectedCategories(categories: List<TopCategoriesCardItem>) {
        val stored = categories.joinToString(ITEM_SEPARATOR) { listOf(it.id, it.title, it.imageURL, it.url).joinToString(FIELD_SEPARATOR) }
        preferences?.edit()?.putString(KEY_SELECTED, stored)?.apply()
    }

    fun getDefaultNCategories(categories: List<TopCategoriesCardItem>, n: Int): ArrayList<TopCategoriesCardItem> =
        ArrayList(categories.take(n))

    fun defaultCategoriesReported(): Boolean = preferences?.getBoolean(KEY_DEFAULT_REPORTED, false) ?: false

    fun setDefaultCategoriesReported(reported: Boolean) {
        preferences?.edit()?.putBoolean(KEY_DEFAULT_REPORTED, reported)?.apply()
    }

    /** Same items in the same order, by the given test. */
    fun <T> areEqual(first: List<T>, second: List<T>, same: (T, T) -> Boolean): Boolean =
        first.size == second.size && first.indices.all { same(first[it], second[it]) }

    fun constructMapFromList(categories: List<TopCategoriesCardItem>): HashMap<String, TopCategoriesCardItem> =
        categories.associateByTo(HashMap()) { it.id }

    private companion object {
        const val KEY_SELECTED = "top categories card selected categories"
        const val KEY_DEFAULT_REPORTED = "top categories card default categories reported"
        const val ITEM_SEPARATOR = "\u001e"
        const val FIELD_SEPARATOR = "\u001f"
    }
}
