package com.belravel.nba.mobile.accounts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The accounts server of the tests: one user (fan@example.com / Hoops2024) with a profile and a
 * ticketing link; it answers sign-in, profile, link and registration requests in XML.
 */
public class AccountsServer extends Dispatcher {

    static final String EMAIL = "fan@example.com";
    static final String PASSWORD = "Hoops2024";

    public final List<RecordedRequest> requests = Collections.synchronizedList(new ArrayList<RecordedRequest>());
    private final StringBuilder savedProfile = new StringBuilder();

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        requests.add(request);
        String path = request.getPath().replaceFirst("\\?.*", "");
        String body = request.getBody().clone().readUtf8();
        if (path.endsWith("/ticket")) {
            if (body.contains("<Identity>" + EMAIL + "</Identity>") && body.contains("<Passphrase>" + PASSWORD + "</Passphrase>")) {
                return xml(200, "<TicketResponse><Ticket>T-1</Ticket><ValidSpan>3600000</ValidSpan><YinzId>Y-7</YinzId></TicketResponse>");
            }
            return error(400, "INVALID_CREDENTIALS", "Login failed", "The email or password is not right.");
        }
        if (path.endsWith("/register/available")) {
            boolean taken = request.getPath().contains("identity=" + EMAIL.replace("@", "%40"));
            return xml(200, "<AvailableResponse><Available>" + !taken + "</Available></AvailableResponse>");
        }
        if (path.endsWith("/register")) {
            return xml(200, "<RegisterResponse><Ticket>T-2</Ticket><ValidSpan>3600000</ValidSpan><YinzId>Y-8</YinzId></RegisterResponse>");
        }
        if (!"T-1".equals(request.getHeader("X-BelraVel-Ticket")) && !"T-2".equals(request.getHeader("X-BelraVel-Ticket"))) {
            return error(401, "UNKNOWN", "Session Expired", "Please log in again.");
        }
        if (path.endsWith("/profile2/user/combined/query")) {
            return xml(200, "<Profile><Entry><Key>first_name</Key><Value>Jamie</Value></Entry>"
                    + "<Entry><Key>email</Key><Value>" + EMAIL + "</Value></Entry>"
                    + "<Entry><Key>yinzid</Key><Value>Y-7</Value></Entry>" + savedProfile + "</Profile>");
        }
        if (path.contains("/profile2/user/segments/")) {
            if ("POST".equals(request.getMethod())) {
                savedProfile.setLength(0);
                savedProfile.append(body.replaceAll("^.*<Profile2PostRequest>|<Operation>.*|</Profile2PostRequest>.*$", ""));
            }
            return xml(200, "<Profile>" + savedProfile + "</Profile>");
        }
        if (path.endsWith("/links")) {
            return xml(200, "<Links><Link><Type>BELRAVEL</Type></Link><Link><Type>TICKETMASTER</Type></Link></Links>");
        }
        if (path.endsWith("/link")) {
            return body.contains("<Ticketmaster>") ? xml(200, "<LinkResponse/>")
                    : error(403, "LOOKUP_FAILED", "Link failed", "That account could not be found.");
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse xml(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/xml").setBody(body);
    }

    /** Error replies carry the message for the user as JSON, which the connection reads. */
    private static MockResponse error(int code, String errorCode, String title, String content) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody("{\"ErrorCode\":\"" + errorCode + "\",\"UserMessage\":{\"Title\":\"" + title + "\",\"Content\":\"" + content + "\"}}");
    }
}
