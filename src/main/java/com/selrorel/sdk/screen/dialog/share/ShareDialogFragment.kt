/*
 * Shows a sharing dialog for one event media item and turns its buttons and lifecycle into
 * ShareUiEvent values that ShareBindings feeds to the store. The media comes from the fragment
 * arguments and is sent again on every resume, and each start asks the store whether sharing can
 * continue. Store state comes back as ShareViewModel through accept. There a watcher switches
 * between the share buttons and the download progress, and it keeps the Facebook button hidden
 * when that is disabled. Store news either closes the dialog, releasing the share scope opened in
 * getParentScopeName, or asks the user to install the missing app.
 */
package com.selrorel.sdk.screen.dialog.share

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.Glide
import com.selrorel.core.analytics.ShareTarget
import com.selrorel.core.use_case.share.ShareMomentInteractor
import com.selrorel.core.util.AppUtils
import com.selrorel.sdk.R
import com.selrorel.sdk.di.manager.ToothpickManager
import com.selrorel.sdk.di.module.screens.ShareModule
import com.selrorel.sdk.extensions.putParcelableBuild
import com.selrorel.sdk.model.presentation.event.EventMediaPresentationModel
import com.selrorel.sdk.mvi.ModelWatcher
import com.selrorel.sdk.view.base.BaseMviDialogFragment
import com.selrorel.sdk.view.base.PopupInfoViewModel
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.functions.Consumer
import javax.inject.Inject
import kotlinx.android.synthetic.main.fsof_sdk__events__share_dialog_fragment.*
import toothpick.Scope

class ShareDialogFragment : BaseMviDialogFragment<ShareUiEvent>(), Consumer<ShareViewModel>, IShareNewsListener {

    companion object {
        private const val ARG_MEDIA = "ShareDialogFragment.ARG_MEDIA"

        /**
         * Stores the media under ARG_MEDIA, where the resume observer in setupUI reads it back; a
         * fragment built without this factory sends no MediaReceived event.
         */
        fun newInstance(media: EventMediaPresentationModel): ShareDialogFragment {
            val fragment = ShareDialogFragment()
            fragment.arguments = Bundle().putParcelableBuild(ARG_MEDIA, media)
            return fragment
        }
    }

    @Inject
    lateinit var bindings: ShareBindings

    /**
     * Set from the view model and checked by onResume and setShareGroupVisible, so later
     * visibility changes never bring the Facebook button back while it is true.
     */
    private var disableFacebookSharing: Boolean = false

    override fun getLayoutResourceId(): Int = R.layout.fsof_sdk__events__share_dialog_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bindings is lateinit, so it must already be injected when super.onCreate returns;
        // otherwise this access throws.
        bindings.setup(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the hidden state, because the flag may have been set by a view model that
        // arrived before this resume.
        if (disableFacebookSharing) {
            hideFacebook()
        }
    }

    private fun hideFacebook() {
        facebook.visibility = View.GONE
    }

    override fun setupUI() {
        super.setupUI()
        setTransparentStatusAndNavigation()
        progressBar.setProgress(0)
        // Fires on every resume, not once, so the store gets the same media again after each
        // return to the dialog; missing media is skipped.
        lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun updateMedia() {
                val media = arguments?.getParcelable<EventMediaPresentationModel>(ARG_MEDIA)
                if (media != null) {
                    onNextUiEvent(ShareUiEvent.MediaReceived(media))
                }
            }
        })
        // One provider wraps the host activity for all three share buttons; activity!! throws if
        // the fragment is not attached.
        val activityProvider = ShareContextProviderImpl(activity!!)
        bindTo(instagram.clicks()) { ShareUiEvent.InstagramClicked(activityProvider) }
        bindTo(facebook.clicks()) { ShareUiEvent.FacebookClicked(activityProvider) }
        bindTo(twitter.clicks()) { ShareUiEvent.TwitterClicked(activityProvider) }
        // Only dismisses; no event is sent to the store.
        cancelShareBtn.setOnClickListener {
            dismiss()
        }
        cancelRequestBtn.setOnClickListener {
            // The event is sent before dismiss, while the dialog is still showing, and reaches the
            // store as a CancelSharing wish.
            onNextUiEvent(ShareUiEvent.CancelSharingRequest)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val shareContextProvider = ShareContextProviderImpl(activity!!)
        // A new provider is built on each start and sent as ScreenStarted, which becomes a
        // CheckIfCouldContinueSharing wish.
        onNextUiEvent(ShareUiEvent.ScreenStarted(shareContextProvider))
    }

    override fun installModules(scope: Scope) {
        super.installModules(scope)
        scope.installModules(ShareModule(this))
    }

    /**
     * Creating the share scope here pairs with releaseShareScope in closeSharing.
     */
    override fun getParentScopeName(): Any = ToothpickManager.setupShareScope().name

    override fun accept(vm: ShareViewModel) = watcher.invoke(vm)

    private fun setShareGroupVisible(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        previewImg.visibility = visibility
        titleTxt.visibility = visibility
        instagram.visibility = visibility
        // Facebook follows the group only while sharing is not disabled; for example, isVisible
        // true with the flag set leaves it GONE while the other buttons become VISIBLE.
        if (disableFacebookSharing) {
            hideFacebook()
        } else {
            facebook.visibility = visibility
        }
        twitter.visibility = visibility
        cancelShareBtn.visibility = visibility
    }

    private fun showDownloading() {
        setShareGroupVisible(false)
        downloadingGroup.visibility = View.VISIBLE
    }

    private fun hideDownloading() {
        downloadingGroup.visibility = View.GONE
        setShareGroupVisible(true)
    }

    private fun setPreview(media: EventMediaPresentationModel) {
        Glide.with(this)
            .load(media.previewImageUrl)
            .into(previewImg)
    }

    override fun closeSharing() {
        // Releases the scope created in getParentScopeName before dismissing; reached through
        // MediaShared news.
        ToothpickManager.releaseShareScope()
        dismiss()
    }

    override fun showInstallShareAppPopup(shareTarget: ShareTarget) {
        // Only the three listed targets have texts; any other value throws
        // IllegalArgumentException.
        val descriptionId = when (shareTarget) {
            ShareTarget.Instagram -> R.string.fsof_sdk__share_moment__install_instagram_app_for_video_share
            ShareTarget.Facebook -> R.string.fsof_sdk__share_moment__install_fb_app_for_video_share
            ShareTarget.Twitter -> R.string.fsof_sdk__share_moment__install_twitter_app_for_video_share
            else -> throw IllegalArgumentException("Type ${shareTarget.name} is not support for this popup")
        }
        val description = getString(descriptionId)
        // Confirming opens the target's app through openPartnerApp; cancelling sends
        // InstallShareAppCancelled, which the store receives as CancelSharing.
        val model = PopupInfoViewModel(
            title = getString(R.string.fsof_sdk__share_moment__need_to_install_app_title),
            message = description,
            btnActionTitle = getString(R.string.fsof_sdk__cancel_check_in__yes),
            showCancelButton = true,
            onActionListener = { openPartnerApp(shareTarget) },
            onCancelListener = {
                onNextUiEvent(ShareUiEvent.InstallShareAppCancelled)
            }
        )
        showInfoPopup(model)
    }

    private fun openPartnerApp(type: ShareTarget) {
        // Maps each target to its Android package name; other targets throw, as in
        // showInstallShareAppPopup.
        val appPackage = when (type) {
            ShareTarget.Instagram -> "com.instagram.android"
            ShareTarget.Facebook -> "com.facebook.katana"
            ShareTarget.Twitter -> "com.twitter.android"
            else -> throw IllegalArgumentException("Type ${type.name} is not support for this popup")
        }
        AppUtils.openPartnerApp(context!!, appPackage)
    }

    data class ShareContextProviderImpl(
        override val activity: Activity
    ) : ShareMomentInteractor.ShareContextProvider {
        /**
         * context returns the same Activity as activity.
         */
        override val context: Activity get() = activity
    }

    /**
     * Built at construction, so it is ready before accept can be called; each property callback
     * drives one part of the UI.
     */
    private val watcher = ModelWatcher.Builder<ShareViewModel>().apply {
        // A null media leaves the current preview as it is.
        ShareViewModel::media { media ->
            media?.let { setPreview(media) }
        }
        ShareViewModel::isDownloading { isDownloading ->
            if (isDownloading) {
                showDownloading()
            } else {
                hideDownloading()
            }
        }
        ShareViewModel::downloadProgress { progress ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(progress, true)
            } else {
                progressBar.setProgress(progress)
            }
        }
        ShareViewModel::disableFacebook { disable ->
            disableFacebookSharing = disable
            // Only hides the button: a false value just stores the flag, and the button reappears
            // at the next setShareGroupVisible(true).
            if (disable){ hideFacebook() }
        }
    }.build()
}
