/*
 * Keeps one geofence configuration in a static field, loaded from a Java-serialized file or
 * fetched as XML from a URL built from resources, and registers its fences either through a
 * foreground YCGeofenceService or through Play Services geofencing. init is the entry point: it
 * uses the saved config unless a refresh is forced. A fetched config is merged with the old one to
 * keep entered fences and action trigger history, then saved and registered. Transitions arrive
 * through processGeofenceRegions, which maps native request ids to fence ids, updates entered
 * state, posts state changes on RxBus, and fires eligible actions as notifications. Tag-change
 * actions are batched into one WorkManager job, and the config is saved after each batch.
 */
package com.belravel.nba.mobile.geofence;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingEvent;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.geofence.model.GeofenceConfig;
import com.belravel.nba.mobile.geofence.model.GeofenceStateChangeEvent;
import com.belravel.nba.mobile.geofence.model.YCGeofence;
import com.belravel.nba.mobile.geofence.model.YCGeofenceAction;
import com.belravel.nba.mobile.geofence.model.YCGeofenceState;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GeofenceManager {

	public static final String HOME_GEO_DRAWER_BACKGROUND_URL_KEY = "HOME_GEO_DRAWER_BACKGROUND_IMAGE_URL";
	public static final String HOME_GEO_DRAWER_PATH_KEY = "HOME_GEO_DRAWER_PATH";
	public static final String HOME_GEO_DRAWER_CLICK_URL_KEY = "HOME_GEO_DRAWER_CLICKTHROUGH_URL";

	public static final String TAG = "GEOFENCEMANAGER";
	/**
	 * Name of the app-private file that holds the serialized GeofenceConfig. getSavedConfig reads
	 * it and saveConfig overwrites it.
	 */
	private static final String SAVE_FILE_NAME = "geofence_manager_config.ser";

	/**
	 * Shared in-memory config. It is set by init, by the fetch callback and by the lazy load in
	 * getCurrentConfig, and event processing mutates it in place before each save.
	 */
	private static GeofenceConfig currentConfig;
	/**
	 * Holds the pending config fetch so that a new fetch can cancel an earlier one.
	 */
	private static Subscription fetchSub;

	public static void init(final Application app, boolean forceUpdateFromNetwork) {
		// check if geofence push is enabled
		if (BetterC2DMManager.geofencedPushEnabled(app)) {
			// The saved config is loaded even when a refresh is forced, so mergeConfigs can carry
			// its entered fences and trigger counts into the fetched config.
			currentConfig = getSavedConfig(app);
			if (currentConfig != null && !forceUpdateFromNetwork) {
				initWithConfig(app, currentConfig);
			} else {
				// no serialized config or an update was requested, so fetch the config first;
				// initWithConfig is called once the fetched config arrives
				fetchConfigAndContinueInit(app);
			}
		} else {
			// With geofenced push off, both delivery paths are shut down: the foreground service
			// is stopped and native fences are removed.
			stopGeofencing(app);
		}
	}

	private static void stopGeofencing(Application app){
		addEvent(app, "Geofence push disabled. Not initializinggeofences");
		app.stopService(new Intent(app, YCGeofenceService.class));
		removeAllFencesFromNativeService(app);
	}

	private static void fetchConfigAndContinueInit(final Context context) {

		// Cancelling the earlier subscription means only the latest fetch can replace
		// currentConfig.
		if(fetchSub != null) {
			fetchSub.unsubscribe();
		}

		String configUrl = context.getResources().getString(R.string.config_base_url) +
				context.getResources().getString(R.string.GEOFENCE_CONFIG);

		// The network read runs on the io scheduler, while the merge, save and init run on the
		// main thread.
		fetchSub = fetchConfig(configUrl)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<GeofenceConfig>() {
					@Override
					public void call(GeofenceConfig newConfig) {
						// fetchConfig emits null for a failed request, and mergeConfigs then keeps
						// the old config. If both configs are null, nothing is saved or
						// registered.
						currentConfig = mergeConfigs(currentConfig, newConfig);

						if (currentConfig != null) {
							saveConfig(context);
							initWithConfig(context, currentConfig);
						}
					}
				}, new Action1<Throwable>() {
					// Errors that reach this handler are dropped, so init simply does not
					// continue.
					@Override
					public void call(Throwable throwable) {
					}
				});
	}

	/**
	 * Returns newConfig modified in place. It takes over the old event log, keeps old entered
	 * fences whose ids still exist, and copies trigger history for actions found in both configs.
	 * Example: fence A was entered and its action X had triggered twice; if the new config still
	 * has A and an equal X, X keeps timesTriggered 2 and A stays entered. Fences missing from the
	 * new config leave the entered set.
	 */
	private static GeofenceConfig mergeConfigs(GeofenceConfig oldConfig, GeofenceConfig newConfig) {
		// merge old config and new config to preserve old config's active geofences and action
		// tracking information
		if (oldConfig == null) {
			return newConfig;
		}

		if (newConfig == null) {
			return oldConfig;
		}

		DLog.v(TAG, "handling geofence config setData" );

		// The event list is taken over by reference, so the old history continues in the new
		// config.
		newConfig.geofenceEvents = oldConfig.geofenceEvents;
		newConfig.addEvent("Updating geofence config");

		Set<YCGeofence> enteredGeofences = new HashSet<YCGeofence>();
		Set<YCGeofence> currentlyActiveGeofences = oldConfig.getEnteredGeofences();
		for (YCGeofence oldGeofence : oldConfig.getAllGeofences()) {
			if (newConfig.hasGeofenceWithId(oldGeofence.id)) {
				// carry over trigger history for actions that still exist in the new config

				if (currentlyActiveGeofences.contains(oldGeofence)) {
					// Only fences present in both configs can stay entered.
					enteredGeofences.add(oldGeofence);
				}

				List<YCGeofenceAction> newActions = newConfig.getActionsForGeofenceId(oldGeofence.id);
				List<YCGeofenceAction> oldActions = oldConfig.getActionsForGeofenceId(oldGeofence.id);


				for (int i = 0; i < newActions.size(); i++) {
					YCGeofenceAction newAction = newActions.get(i);
					// Matching uses equals, and indexOf returns the first equal old action, whose
					// count and last trigger time are copied over.
					if (oldActions.contains(newAction)) {
						YCGeofenceAction oldAction =  oldActions.get(oldActions.indexOf(newAction));
						newActions.get(i).timesTriggered = oldAction.timesTriggered;
						newActions.get(i).lastTriggerTime = oldAction.lastTriggerTime;
					}
				}

				newConfig.putActionsForGeofenceId(oldGeofence.id, newActions);
			}
		}

		// Replaces whatever entered set the fetched config carried.
		newConfig.setEnteredGeofences(enteredGeofences);
		return newConfig;
	}

	private static void initWithConfig(Context context, GeofenceConfig config) {

		// On Android 6.0 and later, setup stops only when neither fine nor coarse location is
		// granted; either one is enough.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
					ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				addEvent(context, "Location permissions not given. Not initializing geofences");
				return;
			}
		}

		if (context == null || config == null) {
			return;
		}

		// Native fences are cleared first, so a changed config leaves no stale registrations and
		// the foreground path does not run alongside native fences.
		removeAllFencesFromNativeService(context);

		if (config.allowedInForeground()) {
			// geofencing is handled by the foreground service
			ContextCompat.startForegroundService(context, new Intent(context, YCGeofenceService.class));
		} else {
			registerNativeFences(context, config);
		}
	}

	/**
	 * Registration is asynchronous. Only success produces an event; a failure is not logged here.
	 */
	static void registerNativeFences(Context context, GeofenceConfig config) {
		if (config != null) {
			GeofencingClient client = LocationServices.getGeofencingClient(context);
			// buildGeofencingRequest returns null for an empty fence list; in that case no
			// fences are registered.
			GeofencingRequest request = buildGeofencingRequest(config.toAndroidGeofences());
			if (request == null) {
				addEvent(context, "No geofences to register");
				return;
			}
			// Transitions are delivered through GeofenceReceiver's PendingIntent.
			// removeAllFencesFromNativeService uses the same PendingIntent to remove them.
			client.addGeofences(request,
					GeofenceReceiver.getPendingIntent(context))
					.addOnSuccessListener(v-> {
						addEvent(context, "Registered for native geofences");
					});
		} else {
			addEvent(context, "Not adding geofences because geofenced push is disabled.");
		}
	}

	/**
	 * Builds a Location Services geofencing request for the given geofences.
	 * @param androidFences A List of Location Services Geofence objects.
	 * @return The GeofencingRequest, or null if the list is null or empty.
	 */
	private static GeofencingRequest buildGeofencingRequest(List<Geofence> androidFences) {
		// Null or empty input yields null instead of a request, which registerNativeFences treats
		// as nothing to register.
		if (androidFences != null && !androidFences.isEmpty()) {
			GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
			// The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a
			// GEOFENCE_TRANSITION_ENTER notification when the geofence is added and if the device
			// is already inside that geofence.
			builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER
					| GeofencingRequest.INITIAL_TRIGGER_EXIT);
			// Because the EXIT flag is also set, fences the device is already outside of report an
			// exit as soon as they are added.
			builder.addGeofences(androidFences);
			return builder.build();
		} else {
			return null;
		}
	}


    /**
     * Removes geofences, which stops further notifications when the device enters or exits
     * previously registered geofences.
     */
    private static void removeAllFencesFromNativeService(Context context) {
		// Removal is keyed by the PendingIntent, so every fence registered with it goes. The
		// returned task is not awaited.
		GeofencingClient client = LocationServices.getGeofencingClient(context);
		client.removeGeofences(GeofenceReceiver.getPendingIntent(context));
    }

	/**
	 * Emits the parsed config, or null when the response is unsuccessful or any exception is
	 * thrown while connecting or parsing. Nothing runs until the Observable is subscribed.
	 */
	private static Observable<GeofenceConfig> fetchConfig(final String url) {
		return Observable.fromCallable(()-> {
			try {
				Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET,
						null, null, null, true, true, false);
				if (connection.successfulResponse()) {
					Node rootNode = NodeFactory.nodeFromBytes(connection.data);
					GeofenceConfig geofenceConfig = new GeofenceConfig(rootNode);
					DLog.v(TAG, "loaded geofences config from " + url);
					return geofenceConfig;
				}
			} catch (Exception e) {
				DLog.v(GeofenceManager.TAG, "unable to connect to " + url);
			}
			return null;
		});
	}

	/**
	 * A null shared config leaves the file as it is.
	 */
	static private void saveConfig(Context context) {
		if (currentConfig != null) {
			saveConfig(context, currentConfig);
		}
	}

	/**
	 * Shares the class lock with the other synchronized static methods. When no config can be
	 * loaded from disk it returns null, and the next call tries the disk again.
	 */
	static synchronized public GeofenceConfig getCurrentConfig(final Context context) {
		// lazy init
		if (currentConfig == null) {
			currentConfig = getSavedConfig(context);

			if(currentConfig == null) {
				Log.w(TAG, "getCurrentConfig() failed! no saved config available!");
				return null;
			}
		}

		return currentConfig;
	}

	/**
	 * Merges the key-value entries of every state of every entered fence. When keys overlap, the
	 * state merged later wins, following the order the entered set iterates in.
	 */
	synchronized static public HashMap<String,String> getCurrentStatePairs(Context context) {
		HashMap<String,String> pairs = new HashMap<>();
		GeofenceConfig config = getCurrentConfig(context);
		if (config != null) {
			Set<YCGeofence> activeGeofences = config.getEnteredGeofences();
			for (YCGeofence fence : activeGeofences) {
				List<YCGeofenceState> geofenceStates = config.getStatesForGeofenceId(fence.id);
				if (geofenceStates != null) {
					for (YCGeofenceState state : geofenceStates) {
						pairs.putAll(state.entries);
					}
				}
			}
		} else {
			DLog.v(TAG, "unable to get state pairs because geofence config is null");
		}
		return pairs;
	}

	/**
	 * Any read failure becomes null, which callers treat as having no saved config.
	 */
	synchronized static private GeofenceConfig getSavedConfig(Context context) {
		try {
			FileInputStream fileIn = context.openFileInput(SAVE_FILE_NAME);
			ObjectInputStream in = new ObjectInputStream(fileIn);
			GeofenceConfig geofenceConfig = (GeofenceConfig) in.readObject();
			in.close();
			fileIn.close();
			DLog.v(TAG, "returning config file from disk");
			return geofenceConfig;
		} catch (FileNotFoundException f) {
			DLog.v(TAG, SAVE_FILE_NAME + " not found!");
		} catch (StreamCorruptedException e) {
			DLog.v(TAG, "StreamCorruptedException: " + e.getMessage());
		} catch (IOException e) {
			DLog.v(TAG,"IOException: " + e.getMessage());
		} catch (ClassNotFoundException e) {
			DLog.v(TAG, "GeofenceConfig class not found!");
		}
		return null;
	}

	/**
	 * Overwrites the file with a full serialization of the config. Write errors are only logged,
	 * so memory and disk can then differ.
	 */
	synchronized static private void saveConfig(Context context, GeofenceConfig config)  {
		if (config != null) {
			try {
				FileOutputStream fileOut = context.openFileOutput(SAVE_FILE_NAME, Context.MODE_PRIVATE);
				ObjectOutputStream out = new ObjectOutputStream(fileOut);
				out.writeObject(config);
				out.close();
				fileOut.close();
				DLog.v(TAG, "Serialized geofence config and wrote to file");
			} catch (FileNotFoundException f) {
				DLog.v(TAG, "FileNotFoundException when trying to serialize config: " + f.getMessage());
			} catch (IOException i) {
				DLog.v(TAG, "IOException when trying to serialize config: " + i.getMessage());
			}
		}
	}

	/**
	 * Only writes to logcat; the config's own event list, shown by getEventsString, is left
	 * untouched.
	 */
	static synchronized public void addEvent(Context context, String msg) {
		// logs the event as a debug aid
		Log.d(TAG, "addEvent:" + msg);
	}

	/**
	 * Events are joined one per line. The fallback text is returned when no config can be loaded.
	 */
	static synchronized public String getEventsString(Context context){
		GeofenceConfig config = getCurrentConfig(context);
		if (config != null) {
			return TextUtils.join("\n", config.getGeofenceEventsList());
		} else {
			return "Geofence config not initialized";
		}
	}

	/**
	 * The event handler will call this method when a geofence transition occurs.
	 */
	static void processGeofenceRegions(Context context, GeofencingEvent event) {
		GeofenceConfig config = getCurrentConfig(context);
		if (config == null) {
			DLog.v(TAG, "Unable to process geofences: geofence configuration is null");
			return;
		}

		// A null fence list is ignored, and only ENTER and EXIT transitions are handled; other
		// transition types produce no change.
		List<Geofence> triggeringAndroidFences = event.getTriggeringGeofences();

		if (triggeringAndroidFences != null) {
			if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_ENTER) {
				processGeofences(context, geofenceIdsFromRegionIds(config, triggeringAndroidFences), Collections.emptySet());
			} else if (event.getGeofenceTransition() == Geofence.GEOFENCE_TRANSITION_EXIT) {
				processGeofences(context, Collections.emptySet(), geofenceIdsFromRegionIds(config, triggeringAndroidFences));
			}
		}
	}

	/**
	 * Request ids that match no fence are dropped, and duplicates collapse in the set. For
	 * example, two triggered regions that belong to one fence yield a single id.
	 */
	private static Set<String> geofenceIdsFromRegionIds(GeofenceConfig config, List<Geofence> triggeredRegions) {
		Set<String> geofenceIds = new HashSet<String>();
		for (Geofence region : triggeredRegions) {
			// requestId identifies the geofence that was triggered
			String regionId = region.getRequestId();
			YCGeofence triggeredGeofence = config.getGeofenceForRegionId(regionId);
			if (triggeredGeofence != null) {
				geofenceIds.add(triggeredGeofence.id);
			}
		}
		return geofenceIds;
	}

	/**
	 * All entries are handled before any exits, and the config is saved once at the end after
	 * every update.
	 */
	static void processGeofences(Context context, Set<String> enteredGeofenceIds, Set<String> exitGeofenceIds) {
		GeofenceConfig config = getCurrentConfig(context);

		if (config == null) {
			DLog.v(TAG, "Unable to process geofences: geofence configuration is null");
			return;
		}

		// first update states to enter/exit geofences
		for (String geofenceId : enteredGeofenceIds) {
			YCGeofence fence = config.getGeofenceForId(geofenceId);
			if (fence != null) {
				// Actions are evaluated even when processStates found the fence already entered,
				// because processStates' early return does not stop this loop.
				processStates(context, fence, true);
				processActions(context, geofenceId, true);
			} else {
				DLog.v(GeofenceManager.TAG, "couldn't find YC geofence for region id " + geofenceId);
			}
		}
		for (String geofenceId : exitGeofenceIds) {
			YCGeofence triggeredGeofence = config.getGeofenceForId(geofenceId);
			if (triggeredGeofence != null) {
				processStates(context, triggeredGeofence, false);
				processActions(context, geofenceId, false);
			} else {
				DLog.v(GeofenceManager.TAG, "couldn't find YC geofence for region id " + geofenceId);
			}
		}

		saveConfig(context);
	}

	/**
	 * A false result from markEnterGeofence or markExitGeofence means the entered set was not
	 * changed. Only a successful change is sent to analytics and posted on RxBus, so a repeated
	 * enter produces no second event.
	 */
	static private void processStates(Context context, YCGeofence ycGeofence, boolean entered) {
		GeofenceConfig config = getCurrentConfig(context);
		Objects.requireNonNull(config);
		// update the store's view of what fences are currently active
		if (entered && config.markEnterGeofence(ycGeofence)) {
			addEvent(context, "Entered fence " + ycGeofence.name);
			// report geofence state changes to analytics
			AnalyticsManager.registerGeofencePlaceEnterEvent(context, ycGeofence.id);
		} else if (!entered && config.markExitGeofence(ycGeofence)) {
			addEvent(context, "Exit fence " + ycGeofence.name);
			AnalyticsManager.registerGeofencePlaceExitEvent(context, ycGeofence.id);
		} else {
			if (entered) {
				addEvent(context, "Entered fence " + ycGeofence.name
						+ " but failed to add to active set");
			} else {
				addEvent(context, "Exited fence " + ycGeofence.name
						+ " but failed to remove from active set");
			}
			return;
		}

		sendStateChangeRxEvents(context, ycGeofence, entered);
	}

	private static void sendStateChangeRxEvents(Context context, YCGeofence ycGeofence, boolean enterEvent) {
		GeofenceConfig config = getCurrentConfig(context);
		Objects.requireNonNull(config);

		// Only states inside their begin and expiry window are posted, one event per state
		// carrying the enter or exit direction.
		List<YCGeofenceState> states = config.getStatesForGeofenceId(ycGeofence.id);
		if (states != null) {
			for (YCGeofenceState state : states) {
				// post state changes for currently active states
				if (state.hasBegun() && !state.hasExpired()) {
					RxBus.getInstance().post(new GeofenceStateChangeEvent(enterEvent, state));
				}
			}
		}
	}

	/**
	 * Eligible actions are split in two. Tag changes become one background sync, and the rest are
	 * sorted by their natural order and fired in that order, each recorded through
	 * markActionTriggered. Tag actions are not passed to markActionTriggered.
	 */
	private static void processActions(Context context, String geofenceId, boolean enterEvent) {
		GeofenceConfig config = getCurrentConfig(context);
		List<YCGeofenceAction> eligibleActions = new ArrayList<YCGeofenceAction>();
		Objects.requireNonNull(config);

		List<YCGeofenceAction> actions = config.getActionsForGeofenceId(geofenceId);
		for (YCGeofenceAction action : actions) {
			// collect configured actions that are eligible to fire now
			DLog.v(TAG, "checking action with id: " + action.id);

			if (!isActionEligibleForProcessing(action, enterEvent)) {
				continue;
			}

			DLog.v(TAG, "scheduling action " + action);
			eligibleActions.add(action);
		}

		// push tag actions are synced right away and removed from the eligible actions
		// so they aren't fired as regular actions
		List<YCUrl> pushActions = extractPushActions(eligibleActions);
		// syncTags is reached even when no tag actions were found, so a work request is enqueued
		// with empty lists.
		processPushActions(pushActions);

		Collections.sort(eligibleActions);
		for (YCGeofenceAction action : eligibleActions) {
			// Actions without a trigger are skipped and not recorded as triggered.
			if(action.trigger == null) {
				continue;
			}
			DLog.v(TAG, "firing action " + action);
			addEvent(context, "firing action " + action);

			// only show a notification if there is text and geofenced push is enabled
			if((!TextUtils.isEmpty(action.trigger.message) || !TextUtils.isEmpty(action.trigger.title)) &&
					BetterC2DMManager.geofencedPushEnabled(context)){
				// Example: an action with only a title still shows a notification. One with
				// neither message nor title fires no notification but is still recorded as
				// triggered.
				BetterC2DMManager.displayMessage(context, true, action.trigger.message, action.trigger.title, "",
						"", "", action.trigger.target, action.geofenceId);
			}

			// record that the action triggered
			config.markActionTriggered(action);
		}
	}

	/**
	 * Mutates the given list. Each action whose trigger target is a PUSH_ADD_TAG or
	 * PUSH_REMOVE_TAG action URL is removed from it, and its URL is returned.
	 */
	private static List<YCUrl> extractPushActions(List<YCGeofenceAction> actions) {
		List<YCUrl> addTagYcUrls = new ArrayList<>();
		List<YCGeofenceAction> toBeRemoved = new ArrayList<>();
		for(YCGeofenceAction a : actions){
			if(a.trigger != null && !TextUtils.isEmpty(a.trigger.target)){
				YCUrl ycUrl = new YCUrl(a.trigger.target);
				if(ycUrl.isBelraVelAction("PUSH_ADD_TAG") || ycUrl.isBelraVelAction("PUSH_REMOVE_TAG")){
					addTagYcUrls.add(ycUrl);
					toBeRemoved.add(a);
				}
			}
		}

		// remove push actions from action list so they are processed immediately
		actions.removeAll(toBeRemoved);

		return addTagYcUrls;
	}

	private static void processPushActions(List<YCUrl> ycUrls) {
		// process all the tag urls at once rather than one by one
		// this will create one request per call instead of one request per tag per call
		List<String> addedTags = new ArrayList<>();
		List<String> removedTags = new ArrayList<>();

		// Example: two add URLs and one remove URL give two added tags and one removed tag, sent
		// in a single work request.
		for(YCUrl url : ycUrls){
			if (url.isBelraVelAction("PUSH_ADD_TAG")) {
				addedTags.add(url.getQueryParameter("tag"));
			} else if(url.isBelraVelAction("PUSH_REMOVE_TAG")){
				removedTags.add(url.getQueryParameter("tag"));
			}
		}

		syncTags(addedTags, removedTags);
	}

	public static void syncTags(List<String> addedTags, List<String> removedTags){
		// The job waits for a connected network before it runs, and WorkManager keeps the request
		// across process restarts.
		OneTimeWorkRequest tagSync = new OneTimeWorkRequest.Builder(PushTagSyncWorker.class)
				.setConstraints(new Constraints.Builder()
						.setRequiredNetworkType(NetworkType.CONNECTED)
						.build())
				.setInputData(PushTagSyncWorker.dataFromPushTags(addedTags, removedTags))
				.build();
		WorkManager.getInstance().enqueue(tagSync);
	}

	/**
	 * Checks run in order: direction, start time, end time, cooldown, then trigger count, and the
	 * first failing check rejects the action. Any type other than ENTER or EXIT passes the
	 * direction check for both enter and exit.
	 */
	private static boolean isActionEligibleForProcessing(YCGeofenceAction action, boolean entered) {
		// the conditions, where geofence entry/exit don't match up
		if((action.type == YCGeofenceAction.Type.ENTER && !entered) || (action.type == YCGeofenceAction.Type.EXIT && entered)){
			return false;
		}

		Date now = new Date();

		// check that we are within start/end times before checking trigger count/cooldown
		if (!action.hasBegun()) {
			DLog.v(TAG, "Skipping action because we are before action start time range");
			return false;
		}

		if (action.hasExpired()) {
			DLog.v(TAG, "Skipping action because we are after action end time range");
			return false;
		}

		DLog.v(TAG, "Comparing trigger cooldown: " + action.triggerCooldown + " to time elapsed " +
				(action.lastTriggerTime == null ? "last trigger time is null" :
						now.getTime() - action.lastTriggerTime.getTime()));
		// skip the action if it triggered within the cooldown period
		if (action.lastTriggerTime != null && action.triggerCooldown > 0 &&
				now.getTime() - action.lastTriggerTime.getTime() <= action.triggerCooldown) {
			DLog.v(TAG, "Skipping action because action trigger cooldown time has not elapsed");
			return false;
		}

		// A maxTriggerCount of 0 or less means no limit. Example: max 3 with timesTriggered 3
		// rejects the action.
		if (action.maxTriggerCount > 0 && action.timesTriggered >= action.maxTriggerCount) {
			DLog.v(TAG, "Skipping action because we have exceeded max trigger count "
					+ action.timesTriggered + " >= " + action.maxTriggerCount);
			return false;
		}

		return true;
	}
}
