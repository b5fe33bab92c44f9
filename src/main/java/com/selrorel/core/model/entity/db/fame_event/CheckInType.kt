/*
 * Maps check-in type ids 1 and 2 to enum values, and returns null for any other id.
 */
package com.selrorel.core.model.entity.db.fame_event

enum class CheckInType(private val id: Long) {
    Manual(1),
    Automatic(2);

    companion object {
        fun getTypeFromId(id: Long): CheckInType? {
            return values().firstOrNull { it.id == id }
        }
    }
}
