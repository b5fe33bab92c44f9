/*
 * Base dialog fragment that opens a Toothpick scope for each instance before super.onCreate and
 * closes it in onDestroy. The parent scope is the enclosing BaseFragment's scope, or the
 * application scope if there is none. onCreateView inflates the subclass layout without a title,
 * then onViewCreated passes the root to initInfoBottomSheet and runs setupUI. setupUI is guarded
 * so it runs once per view lifecycle, and onDestroyView resets that guard. Loading calls go to the
 * host BaseActivity's overlay.
 */
package com.selrorel.sdk.view.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.selrorel.sdk.R
import com.selrorel.sdk.di.manager.ToothpickManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import toothpick.Scope
import toothpick.Toothpick

abstract class BaseDialogFragment : AppCompatDialogFragment(), IInfoPopupFragment {

    private lateinit var scope: Scope
    protected lateinit var fragmentScopeName: String

    private var initialized: Boolean = false

    override var submitBottomPopupButton: Button? = null
    override var cancelBottomPopupButton: Button? = null
    override var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    override var bottomSheetView: ViewGroup? = null
    override lateinit var noConnectionDialog: BottomSheetDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        fragmentScopeName = javaClass.simpleName + "_" + hashCode()
        initToothpick()
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built in onCreateDialog, so it is set here in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.Fsof_Sdk_DialogFragment)
        isCancelable = true
    }

    private fun initToothpick() {
        if (!Toothpick.isScopeOpen(fragmentScopeName)) {
            scope = initToothpickScope()
            installModules(scope)
        } else {
            scope = Toothpick.openScope(fragmentScopeName)
        }
        Toothpick.inject(this, scope)
    }

    protected open fun getParentScopeName(): Any {
        // If there is no parent fragment, or the parent is not a BaseFragment, the dialog scope
        // hangs off the application scope.
        return (parentFragment as? BaseFragment)?.fragmentScope
            ?: ToothpickManager.applicationScopeName
    }

    protected open fun initToothpickScope(): Scope =
        Toothpick.openScopes(getParentScopeName(), fragmentScopeName)

    protected open fun installModules(scope: Scope) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // openScopes returns the innermost scope, so scope.name is fragmentScopeName, and only
        // this dialog's scope is closed.
        Toothpick.closeScope(scope.name)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog?.window
        // dialog is null when the fragment is not shown as a dialog; then no animation is set.
        window?.attributes?.windowAnimations = R.style.Fsof_Sdk_DialogAnimation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The no-title feature is requested before DialogFragment sets the returned view as the
        // dialog's content.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(getLayoutResourceId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast passes null when the layout root is not a CoordinatorLayout.
        initInfoBottomSheet(view as? CoordinatorLayout)
        setupUI()
    }

    protected open fun setupUI() {
        if (initialized) {
            // Overrides must call super, or this once-per-view guard stops working.
            throw IllegalStateException("Fragment is already initialized")
        }
        initialized = true
    }

    protected open fun setTransparentStatusAndNavigation() {
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.initialized = false
    }

    /**
     * If the host activity is not a BaseActivity, showLoading and hideLoading show nothing.
     */
    open fun showLoading() {
        view?.requestFocus()
        (activity as? BaseActivity)?.showLoading()
    }

    open fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    /**
     * This layout is inflated in onCreateView; for the bottom sheet setup its root should be a
     * CoordinatorLayout.
     */
    protected abstract fun getLayoutResourceId(): Int
}
