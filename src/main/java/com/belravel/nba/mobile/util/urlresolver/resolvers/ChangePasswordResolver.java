package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.YCForgotPasswordActivity;

/**
 * CHANGE_PASSWORD opens the account password screen.
 */
public class ChangePasswordResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"CHANGE_PASSWORD"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return new Intent(context, YCForgotPasswordActivity.class);
    }
}
