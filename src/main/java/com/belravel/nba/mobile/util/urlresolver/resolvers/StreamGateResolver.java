package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * STREAM_GATE keeps a stream link behind sign-in, the same way AUTH_LOCKOUT does.
 */
public class StreamGateResolver extends AuthLockoutResolver {

    @Override
    public String[] getFeatures() {
        return new String[] {"STREAM_GATE"};
    }

}
