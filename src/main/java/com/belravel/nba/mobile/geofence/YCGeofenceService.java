/*
 * Runs a foreground location service that sends each location fix to a server and applies the
 * configuration the server returns. onCreate restores the last response from SharedPreferences and
 * starts high-accuracy updates. Each LocationResult that arrives through onStartCommand goes to
 * processLocation, which fetches a ConfigUpdateResponse on an IO thread and handles it on the main
 * thread. A changed response passes the added and removed fence ids to GeofenceManager, then
 * either retunes the location request or hands over to native geofencing and stops. The static
 * lastResponse and prefs are shared state, cleared in onDestroy after the response is persisted.
 */
package com.belravel.nba.mobile.geofence;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.geofence.model.GeofenceConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class YCGeofenceService extends Service {

    public static final String TAG = "YCGeoPushService";

    /**
     * Passed to startForeground, which reposts the notification under this id on every
     * onStartCommand.
     */
    private static final int NOTIFICATION_ID = 2;

    //Queries back to our server at a frequency determined by the server but never faster than these
    // bounds
    private static final long INITIAL_UPDATE_FREQ_SECS = 7;
    /**
     * Lower bound in seconds for both intervals. buildLocationRequestFromResponse takes the larger
     * of this and the server delay, and the initial request uses it as its fastest interval (5 s =
     * 5000 ms).
     */
    private static final long MAX_UPDATE_FREQ_SECS = 5;

    // SharedPreferences file and key for the last server response.
    public static final String PREF_LOGS = "PREF_YC_GEO_LOGS";
    /**
     * Key under which persistState stores lastResponse as Gson JSON and from which restoreState
     * reads it back.
     */
    private static final String KEY_LAST_RESPONSE = "prefkey4";
    /**
     * Static so that the static restoreState can read it. onCreate must assign it before
     * restoreState runs, and onDestroy must null it only after persistState.
     */
    private static SharedPreferences prefs;
    /**
     * Must match the channel created in createNotificationChannel, because the foreground
     * notification is built on this id.
     */
    public static final String NOTIF_CHANNEL_ID = "1";

    /**
     * Last applied server configuration, shared statically. processGeoFences diffs new fences
     * against it, so it may be replaced only after that diff.
     */
    private static ConfigUpdateResponse lastResponse;

    private static Gson gson = new Gson();

    private Subscription mSubscription;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * False until this instance applies a response, so the first response after onCreate is
     * applied even when it equals the restored lastResponse.
     */
    private boolean mConfigApplied;

    public YCGeofenceService() {
        //no op
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        prefs = getSharedPreferences(PREF_LOGS, Context.MODE_PRIVATE);

        createNotificationChannel();
        // Order matters: prefs must be assigned above because restoreState reads it, and the
        // restore must finish before any response is compared with lastResponse.
        restoreState();
        startLocationUpdates(buildInitialLocationRequest());

        Log.d(TAG, "Location tracking service started");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start, including each delivered location, so the service stays in the
        // foreground while it runs.
        startForeground(NOTIFICATION_ID, buildForegroundNotification());

        // extractResult yields null when the intent carries no location result, as on a plain
        // start; nothing is sent then.
        LocationResult locationResult = LocationResult.extractResult(intent);
        if (locationResult != null && locationResult.getLastLocation() != null) {
            processLocation(locationResult.getLastLocation());
        }
        // START_NOT_STICKY means the system does not recreate the service after killing it, so
        // tracking resumes only on a new start.
        return START_NOT_STICKY;
    }

    private Notification buildForegroundNotification() {
        return new NotificationCompat.Builder(this, NOTIF_CHANNEL_ID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle("Location-Based Alerts")
                .setContentText("This service delivers alerts based on your location.")
                .setCategory(Notification.CATEGORY_SERVICE)
                .setPriority(Notification.PRIORITY_LOW).build();
    }

    private void startLocationUpdates(LocationRequest req) {
        // On Android 6 and above the service stops itself only when neither fine nor coarse
        // location is granted; either permission alone is enough to continue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "Location permissions not given. Quitting");
            stopSelf();
        } else {
            Log.d(TAG, "New location request:"+req.toString());
            mFusedLocationClient.requestLocationUpdates(req, LocationReceiver.getPendingIntent(this));
        }
    }

    private void processLocation(final Location lastLocation) {
        Log.d(TAG, "Processing location:" + lastLocation.toString());
        // Stores the fix in ConnectionFactory before the request is built, so it is already set
        // when buildLocationReportingUrl reads the geo parameters.
        ConnectionFactory.setLocationParameters(lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getAccuracy());
        // Each location cancels and replaces the stored subscription, so onDestroy unsubscribes
        // the only pending request.
        if (mSubscription != null) mSubscription.unsubscribe();
        mSubscription = sendLocationToServer().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response) ->  {
            // A null response means the call failed, returned a non-success status or had no body;
            // the previous configuration stays in force.
            if (response == null) return;

            // Applies only when this instance has not yet applied anything, no previous response
            // exists, or a field compared by equals changed. An identical response leaves the
            // location request as it is.
            if (!mConfigApplied || lastResponse == null || !lastResponse.equals(response)) {
                //Process the Gson Geofence objects into Android Geofences
                processGeoFences(response.geofences);
                // Assigned only after processGeoFences, because that method diffs against the
                // previous value.
                lastResponse = response;
                mConfigApplied = true;
                // When the JSON sets allowPersistentNotification to false, tracking moves to
                // native geofences and this service stops.
                if (!response.allowForeground) {
                    switchToNativeGeofencing();
                }
                else {
                    // If success, adjust our frequency and start
                    LocationRequest req = buildLocationRequestFromResponse(response);
                    startLocationUpdates(req);
                }
            }
        });

    }

    private Observable<ConfigUpdateResponse> sendLocationToServer() {
        Log.d(TAG, "Sending location to server");
        // fromCallable defers the HTTP call until subscription, so it runs on the IO scheduler
        // chosen in processLocation. Every failure path returns null instead of emitting an error.
        return Observable.fromCallable(() -> {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(buildLocationReportingUrl())
                    .headers(buildHeaders())
                    .build();
            // try-with-resources closes the response and its body.
            try (Response response = client.newCall(request).execute()){
                if (response.isSuccessful() && response.body() != null) {
                    return gson.fromJson(response.body().string(), ConfigUpdateResponse.class);
                }

            } catch (Exception e) {
                Log.w(TAG, "Bad or empty gt-server response");
            }
            return null;
        });
    }

    private Headers buildHeaders() {
        Map<String,String> headersMap = new HashMap<>();
        headersMap.put("Accept", "application/json");
        return ConnectionFactory.validHeadersFrom(headersMap);
    }

    private String buildLocationReportingUrl() {
        // Copies DEFAULT_PARAMETERS so that adding the geo parameters leaves the shared map
        // unchanged. A geo parameter with the same key overrides the default.
        Map<String,String> params = new HashMap<>(ConnectionFactory.DEFAULT_PARAMETERS);
        params.putAll(ConnectionFactory.getGeoParameters());
        String url = getString(R.string.geoloc_reporting_url);
        return ConnectionFactory.addQueryParameters(url, params);
    }

    private LocationRequest buildInitialLocationRequest() {
        LocationRequest req = LocationRequest.create();
        // 7 s becomes an interval of 7000 ms; the fastest interval is 5 s, or 5000 ms.
        req.setInterval(TimeUnit.MILLISECONDS.convert(INITIAL_UPDATE_FREQ_SECS, TimeUnit.SECONDS));
        req.setFastestInterval(TimeUnit.MILLISECONDS.convert(MAX_UPDATE_FREQ_SECS, TimeUnit.SECONDS));
        req.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return req;
    }

    private LocationRequest buildLocationRequestFromResponse(ConfigUpdateResponse serverResponse) {

        LocationRequest req = LocationRequest.create();
        // Both values are the server delay with a 5 s floor: a delay of 2 gives 5000 ms and a
        // delay of 60 gives 60000 ms.
        long interval_secs = Math.max(MAX_UPDATE_FREQ_SECS, serverResponse.delayBeforeNextUpdate);
        long fast_interval_secs = Math.max(MAX_UPDATE_FREQ_SECS, serverResponse.delayBeforeNextUpdate);

        if (serverResponse.enableHighResolutionUpdates) {
            req.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(TimeUnit.MILLISECONDS.convert(interval_secs, TimeUnit.SECONDS))
                    .setFastestInterval(TimeUnit.MILLISECONDS.convert(fast_interval_secs, TimeUnit.SECONDS));
        }
        else {
            req.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
            // distanceFilter becomes the smallest displacement between updates.
            req.setSmallestDisplacement(serverResponse.distanceFilter)
                    .setFastestInterval(TimeUnit.MILLISECONDS.convert(fast_interval_secs, TimeUnit.SECONDS));
        }

        return req;
    }

    private void processGeoFences(Set<ResponseGeofence> fencesToAdd) {
        Log.d(TAG, "Processing newly received geofences");
        // Added ids are the new fences minus the previous ones, and removed ids are the previous
        // minus the new. With previous {a,b} and new {b,c}, c is added and a is removed. The sets
        // compare ResponseGeofence by id only.
        Set<ResponseGeofence> newGeofences = new HashSet<>(fencesToAdd);
        if (lastResponse != null) newGeofences.removeAll(lastResponse.geofences);

        Set<ResponseGeofence> oldGeofences = new HashSet<>();
        // When there is no previous response, every fence counts as added and none as removed.
        if (lastResponse != null) oldGeofences.addAll(lastResponse.geofences);
        oldGeofences.removeAll(fencesToAdd);

        GeofenceManager.processGeofences(this, toFenceIds(newGeofences), toFenceIds(oldGeofences));
    }

    private Set<String> toFenceIds(Set<ResponseGeofence> geofences) {
        Set<String> ids = new HashSet<>();
        for (ResponseGeofence fence : geofences) {
            ids.add(fence.getId());
        }
        return ids;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "Destroying service");
        if (mSubscription != null) mSubscription.unsubscribe();
        // Must run before prefs is nulled on the next line. lastResponse is cleared after saving,
        // so the next onCreate reloads it from storage.
        persistState();
        prefs = null;
        lastResponse = null;
        // Uses the same LocationReceiver PendingIntent as startLocationUpdates, so the request
        // made there is the one removed.
        mFusedLocationClient.removeLocationUpdates(LocationReceiver.getPendingIntent(this));
        super.onDestroy();
    }

    private void switchToNativeGeofencing() {
        // Registers fences from GeofenceManager's current config and then stops; onDestroy then
        // removes the fused updates.
        GeofenceConfig config = GeofenceManager.getCurrentConfig(this);
        GeofenceManager.registerNativeFences(this, config);
        stopSelf();
    }

    private void createNotificationChannel() {
        // Notification channels exist only on Android 8 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(NOTIF_CHANNEL_ID, "GeoPush notification",importance);
            channel.setDescription("To support background location tracking service");

            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager!= null)
                notificationManager.createNotificationChannel(channel);
        }
    }
    //******************** Data ************************

    static class ConfigUpdateResponse {

        /**
         * Deserialized by Gson from the server body and persisted as JSON. equals decides whether
         * a response is applied again.
         */
        boolean enableHighResolutionUpdates;

        /**
         * Defaults to an empty set so that processGeoFences still works when the JSON has no
         * geofences key.
         */
        Set<ResponseGeofence> geofences = Collections.emptySet();
        /**
         * delayBeforeNextUpdate is read as seconds, and distanceFilter is used as the smallest
         * displacement.
         */
        long delayBeforeNextUpdate, distanceFilter;

        @SerializedName("allowPersistentNotification")
        boolean allowForeground;

        @Override
        public boolean equals(Object obj) {
            // Compares all five configuration fields; the geofences compare as sets of ids.
            return obj instanceof ConfigUpdateResponse &&
                    enableHighResolutionUpdates == ((ConfigUpdateResponse) obj).enableHighResolutionUpdates &&
                    delayBeforeNextUpdate == ((ConfigUpdateResponse) obj).delayBeforeNextUpdate &&
                    distanceFilter == ((ConfigUpdateResponse) obj).distanceFilter &&
                    geofences.equals(((ConfigUpdateResponse) obj).geofences) &&
                    allowForeground == ((ConfigUpdateResponse) obj).allowForeground;
        }

        @Override
        public int hashCode() {
            return Objects.hash(enableHighResolutionUpdates, delayBeforeNextUpdate, distanceFilter, geofences, allowForeground);
        }

        @Override
        public String toString() {
            return "enableHighResolutionUpdates:"+enableHighResolutionUpdates+",allowForeground:"+allowForeground+",geofences:"+geofences.toString();
        }
    }

    public static class ResponseGeofence {
        /**
         * Equality and hashing use only this id, which is what makes the set differences in
         * processGeoFences work.
         */
        String id;

        @Override
        public boolean equals(Object obj){
            return obj instanceof ResponseGeofence && id.equals(((ResponseGeofence) obj).id);
        }
        @Override
        public int hashCode() {
            return Objects.hash(id);
        }

        @Override
        public String toString() {
            return id;
        }

        public String getId() {
            return this.id;
        }
    }

    private static void restoreState() {
        try {
            // Works only after onCreate has assigned prefs. A read or parse error leaves
            // lastResponse null, so every fence in the next response counts as added.
            lastResponse = gson.fromJson(prefs.getString(KEY_LAST_RESPONSE, ""), ConfigUpdateResponse.class);
        }
        catch (JsonIOException|JsonSyntaxException je) {
            Log.w(TAG, "Error reading stored geofences:"+je.getMessage());
            // No log of prior alerts to reference
            lastResponse = null;
        }

    }
    private void persistState() {
        // apply writes asynchronously; restoreState parses this JSON on the next onCreate.
        prefs.edit().putString(KEY_LAST_RESPONSE, gson.toJson(lastResponse)).apply();
    }
}
