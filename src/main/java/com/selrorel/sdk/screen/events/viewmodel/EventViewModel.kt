/*
 * Immutable display state for one event, keeping the first media item apart from the remaining
 * ones.
 */
package com.selrorel.sdk.screen.events.viewmodel

import com.selrorel.sdk.model.presentation.event.EventMediaPresentationModel

data class EventViewModel(
    val eventId: Long,
    val date: String,
    val isExpanded: Boolean,
    val stateTxt: String,
    val firstMedia: EventMediaPresentationModel?,
    val nextMediaList: List<EventMediaPresentationModel>,
    val teamTitle: String,
    val teamLogoUrl: String,
    val isCheckedIn: Boolean,
    val isCheckActionEnabled: Boolean,
    val isCheckActionVisible: Boolean,
    val stateIsClickable: Boolean
) {

    /**
     * A null firstMedia counts as not playing, and a null firstMedia with an empty nextMediaList
     * gives false; any one playing item, first or later, makes this true.
     */
    fun hasPlayingMedia(): Boolean {
        return firstMedia?.isPlaying == true || nextMediaList.any { it.isPlaying == true }
    }

}
