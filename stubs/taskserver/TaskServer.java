package taskserver;

import com.jalbero.base.utils.LYAesUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the game's servers, which can't be had here: the task server
 * ({@link RewardService}), the ad platform ({@link AdPlatform}) and the agreement pages
 * (agreements.example, www.sdk-host.example), with WeChat's sign-in API ({@link WechatApi}), the
 * app's update check and plain file downloads, on http and https at once. build/hosts points
 * their names at 127.0.0.1 (-Djdk.net.hosts.file=build/hosts); the https key is the one
 * build/server-key.sh makes. Request bodies are read as a form, as plain JSON, or as the
 * JSON that the app sends encrypted with LYAesUtils; answers are plain JSON.
 */
public class TaskServer implements HttpHandler {
    public static final String KEY_FILE = "target/taskserver.p12", KEY_PASSWORD = "taskserver";

    public final RewardService rewards = new RewardService();
    public final AdPlatform ads = new AdPlatform();
    public final WechatApi wechat = new WechatApi();
    /** The newest release of the app that /sdk/app-update offers. */
    public volatile int releaseCode = 102;
    public volatile String releaseName = "1.0.2", releaseUrl = "";
    /** The files /download/NAME serves, by name. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    {
        for (String[] app : RewardService.PARTNER_APPS) {
            files.put(app[0] + ".apk", app[0].getBytes(StandardCharsets.UTF_8)); // stands for the partner's package
        }
    }
    HttpServer http, https;

    /**
     * Starts on the address the host setting gives the servers' names (127.0.0.1 in build/hosts);
     * https only when the key file exists.
     */
    public static TaskServer start(int httpPort, int httpsPort, File keyFile) throws Exception {
        TaskServer server = new TaskServer();
        InetAddress address = InetAddress.getByName("api.tasksdk.example");
        server.http = HttpServer.create(new InetSocketAddress(address, httpPort), 0);
        server.http.createContext("/", server);
        server.http.start();
        if (keyFile.exists()) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyFile)) {
                keys.load(in, KEY_PASSWORD.toCharArray());
            }
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEY_PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(factory.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, httpsPort), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", server);
            https.start();
            server.https = https;
        } else {
            System.err.println("TaskServer: no " + keyFile + " (run build/server-key.sh), https is off");
        }
        return server;
    }

    public void stop() {
        http.stop(0);
        if (https != null) {
            https.stop(0);
        }
    }

    @Override
    public void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            String page = page(path);
            if (page != null) {
                send(exchange, 200, "text/html; charset=utf-8", page);
                return;
            }
            if (path.startsWith("/download/")) {
                byte[] file = files.get(path.substring("/download/".length()));
                if (file == null) {
                    send(exchange, 404, "text/plain", "no such file: " + path);
                } else {
                    send(exchange, 200, "application/octet-stream", file);
                }
                return;
            }
            Map<String, String> params = params(exchange);
            JSONObject answer = path.equals("/sdk/app-update") ? RewardService.ok().put("version_code", releaseCode)
                    .put("version_name", releaseName).put("download_url", releaseUrl).put("desc", "")
                    : path.startsWith("/sdk/") ? rewards.handle(path, params)
                    : path.startsWith("/sns/") ? wechat.handle(path, params) : ads.handle(path, params);
            if (answer == null) {
                send(exchange, 404, "text/plain", "no such page: " + path);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 400, "text/plain", "bad request: " + e);
        }
    }

    /** The query and the body's fields; values that are not strings come as their text. */
    static Map<String, String> params(HttpExchange exchange) throws Exception {
        Map<String, String> params = new HashMap<>();
        form(exchange.getRequestURI().getRawQuery(), params);
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(body, params);
        } else if (!body.isEmpty()) {
            JSONObject json = new JSONObject(body.startsWith("{") ? body : LYAesUtils.decrypt(body));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
        }
        return params;
    }

    static void form(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The agreement pages, and the page of the H5 reading task. */
    static String page(String path) {
        String title;
        switch (path) {
            case "/site/privacy-agreement":
            case "/privacy.html": title = "隐私政策"; break;
            case "/site/user-agreement":
            case "/user.html": title = "用户协议"; break;
            case "/h5/news.html": title = "今日资讯"; break;
            default: return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + title + "（测试环境页面）</p></body></html>";
    }

    static void send(HttpExchange exchange, int status, String type, String text) {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) {
        try {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }

    /** Arguments: [http port] [https port], 80 and 443 when left out. */
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        int httpsPort = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        start(httpPort, httpsPort, new File(KEY_FILE));
        System.out.println("TaskServer on " + InetAddress.getByName("api.tasksdk.example") + ":" + httpPort + " (http) and :" + httpsPort + " (https)");
    }
}
