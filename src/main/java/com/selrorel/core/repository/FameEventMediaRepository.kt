/*
 * Loads the media of a fame event from the server and turns each item into a FameEventMedia tied
 * to the requested event id. Cached lists are grouped by the eventId column, and postProcess sorts
 * them so the newest entries come first.
 */
package com.selrorel.core.repository

import android.content.Context
import com.selrorel.core.db.DbHelper
import com.selrorel.core.di.ForApplication
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.model.entity.db.fame_event.FameEventMedia
import com.selrorel.core.model.entity.server.fame_event.ServerFameEventMediaResponse
import com.selrorel.core.rest.service.ApiService
import com.selrorel.core.rest.service.ErrorSignedInResponseRxHandler
import io.reactivex.MaybeTransformer
import io.reactivex.Single
import javax.inject.Inject

class FameEventMediaRepository @Inject constructor(@ForApplication context: Context,
                                                   myAccount: MyAccount,
                                                   dbHelper: DbHelper,
                                                   apiService: ApiService) :
        BaseServerParameterizedListDataRepository<FameEventMedia>(context, dbHelper, apiService, FameEventMedia::class.java) {
    /**
     * Read once at construction, so requests use the account id from that moment.
     */
    private val myAccountId = myAccount.getId()

    override fun getParameterColumn() = "eventId"

    override fun getServerObservable(eventId: Long): Single<List<FameEventMedia>> {
        // The error handler is attached before the map, so it works on the raw response type. The
        // event id that was asked for is stored on every media item, whatever the response
        // contains.
        return apiService.getEventVideos(myAccountId, eventId).onErrorResumeNext(
                ErrorSignedInResponseRxHandler<ServerFameEventMediaResponse>(context, ServerFameEventMediaResponse::class.java))
                .map { response -> response.media.map { media -> FameEventMedia(media, eventId) } }
    }

    // Newest entries first; entries with the same date are ordered by id, highest first
    override fun postProcess(): MaybeTransformer<List<FameEventMedia>, List<FameEventMedia>> {
        return MaybeTransformer { maybe -> maybe.map {
            // Example: an entry on day 2 with id 1 comes before one on day 1 with id 9. Two day-2
            // entries with ids 3 and 5 come out 5, then 3.
            list ->  list.sortedWith(compareByDescending<FameEventMedia> { it.entryDate }.thenByDescending { it.id })
        } }
    }
}
