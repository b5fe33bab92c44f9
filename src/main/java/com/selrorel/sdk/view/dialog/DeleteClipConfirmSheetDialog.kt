package com.selrorel.sdk.view.dialog

import android.content.Context
import android.view.LayoutInflater
import com.selrorel.sdk.R
import com.selrorel.sdk.mvi.ObservableSourceDelegate
import com.selrorel.sdk.screen.events.EventsUiEvent
import com.selrorel.sdk.view.base.IMviFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.android.synthetic.main.fsof_sdk__delete_clip_confirm_dialog_view.*

class DeleteClipConfirmSheetDialog(
    context: Context,
    private val mediaId: Long,
    override val observableSourceDelegate: ObservableSourceDelegate<EventsUiEvent>
) : BottomSheetDialog(context), IMviFragment<EventsUiEvent> {

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.fsof_sdk__delete_clip_confirm_dialog_view, null, true))
        // No only cancels the sheet and emits no event, so declining leaves the clip untouched.
        noBtn.setOnClickListener { cancel() }
        // Clicks on yes become a DeleteClipConfirm event for this dialog's mediaId; the sheet is
        // cancelled before the event is returned, so it closes on every confirmation.
        yesBtn.clicks().bindTo {
            cancel()
            EventsUiEvent.DeleteClipConfirm(mediaId)
        }
    }
}
