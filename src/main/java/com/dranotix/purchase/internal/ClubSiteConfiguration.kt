/*
 * Holds an optional artist id, a resale soft-landing flag and extra query text. toString turns
 * them into a query fragment where each parameter starts with an ampersand, and the Parcelable
 * members carry the values across Android Parcels. writeToParcel and createFromParcel must use the
 * same order: a string, then a presence flag with an optional boolean, then a string.
 */
package com.dranotix.purchase.internal

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ClubSiteConfiguration(
    @SerializedName("artistid") val artistid: String? = "",
    @SerializedName("isResaleSoftLanding") val isResaleSoftLanding: Boolean?,
    @SerializedName("extraParams") val extraParams: String? = ""
) : Parcelable {
    override fun toString(): String {

        val builder = StringBuilder()

        // artistid and extraParams are nullable but dereferenced with !!, so toString throws if either
        // is null; an empty artistid or extraParams adds nothing.
        if (artistid!!.isNotEmpty()) {
            builder.append("&artistid=").append(artistid)
        }

        // Only an explicit true adds the landing parameter, while false and null add nothing; for
        // example, artistid "42", true and empty extraParams give "&artistid=42&landing=s".
        if (isResaleSoftLanding == true) {
            builder.append("&landing=s")
        }

        // extraParams is appended exactly as stored, with no separator added, so it must carry its
        // own leading ampersand if it holds more parameters.
        if (extraParams!!.isNotEmpty()) {
            builder.append(extraParams)
        }

        return builder.toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(artistid)
        // A leading flag marks whether the nullable boolean follows
        if (isResaleSoftLanding != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isResaleSoftLanding) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(extraParams)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ClubSiteConfiguration> {
        override fun createFromParcel(parcel: Parcel): ClubSiteConfiguration {
            // Kotlin evaluates the arguments left to right, which matches the write order. The
            // first int read is the presence flag, and a second int is read only when that flag is
            // nonzero, so a null boolean uses one int and a set boolean uses two.
            return ClubSiteConfiguration(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ClubSiteConfiguration?> {
            return arrayOfNulls(size)
        }
    }

}
