/*
 * Turns a card's path and ContentType into a flat list of items that the cards can show, using the
 * shared DataConverter to flatten each parsed response. fetchDataFromNetwork first checks whether
 * the type is gated by sign-in. Gated types go to their own fetchers: a combined profile call, an
 * authenticated JSON request over OkHttp, or a survey lookup. Other types download XML through
 * ConnectionFactory on the IO dispatcher. A non-success response or a caught exception gives an
 * empty list instead of an error. Inline ads are passed to fetchInlineAdsDataBlock on the IO
 * dispatcher.
 */
package com.belravel.nba.mobile.home.cards

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.belravel.common.android.network.Connection
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.network.OkConnectionFactory
import com.belravel.common.android.util.DLog
import com.belravel.common.android.xml.Node
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.api.CombinedProfileGETMethod
import com.belravel.nba.mobile.accounts.data.ProfileData
import com.belravel.nba.mobile.home.cards.Card.ContentType
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity
import com.belravel.nba.mobile.survey.model.feedback.FeedbackResponse
import com.belravel.nba.mobile.survey.network.SurveyRequestUtil
import com.belravel.nba.mobile.util.config.Config

import java.net.HttpURLConnection

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request
import okhttp3.Response

class SourceLoader(private val dataConverter: DataConverter) {

    /**
     * Fetch data from the specified path and return a list of items.
     */
    suspend fun fetchDataFromNetwork(path: String, contentType: ContentType): List<Any?> {
        // The gating check comes before any URL is built, so SSOProfile, SSOForm, Survey and
        // MemberInfo never reach the XML download below.
        if(isAuthGatedCard(contentType)){
            return getAuthGatedData(path, contentType)
        }
        return withContext(Dispatchers.IO) {
            try {
                // The URL is the base URL for the type, then the path, then any preview suffix;
                // for example TopCategory in preview mode gives BASE_CARDS_URL + path +
                // "/preview", while every other type gets no suffix.
                val url = getBaseUrlByContentType(contentType) + path + handlePreviewMode(contentType)
                Log.d("SourceLoader", "Loading data from:$url")

                val connection: Connection = ConnectionFactory.getConnection(
                    url,
                    ConnectionFactory.RequestMethod.GET,
                    null,
                    null,
                    null,
                    true,
                    true,
                    true
                )

                if (connection.successfulResponse()) {
                    // The raw response bytes are parsed into an XML Node tree, which
                    // flattenResponse then turns into card items.
                    val node: Node = NodeFactory.nodeFromBytes(connection.data)
                    return@withContext dataConverter.flattenResponse(node, contentType)
                } else {
                    Log.w("SourceLoader", "Failed to fetch data from: $url")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.w("SourceLoader", e)
            }
            // Reached only when the response failed or an exception was caught, since a success
            // returns from inside the try.
            emptyList()
        }
    }

    /**
     * Determines the appropriate base URL based on the [ContentType].
     */
    private fun getBaseUrlByContentType(contentType: ContentType): String  {
        // A type with no case here, SSOProfile included, falls back to Config.getBaseUrl().
        return when (contentType) {
            ContentType.TopCategory -> Config.BASE_CARDS_URL
            ContentType.SSOForm -> Config.BASE_CONFIG_URL
            ContentType.Survey -> Config.MEDIA_URL
            ContentType.MemberInfo -> Config.SIGN_ON_URL
            else -> Config.getBaseUrl()
        }
    }

    /**
     * Adds '/preview' to the path if the [ContentType] is [ContentType.TopCategory]
     * and the app is running in Preview mode.
     */
    private fun handlePreviewMode(contentType: ContentType): String {
        return if (contentType == ContentType.TopCategory && HiddenSettingsActivity.isInPreviewMode) {
           "/preview"
        }else ""
    }

    /**
     * Retrieves authentication-gated data based on the specific [ContentType].
     */
    private suspend fun getAuthGatedData(path: String, contentType: ContentType): List<Any?> {
        // Callers reach this only after isAuthGatedCard returned true, so a type added there
        // without a branch here would quietly give an empty list.
        return when (contentType) {
            ContentType.SSOForm -> getSSOGatedData(path,contentType)
            ContentType.Survey -> getSurveyConfig(path,contentType)
            ContentType.MemberInfo -> getSSOGatedData(path,contentType)
            ContentType.SSOProfile -> getSSOProfileData(path,contentType)
            else -> emptyList()
        }
    }

    /**
     * These four types must match the branches in getAuthGatedData.
     */
    private fun isAuthGatedCard(contentType: ContentType): Boolean{
        return contentType == ContentType.SSOProfile || contentType == ContentType.SSOForm ||
                contentType == ContentType.Survey || contentType == ContentType.MemberInfo
    }

    private suspend fun getSSOProfileData(path: String, contentType: ContentType): List<Any?> {
        return withContext(Dispatchers.IO) {
            // When signed out, this returns an empty ProfileData run through the converter rather
            // than an empty list, so the card still gets converter output; getSSOGatedData returns
            // a bare empty list in the same case.
            if(!BelravelAccountManager.isUserAuthenticated()){
                Log.d("SourceLoader", "User not authenticated, User Profile data fetch cancelled")
                return@withContext dataConverter.flattenResponse(ProfileData(), contentType)
            }
            try {
                Log.d("SourceLoader", "Fetching user profile data for segment : $path")
                val profileGetResponse = CombinedProfileGETMethod(path).execute()
                // Only HTTP 200 counts as success; any other code, even another 2xx, is treated as
                // a failure. If the resource is not a ProfileData, the cast throws and the catch
                // below returns an empty list.
                if (profileGetResponse.ssoResponse.httpResponseCode == HttpURLConnection.HTTP_OK) {
                    return@withContext dataConverter.flattenResponse(profileGetResponse.resource as ProfileData, contentType)
                }else{
                    Log.d("SourceLoader", "User Profile data fetch failed with response code : ${profileGetResponse.ssoResponse.httpResponseCode}")
                    return@withContext emptyList()
                }
            }catch (e: Exception) {
                e.printStackTrace()
                Log.d("SourceLoader", "User Profile data fetch failed")
                return@withContext emptyList()
            }
        }
    }

    private suspend fun getSSOGatedData(path: String, contentType: ContentType): List<Any?> {
        // Sign-in is checked before switching to IO, so a signed-out user gets the empty list at
        // the end with no network call.
        if(BelravelAccountManager.isUserAuthenticated()) {
            return withContext(Dispatchers.IO) {
                try {
                    // The default query parameters are appended after base URL + path, so the path
                    // itself must not rely on being the last part of the URL.
                    val url = ConnectionFactory.addQueryParameters(getBaseUrlByContentType(contentType) + path, ConnectionFactory.DEFAULT_PARAMETERS)
                    Log.d("SourceLoader", "Loading data from:$url")

                    val client = OkConnectionFactory.getCachedClient()
                    // The default headers are set first, and then the cached access ticket and the
                    // JSON Accept and Content-Type headers are added on top of them.
                    val request: Request = Request.Builder()
                        .headers(ConnectionFactory.DEFAULT_HEADERS.toHeaders())
                        .addHeader("X-BelraVel-Ticket", BelravelAccountManager.getCachedAccessTicket())
                        .addHeader("Accept", "application/json")
                        .addHeader("Content-Type", "application/json")
                        .url(url)
                        .build()

                    val response: Response = client.newCall(request).execute()
                    if (response.isSuccessful && response.body != null) {
                        // Picks the Gson type token for the content type, so the JSON is parsed
                        // into the model that flattenResponse expects for that card.
                        val contentTypeReader = when(contentType) {
                            ContentType.SSOForm -> SsoFormType().type
                            ContentType.MemberInfo -> MemberInfoType().type
                            else -> DefaultContentType().type
                        }
                        // The OkHttp body can be read only once, so its string is kept and reused
                        // for both logging and parsing.
                        val result = response.body!!.string()
                        DLog.v("SourceLoader", "H16 response $result")
                        // If Gson yields null, for example for an empty body, control falls
                        // through to the empty list below.
                        Gson().fromJson<Any>(result, contentTypeReader)?.let {
                            return@withContext dataConverter.flattenResponse(it, contentType)
                        }
                    } else {
                        Log.w("SourceLoader", "Failed to fetch data from: $url")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.w("SourceLoader", e)
                }
                emptyList()
            }
        }
        return emptyList()
    }

    /**
     * Fetches the survey data and returns it flattened if it is a [FeedbackResponse].
     */
    private suspend fun getSurveyConfig(path: String, contentType: ContentType): List<Any?> {
        Log.d("SourceLoader", "Survey data fetch path $path")
        val surveyConfig = SurveyRequestUtil.getSurveyData(path)
        // Only a FeedbackResponse is flattened; a null result or any other type gives an empty
        // list.
        if(surveyConfig != null && surveyConfig is FeedbackResponse) {
            Log.d("SourceLoader", "Survey config data fetch successful")
            return dataConverter.flattenResponse(surveyConfig, contentType)
        }else {
            Log.d("SourceLoader", "Survey config data fetch failed")
            return emptyList()
        }
    }

    /**
     * Runs the ads block on the IO dispatcher and passes this loader along with the item count.
     */
    suspend fun fetchInlineAdsData(path: String, numItems: Int, context: Context): List<Any?> {
        return withContext(Dispatchers.IO) {
            fetchInlineAdsDataBlock(path, context, this@SourceLoader, numItems)
        }
    }
}
