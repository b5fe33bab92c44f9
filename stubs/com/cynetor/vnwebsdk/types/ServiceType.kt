// Stand-in for the venue web SDK's food and drink service types (outside code, not served).
package com.cynetor.vnwebsdk.types

enum class ServiceType {
    PICKUP,
    DELIVERY
}
