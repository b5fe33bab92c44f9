/*
 * Turns app link URLs into Android intents and usually launches them. A single instance, created
 * once through init, holds a feature map and an action map. Each map keys resolvers by the strings
 * from their getFeatures. The instance can also hold integration resolvers and a fallback for
 * links with no authority. resolveUrl checks the link, records analytics, picks a resolver by
 * authority and first path segment, adds the original link and any league parameter as extras, and
 * starts the target according to the launch type. isYCUrlSupported reports whether a link would
 * find a resolver, and resolveUrlFragment returns a Fragment from the feature map instead of an
 * Intent.
 */
package com.belravel.nba.mobile.util.urlresolver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.audio.FightSongUrlResolver;
import com.belravel.nba.mobile.filterschedule.FilterScheduleResolver;
import com.belravel.nba.mobile.gameday.CardOptionsListResolver;
import com.belravel.nba.mobile.personalization.resolvers.PersonalizationsResolver;
import com.belravel.nba.mobile.util.AuthSignupResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AlertResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AmexLoyaltyResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AppetizeSSOResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ArchiveScheduleResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ArriveResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AuthGateActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AuthGateFeatureResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AuthLockoutResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CardHomeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CardsListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CardsTabsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ChangePasswordResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CheerleaderRosterResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CoachesResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CueAudioActivityResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DepthChartResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DocViewerResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DraftPlayerResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DraftResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DraftTeamResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DrivesResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.EmojiResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.EventDetailResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.EventListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExitOnboardingActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExperienceSSOResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExternalAppResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExternalAppUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExternalUrlActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExternalWebFeatureResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.FavoritePlayerResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.FeedbackResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GTCardsTabsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GalleryResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GameLeadersResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GameStatsBoxScoreResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GameStatsPlayByPlayResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GameStatsPlayerResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.HomeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.InjuryReportResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.InstagramResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.InternalBrowserResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.KeepsakeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LiveCamerasResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LiveMediaResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LoyaltyLandingPageResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LoyaltyUserHubResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MediaItemActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MediaResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MenuOpenActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ModalCardsListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ModeChangeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MultiTypeMediaItemResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.NewsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.NextOnboardingPageActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.NoOpActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.NoOpFeatureResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.NotificationResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PhoneCallActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PhotoUploadResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PlayerResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PodcastResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ProfileMessageCenterResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ProfileNewMessageCenterResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PushAddTagResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PushRemoveTagResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.QRCodeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RadioActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RedesignDepthChartResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RedesignPlayerPageResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RedesignRosterPageResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RedesignedInjuryReportResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RedesignedRosterListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RedesignedStandingsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ReplayAnglesResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ReplaysResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RingtonesResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RosterListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SSOWebResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.STHBarcodeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.STMHubCardsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ScheduleListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ScheduleResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ScoresResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SeasonTicketHolderFileResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SeasonTicketHolderWebResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SeasonTicketHubResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SettingsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SocialHubResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.StandingsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.StreamGateResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SubmenuResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SystemShareActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TMAccountLinkResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TaggedMediaListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TeamListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TeamResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TeamStatsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TextMessageResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ThirdPartyIdWebResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TicketsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TransactionsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TwitterKitResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.UberVenueMapResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.UpdateUserProfileResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.UserLogoutResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.VenueCalendarResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.VenueMapResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.VideoOnDemandResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.WallpapersResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.WatchListenResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.WebFeatureResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.WebLocatorResolver;
import com.belravel.nba.mobile.cynetor.resolvers.CyneTorLoginResolver;
import com.belravel.nba.mobile.cynetor.resolvers.CyneTorMenuActionResolver;
import com.belravel.nba.mobile.cynetor.resolvers.CyneTorMenuResolver;
import com.belravel.nba.mobile.cynetor.resolvers.CyneTorOrdersActionResolver;
import com.belravel.nba.mobile.cynetor.resolvers.CyneTorOrdersResolver;
import com.belravel.nba.mobile.cynetor.resolvers.CyneTorProductActionResolver;
import com.belravel.nba.mobile.cynetor.resolvers.CyneTorProductFeatureResolver;
import com.belravel.nba.mobile.cynetor.resolvers.CyneTorProductResolver;
import com.belravel.nba.mobile.cynetor.resolvers.CyneTorVersionResolver;
import com.belravel.nba.mobile.cynetor.resolvers.CyneTorWalletActionResolver;
import com.belravel.nba.mobile.cynetor.resolvers.CyneTorWalletFeatureResolver;
import com.belravel.nba.mobile.cynetor.resolvers.CyneTorWalletResolver;

import java.util.HashMap;
import java.util.Locale;

/**
 * Holds three key-to-resolver maps plus a fallback resolver. The constructor fills them, and the
 * public add methods can change them later.
 */
public class YCUrlResolver implements URLResolver
{
	/**
	 * Intent extra key under which resolveUrl stores the full link string on each intent it
	 * returns, so the started screen can read back the link that opened it.
	 */
	public static final String EXTRA_YCURL = "Extra YCUrl back up for the intent";
	/**
	 * Intent extra key for the home_link_label string resource. Both the unsupported-link branch
	 * of resolveUrl and DefaultUrlResolver set it when a link falls back to the home activity.
	 */
	public static final String EXTRA_LINK_LABEL = "Extra default button link label";

	/**
	 * Lock used only by init; get() reads the instance without taking it.
	 */
	private static Object InitLock = new Object();

	/**
	 * Only the first call creates the instance, so classes passed on any later call are ignored.
	 * Until this runs, get() returns null.
	 */
	public static void init(Class homeActivityClass, Class boxScoreActivityClass){
		synchronized (InitLock){
			if (resolver == null){
				resolver = new YCUrlResolver(homeActivityClass, boxScoreActivityClass);
			}
		}
	}

	/**
	 * Unchecked exception carrying a fixed message saying init() was not called.
	 */
	public static class ResolverNotInitializedException extends RuntimeException{
		public ResolverNotInitializedException() {
			super("YCurlResolver.init() was never called.  The app cannot function if it the resolver is not properly initialized.");
		}
	}
	
	/**
	 * Returns the instance created by init, or null if init has not run yet.
	 */
	public static YCUrlResolver get(){
		return resolver;
	}
	
	/**
	 * Resolvers for links whose authority is feature, keyed by each string from their getFeatures.
	 * Keys are matched exactly against the link's first path segment, so case matters. The 100 is
	 * only a starting capacity.
	 */
	private HashMap<String, AbstractYcUrlResolver> featureMap = new HashMap<String, AbstractYcUrlResolver>(100);

	/**
	 * Resolvers for links whose authority is action, keyed the same way. This key space is
	 * separate from featureMap, so one string can map to different resolvers in the two maps.
	 */
	private HashMap<String, AbstractYcUrlResolver> actionMap = new HashMap<String, AbstractYcUrlResolver>(20);

	/**
	 * Integration resolvers. A feature link uses them when featureMap lacks the key, or when the
	 * featureMap resolver returns the defer marker intent. An action link uses them only in the
	 * second case. isYCUrlSupported counts these keys for feature links only.
	 */
	private HashMap<String, IntegrationYCUrlResolver> integrationResolverMap = new HashMap<String, IntegrationYCUrlResolver>(20);
	
	/**
	 * Handles links with an empty authority. While it is non-null, isYCUrlSupported also accepts
	 * such links.
	 */
	private DefaultUrlResolver defaultResolver;
	
	/**
	 * Single shared instance, assigned only inside init while InitLock is held.
	 */
	private static YCUrlResolver resolver;

	/**
	 * Home screen class used for unsupported links and handed to DefaultUrlResolver;
	 * getHomeActivityClass returns it.
	 */
	private Class homeActivityClass; 
	private Class boxScoreActivityClass;
	/**
	 * Registers features, then actions, then the default resolver. Within one map a later
	 * registration for the same key replaces the earlier one, so the order of calls in the two add
	 * methods decides which resolver serves a shared key.
	 */
	private YCUrlResolver(Class homeActivityClass, Class boxScoreActivityClass){
		this.homeActivityClass = homeActivityClass;
		this.boxScoreActivityClass = boxScoreActivityClass;
		addStandardFeatures();
		addStandardActions();
		setDefaultResolver(new DefaultUrlResolver(homeActivityClass));
	}
	
	/**
	 * AuthSignupResolver, CyneTorLoginResolver and CyneTorVersionResolver are also registered
	 * as features. Each map gets its own instance, and keys do not collide across the two maps.
	 */
	private void addStandardActions() {
		addActionResolver(new AlertResolver());
		addActionResolver(new AuthGateActionResolver());
		addActionResolver(new ExternalAppResolver());
		addActionResolver(new ExternalUrlActionResolver());
		addActionResolver(new UserLogoutResolver());
		addActionResolver(new MediaItemActionResolver());
		addActionResolver(new MenuOpenActionResolver());
		addActionResolver(new MultiTypeMediaItemResolver());
		addActionResolver(new NoOpActionResolver());
		addActionResolver(new PhoneCallActionResolver());
		addActionResolver(new RadioActionResolver());
		addActionResolver(new PushAddTagResolver());
		addActionResolver(new PushRemoveTagResolver());
		addActionResolver(new StreamGateResolver());
		addActionResolver(new ModeChangeResolver());

		addActionResolver(new UpdateUserProfileResolver());
		addActionResolver(new AuthSignupResolver());
		addActionResolver(new ExitOnboardingActionResolver());
		addActionResolver(new NextOnboardingPageActionResolver());

		addActionResolver(new CyneTorProductActionResolver());
		addActionResolver(new CyneTorWalletActionResolver());
		addActionResolver(new CyneTorOrdersActionResolver());
		addActionResolver(new CyneTorMenuActionResolver());
		addActionResolver(new SystemShareActionResolver());
		addActionResolver(new CyneTorLoginResolver());
		addActionResolver(new CyneTorVersionResolver());
        addActionResolver(new ModalCardsListResolver());
	}
	
	/**
	 * Each resolver is put under all of its keys. If two resolvers listed here declared the same
	 * key, the one listed later would serve it, so check existing keys before inserting a new
	 * resolver anywhere in this list.
	 */
	private void addStandardFeatures() {
		addFeatureResolver(new ExternalAppUrlResolver());
		addFeatureResolver(new AmexLoyaltyResolver());
        addFeatureResolver(new AppetizeSSOResolver());
		addFeatureResolver(new AuthGateFeatureResolver());
		addFeatureResolver(new AuthLockoutResolver());
		addFeatureResolver(new AuthSignupResolver());
		addFeatureResolver(new CardHomeResolver());
		addFeatureResolver(new CardsListResolver());
		addFeatureResolver(new CardsTabsResolver());
        addFeatureResolver(new GTCardsTabsResolver());
        addFeatureResolver(new ChangePasswordResolver());
		addFeatureResolver(new CheerleaderRosterResolver());
		addFeatureResolver(new CoachesResolver());
		addFeatureResolver(new CueAudioActivityResolver());
		addFeatureResolver(new DepthChartResolver());
        addFeatureResolver(new RedesignDepthChartResolver());
        addFeatureResolver(new DocViewerResolver());
		addFeatureResolver(new DraftResolver());
		addFeatureResolver(new DraftPlayerResolver());
		addFeatureResolver(new DraftTeamResolver());
		addFeatureResolver(new DrivesResolver());
		addFeatureResolver(new EmojiResolver());
		addFeatureResolver(new EventListResolver());
		addFeatureResolver(new EventDetailResolver());
		addFeatureResolver(new ExperienceSSOResolver());
		addFeatureResolver(new ExternalWebFeatureResolver());
		addFeatureResolver(new FavoritePlayerResolver());
		addFeatureResolver(new FeedbackResolver());
		addFeatureResolver(new GameLeadersResolver());
		addFeatureResolver(new GameStatsBoxScoreResolver());
		addFeatureResolver(new GameStatsPlayByPlayResolver());
		addFeatureResolver(new GameStatsPlayerResolver());
		addFeatureResolver(new GalleryResolver());
		addFeatureResolver(new HomeResolver());
		addFeatureResolver(new InjuryReportResolver());
		addFeatureResolver(new RedesignedInjuryReportResolver());
		addFeatureResolver(new InstagramResolver());
		addFeatureResolver(new KeepsakeResolver());
		addFeatureResolver(new LiveCamerasResolver());
		addFeatureResolver(new LiveMediaResolver());
		addFeatureResolver(new LoyaltyLandingPageResolver());
		addFeatureResolver(new LoyaltyUserHubResolver());
		addFeatureResolver(new MediaResolver());
		addFeatureResolver(new NewsResolver());
		addFeatureResolver(new NoOpFeatureResolver());
		addFeatureResolver(new NotificationResolver());
		addFeatureResolver(new PhotoUploadResolver());
		addFeatureResolver(new ProfileMessageCenterResolver());
		addFeatureResolver(new ProfileNewMessageCenterResolver());
		addFeatureResolver(new PlayerResolver());
		addFeatureResolver(new RedesignPlayerPageResolver());
		addFeatureResolver(new RedesignRosterPageResolver());
		addFeatureResolver(new PodcastResolver());
		addFeatureResolver(new QRCodeResolver());
		addFeatureResolver(new ReplaysResolver());
		addFeatureResolver(new ReplayAnglesResolver());
		addFeatureResolver(new RingtonesResolver());
		addFeatureResolver(new RosterListResolver());
		addFeatureResolver(new RedesignedRosterListResolver());
		addFeatureResolver(new ScheduleListResolver());
		addFeatureResolver(new ScheduleResolver());
		addFeatureResolver(new ScoresResolver());
		addFeatureResolver(new SeasonTicketHolderFileResolver());
		addFeatureResolver(new SeasonTicketHolderWebResolver());
		addFeatureResolver(new SeasonTicketHubResolver());
		addFeatureResolver(new STHBarcodeResolver());
		addFeatureResolver(new STMHubCardsResolver());
		addFeatureResolver(new SettingsResolver());
		addFeatureResolver(new SocialHubResolver());
		addFeatureResolver(new SSOWebResolver());
		addFeatureResolver(new StandingsResolver());
        addFeatureResolver(new RedesignedStandingsResolver());
		addFeatureResolver(new SubmenuResolver());
		addFeatureResolver(new TaggedMediaListResolver());
		addFeatureResolver(new TeamResolver());
		addFeatureResolver(new TeamListResolver());
		addFeatureResolver(new TeamStatsResolver());
		addFeatureResolver(new ThirdPartyIdWebResolver());
		addFeatureResolver(new TicketsResolver());
		addFeatureResolver(new TMAccountLinkResolver());
        addFeatureResolver(new TwitterKitResolver());
		addFeatureResolver(new UberVenueMapResolver());
		addFeatureResolver(new VenueMapResolver());
		addFeatureResolver(new VenueCalendarResolver());
		addFeatureResolver(new VideoOnDemandResolver());
		addFeatureResolver(new WallpapersResolver());
		addFeatureResolver(new WebFeatureResolver());
		addFeatureResolver(new WebLocatorResolver());
		addFeatureResolver(new CardOptionsListResolver());
		addFeatureResolver(new PersonalizationsResolver());
		addFeatureResolver(new ArchiveScheduleResolver());
		addFeatureResolver(new InternalBrowserResolver());
		addFeatureResolver(new FilterScheduleResolver());

		addFeatureResolver(new CyneTorProductFeatureResolver());
		addFeatureResolver(new CyneTorWalletFeatureResolver());

		addFeatureResolver(new TextMessageResolver());
		addFeatureResolver(new WatchListenResolver());
		addFeatureResolver(new FightSongUrlResolver());
		addFeatureResolver(new ArriveResolver());

		addFeatureResolver(new CyneTorProductResolver());
		addFeatureResolver(new CyneTorWalletResolver());
        addFeatureResolver(new CyneTorOrdersResolver());
		addFeatureResolver(new CyneTorMenuResolver());
        addFeatureResolver(new CyneTorLoginResolver());
        addFeatureResolver(new CyneTorVersionResolver());
        addFeatureResolver(new TransactionsResolver());
	}
	
	/**
	 * Puts each of the resolver's keys into featureMap, replacing any earlier entry, with the same
	 * result as addFeatureResolver. It can be called after init to change which resolver serves a
	 * key.
	 */
	public void addOrOverrideFeatureResolver(AbstractYcUrlResolver resolver) {
		addResolverToMap(resolver, featureMap, false);
	}
	/**
	 * Same effect as addOrOverrideFeatureResolver: each key overwrites whatever featureMap held
	 * for it.
	 */
	public void addFeatureResolver(AbstractYcUrlResolver resolver) {
		addResolverToMap(resolver, featureMap, false);
	}

	/**
	 * Puts each key into actionMap, replacing any earlier entry; the outcome matches
	 * addActionResolver.
	 */
	public void addorOverrideActionResolver(AbstractYcUrlResolver resolver) {
		addResolverToMap(resolver, actionMap, true);
	}
	
	/**
	 * Writes into actionMap only, so the resolver is reachable only from links whose authority is
	 * action.
	 */
	public void addActionResolver(AbstractYcUrlResolver resolver) {
		addResolverToMap(resolver, actionMap, false);
	}

	/**
	 * Loops over the resolver's keys and puts each one, so a resolver declaring three keys is
	 * reachable under all three. getFeatures must return an array here. DefaultUrlResolver returns
	 * null, which is why it goes through setDefaultResolver and never comes here.
	 */
	private void addResolverToMap(AbstractYcUrlResolver resolver, HashMap<String, AbstractYcUrlResolver> map, boolean allowFeatureOverride) {
		String [] features = resolver.getFeatures();
		for (String feature:features){
			map.put(feature, resolver);
		}
	}

	/**
	 * Puts the integration resolver under each of its keys, overwriting earlier entries for those
	 * keys.
	 */
	public void addOrOverrideIntegrationResolver(IntegrationYCUrlResolver resolver){
		for (String feature : resolver.getFeatures()){
			integrationResolverMap.put(feature, resolver);
		}
	}
	
	/**
	 * Same effect as addOrOverrideIntegrationResolver: each key replaces any resolver already
	 * stored for it.
	 */
	public void addIntegrationResolver(IntegrationYCUrlResolver resolver){
		for (String feature : resolver.getFeatures()){
			integrationResolverMap.put(feature, resolver);
		}
	}

	/**
	 * Replaces the fallback for empty-authority links. With null set, isYCUrlSupported reports an
	 * empty authority as unsupported, and resolveUrl then sends such links to the home activity.
	 */
	public void setDefaultResolver(DefaultUrlResolver defaultResolver) {
        this.defaultResolver = defaultResolver;
    }
	
	/**
	 * Entry point from the URLResolver interface. It wraps the string in a YCUrl and resolves it
	 * with analytics on, passing the launch type through unchanged.
	 */
	@Override
	public Intent intentForUrl(String url, Context context, LaunchType passthroughType) {
		return resolveUrl(new YCUrl(url), context, passthroughType);
	}

	/**
	 * Returns the named query parameter, turning a null from getQueryParameter into an empty
	 * string so callers of this method never receive null.
	 */
	@Override
	public String parameterFromUrl(String url, String paramName) {
		String value = new YCUrl(url).getQueryParameter(paramName);
		return value==null?"":value;
	}	

	/**
	 * Looks only in featureMap by first path segment, with no authority check, support check or
	 * integration fallback. It returns null for an unknown key, otherwise whatever the resolver's
	 * resolveFragment returns. Nothing is launched and no analytics are recorded.
	 */
	public Fragment resolveUrlFragment(YCUrl ycurl, Context context) {
		String ycuLinkType = ycurl.getFirstPathSegment();
		if (featureMap.containsKey(ycuLinkType)){
			AbstractYcUrlResolver resolver = featureMap.get(ycuLinkType);
			return resolver.resolveFragment(ycurl, context);
		}
		return null;
	}
	
	/**
	 * Uses PUSH_TOP, which the feature branch of the full overload handles in its default case:
	 * the intent is flagged as a low level feature and started directly.
	 */
	public Intent resolveUrl(YCUrl ycurl, Context context)
	{
		return resolveUrl(ycurl, context, LaunchType.PUSH_TOP);
	}
	
	/**
	 * Parses the string first, then resolves with PUSH_TOP, so a resolved target is started
	 * immediately.
	 */
	public Intent resolveUrl(String url, Context context)
	{
		return resolveUrl(new YCUrl(url), context);
	}
	
	/**
	 * Keeps analytics on; only the four-argument overload can turn them off.
	 */
	public Intent resolveUrl(YCUrl ycurl, Context context, LaunchType launch_type){
		return resolveUrl(ycurl, context, launch_type, false);
	}
	
	/**
	 * Resolves a link in a fixed order. Null or empty input is rejected first. Then analytics is
	 * handled, then the link is dispatched by kind: non-BelraVel links, unsupported links, feature
	 * links, action links, and links with an empty authority. Feature links apply the launch type
	 * themselves and return early. Action and empty-authority results fall through to the shared
	 * tail at the end.
	 */
	public Intent resolveUrl(YCUrl ycurl, Context context, LaunchType launch_type, boolean noAnalytics){
		// A null link, or one whose string form is empty, yields null before any logging,
		// analytics or launch.
		if (ycurl == null){return null;}
		if (TextUtils.isEmpty(ycurl.toStringUrl())){return null;}
		DLog.v("YCUrl", "Resolving url in YCUrlResolver: "+ycurl.toStringUrl());
		
		Intent intent = null;
		// These stay empty unless the context is a YinzActivity that supplies its own major and
		// minor labels.
		String analyticsMajor = "";
		String analyticsMinor = "";
		if(context instanceof YinzActivity ){
			analyticsMajor =  ((YinzActivity)context).getAnalyticsMajorForResolver();
			analyticsMinor =  ((YinzActivity)context).getAnalyticsMinorForResolver();
		}
		
		// Starts a session when none exists, even if noAnalytics is true. A null context skips
		// this.
		if (!AnalyticsManager.hasCurrentSession() && context != null){
			AnalyticsManager.startSession(context, true);
		}
		
		// Registers the launch only if a session now exists. The link is cut to at most 250
		// characters: a 400-character link is recorded as its first 250, a 90-character link in
		// full.
		if (!noAnalytics && AnalyticsManager.hasCurrentSession()){
			AnalyticsManager.registerYcUrlLaunch(analyticsMajor, analyticsMinor, ycurl.toStringUrl().substring(0, Math.min(ycurl.toStringUrl().length(),250)), null);
		}
		
		String authority = ycurl.getAuthority();
		// A non-BelraVel link becomes an ACTION_VIEW intent that continues to the shared tail,
		// which starts it unless the launch type is DO_NOT_LAUNCH.
		if (!ycurl.isYCLink()){	// not a YCUrl.  launch in browser
			DLog.v("YCUrl", "Not a YCurl");

			// A non-empty url query parameter is opened in place of the link itself. Without one,
			// the whole link string is parsed and opened.
			String urlToLoad = ycurl.getQueryParameter("url");
			if (TextUtils.isEmpty(urlToLoad)){urlToLoad = ycurl.toStringUrl();}
			DLog.v("YCUrlResolver", "Found web url: "+urlToLoad);
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToLoad));	
		}
		else if (!isYCUrlSupported(ycurl)){
			DLog.v("YCUrl", "unsupported ycurl.  Launching home activity");
			intent = new Intent(context, homeActivityClass);
			intent.putExtra(EXTRA_LINK_LABEL, context.getString(R.string.home_link_label));
		}
		else if ("feature".equals(authority.toLowerCase(Locale.US))){
			String ycuLinkType = ycurl.getFirstPathSegment();
			if (featureMap.containsKey(ycuLinkType)){
				AbstractYcUrlResolver resolver = featureMap.get(ycuLinkType);
				intent = resolver.resolve(ycurl, context);

				// The defer marker is a fixed intent action string. It is replaced by the
				// integration resolver's result when one is registered under the same key. If none
				// is, the marker intent itself continues below and is launched.
				if (intent != null && "Defer resolving to external integrations".equals(intent.getAction())){
					if (integrationResolverMap.containsKey(ycuLinkType)){
						intent = integrationResolverMap.get(ycuLinkType).resolve(ycurl, context);
					}
				}

			}
			else if (integrationResolverMap.containsKey(ycuLinkType)){
				// Keys that featureMap lacks go straight to the integration resolver, with no
				// defer marker involved.
				intent = integrationResolverMap.get(ycuLinkType).resolve(ycurl, context);
			}
			
			// If no resolver produced an intent, this block is skipped. Control then reaches the
			// tail with null, and the method returns null without launching anything.
			if (intent != null){
				intent.putExtra(EXTRA_YCURL, ycurl.toStringUrl());
				addLeagueExtrasToIntent(ycurl, intent);
				// Unlike the tail, this switch carries out REPLACE_TOP, SET_SECOND and
				// SET_SECOND_DELAYED through NavigationManager. Every other launch type, PUSH_TOP
				// included, marks the intent and starts it directly.
				switch (launch_type) {
				case DO_NOT_LAUNCH:
					break;
				case REPLACE_TOP:
					NavigationManager.replaceTopActivity(context, intent);
					break;
				case SET_SECOND:
					NavigationManager.setSecondIntent(context, intent);
					break;
				case SET_SECOND_DELAYED:
					NavigationManager.setSecondIntentDelayed(context, intent, 300);
					break;
				default:
					intent.putExtra("Yinz Menu Activity is low level feature", true);
					context.startActivity(intent);
					break;
				}
				// Returning here keeps the tail from adding the extras again and starting the
				// activity a second time.
				return intent;
			}
		}
		else if ("action".equals(authority.toLowerCase(Locale.US))){
			String ycuActionType = ycurl.getFirstPathSegment();
			// A key missing from actionMap leaves intent null. Integration resolvers are tried for
			// actions only when a registered action resolver returns the defer marker.
			AbstractYcUrlResolver resolver = actionMap.get(ycuActionType);
			if (resolver != null){intent = resolver.resolve(ycurl, context);

				if (intent != null && "Defer resolving to external integrations".equals(intent.getAction())){
					if (integrationResolverMap.containsKey(ycuActionType)){
						intent = integrationResolverMap.get(ycuActionType).resolve(ycurl, context);
					}
				}
			}
		}
		else if (TextUtils.isEmpty(authority)){
			// A non-empty authority other than feature or action never reaches here, because
			// isYCUrlSupported reports it unsupported and the earlier branch sends it home.
			if (defaultResolver != null){
				intent = defaultResolver.resolve(ycurl, context);
			}
		}
		
		// Shared tail for non-BelraVel, unsupported, action and empty-authority links. Only
		// DO_NOT_LAUNCH suppresses the start. REPLACE_TOP, SET_SECOND and the rest all start the
		// activity directly here, without calling NavigationManager.
		if (intent != null){
			addLeagueExtrasToIntent(ycurl, intent);
			intent.putExtra(EXTRA_YCURL, ycurl.toStringUrl());

			switch (launch_type) {
				case DO_NOT_LAUNCH:
					break;
				default:
					context.startActivity(intent);
					break;
			}
		}

		return intent;
	}
	
	/**
	 * Copies a non-empty league query parameter into the intent under a fixed key. A missing or
	 * empty value adds nothing, leaving any earlier extra under that key in place.
	 */
	private void addLeagueExtrasToIntent(YCUrl ycurl, Intent intent) {
		// Add extra for league override
		String league = ycurl.getQueryParameter("league");
		if (!TextUtils.isEmpty(league)){
			intent.putExtra("YinzMenuActiivty override league param", league);
		}
	}

	/**
	 * Non-BelraVel links always count as supported. For action and feature links the key is taken
	 * from getBelraVelId(), while resolveUrl keys on getFirstPathSegment(). An authority other than
	 * "action" or "feature", and not empty, reports false.
	 */
	public boolean isYCUrlSupported(YCUrl ycurl){
		// Starts as false, so any case not matched below reports unsupported.
		boolean result = false;
		
		if (!ycurl.isYCLink()){result = true;}
		else {
			String authority = ycurl.getAuthority();
			String ycuLinkType = ycurl.getBelraVelId();
			
			// An empty authority counts as supported only while a default resolver is set. Without
			// one, the checks below compare an empty string and fail.
			if (TextUtils.isEmpty(authority) && defaultResolver != null){
				result = true;
			}
			else if ("action".equals(authority.toLowerCase(Locale.US))){
				result =  actionMap.containsKey(ycuLinkType);
			}
			else if ("feature".equals(authority.toLowerCase(Locale.US))){
				// A feature link is supported when either the feature map or the integration map
				// holds the key.
				result =  featureMap.containsKey(ycuLinkType) || integrationResolverMap.containsKey(ycuLinkType);
			}
		}
		
		return result;
	}

	
	/**
	 * Returns the class passed to init, the same one used for unsupported links and by the default
	 * resolver.
	 */
	public Class getHomeActivityClass(){
		return homeActivityClass;
	}
	
	/**
	 * Fallback resolver that gives the home activity for urls without an authority; resolveUrl's
	 * tail launches it.
	 */
	private static class DefaultUrlResolver extends AbstractYcUrlResolver
	{
		/**
		 * Its own copy of the home class, fixed at construction. setDefaultResolver can swap in a
		 * different instance.
		 */
		private Class homeActivityClass;
		public DefaultUrlResolver(Class homeActivityClass){
			this.homeActivityClass = homeActivityClass;
		}
		
		/**
		 * Returns null because this resolver is chosen by an empty authority rather than by key.
		 * It is installed only through setDefaultResolver, never through the add methods that loop
		 * over this array.
		 */
		@Override
		public String[] getFeatures() {
			return null;
		}

		/**
		 * Ignores the link's path and query and always targets the home class with the home label.
		 * The context must be non-null so the string resource can be read.
		 */
		@Override
		public Intent resolve(YCUrl ycUrl, Context context) {
			DLog.v("YCUrl", "Authority is empty, launching home");
			Intent intent = new Intent(context, homeActivityClass);
			intent.putExtra(EXTRA_LINK_LABEL,context.getString(R.string.home_link_label));
			
			return intent;
		}
	}

}
