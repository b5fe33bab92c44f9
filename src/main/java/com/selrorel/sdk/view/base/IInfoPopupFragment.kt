/*
 * Builds and drives a message bottom sheet inside a CoordinatorLayout, plus a separate
 * no-connection bottom sheet dialog. The implementer stores the views and supplies layout
 * inflation and string lookup. initInfoBottomSheet must run first: it creates both views, fills
 * the shared properties and starts the sheet hidden. showInfoPopup fills the sheet from a
 * PopupInfoViewModel, wires its buttons and expands it. Each button click runs its callback and
 * then hideInfoPopup, and showNoNetworkPopup collapses the sheet before showing the dialog.
 */
package com.selrorel.sdk.view.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.selrorel.sdk.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Fragment that can show an info bottom sheet popup and a no connection dialog
 */
interface IInfoPopupFragment : ICanShowInfoPopup {

    var bottomSheetView: ViewGroup?
    var bottomSheetBehavior: BottomSheetBehavior<*>?
    var submitBottomPopupButton: Button?
    var cancelBottomPopupButton: Button?

    fun getLayoutInflater(): LayoutInflater
    /**
     * Non-null, yet assigned only inside initInfoBottomSheet, and only when its layout argument is
     * non-null.
     */
    var noConnectionDialog: BottomSheetDialog

    fun getString(@StringRes stringResourceId: Int): String


    /**
     * Initialize info popup bottom sheet
     */
    fun initInfoBottomSheet(view: CoordinatorLayout?) {
        // A null layout skips all setup, so none of the popup properties are assigned here.
        view?.also {
            val messageView =
                getLayoutInflater().inflate(
                    R.layout.fsof_sdk__message_view,
                    view,
                    false
                ) as ViewGroup
            bottomSheetView = messageView
            submitBottomPopupButton = messageView.findViewById(R.id.submitBtn)
            cancelBottomPopupButton = messageView.findViewById(R.id.cancelBtn)
            // GONE plus STATE_HIDDEN keep the sheet unseen until showInfoPopup makes it VISIBLE
            // and EXPANDED.
            messageView.visibility = View.GONE
            view.addView(messageView)
            // from() reads the behavior from the view's CoordinatorLayout layout params, so it
            // must follow addView into this parent.
            bottomSheetBehavior = BottomSheetBehavior.from(messageView)
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN

            // initialize no connection view
            val dialog = BottomSheetDialog(it.context)
            dialog.setContentView(
                dialog.layoutInflater.inflate(
                    R.layout.fsof_sdk__no_connection_view,
                    view,
                    false
                )
            )
            // A dim amount of 0 leaves the screen behind the dialog undarkened.
            dialog.window?.setDimAmount(0f)
            noConnectionDialog = dialog
        }
    }

    /**
     * Collapses rather than hides the sheet and leaves its visibility unchanged.
     */
    fun hideInfoPopup() {
        bottomSheetBehavior?.apply {
            state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun showInfoPopup(infoModel: PopupInfoViewModel) {
        bottomSheetView?.also {
            val titleTextView = it.findViewById<TextView>(R.id.titleTxt)
            val messageTextView = it.findViewById<TextView>(R.id.messageTxt)
            // Null or empty texts fall back to string resources, e.g. a title of "" shows the
            // default title.
            if (infoModel.title.isNullOrEmpty()) {
                titleTextView.text =
                    getString(R.string.fsof_sdk__message_view__default_title)
            } else {
                titleTextView.text = infoModel.title
            }
            if (infoModel.message.isNullOrEmpty()) {
                messageTextView.text =
                    getString(R.string.fsof_sdk__message_view__default_message)
            } else {
                messageTextView.text = infoModel.message
            }
            if (infoModel.btnActionTitle.isNullOrEmpty()) {
                submitBottomPopupButton?.text =
                    getString(R.string.fsof_sdk__message_view__btn_action_got_it)
            } else {
                submitBottomPopupButton?.text = infoModel.btnActionTitle
            }
            cancelBottomPopupButton?.apply {
                visibility = if (infoModel.showCancelButton) View.VISIBLE else View.GONE
            }
            // Listeners are replaced on every call, so only the latest model's callbacks run.
            cancelBottomPopupButton?.setOnClickListener {
                infoModel.onCancelListener?.invoke()
                hideInfoPopup()
            }

            bottomSheetView?.visibility = View.VISIBLE
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            submitBottomPopupButton?.setOnClickListener {
                infoModel.onActionListener?.invoke()
                hideInfoPopup()
            }

        }
    }

    /**
     * Show a dialog when no internet connection is available.
     */
    override fun showNoNetworkPopup() {
        // hide potentially currently open message bottom sheet
        hideInfoPopup()

        // show no connection dialog
        noConnectionDialog.show()
    }
}
