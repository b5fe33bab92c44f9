/*
 * Maps selfie codes to enum values. A code of zero or below counts as NoSelfie, and an unknown
 * positive code throws.
 */
package com.selrorel.core.model.entity.db.account

enum class SelfieStatus(val code: Int) {

    Processing(1),
    Accepted(2),
    Rejected(3),
    NoSelfie(4);

    companion object {
        fun getStatusByCode(code: Int): SelfieStatus {
            return values().first { it.code == if (code > 0) code else NoSelfie.code }
        }
    }
}
