package com.selrorel.core.presentation.navigation

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * The toolbar navigation icons a screen may pick from, the icon it gets when it picks none, and
 * what a click on the icon does.
 */
interface NavigationDefaults {
    fun navigationIcons(): NavigationIcons

    fun defaultNavigationIconType(): Int

    fun navigationIconListener(): View.OnClickListener?

    object NavigationDefaultsHolder {
        /** By default screens offer no navigation icon; the SDK draws its own back button. */
        private val defaults = object : NavigationDefaults {
            override fun navigationIcons() = NavigationIcons()

            override fun defaultNavigationIconType() = NavigationBuilder.NO_NAV_ICON

            override fun navigationIconListener(): View.OnClickListener? = null
        }

        fun navigationDefaults(): NavigationDefaults = defaults
    }
}

class NavigationIcon(val type: Int, @DrawableRes private val iconRes: Int) {
    fun iconDrawable(context: Context): Drawable? = ContextCompat.getDrawable(context, iconRes)
}

class NavigationIcons(vararg icons: NavigationIcon) {
    private val icons = icons.toList()

    operator fun contains(type: Int): Boolean = icons.any { it.type == type }

    fun fromType(type: Int): NavigationIcon? = icons.firstOrNull { it.type == type }
}
