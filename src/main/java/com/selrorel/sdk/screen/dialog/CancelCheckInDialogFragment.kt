/*
 * Asks the user to confirm cancelling the check-in for one event. newInstance stores the event id
 * in the arguments. onAttach takes the parent fragment as listener if it implements
 * ICheckOutConfirmedListener. The yes button passes the stored id to that listener and then
 * dismisses, while the no button only dismisses.
 */
package com.selrorel.sdk.screen.dialog

import android.content.Context
import android.os.Bundle
import android.widget.Button
import com.selrorel.sdk.R
import com.selrorel.sdk.extensions.putLongBuild
import com.selrorel.sdk.view.base.BaseDialogFragment

class CancelCheckInDialogFragment : BaseDialogFragment() {

    companion object {

        private const val ARG_EVENT_ID = "CancelCheckInDialogFragment.ARG_EVENT_ID"

        fun newInstance(eventId: Long): CancelCheckInDialogFragment {
            val fragment = CancelCheckInDialogFragment()
            fragment.arguments = Bundle().putLongBuild(ARG_EVENT_ID, eventId)
            return fragment
        }
    }

    interface ICheckOutConfirmedListener {
        fun onCheckOutConfirmed(eventId: Long)
    }

    private var checkOutConfirmedListener: ICheckOutConfirmedListener? = null
    private val layoutResourceId = R.layout.fsof_sdk__events__cancel_check_in_dialog_fragment

    override fun getLayoutResourceId(): Int = layoutResourceId

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // Only the parent fragment is checked, not the activity; with no matching parent, yes
        // still dismisses but notifies nobody.
        if (parentFragment is ICheckOutConfirmedListener) {
            checkOutConfirmedListener = parentFragment as? ICheckOutConfirmedListener
        }
    }

    override fun setupUI() {
        super.setupUI()

        setTransparentStatusAndNavigation()

        // Falls back to 0 when arguments are null, and getLong also gives 0 when the key is
        // absent.
        val eventId = arguments?.getLong(ARG_EVENT_ID) ?: 0L

        requireView().findViewById<Button>(R.id.yesBtn).setOnClickListener {
            checkOutConfirmedListener?.onCheckOutConfirmed(eventId)
            dismiss()
        }
        requireView().findViewById<Button>(R.id.noBtn).setOnClickListener {
            dismiss()
        }
    }
}
