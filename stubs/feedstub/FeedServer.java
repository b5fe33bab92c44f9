package feedstub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for the team's content server (the config_base_url setting): a small HTTP server on
 * loopback that answers a GET or a POST with the file of the same path under its folder of sample
 * documents, ignoring the query. A path with no file of its own is tried, less any trailing "/",
 * with ".xml" and then ".json" added; anything else is a 404. It keeps the paths it was asked for,
 * and what was posted to them.
 */
public class FeedServer {

    private final File root;
    private final ServerSocket socket;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> posted = Collections.synchronizedMap(new HashMap<String, String>());
    private volatile boolean running = true;

    /** Serves root on 127.0.0.1:port (0 takes a free port) until stop(). */
    public FeedServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "feed-server");
        thread.setDaemon(true);
        thread.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort();
    }

    /** The paths asked for so far, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The body last posted to path, or null. */
    public String posted(String path) {
        return posted.get(path);
    }

    public void stop() throws IOException {
        running = false;
        socket.close();
    }

    private void serve() {
        while (running) {
            try {
                final Socket client = socket.accept();
                Thread handler = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        answer(client);
                    }
                }, "feed-server-request");
                handler.setDaemon(true);
                handler.start();
            } catch (IOException closed) {
                return;
            }
        }
    }

    private void answer(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String requestLine = readLine(in);
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            int query = target.indexOf('?');
            String path = URLDecoder.decode(query >= 0 ? target.substring(0, query) : target, "UTF-8");
            String body = new String(in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0"))), StandardCharsets.UTF_8);
            if ("POST".equals(parts[0])) posted.put(path, body);
            requests.add(path);
            answer(parts[0], target, path, headers, body, c.getOutputStream());
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Answers a GET or a POST with the sample of its path; a stand-in on this server answers its own paths first. */
    protected void answer(String method, String target, String path, Map<String, String> headers, String body, OutputStream out)
            throws IOException {
        File file = find(path);
        if (file == null || !("GET".equals(method) || "POST".equals(method))) {
            write(out, "404 Not Found", "text/plain", ("No sample document for " + path).getBytes(StandardCharsets.UTF_8));
        } else {
            write(out, "200 OK", contentType(file.getName()), Files.readAllBytes(file.toPath()));
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private File find(String path) throws IOException {
        // "/Scores/" is served from Scores.xml
        String base = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        for (String candidate : new String[] {path, base + ".xml", base + ".json"}) {
            File file = new File(root, candidate).getCanonicalFile();
            // nothing outside the folder is served
            if (file.getPath().startsWith(root.getPath()) && file.isFile()) {
                return file;
            }
        }
        return null;
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) return "application/json";
        if (name.endsWith(".xml")) return "text/xml; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        return "text/plain; charset=utf-8";
    }

    protected static void write(OutputStream out, String status, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** java feedstub.FeedServer [folder] [port]: serves the folder until the process is stopped. */
    public static void main(String[] args) throws Exception {
        File folder = new File(args.length > 0 ? args[0] : "stubs/feedstub/feed");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        FeedServer server = new FeedServer(folder, port);
        System.out.println("Serving " + folder + " at " + server.baseUrl());
        Thread.currentThread().join();
    }
}
