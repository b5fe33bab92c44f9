package com.belravel.nba.mobile.home.cards

import android.content.Context
import com.belravel.common.android.model.DynamicTitleBarData
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.xml.Node
import com.belravel.nba.jazz.R
import com.belravel.nba.mobile.home.sources.Source

/**
 * A cards document: the list's style, the sources its cards draw items from, and the cards.
 */
class CardsListResponse(node: Node) {

    /**
     * The list's own look: title bar colours and visibility, background colour and images.
     */
    class ListStyle(styleNode: Node) {
        private val titlebarBackgroundColor = styleNode.getTextForChild("TitleBarBackgroundColor")
        private val titlebarTextColor = styleNode.getTextForChild("TitleBarTextColor")
        private val backgroundColor = styleNode.getTextForChild("BackgroundColor")
        val showTitlebar: Boolean = !styleNode.hasChildWithName("TitleBarVisible") || styleNode.getBooleanChildWithName("TitleBarVisible")
        val headerImageUrl: String = styleNode.getTextForChild("HeaderImage")
        val backgroundImageUrl: String = styleNode.getTextForChild("BackgroundImage")

        fun getTitlebarBackgroundColor(context: Context): Int = UiUtils.colorFromHex(context, titlebarBackgroundColor, R.color.team_primary)

        fun getTitlebarTextColor(context: Context): Int = UiUtils.colorFromHex(context, titlebarTextColor, android.R.color.white)

        fun getBackgroundColor(context: Context): Int = UiUtils.colorFromHex(context, backgroundColor, R.color.cards_list_background_color)
    }

    val style = ListStyle(node.getChildWithName("Style"))

    val dynamicTitleBarData: DynamicTitleBarData? = node.getChildWithName("Style").let {
        if (it.hasChildWithName("TitleBarLeftLocationType") || it.hasChildWithName("TitleBarMidLocationType") || it.hasChildWithName("TitleBarRightLocationType")) DynamicTitleBarData(it) else null
    }

    val sources: MutableList<Source> = node.getChildWithName("Sources").getChildrenWithName("Source").map { Source(it) }.toMutableList()

    val cards: List<Card> = Card.nodeToCardList(node)
}
