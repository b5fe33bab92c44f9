/*
 * Shows a framed dialog where the user picks up to five categories for a card. The category list,
 * palette and card position come from arguments built by newInstance. onCreate takes the starting
 * selection from the helper's cache, or a default set of five when the cache is empty, and mirrors
 * it into a map. onCreateView inflates the layout and keeps its views. onViewCreated draws the
 * grid, toggles entries in that map on tap, and on accept or reset writes the result back through
 * the helper and reporter, then posts a CardRefreshEvent for cardPosition.
 */
package com.belravel.nba.mobile.home.recycler.fragment

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.DialogFragment
import com.squareup.picasso.Picasso
import com.belravel.common.android.bus.events.CardRefreshEvent
import com.belravel.common.android.ui.getStyledRectangleDrawable
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.nba.jazz.R
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsManager
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsReporter
import com.belravel.nba.mobile.home.data.TopCategoriesCardItem
import com.belravel.nba.mobile.home.recycler.utils.TopCategoriesCardOperationsHelper
import com.belravel.nba.mobile.util.config.Config

class TopCategoriesDialogFragment : DialogFragment() {

    companion object {

        /**
         * Packs every argument into the fragment's Bundle so that the values come back when the
         * system recreates the fragment; onCreate reads them back under the same keys.
         */
        @JvmStatic
        fun newInstance(
            allCategories: ArrayList<TopCategoriesCardItem>,
            currentSelectedCategories: ArrayList<TopCategoriesCardItem>,
            borderColor: Int,
            backgroundColor: Int,
            tintColor: Int,
            primaryTextColor: Int,
            secondaryTextColor: Int,
            secondaryTintColor: Int,
            tertiaryTintColor: Int,
            tertiaryTextColor: Int,
            cardPosition: Int
        ): TopCategoriesDialogFragment {
            return TopCategoriesDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(KEY_ALL_CATEGORIES, allCategories)
                    putParcelableArrayList(KEY_CURRENT_SELECTED_CATEGORIES, currentSelectedCategories)
                    putInt(KEY_BG_COLOR, backgroundColor)
                    putInt(KEY_BORDER_COLOR, borderColor)
                    putInt(KEY_TINT_COLOR, tintColor)
                    putInt(KEY_PRIMARY_TEXT_COLOR, primaryTextColor)
                    putInt(KEY_SECONDARY_TEXT_COLOR, secondaryTextColor)
                    putInt(KEY_SECONDARY_TINT_COLOR, secondaryTintColor)
                    putInt(KEY_TERTIARY_TINT_COLOR, tertiaryTintColor)
                    putInt(KEY_CARD_POSITION, cardPosition)
                    putInt(KEY_TERTIARY_TEXT_COLOR, tertiaryTextColor)
                }
            }
        }

        /**
         * Bundle keys shared by newInstance and onCreate; a key changed in one place but not the
         * other reads back as null for lists or 0 for colours.
         */
        private const val KEY_ALL_CATEGORIES = "all categories"
        private const val KEY_CURRENT_SELECTED_CATEGORIES = "currently selected categories"
        private const val KEY_BORDER_COLOR : String = "border_color"
        private const val KEY_BG_COLOR : String = "BG_color"
        private const val KEY_TINT_COLOR : String = "tint_color"
        private const val KEY_PRIMARY_TEXT_COLOR : String = "primary_text_color"
        private const val KEY_SECONDARY_TEXT_COLOR : String = "secondary_text_color"
        private const val KEY_TERTIARY_TEXT_COLOR = "tertiary_text_color"
        private const val KEY_SECONDARY_TINT_COLOR : String = "secondary_tint_color"
        private const val KEY_TERTIARY_TINT_COLOR : String = "tertiary_tint_color"
        private const val KEY_CARD_POSITION : String = "card position"
        private const val TAG : String = "Top Categories popup"

    }

    /**
     * Colours and the card position stay 0 until onCreate copies them from the arguments.
     */
    private var borderColor : Int = 0
    private var BGColor : Int = 0
    private var tintColor : Int = 0
    private var primaryTextColor : Int = 0
    private var secondaryTextColor : Int = 0
    private var secondaryTintColor : Int = 0
    private var tertiaryTintColor : Int = 0
    private var cardPosition : Int = 0

    private var tertiaryTextColor : Int = 0
    /**
     * The selection as it stood when the dialog opened; the accept button compares the edited map
     * against it to decide whether anything changed.
     */
    private lateinit var currentSelectedCategories : ArrayList<TopCategoriesCardItem>
    /**
     * Working copy of the selection, read with item.id; taps add and remove entries here, and the
     * buttons read its values.
     */
    private lateinit var currentSelectedCategoriesMap : HashMap<String, TopCategoriesCardItem>
    private lateinit var helper: TopCategoriesCardOperationsHelper

    private lateinit var allCategories : ArrayList<TopCategoriesCardItem>
    private lateinit var reporter: RedesignAnalyticsReporter

    private lateinit var fragmentContainer : ViewGroup
    private lateinit var title : TextView
    private lateinit var categoriesContainer : ViewGroup
    private lateinit var resetButton : ViewGroup
    private lateinit var acceptButton : ViewGroup
    private lateinit var resetButtonText: TextView
    private lateinit var acceptButtonText: TextView
    /**
     * Kept from onCreateView so that onViewCreated can inflate one item layout per category.
     */
    private lateinit var inflater : LayoutInflater


    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are only filled when arguments exist, so the fragment has to come from
        // newInstance; otherwise onViewCreated reads lateinit fields that were never set.
        arguments?.let {
            helper = TopCategoriesCardOperationsHelper(context)
            reporter = RedesignAnalyticsManager
            allCategories = it.getParcelableArrayList<TopCategoriesCardItem>(KEY_ALL_CATEGORIES) as ArrayList<TopCategoriesCardItem>
            borderColor = it.getInt(KEY_BORDER_COLOR)
            BGColor = it.getInt(KEY_BG_COLOR)
            tintColor = it.getInt(KEY_TINT_COLOR)
            primaryTextColor = it.getInt(KEY_PRIMARY_TEXT_COLOR)
            secondaryTextColor = it.getInt(KEY_SECONDARY_TEXT_COLOR)
            tertiaryTextColor = it.getInt(KEY_TERTIARY_TEXT_COLOR)
            secondaryTintColor = it.getInt(KEY_SECONDARY_TINT_COLOR)
            tertiaryTintColor = it.getInt(KEY_TERTIARY_TINT_COLOR)
            cardPosition = it.getInt(KEY_CARD_POSITION)
            // A non-empty cache wins; with an empty cache the dialog opens on the default five
            // drawn from allCategories.
            currentSelectedCategories = if(TopCategoriesCardOperationsHelper(context).cachedUserSelectedCategories.size > 0) {
                DLog.v(TAG, "Cached category selections available for this user")
                TopCategoriesCardOperationsHelper(context).cachedUserSelectedCategories
            }
            else{
                DLog.v(TAG, "Cached category selections not available for this user, showing default categories")
                TopCategoriesCardOperationsHelper(context).getDefaultNCategories(allCategories, 5)
            }
            // Built from the starting list so that onViewCreated can mark selected items and
            // clicks can edit membership without touching currentSelectedCategories.
            currentSelectedCategoriesMap = helper.constructMapFromList(currentSelectedCategories)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Drops the title bar and clears the window background, so the only visible frame is the
        // styled rectangle set in onViewCreated.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setStyle(STYLE_NO_FRAME, android.R.style.Theme);
        val view = inflater.inflate(R.layout.top_categories_dialog_fragment, container, false)
        // Every view lookup is stored here because onViewCreated colours these views and attaches
        // listeners to them.
        fragmentContainer = view.findViewById(R.id.top_categories_dialog_fragment)
        title = view.findViewById(R.id.top_categories_dialog_fragment_header)
        categoriesContainer = view.findViewById(R.id.top_categories_dialog_fragment_categories_container)
        resetButton = view.findViewById(R.id.top_categories_dialog_fragment_default_button)
        acceptButton = view.findViewById(R.id.top_categories_dialog_fragment_accept_button)
        resetButtonText = view.findViewById(R.id.top_categories_dialog_fragment_default_button_text)
        acceptButtonText = view.findViewById(R.id.top_categories_dialog_fragment_accept_button_text)
        this.inflater = inflater
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentContainer.background = GradientDrawable().getStyledRectangleDrawable(BGColor, borderColor, 2, 0)
        title.setTextColor(primaryTextColor)
        // Clears any earlier children so that a second onViewCreated call does not add a second
        // grid.
        categoriesContainer.removeAllViews()
        // Assigned at index 0 before the first addView and replaced every fifth item; for 12
        // categories rows start at indices 0, 5 and 10, giving rows of 5, 5 and 2.
        lateinit var categoryItemsRow : LinearLayout
        allCategories.forEachIndexed { itemIdx, item ->
            // Categories are laid out in horizontal rows of five
            if(itemIdx % 5 == 0) {
                categoryItemsRow = LinearLayout(context)
                categoryItemsRow.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    bottomMargin = UiUtils.dpToPixels(10)
                }
                categoryItemsRow.orientation = LinearLayout.HORIZONTAL
                categoriesContainer.addView(categoryItemsRow)
            }
            // Inflated against categoriesContainer for its layout params but not attached there;
            // the item is added to the current row at the end of the loop.
            val categoryItemLayoutView = inflater.inflate(R.layout.card_f6_category_item, categoriesContainer, false) as ConstraintLayout
            var categoryIcon: ImageView = categoryItemLayoutView.findViewById(R.id.card_top_5_menu_item_icon)
            var categoryName: TextView = categoryItemLayoutView.findViewById(R.id.card_top_5_menu_item_name)
            categoryName.text = item.title
            // Blank or missing URLs skip loading, so the icon keeps whatever the layout supplies;
            // the URL is trimmed before it goes to Picasso.
            if(!item.imageURL.isNullOrBlank()) {
                Picasso.get().load(item.imageURL.trim()).into(categoryIcon)
            }
            // Selected items get tint-coloured text and a tint-filled icon background with the
            // icon tinted in BGColor; unselected items use primaryTextColor and a border-coloured
            // background.
            if(currentSelectedCategoriesMap.containsKey(item.id)){
                categoryName.setTextColor(tintColor)
                ImageViewCompat.setImageTintList(categoryIcon, ColorStateList.valueOf(BGColor))
                categoryIcon.background = GradientDrawable().getStyledRectangleDrawable(tintColor, tintColor, 0, 50)
                categoryItemLayoutView.tag = true
            }
            else {
                categoryName.setTextColor(primaryTextColor)
                ImageViewCompat.setImageTintList(categoryIcon, ColorStateList.valueOf(primaryTextColor))
                categoryIcon.background = GradientDrawable().getStyledRectangleDrawable(borderColor, borderColor, 0, 50)
                categoryItemLayoutView.tag = false
            }

            // The tag holds whether the category is currently selected; at most five can be selected
            categoryItemLayoutView.setOnClickListener {
                // Deselecting is always allowed; it restores the unselected styling and drops the
                // id from the map.
                if(it.tag as Boolean) {
                    categoryName.setTextColor(primaryTextColor)
                    ImageViewCompat.setImageTintList(categoryIcon, ColorStateList.valueOf(primaryTextColor))
                    categoryIcon.background = GradientDrawable().getStyledRectangleDrawable(borderColor, borderColor, 0, 50)
                    it.tag = false
                    currentSelectedCategoriesMap.remove(item.id)
                }
                else{
                    // Once five items are selected, a tap on an unselected item does nothing until
                    // one is deselected; with 5 selected, tapping a sixth leaves the tag false and
                    // the map unchanged.
                    if(currentSelectedCategoriesMap.size < 5){
                        categoryName.setTextColor(tintColor)
                        ImageViewCompat.setImageTintList(categoryIcon, ColorStateList.valueOf(BGColor))
                        categoryIcon.background = GradientDrawable().getStyledRectangleDrawable(tintColor, tintColor, 0, 50)
                        it.tag = true
                        currentSelectedCategoriesMap.put(item.id, item)
                    }
                }
            }
            categoryItemsRow.addView(categoryItemLayoutView)
        }

        // The accept label uses BGColor because the accept button is filled with tintColor further
        // down.
        resetButtonText.setTextColor(secondaryTextColor)
        acceptButtonText.setTextColor(BGColor)

        acceptButton.setOnClickListener{
            // The ids are compared with helper.areEqual; when they match nothing is reported or
            // cached and the dialog just closes.
            val updatedSelections = ArrayList(currentSelectedCategoriesMap.values)
            if(!helper.areEqual(currentSelectedCategories, updatedSelections, { first: TopCategoriesCardItem, second: TopCategoriesCardItem -> first.id == second.id })) {
                // An empty selection is never cached; the default five are reported and stored in
                // its place, so a user who clears every item gets the defaults back.
                if(updatedSelections.size > 0){
                    reporter.reportCurrSelectedCategories(updatedSelections, Config.APP_ID)
                    helper.cacheUserSelectedCategories(updatedSelections)
                }
                else{
                    reporter.reportCurrSelectedCategories(helper.getDefaultNCategories(allCategories, 5), Config.APP_ID)
                    helper.cacheUserSelectedCategories(helper.getDefaultNCategories(allCategories, 5))
                }
                // Tells listeners on the bus that the card at cardPosition should refresh, so it
                // shows the new cached selection.
                RxBus.getInstance().post(CardRefreshEvent(cardPosition))
            }
            this.dismiss()
        }

        // Compares the defaults with the selection as currently edited, not with the cache; when
        // they already match nothing is written and the dialog only closes.
        resetButton.setOnClickListener{
            val updatedSelections = ArrayList(currentSelectedCategoriesMap.values)
            if(!helper.areEqual(helper.getDefaultNCategories(allCategories, 5), updatedSelections, { first: TopCategoriesCardItem, second: TopCategoriesCardItem -> first.id == second.id })) {
                // getDefaultNCategories is called again for each use rather than once, so reporter
                // and cache each get their own list.
                reporter.reportCurrSelectedCategories(helper.getDefaultNCategories(allCategories, 5), Config.APP_ID)
                helper.cacheUserSelectedCategories(helper.getDefaultNCategories(allCategories, 5))
                RxBus.getInstance().post(CardRefreshEvent(cardPosition))
            }
            this.dismiss()
        }
        // Reset is drawn like the dialog frame, as a BGColor fill with a border; accept is drawn
        // as a solid tintColor fill.
        resetButton.background = GradientDrawable().getStyledRectangleDrawable(BGColor, borderColor, 2, 0)
        acceptButton.background = GradientDrawable().getStyledRectangleDrawable(tintColor, tintColor, 0, 0)
    }
}
