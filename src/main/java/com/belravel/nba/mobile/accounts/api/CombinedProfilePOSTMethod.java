/*
 * Requests the combined profile by POSTing an XML document that lists the wanted fields. The body
 * is built once in the constructor and stored in mBody, so every buildRequest call sends the same
 * text. The response is turned into a ProfileData tagged "COMBINED", matching the GET variant.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.util.ArrayList;

/**
 * Returns the current profile from the BelraVel User Profile server
 *
 */
public class CombinedProfilePOSTMethod extends AbstractSSORestMethod<ProfileData> {

    private static final String PATH_GET_COMBINED_PROFILE = "/profile2/user/combined/query";

    private String mBody;

    public CombinedProfilePOSTMethod(ArrayList<String> fields) {
        mRequestType = AccountRequestType.GET_COMBINED_PROFILE;

        // A null or empty list sends only the 13 basic fields. Any other list sends the caller's
        // fields followed by those 13.
        if (fields == null || fields.size() == 0) {
            mBody = getBasicProfileRequestXml();
        } else {
            mBody = getSpecificFieldsRequestXml(fields);
        }
    }


    @Override
    protected Request buildRequest() {
        String url = BelravelAccountManager.YC_AUTH_BASE_URL + PATH_GET_COMBINED_PROFILE;
        url = ConnectionFactory.addQueryParameters(url, ConnectionFactory.DEFAULT_PARAMETERS);
        // The same default query parameters as the GET variant go on the URL, and the prebuilt XML
        // travels as the body.
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected ProfileData handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_GET_COMBINED_PROFILE);
        return new ProfileData(response.getResponseNode(),
                "COMBINED");
    }

    /**
     * Builds a Profile2CombinedQueryRequest root with one Field child per basic field, in a fixed
     * order of 13.
     */
    private String getBasicProfileRequestXml() {
        Node n = new Node("Profile2CombinedQueryRequest");
        n.addChild(new Node("Field", "first_name"));
        n.addChild(new Node("Field", "last_name"));
        n.addChild(new Node("Field", "email"));
        n.addChild(new Node("Field", "yinzid"));
        n.addChild(new Node("Field", "profile_pic"));
        n.addChild(new Node("Field", "gender"));
        n.addChild(new Node("Field", "birth_date"));
        n.addChild(new Node("Field", "phone"));
        n.addChild(new Node("Field", "address_street_1"));
        n.addChild(new Node("Field", "address_street_2"));
        n.addChild(new Node("Field", "address_city"));
        n.addChild(new Node("Field", "profile_postal"));
        n.addChild(new Node("Field", "profile_division_1"));
        String xml = n.toNetworkString();
        DLog.v("YCAuth", "Profile xml: " + xml);
        // The XML declaration is prepended by hand because the node's network string does not
        // contain one here.
        return "<?xml version=\"1.0\"?>" + xml;
    }


    /**
     * Child order follows the argument, so caller fields come first. For example, ["team"] yields
     * 14 Field children, with "team" first and "first_name" second.
     */
    private String getSpecificFieldsRequestXml(ArrayList<String> fields) {
        Node n = new Node("Profile2CombinedQueryRequest");

        //include all fields specified in the fields argument
        for (String field : fields) {
            // Names are not checked or de-duplicated. Passing "email" makes it appear twice, once
            // from the caller and once from the basic set below.
            n.addChild(new Node("Field", field));
        }

        //always include the basic profile fields
        n.addChild(new Node("Field", "first_name"));
        // This is the same list as getBasicProfileRequestXml, so a change to the basic fields has
        // to be made in both methods.
        n.addChild(new Node("Field", "last_name"));
        n.addChild(new Node("Field", "email"));
        n.addChild(new Node("Field", "yinzid"));
        n.addChild(new Node("Field", "profile_pic"));
        n.addChild(new Node("Field", "gender"));
        n.addChild(new Node("Field", "birth_date"));
        n.addChild(new Node("Field", "phone"));
        n.addChild(new Node("Field", "address_street_1"));
        n.addChild(new Node("Field", "address_street_2"));
        n.addChild(new Node("Field", "address_city"));
        n.addChild(new Node("Field", "profile_postal"));
        n.addChild(new Node("Field", "profile_division_1"));
        String xml = n.toNetworkString();

        DLog.v("YCAuth", "Profile xml: " + xml);

        return "<?xml version=\"1.0\"?>" + xml;
    }

}
