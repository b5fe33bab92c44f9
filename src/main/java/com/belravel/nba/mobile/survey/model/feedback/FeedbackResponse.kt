package com.belravel.nba.mobile.survey.model.feedback

import com.google.gson.annotations.SerializedName

/**
 * The survey server's answer: the surveys (feedback questions) to show.
 */
data class FeedbackResponse(
    @SerializedName("feedback") val feedback: List<Feedback> = emptyList()
)
