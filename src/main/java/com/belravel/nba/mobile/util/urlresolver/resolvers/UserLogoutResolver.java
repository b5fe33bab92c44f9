/*
 * Shows a log-out confirmation popup for the LOGOUT_USER feature and returns no Intent. The popup
 * appears only when the Context is an Activity; BelravelAccountManager.logoutSync runs only if the
 * user confirms.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelrero.ads.R;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;

public class UserLogoutResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl YCUrl, Context context) {
        // For any other Context, nothing is shown and the call just returns null.
        if(context instanceof Activity)
            Popup.actionPopup((Activity)context, "Log Out", "Are you sure you want to log out?", new Runnable() {
                @Override
                public void run() {
                    BelravelAccountManager.logoutSync(context);
                }
            }, context.getString(R.string.ok), new Runnable() {
                // Cancel only closes the popup and leaves the session as it was.
                @Override
                public void run() {

                }
            }, context.getString(com.belravel.nba.jazz.R.string.cancel));
        return null;
    }

    @Override
    public String[] getFeatures() {
        return new String[] {"LOGOUT_USER"};
    }
}
