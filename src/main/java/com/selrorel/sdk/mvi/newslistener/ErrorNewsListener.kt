/*
 * Turns news values consumed from an RxJava stream into popups on the given view. A no-connection
 * marker shows the no-network popup, while an unknown-error marker logs its class name and shows a
 * default info popup whose texts come from string resources.
 */
package com.selrorel.sdk.mvi.newslistener

import com.selrorel.core.tools.resource.IResourceProvider
import com.selrorel.sdk.R
import com.selrorel.sdk.view.base.ICanShowInfoPopup
import com.selrorel.sdk.view.base.PopupInfoViewModel
import io.reactivex.functions.Consumer
import timber.log.Timber

internal class ErrorNewsListener(
    val view: ICanShowInfoPopup,
    private val resource: IResourceProvider
) : Consumer<Any> {

    /**
     * Any other news type falls through both checks and is ignored, so unrelated news can share
     * the same stream.
     */
    override fun accept(news: Any) {
        if (news is INoConnectionError) {
            view.showNoNetworkPopup()
        } else if (news is IUnknownError) {
            Timber.e("Unknown Error (Technical Error): ${news::class.java.name}")
            view.showInfoPopup(mapToDefaultInfo())
        }
    }

    private fun mapToDefaultInfo(): PopupInfoViewModel = PopupInfoViewModel(
        resource.getString(R.string.fsof_sdk__message_view__default_title),
        resource.getString(R.string.fsof_sdk__message_view__default_message),
        resource.getString(R.string.fsof_sdk__message_view__btn_action_got_it)
    )

    interface INoConnectionError

    interface IUnknownError {
        val error: Throwable
    }
}
