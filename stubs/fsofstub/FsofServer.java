package fsofstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stands in for the fan-video SDK's backend (the fsof_backend_base_url setting, http://127.0.0.1:8095/api/v1/):
 * a loopback HTTP server for the calls the SDK makes from the phone sign-in on. Its folder of sample
 * documents holds the accounts (Accounts.json), the team (SportsTeam.json), the events
 * (EventsAndCheckins.json), the fan's media (MyMedia.json) and the code it texts to every phone
 * (VerificationCode.txt). A phone with no account gets a new one at its verification; what the SDK
 * posts (profile fields, terms, check-ins, selfies, push handles) is kept while it runs.
 */
public class FsofServer {

    private static final String BASE = "/api/v1/";
    private static final int PAGE = 20;

    private final File root;
    private final HttpServer server;
    private final JsonArray accounts;
    private final JsonArray events;
    private final JsonArray media;
    private final Map<String, Integer> checkins = new HashMap<>();
    private final Map<Long, byte[]> selfies = new HashMap<>();
    private final Map<Long, String> pushHandles = new HashMap<>();

    /** Serves the samples of root on 127.0.0.1:port until stop(). */
    public FsofServer(File root, int port) throws IOException {
        this.root = root;
        accounts = read("Accounts.json").getAsJsonArray();
        events = read("EventsAndCheckins.json").getAsJsonArray();
        media = read("MyMedia.json").getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE, this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String[] parts = path.split("/");
        int status = 200;
        Object answer;
        if (path.equals("SportsTeam")) {
            answer = read("SportsTeam.json");
        } else if (path.equals("SignIn/Phone")) {
            JsonObject data = json(body);
            String phone = phone(data);
            if (!phone.matches("\\d{7,15}")) {
                status = 400;
                answer = error(102);
            } else {
                // the text message the service would send
                System.out.println("Verification code for +" + phone + ": " + code());
                answer = success();
            }
        } else if (path.equals("SignIn/Phone/Verification")) {
            JsonObject data = json(body);
            if (!code().equals(data.get("VerificationCode").getAsString())) {
                status = 400;
                answer = error(104);
            } else {
                JsonObject account = accountOfPhone(phone(data));
                JsonObject result = success();
                result.addProperty("SessionID", UUID.randomUUID().toString());
                result.add("Account", account);
                answer = result;
            }
        } else if (parts.length >= 2 && parts[0].equals("Accounts") && account(parts[1]) != null) {
            long id = Long.parseLong(parts[1]);
            JsonObject account = account(parts[1]);
            String call = parts.length > 2 ? parts[2] : "";
            if (call.isEmpty() && method.equals("GET")) {
                answer = wrap(account);
            } else if (call.isEmpty() || call.equals("Email")) {
                for (Map.Entry<String, JsonElement> field : json(body).entrySet()) {
                    account.add(field.getKey(), field.getValue());
                }
                answer = wrap(account);
            } else if (call.equals("EventsAndCheckins") && parts.length > 3) {
                JsonObject result = new JsonObject();
                JsonArray eventMedia = new JsonArray();
                for (JsonElement moment : media) {
                    if (parts[3].equals(moment.getAsJsonObject().get("EventID").getAsString())) eventMedia.add(moment);
                }
                result.add("Media", eventMedia);
                answer = result;
            } else if (call.equals("EventsAndCheckins")) {
                answer = eventsPage(id, exchange.getRequestURI().getQuery());
            } else if (call.equals("EventCheckin")) {
                JsonObject data = json(body);
                checkins.put(id + "/" + data.get("EventID").getAsLong(), data.get("CheckinStatusID").getAsInt());
                answer = success();
            } else if (call.equals("MyMedia") && method.equals("PUT")) {
                JsonObject moment = find(media, parts[3]);
                if (moment == null) {
                    status = 404;
                    answer = new JsonObject();
                } else {
                    moment.add("PublicationStatusID", json(body).get("PublicationStatusID"));
                    answer = new JsonObject();
                }
            } else if (call.equals("MyMedia")) {
                answer = media;
            } else if (call.equals("Selfie")) {
                selfies.put(id, Base64.getMimeDecoder().decode(body));
                account.addProperty("SelfieStatusID", 1);
                answer = new JsonObject();
            } else if (call.equals("TermsAcceptance")) {
                account.addProperty("AreTermsAccepted", 1);
                answer = success();
            } else if (call.equals("PushNotifications")) {
                pushHandles.put(id, json(body).get("NotificationHandle").getAsString());
                answer = new JsonObject();
            } else if (call.equals("SignOut")) {
                answer = new JsonObject();
            } else {
                status = 404;
                answer = new JsonObject();
            }
        } else {
            status = 404;
            answer = new JsonObject();
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** The account of this phone, made when there is none yet. */
    private JsonObject accountOfPhone(String phone) {
        long last = 0;
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            if (phone.equals(account.get("PhoneNumber").getAsString())) return account;
            last = Math.max(last, account.get("ID").getAsLong());
        }
        JsonObject account = new JsonObject();
        account.addProperty("ID", last + 1);
        account.addProperty("PhoneNumber", phone);
        account.addProperty("SelfieStatusID", 4);
        accounts.add(account);
        return account;
    }

    /** One page of the past (direction 2) or future (direction 1) events from the ordinal on, with the fan's check-ins. */
    private JsonArray eventsPage(long accountId, String query) {
        Map<String, String> params = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        int ordinal = Integer.parseInt(params.getOrDefault("ordinal", "0"));
        boolean past = "2".equals(params.get("direction"));
        Instant now = Instant.now();
        JsonArray matching = new JsonArray();
        for (JsonElement element : events) {
            if (Instant.parse(element.getAsJsonObject().get("StartDate").getAsString()).isBefore(now) == past) matching.add(element);
        }
        JsonArray page = new JsonArray();
        for (int i = ordinal; i < matching.size() && i < ordinal + PAGE; i++) {
            JsonObject event = matching.get(i).getAsJsonObject().deepCopy();
            Integer checkin = checkins.get(accountId + "/" + event.get("ID").getAsLong());
            if (checkin != null) {
                event.addProperty("CheckinStatusID", checkin);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                event.addProperty("CheckinDate", format.format(new Date()));
            }
            page.add(event);
        }
        return page;
    }

    private JsonObject account(String id) {
        return id.matches("\\d+") ? find(accounts, id) : null;
    }

    private static JsonObject find(JsonArray items, String id) {
        for (JsonElement element : items) {
            if (element.getAsJsonObject().get("ID").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    /** The phone's digits with its country code's, as the accounts hold them. */
    private static String phone(JsonObject data) {
        return (data.get("CountryCode").getAsString() + data.get("PhoneNumber").getAsString()).replaceAll("[+\\- ()]", "");
    }

    private String code() throws IOException {
        return new String(Files.readAllBytes(new File(root, "VerificationCode.txt").toPath()), StandardCharsets.UTF_8).trim();
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(root, name).toPath()), StandardCharsets.UTF_8));
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonObject wrap(JsonObject account) {
        JsonObject result = new JsonObject();
        result.add("Account", account);
        return result;
    }

    private static JsonObject success() {
        JsonObject result = new JsonObject();
        result.addProperty("Success", true);
        return result;
    }

    private static JsonObject error(int code) {
        JsonObject result = new JsonObject();
        result.addProperty("Success", false);
        result.addProperty("ErrorCode", code);
        return result;
    }

    /** java fsofstub.FsofServer [folder] [port]: serves the folder until the process is stopped. */
    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "stubs/fsofstub/backend");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8095;
        new FsofServer(folder, port);
        System.out.println("Serving " + folder + " at http://127.0.0.1:" + port + BASE);
        Thread.currentThread().join();
    }
}
