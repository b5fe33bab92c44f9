/*
 * Maps check-in status ids to enum values, and returns null instead of throwing for unknown ids.
 */
package com.selrorel.core.model.entity.db.fame_event

enum class CheckInStatus(val id: Int) {
    NoStatus(0),
    DoNotDisturb(1),
    CheckedIn(2);

    companion object {
        fun getStatusFromId(id: Long): CheckInStatus? {
            return values().firstOrNull { it.id.toLong() == id }
        }
    }
}
