/*
 * Turns web-style features into an Intent, or a WebFragment built from the same extras. resolve
 * looks at the url filled in by parseYCUrl and picks one of two outcomes. Links containing
 * "snapchat" get an external ACTION_VIEW Intent. All other links open WebActivity with the url,
 * title, analytics and display extras, and PARKING_PANDA links also carry headers. Both outcomes
 * can then take the builtInZoom and blockRotation options.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.nba.mobile.web.WebFragment;

import java.util.HashMap;

/**
 *
 * A {@link com.belravel.common.android.util.YcUrlResolver} which resolves a url to a {@link WebActivity}.
 *
 */
public class WebFeatureResolver extends AbstractYcUrlResolver {

    /**
     * Reuses resolve so the fragment gets exactly the same extras as the activity.
     */
    @Override
    public Fragment resolveFragment(YCUrl YCUrl, Context context) {
        Intent intent = resolve(YCUrl, context);
        WebFragment webFragment = new WebFragment();
        webFragment.setArguments(intent.getExtras());
        return webFragment;
    }

    @Override
    public Intent resolve(YCUrl YCUrl, Context context) {

        parseYCUrl(YCUrl);

        Intent web_intent = null;

        DLog.v("YCUrlResolver", "Found web url: " + url);

        // An empty url skips every branch and resolve returns null.
        if (url.length() > 0) {

            // This case is matched anywhere in the url and is checked before the .pdf rule, so
            // such links always leave the app.
            if (url.contains("snapchat")) {
                web_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                web_intent.putExtra("Extra default button link label", "Open in Browser");
            } else {
                // A url containing ".pdf" is rewritten through DocViewerResolver.viewerUrl, and
                // WebActivity loads the viewer address instead.
                if(url.contains(".pdf")) {
                    url = DocViewerResolver.viewerUrl(url);
                }

                web_intent = new Intent(context, WebActivity.class);

                web_intent.putExtra("Web activity extra url", url);
                web_intent.putExtra("Web activity extra analytics major res", majorResource);
                web_intent.putExtra("Web activity extra title", title);
                web_intent.putExtra("Web activity extra analytics minor res", minorResource);
                // A headers map is attached for this feature even when it stays empty.
                if(feature.equals("PARKING_PANDA")){
                    String deviceId = BetterC2DMManager.getDeviceId();
                    HashMap<String, String> headers = new HashMap<>();

                    // The device id is sent only when it exists and hostHeaderName names the
                    // header. For example, hostHeaderName=X-Device gives one entry mapping
                    // X-Device to the device id.
                    if (deviceId != null && !TextUtils.isEmpty(YCUrl.getQueryParameter("hostHeaderName"))) {
                        headers.put(YCUrl.getQueryParameter("hostHeaderName"), deviceId);
                    }
                    web_intent.putExtra("Web activity extra headers", headers);
                }
                web_intent.putExtra("Web Activity extra overview mode", true);
                web_intent.putExtra("Web Activity extra wide viewport", true);
                // Only "true", in any letter case, turns on camera capture; a missing parameter
                // gives false.
                web_intent.putExtra("Web Activity extra enable camera capture", "true".equalsIgnoreCase(YCUrl.getQueryParameter("enable_camera_capture")));
                web_intent.putExtra("Extra default button link label", "View Website");
            }
            // These two options are applied to both the external and the WebActivity Intent.
            // Boolean.valueOf treats any text other than "true" (ignoring case) as false, so "yes"
            // gives false.
            String extra = YCUrl.getQueryParameter("builtInZoom");
            if (!TextUtils.isEmpty(extra))
                web_intent.putExtra("Web Activity extra enable built in zoom", Boolean.valueOf(extra));
            extra = YCUrl.getQueryParameter("blockRotation");
            if (!TextUtils.isEmpty(extra))
                web_intent.putExtra("Web Activity extra lock portrait", Boolean.valueOf(extra));
        }

        return web_intent;
    }

    @Override
    public String[] getFeatures() {
        return new String[] { "WEBSITE", "WEB", "WIDE_WEBSITE", "PASSBOOK_WEBSITE", "PARKING_PANDA"};
    }

}
