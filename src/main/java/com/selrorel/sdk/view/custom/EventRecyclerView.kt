/*
 * A RecyclerView for event rows that pauses media in its visible items and can scroll an item to
 * the vertical middle. The pause methods read the first and last visible positions from the
 * LinearLayoutManager and pass each position to the matching EventViewHolder.
 * onPauseMediaAfterScrolled instead asks the EventsAdapter list for the one item with playing
 * media. It stops that item only when its player view is fully scrolled out of sight. The casts
 * need an EventsAdapter and a LinearLayoutManager to be attached first, or they throw
 * ClassCastException.
 */
package com.selrorel.sdk.view.custom

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrorel.sdk.screen.events.adapter.EventViewHolder
import com.selrorel.sdk.screen.events.adapter.EventsAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class EventRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Read once on first use, then given to the timer in scrollToPositionInCenter as milliseconds.
     */
    private val longAnimationDuration by lazy {
        resources.getInteger(com.selrorel.sdk.R.integer.fsof_sdk__long_animation_time).toLong()
    }

    fun onPauseMediaAfterScrolled() {
        val list = (adapter as EventsAdapter).currentList
        // indexOfFirst gives -1 when nothing plays, which equals NO_POSITION, so that case does
        // nothing.
        val playingViewHolderIndex = list.indexOfFirst { it.hasPlayingMedia() }
        if (playingViewHolderIndex != RecyclerView.NO_POSITION) {
            // This is null when the item is not laid out, and then the type check skips it.
            val viewHolder = findViewHolderForAdapterPosition(playingViewHolderIndex)
            if (viewHolder is EventViewHolder) {
                pauseHiddenVideo(viewHolder)
            }
        }
    }

    private fun pauseHiddenVideo(viewHolder: EventViewHolder) {
        val scrollBounds = Rect()
        getHitRect(scrollBounds)
        val playerView = viewHolder.getPlayingVideoView()
        // getLocalVisibleRect is false when no part of the player shows, so playback is toggled
        // through its click handler. A null player makes the test true, but the safe call then
        // does nothing.
        if (playerView?.getLocalVisibleRect(scrollBounds) != true) {
            playerView?.onPlayerViewClick()
        }
    }

    fun onPauseEventListView() {
        val itemManager = (layoutManager as LinearLayoutManager)
        val startIndex = itemManager.findFirstVisibleItemPosition()
        val endIndex = itemManager.findLastVisibleItemPosition()
        // For example, first 3 and last 5 pauses positions 3, 4 and 5; equal values pause a single
        // position.
        if (endIndex != startIndex) {
            for (index in startIndex..endIndex) {
                pauseEventViewHolder(index)
            }
        } else {
            pauseEventViewHolder(startIndex)
        }
    }

    /**
     * The safe cast skips holders of other types and positions with no bound holder.
     */
    private fun pauseEventViewHolder(index: Int) {
        (findViewHolderForAdapterPosition(index) as? EventViewHolder)?.onPause()
    }

    /**
     * Walks the same visible range as onPauseEventListView but calls the after-ended pause on each
     * holder.
     */
    fun onPauseAfterEnded() {
        val itemManager = (layoutManager as LinearLayoutManager)
        val startIndex = itemManager.findFirstVisibleItemPosition()
        val endIndex = itemManager.findLastVisibleItemPosition()
        if (endIndex != startIndex) {
            for (index in startIndex..endIndex) {
                pauseAfterEnded(index)
            }
        } else {
            pauseAfterEnded(startIndex)
        }
    }

    private fun pauseAfterEnded(index: Int) {
        (findViewHolderForAdapterPosition(index) as? EventViewHolder)?.onPauseAfterEnded()
    }

    /**
     * The first scroll brings the item on screen so its holder exists; after the delay it is
     * scrolled again with an offset that centers it.
     */
    fun scrollToPositionInCenter(scrollPosition: Int) {
        val layoutManager = layoutManager
        if (layoutManager is LinearLayoutManager) {
            // after the first scroll, wait for the animation and then center the item
            addOnScrollListener(object : OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Removing itself on the first callback makes the listener fire once, so later
                    // user scrolls are not re-centered.
                    recyclerView.removeOnScrollListener(this)
                    Observable.timer(longAnimationDuration, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            // If the item is still not laid out after the delay, no centering
                            // happens.
                            recyclerView.findViewHolderForAdapterPosition(scrollPosition)?.let {
                                // For example, a 1000 px list and a 300 px item give an offset of
                                // 350, leaving 350 px above and below the item.
                                val screenCenter = (recyclerView.height - it.itemView.height) / 2
                                layoutManager.scrollToPositionWithOffset(scrollPosition, screenCenter)
                            }
                        }
                }
            })
            // The listener is added before this call so that the scroll it triggers is seen.
            layoutManager.scrollToPosition(scrollPosition)
        } else {
            // Other layout managers only get a plain scroll, with no centering.
            scrollToPosition(scrollPosition)
        }
    }

}
