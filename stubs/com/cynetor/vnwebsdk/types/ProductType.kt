// Stand-in for the venue web SDK's product types (outside code, not served).
package com.cynetor.vnwebsdk.types

enum class ProductType(val value: String) {
    FOOD("food"),
    MERCHANDISE("merchandise"),
    EXPERIENCE("experience")
}
