/*
 * Reads or writes one segment of the user's SSO profile. The constructors choose GET or POST and
 * build any body up front. buildRequest then targets either the segments path plus the segment
 * name, or a path given by the caller. A successful reply is wrapped in ProfileData together with
 * the segment name.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.util.List;

public class ProfileSegmentMethod extends AbstractSSORestMethod<ProfileData> {

    private static final String PATH_GET_PROFILE_SEGMENT = "/profile2/user/segments/";

    private String mBody;
    private String mSegment;
    private ConnectionFactory.RequestMethod method;
    private String mPath;
    /**
     * Set only by the path constructor; the segment constructors leave it false, so the segments
     * path is used.
     */
    private boolean isPathPresent;
    private boolean isMerge;

    public ProfileSegmentMethod(String segment) {
        this(segment, null);
    }

    /**
     * Path mode is always a GET with no body. mSegment stays null, so the success log and
     * ProfileData both receive null as the segment.
     */
    public ProfileSegmentMethod (String path, boolean isPathPresent) {
        mRequestType = AccountRequestType.GET_PROFILE_SEGMENT;
        method = ConnectionFactory.RequestMethod.GET;
        mPath = path;
        isMerge = false;
        this.isPathPresent = isPathPresent;
    }

    public ProfileSegmentMethod(String segment, List<KeyValuePair> fields) {
        this(segment, fields, false);
    }

    public ProfileSegmentMethod(String segment, List<KeyValuePair> fields, boolean isMerge) {
        // A null segment becomes "", so the URL ends at the segments path itself.
        mSegment = (segment == null) ? "" : segment;
        this.isMerge = isMerge;
        // Only a non-empty field list turns the call into a POST update; a null or empty list
        // falls back to a GET.
        if (fields != null && fields.size() != 0) {
            mRequestType = AccountRequestType.UPDATE_PROFILE_SEGMENT;
            method = ConnectionFactory.RequestMethod.POST;
            mBody = getSpecificFieldsRequestXml(fields);
        } else {
            mRequestType = AccountRequestType.GET_PROFILE_SEGMENT;
            method = ConnectionFactory.RequestMethod.GET;
        }
    }

    @Override
    protected Request buildRequest() {
        // Example: segment "prefs" gives base + "/profile2/user/segments/prefs", while in path
        // mode a path of "/x" gives base + "/x".
        String path = isPathPresent ? BelravelAccountManager.YC_AUTH_BASE_URL + mPath : BelravelAccountManager.YC_AUTH_BASE_URL + PATH_GET_PROFILE_SEGMENT + mSegment;
        String url = ConnectionFactory.addQueryParameters(path, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(method, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected ProfileData handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for /profile2/user/" + mSegment);
        return new ProfileData(response.getResponseNode(), mSegment);
    }

    private String getSpecificFieldsRequestXml(List<KeyValuePair> fields) {
        Node xml = new Node("Profile2PostRequest");

        for (KeyValuePair pair : fields) {
            Node entry = new Node("Entry");
            Node key = new Node("Key", pair.getKey());
            // Each value is cast to String, so a pair holding any other type throws
            // ClassCastException while the body is being built.
            Node value = new Node("Value", (String)pair.getValue());

            entry.addChild(key);
            entry.addChild(value);
            xml.addChild(entry);
        }
        // The MERGE operation element comes after all the entries.
        if(isMerge)
            xml.addChild(new Node("Operation", "MERGE"));

        DLog.v("YCAuth", "Profile xml: " + xml.toNetworkString());
        return "<?xml version=\"1.0\"?>" + xml.toNetworkString();
    }

}
