package com.belravel.nba.mobile.home.recycler.authgatedviewholders

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import com.belravel.nba.jazz.R
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.survey.model.feedback.Feedback
import com.belravel.nba.mobile.survey.model.feedback.FeedbackChoice

/**
 * The G35 survey card: the question of the card's survey (loaded from its path when the card has
 * none yet) over one row per choice. Tapping a row makes it the answer: its bar fills the row in
 * the card's tint and it is marked; the other rows are cleared. Answers are kept by survey id, so
 * a card bound again shows its answer.
 */
class CardSurveyG35ViewHolder(itemView: View, private val loader: RecyclerViewDataLoader?) : BaseViewHolder(itemView) {

    private val question: TextView = itemView.findViewById(R.id.survey_question)

    override fun bind(card: ShadowCard) {
        updateStyling(card.style)
        val feedback = Card.getSurveyItem(card)
        if (feedback == null) {
            loader?.loadDataFor(card, adapterPosition)
            return
        }
        question.text = feedback.question
        question.setTextColor(card.style.getCardPrimaryTextColor(context))
        val frame = container ?: return
        frame.removeAllViews()
        val rows = ArrayList<View>()
        for (choice in feedback.choices) {
            val row = inflater.inflate(R.layout.card_survey_g35_choice, frame, false)
            val text = row.findViewById<TextView>(R.id.survey_choice_text)
            val mark = row.findViewById<TextView>(R.id.survey_choice_mark)
            val guideline = row.findViewById<Guideline>(R.id.survey_choice_guideline)
            val bar = row.findViewById<View>(R.id.survey_choice_bar)
            text.text = choice.text
            showChoice(card.style, row, text, mark, guideline, bar, choice.id == answers[feedback.id])
            row.setOnClickListener(CardSurveyG35ClickListener(answers, row, card.style, this, text, mark, choice, guideline, bar, rows, feedback))
            rows.add(row)
            frame.addView(row)
        }
    }

    private fun showChoice(style: Style, row: View, text: TextView, mark: TextView, guideline: Guideline, bar: View, chosen: Boolean) {
        row.isSelected = chosen
        guideline.setGuidelinePercent(if (chosen) 1f else 0f)
        bar.visibility = if (chosen) View.VISIBLE else View.GONE
        bar.setBackgroundColor(style.getCardPrimaryTintColor(context))
        text.setTextColor(if (chosen) style.getCardPrimaryTintTextColor(context) else style.getCardPrimaryTextColor(context))
        mark.setTextColor(style.getCardPrimaryTintTextColor(context))
        mark.visibility = if (chosen) View.VISIBLE else View.GONE
    }

    companion object {
        /** The chosen choice id of each survey id. */
        private val answers = HashMap<String?, String?>()

        @JvmStatic
        fun onChoiceClick(answers: MutableMap<String?, String?>, row: View, style: Style, holder: CardSurveyG35ViewHolder,
                          text: TextView, mark: TextView, choice: FeedbackChoice, guideline: Guideline, bar: View,
                          rows: List<View>, feedback: Feedback, clicked: View) {
            answers[feedback.id] = choice.id
            for (other in rows) {
                if (other !== row) {
                    holder.showChoice(style, other, other.findViewById(R.id.survey_choice_text), other.findViewById(R.id.survey_choice_mark),
                        other.findViewById(R.id.survey_choice_guideline), other.findViewById(R.id.survey_choice_bar), false)
                }
            }
            holder.showChoice(style, row, text, mark, guideline, bar, true)
        }
    }
}
