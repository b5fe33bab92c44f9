package com.selrorel.core.model.entity.server.notification

import com.google.gson.annotations.SerializedName

class RegisterPushNotificationsData(
    @SerializedName("DeviceUniqueIdentifier") val deviceId: String,
    @SerializedName("DeviceOperatingSystemID") val deviceOsId: Int,
    @SerializedName("NotificationHandle") val fcmNotificationToken: String
)
