package com.belravel.nba.mobile.home.recycler.authgatedviewholders;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.belravel.nba.mobile.home.cards.Style;
import com.belravel.nba.mobile.survey.model.feedback.Feedback;
import com.belravel.nba.mobile.survey.model.feedback.FeedbackChoice;

import java.util.List;
import java.util.Map;

/**
 * Holds everything a choice click needs and forwards it to the static
 * CardSurveyG35ViewHolder.onChoiceClick, with the clicked view passed last.
 */
public final class CardSurveyG35ClickListener implements View.OnClickListener {
    public final Map map;
    public final View firstView;
    public final Style style;
    public final CardSurveyG35ViewHolder viewHolder;
    public final TextView textView;
    public final TextView textView2;
    public final FeedbackChoice feedbackChoice;
    public final Guideline guideline;
    public final View secondView;
    public final List list;
    public final Feedback feedback;

    /**
     * All values are captured when the listener is made, so a click uses the state from that time
     * even if the holder is later rebound.
     */
    public CardSurveyG35ClickListener(Map map, View view, Style style, CardSurveyG35ViewHolder cardSurveyG35ViewHolder, TextView textView, TextView textView2, FeedbackChoice feedbackChoice, Guideline guideline, View view2, List list, Feedback feedback) {
        this.map = map;
        this.firstView = view;
        this.style = style;
        this.viewHolder = cardSurveyG35ViewHolder;
        this.textView = textView;
        this.textView2 = textView2;
        this.feedbackChoice = feedbackChoice;
        this.guideline = guideline;
        this.secondView = view2;
        this.list = list;
        this.feedback = feedback;
    }

    @Override
    public final void onClick(View view) {
        // The argument order must match onChoiceClick exactly; several arguments share a type (two
        // TextViews, two Views), so a swap would still compile.
        CardSurveyG35ViewHolder.onChoiceClick(this.map, this.firstView, this.style, this.viewHolder, this.textView, this.textView2, this.feedbackChoice, this.guideline, this.secondView, this.list, this.feedback, view);
    }
}
