/*
 * Fetches the user's combined profile with a plain GET and no body. The constructor can supply an
 * alternative path. buildRequest picks that path or the default query path, and
 * handleSuccessfulResponse turns the response node into a ProfileData tagged "COMBINED".
 */
package com.belravel.nba.mobile.accounts.api;

import android.text.TextUtils;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

/**
 * Returns the current profile information from the BelraVel User Profile server
 *
 */
public class CombinedProfileGETMethod extends AbstractSSORestMethod<ProfileData> {

  private static final String PATH_GET_COMBINED_PROFILE = "/profile2/user/combined/query";

  private String mPath = null;

  public CombinedProfileGETMethod(String appendPath) {
    mRequestType = AccountRequestType.GET_COMBINED_PROFILE;
    mPath = appendPath;
  }

  @Override
  protected Request buildRequest() {
    String base = BelravelAccountManager.YC_AUTH_BASE_URL;
    String url = base;
    // Null or "" selects the default path. Any other value is appended straight to the base URL
    // with no separator added. For example, "/x" gives base + "/x".
    if (!TextUtils.isEmpty(mPath)) {
      url += mPath;
    } else {
      url += PATH_GET_COMBINED_PROFILE;
    }
    url = ConnectionFactory.addQueryParameters(url, ConnectionFactory.DEFAULT_PARAMETERS);
    return new Request(ConnectionFactory.RequestMethod.GET, url, getDefaultHeaders(), null, null);
  }

  @Override
  protected ProfileData handleSuccessfulResponse(SSOResponse response) {
    DLog.v("SSO|RestMethod",
        "Successful response for GET " + PATH_GET_COMBINED_PROFILE);
    // "COMBINED" is the same tag the POST variant uses, so both produce equally labelled
    // ProfileData.
    return new ProfileData(response.getResponseNode(), "COMBINED");
  }

}
