package com.cynetor.vnwebsdk.models

/**
 * The signed-in user, set through CyneTorWeb.setUser.
 */
data class User(
    val id: String,
    val email: String?,
    val firstName: String?,
    val lastName: String?,
    val provider: String?
)
