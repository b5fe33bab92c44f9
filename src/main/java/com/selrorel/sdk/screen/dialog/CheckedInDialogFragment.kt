/*
 * Tells the user they are checked in and offers a don't-show-again checkbox. onAttach takes the
 * parent fragment as listener when it implements IDisableCheckInNotificationListener. The button
 * reports the opt-out to that listener only if the box is checked, and it always dismisses.
 */
package com.selrorel.sdk.screen.dialog

import android.content.Context
import android.widget.Button
import android.widget.CheckBox
import com.selrorel.sdk.R
import com.selrorel.sdk.view.base.BaseDialogFragment

class CheckedInDialogFragment : BaseDialogFragment() {

    interface IDisableCheckInNotificationListener {
        fun onDisableCheckInNotification()
    }

    private var disableCheckInNotificationListener: IDisableCheckInNotificationListener? = null
    private val layoutResourceId = R.layout.fsof_sdk__events__checked_in_dialog_fragment

    override fun getLayoutResourceId(): Int = layoutResourceId

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        if (parentFragment is IDisableCheckInNotificationListener) {
            disableCheckInNotificationListener = parentFragment as? IDisableCheckInNotificationListener
        }
    }

    override fun setupUI() {
        super.setupUI()

        setTransparentStatusAndNavigation()

        requireView().findViewById<Button>(R.id.gotItBtn).setOnClickListener {
            // The box is read only when the button is clicked, so closing the dialog any other way
            // never reports the opt-out.
            if (requireView().findViewById<CheckBox>(R.id.dontShowAgainCheckbox).isChecked) {
                disableCheckInNotificationListener?.onDisableCheckInNotification()
            }
            dismiss()
        }
    }
}
