/*
 * Collects how a screen's navigation should look: which layout to inflate, whether to add a
 * toolbar, its icon, title and menus. The screen layout comes from a LayoutFactory chosen by the
 * companion functions, from either a layout id or an existing view. layoutFactory() wraps that
 * factory in a ToolbarLayoutFactory only when a toolbar was requested. Menu calls accumulate: each
 * adds one resource id to a list and appends its actions to a shared builder. Callers later read
 * the result through the public properties and layoutFactory().
 */
package com.selrorel.core.presentation.navigation

import android.view.View
import com.selrorel.core.R
import com.selrorel.core.presentation.navigation.layout_factory.DummyLayoutFactory
import com.selrorel.core.presentation.navigation.layout_factory.IdLayoutFactory
import com.selrorel.core.presentation.navigation.layout_factory.LayoutFactory
import com.selrorel.core.presentation.navigation.layout_factory.ToolbarLayoutFactory
import com.selrorel.core.presentation.navigation.menu.MenuActions

/**
 * When no defaults are passed, the ones from NavigationDefaultsHolder are used, so icon validation
 * follows that shared configuration.
 */
class NavigationBuilder(
    layoutFactory: LayoutFactory,
    navigationDefaults: NavigationDefaults = NavigationDefaults.NavigationDefaultsHolder.navigationDefaults()
) {

    private val layoutFactory: LayoutFactory
    /**
     * Only layoutFactory() reads this flag. includeToolbar() and excludeToolbar() toggle it, and
     * the last call wins.
     */
    private var includeToolbar = false

    var showBackIcon: Boolean = false
    var showMenuIcon: Boolean = false

    /**
     * Stays zero until toolbarLayoutResId is called. It is then passed as is to
     * ToolbarLayoutFactory together with backgroundImageResId.
     */
    private var toolbarLayoutId: Int = 0

    private var backgroundImageResId: Int = 0

    var toolbarTitle: CharSequence? = null

    var toolbarTitleRes: Int = 0

    var toolbarId: Int = 0
    private val navigationDefaults: NavigationDefaults

    var toolbarNavigationIcon: Int = 0

    var menuRes: MutableList<Int> = mutableListOf()
    var menuActions: MenuActions.Builder = MenuActions.Builder()

    var leftMenuRes: MutableList<Int> = mutableListOf()
    var leftMenuActions: MenuActions.Builder = MenuActions.Builder()

    init {
        this.layoutFactory = layoutFactory
        this.navigationDefaults = navigationDefaults
        toolbarId = R.id.toolbar
        toolbarNavigationIcon = NO_NAV_ICON
        // The starting icon type comes from the defaults, so it applies unless
        // toolbarNavigationIcon(...) is called later.
        toolbarNavigationIcon = navigationDefaults.defaultNavigationIconType()
    }

    fun layoutFactory(): LayoutFactory {
        // A new ToolbarLayoutFactory is built on every call from the ids set at that moment, so
        // the toolbar layout and background must be set before this is called.
        return if (includeToolbar) {
            ToolbarLayoutFactory(layoutFactory, toolbarLayoutId, backgroundImageResId)
        } else {
            this.layoutFactory
        }
    }

    fun includeToolbar(): NavigationBuilder {
        includeToolbar = true
        return this
    }

    /**
     * Back and menu icons exclude each other: a later showMenuIcon() clears this flag, and this
     * call clears the menu flag.
     */
    fun showBackIcon(): NavigationBuilder {
        showBackIcon = true
        showMenuIcon = false
        return this
    }

    fun showMenuIcon(): NavigationBuilder {
        showMenuIcon = true
        showBackIcon = false
        return this
    }

    fun excludeToolbar(): NavigationBuilder {
        includeToolbar = false
        return this
    }

    fun toolbarId(toolbarId: Int): NavigationBuilder {
        this.toolbarId = toolbarId
        return this
    }

    fun toolbarLayoutResId(toolbarLayoutId: Int): NavigationBuilder {
        this.toolbarLayoutId = toolbarLayoutId
        return this
    }

    fun backgroundImageResId(backgroundImageResId : Int) : NavigationBuilder {
        this.backgroundImageResId = backgroundImageResId
        return this
    }

    fun navigationDefaults(): NavigationDefaults {
        return navigationDefaults
    }

    fun toolbarNavigationIcon(toolbarNavigationIcon: Int): NavigationBuilder {
        // Only types listed by navigationDefaults.navigationIcons() or NO_NAV_ICON are accepted.
        // For example, if the defaults list 1 and 2, passing 3 throws and the current icon stays
        // unchanged.
        if (!navigationDefaults.navigationIcons().contains(toolbarNavigationIcon)
            && toolbarNavigationIcon != NO_NAV_ICON
        ) {
            throw IllegalArgumentException(
                "There is no navigation icon for type: $toolbarNavigationIcon"
            )
        }
        this.toolbarNavigationIcon = toolbarNavigationIcon
        return this
    }

    fun toolbarTitleRes(toolbarTitleRes: Int): NavigationBuilder {
        this.toolbarTitleRes = toolbarTitleRes
        return this
    }

    fun toolbarTitle(toolbarTitle: CharSequence): NavigationBuilder {
        this.toolbarTitle = toolbarTitle
        return this
    }

    /**
     * Wraps the items in a fresh MenuActions.Builder and delegates to the builder overload.
     */
    fun menuRes(menuRes: Int, vararg items: MenuActions.MenuActionItem): NavigationBuilder {
        return menuRes(menuRes, MenuActions.Builder(*items))
    }

    /**
     * Each call appends one resource id to menuRes and appends its actions to the single shared
     * menuActions builder. Two calls therefore give two menu resources backed by one combined set
     * of actions.
     */
    fun menuRes(menuRes: Int, menuBuilder: MenuActions.Builder): NavigationBuilder {
        this.menuRes.add(menuRes)
        menuActions.append(menuBuilder)
        return this
    }

    fun menuRes(menuRes: Int, menuActions: MenuActions): NavigationBuilder {
        this.menuRes.add(menuRes)
        this.menuActions.append(menuActions)
        return this
    }

    fun leftMenuRes(menuRes: Int, vararg items: MenuActions.MenuActionItem): NavigationBuilder {
        return leftMenuRes(menuRes, MenuActions.Builder(*items))
    }

    /**
     * Same accumulation as menuRes, but into the separate left-side list and builder.
     */
    fun leftMenuRes(menuRes: Int, menuBuilder: MenuActions.Builder): NavigationBuilder {
        leftMenuRes.add(menuRes)
        leftMenuActions.append(menuBuilder)
        return this
    }

    fun leftMenuRes(menuRes: Int, menuActions: MenuActions): NavigationBuilder {
        leftMenuRes.add(menuRes)
        leftMenuActions.append(menuActions)
        return this
    }

    companion object {
        /**
         * Sentinel meaning no navigation icon, and toolbarNavigationIcon always accepts it.
         */
        val NO_NAV_ICON = -1

        /**
         * Builds a screen that is inflated from a layout resource id.
         */
        fun navigation(layoutId: Int): NavigationBuilder {
            return NavigationBuilder(IdLayoutFactory(layoutId))
        }

        /**
         * Builds a screen around a view that has already been created.
         */
        fun navigation(view: View): NavigationBuilder {
            return NavigationBuilder(DummyLayoutFactory(view))
        }
    }
}
