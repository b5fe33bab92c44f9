/*
 * Shows a list of EventViewModel items in a RecyclerView, one EventViewHolder per item, all
 * inflated from the same layout. Every holder receives the listeners and the shared Player given
 * to the constructor. Each holder also gets a video height taken from the parent's width when the
 * holder is created. Updates go through ListAdapter's diffing, which matches items by eventId and
 * compares them by equality.
 */
package com.selrorel.sdk.screen.events.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.selrorel.sdk.R
import com.selrorel.sdk.screen.events.viewmodel.EventViewModel
import com.selrorel.sdk.view.custom.StatelessVideoView
import com.google.android.exoplayer2.Player

internal class EventsAdapter(
    private val videoStateListener: StatelessVideoView.VideoStateListener,
    private val expandStateListener: EventViewHolder.ExpandStateListener,
    private val checkActionListener: EventViewHolder.CheckActionListener,
    private val waitingFameClickListener: EventViewHolder.LabelClickListener,
    private val player: Player
) : ListAdapter<EventViewModel, EventViewHolder>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<EventViewModel>() {
            override fun areItemsTheSame(oldItem: EventViewModel, newItem: EventViewModel): Boolean = oldItem.eventId == newItem.eventId

            // A non-null payload lets the default item animator keep the existing holder instead
            // of crossfading in a new one. The payload-taking onBindViewHolder is not overridden,
            // so the full two-argument bind still runs.
            override fun getChangePayload(oldItem: EventViewModel, newItem: EventViewModel): Any = Any()

            override fun areContentsTheSame(oldItem: EventViewModel, newItem: EventViewModel): Boolean = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fsof_sdk__item_event, parent, false)
        // Height of a 16:9 video spanning the full parent width
        val videoAspectHeight = parent.measuredWidth / 16 * 9
        // Integer division truncates before the multiply, so a 1080 px parent gives 67 * 9 = 603
        // px. A parent that has not been measured yet gives 0.
        return EventViewHolder(view, videoStateListener, expandStateListener, checkActionListener, waitingFameClickListener, player, videoAspectHeight)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val item = getItem(position)
        holder.onBind(item)
    }
}
