package com.belravel.nba.mobile.rewards;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.RestClient;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.RegistrationData;

import java.util.HashMap;

/**
 * Enrolls a new user in the five hundred friends loyalty program through the accounts server,
 * before the account itself is registered.
 */
public class FiveHundredFriendsManager {

    private static final String PATH_ENROLL = "/fivehundredfriends/enroll";

    /**
     * Runs on its own thread; the listener is called on it.
     */
    public static void enrollUser(final BelravelAccountManager.AccountRequestListener listener, final RegistrationData data) {
        new Thread() {
            public void run() {
                Node xml = new Node("EnrollRequest");
                xml.addChild(new Node("Email", data.getEmail()));
                xml.addChild(new Node("Password", data.getPassword()));
                xml.addChild(new Node("FirstName", data.getFirst()));
                xml.addChild(new Node("LastName", data.getLast()));
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/xml");
                headers.put("Accept", "application/xml");
                String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_ENROLL, ConnectionFactory.DEFAULT_PARAMETERS);
                SSOResponse response = new RestClient().execute(new Request(ConnectionFactory.RequestMethod.POST, url, headers, null,
                        "<?xml version=\"1.0\"?>" + xml.toNetworkString()));
                DLog.v("YCAuth|FiveHundredFriends", "Enrollment response code: " + response.getHttpResponseCode());
                if (response instanceof SSOErrorResponse) {
                    listener.onFailure(AccountRequestType.REGISTER, response.getHttpResponseCode(), (SSOErrorResponse) response);
                } else {
                    listener.onSuccess(AccountRequestType.REGISTER, null);
                }
            }
        }.start();
    }
}
