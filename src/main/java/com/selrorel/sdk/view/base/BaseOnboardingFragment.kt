/*
 * Puts onboarding screens under the shared onboarding scope rather than a parent fragment's scope.
 * It adds a toolbar close button that opens a cancel-registration dialog and manages a single
 * create-account dialog.
 */
package com.selrorel.sdk.view.base

import com.selrorel.core.presentation.navigation.NavigationBuilder
import com.selrorel.core.presentation.navigation.menu.MenuActions
import com.selrorel.sdk.R
import com.selrorel.sdk.di.manager.ToothpickManager
import com.selrorel.sdk.screen.dialog.cancelregistration.CancelRegistrationDialogFragment
import com.selrorel.sdk.screen.onboarding.dialog.CreateAccountDialogFragment
import toothpick.Scope
import toothpick.Toothpick

abstract class BaseOnboardingFragment<T> : BaseScreenMviFragment<T>() {

    /**
     * One instance per fragment, created on first use and reused for each show and hide.
     */
    private val createAccountDialog by lazy {
        CreateAccountDialogFragment.newInstance()
    }

    override fun initToothpickScope(): Scope {
        return Toothpick.openScopes(ToothpickManager.onboardingScopeName, fragmentScope)
    }

    fun showCreateAccountAlert() {
        if (createAccountDialog.isAdded || (createAccountDialog.dialog != null && createAccountDialog.dialog?.isShowing == true)) {
            return
        }

        // Committed synchronously, so isAdded is already true if this is called again right away;
        // state loss is allowed so the commit does not throw after onSaveInstanceState.
        childFragmentManager
            .beginTransaction()
            .add(createAccountDialog, null)
            .commitNowAllowingStateLoss()
    }

    fun hideCreateAccountAlert() {
        if (createAccountDialog.dialog != null && createAccountDialog.dialog?.isShowing == true) {
            createAccountDialog.run {
                // Skips a dialog that is already being removed.
                if (!isRemoving) dismissAllowingStateLoss()
            }
        }
    }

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

    protected fun showCancelDialog() {
        // A new dialog is added on each call.
        val fragment = CancelRegistrationDialogFragment()
        childFragmentManager
            .beginTransaction()
            .add(fragment, null)
            .commitAllowingStateLoss()
    }
}
