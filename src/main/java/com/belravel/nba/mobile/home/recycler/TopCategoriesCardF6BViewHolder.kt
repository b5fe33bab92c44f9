/*
 * Renders a top-categories card inside a recycled view holder. bind asks the loader to fetch
 * category data when the card has none; otherwise it draws one tappable row per category, then an
 * edit button. The rows come from the helper's cached user selection, or from 5 defaults when that
 * cache is empty. Tapping a category reports analytics and resolves its URL. Tapping edit reports
 * analytics and either opens the edit popup at once, or starts a login and opens the popup when a
 * YCLoginCompleteEvent arrives on RxBus. The subscription holds that one-shot login listener and
 * is cleared before registering, after it fires and on detach.
 */
package com.belravel.nba.mobile.home.recycler

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat

import com.squareup.picasso.Picasso
import com.belravel.common.android.bus.events.YCLoginCompleteEvent
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.RxBus
import com.belravel.nba.jazz.R
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.data.TopCategoriesCardItem
import com.belravel.nba.mobile.home.data.TopCategoriesCardItems
import com.belravel.nba.mobile.home.recycler.utils.TopCategoriesCardOperationsHelper
import com.belravel.nba.mobile.util.config.Config
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

import rx.subscriptions.CompositeSubscription

class TopCategoriesCardF6BViewHolder(
    itemView: View,
    private val loader: RecyclerViewDataLoader?,
    private val editPopup: RedesignCardsListPopup?
) :
    BaseViewHolder(itemView) {

    /**
     * Holds the list drawn in the last bind; it is passed to the edit popup as the current
     * selection.
     */
    private var currentSelectedCategories = ArrayList<TopCategoriesCardItem>()
    /**
     * Supplies the cached user selection, the default picks and the once-only "defaults reported"
     * flag.
     */
    private val categoriesSelectionHelper = TopCategoriesCardOperationsHelper(context)
    private val subscription = CompositeSubscription()

    /**
     * The style is applied before the data check, so the card is styled even while its data is
     * still loading.
     */
    override fun bind(card: ShadowCard) {
        val style = card.getStyle()
        updateStyling(style)
        // With no data, only the load request for this adapter position is made and no rows are
        // drawn in this pass.
        if(Card.getTopCategoriesCardItems(card) == null) {
            card.let {
                loader?.loadDataFor(
                    it,
                    adapterPosition
                )
            }
        }
        else {
            Card.getTopCategoriesCardItems(card)?.let {
                bindTopCategoriesCardData(
                    it, card
                )
            }
        }
    }

    fun bindTopCategoriesCardData(
        categoryData: TopCategoriesCardItems,
        card: ShadowCard
    ) {

        overrideAnalyticsTypeMinor (
            cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinorForTopCategoryCardImp(
                card.analyticsId
            )
        )
        // Rows are appended with addView, so without clearing, a recycled holder would stack the
        // previous card's rows above the new ones.
        container?.removeAllViews()
        // Example: with an empty cache and 8 categories, the helper is asked for 5 defaults. It is
        // called twice, once to draw rows and once for the value kept in
        // currentSelectedCategories.
        currentSelectedCategories =
            if (categoriesSelectionHelper.cachedUserSelectedCategories.size > 0) {
                                categoriesSelectionHelper.cachedUserSelectedCategories.forEach {
                    addCategoryItem(
                        it,
                        card
                    )
                }
                categoriesSelectionHelper.cachedUserSelectedCategories
            }
            else {
                categoriesSelectionHelper.getDefaultNCategories(categoryData.categories, 5)
                    .forEach {
                        addCategoryItem(
                            it,
                            card
                        )
                    }
                categoriesSelectionHelper.getDefaultNCategories(categoryData.categories, 5)
            }

        // The selection is reported only while the helper's flag is unset; setting it afterwards
        // makes later binds skip the report.
        if (!categoriesSelectionHelper.defaultCategoriesReported()) {
            cardView.redesignAnalyticsReporter.reportCurrSelectedCategories(
                currentSelectedCategories,
                Config.APP_ID
            )
            categoriesSelectionHelper.setDefaultCategoriesReported(true)
        }

        // The edit item is inflated without attaching and added at the end, so it always follows
        // the category rows.
        val item = inflater.inflate(
            R.layout.card_top_categories_edit_menu_item,
            container,
            false
        ) as ConstraintLayout

        val title = item.findViewById<TextView>(com.belravel.nba.mobileapp.R.id.card_top_5_edit_item_text)
        val subTitle = item.findViewById<TextView>(com.belravel.nba.mobileapp.R.id.card_top_5_edit_item_title)
        val clickableAreaContainer = item.findViewById<RelativeLayout>(com.belravel.nba.mobileapp.R.id.card_top_5_edit_item_container)

        // This uses the same styled-rectangle arguments (secondary tint, border color, 1, 50) that
        // category icons use.
        clickableAreaContainer.background = getStyledRectangleDrawable(
            GradientDrawable(),
            card.style.getCardSecondaryTintColor(context),
            card.style.getCardBorderColor(context),
            1,
            50
        )

        title.setTextColor(card.style.getCardPrimaryTintColor(context))
        subTitle.setTextColor(card.style.getCardSecondaryTintColor(context))
        clickableAreaContainer.setOnClickListener {
            cardView.redesignAnalyticsReporter.reportCardClickEvent(
                cardView.major,
                cardView.minor,
                cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinorForTopCategoryCardClick(
                    card.analyticsId,
                    "EDIT"
                ),
                Config.APP_ID
            )
            // authFeatureID stays empty unless the card's parameters carry a non-empty value.
            var authFeatureID = ""
            if (card.parameters != null && !card.parameters?.authFeatureID.isNullOrEmpty()) {
                authFeatureID = card.parameters?.authFeatureID ?: ""

            }
            // The popup opens directly when the ID is empty, is not an SSO feature, or is already
            // authenticated. Only a non-empty, unauthenticated SSO ID takes the login path below.
            if (authFeatureID.isEmpty() || !BelravelAccountManager.isSSOFeature(
                    authFeatureID
                ) || (authFeatureID.isNotEmpty() && BelravelAccountManager.isFeatureAuthenticated(
                    authFeatureID
                ))
            ) {
                editPopup?.showEditCategoriesPopup(
                    categoryData.categories,
                    currentSelectedCategories,
                    card.style.getCardBorderColor(context),
                    card.style.getCardBGColor(context),
                    card.style.getCardPrimaryTintColor(context),
                    card.style.getCardPrimaryTextColor(context),
                    card.style.getCardSecondaryTextColor(context),
                    card.style.getCardSecondaryTintColor(context),
                    card.style.getCardTertiaryTintColor(context),
                    card.style.getCardTertiaryTextColor(context),
                    adapterPosition,
                    true
                )
            }
            else {
                // Clearing first keeps at most one login listener registered, even after repeated
                // taps.
                subscription.clear()
                // The listener is registered before the login screen starts, so a completion event
                // sent when login finishes can be caught.
                handleUserSSOLoginEvent(
                    allCategories = categoryData.categories,
                    selectedCategories = currentSelectedCategories,
                    style = card.style
                )
                BelravelAccountManager.initLandingPage(
                    context,
                    authFeatureID,
                    null,
                    false
                ).run { context.startActivity(this) }
                BelravelAccountManager.getYinzId()
            }
        }
        container?.addView(item)
    }

    /**
     * Each row shows the title in the secondary tint color. An icon is shown only for a non-blank
     * URL, which is trimmed before loading, then tinted with the primary text color and given a
     * rounded background.
     */
    private fun addCategoryItem(item: TopCategoriesCardItem, card: ShadowCard) {
        val view = inflater.inflate(R.layout.card_f6_category_item, container, false) as ConstraintLayout

        val image = view.findViewById<ImageView>(com.belravel.nba.mobileapp.R.id.card_top_5_menu_item_icon)
        val text = view.findViewById<TextView>(com.belravel.nba.mobileapp.R.id.card_top_5_menu_item_name)
        text.text = item.title
        text.setTextColor(card.style.getCardSecondaryTintColor(context))
        item.imageURL?.let {
            if(it.isNotBlank()) {
                Picasso.get().load(
                    it.trim()
                ).into(image)
                ImageViewCompat.setImageTintList(image, ColorStateList.valueOf(card.style.getCardPrimaryTextColor(context)))
                image.background = getStyledRectangleDrawable(
                    GradientDrawable(),
                    card.style.getCardSecondaryTintColor(context),
                    card.style.getCardBorderColor(context),
                    1,
                    50
                )
            }
        }
        // A null or empty URL makes the tap do nothing, and no analytics are reported for it.
        view.setOnClickListener {
            item.url?.let {
                if(!TextUtils.isEmpty(it)) {
                    cardView.redesignAnalyticsReporter.reportCardClickEvent(
                        cardView.major,
                        cardView.minor,
                        cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinorForTopCategoryCardClick(
                            card.analyticsId,
                            item.title
                        ),
                        Config.APP_ID
                    )
                    YCUrlResolver.get()?.resolveUrl(it, context)
                }
            }
        }

        container?.addView(view)
    }

    /**
     * The lambda captures the lists and style from the edit tap. adapterPosition is read only when
     * the event arrives, and clearing the subscription after the popup shows makes the listener
     * fire once.
     */
    private fun handleUserSSOLoginEvent(allCategories: ArrayList<TopCategoriesCardItem>, selectedCategories: ArrayList<TopCategoriesCardItem>, style: Style) {
        subscription.add(RxBus.getInstance().register(YCLoginCompleteEvent::class.java, { loginEvent ->
            try {
                editPopup?.showEditCategoriesPopup(
                    allCategories,
                    selectedCategories,
                    style.getCardBorderColor(context),
                    style.getCardBGColor(context),
                    style.getCardPrimaryTintColor(context),
                    style.getCardPrimaryTextColor(context),
                    style.getCardSecondaryTextColor(context),
                    style.getCardSecondaryTintColor(context),
                    style.getCardTertiaryTintColor(context),
                    style.getCardTertiaryTextColor(context),
                    adapterPosition,
                    true
                )
                subscription.clear()
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
        }))
    }
    /**
     * Dropping the pending login listener on detach means a login finished after the card scrolls
     * away does not open the popup.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        subscription.clear()
    }

    /**
     * The corner radius is given in dp and converted to pixels. The container's fill and border
     * both use cardBGColor, so its outline matches its fill.
     */
    override fun updateBackgroundAndBorderColor(
        cardBGColor: Int,
        cardBorderColor: Int,
        borderRadius: Int
    ) {
        (itemView as CardView).radius = UiUtils.dpToPixels(borderRadius).toFloat()

        container?.background = getStyledRectangleDrawable(
            GradientDrawable(),
            cardBGColor,
            cardBGColor,
            1,
            borderRadius
        )
    }
}
