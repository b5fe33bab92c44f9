/*
 * Overrides the base list repository's server load and post-processing hooks for fame events. The
 * server load gathers every past and every future page, and the result is then sorted, with errors
 * routed to a sign-in error handler. Text and date searches read straight from the database
 * through DbHelper. Check-in changes go to the server first, and the cached copy is updated only
 * afterwards. Bitmap caching and the check-in notification flag are delegated to the LRU data
 * store and AppData.
 */
package com.selrorel.core.repository.events

import android.content.Context
import android.graphics.Bitmap

import com.selrorel.core.db.DbHelper
import com.selrorel.core.di.ForApplication
import com.selrorel.core.model.entity.db.fame_event.CheckInStatus
import com.selrorel.core.model.entity.db.fame_event.FameEvent
import com.selrorel.core.model.entity.server.fame_event.SendCheckInData
import com.selrorel.core.preferences.AppData
import com.selrorel.core.repository.BaseServerListDataRepository
import com.selrorel.core.repository.CachingStrategy
import com.selrorel.core.rest.service.ApiService
import com.selrorel.core.rest.service.ErrorSignedInResponseRxMaybeHandler

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.MaybeTransformer
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

import java.util.Date

import javax.inject.Inject

import timber.log.Timber

class FameEventsRepository @Inject
constructor(@ForApplication context: Context, dbHelper: DbHelper, apiService: ApiService,
            private val appData: AppData, private val lruCacheDataStore: ILruCacheDataStore) :
        BaseServerListDataRepository<FameEvent>(context, dbHelper, apiService, FameEvent::class.java),
        IFameEventsRepository {

    // Read from AppData on every access, so each request uses the account id stored at that
    // moment.
    private val userAccountId: Long
        get() = appData.accountId

    // Past events come before future ones in the joined list, and final ordering is done in
    // postProcess. If either direction fails, the whole load fails.
    override fun getServerObservable(): Single<List<FameEvent>> {
        return Single.zip(
                getFullEvents(0, DIRECTION_PAST), getFullEvents(0, DIRECTION_FUTURE),
                BiFunction<List<FameEvent>, List<FameEvent>, List<FameEvent>>({ fameEventsLeft, fameEventsRight ->
                    fameEventsLeft + fameEventsRight
                }))
    }

    // Loads pages until the server returns an empty one, then flattens them into a single list
    private fun getFullEvents(ordinal: Int, direction: Int): Single<List<FameEvent>> {
        // Both vars are captured by the flatMap lambda, which repeatUntil runs again on every
        // resubscription, so each request reads the advanced offset. For example, pages of 20, 20
        // and 0 items request ordinals 0, 20 and 40 and yield 40 events.
        var ordinal = ordinal
        var lastItemsSize = 0

        return Single.just(direction)
                .flatMap{
                    getFameEvents(ordinal, direction).map{
                        ordinal += it.size
                        // repeatUntil checks this after each page completes, and a page with 0
                        // items ends the loop.
                        lastItemsSize = it.size

                        it
                    }.toObservable()
                    .flatMapIterable<FameEvent>{ it }
                    .toList()
                }
                .repeatUntil { lastItemsSize == 0 }
                .toObservable()
                .flatMapIterable <FameEvent> { it }
                .toList()
    }

    private fun getFameEvents(ordinal: Int, direction: Int): Single<List<FameEvent>> {
        // Errors are only logged here and still reach the caller.
        return apiService.getEventsAndCheckIns(userAccountId, ordinal, direction)
                .doOnError { e-> Timber.e(e, "Can't load fame events from server") }
                .map { serverList ->
                    serverList.map { FameEvent(it) }
                }

    }

    // Sorts by start date, using event id for ties, and hands any error to
    // ErrorSignedInResponseRxMaybeHandler, which supplies the stream that continues in its place.
    override fun postProcess(): MaybeTransformer<List<FameEvent>, List<FameEvent>> {
        return MaybeTransformer<List<FameEvent>, List<FameEvent>>{ listObservable ->
            listObservable.flatMap(EventSortFunc())
                    .onErrorResumeNext(ErrorSignedInResponseRxMaybeHandler(context,
                        List::class.java))
        }
    }

    fun searchEventsByText(text: String): List<FameEvent> {
        val searchText = text.trim()

        // The trimmed text is wrapped in % on both sides, so the selection can match it anywhere
        // in the searched field.
        val cursor = dbHelper.getCursorForAllInClass(FameEvent::class.java, FameEvent.getTextSearchSelection(),
            "%" + searchText + "%")

        val result = dbHelper.getAllInCursor(cursor, FameEvent::class.java)

        // The cursor is closed only after getAllInCursor has read every row.
        cursor.close()

        return result
    }

    fun searchEventsByDate(date: Date): List<FameEvent> {

        // Epoch milliseconds as a string, bound to both placeholders of the date selection.
        val timestamp = date.time.toString()

        val cursor = dbHelper.getCursorForAllInClass(FameEvent::class.java, FameEvent.getDateSearchSelection(),
            timestamp, timestamp)

        val result = dbHelper.getAllInCursor(cursor, FameEvent::class.java)

        cursor.close()

        return result
    }

    // The local copy changes only after the server reports success. A failed result is thrown as
    // an error, logged, and emitted by the returned Completable.
    override fun changeCheckInStatus(eventId: Long, checkInStatus: CheckInStatus): Completable {
        return apiService.checkInForEvent(userAccountId, SendCheckInData(checkInStatus, eventId))
                .doOnSuccess { result ->
                    if (result.isSuccess) {
                        // An event missing from the cache is skipped, and the server change still
                        // completes normally.
                        val item = getCachedObjectWithId(eventId)
                        item?.let {
                            item.checkInStatus = checkInStatus
                            // Set to the current time when the new status counts as checked in,
                            // and cleared otherwise.
                            item.checkinDate = if (item.isCheckedIn()) Date() else null
                            updateObject(item)
                        }
                    } else {
                        throw java.lang.Exception("Can't change check in status on the server")
                    }
                }
                .ignoreElement().doOnError{ Timber.e(it) }
    }

    fun hasCheckedInEvents(): Single<Boolean> {
        // Uses cached events unless they are outdated. toSingle turns an empty Maybe into an error
        // rather than false.
        return getObjects(CachingStrategy.FetchFromServerIfOutdated)
                .map { fameEvents -> fameEvents.any { it.isCheckedIn() } }
                .toSingle()
    }

    override fun addBitmapToCache(key: String, bitmap: Bitmap) {
        lruCacheDataStore.addBitmapToCache(key, bitmap)
    }

    override fun clearLruCacheData(): Completable {
        // The store is closed only when the Completable is subscribed, not when this method is
        // called.
        return Completable.fromCallable{
            lruCacheDataStore.close()
            return@fromCallable Completable.complete()
        }
    }

    override fun shouldShowCheckInNotification(): Boolean {
        return appData.isCheckInNotificationEnabled
    }

    override fun disableCheckInNotification() {
        appData.isCheckInNotificationEnabled = false
    }

    companion object {

        /**
         * Direction codes passed unchanged to getEventsAndCheckIns.
         */
        const val DIRECTION_FUTURE = 1
        const val DIRECTION_PAST = 2
    }

    internal class EventSortFunc : Function<List<FameEvent>, Maybe<List<FameEvent>>> {
        @Throws(Exception::class)
        override fun apply(fameEvents: List<FameEvent>): Maybe<List<FameEvent>> {
            // compareBy puts null start dates first, and eventId breaks ties so events with equal
            // dates keep a fixed order.
            return Maybe.just(fameEvents.sortedWith(compareBy({ it.startDate }, {it.eventId})))
        }
    }


}
