package com.belravel.nba.mobile.accounts.api;

import android.util.Log;
import android.util.Xml;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.AuthTicketInfo;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.util.config.Config;

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Registers a new account with credentials of another service (an element named after it, holding
 * the account id, password and app id), plus the profile fields the registration data holds.
 */
class CredentialsRegisterMethod extends AbstractSSORestMethod<AuthTicketInfo> {

    private static final String PATH_REGISTER = "/register";

    private String mBody;

    CredentialsRegisterMethod(String service, String idTag, String passTag, RegistrationData registrationData) {
        mRequestType = AccountRequestType.REGISTER;
        mBody = getRegistrationRequestXml(service, idTag, passTag, registrationData);
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_REGISTER, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected AuthTicketInfo handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_REGISTER);
        Node responseNode = response.getResponseNode();
        return new AuthTicketInfo(responseNode.getTextForChild("Ticket"), responseNode.getTextForChild("ValidSpan"), true, true, true);
    }

    private String getRegistrationRequestXml(String service, String idTag, String passTag, RegistrationData registrationData) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startTag("", "RegisterRequest");
            serializer.startTag("", "Credentials");
            serializer.startTag("", service);
            serializer.startTag("", idTag).text(registrationData.getEmail()).endTag("", idTag);
            serializer.startTag("", passTag).text(registrationData.getPassword()).endTag("", passTag);
            serializer.startTag("", "AppId").text(Config.APP_ID).endTag("", "AppId");
            serializer.endTag("", service);
            serializer.endTag("", "Credentials");
            serializer.startTag("", "CreateNewAccount").text("true").endTag("", "CreateNewAccount");
            serializer.startTag("", "Profile");
            RegisterUserMethod.addProfileData(serializer, registrationData);
            serializer.endTag("", "Profile");
            serializer.endTag("", "RegisterRequest");
            serializer.endDocument();
            return writer.toString();
        } catch (IOException e) {
            Log.e("SSO", "Error serializing registration XML", e);
            return "";
        }
    }
}
