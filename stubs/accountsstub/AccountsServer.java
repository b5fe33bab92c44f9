package accountsstub;

import feedstub.FeedServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

/**
 * Stands in for the accounts server (the signon_server_url, segmentation_server_url and sso_config_url
 * settings, http://127.0.0.1:8090), a sign-in service: a plain one on the feed stand-in's loopback
 * server. One account, fan@example.com / Hoops2024, signs in (ticket T-1, with a profile and a ticketing
 * link); a wrong password gets the error the app shows; a free email registers (ticket T-2); a signed-in
 * user's profile, profile segments (kept while it runs) and links are answered in XML, and a ticketing
 * account links. A password reset of the account takes the code it would email, ResetCode.txt of its
 * folder, and sets the new password while it runs; a wrong code or another email is refused. Other paths
 * are the samples of its folder: the SSO config (/sso/config), the season ticket member (/member) and a
 * signed-in user's Arrive access token (/arrive/token).
 */
public class AccountsServer extends FeedServer {

    public static final String EMAIL = "fan@example.com";
    public static final String PASSWORD = "Hoops2024";

    private final StringBuilder savedProfile = new StringBuilder();
    private final File resetCode;
    private String password = PASSWORD;

    /** Serves root's samples and the account on 127.0.0.1:port until stop(). */
    public AccountsServer(File root, int port) throws IOException {
        super(root, port);
        resetCode = new File(root, "ResetCode.txt");
    }

    @Override
    protected synchronized void answer(String method, String target, String path, Map<String, String> headers, String body,
            OutputStream out) throws IOException {
        if (path.endsWith("/ticket")) {
            if (body.contains("<Identity>" + EMAIL + "</Identity>") && body.contains("<Passphrase>" + password + "</Passphrase>")) {
                xml(out, "200 OK", "<TicketResponse><Ticket>T-1</Ticket><ValidSpan>3600000</ValidSpan><YinzId>Y-7</YinzId></TicketResponse>");
            } else {
                error(out, "400 Bad Request", "INVALID_CREDENTIALS", "Login failed", "The email or password is not right.");
            }
        } else if (path.endsWith("/register/available")) {
            boolean taken = target.contains("identity=" + EMAIL.replace("@", "%40"));
            xml(out, "200 OK", "<AvailableResponse><Available>" + !taken + "</Available></AvailableResponse>");
        } else if (path.endsWith("/register")) {
            xml(out, "200 OK", "<RegisterResponse><Ticket>T-2</Ticket><ValidSpan>3600000</ValidSpan><YinzId>Y-8</YinzId></RegisterResponse>");
        } else if (path.startsWith("/password/reset/")) {
            String code = new String(Files.readAllBytes(resetCode.toPath()), StandardCharsets.UTF_8).trim();
            if (!body.contains("<Identity>" + EMAIL + "</Identity>")) {
                error(out, "404 Not Found", "ACCOUNT_NOT_FOUND", "No account", "There is no account for that email.");
            } else if (path.endsWith("/begin")) {
                // the email the service would send
                System.out.println("Password reset code for " + EMAIL + ": " + code);
                xml(out, "200 OK", "<PasswordResetResponse/>");
            } else if (!body.contains("<Pin>" + code + "</Pin>")) {
                error(out, "400 Bad Request", "INVALID_CREDENTIALS", "Wrong code", "That reset code is not right.");
            } else {
                if (path.endsWith("/finish")) password = body.replaceAll("(?s).*<Passphrase>|</Passphrase>.*", "");
                xml(out, "200 OK", "<PasswordResetResponse/>");
            }
        } else if (path.equals("/sso/config") || path.equals("/member")) {
            super.answer(method, target, path, headers, body, out);
        } else if (!"T-1".equals(headers.get("x-belravel-ticket")) && !"T-2".equals(headers.get("x-belravel-ticket"))) {
            error(out, "401 Unauthorized", "UNKNOWN", "Session Expired", "Please log in again.");
        } else if (path.endsWith("/profile2/user/combined/query")) {
            xml(out, "200 OK", "<Profile><Entry><Key>first_name</Key><Value>Jamie</Value></Entry>"
                    + "<Entry><Key>email</Key><Value>" + EMAIL + "</Value></Entry>"
                    + "<Entry><Key>yinzid</Key><Value>Y-7</Value></Entry>" + savedProfile + "</Profile>");
        } else if (path.contains("/profile2/user/segments/")) {
            if ("POST".equals(method)) {
                savedProfile.setLength(0);
                savedProfile.append(body.replaceAll("^.*<Profile2PostRequest>|<Operation>.*|</Profile2PostRequest>.*$", ""));
            }
            xml(out, "200 OK", "<Profile>" + savedProfile + "</Profile>");
        } else if (path.endsWith("/links")) {
            xml(out, "200 OK", "<Links><Link><Type>BELRAVEL</Type></Link><Link><Type>TICKETMASTER</Type></Link></Links>");
        } else if (path.endsWith("/link") && body.contains("<Ticketmaster>")) {
            xml(out, "200 OK", "<LinkResponse/>");
        } else if (path.endsWith("/link")) {
            error(out, "403 Forbidden", "LOOKUP_FAILED", "Link failed", "That account could not be found.");
        } else {
            super.answer(method, target, path, headers, body, out);
        }
    }

    private static void xml(OutputStream out, String status, String body) throws IOException {
        write(out, status, "application/xml", body.getBytes(StandardCharsets.UTF_8));
    }

    /** Error replies carry the message for the user as JSON, which the connection reads. */
    private static void error(OutputStream out, String status, String errorCode, String title, String content) throws IOException {
        write(out, status, "application/json", ("{\"ErrorCode\":\"" + errorCode + "\",\"UserMessage\":{\"Title\":\"" + title
                + "\",\"Content\":\"" + content + "\"}}").getBytes(StandardCharsets.UTF_8));
    }

    /** java accountsstub.AccountsServer [folder] [port]: serves until the process is stopped. */
    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "stubs/accountsstub/accounts");
        AccountsServer server = new AccountsServer(folder, args.length > 1 ? Integer.parseInt(args[1]) : 8090);
        System.out.println("Serving the accounts of " + folder + " at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
