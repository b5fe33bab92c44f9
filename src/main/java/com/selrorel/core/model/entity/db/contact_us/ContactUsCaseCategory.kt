/*
 * Maps contact-us category ids 1 and 2 to enum values, and throws NoSuchElementException on
 * others.
 */
package com.selrorel.core.model.entity.db.contact_us

enum class ContactUsCaseCategory(val id: Int) {

    MissingClip(1),
    GeneralInquiry(2);

    companion object {
        fun getCategoryById(id: Int): ContactUsCaseCategory {
            return values().first { it.id == id }
        }
    }
}
