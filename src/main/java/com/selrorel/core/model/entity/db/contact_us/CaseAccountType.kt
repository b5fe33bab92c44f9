/*
 * Maps case account ids to enum values, and throws NoSuchElementException on any other id.
 */
package com.selrorel.core.model.entity.db.contact_us

enum class CaseAccountType(val id: Int) {

    Agent(1),
    Own(2);

    companion object {
        fun getTypeById(id: Int): CaseAccountType {
            return values().first { it.id == id }
        }
    }
}
