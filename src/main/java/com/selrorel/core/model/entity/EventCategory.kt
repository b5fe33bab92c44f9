package com.selrorel.core.model.entity

import com.google.gson.annotations.SerializedName
import com.selrorel.core.model.BaseEntity

/**
 * The kind of an event as the server names it; stored inside the event row as JSON.
 */
class EventCategory : BaseEntity() {

    @SerializedName("Name")
    var name: String? = null

    override fun equals(other: Any?): Boolean =
        other is EventCategory && super.equals(other) && name == other.name

    override fun hashCode(): Int = 31 * super.hashCode() + (name?.hashCode() ?: 0)

    override fun toString(): String = "EventCategory(name=$name)"
}
