package com.selrorel.core.model.entity.db.contact_us

/**
 * Delivery of a case or message the user wrote: Pending and Failed ones are sent again later.
 */
enum class ContactUsDeliveryStatus {
    Pending,
    Failed,
    Successful
}
