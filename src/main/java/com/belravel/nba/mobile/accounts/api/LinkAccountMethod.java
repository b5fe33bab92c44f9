/*
 * Builds and sends the request that links an outside account to the signed-in SSO account. The
 * constructor turns the AccountCredentials into an XML body right away and keeps it in mBody.
 * buildRequest later posts that same string to the link endpoint, and a successful reply produces
 * no resource. The body is a LinkRequest root holding one provider element, chosen by the
 * credentials' account type. Credential fields become child elements of that provider element, and
 * most branches also add the configured app id.
 */
package com.belravel.nba.mobile.accounts.api;

import android.text.TextUtils;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.TicketmasterMemberData;
import com.belravel.nba.mobile.util.config.Config;

/**
 * Typed on SSOResource, but the success handler returns null, so a successful link yields a null
 * result.
 */
public class LinkAccountMethod extends AbstractSSORestMethod<SSOResource> {

    /**
     * Appended to BelravelAccountManager.YC_AUTH_BASE_URL to form the endpoint, and also used in
     * the success log line.
     */
    private static final String PATH_LINK = "/link";

    /**
     * Request body, fixed at construction; later changes to the credentials object do not reach
     * it, because the string is computed once.
     */
    private String mBody;

    public LinkAccountMethod(AccountCredentials creds) {
        mRequestType = AccountRequestType.LINK_ACCOUNT;
        // The whole body is built here, so a null creds or a null creds.accountType makes the
        // switch in the builder throw NullPointerException at construction, not when the request
        // runs.
        mBody = getLinkAccountRequestXml(creds);
    }

    @Override
    protected Request buildRequest() {
        // Example: with base URL B, the path becomes B + "/link" before the default query
        // parameters are appended.
        String path = BelravelAccountManager.YC_AUTH_BASE_URL + PATH_LINK;
        String url = ConnectionFactory.addQueryParameters(path, ConnectionFactory.DEFAULT_PARAMETERS);
        // POST with the default headers, a null fourth argument and the prebuilt XML string as the
        // body.
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_LINK);
        // The link reply carries nothing this method extracts, so the result is always null.
        return null;
    }

    private String getLinkAccountRequestXml(AccountCredentials creds) {
        // Root element. At most one provider child is added below; none is added if the account
        // type matches no case, since the switch has no default.
        Node xml = new Node("LinkRequest");
        DLog.v("SSO", " GetLinkAccountReqXml " + xml.toNetworkString());
        // Each case maps the shared credential fields onto the element names that provider uses,
        // so token, secret, accountId and accountPass mean different things in each branch.
        switch (creds.accountType) {
            case FACEBOOK:
                // Facebook sends only the access token taken from creds.token.
                Node facebook = new Node("Facebook");
                Node AccessToken = new Node("AccessToken");
                AccessToken.text = creds.token;
                DLog.v("YCAuth|SSO", "Attempting Link FB Account");
                facebook.addChild(AccessToken);
                xml.addChild(facebook);
                break;
            case JANRAIN:
                Node janrainNode = new Node("Janrain");
                Node jsocialSocialToken = new Node("SocialToken");
                jsocialSocialToken.text = creds.token;

                Node jsocialSocialProvider = new Node("SocialProvider");
                // The social provider is fixed to "facebook", whatever the credentials hold.
                jsocialSocialProvider.text = "facebook";

                Node jsocialAppId = new Node("AppId");
                jsocialAppId.text = Config.APP_ID;

                DLog.v("YCAuth|SSO", "Attempting Link Janrain Account with Social Token: " + jsocialAppId.text);
                // Children are appended in the order SocialProvider, SocialToken, AppId, not the
                // order in which they were created.
                janrainNode.addChild(jsocialSocialProvider);
                janrainNode.addChild(jsocialSocialToken);
                janrainNode.addChild(jsocialAppId);
                xml.addChild(janrainNode);
                break;
            case TWITTER:
                Node twitter = new Node("Twitter");
                Node twitterAccessToken = new Node("AccessToken");
                Node twitterAccessTokenSecret = new Node("AccessTokenSecret");
                // Twitter is the only branch that reads creds.secret.
                twitterAccessToken.text = creds.token;
                twitterAccessTokenSecret.text = creds.secret;
                DLog.v("YCAuth|SSO", "Attempting Link Twitter Account");
                twitter.addChild(twitterAccessToken);
                twitter.addChild(twitterAccessTokenSecret);
                xml.addChild(twitter);
                break;

            case TICKETMASTER:
                Node ticketmaster = new Node("Ticketmaster");
                Node pin = new Node("Pin");
                Node accountID = new Node("AccountId");
                Node tmAppId = new Node("AppId");
                tmAppId.text = Config.APP_ID;
                // Here the PIN comes from accountPass and the account id from accountId; they are
                // appended as Pin, AccountId, AppId.
                pin.text = creds.accountPass;
                accountID.text = creds.accountId;
                DLog.v("YCAuth", "Attempting Link TM Account with creds: \n Account: " + accountID.text);
                ticketmaster.addChild(pin);
                ticketmaster.addChild(accountID);
                ticketmaster.addChild(tmAppId);
                xml.addChild(ticketmaster);
                break;
            case VERITIX:
                Node veritix = new Node("Veritix");
                Node veritixPassword = new Node("Password");
                Node veritixEmail = new Node("Email");
                Node veritixAppId = new Node("AppId");
                veritixAppId.text = Config.APP_ID;
                // VERITIX reads accountPass as Password and accountId as Email, appended in the
                // order Password, Email, AppId.
                veritixPassword.text = creds.accountPass;
                veritixEmail.text = creds.accountId;
                DLog.v("YCAuth", "Attempting Link Veritix Account with creds: \n Email: " + veritixEmail.text);
                veritix.addChild(veritixPassword);
                veritix.addChild(veritixEmail);
                veritix.addChild(veritixAppId);
                xml.addChild(veritix);
                break;
            // ONESPORT has no break, so control falls into the CLEENG case and the request carries
            // a Cleeng element; the OneSport node made here is not attached to the tree.
            case ONESPORT:
                Node onesport = new Node("OneSport");
            case CLEENG:
                Node cleeng = new Node("Cleeng");
                Node cleengEmail = new Node("Email");
                Node cleengPassword = new Node("Password");
                Node cleengAppId = new Node("AppId");
                cleengAppId.text = Config.APP_ID;
                // For both OneSport and Cleeng, accountId is sent as Email and accountPass as
                // Password.
                cleengEmail.text = creds.accountId;
                cleengPassword.text = creds.accountPass;
                DLog.v("YCAuth", "Attempting Link OneSport or Cleeng Account with creds: \n Email: " + cleengEmail.text);
                cleeng.addChild(cleengEmail);
                cleeng.addChild(cleengPassword);
                cleeng.addChild(cleengAppId);
                xml.addChild(cleeng);
                break;
            case FIVE_HUNDRED_FRIENDS:
                // Same shape as Cleeng: Email, Password and AppId, filled from accountId and
                // accountPass.
                Node FiveHundredFriends = new Node("FiveHundredFriends");
                Node FiveHundredFriendsEmail= new Node("Email");
                Node FiveHundredFriendsPassword= new Node("Password");
                Node FiveHundredFriendsAppId= new Node("AppId");
                FiveHundredFriendsAppId.text = Config.APP_ID;
                FiveHundredFriendsEmail.text = creds.accountId;
                FiveHundredFriendsPassword.text = creds.accountPass;
                DLog.v("YCAuth", "Attempting Link 500F Account with creds: \n Email: " + FiveHundredFriendsEmail.text);
                FiveHundredFriends.addChild(FiveHundredFriendsEmail);
                FiveHundredFriends.addChild(FiveHundredFriendsPassword);
                FiveHundredFriends.addChild(FiveHundredFriendsAppId);
                xml.addChild(FiveHundredFriends);
                break;
            case AMEX:
                Node AmericanExpress = new Node("AmericanExpress");
                Node customerProxy = new Node("CustomerProxy");
                Node accessToken = new Node("AccessToken");
                // Amex reuses accountId as CustomerProxy and accountPass as AccessToken. Together
                // with Facebook and Twitter, it is one of three branches that send no AppId.
                customerProxy.text = creds.accountId;
                accessToken.text = creds.accountPass;
                DLog.v("YCAuth", "Attempting Link Amex Account with creds: \n Proxy: " + customerProxy.text);
                AmericanExpress.addChild(customerProxy);
                AmericanExpress.addChild(accessToken);
                xml.addChild(AmericanExpress);
                break;
            case INVISION:
                // Invision and VERITIX2 below build the same Password, Email, AppId layout as
                // VERITIX and differ only in the element name.
                Node invision = new Node("Invision");
                Node invisionPassword = new Node("Password");
                Node invisionEmail = new Node("Email");
                Node invisionAppId = new Node("AppId");
                invisionAppId.text = Config.APP_ID;
                invisionPassword.text = creds.accountPass;
                invisionEmail.text = creds.accountId;
                DLog.v("YCAuth", "Attempting Link Veritix Account with creds: \n Email: " + invisionEmail.text);
                invision.addChild(invisionPassword);
                invision.addChild(invisionEmail);
                invision.addChild(invisionAppId);
                xml.addChild(invision);
                break;
            case VERITIX2:
                Node veritix2 = new Node("Veritix2");
                Node veritixPassword2 = new Node("Password");
                Node veritixEmail2 = new Node("Email");
                Node veritixAppId2 = new Node("AppId");
                veritixAppId2.text = Config.APP_ID;
                veritixPassword2.text = creds.accountPass;
                veritixEmail2.text = creds.accountId;
                DLog.v("YCAuth", "Attempting Link Veritix Account with creds: \n Email: " + veritixEmail2.text);
                veritix2.addChild(veritixPassword2);
                veritix2.addChild(veritixEmail2);
                veritix2.addChild(veritixAppId2);
                xml.addChild(veritix2);
                break;
            case TICKETMASTER_ARCHTICS:
                Node ticketmasterArchtics = new Node("TicketmasterArchtics");
                Node ticketmasterArchticsAppId = new Node("AppId");
                // AppId is attached before AccessToken here, so it comes first among the children.
                ticketmasterArchticsAppId.text = Config.APP_ID;
                ticketmasterArchtics.addChild(ticketmasterArchticsAppId);
                Node ticketmasterArchticsAccessToken = new Node("AccessToken");
                ticketmasterArchticsAccessToken.text = creds.token;
                ticketmasterArchtics.addChild(ticketmasterArchticsAccessToken);
                DLog.v("YCAuth", "Attempting Link TM Arctics Account");
                xml.addChild(ticketmasterArchtics);
                break;
            case TICKETMASTER_HOST:
                Node ticketmasterHost = new Node("TicketmasterHost");
                Node ticketmasterHostAppId = new Node("AppId");
                // AppId is always sent for this provider; every other child is optional.
                ticketmasterHostAppId.text = Config.APP_ID;
                ticketmasterHost.addChild(ticketmasterHostAppId);
                TicketmasterMemberData ticketmasterMemberData = creds.ticketmasterMemberData;
                // With null member data, the element holds only AppId.
                if (ticketmasterMemberData != null){
                    // TextUtils.isEmpty treats null and "" alike, so a field is skipped in either
                    // case. Example: a PostalCode of "" and a Market of "NY" yield a Market child
                    // but no PostalCode child.
                    if (!TextUtils.isEmpty(ticketmasterMemberData.getAccessToken())) {
                        Node ticketmasterHostAccessToken = new Node("AccessToken");
                        ticketmasterHostAccessToken.text = ticketmasterMemberData.getAccessToken();
                        ticketmasterHost.addChild(ticketmasterHostAccessToken);
                    }
                    if (!TextUtils.isEmpty(ticketmasterMemberData.getEmail())) {
                        Node ticketmasterHostEmail = new Node("Email");
                        ticketmasterHostEmail.text = ticketmasterMemberData.getEmail();
                        ticketmasterHost.addChild(ticketmasterHostEmail);
                    }
                    if (!TextUtils.isEmpty(ticketmasterMemberData.getFirstName())) {
                        Node ticketmasterHostFirstName = new Node("FirstName");
                        ticketmasterHostFirstName.text = ticketmasterMemberData.getFirstName();
                        ticketmasterHost.addChild(ticketmasterHostFirstName);
                    }
                    if (!TextUtils.isEmpty(ticketmasterMemberData.getLastName())) {
                        Node ticketmasterHostLastName = new Node("LastName");
                        ticketmasterHostLastName.text = ticketmasterMemberData.getLastName();
                        ticketmasterHost.addChild(ticketmasterHostLastName);
                    }
                    if (!TextUtils.isEmpty(ticketmasterMemberData.getPostalCode())) {
                        Node ticketmasterHostPostalCode = new Node("PostalCode");
                        ticketmasterHostPostalCode.text = ticketmasterMemberData.getPostalCode();
                        ticketmasterHost.addChild(ticketmasterHostPostalCode);
                    }
                    if (!TextUtils.isEmpty(ticketmasterMemberData.getLanguage())) {
                        Node ticketmasterHostLanguage = new Node("Language");
                        ticketmasterHostLanguage.text = ticketmasterMemberData.getLanguage();
                        ticketmasterHost.addChild(ticketmasterHostLanguage);
                    }
                    if (!TextUtils.isEmpty(ticketmasterMemberData.getMarket())) {
                        Node ticketmasterHostMarket = new Node("Market");
                        ticketmasterHostMarket.text = ticketmasterMemberData.getMarket();
                        ticketmasterHost.addChild(ticketmasterHostMarket);
                    }
                    if (!TextUtils.isEmpty(ticketmasterMemberData.getCountry())) {
                        Node ticketmasterHostCountry = new Node("Country");
                        ticketmasterHostCountry.text = ticketmasterMemberData.getCountry();
                        ticketmasterHost.addChild(ticketmasterHostCountry);
                    }
                    if (!TextUtils.isEmpty(ticketmasterMemberData.getHmacId())) {
                        Node ticketmasterHostHmacId = new Node("HmacId");
                        ticketmasterHostHmacId.text = ticketmasterMemberData.getHmacId();
                        ticketmasterHost.addChild(ticketmasterHostHmacId);
                    }
                    if (!TextUtils.isEmpty(ticketmasterMemberData.getIdToken())) {
                        Node ticketmasterHostIdToken = new Node("IdToken");
                        ticketmasterHostIdToken.text = ticketmasterMemberData.getIdToken();
                        ticketmasterHost.addChild(ticketmasterHostIdToken);
                    }
                    if (!TextUtils.isEmpty(ticketmasterMemberData.getDoNotSell())) {
                        Node ticketmasterHostDoNotSell = new Node("DoNotSell");
                        ticketmasterHostDoNotSell.text = ticketmasterMemberData.getDoNotSell();
                        ticketmasterHost.addChild(ticketmasterHostDoNotSell);
                    }
                    if (!TextUtils.isEmpty(ticketmasterMemberData.getMemberId())) {
                        Node ticketmasterHostMemberId = new Node("MemberId");
                        ticketmasterHostMemberId.text = ticketmasterMemberData.getMemberId();
                        ticketmasterHost.addChild(ticketmasterHostMemberId);
                    }
                }
                // The TicketmasterHost element is attached even when the member data is null.
                xml.addChild(ticketmasterHost);
                break;
        }

        // The XML declaration is prepended as a literal string in front of the serialized tree.
        return "<?xml version=\"1.0\"?>" + xml.toNetworkString();
    }
}
