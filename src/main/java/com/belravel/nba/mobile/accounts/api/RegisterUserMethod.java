/*
 * Registers a new account from an email identity and a passphrase, and returns the ticket from a
 * successful reply. The constructor serializes the request body once with an XmlSerializer.
 * buildRequest posts it to the register endpoint, and handleSuccessfulResponse reads Ticket and
 * ValidSpan from the reply. The two public static helpers write profile Entry elements, and
 * RegisterSportsgroundUserMethod also uses one of them to build its Profile block.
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

public class RegisterUserMethod extends AbstractSSORestMethod<AuthTicketInfo> {

    private static final String PATH_REGISTER = "/register";

    private AuthenticationType mAuthType;
    private String mBody;

    public RegisterUserMethod(AuthenticationType authType, RegistrationData registrationData) {
        mRequestType = AccountRequestType.REGISTER;
        mAuthType = authType;
        // The body is built eagerly, so later changes to registrationData do not reach the
        // request.
        mBody = getEmailRegistrationRequestXml(registrationData);
    }

    @Override
    protected Request buildRequest() {
        // Same endpoint and default query parameters as the Sportsground registration; only the
        // body differs.
        String url = ConnectionFactory.addQueryParameters(BelravelAccountManager.YC_AUTH_BASE_URL + PATH_REGISTER, ConnectionFactory.DEFAULT_PARAMETERS);
        return new Request(ConnectionFactory.RequestMethod.POST, url, getDefaultHeaders(), null, mBody);
    }

    @Override
    protected AuthTicketInfo handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " + PATH_REGISTER);

        Node responseNode = response.getResponseNode();
        String ticket = responseNode.getTextForChild("Ticket");
        String validSpan = responseNode.getTextForChild("ValidSpan");

        // Ticket and ValidSpan come from direct children of the response node, and the three
        // boolean flags are always true.
        return new AuthTicketInfo(ticket, validSpan, true, true, true);
    }

    private String getEmailRegistrationRequestXml(RegistrationData registrationData) {
        DLog.v("YCAuth",  "Attempting YC register/refresh with YC identity: " + registrationData.getEmail());

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startTag("", "RegisterRequest");
            serializer.startTag("", "Credentials");
            serializer.startTag("", "Identity");
            // Identity is the email and Passphrase is the password; the profile block below can
            // repeat the email as an entry.
            serializer.text(registrationData.getEmail());
            serializer.endTag("", "Identity");
            serializer.startTag("", "Passphrase");
            serializer.text(registrationData.getPassword());
            serializer.endTag("", "Passphrase");
            serializer.endTag("", "Credentials");
            serializer.startTag("", "CreateNewAccount");
            serializer.text("true");
            serializer.endTag("", "CreateNewAccount");
            // Profile is opened here and closed after addProfileData, so the helper must write
            // only Entry elements and leave no tag open.
            serializer.startTag("", "Profile");

            addProfileData(serializer, registrationData);

            serializer.endTag("", "Profile");

            serializer.endTag("", "RegisterRequest");
            // endDocument flushes and closes any remaining tags; because startDocument is never
            // called, no XML declaration is written.
            serializer.endDocument();

            return writer.toString();
        } catch (IOException e) {
            Log.e("SSO", "Error serializing registration XML", e);
            return "";
        }
    }

    /**
     * Adds the profile fields present in the registration data; the passphrase is not added here.
     */
    public static void addProfileData(XmlSerializer serializer, RegistrationData registrationData) throws IOException {
        // Presence is tested by the registration data's own key name, while the value comes from a
        // typed getter and is sent under a different profile key. Example: data holding "ZIP"
        // produces an Entry with key address_postal and the value of getPostalCode(). Entries
        // appear in this fixed order, and absent keys add nothing, so empty data yields an empty
        // Profile.
        if (registrationData.containsKey("EmailAddress")) {
            addProfileField("email", registrationData.getEmail(), serializer);
        }
        if (registrationData.containsKey("PhoneNumber")) {
            addProfileField("phone", registrationData.getPhoneNo(), serializer);
        }
        if (registrationData.containsKey("FirstName")) {
            addProfileField("first_name", registrationData.getFirst(), serializer);
        }
        if (registrationData.containsKey("LastName")) {
            addProfileField("last_name", registrationData.getLast(), serializer);
        }
        if (registrationData.containsKey("DOB")) {
            addProfileField("birth_date", registrationData.getDob(), serializer);
        }
        if (registrationData.containsKey("Gender")) {
            addProfileField("gender", registrationData.getGender(), serializer);
        }
        if (registrationData.containsKey("Address1")) {
            addProfileField("address_street_1", registrationData.getAddress1(), serializer);
        }
        if (registrationData.containsKey("Address2")) {
            addProfileField("address_street_2", registrationData.getAddress2(), serializer);
        }
        if (registrationData.containsKey("City")) {
            addProfileField("address_city", registrationData.getCity(), serializer);
        }
        if (registrationData.containsKey("State")) {
            addProfileField("address_subdivision_1", registrationData.getState(), serializer);
        }
        // The key checked here contains a space, "State 2", and maps to address_subdivision_2.
        if (registrationData.containsKey("State 2")) {
            addProfileField("address_subdivision_2", registrationData.getAddressSubdivison2(), serializer);
        }
        if (registrationData.containsKey("ZIP")) {
            addProfileField("address_postal", registrationData.getPostalCode(), serializer);
        }
        if (registrationData.containsKey("CountryCode")) {
            addProfileField("address_country", registrationData.getCountryCode(), serializer);
        }
    }

    public static void addProfileField(String key, String value, XmlSerializer serializer) throws IOException {
        // Writes one flat Entry. Example: key "gender" and value "F" produce an Entry whose Key
        // child holds gender and whose Value child holds F; the serializer escapes any markup
        // characters in the text.
        serializer.startTag("", "Entry").startTag("", "Key").text(key).endTag("", "Key").startTag("", "Value").text(value).endTag("", "Value").endTag("", "Entry");
    }

}
