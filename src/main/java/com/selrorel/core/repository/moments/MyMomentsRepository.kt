/*
 * Loads the account's moments from the server into the cache managed by
 * BaseServerListDataRepository. Server results are converted to MyMoment, and saveToDbCache copies
 * deleted flags from the current cache before the base class stores the list, so a refresh keeps
 * local deletions. Publication status changes go straight to the server.
 */
package com.selrorel.core.repository.moments

import android.content.Context
import com.selrorel.core.db.DbHelper
import com.selrorel.core.di.ForApplication
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.model.entity.db.fame_moment.MyMoment
import com.selrorel.core.model.entity.server.fame_event.ServerMediaPublicationStatus
import com.selrorel.core.repository.BaseServerListDataRepository
import com.selrorel.core.rest.service.ApiService
import com.selrorel.core.rest.service.ErrorSignedInResponseRxHandler
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber
import javax.inject.Inject

class MyMomentsRepository @Inject constructor(
    @ForApplication context: Context,
    dbHelper: DbHelper,
    apiService: ApiService,
    myAccount: MyAccount
) : BaseServerListDataRepository<MyMoment>(context, dbHelper, apiService, MyMoment::class.java), IMomentsRepository {

    /**
     * Read once at construction, so every request uses this id.
     */
    private val myAccountId = myAccount.id

    override fun getServerObservable(): Single<List<MyMoment>> =
        apiService.getMyMoments(myAccountId)
                .onErrorResumeNext(ErrorSignedInResponseRxHandler(context, MutableList::class.java))
                .doOnError { Timber.e("Can't load my moments from server") }
                .map { serverMyMoments -> serverMyMoments.map { MyMoment(it) } }


    /**
     * Example: the cache holds id 5 marked deleted and the server returns 5 and 6, so 5 is saved
     * with isDeleted true and 6 is saved unchanged.
     */
    override fun saveToDbCache(newObjects: List<MyMoment>, vararg args: Any) {
        val cachedMoments = getDbCache()
        super.saveToDbCache(newObjects.map { new ->
            if (cachedMoments.any { prev -> prev.id == new.id && prev.isDeleted }) {
                // this element was deleted locally - save this info
                new.isDeleted = true
            }
            new
        }.toMutableList())
    }

    /**
     * Only calls the server; the cached moment is not updated here.
     */
    override fun setMediaPublicationStatus(mediaId: Long, publicationStatus: Int): Completable =
        apiService.setMediaPublicationStatus(myAccountId, mediaId, ServerMediaPublicationStatus(publicationStatus))
            .doOnError { Timber.e("Can't load my moments from server") }

    override fun removeMediaFromCache(mediaId: Long) {
        removeObjectFromCache(mediaId)
    }
}
