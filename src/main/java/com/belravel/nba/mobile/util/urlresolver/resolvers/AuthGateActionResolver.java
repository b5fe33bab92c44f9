package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * The action form of AUTH_GATE; it gates the link exactly as the feature does.
 */
public class AuthGateActionResolver extends AuthGateFeatureResolver {

}
