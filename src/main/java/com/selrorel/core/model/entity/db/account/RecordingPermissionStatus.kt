/*
 * Maps the server's recording permission codes 0–2 to enum values, and throws on any other code.
 */
package com.selrorel.core.model.entity.db.account

enum class RecordingPermissionStatus(val code: Int) {

    RecordingNotAllowed(0),
    AllowedOnSelectedVenues(1),
    AllowedRecordingWithoutEvent(2);

    companion object {
        fun getStatusByCode(code: Int): RecordingPermissionStatus {
            return values().first { it.code == code }
        }
    }
}
