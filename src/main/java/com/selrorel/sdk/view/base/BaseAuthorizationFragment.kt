/*
 * Base for authorization screens: it opens the fragment's Toothpick scope under the authorization
 * scope and adds a toolbar with a close item. Tapping close opens the cancel-registration dialog
 * as a child fragment.
 */
package com.selrorel.sdk.view.base

import com.selrorel.core.presentation.navigation.NavigationBuilder
import com.selrorel.core.presentation.navigation.menu.MenuActions
import com.selrorel.sdk.R
import com.selrorel.sdk.di.manager.ToothpickManager
import com.selrorel.sdk.screen.dialog.cancelregistration.CancelRegistrationDialogFragment

import toothpick.Scope
import toothpick.Toothpick

abstract class BaseAuthorizationFragment<T> : BaseScreenMviFragment<T>() {
    override fun initToothpickScope(): Scope =
        Toothpick.openScopes(ToothpickManager.authorizationScopeName, fragmentScope)

    override fun buildNavigation(): NavigationBuilder {
        return super.buildNavigation()
            .includeToolbar()
            .menuRes(
                R.menu.fsof_sdk__toolbar_menu_close,
                MenuActions.MenuActionItem.item(R.id.menu_close) {
                    showCancelDialog()
                }
            )
    }

    private fun showCancelDialog() {
        val fragment = CancelRegistrationDialogFragment()
        // commitAllowingStateLoss avoids an exception if close is tapped after state was saved;
        // the dialog may then be lost on restore.
        childFragmentManager.beginTransaction().add(fragment, null).commitAllowingStateLoss()
    }
}
