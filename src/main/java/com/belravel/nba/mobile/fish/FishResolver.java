/*
 * Turns a routed in-app URL into an Intent for FishWebActivity that carries a base URL, a scan
 * endpoint, an auth token and an action code chosen from the URL's feature. Query parameters on
 * the URL take precedence, and the constructor's values serve as fallbacks. getFeatures lists the
 * three feature names handled here.
 */
package com.belravel.nba.mobile.fish;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class FishResolver extends AbstractYcUrlResolver {
    /**
     * The three arguments are defaults, used whenever the routed URL lacks the matching query
     * parameter or gives it empty.
     */
    public FishResolver(String fishBaseUrl, String scanEndpoint, String token) {
        baseUrl = fishBaseUrl;
        this.scanEndpoint = scanEndpoint;
        this.authToken = token;
    }

    @Override
    public Intent resolve(YCUrl url, Context context) {
        // Must run before the switch below reads feature.
        parseYCUrl(url);

        Intent intent = new Intent(context, FishWebActivity.class);

        String fishBaseUrl = url.getQueryParameter("hostname");
        // FishWebActivity appends paths such as "qrcode/" straight onto these values, so a slash
        // is added: "host/v1" becomes "host/v1/". An empty value is left alone so the default
        // applies.
        if(!TextUtils.isEmpty(fishBaseUrl) && !fishBaseUrl.endsWith("/")){
            fishBaseUrl = fishBaseUrl + "/";
        }
        String scanEndpoint = url.getQueryParameter("scanEndpoint");
        if(!TextUtils.isEmpty(scanEndpoint) && !scanEndpoint.endsWith("/")){
            scanEndpoint = scanEndpoint + "/";
        }
        String token = url.getQueryParameter("token");

        intent.putExtra(FishWebActivity.EXTRA_BASE_URL, !TextUtils.isEmpty(fishBaseUrl) ? fishBaseUrl : baseUrl);
        intent.putExtra(FishWebActivity.EXTRA_FISH_SCAN_ENDPOINT, !TextUtils.isEmpty(scanEndpoint) ? scanEndpoint : this.scanEndpoint);
        intent.putExtra(FishWebActivity.EXTRA_FISH_AUTH_TOKEN, !TextUtils.isEmpty(token) ? token : authToken);

        switch (feature) {
            case "FISH_SHOW_QR":
                // show the QR code
                intent.putExtra(FishWebActivity.EXTRA_FISH_ACTION, FishWebActivity.FISH_ACTION_QR);
                break;
            case "FISH_QR_READER":
                //start the QR Scanner so Fans can use this device to scan QR Codes at FISH activities
                intent.putExtra(FishWebActivity.EXTRA_FISH_ACTION, FishWebActivity.FISH_ACTION_SCAN);
                break;
            case "FISH_SHOW_BADGES":
                intent.putExtra(FishWebActivity.EXTRA_FISH_ACTION, FishWebActivity.FISH_ACTION_BADGES);
                break;
            // No action extra is added here, so FishWebActivity reads its default of 1, the QR
            // view.
            default:
                break;
        }

        return intent;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"FISH_QR_READER", "FISH_SHOW_BADGES", "FISH_SHOW_QR"};
    }

    private String baseUrl;
    private String scanEndpoint;
    private String authToken;
}
