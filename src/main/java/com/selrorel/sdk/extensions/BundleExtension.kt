/*
 * Chainable Bundle writers that each return the same Bundle, so calls can be linked with ?.; a
 * null receiver returns null without writing anything. They treat null values differently: the
 * parcelable, parcelable-list and string writers store the null, the int, long and serializable
 * writers leave the key unset, and the boolean writer stores false.
 */
package com.selrorel.sdk.extensions

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import java.util.ArrayList

fun Bundle?.putParcelableBuild(key: String, value: Parcelable?): Bundle? {
    if (this == null) return null
    this.putParcelable(key, value)
    return this
}

fun Bundle?.putIntBuild(key: String, value: Int?): Bundle? {
    if (this == null) return null
    if (value != null) {
        this.putInt(key, value)
    }

    return this
}

fun Bundle?.putLongBuild(key: String, value: Long?): Bundle? {
    if (this == null) return null
    if (value != null) {
        this.putLong(key, value)
    }

    return this
}

fun Bundle?.putStringBuild(key: String, value: String?): Bundle? {
    if (this == null) return null
    this.putString(key, value)
    return this
}


fun Bundle?.putBooleanBuild(key: String, value: Boolean?): Bundle? {
    if (this == null) return null
    // A null Boolean is written as false, so a reader cannot tell it apart from an explicit false.
    this.putBoolean(key, value ?: false)
    return this
}

fun <T : Parcelable> Bundle?.putParcelableArrayListBuild(key: String, value: ArrayList<T>): Bundle? {
    if (this == null) return null
    this.putParcelableArrayList(key, value)
    return this
}

fun <T : Serializable> Bundle?.putSerializableBuild(key: String, value: T?): Bundle? {
    if (this == null) return null
    if (value != null) {
        this.putSerializable(key, value)
    }

    return this
}
