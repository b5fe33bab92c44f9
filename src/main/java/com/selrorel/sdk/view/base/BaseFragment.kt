/*
 * Gives every subclass its own Toothpick scope. The scope is named from the class and instance
 * hash and opened under the parent BaseFragment's scope, or under the application scope if there
 * is none. It is injected in onCreate and closed in onDestroy. Subclasses supply their layout and
 * modules, get setupUI once the view exists, and have loading hooks that forward to a BaseActivity
 * host.
 */
package com.selrorel.sdk.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import com.selrorel.sdk.di.manager.ToothpickManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import toothpick.Scope
import toothpick.Toothpick

abstract class BaseFragment : Fragment(), IBackPressed,
    IInfoPopupFragment {

    lateinit var fragmentScope: String

    protected lateinit var scope: Scope

    override var cancelBottomPopupButton: Button? = null
    override var submitBottomPopupButton: Button? = null
    override lateinit var noConnectionDialog: BottomSheetDialog
    override var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    override var bottomSheetView: ViewGroup? = null

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // The name is unique per live instance, such as LoginFragment_123456. It is set before
        // super.onCreate so that child fragments restored there can read it through
        // getParentScopeName.
        fragmentScope = "${javaClass.simpleName}_${hashCode()}"

        // An already open scope is reused as it is; modules are installed only when the scope is
        // newly opened, so they are not installed twice.
        if (Toothpick.isScopeOpen(fragmentScope)) {
            scope = Toothpick.openScope(fragmentScope)
        } else {
            scope = initToothpickScope()
            installModules(scope)
        }

        Toothpick.inject(this, scope)
        super.onCreate(savedInstanceState)
    }

    protected open fun initToothpickScope(): Scope {
        return Toothpick.openScopes(getParentScopeName(), fragmentScope)
    }

    protected fun getParentScopeName(): Any {
        // Only a BaseFragment parent contributes its scope; any other parent, or none, falls back
        // to the application scope.
        val parentFragment = (parentFragment as? BaseFragment)
        return parentFragment?.fragmentScope ?: ToothpickManager.applicationScopeName
    }

    @CallSuper
    protected open fun installModules(scope: Scope) {
        // Nothing here (installModules for child classes)
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        Toothpick.closeScope(fragmentScope)
    }

    @LayoutRes
    protected abstract fun getLayoutResourceId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutResourceId(), container, false)
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes null when the root view is not a CoordinatorLayout.
        initInfoBottomSheet(view as? CoordinatorLayout)
        setupUI(view)
    }

    open fun showLoading() {
        view?.requestFocus()
        (activity as? BaseActivity)?.showLoading()
    }

    open fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    protected open fun setupUI(view: View) {}

}
