package com.selrorel.core.model.entity.db.contact_us

import com.selrorel.core.model.BaseEntity
import com.selrorel.core.model.entity.server.contact_us.ServerContactUsMessage
import java.util.Date

/**
 * One message of a case; caseId is the local id of the ContactUsCase.
 */
class ContactUsMessage : BaseEntity {
    var serverId: Long? = null
    var caseId: Long = 0
    var text: String = ""
    var date: Date? = null
    var timestamp: Date? = null
    lateinit var caseAccountType: CaseAccountType
    lateinit var status: ContactUsDeliveryStatus
    var isInitial: Boolean = false

    constructor() : super()

    constructor(serverMessage: ServerContactUsMessage, caseId: Long) : super() {
        serverId = serverMessage.id
        this.caseId = caseId
        text = serverMessage.text
        date = serverMessage.date
        timestamp = serverMessage.date
        caseAccountType = CaseAccountType.getTypeById(serverMessage.accountTypeId)
        status = ContactUsDeliveryStatus.Successful
    }

    companion object {
        const val byServerIdSelection = "serverId=?"
        const val notInitialByStatusesSelection = "isInitial=0 AND (status=? OR status=?)"
    }
}
