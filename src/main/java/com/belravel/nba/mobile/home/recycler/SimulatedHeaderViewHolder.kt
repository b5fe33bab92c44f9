/*
 * Binds a Card.Header and its Style onto a shared header row. It fills the title, link label and
 * subtitle, loads an optional icon, and hides any part whose string is empty. It also wires the
 * link to the URL resolver and sets the row's content description. bind is the only entry point:
 * it sets content and visibility first and then applies the style's text colors through
 * applyStyling.
 */
package com.belravel.nba.mobile.home.recycler

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobileapp.R

/**
 * This class attempts to simulate a header row that is usually shared across
 * many card styles.
 *
 */
class SimulatedHeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(header: Card.Header, style: Style) {
        val context = itemView.context

        // An empty icon URL skips the Picasso load, and the visibility step below hides the image
        // view instead.
        if (header.iconUrl.isNotEmpty()) {
            Picasso.get()
                .load(header.iconUrl)
                .into(itemView.findViewById<ImageView>(R.id.rightImage))
        }
        itemView.findViewById<TextView>(R.id.title).text = header.title
        itemView.findViewById<TextView>(R.id.link).text = header.link.label
        itemView.findViewById<TextView>(R.id.subtitle).text = header.description

        // The listener captures the header's URL and the context from this bind; if
        // YCUrlResolver.get() returns null, the safe call makes the tap do nothing.
        itemView.findViewById<TextView>(R.id.link).setOnClickListener {
            YCUrlResolver.get()?.resolveUrl(header.link.url, context)
        }

        // Visibility follows the same strings just shown, so a header with an empty description
        // collapses its subtitle row.
        itemView.findViewById<TextView>(R.id.title).adjustVisibility(header.title)
        itemView.findViewById<TextView>(R.id.link).adjustVisibility(header.link.label)
        itemView.findViewById<TextView>(R.id.subtitle).adjustVisibility(header.description)
        itemView.findViewById<ImageView>(R.id.rightImage).adjustVisibility(header.iconUrl)

        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the header's
        // internalName.
        if (TextUtils.isEmpty(style.accessibilityText)) {
            itemView.contentDescription = header.internalName
        } else {
            itemView.contentDescription = style.accessibilityText
        }

        applyStyling(style)
    }

    private fun applyStyling(style: Style) {
        itemView.findViewById<TextView>(R.id.title).setTextColor(
            style.getCardHeaderTextColor(
                this.itemView.context
            )
        )
        itemView.findViewById<TextView>(R.id.link).setTextColor(
            style.getCardTertiaryTextColor(
                itemView.context
            )
        )
    }

    /**
     * This extension lets text and image views share one rule: an empty value gives GONE, which
     * takes no layout space, and anything else, even " ", gives VISIBLE.
     */
    private fun View.adjustVisibility(value: String) {
        visibility = if (value.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }
}
