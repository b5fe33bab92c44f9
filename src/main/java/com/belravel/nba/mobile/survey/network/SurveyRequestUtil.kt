package com.belravel.nba.mobile.survey.network

import android.util.Log

import com.google.gson.Gson
import com.belravel.common.android.network.ConnectionFactory
import com.belravel.common.android.network.OkConnectionFactory
import com.belravel.nba.mobile.survey.model.feedback.FeedbackResponse
import com.belravel.nba.mobile.util.config.Config

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Headers.Companion.toHeaders
import okhttp3.Request

/**
 * Loads surveys from the media server.
 */
object SurveyRequestUtil {

    /**
     * The surveys at path on the media server, or null when the request or its parsing fails.
     */
    suspend fun getSurveyData(path: String): FeedbackResponse? = withContext(Dispatchers.IO) {
        try {
            val url = ConnectionFactory.addQueryParameters(Config.MEDIA_URL + path, ConnectionFactory.DEFAULT_PARAMETERS)
            val request = Request.Builder()
                .headers(ConnectionFactory.DEFAULT_HEADERS.toHeaders())
                .addHeader("Accept", "application/json")
                .url(url)
                .build()
            OkConnectionFactory.getCachedClient().newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    Gson().fromJson(response.body?.string(), FeedbackResponse::class.java)
                } else {
                    Log.w("SurveyRequestUtil", "Survey request failed with code ${response.code}")
                    null
                }
            }
        } catch (e: Exception) {
            Log.w("SurveyRequestUtil", e)
            null
        }
    }
}
