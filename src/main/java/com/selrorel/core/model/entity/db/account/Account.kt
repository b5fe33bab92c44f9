package com.selrorel.core.model.entity.db.account

import com.selrorel.core.model.BaseEntity
import com.selrorel.core.model.entity.server.account.ServerMyAccount

/**
 * The person part of an account: names and contacts.
 */
open class Account : BaseEntity {

    var email: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var phoneNumber: String? = null

    constructor() : super()

    constructor(serverAccount: ServerMyAccount) : super(serverAccount) {
        email = serverAccount.email
        firstName = serverAccount.firstName
        lastName = serverAccount.lastName
        phoneNumber = serverAccount.phoneNumber
    }

    /**
     * First and last name joined by a space, leaving out whichever is missing.
     */
    val fullName: String
        get() = listOfNotNull(firstName, lastName).filter { it.isNotEmpty() }.joinToString(" ")

    override fun toString(): String =
        "Account(id=$idNullable, email=$email, firstName=$firstName, lastName=$lastName, phoneNumber=$phoneNumber)"
}
