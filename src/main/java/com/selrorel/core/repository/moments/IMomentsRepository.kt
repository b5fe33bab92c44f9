/*
 * Contract for the account's moments: loading them under a caching strategy, dropping one media
 * item from the cache, and setting its publication status.
 */
package com.selrorel.core.repository.moments

import com.selrorel.core.model.entity.db.fame_moment.MyMoment
import com.selrorel.core.repository.CachingStrategy
import io.reactivex.Completable
import io.reactivex.Maybe

interface IMomentsRepository {

    fun getObjects(cachingStrategy: CachingStrategy): Maybe<List<MyMoment>>

    fun removeMediaFromCache(mediaId: Long)

    fun setMediaPublicationStatus(mediaId: Long, publicationStatus: Int): Completable

}
