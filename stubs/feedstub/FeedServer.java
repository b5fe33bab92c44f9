package feedstub;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the team's content server (the config_base_url setting): a small HTTP server on
 * loopback that answers a GET with the file of the same path under its folder of sample
 * documents, ignoring the query. A path with no file of its own is tried, less any trailing "/",
 * with ".xml" and then ".json" added; anything else is a 404. It keeps the paths it was asked for.
 */
public class FeedServer {

    private final File root;
    private final ServerSocket socket;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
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
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            String requestLine = in.readLine();
            // the headers are read and dropped
            for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) { }
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            int query = target.indexOf('?');
            String path = URLDecoder.decode(query >= 0 ? target.substring(0, query) : target, "UTF-8");
            requests.add(path);

            File file = find(path);
            OutputStream out = c.getOutputStream();
            if (file == null || !"GET".equals(parts[0])) {
                byte[] body = ("No sample document for " + path).getBytes(StandardCharsets.UTF_8);
                write(out, "404 Not Found", "text/plain", body);
            } else {
                write(out, "200 OK", contentType(file.getName()), Files.readAllBytes(file.toPath()));
            }
        } catch (IOException e) {
            // the client went away
        }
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

    private static void write(OutputStream out, String status, String type, byte[] body) throws IOException {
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
