package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * The tagged media list is the filtered video list; this is the name the link table knows it by.
 */
public class TaggedMediaListResolver extends FilterVideoResolver {

}
