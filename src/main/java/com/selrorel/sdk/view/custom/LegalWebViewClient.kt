/*
 * A WebViewClient base for legal pages that handles every navigation itself. Four sof-link URLs
 * open an in-app legal dialog through showLegalDialog, mailto links go to a send intent, and all
 * other links go to a view intent. When a page finishes, injected script makes text white and
 * backgrounds transparent. Then, after a delay read from resources, loading is hidden and the
 * WebView is made visible. Errors only hide loading. Subclasses supply the three abstract
 * callbacks, and this class never calls showLoading.
 */
package com.selrorel.sdk.view.custom

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.selrorel.sdk.R
import com.selrorel.sdk.screen.dialog.TermsAndPrivacyDialogFragment

abstract class LegalWebViewClient : WebViewClient() {

    /**
     * Left empty, so nothing happens when a page starts loading.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request or URL gives null here and falls through to the else branch.
        when (request?.url?.toString()) {
            "sof-link://terms_of_use" -> {
                showLegalDialog(TermsAndPrivacyDialogFragment.TERMS_OF_USE)
            }
            "sof-link://privacy_policy" -> {
                showLegalDialog(TermsAndPrivacyDialogFragment.PRIVACY_POLICY)
            }
            "sof-link://service_providers" -> {
                showLegalDialog(TermsAndPrivacyDialogFragment.SERVICE_PROVIDERS)
            }
            "sof-link://cookie_settings" -> {
                showLegalDialog(TermsAndPrivacyDialogFragment.COOKIE_SETTINGS)
            }
            else -> {
                try {
                    // mailto uses ACTION_SENDTO so that email apps handle the link; everything
                    // else uses ACTION_VIEW.
                    if (request?.url.toString().startsWith("mailto:")) {
                        view?.context?.startActivity(Intent(Intent.ACTION_SENDTO, request?.url))
                    } else {
                        view?.context?.startActivity(Intent(Intent.ACTION_VIEW, request?.url))
                    }
                } catch (e: ActivityNotFoundException) {
                    // No installed app handles this URL; the page stays as it is.
                }
            }
        }
        // Returning true for every URL keeps the WebView on its current page, including after a
        // link has been handed to another app.
        return true
    }

    /**
     * The view's visibility is left unchanged here; only the loading indicator is hidden.
     */
    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        hideLoading()
    }

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        super.onReceivedHttpError(view, request, errorResponse)
        hideLoading()
    }

    /**
     * The script styles only the first element found for each class name and skips classes that
     * are absent.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // disabling background color
        // disabling extra padding
        view?.loadUrl(
            """
                    javascript:(function() {
                        document.body.style.color = 'white';
                        document.body.style.backgroundColor = 'transparent';

                        var applyCustomStyle = function(className) {
                            var classes = document.getElementsByClassName(className);
                            if (classes.length > 0) {
                                var style = classes[0].style;
                                style.backgroundColor = 'transparent';
                                style.padding = 0;
                            }
                        };

                        applyCustomStyle('consent-form');
                        applyCustomStyle('privacy_policy');
                        applyCustomStyle('terms-of-use');
                        applyCustomStyle('service-providers');
                        applyCustomStyle('cookie-setting');
                    })()
                """
        )

        // With no view the delay falls back to 0, so the block runs on the next message.
        val delay = view?.resources?.getInteger(R.integer.fsof_sdk__consent_form_delay_time_after_page_finished)
            ?.toLong() ?: 0L

        // Handler() binds to the looper of the calling thread, which is the WebView's UI thread in
        // this callback. The view becomes visible only after the delay, once the injected styles
        // have had time to apply.
        Handler().postDelayed({
            hideLoading()
            view?.visibility = View.VISIBLE
        }, delay)
    }

    /**
     * Overridden as a no-op, without calling super.
     */
    override fun onPageCommitVisible(view: WebView?, url: String?) {
    }

    abstract fun showLoading()

    abstract fun hideLoading()

    abstract fun showLegalDialog(mode: Int)

}
