/*
 * Loads a card list as an XML Node tree from a cards URL, turns it into Card objects with
 * CardTransformer and shows them in a grid RecyclerView, then styles the host's titlebar, modal
 * sheet and background from the response. onCreate reads the path, analytics strings and fallback
 * sources from the arguments. The loader overrides supply the URL, headers and query parameters,
 * and onDataAvailable receives the parsed Node. Ad data fetched in onResume and the card response
 * both call makeListAndUpdateAdapter, which rebuilds from whichever of cardsListResponse and
 * adsData is present, so they may arrive in either order. Bus events reload the whole list or
 * redraw one row, and the ad data also drives the sponsor bar and its click handling.
 */
package com.belravel.nba.mobile.home.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.belravel.common.android.ads.AdData
import com.belravel.common.android.ads.AdService
import com.belravel.common.android.ads.AdsData
import com.belravel.common.android.ads.DFPCustomParametersProvider
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.analytics.events.AnalyticsSponsorAdPageViewEvent
import com.belravel.common.android.application.BaseApplication
import com.belravel.common.android.bus.events.CardRefreshEvent
import com.belravel.common.android.bus.events.UserCaptureImageEvent
import com.belravel.common.android.bus.events.UserSelectedImageEvent
import com.belravel.common.android.loading.RxLoadingFragment
import com.belravel.common.android.model.DynamicTitleBarData
import com.belravel.common.android.ui.show
import com.belravel.common.android.ui.UiUtils
import com.belravel.common.android.ui.menu.YinzMenuActivity
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.Popup
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl
import com.belravel.common.android.util.config.BaseConfig
import com.belravel.common.android.xml.Node
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.jazz.R
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.events.ForceRefreshCardsListEvent
import com.belravel.nba.mobile.accounts.events.UserSSOEvent
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.CardListFragmentHost
import com.belravel.nba.mobile.home.cards.CardsListResponse
import com.belravel.nba.mobile.home.cards.ModalCardsFragmentHost
import com.belravel.nba.mobile.home.cards.RecyclerViewDataLoader
import com.belravel.nba.mobile.home.cards.RedesignCardsListPopup
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.transformations.CardTransformer
import com.belravel.nba.mobile.home.data.TopCategoriesCardItem
import com.belravel.nba.mobile.home.recycler.CardsActionProvider
import com.belravel.nba.mobile.home.recycler.CardsRecyclerViewAdapter
import com.belravel.nba.mobile.home.recycler.MiscDataProvider
import com.belravel.nba.mobile.home.recycler.fragment.F6BTopCategoriesDialogFragment
import com.belravel.nba.mobile.home.recycler.fragment.TopCategoriesDialogFragment
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.BackgroundAudioStateHandler
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioManager
import com.belravel.nba.mobile.home.recycler.inlineaudioplayer.InlineAudioPlayer
import com.belravel.nba.mobile.home.recycler.inlinevideoplayer.ImaInlineVideoPlayer
import com.belravel.nba.mobile.home.sources.Source
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity
import com.belravel.nba.mobile.util.config.Config

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

/**
 * The fragment passes itself to CardsRecyclerViewAdapter once for each callback interface it
 * implements. Because the CoroutineScope is delegated to MainScope, every launch here starts on
 * the main thread.
 */
class CardListFragment : RxLoadingFragment<Node>(),
    RecyclerViewDataLoader,
    RedesignCardsListPopup,
    CardsActionProvider,
    MiscDataProvider,
    CoroutineScope by MainScope() {

    // Implemented by a hosting activity that supplies extra parameters for the cards
    interface InjectedParametersProvider {
        /**
         * Queried through getInjectedParameters below, and only when the hosting activity
         * implements this interface.
         */
        fun getInjectedParameters(): Map<String, String>
    }

    /**
     * Used when the arguments carry no loading path.
     */
    private val DEFAULT_PATH = "/Card/Index"

    /**
     * Assigned in onCreateView. The card refresh handler, makeListAndUpdateAdapter and
     * removeCardAtPosition all go through it.
     */
    internal lateinit var cardsAdapter: CardsRecyclerViewAdapter
    /**
     * Assigned only in onDataAvailable. makeListAndUpdateAdapter checks isInitialized, so ad data
     * that arrives first builds nothing until a response exists.
     */
    internal lateinit var cardsListResponse: CardsListResponse
    /**
     * The list last handed to the adapter. removeCardAtPosition edits it in place and casts it to
     * ArrayList, so the transformer's result must be an ArrayList.
     */
    private var cards: List<Card>? = null

    /**
     * Relative to Config.getCardsBaseUrl(). After extractAdditionalParamFromPath runs, it holds
     * only the part before "?".
     */
    private lateinit var relativeLoadingPath: String
    /**
     * The single key/value split off the path's query. getAdditionalParametersMapObservable sends
     * it as an extra parameter.
     */
    private var additionalPathQueryParam: Pair<String, String>? = null
    /**
     * Null until the first non-null ads response. Each later response replaces it.
     */
    private var adsData: AdsData? = null

    private lateinit var recyclerView: RecyclerView

    /**
     * The three bus subscriptions live from onCreate to onDestroy, whereas rxSubscriptions holds
     * only the ads request made in each onResume.
     */
    private lateinit var userSSOSubscription: Subscription
    private lateinit var forceRefreshSubscription: Subscription
    private lateinit var cardRefreshSubscription: Subscription
    private val rxSubscriptions = CompositeSubscription()
    /**
     * Reset to false in each onCreateView. The first list build after that stops any playback;
     * later builds replace the cards only while no inline video plays.
     */
    private var isRefreshing: Boolean = false
    private lateinit var analyticsMajor: String
    private lateinit var analyticsMinor: String

    private lateinit var cardsSponsorImage: ImageView
    private lateinit var topSponsorImage: ImageView

    /**
     * Always this fragment. The image events carry it so their receivers can tell which fragment
     * the image belongs to.
     */
    private lateinit var mFragmentRef: Fragment
    private val cardTransformer = CardTransformer()

    /**
     * The InlineAudioPlayer object serves as the handler, and its playback is stopped on the first
     * list build of each view.
     */
    private val backgroundAudioStateHandler: BackgroundAudioStateHandler = InlineAudioPlayer

    // True by default.  When the loaded sources contain at least one source of type Ad, it is set to false.
    private var useLegacyInlineAds = true

    private val TAG = "CardListFragment"

    /**
     * The argument fields are set and the query is split off the path before super.onCreate runs.
     * The bus subscriptions made here are ended in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        analyticsMajor = arguments?.getString(KEY_ANALYTICS_MAJOR) ?: ""
        analyticsMinor = arguments?.getString(KEY_ANALYTICS_MINOR) ?: ""
        relativeLoadingPath = arguments?.getString(KEY_LOADING_PATH) ?: DEFAULT_PATH
        // Must follow the assignment of relativeLoadingPath, because it rewrites that field.
        extractAdditionalParamFromPath()

        mFragmentRef = this
        setUpCardRefreshAction()

        userSSOSubscription = RxBus.getInstance().register(
            UserSSOEvent::class.java
        ) {
            // Any user SSO event triggers a full reload of the list.
            loadData()
        }

        forceRefreshSubscription = RxBus.getInstance().register(
            ForceRefreshCardsListEvent::class.java
        ) {
            // A ForceRefreshCardsListEvent also triggers a full reload.
            loadData()
        }

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(R.layout.card_list_fragment, container, false)

        recyclerView = rootView.findViewById(com.belravel.nba.mobileapp.R.id.card_activity_recycler_view)
        // leagueParam is passed as it stands. The four trailing arguments are this fragment in its
        // callback roles.
        cardsAdapter = CardsRecyclerViewAdapter(
            context,
            activity,
            analyticsMajor,
            leagueParam,
            this@CardListFragment,
            this@CardListFragment,
            this@CardListFragment,
            this@CardListFragment
        )

        recyclerView.adapter = cardsAdapter
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        cardsSponsorImage = rootView.findViewById<ImageView>(com.belravel.nba.mobileapp.R.id.sponsor_header)
        topSponsorImage = rootView.findViewById<ImageView>(com.belravel.nba.mobileapp.R.id.sponsor_header_top)

        // The span count is read from resources, so the number of grid columns can differ by
        // device configuration.
        val gridColumnCount = resources.getInteger(R.integer.home_screen_span_count)
        val layoutManager: GridLayoutManager = GridLayoutManager(context, gridColumnCount)
        recyclerView.layoutManager = layoutManager

        // A new view starts with no playback stopped yet, so the next list build takes the
        // first-build branch.
        isRefreshing = false

        return rootView
    }

    override fun onResume() {
        super.onResume()

        // The ads request runs on the IO scheduler and delivers on the main thread. A null
        // response is dropped, and otherwise the list is rebuilt with the new ad placements and
        // the sponsor bar is filled. The request is repeated on every resume because onPause
        // clears it.
        rxSubscriptions.add(
            AdService.getAdsDataObservable(analyticsMajor, analyticsMinor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { adsDataResponse ->
                    adsData = adsDataResponse ?: return@subscribe
                    (context as? DFPCustomParametersProvider)?.dfpOverrideParameters?.let {
                        adsData?.inline_ads?.overrideDFPParameters(it)
                    }

                    makeListAndUpdateAdapter()
                    populateSponsorAds()
                }
        )

        // The toast appears on every resume while preview mode is on.
        if (HiddenSettingsActivity.isInPreviewMode) {
            Toast.makeText(activity, "Preview mode enabled!", Toast.LENGTH_SHORT).show()
        }
    }


    override fun onPause() {
        // clear() unsubscribes everything but keeps the composite usable, so the next onResume can
        // add to it again.
        rxSubscriptions.clear()
        super.onPause()
    }

    override fun onDestroy() {
        // Each subscription is ended only if it is still active.
        if (!userSSOSubscription.isUnsubscribed) {
            userSSOSubscription.unsubscribe()
        }

        if (!forceRefreshSubscription.isUnsubscribed) {
            forceRefreshSubscription.unsubscribe()
        }

        if (!cardRefreshSubscription.isUnsubscribed) {
            cardRefreshSubscription.unsubscribe()
        }
        super.onDestroy()
    }

    // Cards URL, with a "/preview" suffix while preview mode is enabled
    override fun getLoadingUrlObservable(): Observable<String?> =
        Observable.just(
            Config.getCardsBaseUrl() + relativeLoadingPath + if (HiddenSettingsActivity.isInPreviewMode) "/preview" else ""
        )

    /**
     * Geo parameters are always requested for the cards load.
     */
    override fun getShouldAddGeoParametersObservable(): Observable<Boolean?> =
        Observable.just(true)

    override fun getAdditionalHeadersObservable(): Observable<Map<String, String?>?> {
        // The map holds a single header entry, and its value is null when the token observable
        // emits null.
        return BelravelAccountManager.getSegmentationTokenStringObservable()
            .map { token: String? ->
                mutableMapOf(
                    Pair("X-BelraVel-Segmentation-Token", token)
                )
            }
    }

    override fun getAdditionalParametersMapObservable(): Observable<Map<String, String?>> {
        // fromCallable defers building the map until subscription, so the preview flag is read
        // when the load runs. For example, the path "/Card/Index?team=5" with preview off gives
        // {preview=false, team=5}.
        return Observable.fromCallable<Map<String, String?>> {
            val pathParams: MutableMap<String, String?> = HashMap()
            pathParams["preview"] = HiddenSettingsActivity.isInPreviewMode.toString()
            additionalPathQueryParam?.let {
                pathParams[additionalPathQueryParam!!.first] = additionalPathQueryParam!!.second
            }
            return@fromCallable pathParams
        }
    }

    /**
     * Matches the Node type argument of RxLoadingFragment.
     */
    override fun getClazz(): Class<Node> = Node::class.java

    // Called with the loaded root node of the cards list
    override fun onDataAvailable(result: Node?) {
        // Nothing happens when the fragment is detached or the result is null, and
        // cardsListResponse keeps its previous value.
        if (activity == null) return
        if (result == null) return

        cardsListResponse = CardsListResponse(result)
        // Fallback sources from the arguments are appended to each new response's source list
        // before the Ad-type check and the source loading.
        injectFallbackSources(cardsListResponse.sources)

        // With sources present, the inline-ads flag is settled first and the list is built only
        // after they load. Without sources, the list is built at once from the response.
        if (cardsListResponse.sources.isNotEmpty()) {
            setUpInlineAdsHandling(cardsListResponse.sources)
            loadSourcesMakeListAndUpdateAdapter()
        } else {
            makeListAndUpdateAdapter()
        }

        // Notify titlebar/background changes to parent Activity/Fragment
        applyListStyling()
    }

    /**
     * Reads the serialized list stored by newInstance. Any entry that is not a Pair of a
     * Card.ContentType and a String is skipped.
     */
    private fun injectFallbackSources(sources: MutableList<Source>) {
        val fallbackSources = (arguments?.getSerializable(KEY_YCURL_SOURCES) as? List<*>) ?: return
        if (fallbackSources.isNotEmpty()) {
            for (frag in fallbackSources) {
                val pair = frag as? Pair<*, *> ?: continue
                val contentType = pair.first as? Card.ContentType ?: continue
                val value = pair.second as? String ?: continue
                Log.d(TAG, "Injecting source: $contentType $value")
                sources.add(Source(contentType, value))
            }
        }
    }

    /**
     * Rebuilds cards from cardsListResponse, adsData and useLegacyInlineAds, then notifies a full
     * data change.
     */
    private fun makeListAndUpdateAdapter() {
        if (!::cardsListResponse.isInitialized) {
            return
        }
        // On the first call per view, isRefreshing is false: it is set, any inline video and audio
        // are stopped, and the list is built. On later calls (for example, when ads arrive after
        // the cards), the list is rebuilt only if no inline video is playing; otherwise the call
        // does nothing.
        if (isRefreshing) {
            if (!ImaInlineVideoPlayer.isPlaying()) {
                cards = cardTransformer
                    .transform(cardsListResponse, adsData, useLegacyInlineAds)
                    .also {
                        cardsAdapter.setCards(it)
                    }
                cardsAdapter.notifyDataSetChanged()
            }
        } else {
            isRefreshing = true

            if (ImaInlineVideoPlayer.isPlaying()) {
                ImaInlineVideoPlayer.stopVideoPlayBackAndReleaseResources(false)
            }
            backgroundAudioStateHandler.stopAudioPlayBack()

            cards = cardTransformer
                .transform(cardsListResponse, adsData, useLegacyInlineAds)
                .also {
                    cardsAdapter.setCards(it)
                }
            cardsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * supervisorScope suspends until all of its children finish, so makeListAndUpdateAdapter runs
     * on the main thread only after the source loading completes.
     */
    private fun loadSourcesMakeListAndUpdateAdapter() {
        launch {
            supervisorScope { loadSourcesSupervised(this@CardListFragment) }
            makeListAndUpdateAdapter()
        }
    }

    /**
     * Requires cardsListResponse to be set, which holds because only onDataAvailable calls it.
     */
    private fun applyListStyling() {
        // Titlebar colors, visibility and dynamic titlebar data go to the host activity only when
        // it implements CardListFragmentHost.
        activity?.let {
            (it as? CardListFragmentHost)?.applyTitlebarStyling(
                cardsListResponse.style.getTitlebarBackgroundColor(it),
                cardsListResponse.style.getTitlebarTextColor(it),
                cardsListResponse.style.showTitlebar,
                cardsListResponse.dynamicTitleBarData
            )
        }

        // A parent that implements ModalCardsFragmentHost also receives the background color for
        // its sheet.
        parentFragment?.let {
            (it as? ModalCardsFragmentHost)?.applyModalSheetStyle(
                cardsListResponse.style.getTitlebarBackgroundColor(activity!!),
                cardsListResponse.style.getTitlebarTextColor(activity!!),
                cardsListResponse.style.getBackgroundColor(activity!!),
                cardsListResponse.style.showTitlebar)
        }

        // Apply background color
        context?.let {
            view?.findViewById<FrameLayout>(com.belravel.nba.mobileapp.R.id.card_list_parent)
                ?.setBackgroundColor(cardsListResponse.style.getBackgroundColor(it))
        }

        // Both the header and the background image load into the same background_image view. When
        // both URLs are set, the later Glide load takes over that view.
        if (cardsListResponse.style.headerImageUrl.isNotEmpty()) {
            view?.findViewById<ImageView>(com.belravel.nba.mobileapp.R.id.background_image)?.also {
                Glide.with(it.context)
                    .load(cardsListResponse.style.headerImageUrl)
                    .into(it)
            }
        }

        if (cardsListResponse.style.backgroundImageUrl.isNotEmpty()) {
            view?.findViewById<ImageView>(com.belravel.nba.mobileapp.R.id.background_image)?.also {
                // Only the background image URL makes the view visible; the header image load does
                // not change visibility.
                it.show()
                Glide.with(it.context)
                    .load(cardsListResponse.style.backgroundImageUrl)
                    .into(it)
            }
        }
    }

    // Implementation of RecyclerViewDataLoader
    override fun loadDataFor(shadowCard: ShadowCard, atIndex: Int) {
        // Only shadow cards with a non-empty path are loaded. Each load runs in its own main-scope
        // coroutine and is given the index of the card to fill.
        if (shadowCard.parameters.path.isNotEmpty()) {
            launch {
                loadCardData(shadowCard, this@CardListFragment, atIndex)
            }
        }
    }

    /**
     * Everything after the first "?" is treated as one key=value pair, split at the first "=". For
     * example, "/Card/Index?team=5" gives the path "/Card/Index" and the pair (team, 5), while
     * "?a=1&b=2" gives key "a" and value "1&b=2".
     */
    private fun extractAdditionalParamFromPath() {
        if (this.relativeLoadingPath.contains("?")) {
            val param = this.relativeLoadingPath.substring(this.relativeLoadingPath.indexOf("?") + 1)
            // A query with no "=" adds no parameter.
            if (param.contains("=")) {
                val key = param.substring(0, param.indexOf("="))
                val value = param.substring(param.indexOf("=") + 1)
                additionalPathQueryParam = Pair(key, value)
            }
            // The query is removed from the path even when it held no "=".
            this.relativeLoadingPath = this.relativeLoadingPath.substring(
                0,
                this.relativeLoadingPath.indexOf("?")
            )
        }
    }

    /**
     * Any source of type Ad switches the transformer to non-legacy inline ads. Nothing sets the
     * flag back to true for this fragment instance.
     */
    private fun setUpInlineAdsHandling(sources: List<Source>) {
        for (source in sources) {
            if (source.contentType == Card.ContentType.Ad) {
                useLegacyInlineAds = false
                return
            }
        }
    }

    override fun getAnalyticsMajorString(): String = analyticsMajor

    override fun getAnalyticsMinorString(): String = analyticsMinor

    // Refreshes a single card whenever a card refresh event is posted on the bus
    private fun setUpCardRefreshAction() {
        // Registered in onCreate, before the view exists, and the handler uses cardsAdapter, which
        // onCreateView assigns. After redrawing the row at the event's position, it calls
        // removeLastStickyEvent on the bus.
        cardRefreshSubscription = RxBus.getInstance().register(CardRefreshEvent::class.java) { event: CardRefreshEvent ->
            cardsAdapter.notifyItemChanged(event.position)
            RxBus.getInstance().removeLastStickyEvent()
        }
    }

    override fun removeCardAtPosition(position: Int) {
        // Posting defers the removal to the recycler view's message queue. A position at or past
        // the list size is ignored; for example, with 3 cards, position 3 does nothing.
        recyclerView.post {
            if (cards != null && position < cards!!.size) {
                (cards as ArrayList<Card>).removeAt(position)
                cardsAdapter.setCards(cards)
                cardsAdapter.notifyItemRemoved(position)
            }
        }
    }

    override fun showMessagePopup(
        title: String,
        message: String
    ) {
        // The popup is shown only while attached to an activity, and its button simply cancels the
        // dialog.
        activity?.let {
            Popup.popup(
                it,
                { dialogInterface: DialogInterface, _: Int -> dialogInterface.cancel() },
                title,
                message
            )
        }
    }

    override fun showEditCategoriesPopup(
        allCategoryItems: java.util.ArrayList<TopCategoriesCardItem>,
        selectedCategoryItems: java.util.ArrayList<TopCategoriesCardItem>,
        borderColor: Int,
        backgroundColor: Int,
        tintColor: Int,
        primaryTextColor: Int,
        secondaryTextColor: Int,
        secondaryTintColor: Int,
        tertiaryTintColor: Int,
        tertiaryTextColor: Int,
        adapterPosition: Int,
        isF6B: Boolean
    ) {
        context?.let {
            // isF6B selects which dialog class is built; both receive the same colors, items and
            // adapter position.
            val frag: Fragment = if (isF6B) {
                F6BTopCategoriesDialogFragment.newInstance(
                    allCategoryItems,
                    selectedCategoryItems,
                    borderColor,
                    backgroundColor,
                    tintColor,
                    primaryTextColor,
                    secondaryTextColor,
                    secondaryTintColor,
                    tertiaryTintColor,
                    tertiaryTextColor,
                    adapterPosition
                )
            } else {
                TopCategoriesDialogFragment.newInstance(
                    allCategoryItems,
                    selectedCategoryItems,
                    borderColor,
                    backgroundColor,
                    tintColor,
                    primaryTextColor,
                    secondaryTextColor,
                    secondaryTintColor,
                    tertiaryTintColor,
                    tertiaryTextColor,
                    adapterPosition
                )
            }
            val fm: FragmentManager? = activity?.supportFragmentManager
            fm?.let {
                val ft = it.beginTransaction()
                // Any dialog already tagged "Edit Dialog" is removed in the same transaction, so
                // only one stays attached.
                val prev = it.findFragmentByTag("Edit Dialog")
                if (prev != null) {
                    ft.remove(prev)
                }
                // Adding the transaction to the back stack lets Back remove the dialog.
                ft.addToBackStack(null)
                ft.add(frag, "Edit Dialog")
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state.
                ft.commitAllowingStateLoss()
            }
        }
    }

    override fun getActivityRef(): FragmentActivity? {
        return activity
    }

    override fun getInlineAudioManager(): InlineAudioManager {
        return InlineAudioPlayer
    }

    override fun getInjectedParameters(): Map<String, String>? {
        // Returns null when there is no activity or the activity does not implement
        // InjectedParametersProvider.
        if (activity != null && activity is InjectedParametersProvider) {
            return (activity as InjectedParametersProvider).getInjectedParameters()
        }
        return null
    }

    override fun getDynamicTitleBarData(): DynamicTitleBarData? {
        // Reads cardsListResponse directly, so it must be called only after onDataAvailable has
        // set it.
        return cardsListResponse.dynamicTitleBarData
    }

    override fun getParentFragmentRef(): Fragment {
        return this
    }

    // Picked images are forwarded to the cards through the bus
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request codes 2 and 3 with RESULT_OK and non-null data are forwarded, as a
        // UserSelectedImageEvent that carries the original Intent.
        if ((requestCode == 2 ||
                    requestCode == 3)
            && resultCode == Activity.RESULT_OK && data != null
        ) {
            RxBus.getInstance().post(
                UserSelectedImageEvent(
                    data,
                    mFragmentRef
                )
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the first grant result is checked for request codes 4 and 5. When it is granted, a
        // UserCaptureImageEvent is posted.
        if ((requestCode == 4 ||
                    requestCode == 5)
            && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            RxBus.getInstance().post(
                UserCaptureImageEvent(mFragmentRef)
            )
        }
    }

    // Ads bar
    private fun populateSponsorAds() {
        // Does nothing unless the host activity is a YinzMenuActivity whose sponsorAdShown flag is
        // false and ads data has arrived.
        val dbMenuActivity: com.belravel.common.android.ui.menu.YinzMenuActivity = getActivityRef() as? com.belravel.common.android.ui.menu.YinzMenuActivity ?: return

        if (dbMenuActivity.sponsorAdShown || adsData == null) {
            return
        }

        Log.v(TAG, "inside populateSponsorAds")
        val ads = adsData ?: return

        val sponsor = ads.sponsor

        // With no usable sponsor, drawables are looked up by name from the activity's class. For
        // example, a localClassName of "home.HomeActivity" becomes "homeactivity", which gives
        // "homeactivity_hardcode_boxscore_sponsor". getIdentifier returns 0 when no drawable
        // matches, and the view is then hidden.
        if (sponsor == null || sponsor.isBlank) {
            val fragmentClassName = activity?.localClassName?.lowercase(Locale.getDefault()) as String
            val activityClassName = fragmentClassName.substring(fragmentClassName.lastIndexOf(".") + 1)

            // check for hardcoded bottom sponsor image
            val sponsor_id = resources.getIdentifier(
                "${activityClassName}_hardcode_boxscore_sponsor",
                "drawable",
                activity?.packageName
            )
            if (sponsor_id > 0) {
                cardsSponsorImage.setImageResource(sponsor_id)
                cardsSponsorImage.setVisibility(View.VISIBLE)
            } else {
                cardsSponsorImage.setVisibility(View.GONE)
            }

            // check for hardcoded top sponsor image
            val top_sponsor_id = resources.getIdentifier(
                "${activityClassName}_hardcode_boxscore_top_sponsor",
                "drawable",
                activity?.packageName
            )
            if (top_sponsor_id > 0) {
                topSponsorImage.setImageResource(top_sponsor_id)
                topSponsorImage.setVisibility(View.VISIBLE)
            } else {
                topSponsorImage.setVisibility(View.GONE)
            }

        } else {
            // pick top or bottom image view to popuate
            val bannerImageView = if (sponsor.isSponsorBarOnTop)
                topSponsorImage else
                cardsSponsorImage
            bannerImageView.setVisibility(View.VISIBLE)

            // this if dynamic version 1.5 and higher to show hires ads
            if (
                AdService.majorVersionFloat() >= 1.5 &&
                sponsor.hasNetworkHeight()
            ) {
                Picasso
                    .get()
                    .load(sponsor.image_url)
                    .resize(
                        bannerImageView.width,
                        UiUtils.pixelsFromDips(sponsor.height, context)
                    )
                    .centerCrop().into(bannerImageView)
            } else {
                // Otherwise the bitmap is scaled to the display width while keeping its aspect
                // ratio. For example, a 600x100 image with a display width of 1080 becomes
                // 1080x180.
                val target = object : Target {
                    override fun onBitmapLoaded(
                        bitmap: Bitmap?,
                        from: Picasso.LoadedFrom?
                    ) {
                        if (bitmap != null) {
                            val width = BaseConfig.DISPLAY_WIDTH
                            val height = width * bitmap.height / bitmap.width
                            val bitmap_scaled =
                                Bitmap.createScaledBitmap(bitmap, width, height, true)
                            bannerImageView.setImageBitmap(bitmap_scaled)
                        }
                    }

                    override fun onBitmapFailed(
                        e: java.lang.Exception?,
                        errorDrawable: Drawable?
                    ) {
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
                }
                Picasso.get().load(sponsor.image_url).into(target)
            }

            DLog.v("Sponsor id = " + sponsor.id)
            // An impression is recorded and a page-view event is posted each time this branch
            // fills the banner.
            AnalyticsManager.registerSponsorBarImpressionEvent(
                getAnalyticsMajorString(),
                getAnalyticsMinorString(),
                sponsor.id,
                getAnalyticsTeamId()
            )
            RxBus.getInstance().post(
                AnalyticsSponsorAdPageViewEvent(
                    sponsor.id,
                    sponsor.clickthrough_url,
                    sponsor.image_url,
                    sponsor.analytics_name
                )
            )
            // The banner is clickable only when the sponsor has a clickthrough URL.
            if (!TextUtils.isEmpty(sponsor.clickthrough_url)) {
                bannerImageView.setOnClickListener {
                    handleAdClick(
                        sponsor
                    )
                }
            }
        }
    }


    // Handles a click on the sponsor bar ad
    protected fun handleAdClick(dynamic_ad: AdsData.Ad) {
        // WEBPAGE ads open through an intent built by URLResolver, and YouTube, audio and video
        // ads go to the shared media listener. Other types return early and record no click
        // analytics.
        DLog.v(
            """
    Handling Ad Click: ad type: ${dynamic_ad.type}
    """.trimIndent()
        )
        var click_intent: Intent? = null
        when (AdData.Type.fromString(dynamic_ad.type)) {
            AdData.Type.WEBPAGE -> if (dynamic_ad.clickthrough_url.isNotEmpty()) {
                if (dynamic_ad.clickthrough_url.startsWith(
                        "http"
                    )
                ) {
                    // A URL beginning with "http" is wrapped as the encoded url query parameter of
                    // the in-app WEB feature URL, and the web title, URL and analytics extras are
                    // attached to the resolved intent.
                    val encodedUrl = Uri.parse("yc://feature/WEB")
                        .buildUpon()
                        .appendQueryParameter("url", dynamic_ad.clickthrough_url)
                    click_intent = BaseApplication.urlResolver.intentForUrl(
                        encodedUrl.toString(),
                        context,
                        URLResolver.LaunchType.DO_NOT_LAUNCH
                    )
                    if (click_intent != null) {
                        click_intent.putExtra(
                            YinzMenuActivity.WEB_ACTIVITY_EXTRA_TITLE,
                            dynamic_ad.title
                        )
                        click_intent.putExtra(
                            YinzMenuActivity.WEB_ACTIVITY_EXTRA_URL,
                            dynamic_ad.clickthrough_url
                        )
                        click_intent.putExtra(
                            YinzMenuActivity.WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MAJOR,
                            YinzMenuActivity.AD_WEB_ANALYTICS_RES_MAJOR_STRING
                        )
                        click_intent.putExtra(
                            YinzMenuActivity.WEB_ACTIVITY_EXTRA_ANALYTICS_RES_MINOR,
                            dynamic_ad.id
                        )
                    }
                } else {
                    // A URL not beginning with "http" is resolved directly, without any extras.
                    click_intent = BaseApplication.urlResolver.intentForUrl(
                        dynamic_ad.clickthrough_url,
                        context,
                        URLResolver.LaunchType.DO_NOT_LAUNCH
                    )
                }
                if (click_intent != null) {
                    // The activity starts only if the resolver returned an intent.
                    super.startActivity(click_intent)
                }
            }
            AdData.Type.YOUTUBE, AdData.Type.AUDIO, AdData.Type.VIDEO -> if (YinzMenuActivity.adMediaListener != null) {
                YinzMenuActivity.adMediaListener.onMediaAdClicked(
                    dynamic_ad
                )
            }
            else -> return
        }
        // Ads with a full_page_type count as full-page clicks; all other handled ads count as
        // banner clicks.
        if (!TextUtils.isEmpty(dynamic_ad.full_page_type)) {
            AnalyticsManager.registerFullPageAdClickEvent(
                getAnalyticsMajorString(),
                getAnalyticsMinorString(),
                dynamic_ad.id,
                getAnalyticsTeamId()
            )
        } else {
            AnalyticsManager.registerBannerClickEvent(
                getAnalyticsMajorString(),
                getAnalyticsMinorString(),
                dynamic_ad.id,
                getAnalyticsTeamId()
            )
        }
    }

    companion object {
        private const val KEY_LOADING_PATH = "cardlist_loading_path"
        private const val KEY_ANALYTICS_MAJOR = "cardlist_analytics_major"
        private const val KEY_ANALYTICS_MINOR = "cardlist_analytics_minor"
        private const val KEY_YCURL_SOURCES = "cardlist_ycurlsources"

        @JvmOverloads
        @JvmStatic
        fun newInstance(
            path: String,
            cardsFeatureYcUrl: YCUrl? = null,
            analyticsMajor: String = "",
            analyticsMinor: String = ""
        ): Fragment {
            return CardListFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_ANALYTICS_MAJOR, analyticsMajor)
                    putString(KEY_ANALYTICS_MINOR, analyticsMinor)
                    putString(KEY_LOADING_PATH, path)
                    // Sources are taken from the feature URL only when one is given. They are
                    // stored as an ArrayList of Pairs so they can be put in the Bundle as a
                    // Serializable.
                    cardsFeatureYcUrl?.let {
                        val sources = extractSourcesFrom(cardsFeatureYcUrl)
                        putSerializable(KEY_YCURL_SOURCES, ArrayList(sources))
                    }

                }
            }
        }

        private fun extractSourcesFrom(ycurl: YCUrl): List<Pair<Card.ContentType, String>> {
            return mutableListOf<Pair<Card.ContentType, String>>().apply {
                // Checks every ContentType in enum order, using the query key from
                // Source.keyForContentType, and adds only non-empty values. So a URL with two
                // matching keys yields two pairs in enum order.
                Card.ContentType.values().forEach { type ->
                    ycurl.getQueryParameter(Source.keyForContentType(type))?.let { value ->
                        if (value.isNotEmpty()) {
                            add(Pair(type, value))
                        }
                    }
                }
            }
        }
    }

}
