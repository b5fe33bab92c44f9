/*
 * Shows one of four legal documents in a WebView, chosen by an integer mode stored in the
 * arguments. setupUI reads the mode, sets the toolbar title and loads the matching URL from the
 * injected ExtraLinksUrlProvider. The WebView client forwards loading state to this dialog. When
 * the client calls showLegalDialog, another instance opens under this dialog's child fragment
 * manager.
 */
package com.selrorel.sdk.screen.dialog

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.annotation.IntDef
import androidx.fragment.app.FragmentManager
import com.selrorel.core.rest.client.ExtraLinksUrlProvider
import com.selrorel.sdk.R
import com.selrorel.sdk.extensions.putIntBuild
import com.selrorel.sdk.view.base.BaseDialogFragment
import com.selrorel.sdk.view.custom.LegalWebViewClient
import com.selrorel.widget.CenterTitleToolbar
import javax.inject.Inject
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class TermsAndPrivacyDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * These mode values drive both when-blocks below, where any value other than 0, 1 or 3
         * falls through to service providers.
         */
        const val TERMS_OF_USE = 0
        const val PRIVACY_POLICY = 1
        const val SERVICE_PROVIDERS = 2
        const val COOKIE_SETTINGS = 3

        private const val ARG_MODE = "TermsAndPrivacyDialogFragment.ARG_MODE"

        fun newInstance(@Mode mode: Int): TermsAndPrivacyDialogFragment {
            val arguments = Bundle()
                .putIntBuild(ARG_MODE, mode)
            val fragment = TermsAndPrivacyDialogFragment()
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Shows with a null tag, so repeated calls can stack several instances on the same
         * manager.
         */
        fun showLegalDialog(@Mode mode: Int, fragmentManager: FragmentManager) {
            newInstance(mode).apply {
                show(fragmentManager, null)
            }
        }
    }

    /**
     * Must be injected before setupUI runs, because initContentText reads it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var extraLinksUrlProvider: ExtraLinksUrlProvider

    private val layoutResourceId = R.layout.fsof_sdk__registration__terms_and_privacy_dialog_fragment

    override fun getLayoutResourceId(): Int = layoutResourceId

    override fun setupUI() {
        super.setupUI()
        // getInt returns 0 for a missing key, so mode is null only when the arguments are null,
        // and then the dialog closes without building its UI.
        val mode = arguments?.getInt(ARG_MODE)
        if (mode == null) {
            dismiss()
            return
        }

        initToolbar(mode)

        initContentText(mode)

        setTransparentStatusAndNavigation()
    }

    private fun initToolbar(@Mode mode: Int) {
        val titleId = when (mode) {
            TERMS_OF_USE -> R.string.fsof_sdk__terms_of_use__title
            PRIVACY_POLICY -> R.string.fsof_sdk__privacy_policy__title
            COOKIE_SETTINGS -> R.string.fsof_sdk__cookie_settings__title
            else -> R.string.fsof_sdk__service_providers__title
        }
        requireView().findViewById<CenterTitleToolbar>(R.id.toolbar).setTitle(titleId)
        requireView().findViewById<CenterTitleToolbar>(R.id.toolbar).setNavigationIcon(R.drawable.fsof_sdk__ic_arrow_left_white)
        requireView().findViewById<CenterTitleToolbar>(R.id.toolbar).setNavigationOnClickListener { dismiss() }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initContentText(@Mode mode: Int) {
        val url = when (mode) {
            TERMS_OF_USE -> extraLinksUrlProvider.termsOfUseUrl
            PRIVACY_POLICY -> extraLinksUrlProvider.privacyPolicyUrl
            COOKIE_SETTINGS -> extraLinksUrlProvider.cookieSettingsUrl
            else -> extraLinksUrlProvider.serviceProvidersUrl
        }
        with(requireView().findViewById<WebView>(R.id.webView).settings) {
            builtInZoomControls = false
            javaScriptEnabled = true
        }
        requireView().findViewById<WebView>(R.id.webView).setBackgroundColor(Color.TRANSPARENT)
        requireView().findViewById<WebView>(R.id.webView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        requireView().findViewById<WebView>(R.id.webView).loadUrl(url)
        requireView().findViewById<WebView>(R.id.webView).webViewClient = object : LegalWebViewClient() {

            override fun showLegalDialog(mode: Int) {
                // Nesting under the child fragment manager ties the new dialog's lifetime to this
                // one, so dismissing this dialog also removes it.
                Companion.showLegalDialog(mode, childFragmentManager)
            }

            override fun hideLoading() {
                this@TermsAndPrivacyDialogFragment.hideLoading()
            }

            override fun showLoading() {
                this@TermsAndPrivacyDialogFragment.showLoading()
            }

            // Overrides without calling super, and hides the WebView as each page starts while the
            // loading indicator shows.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showLoading()
                requireView().findViewById<WebView>(R.id.webView).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * SOURCE retention keeps this annotation for lint checks only, so at runtime newInstance still
     * accepts any Int.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(TERMS_OF_USE, PRIVACY_POLICY, SERVICE_PROVIDERS, COOKIE_SETTINGS)
    annotation class Mode
}
