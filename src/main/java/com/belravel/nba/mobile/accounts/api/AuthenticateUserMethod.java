package com.belravel.nba.mobile.accounts.api;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOCredentials;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AccountCredentials;
import com.belravel.nba.mobile.accounts.data.AnonymousLoginCredentials;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.GigyaSocialCredentials;
import com.belravel.nba.mobile.accounts.data.JanrainSocialCredentials;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.data.TicketmasterMemberData;
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * An implementation of the /ticket SSO method, which logs the user into their YC accounts
 */
public class AuthenticateUserMethod extends AbstractSSORestMethod<AuthTicketInfo> {

    private static final String PATH_TICKET = "/ticket";
    private String mBody;
    private AuthenticationType mAuthType;
    private boolean isSSOV2;
    private String mAppId;

    /**
     * The request body is serialized once here, so the credentials and workflow are read only at
     * construction; changing them afterwards does not change what is posted.
     */
    public AuthenticateUserMethod(String appId, boolean ssov2, AuthenticationType authType, SSOConfigData.Workflow workflow, SSOCredentials credentials) {
        mRequestType = AccountRequestType.AUTHENTICATE;
        mAuthType = authType;
        isSSOV2 = ssov2;
        mAppId = appId;
        // The body is built last because the serializers read mAppId and isSSOV2, which must
        // already be set when getAuthenticationRequestXml runs.
        mBody = getAuthenticationRequestXml(authType, workflow, credentials);
    }

    @Override
    protected Request buildRequest() {
        // The body is sent as a POST to the ticket path with the shared default query parameters
        // appended to the URL.
        String url = BelravelAccountManager.YC_AUTH_BASE_URL + PATH_TICKET;
        url = ConnectionFactory.addQueryParameters(url, ConnectionFactory.DEFAULT_PARAMETERS);

        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected AuthTicketInfo handleSuccessfulResponse(SSOResponse resp) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_TICKET);
        Node responseNode = resp.getResponseNode();
        String ticket = responseNode.getTextForChild("Ticket");
        String validSpan = responseNode.getTextForChild("ValidSpan");
        return new AuthTicketInfo(ticket, validSpan, true, true , responseNode.getBooleanChildWithName("AccountCreated"));
    }

    /**
     * Creates the auth request XML that will be posted to the SSO server
     *
     * @param authenticationType the type of auth request
     * @param credentials        the credentials for the request
     * @return the serialized request xml
     */
    private String getAuthenticationRequestXml(AuthenticationType authenticationType,
                                               SSOConfigData.Workflow workflow,
                                               SSOCredentials credentials) {
        // Each case casts the credentials to the type its builder expects, so a caller passing the
        // wrong SSOCredentials subclass for the chosen type gets a ClassCastException here, inside
        // the constructor.
        switch (authenticationType) {

            case FACEBOOK:
                // The CreateNewAccount flag is requested whenever the workflow allows YC
                // credentials; the builder still adds it only under SSO v2.
                return getFacebookAuthenticationRequestXml((AccountCredentials) credentials,
                        !workflow.disableYCCredentials);

            case TWITTER:
                return getTwitterAuthenticationRequestXml((AccountCredentials) credentials,
                        !workflow.disableYCCredentials);
            case TICKETMASTER:
                return getTicketmasterAuthenticationRequestXml((AccountCredentials) credentials,
                        !workflow.disableYCCredentials);
            // The Archtics and Host variants take no workflow flag and never add CreateNewAccount.
            case TICKETMASTER_ARCHTICS:
                return getTicketmasterArchticsAuthenticationRequestXml((AccountCredentials) credentials);

            case TICKETMASTER_HOST:
                return getTicketmasterHostAuthenticationRequestXml((AccountCredentials) credentials);

            case VERITIX:
                return getVeritixRequestXml((AccountCredentials) credentials);

            case ONESPORT:
                return getOnesportAuthenticationRequestXml((AccountCredentials) credentials);

            case CLEENG:
                return getCleengAuthenticationRequestXml((AccountCredentials) credentials);

            // This is the only case that expects RegistrationData rather than AccountCredentials.
            case BELRAVEL:
                return getEmailAuthenticationRequestXml((RegistrationData) credentials);

            case FIVE_HUNDRED_FRIENDS:
                return get500FriendsAuthenticationRequestXml((AccountCredentials) credentials);

            // AMEX and INVISION pass false, so the AMEX body never carries CreateNewAccount
            // regardless of the workflow or SSO version.
            case AMEX:
                return getAmexAuthenticationRequestXml((AccountCredentials) credentials, false);

            case INVISION:
                return getInvisionAuthenticationRequestXml((AccountCredentials) credentials, false);

            case VERITIX2:
                return getVeritix2RequestXml((AccountCredentials) credentials);

            case ANONYMOUS:
                return getAnonymousAuthRequestXml((AnonymousLoginCredentials) credentials);

            // Janrain and Gigya take the raw credentials because each builder chooses between a
            // social and an email/password shape by runtime type.
            case JANRAIN:
                return getJanrainAuthRequestXml(credentials);
            case SPORTSGROUND:
                return getSportgroundRequestXml((AccountCredentials) credentials);
            case GIGYA:
                return getGigyaRequestXml(credentials);
            // Any other type falls through to an empty body, which is still posted as-is by
            // buildRequest.
            default:
                break;
        }
        return "";
    }

    /**
     * <?xml version="1.0"?>
     * <TicketRequest>
     * <Janrain>
     * <!-- Either SocialProvider, SocialToken and optional SocialSecretToken, or Email and Password -->
     * <Email></Email>
     * <Password></Password>
     * <AppId></AppId>
     * </Janrain>
     * </TicketRequest>
     *
     * @return the janrain authentication request body
     */
    private String getJanrainAuthRequestXml(SSOCredentials ssoCreds){
        // The Janrain and Gigya builders use XmlSerializer, which escapes text, while the other
        // builders concatenate an XML declaration onto Node output.
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startTag("", "TicketRequest").startTag("", "Janrain");

            // Only JanrainSocialCredentials produce the social elements; every other credential
            // type is cast to AccountCredentials and sent as Email and Password.
            if(ssoCreds instanceof  JanrainSocialCredentials){

                JanrainSocialCredentials credentials = (JanrainSocialCredentials) ssoCreds;

                serializer.startTag("", "SocialProvider").text(credentials.provider).endTag("", "SocialProvider").
                        startTag("", "SocialToken").text(credentials.token).endTag("", "SocialToken");

                // SocialSecretToken is omitted when the secret is null, since only some social
                // providers issue one.
                if (credentials.secret != null){
                    serializer.startTag("", "SocialSecretToken").text(credentials.secret).endTag("", "SocialSecretToken");
                }

            } else {
                AccountCredentials credentials = (AccountCredentials) ssoCreds;
                serializer.startTag("", "Email").text(credentials.accountId).endTag("", "Email");
                serializer.startTag("", "Password").text(credentials.accountPass).endTag("", "Password");
            }

            // AppId is written after the identity elements in both branches, so its position in
            // the body is the same for social and email logins.
            serializer.startTag("", "AppId").text(mAppId).endTag("", "AppId");

            serializer.endTag("", "Janrain").endTag("", "TicketRequest");
            // endDocument flushes the serializer; reading the writer before it could return an
            // incomplete body.
            serializer.endDocument();
            String xml = writer.toString();
            DLog.v("YCAuth", "Auth xml: " + xml);
            return xml;
        } catch (IOException e) {
            Log.e("SSO", "Error serializing auth XML", e);
            return "";
        }
    }

    /**
     * <?xml version="1.0"?>
     * <TicketRequest>
     * <Gigya>
     * <!-- Either SocialProvider, SocialToken and optional SocialSecretToken, or Email and Password -->
     * <Email></Email>
     * <Password></Password>
     * <AppId></AppId>
     * </Gigya>
     * </TicketRequest>
     *
     * @return the gigya authentication request body
     */
    private String getGigyaRequestXml(SSOCredentials ssoCreds) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startTag("", "TicketRequest").startTag("", "Gigya");

            // Mirrors the Janrain builder: only GigyaSocialCredentials get the social elements,
            // everything else must be AccountCredentials.
            if(ssoCreds instanceof  GigyaSocialCredentials){

                GigyaSocialCredentials credentials = (GigyaSocialCredentials) ssoCreds;

                serializer.startTag("", "SocialProvider").text(credentials.provider).endTag("", "SocialProvider").
                        startTag("", "SocialToken").text(credentials.token).endTag("", "SocialToken");

                if (credentials.secret != null){
                    serializer.startTag("", "SocialSecretToken").text(credentials.secret).endTag("", "SocialSecretToken");
                }

            } else {
                AccountCredentials credentials = (AccountCredentials) ssoCreds;
                serializer.startTag("", "Email").text(credentials.accountId).endTag("", "Email");
                serializer.startTag("", "Password").text(credentials.accountPass).endTag("", "Password");
            }

            serializer.startTag("", "AppId").text(mAppId).endTag("", "AppId");

            serializer.endTag("", "Gigya").endTag("", "TicketRequest");
            serializer.endDocument();
            // Unlike the Janrain and Sportsground builders, this one does not log the serialized
            // body.
            return writer.toString();
        } catch (IOException e) {
            Log.e("SSO", "Error serializing auth XML", e);
            return "";
        }
    }

    /**
     * <?xml version="1.0"?>
     * <TicketRequest>
     * <Sportsground>
     * <Username></Username>
     * <Password></Password>
     * <AppId></AppId>
     * </Sportsground>
     * </TicketRequest>
     *
     * @return the sportsground authentication request body
     */
    private String getSportgroundRequestXml(AccountCredentials creds){

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // Sportsground sends the account id as Username rather than Email.
            serializer.startTag("", "TicketRequest").startTag("", "Sportsground")
                    .startTag("", "Username").text(creds.accountId).endTag("", "Username")
                    .startTag("", "Password").text(creds.accountPass).endTag("", "Password")
                    .startTag("", "AppId").text(mAppId).endTag("", "AppId")
                    .endTag("", "Sportsground")
                    .endTag("", "TicketRequest");
            serializer.endDocument();
            String xml = writer.toString();
            DLog.v("YCAuth", "Auth xml: " + xml);
            return xml;
        } catch (IOException e) {
            Log.e("SSO", "Error serializing auth XML", e);
            return "";
        }
    }

    /**
     * <?xml version="1.0"?>
     * <TicketRequest>
     * <Anonymous>
     * <AppId></AppId>
     * <InstallId></InstallId>
     * <!-- The advertising ID -->
     * <VendorId></VendorId>
     * </Anonymous>
     * </TicketRequest>
     *
     * @return the xml for the request
     */
    private String getAnonymousAuthRequestXml(AnonymousLoginCredentials creds) {
        Node requestNode = new Node("TicketRequest");
        Node anonymousNode = new Node("Anonymous");
        anonymousNode.addChild(new Node("AppId", mAppId));
        // The advertising ID is sent under the VendorId element.
        anonymousNode.addChild(new Node("InstallId", creds.installId));
        anonymousNode.addChild(new Node("VendorId", creds.advertisingId));

        requestNode.addChild(anonymousNode);
        DLog.v("YCAuth", "Auth xml: " + requestNode.toNetworkString());
        // The declaration is prepended by hand because toNetworkString yields only the element
        // tree.
        return "<?xml version=\"1.0\"?>" + requestNode.toNetworkString();
    }


    /**
     * <?xml version="1.0"?>
     * <TicketRequest>
     * <Invision>
     * <Email></Email>
     * <Password></Password>
     * <AppId></AppId>
     * </Invision>
     * </TicketRequest>
     *
     * @param creds              the user name and password credentials
     * @param requireYCAuthToken unused
     * @return the invision authentication request body
     */
    private String getInvisionAuthenticationRequestXml(AccountCredentials creds, boolean requireYCAuthToken) {

        Node requestNode = new Node("TicketRequest");
        Node invisionNode = new Node("Invision");
        Node emailNode = new Node("Email", creds.accountId);
        Node pwNode = new Node("Password", creds.accountPass);
        Node appIdNode = new Node("AppId", mAppId);
        DLog.v("YCAuth", "Attempting YC /ticket with Invision identity: " + emailNode.text);
        invisionNode.addChild(emailNode);
        invisionNode.addChild(pwNode);
        invisionNode.addChild(appIdNode);


        requestNode.addChild(invisionNode);

        DLog.v("YCAuth", "Auth xml: " + requestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + requestNode.toNetworkString();
    }

    /**
     * Returns the xml to register or refresh auth tokens
     *
     * @return xml for belravel registration for SSO v2
     */
    private String getEmailAuthenticationRequestXml(RegistrationData creds) {
        // CreateNewAccount is always sent as false for BelraVel logins, so this path only signs in
        // to or refreshes an existing account.
        Node requestNode = new Node("TicketRequest");
        // set to false so no YC account will be created

        Node createNewAccount = new Node("CreateNewAccount", "false");

        Node belravelNode = new Node("BelraVel");
        Node identityNode = new Node("Identity");
        Node passphraseNode = new Node("Passphrase");
        Node appId = new Node("AppId");

        identityNode.text = creds.getEmail();
        passphraseNode.text = creds.getPassword();
        // This uses Config.APP_ID instead of the mAppId passed to the constructor, unlike every
        // other builder.
        appId.text = Config.APP_ID;
        DLog.v("YCAuth", "Attempting YC register/refresh with YC identity: " + identityNode.text);
        belravelNode.addChild(identityNode);
        belravelNode.addChild(passphraseNode);
        belravelNode.addChild(appId);
        requestNode.addChild(belravelNode);
        // CreateNewAccount is a sibling of the provider element, appended after it under
        // TicketRequest.
        requestNode.addChild(createNewAccount);
        DLog.v("YCAuth", "Auth xml: " + requestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + requestNode.toNetworkString();
    }

    /**
     * <?xml version="1.0"?>
     * <TicketRequest>
     * <Ticketmaster>
     * <AppId></AppId>
     * <AccountId></AccountId>
     * <Pin></Pin>
     * </Ticketmaster>
     * </TicketRequest>
     *
     * @param token              the account id and pin credentials
     * @param requireYCAuthToken if true (and SSO v2 is used), don't create the yc account if it's not already created
     * @return the ticketmaster authentication request body
     */
    private String getTicketmasterAuthenticationRequestXml(AccountCredentials token, boolean requireYCAuthToken) {
        Node requestNode = new Node("TicketRequest");
        Node tmNode = new Node("Ticketmaster");
        Node appId = new Node("AppId");
        appId.text = mAppId;
        tmNode.addChild(appId);
        Node accountId = new Node("AccountId");
        accountId.text = token.accountId;
        tmNode.addChild(accountId);
        Node pin = new Node("Pin");
        // The Ticketmaster pin travels in the accountPass field of the credentials.
        pin.text = token.accountPass;
        tmNode.addChild(pin);
        requestNode.addChild(tmNode);

        // The flag is sent only when both SSO v2 is in use and the workflow allows YC credentials;
        // otherwise the server is free to create the account.
        if (isSSOV2 && requireYCAuthToken) {
            // set to false so no YC account will be created
            Node createNewAccount = new Node("CreateNewAccount", "false");
            requestNode.addChild(createNewAccount);
            DLog.v("SSO", "Added CreateNewAccount flag for Ticketmaster auth");
        } else {
            DLog.v("SSO", "DID NOT Add CreateNewAccount flag for Ticketmaster auth");
        }


        DLog.v("YCAuth", "Auth xml: " + requestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + requestNode.toNetworkString();
    }

    /**
     * <?xml version="1.0"?>
     * <TicketRequest>
     * <TicketmasterArchtics>
     * <AppId></AppId>
     * <!-- The access token -->
     * <AccessToken></AccessToken>
     * </TicketmasterArchtics>
     * </TicketRequest>
     */
    private String getTicketmasterArchticsAuthenticationRequestXml(AccountCredentials token) {
        Node requestNode = new Node("TicketRequest");
        Node tmArchticsNode = new Node("TicketmasterArchtics");
        Node appId = new Node("AppId");
        appId.text = mAppId;
        tmArchticsNode.addChild(appId);
        Node accessTokenNode = new Node("AccessToken");
        // Archtics sends only the access token from the token field, not the account id or pass.
        accessTokenNode.text = token.token;
        tmArchticsNode.addChild(accessTokenNode);

        requestNode.addChild(tmArchticsNode);
        DLog.v("YCAuth", "Auth xml: " + requestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + requestNode.toNetworkString();
    }


    /**
     * <?xml version="1.0"?>
     * <TicketRequest>
     * <TicketmasterHost>
     * <AppId></AppId>
     * <!-- Optional member data, each element only present when not empty -->
     * <AccessToken></AccessToken>
     * <Email></Email>
     * <FirstName></FirstName>
     * <LastName></LastName>
     * <PostalCode></PostalCode>
     * <Language></Language>
     * <Market></Market>
     * <Country></Country>
     * <HmacId></HmacId>
     * <IdToken></IdToken>
     * <DoNotSell></DoNotSell>
     * <MemberId></MemberId>
     * </TicketmasterHost>
     * </TicketRequest>
     */
    private String getTicketmasterHostAuthenticationRequestXml(AccountCredentials token) {
        Node requestNode = new Node("TicketRequest");
        Node tmHostNode = new Node("TicketmasterHost");
        Node appId = new Node("AppId");
        appId.text = mAppId;
        tmHostNode.addChild(appId);
        // Add optional TM specific params
        if(token.ticketmasterMemberData != null) {
            TicketmasterMemberData ticketmasterMemberData = token.ticketmasterMemberData;

            // Each member field is added only when non-null and non-empty, so the server sees
            // absent elements rather than empty ones.
            if (!TextUtils.isEmpty(ticketmasterMemberData.getAccessToken())) {
                Node accessTokenNode = new Node("AccessToken");
                accessTokenNode.text = ticketmasterMemberData.getAccessToken();
                tmHostNode.addChild(accessTokenNode);
            }

            if (!TextUtils.isEmpty(ticketmasterMemberData.getEmail())) {
                Node emailNode = new Node("Email");
                emailNode.text = ticketmasterMemberData.getEmail();
                tmHostNode.addChild(emailNode);
            }

            if (!TextUtils.isEmpty(ticketmasterMemberData.getFirstName())) {
                Node fNameNode = new Node("FirstName");
                fNameNode.text = ticketmasterMemberData.getFirstName();
                tmHostNode.addChild(fNameNode);
            }

            if (!TextUtils.isEmpty(ticketmasterMemberData.getLastName())) {
                Node lNameNode = new Node("LastName");
                lNameNode.text = ticketmasterMemberData.getLastName();
                tmHostNode.addChild(lNameNode);
            }

            if (!TextUtils.isEmpty(ticketmasterMemberData.getPostalCode())) {
                Node postalNode = new Node("PostalCode");
                postalNode.text = ticketmasterMemberData.getPostalCode();
                tmHostNode.addChild(postalNode);
            }

            if (!TextUtils.isEmpty(ticketmasterMemberData.getLanguage())) {
                Node languageNode = new Node("Language");
                languageNode.text = ticketmasterMemberData.getLanguage();
                tmHostNode.addChild(languageNode);
            }

            if (!TextUtils.isEmpty(ticketmasterMemberData.getMarket())) {
                Node marketNode = new Node("Market");
                marketNode.text = ticketmasterMemberData.getMarket();
                tmHostNode.addChild(marketNode);
            }

            if (!TextUtils.isEmpty(ticketmasterMemberData.getCountry())) {
                Node countryNode = new Node("Country");
                countryNode.text = ticketmasterMemberData.getCountry();
                tmHostNode.addChild(countryNode);
            }

            if (!TextUtils.isEmpty(ticketmasterMemberData.getHmacId())) {
                Node hmacIdNode = new Node("HmacId");
                hmacIdNode.text = ticketmasterMemberData.getHmacId();
                tmHostNode.addChild(hmacIdNode);
            }

            if (!TextUtils.isEmpty(ticketmasterMemberData.getIdToken())) {
                Node idTokenNode = new Node("IdToken");
                idTokenNode.text = ticketmasterMemberData.getIdToken();
                tmHostNode.addChild(idTokenNode);
            }

            if (!TextUtils.isEmpty(ticketmasterMemberData.getDoNotSell())) {
                Node doNotSellNode = new Node("DoNotSell");
                doNotSellNode.text = ticketmasterMemberData.getDoNotSell();
                tmHostNode.addChild(doNotSellNode);
            }

            // Element order follows the order of these checks, matching the documented layout
            // above.
            if (!TextUtils.isEmpty(ticketmasterMemberData.getMemberId())) {
                Node memberIdNode = new Node("MemberId");
                memberIdNode.text = ticketmasterMemberData.getMemberId();
                tmHostNode.addChild(memberIdNode);
            }
        }

        requestNode.addChild(tmHostNode);
        DLog.v("YCAuth", "Auth xml: " + requestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + requestNode.toNetworkString();
    }

    /**
     * <?xml version="1.0"?>
     * <TicketRequest>
     * <Veritix>
     * <AppId></AppId>
     * <Email></Email>
     * <Password></Password>
     * </Veritix>
     * <CreateNewAccount>false</CreateNewAccount>
     * </TicketRequest>
     *
     * @return the xml for the request as a String
     */
    private String getVeritixRequestXml(AccountCredentials creds) {
        Node requestNode = new Node("TicketRequest");
        Node vtxNode = new Node("Veritix");

        // set to false so no YC account will be created
        Node createNewAccount = new Node("CreateNewAccount", "false");

        Node appId = new Node("AppId");
        appId.text = mAppId;
        vtxNode.addChild(appId);
        Node emailNode = new Node("Email");
        emailNode.text = creds.accountId;
        vtxNode.addChild(emailNode);
        Node pwNode = new Node("Password");
        pwNode.text = creds.accountPass;
        vtxNode.addChild(pwNode);
        requestNode.addChild(vtxNode);
        requestNode.addChild(createNewAccount);
        DLog.v("YCAuth", "Auth xml: " + requestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + requestNode.toNetworkString();
    }

    /**
     * <?xml version="1.0"?>
     * <TicketRequest>
     * <Veritix2>
     * <AppId></AppId>
     * <Email></Email>
     * <Password></Password>
     * </Veritix2>
     * </TicketRequest>
     *
     * @return the xml for the request as a String
     */
    private String getVeritix2RequestXml (AccountCredentials creds) {
        Node requestNode = new Node("TicketRequest");
        Node vtx2Node = new Node("Veritix2");
        Node appId = new Node("AppId");
        appId.text = mAppId;
        vtx2Node.addChild(appId);
        Node emailNode = new Node("Email");
        emailNode.text = creds.accountId;
        vtx2Node.addChild(emailNode);
        Node pwNode = new Node("Password");
        pwNode.text = creds.accountPass;
        vtx2Node.addChild(pwNode);
        requestNode.addChild(vtx2Node);
        DLog.v("YCAuth", "Auth xml: " + requestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + requestNode.toNetworkString();
    }


    /**
     * Produces the network authentication XML for facebook token exchange
     *
     * @param token              access token
     * @param requireYCAuthToken does this flow require a YC auth token?.  If so, don't create the account if it isn't created
     * @return the xml for the request as a String
     */
    private String getFacebookAuthenticationRequestXml(AccountCredentials token,
                                                       boolean requireYCAuthToken) {
        Node requestNode = new Node("TicketRequest");
        Node fbNode = new Node("Facebook");
        Node accessToken = new Node("AccessToken");
        // Facebook sends only the access token; no AppId element is included in this body.
        accessToken.text = token.token;
        DLog.v("YCAuth", "Attempting YC register/refresh with FB token");
        fbNode.addChild(accessToken);
        requestNode.addChild(fbNode);

        if (isSSOV2 && requireYCAuthToken) {
            // set to false so no YC account will be created
            Node createNewAccount = new Node("CreateNewAccount", "false");
            requestNode.addChild(createNewAccount);
        }

        DLog.v("YCAuth", "Auth xml: " + requestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + requestNode.toNetworkString();
    }

    /**
     * Produces the network authentication XML for twitter token exchange
     *
     * @param token              access token and secret
     * @param requireYCAuthToken does this flow require a YC auth token?.  If so, don't create the account if it isn't created
     * @return the xml for the request as a String
     */
    private String getTwitterAuthenticationRequestXml(AccountCredentials token, boolean requireYCAuthToken) {
        Node requestNode = new Node("TicketRequest");
        Node twNode = new Node("Twitter");
        Node accessTokenNode = new Node("AccessToken");
        Node accessSecretNode = new Node("AccessTokenSecret");
        accessTokenNode.text = token.token;
        // Twitter needs both the token and its secret for the exchange.
        accessSecretNode.text = token.secret;
        twNode.addChild(accessTokenNode);
        twNode.addChild(accessSecretNode);
        requestNode.addChild(twNode);

        if (isSSOV2 && requireYCAuthToken) {
            // set to false so no YC account will be created
            Node createNewAccount = new Node("CreateNewAccount", "false");
            requestNode.addChild(createNewAccount);
        }

        DLog.v("YCAuth", "Auth xml: " + requestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + requestNode.toNetworkString();
    }

    /**
     * Produces the network authentication XML for American Express token exchange
     *
     * @param credentials        the credentials, including the account token and customer ID proxy
     * @param requireYCAuthToken does this flow require a YC auth token?.  If so, don't create the account if it isn't created
     * @return the xml for the request as a String
     */
    private String getAmexAuthenticationRequestXml(AccountCredentials credentials,
                                                   boolean requireYCAuthToken) {
        Node requestNode = new Node("TicketRequest");
        Node fbNode = new Node("AmericanExpress");
        Node accessToken = new Node("AccessToken");
        Node customerProxyNode = new Node("CustomerProxy");
        // For Amex the access token comes from accountPass and the customer proxy from accountId.
        accessToken.text = credentials.accountPass;
        customerProxyNode.text = credentials.accountId;
        // The log shows only the last five characters of the token; a token shorter than five
        // characters makes substring throw, and a null token throws as well.
        DLog.v("YCAuth", "Attempting YC register/refrehs with Amex creds: \n Proxy: " + customerProxyNode.text + "\nToken: " + accessToken.text.substring(accessToken.text.length() - 5));

        fbNode.addChild(customerProxyNode);
        fbNode.addChild(accessToken);
        requestNode.addChild(fbNode);

        // Because the switch passes false, this branch is never taken from
        // getAuthenticationRequestXml.
        if (isSSOV2 && requireYCAuthToken) {
            // set to false so no YC account will be created
            Node createNewAccount = new Node("CreateNewAccount", "false");
            requestNode.addChild(createNewAccount);
        }
        DLog.v("YCAuth", "Auth xml: " + requestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + requestNode.toNetworkString();
    }

    /**
     * <?xml version="1.0"?>
     * <TicketRequest>
     * <OneSport>
     * <Email></Email>
     * <Password></Password>
     * <AppId></AppId>
     * </OneSport>
     * </TicketRequest>
     *
     * @return the onesport authentication request body
     */
    private String getOnesportAuthenticationRequestXml(AccountCredentials creds) {
        Node requestNode = new Node("TicketRequest");
        Node oneNode = new Node("OneSport");
        Node emailNode = new Node("Email", creds.accountId);
        Node pwNode = new Node("Password", creds.accountPass);
        Node appIdNode = new Node("AppId", mAppId);
        DLog.v("YCAuth", "Attempting YC /ticket with OneSport identity: " + emailNode.text);
        oneNode.addChild(emailNode);
        oneNode.addChild(pwNode);
        oneNode.addChild(appIdNode);
        requestNode.addChild(oneNode);
        DLog.v("YCAuth", "Auth xml: " + requestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + requestNode.toNetworkString();
    }

    /**
     * The cleeng auth request xml:
     * <?xml version="1.0"?>
     * <TicketRequest>
     * <Cleeng>
     * <Email></Email>
     * <Password></Password>
     * <AppId></AppId>
     * </Cleeng>
     * </TicketRequest>
     *
     * @return the xml for the request as a String
     */
    private String getCleengAuthenticationRequestXml(AccountCredentials creds) {
        Node requestNode = new Node("TicketRequest");
        Node cleengNode = new Node("Cleeng");
        Node emailNode = new Node("Email",creds.accountId);
        Node pwNode = new Node("Password",creds.accountPass);
        Node appIdNode = new Node("AppId",mAppId);
        DLog.v("YCAuth", "Attempting YC /ticket with Cleeng identity: " + emailNode.text);
        cleengNode.addChild(emailNode);
        cleengNode.addChild(pwNode);
        cleengNode.addChild(appIdNode);
        requestNode.addChild(cleengNode);
        DLog.v("YCAuth", "Auth xml: " + requestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + requestNode.toNetworkString();
    }

    /**
     * <?xml version="1.0"?>
     * <TicketRequest>
     * <FiveHundredFriends>
     * <Email></Email>
     * <Password></Password>
     * <AppId></AppId>
     * </FiveHundredFriends>
     * <!-- Only with SSO v2 -->
     * <CreateNewAccount>false</CreateNewAccount>
     * </TicketRequest>
     *
     * @return the xml for the request as a String
     */
    private String get500FriendsAuthenticationRequestXml (AccountCredentials creds) {
        Node requestNode = new Node("TicketRequest");
        Node fiveHundredNode = new Node("FiveHundredFriends");
        Node emailNode = new Node("Email", creds.accountId);
        Node pwNode = new Node("Password", creds.accountPass);
        Node appIdNode = new Node("AppId", mAppId);

        DLog.v("YCAuth", "Attempting YC /ticket with 500Friends identity: " + emailNode.text);
        fiveHundredNode.addChild(emailNode);
        fiveHundredNode.addChild(pwNode);
        fiveHundredNode.addChild(appIdNode);
        requestNode.addChild(fiveHundredNode);

        // FiveHundredFriends adds CreateNewAccount false on every SSO v2 request, without
        // consulting the workflow flag.
        if (isSSOV2) {
            // set to false so no YC account will be created
            Node createNewAccount = new Node("CreateNewAccount", "false");
            requestNode.addChild(createNewAccount);
        }

        DLog.v("YCAuth", "Auth xml: " + requestNode.toNetworkString());
        return "<?xml version=\"1.0\"?>" + requestNode.toNetworkString();
    }
}
