/*
 * Bottom sheet offering a delete item for one clip: the lambda given to bindTo for clicks on
 * deleteItemView cancels the sheet, then returns a MenuDeleteClipClicked event carrying the
 * mediaId passed at construction.
 */
package com.selrorel.sdk.view.dialog

import android.content.Context
import android.view.LayoutInflater
import com.selrorel.sdk.R
import com.selrorel.sdk.mvi.ObservableSourceDelegate
import com.selrorel.sdk.screen.events.EventsUiEvent
import com.selrorel.sdk.view.base.IMviFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding3.view.clicks
import kotlinx.android.synthetic.main.fsof_sdk__event_popup_bottom_menu_view.*

class EventMenuSheetDialog(
    context: Context,
    private val mediaId: Long,
    override val observableSourceDelegate: ObservableSourceDelegate<EventsUiEvent>
) : BottomSheetDialog(context), IMviFragment<EventsUiEvent> {

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.fsof_sdk__event_popup_bottom_menu_view, null, true))
        deleteItemView.clicks().bindTo {
            cancel()
            EventsUiEvent.MenuDeleteClipClicked(mediaId)
        }
    }
}
