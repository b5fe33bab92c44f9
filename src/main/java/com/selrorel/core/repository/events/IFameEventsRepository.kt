/*
 * Declares the fame-event operations exposed by the concrete repository. These cover event lists
 * under a caching strategy, lookup of a cached event by id, check-in status changes, bitmap
 * caching and the check-in notification flag.
 */
package com.selrorel.core.repository.events

import android.graphics.Bitmap

import com.selrorel.core.model.entity.db.fame_event.CheckInStatus
import com.selrorel.core.model.entity.db.fame_event.FameEvent
import com.selrorel.core.repository.CachingStrategy

import io.reactivex.Completable
import io.reactivex.Maybe

interface IFameEventsRepository {
    fun getObjects(cachingStrategy: CachingStrategy): Maybe<List<FameEvent>>

    fun getCachedObjectWithId(id: Long): FameEvent?

    fun changeCheckInStatus(eventId: Long, checkInStatus: CheckInStatus): Completable

    fun addBitmapToCache(key: String, bitmap: Bitmap)

    fun clearLruCacheData(): Completable

    fun shouldShowCheckInNotification(): Boolean

    fun disableCheckInNotification()
}
