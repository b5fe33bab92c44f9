package com.cynetor.vnwebsdk.types

/**
 * The kinds of venue web page the navigation controller shows.
 */
enum class VNWebPageType {
    FNB,
    MERCHANDISE,
    EXPERIENCE,
    ORDER_HISTORY,
    WALLET
}
