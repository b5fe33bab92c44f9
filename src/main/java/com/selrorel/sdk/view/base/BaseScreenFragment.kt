/*
 * Builds each screen's layout and toolbar from a NavigationBuilder that subclasses customise
 * through buildNavigation. The builder is created lazily on first use in onCreateView, and its
 * layout factory produces the view. onViewCreated then finds the toolbar and applies the title,
 * navigation icon, back button and both menus before BaseFragment's setup runs.
 */
package com.selrorel.sdk.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.transition.TransitionInflater
import com.selrorel.core.presentation.navigation.NavigationBuilder
import com.selrorel.core.presentation.widget.PaddedImageView
import com.selrorel.sdk.R

abstract class BaseScreenFragment : BaseFragment() {

    private val navigationBuilder by lazy { buildNavigation() }

    protected var toolbar: Toolbar? = null

    private val toolbarLayoutResource: Int
        get() = R.layout.fsof_sdk__toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sharedElementEnterTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.fade)
        sharedElementReturnTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.fade)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return navigationBuilder.layoutFactory().produceLayout(inflater, container)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = view.findViewById(navigationBuilder.toolbarId)

        // Runs before super, so setupUI in subclasses already sees the prepared toolbar.
        prepareNavigation()

        super.onViewCreated(view, savedInstanceState)
    }

    protected open fun buildNavigation(): NavigationBuilder {
        // Read when the builder is first built: a back stack of 2 entries, for example, turns on
        // the back icon, while an empty stack or a missing fragment manager leaves it off.
        val backStackCount = fragmentManager?.backStackEntryCount ?: 0
        return NavigationBuilder.navigation(getLayoutResourceId())
            .toolbarLayoutResId(toolbarLayoutResource)
            .also {
                if (backStackCount > 0) {
                    it.showBackIcon()
                }
            }
    }

    private fun prepareNavigation() {
        toolbar?.prepareToolbar()
    }

    private fun Toolbar.prepareToolbar() {

        val titleView = findViewById<TextView>(R.id.actionbarTitleTxt)
        // A resource id of 0 means none was set, so the plain title string is used.
        if (navigationBuilder.toolbarTitleRes != 0) {
            titleView.setText(navigationBuilder.toolbarTitleRes)
        } else {
            titleView.setText(navigationBuilder.toolbarTitle)
        }

        //set navigation icon and the logic behaviour
        if (navigationBuilder.toolbarNavigationIcon == NavigationBuilder.NO_NAV_ICON) {
            setNavigationIcon(null)
            setNavigationOnClickListener(null)
        } else {
            val navigationIcon = navigationBuilder.navigationDefaults()
                .navigationIcons().fromType(navigationBuilder.toolbarNavigationIcon)
            // The icon type must have a matching icon, otherwise the !! throws.
            setNavigationIcon(navigationIcon!!.iconDrawable(context))
            setNavigationOnClickListener(navigationBuilder.navigationDefaults().navigationIconListener())
        }
        // A menu icon hides the back button. Without one, the button is shown only when
        // showBackIcon is set and otherwise keeps its layout visibility. Here view is the
        // fragment's root view, and the cast fails if the button is missing.
        if (navigationBuilder.showMenuIcon) {
            (view?.findViewById<View>(R.id.actionbarBackBtn) as PaddedImageView).visibility = View.GONE
        } else {
            if (navigationBuilder.showBackIcon) {
                (view?.findViewById<View>(R.id.actionbarBackBtn) as PaddedImageView).visibility = View.VISIBLE
                (view?.findViewById<View>(R.id.actionbarBackBtn) as PaddedImageView).setOnClickListener {
                    activity?.onBackPressed()
                }
            }
        }

        //clean menu
        menu?.clear()

        //set menu and the logic behaviour
        if (navigationBuilder.menuRes.isNotEmpty()) {
            // Every menu resource inflates into the one toolbar menu, which was cleared first so
            // that preparing again does not duplicate items, and a single listener dispatches
            // clicks through the built actions.
            val menuActions = navigationBuilder.menuActions.build()
            for (menu in navigationBuilder.menuRes) {
                inflateMenu(menu)
            }
            setOnMenuItemClickListener { menuActions.onMenuItemClick(it) }
        }

        //clean menu
        (view?.findViewById<View>(R.id.leftMenuView) as ActionMenuView).menu?.clear()
        // The left menu lives in a separate ActionMenuView that the layout must contain; it is
        // cleared and filled the same way but made visible only when left menus exist.
        val leftMenu = (view?.findViewById<View>(R.id.leftMenuView) as ActionMenuView).menu

        //set menu and the logic behaviour
        if (navigationBuilder.leftMenuRes.isNotEmpty()) {
            (view?.findViewById<View>(R.id.leftMenuView) as ActionMenuView).visibility = View.VISIBLE
            val menuActions = navigationBuilder.leftMenuActions.build()
            val menuInflater = SupportMenuInflater(this@BaseScreenFragment.context)
            for (menu in navigationBuilder.leftMenuRes) {
                menuInflater.inflate(menu, leftMenu)
            }
            (view?.findViewById<View>(R.id.leftMenuView) as ActionMenuView).setOnMenuItemClickListener { menuActions.onMenuItemClick(it) }
        }
    }

    /**
     * Affects only the toolbar's own menu, not the left menu; does nothing without a toolbar or a
     * matching item.
     */
    protected fun showMenuItem(itemId: Int) {
        val item: MenuItem? = toolbar?.menu?.findItem(itemId)
        item?.isVisible = true
    }

    protected fun hideMenuItem(itemId: Int) {
        val item: MenuItem? = toolbar?.menu?.findItem(itemId)
        item?.isVisible = false
    }
}
