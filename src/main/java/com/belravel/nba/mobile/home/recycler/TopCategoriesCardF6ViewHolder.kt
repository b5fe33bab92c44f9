/*
 * Shows a home-screen card with the user's chosen categories as tappable tiles, followed by an
 * edit tile. bind either asks the loader for missing card data or builds the tiles from it,
 * choosing the helper's cached selection or, if that is empty, five defaults taken from the full
 * category list. Tapping the edit tile opens the edit popup directly, or, for an unauthenticated
 * SSO feature, launches login and waits for a login-complete event on RxBus before opening the
 * popup. The shared CompositeSubscription holds at most that one pending login listener and is
 * cleared after the popup shows and on detach.
 */
package com.belravel.nba.mobile.home.recycler

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat

import com.squareup.picasso.Picasso
import com.belravel.common.android.bus.events.YCLoginCompleteEvent
import com.belravel.common.android.ui.getStyledRectangleDrawable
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

/*
The F6 version of top category card.
The selected category items are shown, followed by the edit menu item.
 */
class TopCategoriesCardF6ViewHolder(itemView: View,
                                    private val loader: RecyclerViewDataLoader?,
                                    private val editPopup: RedesignCardsListPopup?) : BaseViewHolder(itemView){

    /**
     * Click handlers read this field when tapped rather than when built, so the edit popup always
     * gets the list from the latest bind.
     */
    private var currentSelectedCategories = ArrayList<TopCategoriesCardItem>()
    /**
     * Holds the cached user selection and the flag that tells whether the current selection has
     * already been reported to analytics.
     */
    private val categoriesSelectionHelper = TopCategoriesCardOperationsHelper(context)
    /**
     * Holds the pending RxBus registration for login completion.
     */
    private val subscription = CompositeSubscription()

    override fun bind(item: ShadowCard) {

        updateStyling(item.style)

        // With no data yet, bind adds no views and leaves the container as it is; the loader is
        // given this card and its adapter position.
        if(Card.getTopCategoriesCardItems(item) == null){
            loader?.loadDataFor(item, adapterPosition)
        }else{
            Card.getTopCategoriesCardItems(item)?.let { topCategoriesCardItems ->
                bindTopCategoriesCardData(topCategoriesCardItems, item)
            }
        }
    }

    fun bindTopCategoriesCardData(categoryData: TopCategoriesCardItems, item: ShadowCard) {
        // The analytics minor type is built from the card's analytics id before any tiles are
        // added.
        overrideAnalyticsTypeMinor(cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinorForTopCategoryCardImp(item.getAnalyticsId()))
        // remove all views before adding because views are getting recycled and getting added to need RecyclerView.
        container?.removeAllViews()

        // only show the selected categories in the card
        if(categoriesSelectionHelper.getCachedUserSelectedCategories().size > 0){
            // A cached selection of 3 items gives 3 tiles plus the edit tile, so 4 children in the
            // container.
            categoriesSelectionHelper.getCachedUserSelectedCategories().forEach {
                // inflating the layout for individual category
                addCategoryItem(it, item)
            }
            // The helper is queried again here, so the stored list is the one the edit popup will
            // receive.
            currentSelectedCategories = categoriesSelectionHelper.getCachedUserSelectedCategories()
        }else{
            // inflating the layout for individual category
            categoriesSelectionHelper.getDefaultNCategories(categoryData.categories, 5).forEach {
                addCategoryItem(it, item)
            }
            currentSelectedCategories = categoriesSelectionHelper.getDefaultNCategories(categoryData.categories, 5)
        }

        // The selection is reported only while the helper's flag is unset, whether it came from
        // the cache or the defaults; setting the flag stops repeat reports on later binds.
        if(!categoriesSelectionHelper.defaultCategoriesReported()){
            cardView.redesignAnalyticsReporter.reportCurrSelectedCategories(currentSelectedCategories, Config.APP_ID)
            // debounce the default reporting here
            categoriesSelectionHelper.setDefaultCategoriesReported(true)
        }

        // inflating layout for the edit menu item
        val editMenuLayout = inflater.inflate(R.layout.card_top_categories_edit_menu_item, container, false) as ConstraintLayout
        val editMenuItemTextView = editMenuLayout.findViewById<TextView>(com.belravel.nba.mobileapp.R.id.card_top_5_edit_item_text)
        val editMenuItemTitleTextView = editMenuLayout.findViewById<TextView>(com.belravel.nba.mobileapp.R.id.card_top_5_edit_item_title)
        val editMenuItemContainer = editMenuLayout.findViewById<RelativeLayout>(com.belravel.nba.mobileapp.R.id.card_top_5_edit_item_container)
        // The edit tile uses the same background and border colours as the category icons, so it
        // matches them.
        editMenuItemContainer.background = GradientDrawable().getStyledRectangleDrawable(item.style.getCardBGColor(context), item.style.getCardBorderColor(context),1, 50)
        editMenuItemTextView.setTextColor(item.style.getCardPrimaryTintColor(context))
        editMenuItemTitleTextView.setTextColor(item.style.getCardPrimaryTextColor(context))
        // Each tap first reports an "EDIT" click and then decides between the login path and the
        // popup.
        editMenuItemContainer.setOnClickListener {
            cardView.redesignAnalyticsReporter.reportCardClickEvent(cardView.major, cardView.minor, cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinorForTopCategoryCardClick(item.getAnalyticsId(), "EDIT"), Config.APP_ID)
            // Resolves to an empty string when the card has no parameters or no auth feature ID,
            // which sends the tap straight to the popup.
            val authFeatureID: String = if(item.parameters != null && !item.parameters.authFeatureID.isNullOrEmpty()) item.parameters.authFeatureID else ""
            // check if user is anonymous or not
            if(authFeatureID.isNotEmpty() && BelravelAccountManager.isSSOFeature(authFeatureID) && (authFeatureID.isEmpty() || !BelravelAccountManager.isFeatureAuthenticated(authFeatureID))){
                // Clearing first keeps at most one login listener alive after repeated taps, and
                // registering before launching the landing page means the completion event can't
                // arrive before anything is listening.
                subscription.clear()
                handleUserSSOLoginEvent(categoryData.categories, currentSelectedCategories, item.style)
                context.startActivity(BelravelAccountManager.initLandingPage(context, authFeatureID, null, false))
                BelravelAccountManager.getYinzId()
            }else{
                // showing edit popup
                editPopup?.showEditCategoriesPopup(categoryData.categories, currentSelectedCategories, item.style.getCardBorderColor(context), item.style.getCardBGColor(context), item.style.getCardPrimaryTintColor(context),item.style.getCardPrimaryTextColor(context), item.style.getCardSecondaryTextColor(context), item.style.getCardSecondaryTintColor(context), item.style.getCardTertiaryTintColor(context), item.style.getCardTertiaryTextColor(context),adapterPosition, false)
            }
        }

        // adding the edit menu item to the container
        container?.addView(editMenuLayout)
    }

    private fun addCategoryItem(categoryItem: TopCategoriesCardItem, item: ShadowCard) {
        // Each tile is inflated without attaching and added to the container at the end, so tiles
        // keep the order of the list passed in.
        val categoryItemLayout = inflater.inflate(R.layout.card_f6_category_item, container, false) as ConstraintLayout
        val imageView = categoryItemLayout.findViewById<ImageView>(com.belravel.nba.mobileapp.R.id.card_top_5_menu_item_icon)
        val textView = categoryItemLayout.findViewById<TextView>(com.belravel.nba.mobileapp.R.id.card_top_5_menu_item_name)
        // updating views based on the data from cloud
        textView.text = categoryItem.title
        textView.setTextColor(item.style.getCardPrimaryTextColor(context))
        // With a null or blank URL the icon keeps its layout default and gets no tint or styled
        // background.
        if(!categoryItem.imageURL.isNullOrBlank()){
            // Picasso loads asynchronously, so the icon may appear after the card is already on
            // screen; the URL is trimmed first.
            Picasso.get()
                .load(categoryItem.imageURL.trim())
                .into(imageView)
            // tinting the drawable
            ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(item.style.getCardPrimaryTextColor(context)))
            imageView.background = GradientDrawable().getStyledRectangleDrawable(item.style.getCardBGColor(context), item.style.getCardBorderColor(context),1, 50)
        }
        categoryItemLayout.setOnClickListener {
            // A tile with an empty URL can still be tapped but does nothing, and no click is
            // reported.
            if(!TextUtils.isEmpty(categoryItem.url)){
                cardView.redesignAnalyticsReporter.reportCardClickEvent(cardView.major, cardView.minor, cardView.redesignAnalyticsReporter.buildAnalyticsTypeMinorForTopCategoryCardClick(item.getAnalyticsId(), categoryItem.title), Config.APP_ID)
                YCUrlResolver.get()?.resolveUrl(categoryItem.url, context)
            }
        }
        // adding layout to the container
        container?.addView(categoryItemLayout)
    }

    /**
     * The category lists and style are the ones current at tap time, so the popup reflects the
     * card as it was when the user left for login.
     */
    private fun handleUserSSOLoginEvent(
        allCategories: ArrayList<TopCategoriesCardItem>,
        currentSelectedCategories: ArrayList<TopCategoriesCardItem>,
        style: Style
    ) {
        subscription.add(
            RxBus.getInstance().register(YCLoginCompleteEvent::class.java) {
                try {
                    // Runs when the login-complete event is posted and opens the same popup the
                    // edit tile would open for a signed-in user.
                    editPopup?.showEditCategoriesPopup(
                        allCategories,
                        currentSelectedCategories,
                        style.getCardBorderColor(context),
                        style.getCardBGColor(context),
                        style.getCardPrimaryTintColor(context),
                        style.getCardPrimaryTextColor(context),
                        style.getCardSecondaryTextColor(context),
                        style.getCardSecondaryTintColor(context),
                        style.getCardTertiaryTintColor(context),
                        style.getCardTertiaryTextColor(context),
                        adapterPosition, false
                    )
                    // Clearing after the popup shows makes it open once per login flow, not on
                    // every later login event.
                    subscription.clear()
                }catch (e: Exception){
                    // Errors from showing the popup are printed and swallowed so they don't
                    // propagate into the RxBus delivery.
                    e.printStackTrace()
                }
            }
        )
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the listener on detach stops a login finishing later from opening a popup for a
        // card that is no longer shown.
        subscription.clear()
    }

}
