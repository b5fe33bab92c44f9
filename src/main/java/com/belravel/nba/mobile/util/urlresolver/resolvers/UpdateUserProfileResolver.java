/*
 * Turns an UPDATE_USER_PROFILE link into a background profile change and returns no Intent, so no
 * screen is opened. resolve stores the segment, key and value query parameters in fields, then
 * starts a chain of three asynchronous calls: fetch the profile segment, write it back with the
 * new preference, then fetch a fresh segmentation token. Each call does its work on the io
 * scheduler and delivers results on the main thread, and each stage starts the next one from its
 * onNext. The outcome reaches the caller only through onActionCompleted, and only if the Context
 * implements OnProfileUpdatedListener.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.OnProfileUpdatedListener;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.accounts.data.SegmentationToken;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateUserProfileResolver extends AbstractYcUrlResolver {

    /**
     * These fields are set in resolve and read later by the asynchronous stages, so they hold the
     * values from the most recent resolve call on this instance.
     */
    private String segment, profileKey, profileValue;
    private boolean refreshSegmentationToken;

    @Override
    public Intent resolve(YCUrl YCUrl, Context context) {
        // Called before the query parameters are read, so the inherited common fields are filled
        // in first.
        parseYCUrl(YCUrl);

        segment = YCUrl.getQueryParameter("segment");
        profileKey = YCUrl.getQueryParameter("key");
        profileValue = YCUrl.getQueryParameter("value");
        refreshSegmentationToken = Boolean.parseBoolean(YCUrl.getQueryParameter("refreshSegmentationToken"));

        getUserProfile(context);
        // The result arrives later through the listener, so there is nothing to launch here.
        return null;
    }

    /**
     * First stage of the chain. If onNext delivers a null profile, nothing further happens and the
     * listener is not called at all.
     */
    private void getUserProfile(final Context context){
        BelravelAccountManager.getProfileSegmentObservable(segment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProfileData>() {
                    @Override
                    public void onCompleted() {                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("YCAuth|Seg|Profile", e.toString());
                        onActionCompleted(context, false);
                    }

                    @Override
                    public void onNext(ProfileData userProfile) {
                        if(userProfile != null){
                            Log.d("YCAuth|Seg|Profile", "Success getting profile");
                            // The key and value from the link are written into the fetched profile
                            // under the same segment, before that profile is sent back.
                            userProfile.setUserGamedayPrefs(profileValue, profileKey, segment);
                            userProfile.printToLog();
                            updateUserProfile(context, userProfile);
                        }
                    }
                });
    }

    /**
     * Second stage, reached only with a non-null profile. An error here reports false to the
     * listener; a null result ends the chain silently.
     */
    private void updateUserProfile(final Context context, ProfileData profileData){
        BelravelAccountManager.updateProfileSegmentObservable(segment, profileData, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProfileData>() {
                    @Override
                    public void onCompleted() {                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("YCAuth|Profile|Error", e.toString());
                        onActionCompleted(context, false);
                    }

                    @Override
                    public void onNext(ProfileData newProfileData) {
                        if(newProfileData != null){
                            Log.d("YCAuth|Seg|Profile", "Success updating profile");
                            newProfileData.printToLog();
                            // The token is refreshed only after the update has succeeded, so a
                            // true result always means both the update and the token fetch worked.
                            updateSegmentationToken(context);
                        }
                    }
                });
    }

    /**
     * Last stage. Any token that arrives counts as success, and no null check is made on it.
     */
    private void updateSegmentationToken(final Context context){
        BelravelAccountManager.getSegmentationTokenObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SegmentationToken>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("YCAuth|Seg|Profile", e.toString());
                        onActionCompleted(context, false);
                    }

                    @Override
                    public void onNext(SegmentationToken data) {
                        Log.d("YCAuth|Seg", "Success getting new token");
                        onActionCompleted(context, true);
                    }
                });
    }

    @Override
    public String[] getFeatures() {
        return new String[] { "UPDATE_USER_PROFILE" };
    }

    /**
     * The flag is false after an error in any of the three stages and true only from the token
     * stage. A Context that is not a listener gets no notification.
     */
    private void onActionCompleted(Context context, boolean adSubscriptionUpdated) {
        if (context instanceof OnProfileUpdatedListener)
            ((OnProfileUpdatedListener) context).onProfileUpdated(adSubscriptionUpdated);
    }
}
