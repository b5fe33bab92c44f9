/*
 * Stores everything one survey choice row needs and, on click, passes all of it plus the clicked
 * view to the static CardSurveyG35ViewHolder.onChoiceClick, so this class holds no logic of its
 * own. The constructor stores the references it is given without copying them, so changes
 * onChoiceClick makes to the answers map or rows list are seen by every holder of those same
 * objects.
 */
package com.belravel.nba.mobile.home.recycler.authgatedviewholders;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.belravel.nba.mobile.home.cards.Style;
import com.belravel.nba.mobile.survey.model.feedback.Feedback;
import com.belravel.nba.mobile.survey.model.feedback.FeedbackChoice;

import java.util.List;
import java.util.Map;

public final class CardSurveyG35ClickListener implements View.OnClickListener {
    /**
     * Raw Map and List types; the element types are whatever onChoiceClick works with.
     */
    public final Map answers;
    public final View row;
    public final Style style;
    public final CardSurveyG35ViewHolder viewHolder;
    public final TextView text;
    public final TextView mark;
    public final FeedbackChoice feedbackChoice;
    public final Guideline guideline;
    public final View bar;
    public final List rows;
    public final Feedback feedback;

    public CardSurveyG35ClickListener(Map answers, View row, Style style, CardSurveyG35ViewHolder cardSurveyG35ViewHolder, TextView text, TextView mark, FeedbackChoice feedbackChoice, Guideline guideline, View bar, List rows, Feedback feedback) {
        this.answers = answers;
        this.row = row;
        this.style = style;
        this.viewHolder = cardSurveyG35ViewHolder;
        this.text = text;
        this.mark = mark;
        this.feedbackChoice = feedbackChoice;
        this.guideline = guideline;
        this.bar = bar;
        this.rows = rows;
        this.feedback = feedback;
    }

    @Override
    public final void onClick(View view) {
        // The argument order must match onChoiceClick's parameters, with the clicked view added
        // last.
        CardSurveyG35ViewHolder.onChoiceClick(this.answers, this.row, this.style, this.viewHolder, this.text, this.mark, this.feedbackChoice, this.guideline, this.bar, this.rows, this.feedback, view);
    }
}
