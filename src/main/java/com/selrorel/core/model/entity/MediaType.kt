package com.selrorel.core.model.entity

enum class MediaType(val code: Int) {
    Video(1),
    Photo(2);

    companion object {
        /**
         * Null for a code no constant carries.
         */
        fun getByCode(code: Int): MediaType? = values().firstOrNull { it.code == code }
    }
}
