/*
 * Supplies helpers that share mutable state in a companion object. They check URLs against
 * homeUrl, an event path and a UriMatcher built for domain, build JavaScript call strings that
 * pass JSON or error text to appview* page functions, build semicolon-separated value strings, and
 * encode geohashes. domain must be set before createSupportedUrlMatcher so that paths register
 * under the right authority. doesUrlContainHandledPath sees only the paths added so far. encode
 * takes bisection bits from getBits, then turns them into characters with the batch and toInt
 * extensions.
 */
package com.dranotix.mobile.discovery.util

import android.content.UriMatcher
import android.net.Uri
import androidx.collection.ArrayMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dranotix.mobile.discovery.data.Coordinates
import com.dranotix.mobile.discovery.data.FavoriteState
import com.dranotix.mobile.discovery.data.MemberInfo
import com.dranotix.mobile.discovery.data.SupportedUrl
import java.net.URL

@SuppressWarnings("TooManyFunctions")
class DiscoveryUtils {

    companion object {
        var TM_EXTRA_URL = "TM_EXTRA_URL"

        fun isLoadingHome(url: String): Boolean {
            return url == homeUrl
        }

        fun isLoadingNonHome(url: String): Boolean {
            return url != homeUrl
        }

        fun isLoadingEvent(url: String): Boolean {
            return url.contains("/event/")
        }

        /**
         * Returns everything after the first "/event/", so later segments or a query stay
         * attached; when the marker is missing, substringAfter returns the whole url.
         */
        fun getEventId(url: String) : String {
            return url.substringAfter("/event/")
        }

        fun getArrayMapFromJsString(json: String): ArrayMap<String,String> {
            // An anonymous TypeToken subclass keeps the generic ArrayMap<String, String> type at
            // runtime so Gson builds that map type; malformed JSON makes Gson throw.
            val mapType = object : TypeToken<ArrayMap<String, String>>() {}.type
            return Gson().fromJson(json, mapType)
        }

        fun getMemberJsFunctionString(email: String, firstName: String, lastName: String,
                                      memberId: String, hmacId: String, accessToken: String,
                                      deviceId: String, countryCode: String): String {
            val json = Gson().toJson(getMemberMap(email, firstName, lastName, memberId,
                    hmacId, accessToken, deviceId, countryCode))
            // The JSON sits inside single quotes, so the page's appviewDidSignIn receives it as
            // one string argument.
            return "appviewDidSignIn('$json')"
        }

        /**
         * deviceType comes from DEVICE_TYPE rather than a parameter, and the keys memberID and
         * hmacID use a capital ID where the parameters do not.
         */
        fun getMemberMap(email: String, firstName: String, lastName: String,
                         memberId: String, hmacId: String, accessToken: String,
                         deviceId: String, countryCode: String
        ) = mapOf("email" to email,
                "firstName" to firstName,
                "lastName" to lastName,
                "memberID" to memberId,
                "hmacID" to hmacId,
                "accessToken" to accessToken,
                "deviceId" to deviceId,
                "deviceType" to DEVICE_TYPE,
                "countryCode" to countryCode)

        /**
         * Produces key=value pairs, each ended by ';', for email, names, memberID, hmacID and
         * countryCode only; accessToken and deviceId are not included.
         */
        fun getMemberValuesString(memberInfo: MemberInfo): String {
            return "email=" + memberInfo.email + ";firstName=" + memberInfo.firstName +
                    ";lastName=" + memberInfo.lastName + ";memberID=" + memberInfo.memberId +
                    ";hmacID=" + memberInfo.hmacId + ";countryCode=" + memberInfo.countryCode + ";"
        }

        fun getLocationJsString(latitude: Double, longitude: Double): String {
            val json = Gson().toJson(getLocationMap(latitude, longitude))
            return "appviewLocationDidChange('$json')"
        }

        /**
         * Calls the same page function as getLocationJsString, passing the error text where the
         * coordinates JSON would go.
         */
        fun getLocationDeniedJsString(errorString : String) : String {
            return "appviewLocationDidChange('$errorString')"
        }

        fun getFavoriteJsString(favoriteState: FavoriteState): String {
                val json = Gson().toJson(favoriteState)
                return "appviewUserClickedFav('$json')"
        }

        fun getLocationMap(latitude: Double, longitude: Double) = mapOf("latitude" to latitude,
                "longitude" to longitude)

        fun getLocationValuesString(coordinates: Coordinates): String {
            return "latitude=${coordinates.latitude};longitude=${coordinates.longitude};"
        }

        var isSwitchingCountry = false

        /**
         * createSupportedUrlMatcher fills this matcher and doesUrlContainHandledPath reads it;
         * NO_MATCH (-1) is the result for URIs that match no added path.
         */
        var supportedUriMatcher = UriMatcher(UriMatcher.NO_MATCH)
        var homeUrl = ""
        var domain = ""
        private var DEVICE_TYPE = "ANDROID"

        /**
         * Every registered path returns this code, so any other match result, NO_MATCH included,
         * means the path is not handled.
         */
        private var DISCO_SUPPORTED_PATH = 1

        fun doesUrlContainHandledPath(uri : Uri) : Boolean {
            return supportedUriMatcher.match(uri) == DISCO_SUPPORTED_PATH
        }

        /**
         * Adds every path of every SupportedUrl, using the current domain as authority; repeated
         * calls add to the shared matcher rather than replace earlier entries.
         */
        fun createSupportedUrlMatcher(supportedUrls: Array<SupportedUrl>) {
            if (supportedUrls.isEmpty()) {
                return
            }

            for (url in supportedUrls) {
                for (path in url.paths) {
                    supportedUriMatcher.addURI(domain, path, DISCO_SUPPORTED_PATH)
                }
            }

        }

        fun doesSupportPath(destinationUrl: URL, supportedRegexPath: String): Boolean {
            val urlPath = destinationUrl.path
            return doesSupportPath(urlPath, supportedRegexPath)
        }

        /**
         * Regex.matches needs the whole path to match, so "/event/1" matches "/event/\d+" but
         * "/a/event/1" does not; the pattern is compiled again on each call.
         */
        fun doesSupportPath(urlPath: String, supportedRegexPath: String): Boolean {
            val rx = Regex(supportedRegexPath)
            return rx.matches(urlPath)
        }

        /**
         * For precision 5, getBits returns 13 bits per axis, interleaving gives 26 bits starting
         * with longitude, take keeps 25, and batch makes five 5-bit groups, each an index into
         * characterMap.
         */
        fun encode(latitude: Double, longitude: Double, precision: Int): String {
            // Geohash: interleave longitude and latitude bits, then map each 5-bit group to a base32 character
            val characterMap = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                    'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n',
                    'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z')
            val latitudeInBits = getBits(latitude, -90.0, 90.0, precision)
            val longitudeInBits = getBits(longitude, -180.0, 180.0, precision)
            val geohashBits = longitudeInBits.zip(latitudeInBits).flatMap { listOf(it.first, it.second) }
                    .take(precision * 5)
            return geohashBits.batch(5)
                    .map { it.toBooleanArray().toInt() }
                    .map { characterMap[it] }
                    .toCharArray()
                    .let { String(it) }
        }

        /**
         * Halves [low, high] once per bit, and a value at or above the midpoint sets the bit and
         * keeps the upper half. For latitude 45 in [-90, 90], midpoint 0 gives 1, midpoint 45
         * gives 1 because equality counts as upper, then 67.5 gives 0.
         */
        fun getBits(value: Double, low: Double, high: Double, precision: Int): BooleanArray {
            var currentLowerBound = low
            var currentUpperBound = high
            // each geohash character holds 5 bits, split between latitude and longitude
            val bits: MutableList<Boolean> = ArrayList((precision * 5 + 1) / 2)
            for (i in 0 until (precision * 5 + 1) / 2) {
                val center = (currentLowerBound + currentUpperBound) / 2
                val bit = value >= center
                if (bit) {
                    currentLowerBound = center
                } else {
                    currentUpperBound = center
                }
                bits.add(bit)
            }
            return bits.toBooleanArray()
        }

        /**
         * Groups consecutive elements by index / chunkSize; the last chunk is shorter when the
         * size is not a multiple, which encode avoids by taking exactly precision * 5 bits.
         */
        fun <T> Iterable<T>.batch(chunkSize: Int): List<List<T>> =
                withIndex()
                        .groupBy { it.index / chunkSize }
                        .map { it.value.map { it.value } }

        /**
         * Reads the array as a binary number with its first element as the highest bit, so
         * [1,0,0,0,1] becomes 16 + 1 = 17, which encode maps to 'j'.
         */
        fun BooleanArray.toInt() =
                foldIndexed(0) { index, acc, bit ->
                    if (bit) {
                        acc or (1 shl (size - index - 1))
                    } else {
                        acc
                    }
                }
    }
}
