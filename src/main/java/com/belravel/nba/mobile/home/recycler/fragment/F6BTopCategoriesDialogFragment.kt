/*
 * Shows a dialog where the user picks up to five categories from a full list drawn in rows of
 * five, then saves the choice. newInstance packs the category list, theme colors and card position
 * into the arguments Bundle. onCreate reads them back and seeds the selection from the helper's
 * cached user choice, or from the helper's defaults for a count of 5 when that cache is empty.
 * onViewCreated builds one tappable item per category, and each item's view tag and the shared
 * selection map track its on/off state. The accept and reset buttons compare the map with a
 * baseline, and only on a change do they report, cache and post a CardRefreshEvent for the card
 * position; both then dismiss.
 */
package com.belravel.nba.mobile.home.recycler.fragment

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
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

/**
 * Create instances through newInstance so the arguments Bundle exists, because onCreate fills
 * every lateinit field from it.
 */
class F6BTopCategoriesDialogFragment : DialogFragment() {

    private lateinit var title: TextView
    private lateinit var categoriesContainer: ViewGroup
    private lateinit var fragmentContainer: ViewGroup
    private lateinit var resetButton: ViewGroup
    private lateinit var acceptButton: ViewGroup

    private lateinit var resetButtonText: TextView
    private lateinit var acceptButtonText: TextView

    /**
     * The full category list in the order the grid draws it; the reset and empty-accept paths also
     * derive their defaults from it.
     */
    private lateinit var allCategories: ArrayList<TopCategoriesCardItem>
    /**
     * The selection as it stood when the dialog opened, which accept compares against to decide
     * whether anything changed.
     */
    private lateinit var currentSelectedCategories: ArrayList<TopCategoriesCardItem>
    /**
     * The live selection that taps edit, keyed by item.id, so adding the same id twice leaves one
     * entry; its size is what caps picks at 5.
     */
    private lateinit var currentSelectedCategoriesMap: HashMap<String, TopCategoriesCardItem>

    //DIALOG THEME
    private var primaryTextColor: Int = 0
    private var tintColor:Int = 0
    private var secondaryTextColor: Int = 0
    private var secondaryTintColor: Int = 0
    private var tertiaryTintColor: Int = 0
    private var BGColor: Int = 0
    private var borderColor: Int = 0
    private var tertiaryTextColor: Int = 0
    /**
     * Sent in CardRefreshEvent so listeners on RxBus can tell which card to refresh.
     */
    private var cardPosition : Int = 0

    private lateinit var helper : TopCategoriesCardOperationsHelper
    private lateinit var inflater: LayoutInflater
    private lateinit var reporter: RedesignAnalyticsReporter

    /**
     * Requires arguments set by newInstance; if arguments is null the block is skipped, the
     * lateinit fields stay unset and the first read of one in onViewCreated throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            helper = TopCategoriesCardOperationsHelper(context)
            reporter = RedesignAnalyticsManager
            // The !! throws NullPointerException if the Bundle lacks the list under
            // KEY_ALL_CATEGORIES.
            allCategories = it.getParcelableArrayList(KEY_ALL_CATEGORIES)!!
            borderColor = it.getInt(KEY_BORDER_COLOR)
            BGColor = it.getInt(KEY_BG_COLOR)
            tintColor = it.getInt(KEY_TINT_COLOR)
            primaryTextColor = it.getInt(KEY_PRIMARY_TEXT_COLOR)
            secondaryTextColor = it.getInt(KEY_SECONDARY_TEXT_COLOR)
            tertiaryTextColor = it.getInt(KEY_TERTIARY_TEXT_COLOR)
            secondaryTintColor = it.getInt(KEY_SECONDARY_TINT_COLOR)
            tertiaryTintColor = it.getInt(KEY_TERTIARY_TINT_COLOR)
            cardPosition = it.getInt(KEY_CARD_POSITION)

            // A non-empty cache wins; for example, a cached list of 3 ids opens with those 3
            // selected, and an empty cache opens with the helper's 5 defaults taken from
            // allCategories.
            currentSelectedCategories = when(TopCategoriesCardOperationsHelper(context).getCachedUserSelectedCategories().size > 0) {
                true -> {
                    DLog.v(TAG, "Cached category selections available for this user")
                    TopCategoriesCardOperationsHelper(context).getCachedUserSelectedCategories()
                }
                false -> {
                    DLog.v(TAG, "Cached category selections not available for this user, showing default categories")
                    TopCategoriesCardOperationsHelper(context).getDefaultNCategories(allCategories, 5)
                }
            }

            // Later lookups use item.id as the key, so membership here decides which grid items
            // start highlighted.
            currentSelectedCategoriesMap = helper.constructMapFromList(currentSelectedCategories)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        val view = inflater.inflate(R.layout.top_categories_dialog_fragment,container,false)

        //DIALOG
        fragmentContainer = view.findViewById(R.id.top_categories_dialog_fragment)
        title = view.findViewById(R.id.top_categories_dialog_fragment_header)
        categoriesContainer = view.findViewById(R.id.top_categories_dialog_fragment_categories_container)
        resetButton = view.findViewById(R.id.top_categories_dialog_fragment_default_button)
        acceptButton = view.findViewById(R.id.top_categories_dialog_fragment_accept_button)

        resetButtonText = view.findViewById(R.id.top_categories_dialog_fragment_default_button_text)
        acceptButtonText = view.findViewById(R.id.top_categories_dialog_fragment_accept_button_text)

        // Kept because onViewCreated inflates one category item view per entry with it.
        this.inflater = inflater

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //DIALOG THEME
        fragmentContainer.background = GradientDrawable().getStyledRectangleDrawable(
                borderColor = tertiaryTintColor,
                fillColor = tertiaryTintColor,
                borderWidth = 2)

        // A new horizontal row starts at every index divisible by 5, so 12 categories give rows
        // starting at 0, 5 and 10, holding 5, 5 and 2 items; index 0 always creates one, so row is
        // set before the first addView.
        var row: LinearLayout? = null
        // Clearing first keeps the grid from doubling up if the view is set up again.
        categoriesContainer.removeAllViews()
        allCategories.forEachIndexed { index, item ->
            if(index % 5 == 0) {
                row = LinearLayout(context)
                val rowParams = LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT)
                rowParams.bottomMargin = UiUtils.dpToPixels(10)
                row?.layoutParams = rowParams
                row?.orientation = LinearLayout.HORIZONTAL
                categoriesContainer.addView(row)
            }
            // The container is passed only to size the item's layout params and is not attached to
            // it; the item is added to the current row at the end of the loop.
            val iconTextItemContainer = inflater.inflate(R.layout.card_f6_category_item,categoriesContainer,false) as ConstraintLayout
            val itemIcon = iconTextItemContainer.findViewById<ImageView>(R.id.card_top_5_menu_item_icon)
            val itemName = iconTextItemContainer.findViewById<TextView>(R.id.card_top_5_menu_item_name)
            itemName.text = item.title
            // A null or blank URL leaves the icon unloaded; otherwise surrounding whitespace is
            // trimmed before Picasso loads it.
            item.imageURL?.let {
                if (it.isNotBlank())
                    Picasso.get().load(it.trim())
                        .into(itemIcon)
            }

            // The selected style uses tintColor with a tertiaryTintColor icon tint, and unselected
            // uses primaryTextColor on secondaryTextColor; the Boolean tag records which one
            // applies, for the click listener to read.
            if(currentSelectedCategoriesMap.containsKey(item.id)) {
                itemName.setTextColor(tintColor)
                ImageViewCompat.setImageTintList(itemIcon,
                        ColorStateList.valueOf(tertiaryTintColor))
                itemIcon.background = GradientDrawable().getStyledRectangleDrawable(
                        borderColor = tintColor,
                        fillColor = tintColor,
                        cornerRadius = 50)
                iconTextItemContainer.tag = true
            } else {
                itemName.setTextColor(primaryTextColor)
                ImageViewCompat.setImageTintList(itemIcon,
                        ColorStateList.valueOf(primaryTextColor))
                itemIcon.background = GradientDrawable().getStyledRectangleDrawable(
                        borderColor = secondaryTextColor,
                        fillColor = secondaryTextColor,
                        cornerRadius = 50)
                iconTextItemContainer.tag = false
            }

            // A tap on a selected item always deselects it. A tap on an unselected item selects it
            // only while the map holds fewer than 5 entries, so with 5 already chosen it does
            // nothing until one is removed.
            iconTextItemContainer.setOnClickListener {
                if (it.tag as Boolean) {
                    itemName.setTextColor(primaryTextColor)
                    ImageViewCompat.setImageTintList(itemIcon,
                            ColorStateList.valueOf(primaryTextColor))
                    itemIcon.background = GradientDrawable().getStyledRectangleDrawable(
                            borderColor = secondaryTextColor,
                            fillColor = secondaryTextColor,
                            cornerRadius = 50)
                    it.tag = false

                    // Removing by id keeps the map and the item's tag in step, and the map is what
                    // accept and reset read.
                    currentSelectedCategoriesMap.remove(item.id)
                }
                else if(currentSelectedCategoriesMap.size < 5){
                    itemName.setTextColor(tintColor)
                    ImageViewCompat.setImageTintList(itemIcon,
                            ColorStateList.valueOf(tertiaryTintColor))
                    itemIcon.background = GradientDrawable().getStyledRectangleDrawable(
                            borderColor = tintColor,
                            fillColor = tintColor,
                            cornerRadius = 50)
                    it.tag = true

                    // The map entry is written together with the tag flip, so the 5-item cap
                    // counts what is shown as selected.
                    currentSelectedCategoriesMap[item.id] = item
                }
            }

            row?.addView(iconTextItemContainer)
        }

        // The reset button is styled as secondary with tertiary colors, and accept uses tintColor,
        // both set below.
        resetButtonText.setTextColor(tertiaryTextColor)
        acceptButtonText.setTextColor(tertiaryTintColor)

        acceptButton.setOnClickListener {
            // The list follows HashMap iteration order, not tap order; the id-based comparison in
            // areEqual is what decides whether anything changed.
            val newlySelectedCategories = ArrayList(currentSelectedCategoriesMap.values)
            // If the selection matches the opening one by id, nothing is reported, cached or
            // posted, and the dialog just closes.
            if(!helper.areEqual(currentSelectedCategories,newlySelectedCategories, { first, second -> first.id == second.id })) {
                // An emptied selection is not stored; the helper's 5 defaults are reported and
                // cached in its place, so the cache is never set to an empty list.
                if(newlySelectedCategories.size > 0) {
                    reporter.reportCurrSelectedCategories(
                            newlySelectedCategories,
                            Config.APP_ID
                    )

                    helper.cacheUserSelectedCategories(newlySelectedCategories)
                } else {
                    reporter.reportCurrSelectedCategories(
                            helper.getDefaultNCategories(allCategories, 5),
                            Config.APP_ID)

                    helper.cacheUserSelectedCategories(helper.getDefaultNCategories(allCategories,5))
                }

                // Posted only after a changed selection has been cached, so the card reloads from
                // the new cache.
                val refreshEvent = CardRefreshEvent(cardPosition)
                RxBus.getInstance().post(refreshEvent)
            }
            // Dismiss runs whether or not anything changed.
            dismiss()
        }

        // Reset compares the defaults with the live map, not with the opening selection. If taps
        // have already made the map match the defaults, nothing is reported or cached, even when
        // the cached choice differs.
        resetButton.setOnClickListener {
            val newlySelectedCategories = ArrayList(currentSelectedCategoriesMap.values)
            if(!helper.areEqual(helper.getDefaultNCategories(allCategories, 5),newlySelectedCategories, { first, second -> first.id == second.id })) {
                reporter.reportCurrSelectedCategories(
                        helper.getDefaultNCategories(allCategories,5),
                        Config.APP_ID)

                // The defaults are recomputed from allCategories on each call here, not reused
                // from the check above.
                helper.cacheUserSelectedCategories(helper.getDefaultNCategories(allCategories,5))

                val refreshEvent = CardRefreshEvent(cardPosition)
                RxBus.getInstance().post(refreshEvent)
            }
            dismiss()
        }

        // Button backgrounds are set after the listeners; both are plain rectangles, with reset
        // using a 2-width border in tertiaryTintColor.
        resetButton.background = GradientDrawable().getStyledRectangleDrawable(
                borderColor = tertiaryTintColor,
                fillColor = tertiaryTintColor,
                borderWidth = 2)

        acceptButton.background = GradientDrawable().getStyledRectangleDrawable(
                borderColor = tintColor,
                fillColor = tintColor)
    }

    companion object {

        /**
         * Bundle keys shared by newInstance and onCreate; a key changed in one but not the other
         * makes onCreate read 0 for a color or null for the list.
         */
        private const val KEY_ALL_CATEGORIES = "all categories"
        private const val KEY_CURRENT_SELECTED_CATEGORIES = "currently selected categories"
        private const val KEY_BORDER_COLOR = "border_color"
        private const val KEY_BG_COLOR =  "BG_color"
        private const val KEY_TINT_COLOR =  "tint_color"
        private const val KEY_PRIMARY_TEXT_COLOR =  "primary_text_color"
        private const val KEY_SECONDARY_TEXT_COLOR = "secondary_text_color"
        private const val KEY_TERTIARY_TEXT_COLOR = "tertiary_text_color"
        private const val KEY_SECONDARY_TINT_COLOR =  "secondary_tint_color"
        private const val KEY_TERTIARY_TINT_COLOR =  "tertiary_tint_color"
        private const val KEY_CARD_POSITION = "card position"

        private const val TAG = "Top Categories popup"

        /**
         * Builds the fragment with all inputs in its arguments Bundle, so the values survive the
         * fragment being recreated by the framework.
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
                secondaryTintColor : Int,
                tertiaryTintColor : Int,
                tertiaryTextColor: Int,
                cardPosition : Int,
        ): F6BTopCategoriesDialogFragment {
            val args = Bundle()
            args.putParcelableArrayList(KEY_ALL_CATEGORIES,allCategories)
            args.putParcelableArrayList(KEY_CURRENT_SELECTED_CATEGORIES, currentSelectedCategories)
            args.putInt(KEY_BG_COLOR, backgroundColor)
            args.putInt(KEY_BORDER_COLOR,borderColor)
            args.putInt(KEY_TINT_COLOR,tintColor)
            args.putInt(KEY_PRIMARY_TEXT_COLOR,primaryTextColor)
            args.putInt(KEY_SECONDARY_TEXT_COLOR,secondaryTextColor)
            args.putInt(KEY_SECONDARY_TINT_COLOR,secondaryTintColor)
            args.putInt(KEY_TERTIARY_TINT_COLOR,tertiaryTintColor)
            args.putInt(KEY_CARD_POSITION,cardPosition)
            args.putInt(KEY_TERTIARY_TEXT_COLOR,tertiaryTextColor)

            val fragment = F6BTopCategoriesDialogFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
