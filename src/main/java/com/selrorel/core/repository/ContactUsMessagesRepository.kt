/*
 * Keeps the contact-us messages of each case in the local database and an in-memory cache keyed by
 * case id, and syncs them with the server. Server loads first look up the case to get its server
 * id. They then turn each server message into a local one tied to the case's local id, and
 * saveToDbCache merges that list into the database by server id. Messages written locally are
 * created, sent and updated here, and every insert or update reloads the case's rows from the
 * database into the memory cache so both stay in step. Sending records its outcome on the message:
 * Successful with a server id, Pending without network, or Failed.
 */
package com.selrorel.core.repository

import android.content.Context
import com.selrorel.core.db.DbHelper
import com.selrorel.core.di.ForApplication
import com.selrorel.core.exceptions.NoNetworkException
import com.selrorel.core.model.entity.db.account.MyAccount
import com.selrorel.core.model.entity.db.contact_us.CaseAccountType
import com.selrorel.core.model.entity.db.contact_us.ContactUsDeliveryStatus
import com.selrorel.core.model.entity.db.contact_us.ContactUsMessage
import com.selrorel.core.model.entity.server.contact_us.SendContactUsMessageData
import com.selrorel.core.model.entity.server.contact_us.ServerContactUsMessage
import com.selrorel.core.rest.service.ApiService
import com.selrorel.core.rest.service.ErrorSignedInResponseRxHandler
import io.reactivex.Single
import timber.log.Timber
import java.util.Date
import javax.inject.Inject

class ContactUsMessagesRepository @Inject constructor(@ForApplication context: Context,
                                                      dbHelper: DbHelper,
                                                      apiService: ApiService,
                                                      myAccount: MyAccount,
                                                      private val contactUsCasesRepository: ContactUsCasesRepository)
    : BaseServerParameterizedListDataRepository<ContactUsMessage>(context, dbHelper, apiService, ContactUsMessage::class.java) {

    /**
     * Cached message lists are grouped by case id through this column.
     */
    override fun getParameterColumn() = "caseId"

    /**
     * Read once at construction, so every later call uses the account id from that moment.
     */
    private val myAccountId = myAccount.getId()

    override fun getServerObservable(caseId: Long): Single<List<ContactUsMessage>> {
        // The case lookup comes first because the request needs its serverId; a case without one
        // fails the Single with IllegalStateException. Errors from the lookup or the request pass
        // through the sign-in error handler and are then logged.
        return contactUsCasesRepository.getCaseById(caseId).flatMap { contactUsCase ->
            apiService.getContactUsMessages(myAccountId, contactUsCase.serverId
                    ?: throw IllegalStateException("ContactUsCase.serverId can't be null"))
                    .map { messages -> messages.map { message -> ContactUsMessage(message, contactUsCase.id) } }
        }.onErrorResumeNext(ErrorSignedInResponseRxHandler<List<ContactUsMessage>>(context, List::class.java))
                .doOnError { exception ->
                    Timber.e("Can't load case messages from server")
                }
    }

    /**
     * Upserts by server id. If a message with server id 42 is already stored as local id 7, the
     * incoming copy takes id 7 and overwrites that row instead of adding a duplicate. Unknown
     * server ids are inserted. params are not used.
     */
    override fun saveToDbCache(messages: List<ContactUsMessage>, vararg params: Any) {
        messages.forEach { message ->
            val messageFromDb = dbHelper.getObjectWithSelection(ContactUsMessage::class.java,
                    ContactUsMessage.byServerIdSelection, message.serverId.toString())
            if (messageFromDb == null) {
                dbHelper.insert(message)
            } else {
                message.id = messageFromDb.id
                dbHelper.update(ContactUsMessage::class.java, message)
            }
        }
    }

    /**
     * Returns the stored messages in Pending or Failed status, as filtered by
     * notInitialByStatusesSelection.
     */
    fun getNotSentMessages(): List<ContactUsMessage> = dbHelper.getAllInClassWithSelection(ContactUsMessage::class.java,
            ContactUsMessage.notInitialByStatusesSelection,
            ContactUsDeliveryStatus.Pending.name,
            ContactUsDeliveryStatus.Failed.name)

    /**
     * The error handler and status bookkeeping cover only the send request. If the case can't be
     * found or has no serverId, the Single fails and the message status is left unchanged. After a
     * request error, doOnError saves the new status, and the error still reaches the subscriber.
     */
    fun sendMessage(message: ContactUsMessage): Single<ContactUsMessage> {
        return contactUsCasesRepository.getCaseById(message.caseId).flatMap { contactUsCase ->
            apiService.sendContactUsMessage(myAccountId, contactUsCase.serverId
                    ?: throw IllegalStateException("ContactUsCase.serverId can't be null"),
                    SendContactUsMessageData(message.text)).onErrorResumeNext(
                    ErrorSignedInResponseRxHandler<ServerContactUsMessage>(context, ServerContactUsMessage::class.java))
                    .map { serverContactUsMessage ->
                        Timber.d("ContactUsMessage with id = ${message.id} is sent")
                        message.serverId = serverContactUsMessage.id
                        message.status = ContactUsDeliveryStatus.Successful
                        updateMessage(message)
                    }.doOnError { error ->
                        Timber.e(error, "ContactUsMessage with id = ${message.id} is not sent")
                        when (error) {
                            is NoNetworkException -> {
                                message.status = ContactUsDeliveryStatus.Pending
                            }
                            else -> {
                                message.status = ContactUsDeliveryStatus.Failed
                            }
                        }
                        updateMessage(message)
                    }
        }
    }

    fun createMessage(caseId: Long,
                      message: String,
                      isInitial: Boolean,
                      status: ContactUsDeliveryStatus): Single<ContactUsMessage> {
        // Nothing is built or inserted until the Single is subscribed, and the message it emits is
        // the one insertWithReturn gives back.
        return Single.fromCallable { insertMessage(caseId, buildNewMessage(caseId, message, isInitial, status)) }
    }

    private fun insertMessage(caseId: Long, newMessage: ContactUsMessage): ContactUsMessage {
        val message = dbHelper.insertWithReturn(newMessage)
        // Reloading after the insert puts the new row into the cached list for its case.
        updateMemoryCache(caseId)
        return message
    }

    private fun buildNewMessage(caseId: Long, message: String, isInitial: Boolean, status: ContactUsDeliveryStatus): ContactUsMessage {
        val newMessage = ContactUsMessage()
        // timestamp and date come from separate Date() calls, so they can differ by a few
        // milliseconds.
        newMessage.timestamp = Date()
        newMessage.caseId = caseId
        newMessage.text = message
        newMessage.date = Date()
        newMessage.caseAccountType = CaseAccountType.Own
        newMessage.status = status
        newMessage.isInitial = isInitial
        return newMessage
    }

    fun getMessage(messageId: Long): Single<ContactUsMessage> {
        return Single.fromCallable {
            // A missing row fails the Single with IllegalStateException instead of emitting null.
            dbHelper.getObjectWithId(ContactUsMessage::class.java, messageId)
                    ?: throw IllegalStateException("Can't get ContactUsMessage by id")
        }
    }

    /**
     * Runs synchronously on the caller's thread; inside sendMessage this is whichever thread
     * delivers the server result or error.
     */
    fun updateMessage(message: ContactUsMessage): ContactUsMessage {
        dbHelper.update(ContactUsMessage::class.java, message)
        updateMemoryCache(message.caseId)
        return message
    }

    private fun updateMemoryCache(caseId: Long) {
        // Rebuilds the whole cached list for the case from the database instead of patching one
        // entry.
        saveToMemoryCache(getDbCache(caseId), caseId)
    }
}
