/*
 * Registers a new account with username, password and email credentials plus a fixed set of
 * profile fields, and returns the ticket from a successful reply. The constructor stores the app
 * id and then builds the XML body with an XmlSerializer. buildRequest posts that body to the
 * register endpoint, and handleSuccessfulResponse reads Ticket and ValidSpan from the reply.
 * Profile entries are written through the static helper in RegisterUserMethod.
 */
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

import java.io.IOException;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class RegisterSportsgroundUserMethod extends AbstractSSORestMethod<AuthTicketInfo> {

    private static final String PATH_REGISTER = "/register";
    private String mAppId;
    private String mBody;

    public RegisterSportsgroundUserMethod(final String appId, final RegistrationData registrationData) {
        mRequestType = AccountRequestType.REGISTER;
        // mAppId must be set before the body is built, because the builder writes it into the
        // AppId element; reversing these lines would pass a null app id to the serializer.
        mAppId = appId;
        mBody = getRegistrationRequestXml(registrationData);
    }

    private String getRegistrationRequestXml(final RegistrationData registrationData) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startTag("", "RegisterRequest");
            serializer.startTag("", "Credentials");

            // Sportsground struct
            serializer.startTag("", "Sportsground");
            // The username is read by the raw key "user_name", while the other credentials use
            // typed getters.
            serializer.startTag("", "Username").text(registrationData.get("user_name")).endTag("", "Username");
            serializer.startTag("", "Password").text(registrationData.getPassword()).endTag("", "Password");
            serializer.startTag("", "Email").text(registrationData.getEmail()).endTag("", "Email");
            serializer.startTag("", "AppId").text(mAppId).endTag("", "AppId");
            serializer.endTag("", "Sportsground");


            serializer.endTag("", "Credentials");
            // CreateNewAccount is always "true".
            serializer.startTag("", "CreateNewAccount").text("true").endTag("", "CreateNewAccount");

            // Profile element is added here only once
            serializer.startTag("", "Profile");

            // email, first name, last name, dob, message consent, country
            RegisterUserMethod.addProfileField("email", registrationData.getEmail(), serializer);
            // Unlike RegisterUserMethod.addProfileData, these entries are written without any
            // containsKey check, so every one of the six is always emitted.
            RegisterUserMethod.addProfileField("first_name", registrationData.getFirst(), serializer);
            RegisterUserMethod.addProfileField("last_name", registrationData.getLast(), serializer);
            RegisterUserMethod.addProfileField("birth_date", registrationData.getDob(), serializer);
            RegisterUserMethod.addProfileField("sportsground_message_consent", registrationData.get("sportsground_message_consent"), serializer);
            // Country is sent under the key "country", whereas addProfileData uses
            // "address_country".
            RegisterUserMethod.addProfileField("country", registrationData.getCountryCode(), serializer);

            serializer.endTag("", "Profile");

            serializer.endTag("", "RegisterRequest");
            // endDocument closes any open tags and flushes the writer; because startDocument is
            // never called, the output has no XML declaration.
            serializer.endDocument();

            return writer.toString();
        } catch (IOException e) {
            Log.e("SSO", "Error serializing registration XML", e);
            return "";
        }
    }

    @Override
    protected Request buildRequest() {
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_REGISTER, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected AuthTicketInfo handleSuccessfulResponse(final SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_REGISTER);

        Node responseNode = response.getResponseNode();
        String ticket = responseNode.getTextForChild("Ticket");
        String validSpan = responseNode.getTextForChild("ValidSpan");

        // Ticket and ValidSpan are taken from the text of direct children of the response node and
        // passed along with three true flags.
        return new AuthTicketInfo(ticket, validSpan, true, true, true);
    }
}
