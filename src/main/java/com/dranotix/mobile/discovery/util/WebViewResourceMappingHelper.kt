/*
 * Serves some web resource requests from the app's bundled assets. isLocalResourceAvailable checks
 * the URL's last path segment against a fixed set of font, icon and loader names.
 * loadFileFromAssertFolder then opens that name from the assets root with a MIME type chosen by
 * getMineType.
 */
package com.dranotix.mobile.discovery.util

import android.content.Context
import android.util.Log
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse

class WebViewResourceMappingHelper {
    companion object {
        /**
         * Names are compared exactly, including case, which is why both spellings of the semibold
         * font are listed.
         */
        private val LOCAL_ASSERTS = setOf("Averta-Semibold.woff2",
            "Averta-SemiBold.woff2" ,
            "Averta-Bold.woff2",
            "Averta-Regular.woff2",
            "Averta-Light.woff2",
            "favicon-32x32.png",
            "favicon-16x16.png",
            "favicon-ico.ico",
            "loader.svg",
            "favicon-rebrand.ico")


        fun isLocalResourceAvailable(url: String): Boolean {
            val fileName = getFileName(url)
            return LOCAL_ASSERTS.contains(fileName)
        }

        private fun getFileName(url: String): String {
            // With no '/', lastIndexOf gives -1 and the whole url is used; a query string stays
            // part of the name, so that name then fails the set check.
            val ind = url.lastIndexOf("/") + 1
            return url.substring(ind)
        }

        fun loadFileFromAssertFolder(context: Context?, url: String): WebResourceResponse {
            Log.i("MappingHelper","cached file url: $url")
            val fileName = getFileName(url)
            val fileType = getMineType(url)
            // A null context gives a null stream, and AssetManager.open throws for a name missing
            // from assets.
            val inputStream = context?.assets?.open(fileName)
            return WebResourceResponse(fileType, "UTF-8", inputStream)
        }

        private fun getMineType(url: String): String? {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(url)
            // Listed extensions get fixed types; others fall back to the platform map, which gives
            // null for unknown ones.
            return when(fileExtension) {
                "js" -> "text/javascript"
                "css" -> "text/css"
                "png" -> "image/png"
                "jpg" -> "image/jpeg"
                "ico" -> "image/x-icon"
                "svg" -> "image/svg+xml"
                "woff", "ttf", "eot", "woff2" -> "application/x-font-opentype"
                else -> MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
            }
        }
    }
}
