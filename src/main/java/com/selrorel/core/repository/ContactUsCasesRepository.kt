package com.selrorel.core.repository

import android.content.Context
import com.selrorel.core.analytics.AnalyticsHelper
import com.selrorel.core.db.DbHelper
import com.selrorel.core.di.ForApplication
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.model.entity.db.contact_us.ContactUsCase
import com.selrorel.core.model.entity.db.contact_us.ContactUsCaseCategory
import com.selrorel.core.model.entity.db.contact_us.ContactUsDeliveryStatus
import com.selrorel.core.model.entity.server.contact_us.CreateContactUsCaseData
import com.selrorel.core.model.entity.server.contact_us.ServerContactUsCase
import com.selrorel.core.repository.events.IFameEventsRepository
import com.selrorel.core.rest.service.ApiService
import com.selrorel.core.rest.service.ErrorSignedInResponseRxHandler
import io.reactivex.Single
import java.util.Date
import javax.inject.Inject
import timber.log.Timber

class ContactUsCasesRepository @Inject constructor(
    @ForApplication context: Context,
    dbHelper: DbHelper,
    apiService: ApiService,
    myAccount: MyAccount,
    private val eventsRepository: IFameEventsRepository, private
    val analyticHelper: AnalyticsHelper
) : BaseServerListDataRepository<ContactUsCase>(
    context, dbHelper, apiService, ContactUsCase::class.java
) {
    private val myAccountId = myAccount.id

    override fun getServerObservable(): Single<List<ContactUsCase>> {
        return apiService.getContactUsCases(myAccountId)
            .onErrorResumeNext(ErrorSignedInResponseRxHandler(context, List::class.java))
            .doOnError { Timber.e("Can't load contact us cases from server") }
            .map { list ->
                list.filter {
                    // Server cases without a last message date are dropped before conversion.
                    it.lastMessageDate != null
                }
                    .map {
                        ContactUsCase(it)
                    }
            }
    }

    override fun saveToDbCache(data: List<ContactUsCase>, vararg objectIds: Any) {
        // Each case is matched to a local row by server id, so repeated fetches update instead of
        // duplicating.
        data.forEach { cuc ->
            val c = dbHelper.getObjectWithSelection(
                ContactUsCase::class.java,
                ContactUsCase.byServerIdSelection,
                cuc.serverId.toString()
            )
            if (c == null) {
                dbHelper.insert(cuc)
            } else {
                // Keeps the local row id and the locally tracked unread flag, which the server
                // copy would otherwise overwrite.
                cuc.id = c.id
                cuc.isUnread = c.isUnread
                dbHelper.update(ContactUsCase::class.java, cuc)
            }
        }
    }

    /**
     * Cases still Pending or Failed, i.e. candidates for sending again.
     */
    fun getNotSentCases(): List<ContactUsCase> =
        dbHelper.getAllInClassWithSelection(
            ContactUsCase::class.java,
            ContactUsCase.byStatusesSelection,
            ContactUsDeliveryStatus.Pending.name, ContactUsDeliveryStatus.Failed.name
        )


    fun sendCase(cuc: ContactUsCase, initialMessageText: String): Single<ServerContactUsCase> {
        return apiService.createContactUsCase(
            myAccountId, CreateContactUsCaseData(cuc.eventId, cuc.category.id, initialMessageText)
        ).doOnSuccess { scuc ->
            Timber.d("ContactUsCase with id = ${cuc.id} is sent")
            // Side effects run only on a server reply; the server id and Successful status are
            // persisted together.
            analyticHelper.logContactUsSendCase(scuc.id, cuc.category, cuc.eventId)
            cuc.serverId = scuc.id
            cuc.status = ContactUsDeliveryStatus.Successful
            updateCase(cuc)
        }.doOnError { e ->
            Timber.e(e, "ContactUsCase with id = ${cuc.id} is not sent")
            // Failure is stored so getNotSentCases can pick the case up again; the error still
            // reaches the subscriber.
            cuc.status = ContactUsDeliveryStatus.Failed
            updateCase(cuc)
        }
    }

    fun createCase(
        eventId: Long?, category: ContactUsCaseCategory, status: ContactUsDeliveryStatus
    ): Single<ContactUsCase> {
        return Single.fromCallable {
            // The insert runs on subscribe; the cast assumes insertObjectIntoCache returns the
            // inserted ContactUsCase.
            insertObjectIntoCache(buildNewCase(eventId, category, status)) as ContactUsCase
        }
    }

    private fun buildNewCase(
        eventId: Long?, category: ContactUsCaseCategory, status: ContactUsDeliveryStatus
    ): ContactUsCase {
        val cuc = ContactUsCase()
        cuc.timestamp = Date()
        if (eventId != null) {
            // The event may be missing from the cache; then only eventId is set and the other
            // event fields stay null.
            eventsRepository.getCachedObjectWithId(eventId).apply {
                cuc.eventLogoUrl = this?.eventLogoUrl
                cuc.eventName = this?.name
                cuc.eventId = eventId
                cuc.eventDate = this?.startDate?.toDate()
                cuc.eventVenueName = this?.venue?.name
            }
        }
        // Set so the case is not filtered out the way server cases without this date are.
        cuc.lastMessageDate = Date()
        cuc.category = category
        cuc.status = status
        return cuc
    }

    fun getCaseByServerId(serverId: Long): Single<ContactUsCase> {
        return Single.fromCallable {
            // A missing row becomes an error in the Single rather than a null value.
            dbHelper.getObjectWithSelection(
                ContactUsCase::class.java,
                ContactUsCase.byServerIdSelection,
                serverId.toString()
            ) ?: throw IllegalStateException("Can't get ContactUsCase by serverId = $serverId")
        }
    }

    fun getCaseById(id: Long): Single<ContactUsCase> {
        return Single.fromCallable {
            getCachedObjectWithId(id)
                ?: throw IllegalStateException("Can't get ContactUsCase by id = $id")
        }
    }

    /**
     * Persists and returns the same instance so callers can chain on it.
     */
    fun updateCase(cuc: ContactUsCase): ContactUsCase = cuc.apply {
        updateObject(this)
    }

    /**
     * Returns null when no case is stored for the event; with several, which one comes back
     * depends on the db helper.
     */
    fun getCaseByEventId(eventId: Long): ContactUsCase? =
        dbHelper.getObjectWithSelection(
            ContactUsCase::class.java,
            ContactUsCase.byEventIdSelection,
            eventId.toString()
        )


    fun getUnreadCases(): List<ContactUsCase> =
        dbHelper.getAllInClassWithSelection(ContactUsCase::class.java, ContactUsCase.byUnreadSelection)

}
