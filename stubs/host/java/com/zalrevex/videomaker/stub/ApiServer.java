// Stand-in for the app's API server: answers the app's API calls and serves its assets from stubs/host/data.
package com.zalrevex.videomaker.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Plain JDK HTTP server on 127.0.0.1 with a free port. Parameters are read from the query string
 * and, for POST, from a form body. In JSON files the text {{base}} stands for {@link #baseUrl()}.
 * <pre>
 * AppSetting/apis/imagesapp.php
 *   action=getAllStatusCategoryList&amp;type=T  categories/T.json    {"items":[..]}
 *   action=getVideoMakerList&amp;cat_id=C       videomaker/C.json    {"DATA":[..]}
 *   action=getVideoStatusList&amp;cat_id=C      videostatus/C.json   {"DATA":[..]}
 * AppSetting/apis/app.php
 *   action=getAppSetting                    app/settings.json
 *   action=getCampaignList                  app/campaigns.json   {"DATA":[..]}
 *   action=getMoreApp                       app/moreapps.json    [..]
 * templates/ID.zip                          the files of templates/ID/ but thumb.jpg, zipped flat
 * templates/ID.mp4, templates/ID.jpg        templates/ID/output.mp4, templates/ID/thumb.jpg
 * files/PATH                                files/PATH
 * </pre>
 * An unknown type or category answers an empty list; an unknown action answers an object with an
 * empty "items" and "DATA" list.
 */
public class ApiServer {

    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_-]+");
    private static final String EMPTY_LISTS = "{\"items\":[],\"DATA\":[]}";

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;

    private ApiServer(File dataDir, HttpServer server, ExecutorService executor) {
        this.dataDir = dataDir;
        this.server = server;
        this.executor = executor;
    }

    public static ApiServer start(File dataDir) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "api-stand-in");
                    t.setDaemon(true);
                    return t;
                }
            });
            final ApiServer api = new ApiServer(dataDir.getAbsoluteFile(), server, executor);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    api.handle(exchange);
                }
            });
            server.setExecutor(executor);
            server.start();
            return api;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        ApiServer api = start(new File(args.length > 0 ? args[0] : "stubs/host/data"));
        System.out.println(api.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = readParams(exchange);
            String action = params.get("action");
            if (path.equals("/AppSetting/apis/imagesapp.php")) {
                if ("getAllStatusCategoryList".equals(action)) {
                    sendJson(exchange, "categories", params.get("type"), "{\"items\":[]}");
                } else if ("getVideoMakerList".equals(action)) {
                    sendJson(exchange, "videomaker", params.get("cat_id"), "{\"DATA\":[]}");
                } else if ("getVideoStatusList".equals(action)) {
                    sendJson(exchange, "videostatus", params.get("cat_id"), "{\"DATA\":[]}");
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", EMPTY_LISTS.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/AppSetting/apis/app.php")) {
                if ("getAppSetting".equals(action)) {
                    sendJson(exchange, "app", "settings", "{}");
                } else if ("getCampaignList".equals(action)) {
                    sendJson(exchange, "app", "campaigns", "{\"DATA\":[]}");
                } else if ("getMoreApp".equals(action)) {
                    sendJson(exchange, "app", "moreapps", "[]");
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", EMPTY_LISTS.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/templates/")) {
                sendTemplateAsset(exchange, path.substring("/templates/".length()));
            } else if (path.startsWith("/files/")) {
                sendFile(exchange, new File(dataDir, "files"), path.substring("/files/".length()));
            } else {
                notFound(exchange);
            }
        } catch (Throwable t) {
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /**
     * Sends folder/name.json with {{base}} replaced, or the empty answer when the name is
     * missing, malformed or has no file.
     */
    private void sendJson(HttpExchange exchange, String folder, String name, String empty) throws IOException {
        String body = empty;
        if (name != null && NAME.matcher(name).matches()) {
            File file = new File(new File(dataDir, folder), name + ".json");
            if (file.isFile()) {
                body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{{base}}", baseUrl());
            }
        }
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private void sendTemplateAsset(HttpExchange exchange, String name) throws IOException {
        int dot = name.lastIndexOf('.');
        String id = dot > 0 ? name.substring(0, dot) : "";
        File folder = new File(new File(dataDir, "templates"), id);
        if (!NAME.matcher(id).matches() || !folder.isDirectory()) {
            notFound(exchange);
        } else if (name.endsWith(".zip")) {
            send(exchange, 200, "application/zip", zipFolder(folder));
        } else if (name.endsWith(".mp4")) {
            sendFile(exchange, folder, "output.mp4");
        } else if (name.endsWith(".jpg")) {
            sendFile(exchange, folder, "thumb.jpg");
        } else {
            notFound(exchange);
        }
    }

    /**
     * Zips the folder's files at the top level, as the maker lists them after unzipping; the
     * thumbnail is served on its own and left out.
     */
    private static byte[] zipFolder(File folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isFile() && !file.getName().equals("thumb.jpg")) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
        }
        zip.close();
        return bytes.toByteArray();
    }

    /**
     * Sends a file that lies inside the folder, else 404.
     */
    private static void sendFile(HttpExchange exchange, File folder, String name) throws IOException {
        File root = folder.getCanonicalFile();
        File canonical = new File(folder, name).getCanonicalFile();
        if (!canonical.isFile() || !canonical.getPath().startsWith(root.getPath() + File.separator)) {
            notFound(exchange);
            return;
        }
        send(exchange, 200, contentType(canonical.getName()), Files.readAllBytes(canonical.toPath()));
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".mp4")) return "video/mp4";
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".m4a")) return "audio/mp4";
        if (lower.endsWith(".zip")) return "application/zip";
        if (lower.endsWith(".json")) return "application/json; charset=utf-8";
        if (lower.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (exchange.getRequestMethod().equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * Query parameters, then form fields of a POST body; a later value wins.
     */
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        if (exchange.getRequestMethod().equals("POST")) {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), params);
            }
        }
        return params;
    }

    private static void parseForm(String text, Map<String, String> params) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }
}
