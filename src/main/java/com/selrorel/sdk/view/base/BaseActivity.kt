/*
 * Base activity that opens a Toothpick scope for each instance, injects itself into it before
 * super.onCreate, and closes that scope in onDestroy. Subclasses change the parent scope through
 * initToothpickScope and add bindings through installModules. On first start it adds a hidden
 * progress overlay over the content view, which showLoading and hideLoading toggle, and it passes
 * every activity result to the RxActivityResult delegate.
 */
package com.selrorel.sdk.view.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import com.selrorel.core.util.RxActivityResult
import com.selrorel.sdk.R
import com.selrorel.sdk.di.manager.ToothpickManager

import toothpick.Scope
import toothpick.Toothpick

abstract class BaseActivity : AppCompatActivity() {
    protected lateinit var activityScope: String
    protected lateinit var scope: Scope

    private var progressView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The name joins class name and identity hash, for example "LoginActivity_12345", so two
        // live instances of the same activity get separate scopes.
        activityScope = javaClass.simpleName + "_" + hashCode()

        // A scope that is already open is reused without calling installModules again, so its
        // bindings are not installed twice.
        if (Toothpick.isScopeOpen(activityScope)) {
            scope = Toothpick.openScope(activityScope)
        } else {
            scope = initToothpickScope()
            installModules(scope)
        }

        // Injection and scope setup come before super.onCreate, so injected fields are set before
        // the fragments restored there can use them.
        Toothpick.inject(this, scope)

        super.onCreate(savedInstanceState)
    }

    /**
     * By default the activity scope is a child of the application scope, so application bindings
     * resolve here too.
     */
    protected open fun initToothpickScope(): Scope =
        Toothpick.openScopes(ToothpickManager.applicationScopeName, activityScope)

    protected open fun installModules(scope: Scope) {
    }

    /**
     * setTheme only applies to views created after it, so call this before setContentView.
     */
    protected fun setTransparentStatusAndNavigation() {
        setTheme(R.style.Fsof_Sdk_AppTheme_Fullscreen)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the activity becomes visible, and the null check makes sure the
        // overlay is added once.
        if (progressView == null) {
            val parent = findViewById<ViewGroup>(android.R.id.content)
            if (parent != null) {
                // Inflating with parent but attachToRoot false gives correct layout params;
                // addView then puts the overlay last, above the existing content.
                progressView = layoutInflater.inflate(R.layout.fsof_sdk__progress_view, parent, false)
                progressView?.visibility = View.GONE
                parent.addView(progressView)
            }
        }
    }

    /**
     * Before the first onStart, progressView is null, so this and hideLoading do nothing.
     */
    open fun showLoading() {
        progressView?.visibility = View.VISIBLE
    }

    open fun hideLoading() {
        progressView?.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        Toothpick.closeScope(activityScope)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The delegate gets the result first, and super then still passes it on to fragments.
        RxActivityResult.ActivityResultDelegate.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }
}
