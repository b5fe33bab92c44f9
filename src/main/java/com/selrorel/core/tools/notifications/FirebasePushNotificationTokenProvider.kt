/*
 * Provides the Firebase push token as an Rx Single, obtained through the instance-ID service of
 * the Firebase app held by Core.
 */
package com.selrorel.core.tools.notifications

import com.selrorel.core.Core
import com.selrorel.core.util.AppUtils
import com.google.firebase.iid.FirebaseInstanceId
import io.reactivex.Single
import javax.inject.Inject

class FirebasePushNotificationTokenProvider @Inject constructor() : IPushNotificationTokenProvider {
    override fun getToken(): Single<String> =
        AppUtils.getFirebaseToken(FirebaseInstanceId.getInstance(Core.firebaseApp))
}
