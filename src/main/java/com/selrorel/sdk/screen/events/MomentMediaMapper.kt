/*
 * Adapts the actor's mediaMapper into a plain function that converts a moment into a MediaModel.
 */
package com.selrorel.sdk.screen.events

import com.selrorel.core.model.entity.db.fame_moment.MyMoment
import com.selrorel.sdk.model.domain.event.MediaModel

internal class MomentMediaMapper(
        private val actor: EventsStore.ActorImpl
) : (MyMoment) -> MediaModel {
    override operator fun invoke(it: MyMoment): MediaModel = actor.mediaMapper.mapToMediaModel(it)
}
