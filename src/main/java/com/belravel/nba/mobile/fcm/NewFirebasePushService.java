/*
 * Receives Firebase Cloud Messaging callbacks: new tokens are only logged, and each incoming
 * message is first offered to the SDK handler, with the app's own push handling used only when the
 * SDK does not claim it.
 */
package com.belravel.nba.mobile.fcm;

import com.selrorel.sdk.firebase.FsofSdkFirebaseMessagingHandler;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;

public class NewFirebasePushService extends FirebaseMessagingService {
    private static final String TAG = "NewFirebasePushService";

    @Override
    public void onNewToken(String token) {
        DLog.v(TAG,"Token refreshed. New token:" + token);
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        DLog.v(TAG,"FCM message received:");

        FsofSdkFirebaseMessagingHandler notificationHandler = FsofSdkFirebaseMessagingHandler.INSTANCE;


        // The app's push name string goes along with the message; only a false result sends the
        // data map to BetterC2DMManager, so no message is handled by both.
        if (notificationHandler.processedMessage(remoteMessage, getResources().getString(R.string.push_app_name)) == false) {
            BetterC2DMManager.adaptedHandleIncomingMessage(this, remoteMessage.getData());
        }
    }
}
