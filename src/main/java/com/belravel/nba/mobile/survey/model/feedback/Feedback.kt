package com.belravel.nba.mobile.survey.model.feedback

import com.google.gson.annotations.SerializedName

/**
 * One survey question and the choices the user can answer it with.
 */
data class Feedback(
    @SerializedName("id") val id: String? = null,
    @SerializedName("question") val question: String? = null,
    @SerializedName("choices") val choices: List<FeedbackChoice> = emptyList()
)
