package com.selrorel.core.statics

object AppConstants {
    /** Gson date format of the REST API, e.g. 2020-05-17T19:30:00. */
    const val API_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    /** Hours after its start during which an event still counts as upcoming. */
    const val UPCOMING_EVENT_EXTRA_HOURS = 12

    const val SHARED_DATA_NAME = "fsof_sdk_shared_data"

    const val DATABASE_NAME = "fsof_sdk.db"

    /** Upper bound for the Base64 text of an uploaded selfie. */
    const val MAX_SELFIE_IMAGE_BASE64_SIZE_BYTES = 500 * 1024

    /** The server's id for the Android operating system. */
    const val DEVICE_OS_ID = "2"

    const val NETWORK_REQUEST_READ_TIMEOUT_SECONDS = 30L
    const val NETWORK_REQUEST_CONNECT_TIMEOUT_SECONDS = 30L
    const val NETWORK_REQUEST_WRITE_TIMEOUT_SECONDS = 60L

    const val ERROR_CODE_UNAUTHORIZED = 401
    const val ERROR_CODE_LOCK_ACCOUNT = 423

    const val MAX_FILE_DOWNLOAD_RETRY_COUNT = 3
    const val FILE_DOWNLOAD_RETRY_DELAY_MS = 2000L

    /** Matched against the upper-cased address. */
    const val EMAIL_VALIDATION_REGEXP = "^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,}$"
}
