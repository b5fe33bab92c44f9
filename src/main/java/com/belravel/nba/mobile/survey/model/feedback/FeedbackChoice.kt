package com.belravel.nba.mobile.survey.model.feedback

import com.google.gson.annotations.SerializedName

/**
 * One answer of a survey question.
 */
data class FeedbackChoice(
    @SerializedName("id") val id: String? = null,
    @SerializedName("text") val text: String? = null
)
