/*
 * Shows the consent form in a WebView and sends user actions to the consent form store. In
 * onCreate it sets up the bindings. setupUI then configures the WebView, loads the consent form
 * URL when online, or shows a no-internet group with a retry button, and reports scrolling to the
 * bottom as a UI event. View models from the store enable the agree button and toggle a
 * create-account alert. Back presses step through the WebView's history first.
 */
package com.selrorel.sdk.screen.onboarding.consentform

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.selrorel.core.rest.client.ExtraLinksUrlProvider
import com.selrorel.core.util.AppUtils
import com.selrorel.sdk.R
import com.selrorel.sdk.di.module.screens.ConsentFormModule
import com.selrorel.sdk.extensions.hideSoftKeyboard
import com.selrorel.sdk.screen.dialog.TermsAndPrivacyDialogFragment
import com.selrorel.sdk.view.base.BaseOnboardingFragment
import com.selrorel.sdk.view.base.IBackPressed
import com.selrorel.sdk.view.base.ICancelSupport
import com.selrorel.sdk.view.custom.LegalWebViewClient
import com.selrorel.widget.AppCompatWebView
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.functions.Consumer
import javax.inject.Inject
import toothpick.Scope

class ConsentFormFragment : BaseOnboardingFragment<ConsentFormUiEvent>(), Consumer<ConsentFormViewModel>,
    ICancelSupport, IBackPressed {

    @Inject
    lateinit var bindings: ConsentFormBindings

    @Inject
    lateinit var extraLinksUrlProvider: ExtraLinksUrlProvider

    override fun getLayoutResourceId() = R.layout.fsof_sdk__registration__consent_form_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bindings is lateinit, so it must already be injected at this point, or accessing it
        // throws.
        bindings.setup(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupUI(view: View) {
        showLoading()
        with(requireView().findViewById<AppCompatWebView>(R.id.webView)) {
            visibility = View.INVISIBLE
            with(settings) {
                builtInZoomControls = false
                // JavaScript is turned on for the loaded page, and the lint warning for this is
                // suppressed on setupUI.
                javaScriptEnabled = true
            }
            setBackgroundColor(Color.TRANSPARENT)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
        checkConnectionAndLoad()
        requireView().findViewById<AppCompatWebView>(R.id.webView).setOnOverScrolledListener(object : AppCompatWebView.OnOverScrolledListener {
            override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
                // clampedY means the vertical scroll hit a limit. A nonzero scrollY tells the
                // bottom edge apart from the top, where scrollY is 0, so only reaching the end
                // emits the event. Repeated overscrolls emit it again each time.
                if (clampedY && scrollY != 0) onNextUiEvent(ConsentFormUiEvent.ConsentFormScrolledToEnd)
            }
        })

        with(requireView().findViewById<AppCompatWebView>(R.id.webView)) {
            webViewClient = object : LegalWebViewClient() {
                override fun showLegalDialog(mode: Int) {
                    // Opens the terms or privacy dialog for the given mode on the child fragment
                    // manager.
                    TermsAndPrivacyDialogFragment.showLegalDialog(mode, childFragmentManager)
                }

                override fun showLoading() {
                    this@ConsentFormFragment.showLoading()
                }

                override fun hideLoading() {
                    this@ConsentFormFragment.hideLoading()
                }

                // Show the action buttons once the page has loaded
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The exit and agree buttons stay hidden until a page finishes loading, and
                    // nothing in this file hides them again.
                    requireView().findViewById<Group>(R.id.actionButtonGroup).visibility = View.VISIBLE
                }
            }
        }

        // Tapping the background layout dismisses the soft keyboard.
        requireView().findViewById<ConstraintLayout>(R.id.root).setOnClickListener { requireView().findViewById<ConstraintLayout>(R.id.root).hideSoftKeyboard() }
        bindTo(requireView().findViewById<Button>(R.id.exitBtn).clicks()) { ConsentFormUiEvent.ExitClicked }
        bindTo(requireView().findViewById<Button>(R.id.agreeBtn).clicks()) { ConsentFormUiEvent.AgreeClicked }
        // Retry repeats the connectivity check and, if online, the load.
        requireView().findViewById<Button>(R.id.retryBtn).setOnClickListener {
            checkConnectionAndLoad()
        }
    }

    /**
     * When the device is online, this shows the loader, hides the no-internet group and loads the
     * URL. When it is offline, it hides the loader and shows the no-internet group with its retry
     * button. With no attached context, the connectivity check is skipped and the URL is loaded
     * directly.
     */
    private fun checkConnectionAndLoad() {
        val consentFormUrl = extraLinksUrlProvider.consentFormUrl
        val context = context
        if (context != null) {
            if (AppUtils.isOnline(context)) {
                showLoading()
                requireView().findViewById<Group>(R.id.noInternetGroup).visibility = View.GONE
                requireView().findViewById<AppCompatWebView>(R.id.webView).loadUrl(consentFormUrl)
            } else {
                hideLoading()
                requireView().findViewById<Group>(R.id.noInternetGroup).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<AppCompatWebView>(R.id.webView).loadUrl(consentFormUrl)
        }
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        // Adds this screen's module, built with this fragment, on top of the modules installed by
        // the base class.
        scope.installModules(ConsentFormModule(this))
    }

    override fun renderCancelDialog() {
        this.showCancelDialog()
    }

    /**
     * Renders the store's view model: the agree button is enabled only when the store allows it,
     * and the create-account alert is shown while the store reports loading.
     */
    override fun accept(vm: ConsentFormViewModel) {
        with(requireView().findViewById<Button>(R.id.agreeBtn)){
            isEnabled = vm.isAgreeEnabled
        }
        if (vm.isLoading) showCreateAccountAlert()
        else hideCreateAccountAlert()
    }

    /**
     * Returns true when the WebView had history and went back, consuming the press. It returns
     * false to leave the back press to the caller.
     */
    override fun onBackPressed() = with(requireView().findViewById<AppCompatWebView>(R.id.webView)) {
        if (canGoBack()) {
            goBack()
            true
        } else false
    }
}
