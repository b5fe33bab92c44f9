/*
 * Keeps app-wide subscription state in static fields mirrored to a private SharedPreferences file,
 * and relays billing events between a single lazily created BillingService and an optional
 * BillingUserInterface. init must run first: it stores the activity and SKU, builds the public
 * key, reloads the saved state, asks whether "subs" billing is supported and restores transactions
 * unless a restore has already succeeded. The callback methods update the fields, persist them and
 * notify the interface; finish unbinds the service.
 */
package com.belravel.nba.mobile.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.belravel.common.android.util.ResourceCache;

public class SubscriptionManager {

    public static final String TAG = "YCSubManager";

    /**
     * In-memory copies of the stored preferences, except SUB_BILLING_SUPPORTED, which is only set
     * by onBillingSupported and is false until then.
     */
    private static boolean SUB_BILLING_SUPPORTED;
    private static boolean AUTHORIZED;
    private static boolean RESTORED;
    private static Consts.PurchaseState PURCHASE_STATE;
    private static String PURCHASE_TOKEN = "";

    private static BillingUserInterface user_interface;
    private static Activity context;
    private static BillingService billingService;
    private static String PUBLIC_KEY = "";
    private static SharedPreferences prefs;

    public static final String PREFERENCES_FILE_NAME = "Subscription Preferences File Name";
    public static final String PREF_AUTHORIZED = "Subscription Authorized";
    public static final String PREF_RESTORED = "Subscription Restored";
    public static final String PREF_PURCHASE_STATE = "Subscription Purchase State";
    public static final String PREF_PURCHASE_TOKEN = "Subscription Purchase Token";

    public interface BillingUserInterface {
        void startBuyPageActivity(PendingIntent pendingIntent, Intent intent);
        void onPurchaseStateChanged(Consts.PurchaseState purchaseState);
    }

    private static String SUB_SKU;
    

    public static void init(Activity c, String sku_id) {
        if(Consts.DEBUG) Log.v(TAG, "INit subscription manager");
        context = c;
        SUB_SKU = sku_id;

       
        Resources resources = context.getResources();
        // The key is the concatenation of three string resources looked up by name, in the order
        // 1, 2, 3.
        PUBLIC_KEY = resources.getString(ResourceCache.retrieveStringResourceId(context, "app_public_key_1"));
        PUBLIC_KEY += resources.getString(ResourceCache.retrieveStringResourceId(context, "app_public_key_2"));
        PUBLIC_KEY += resources.getString(ResourceCache.retrieveStringResourceId(context, "app_public_key_3"));
       

        //Initialize values from preferences
        SharedPreferences preferences = getPreferences(context);
        AUTHORIZED = preferences.getBoolean(PREF_AUTHORIZED, false);
        RESTORED = preferences.getBoolean(PREF_RESTORED, false);
        PURCHASE_STATE = Consts.PurchaseState.valueOf(preferences.getInt(PREF_PURCHASE_STATE, -1));
        PURCHASE_TOKEN = preferences.getString(PREF_PURCHASE_TOKEN, "");
        // A stored authorization is dropped when the saved state is REFUNDED, even if
        // PREF_AUTHORIZED was saved as true.
        AUTHORIZED = AUTHORIZED && PURCHASE_STATE != Consts.PurchaseState.REFUNDED;

        if(Consts.DEBUG) Log.v(TAG, "Values retrieved from prefs: Authorized: " + AUTHORIZED + " Restored: " + RESTORED + " Purchase State: " + PURCHASE_STATE + " PURCHASE_TOKEN: " + PURCHASE_TOKEN);

        BillingService billing = getBillingService(context);
        billing.checkBillingSupported("subs");

        //Only restore transactions once
        if(!RESTORED) {
            if(Consts.DEBUG) Log.v(TAG, "Restoring transactions");
            billing.restoreTransactions();
        } else {
            if(Consts.DEBUG) Log.v(TAG, "Not restoring transactions, already restored");
        }
    }

    public static void finish() {
        // getBillingService returns the existing instance here, since billingService is already
        // non-null.
        if(billingService != null) {
            BillingService service = SubscriptionManager.getBillingService(context);
            if (service != null) {
                service.unbind();
            }
        }
    }

    public static void setUserInterfaceListener(BillingUserInterface ui) {
        user_interface = ui;
    }

    public static String getPublicKey() {
        return PUBLIC_KEY;
    }

    public static boolean isSubscriptionBillingSupported() {
        return SUB_BILLING_SUPPORTED;
    }

    public static boolean isSubscriptionAuthorized() {
        return AUTHORIZED;
    }

    public static void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent) {
        if (user_interface != null) {
            user_interface.startBuyPageActivity(pendingIntent, intent);
        }
    }

    public static void onBillingSupported(boolean supported, String type) {
        if(Consts.DEBUG) Log.v(TAG, "onBillingSupported: supported: " + supported + " type: " + type);
        SUB_BILLING_SUPPORTED = supported;
    }

    public static void onPurchaseStateChanged(Security.VerifiedPurchase purchase) {

        if(purchase == null) {
            if(Consts.DEBUG) Log.v(TAG, "onPurchaseStateChanged: null purchase");
            return;
        }

        if(Consts.DEBUG) Log.v(TAG, "onPurchaseStateChanged: " + purchase.purchaseState.name() + " for sub token " + purchase.purchaseToken);

        // Uses the activity stored by init, so init must have run unless the preferences are
        // already cached.
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(PREF_PURCHASE_STATE, purchase.purchaseState.ordinal());
        editor.putString(PREF_PURCHASE_TOKEN, purchase.purchaseToken);
        // The preferences are written before the in-memory fields and the listener are updated.
        editor.putBoolean(PREF_AUTHORIZED, getAuthorizedRule(purchase.purchaseState, purchase.purchaseToken));
        editor.commit();

        AUTHORIZED = getAuthorizedRule(purchase.purchaseState, purchase.purchaseToken);
        PURCHASE_STATE = purchase.purchaseState;
        PURCHASE_TOKEN = purchase.purchaseToken;

        if (user_interface != null) {
            user_interface.onPurchaseStateChanged(purchase.purchaseState);
        }
    }

    public static boolean getAuthorizedRule(Consts.PurchaseState purchaseState, String purchaseToken) {
        // Only PURCHASED authorizes; the token is not consulted.
        return purchaseState == Consts.PurchaseState.PURCHASED;
    }

    /*
        Called with the response to a restore transactions request
     */
    public static void restoreTransactionsResponseCodeReceived(BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {

        if(Consts.DEBUG) Log.v(TAG, "restoreTransactionsResponseCodeReceived: " + responseCode.name());

        //Check the response from the restore transactions request
        if(responseCode == Consts.ResponseCode.RESULT_OK) {
            SharedPreferences.Editor editor = getPreferences(context).edit();
            editor.putBoolean(PREF_RESTORED, true);
            editor.commit();
            RESTORED = true;
        }
    }

    public static boolean requestPurchase(Activity activity, String itemId, String itemType, String developerPayload) {
        BillingService service = SubscriptionManager.getBillingService(activity);

        // Returns false when init has not run yet; otherwise the service's own answer is returned.
        if(context == null) {
            return false;
        } else {
            return service.requestPurchase(itemId, itemType, developerPayload);
        }
    }

    private static SharedPreferences getPreferences(Context c) {
        // The first context passed is used to open the preferences, and later contexts are ignored
        // once the instance is cached.
        if(prefs == null) {
            prefs = c.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private static BillingService getBillingService(Activity activity) {
        // Only the first activity given becomes the service's context; later calls return the same
        // service unchanged.
        if(billingService == null) {
            billingService = new BillingService();
            billingService.setContext(activity);
        }
        return billingService;
    }
}
