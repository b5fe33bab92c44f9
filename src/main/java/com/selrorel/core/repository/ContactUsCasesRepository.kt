/*
 * Manages contact-us cases for the account taken from MyAccount. It downloads the case list from
 * the server and merges it into the database, and it creates, sends and looks up cases locally. A
 * case is first built and inserted locally with a delivery status through createCase. sendCase
 * then posts it, records the server id, and stores a Successful or Failed status. getNotSentCases
 * lists cases still Pending or Failed. All lookups read the database.
 */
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
    /**
     * Read once at construction; every server call here uses this value.
     */
    private val myAccountId = myAccount.id

    /**
     * Errors first pass through ErrorSignedInResponseRxHandler, and doOnError logs only those
     * still failing. Server cases without a lastMessageDate are dropped before each one is wrapped
     * in a ContactUsCase.
     */
    override fun getServerObservable(): Single<List<ContactUsCase>> {
        return apiService.getContactUsCases(myAccountId)
            .onErrorResumeNext(ErrorSignedInResponseRxHandler(context, List::class.java))
            .doOnError { Timber.e("Can't load contact us cases from server") }
            .map { list ->
                list.filter {
                    it.lastMessageDate != null
                }
                    .map {
                        ContactUsCase(it)
                    }
            }
    }

    /**
     * Matches each case by serverId. A new case is inserted; an existing one is updated but keeps
     * its local row id and isUnread. Example: server case 7, already stored as row 3 with unread
     * true, is rewritten into row 3 and stays unread. Stored cases missing from the list are left
     * untouched.
     */
    override fun saveToDbCache(data: List<ContactUsCase>, vararg objectIds: Any) {
        data.forEach { contactUsCase ->
            val c = dbHelper.getObjectWithSelection(
                ContactUsCase::class.java,
                ContactUsCase.byServerIdSelection,
                contactUsCase.serverId.toString()
            )
            if (c == null) {
                dbHelper.insert(contactUsCase)
            } else {
                contactUsCase.id = c.id
                contactUsCase.isUnread = c.isUnread
                dbHelper.update(ContactUsCase::class.java, contactUsCase)
            }
        }
    }

    /**
     * Both status names are bound as selection arguments.
     */
    fun getNotSentCases(): List<ContactUsCase> =
        dbHelper.getAllInClassWithSelection(
            ContactUsCase::class.java,
            ContactUsCase.byStatusesSelection,
            ContactUsDeliveryStatus.Pending.name, ContactUsDeliveryStatus.Failed.name
        )


    /**
     * Nothing is sent until subscription. On success the case gets analytics, its serverId and
     * Successful, and is written back. On error it is stored as Failed, and the error still
     * reaches the subscriber.
     */
    fun sendCase(contactUsCase: ContactUsCase, initialMessageText: String): Single<ServerContactUsCase> {
        return apiService.createContactUsCase(
            myAccountId, CreateContactUsCaseData(contactUsCase.eventId, contactUsCase.category.id, initialMessageText)
        ).doOnSuccess { serverContactUsCase ->
            Timber.d("ContactUsCase with id = ${contactUsCase.id} is sent")
            analyticHelper.logContactUsSendCase(serverContactUsCase.id, contactUsCase.category, contactUsCase.eventId)
            contactUsCase.serverId = serverContactUsCase.id
            contactUsCase.status = ContactUsDeliveryStatus.Successful
            updateCase(contactUsCase)
        }.doOnError { e ->
            Timber.e(e, "ContactUsCase with id = ${contactUsCase.id} is not sent")
            contactUsCase.status = ContactUsDeliveryStatus.Failed
            updateCase(contactUsCase)
        }
    }

    fun createCase(
        eventId: Long?, category: ContactUsCaseCategory, status: ContactUsDeliveryStatus
    ): Single<ContactUsCase> {
        // Emits the result of insertObjectIntoCache. Each subscription builds and inserts another
        // new case.
        return Single.fromCallable {
            // The insert runs on subscribe.
            insertObjectIntoCache(buildNewCase(eventId, category, status))
        }
    }

    private fun buildNewCase(
        eventId: Long?, category: ContactUsCaseCategory, status: ContactUsDeliveryStatus
    ): ContactUsCase {
        val contactUsCase = ContactUsCase()
        contactUsCase.timestamp = Date()
        // eventId is set even when the event is not cached, leaving the other event fields null.
        if (eventId != null) {
            eventsRepository.getCachedObjectWithId(eventId).apply {
                contactUsCase.eventLogoUrl = this?.eventLogoUrl
                contactUsCase.eventName = this?.name
                contactUsCase.eventId = eventId
                contactUsCase.eventDate = this?.startDate?.toDate()
                contactUsCase.eventVenueName = this?.venue?.name
            }
        }
        // timestamp and lastMessageDate both take the creation time.
        contactUsCase.lastMessageDate = Date()
        contactUsCase.category = category
        contactUsCase.status = status
        return contactUsCase
    }

    fun getCaseByServerId(serverId: Long): Single<ContactUsCase> {
        return Single.fromCallable {
            // A missing row makes the Single fail with IllegalStateException rather than emit
            // null.
            dbHelper.getObjectWithSelection(
                ContactUsCase::class.java,
                ContactUsCase.byServerIdSelection,
                serverId.toString()
            ) ?: throw IllegalStateException("Can't get ContactUsCase by serverId = $serverId")
        }
    }

    fun getCaseById(id: Long): Single<ContactUsCase> {
        return Single.fromCallable {
            // Looks up by local row id through the inherited cache lookup.
            getCachedObjectWithId(id)
                ?: throw IllegalStateException("Can't get ContactUsCase by id = $id")
        }
    }

    /**
     * Returns the same instance after storing it, which lets sendCase's callbacks use it inline.
     */
    fun updateCase(contactUsCase: ContactUsCase): ContactUsCase = contactUsCase.apply {
        updateObject(this)
    }

    /**
     * Returns null when no case has this event.
     */
    fun getCaseByEventId(eventId: Long): ContactUsCase? =
        dbHelper.getObjectWithSelection(
            ContactUsCase::class.java,
            ContactUsCase.byEventIdSelection,
            eventId.toString()
        )


    /**
     * The selection takes no arguments.
     */
    fun getUnreadCases(): List<ContactUsCase> =
        dbHelper.getAllInClassWithSelection(ContactUsCase::class.java, ContactUsCase.byUnreadSelection)

}
