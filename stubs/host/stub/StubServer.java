package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's servers: the ad service (ad list and ad statistics), the upgrade service
 * (upgrade info, upgrade result, the apk download) and the log configuration (log cycle). One
 * HTTP server on 127.0.0.1:80 and one HTTPS server on 127.0.0.1:443 (certificate made by
 * stubs/make-stub-certs.sh) answer the code's own URLs: stub-hosts maps their host names here,
 * and the answer is chosen by path. The ad service is a plain stand-in that serves the adverts set
 * for each space; the upgrade service compares the version code of a request with the newest
 * version it holds. The account service (login QR code, its result, user info, token refresh,
 * logout) is a plain stand-in for the sign-in server: it issues QR codes, gives a token pair for a
 * code once scan() reports it scanned or for the e-mail code it sent to an address, and knows the
 * tokens it gave out and their accounts. The oil service lists the oil types a test sets and answers
 * the price set for an oil type in a province. Device binding knows the adapters' bind codes and the
 * account each is bound to. Run main for the start command.
 */
public final class StubServer {
    private static final String KEYSTORE = "target/stub-tls/server.p12";

    private final Map<String, List<String>> spaces = new HashMap<>();
    private final Map<String, String> spaceTimes = new HashMap<>();
    private int statisticsReceived;
    private final List<JSONObject> upgradeReports = new ArrayList<>();

    /** The newest version the upgrade service holds. */
    public int newestVersionCode = 160;
    public String newestVersionName = "1.6.0";
    public String newestDescribe = "";
    public boolean newestForce;
    public String newestAppId = "cardashboard";
    public byte[] newestApk = new byte[0];

    /** Account service: QR codes issued (code to scanned), tokens and refresh tokens given out. */
    private final Map<String, Boolean> qrCodes = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final List<String> tokens = new ArrayList<>();
    private String lastQrCode;
    /** The account of each token, and the sign-in code last sent to each e-mail address. */
    private final Map<String, String> tokenAccounts = new HashMap<>();
    private final Map<String, String> emailCodes = new HashMap<>();
    /** Device binding: the adapters' bind codes and the account each is bound to ("" while free). */
    private final Map<String, String> adapters = new HashMap<>();

    private final Map<String, List<String>> logUploads = new HashMap<>();

    /** Oil service: the oil types it lists (id to name, in order) and their prices by province. */
    private final Map<String, String> oilTypes = new java.util.LinkedHashMap<>();
    private final Map<String, Double> oilPrices = new HashMap<>();

    /** The log cycle in seconds, as the log configuration answers it. */
    public String logCycle = "7";
    /** How often the log cycle was asked for. */
    public volatile int logCycleReads;
    /** How many ad list requests arrived; while adListGate is set, each waits for it before it is answered. */
    public final java.util.concurrent.atomic.AtomicInteger adListRequests = new java.util.concurrent.atomic.AtomicInteger();
    public volatile java.util.concurrent.CountDownLatch adListGate;

    private HttpServer http;
    private HttpsServer https;
    private ExecutorService executor;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in servers on 127.0.0.1:80 and :443");
    }

    public static StubServer start() throws Exception {
        StubServer server = new StubServer();
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "StubServer");
            t.setDaemon(true);
            return t;
        });
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[]{server.http, server.https}) {
            s.createContext("/", server::handle);
            s.setExecutor(server.executor);
            s.start();
        }
        return server;
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    /** Sets the adverts of an ad space, one image URL each; the space counts as changed now. */
    public synchronized void setAdverts(String asId, String... imageUrls) {
        spaces.put(asId, List.of(imageUrls));
        spaceTimes.put(asId, now());
    }

    public synchronized int getStatisticsReceived() {
        return statisticsReceived;
    }

    /** The log uploads received: the key the app gave each, and the names of the files in its zip. */
    public synchronized Map<String, List<String>> getLogUploads() {
        return new HashMap<>(logUploads);
    }

    public synchronized void setOilType(String id, String name) {
        oilTypes.put(id, name);
    }

    public synchronized void setOilPrice(String oilId, String province, double price) {
        oilPrices.put(oilId + "/" + province, price);
    }

    public synchronized List<JSONObject> getUpgradeReports() {
        return new ArrayList<>(upgradeReports);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] reply;
        try {
            if (path.endsWith("/ad/getAdvertisementList")) {
                adListRequests.incrementAndGet();
                if (adListGate != null) {
                    adListGate.await();
                }
                reply = adList(new JSONObject(body(ex)));
            } else if (path.endsWith("/ad/uploadDateLogs")) {
                reply = statistics(new JSONObject(body(ex)));
            } else if (path.endsWith("/upgradeauto/upinfo")) {
                reply = upgradeInfo(query(ex), ex);
            } else if (path.endsWith("/upgradeauto/upresult")) {
                reply = upgradeResult(new JSONObject(body(ex)));
            } else if (path.equals("/upgrade/app-" + newestVersionCode + ".apk")) {
                type = "application/vnd.android.package-archive";
                reply = newestApk;
            } else if (path.contains("/account/")) {
                reply = account(path.substring(path.indexOf("/account/") + 9), path.contains("/os/account/"), query(ex), ex);
            } else if ("log-upload.example".equals(ex.getRequestHeaders().getFirst("Host")) && path.equals("/")) {
                reply = logUpload(ex);
            } else if (path.startsWith("/cardashboard/api/obd/serial/bind/")) {
                reply = bind(path.substring(34), query(ex), ex.getRequestHeaders().getFirst("Authorization"));
            } else if (path.startsWith("/travel/api/oil/app/")) {
                reply = oil(path.substring(20), query(ex));
            } else if (path.equals("/choose/log/cycle")) {
                type = "text/plain; charset=utf-8";
                reply = logCycle.getBytes(StandardCharsets.UTF_8);
                logCycleReads++;
            } else {
                status = 404;
                reply = new byte[0];
            }
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        ex.getResponseBody().write(reply);
        ex.close();
    }

    /** A multipart upload of a zip (field "file") under a key (field "key"). */
    private byte[] logUpload(HttpExchange ex) throws IOException {
        String boundary = "--" + ex.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String key = null;
        List<String> files = new ArrayList<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0) {
                continue;
            }
            String content = part.substring(start + 4, part.length() - 2);
            if (part.contains("name=\"key\"")) {
                key = content;
            } else if (part.contains("name=\"file\"")) {
                try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(
                        new java.io.ByteArrayInputStream(content.getBytes(StandardCharsets.ISO_8859_1)))) {
                    for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        files.add(e.getName());
                    }
                }
            }
        }
        synchronized (this) {
            logUploads.put(key, files);
        }
        return "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
    }

    private static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /**
     * The space's adverts; isUpdate tells the client whether the space changed since the time it
     * sent (defaultTime), stt whether there is anything to show.
     */
    private synchronized byte[] adList(JSONObject request) throws Exception {
        String asId = request.getString("asId");
        List<String> urls = spaces.getOrDefault(asId, Collections.emptyList());
        String changed = spaceTimes.getOrDefault(asId, "");
        String since = request.isNull("defaultTime") ? "" : request.getString("defaultTime");
        JSONArray list = new JSONArray();
        for (int i = 0; i < urls.size(); i++) {
            list.put(new JSONObject().put("adId", asId + "-" + (i + 1)).put("imageUrl", urls.get(i))
                    .put("categoryType", "default").put("adType", "image").put("sort", i));
        }
        JSONObject body = new JSONObject().put("isUpdate", String.valueOf(since.isEmpty() || since.compareTo(changed) <= 0))
                .put("stt", !urls.isEmpty()).put("type", "normal").put("duration", "5")
                .put("timeplug", "0").put("closeTime", "0").put("closed", false).put("resultList", list);
        return new JSONObject().put("code", "CD000001").put("body", body).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** Counts the records of an upload; dateLogs is Base64 of {"logList":[...]}. */
    private synchronized byte[] statistics(JSONObject request) throws Exception {
        String logs = new String(Base64.getDecoder().decode(request.getString("dateLogs")), StandardCharsets.UTF_8);
        statisticsReceived += new JSONObject(logs).getJSONArray("logList").length();
        return "{\"code\":\"CD000001\"}".getBytes(StandardCharsets.UTF_8);
    }

    /** An update when the version code the client sends (flag) is below the newest one. */
    private synchronized byte[] upgradeInfo(Map<String, String> query, HttpExchange ex) throws Exception {
        JSONObject reply = new JSONObject().put("code", "0");
        if (Integer.parseInt(query.get("flag")) < newestVersionCode) {
            String scheme = ex instanceof HttpsExchange ? "https://" : "http://";
            reply.put("msg", "update").put("data", new JSONObject()
                    .put("path", scheme + ex.getRequestHeaders().getFirst("Host") + "/upgrade/app-" + newestVersionCode + ".apk")
                    .put("version", newestVersionName).put("flag", String.valueOf(newestVersionCode))
                    .put("describe", newestDescribe).put("force", String.valueOf(newestForce))
                    .put("appId", newestAppId).put("images", new JSONArray()));
        } else {
            reply.put("msg", "latest");
        }
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    private synchronized byte[] upgradeResult(JSONObject report) throws Exception {
        upgradeReports.add(report);
        boolean known = newestAppId.equals(report.optString("appId"));
        return new JSONObject().put("code", known ? "0" : "1").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The oil type list, or the price of one oil type in one province (no data for an unknown pair). */
    private synchronized byte[] oil(String route, Map<String, String> query) throws Exception {
        Object data = null;
        if (route.equals("oilList")) {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> type : oilTypes.entrySet()) {
                list.put(new JSONObject().put("id", type.getKey()).put("oilName", type.getValue()));
            }
            data = list;
        } else if (route.equals("obd/oilPrice")) {
            data = oilPrices.get(query.get("oilId") + "/" + query.get("province"));
        }
        return new JSONObject().put("success", data != null).put("code", data != null ? "0" : "1")
                .put("data", data == null ? JSONObject.NULL : data).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** An adapter with this bind code exists, bound to the account given, or free with "". */
    public synchronized void addAdapter(String code, String account) {
        adapters.put(code, account);
    }

    public synchronized String getAdapterAccount(String code) {
        return adapters.get(code);
    }

    /**
     * Bind status (the code bound to the signed-in account), bind (0; CD008022 for a code that does
     * not exist, CD001009 for an adapter bound to another account) and unbind.
     */
    private synchronized byte[] bind(String route, Map<String, String> query, String token) throws Exception {
        String account = tokenAccounts.get(token);
        JSONObject reply = new JSONObject().put("success", false).put("code", "0");
        if (account == null) {
            reply.put("code", "CD004028");
        } else if (route.equals("status")) {
            String bound = adapters.entrySet().stream().filter(e -> e.getValue().equals(account)).map(Map.Entry::getKey).findFirst().orElse(null);
            reply.put("success", true).put("data", bound == null ? JSONObject.NULL : bound);
        } else if (route.equals("binding")) {
            String owner = adapters.get(query.get("code"));
            if (owner == null) {
                reply.put("code", "CD008022");
            } else if (!owner.isEmpty() && !owner.equals(account)) {
                reply.put("code", "CD001009");
            } else {
                adapters.put(query.get("code"), account);
                reply.put("success", true).put("data", query.get("code"));
            }
        } else if (route.equals("unbind")) {
            adapters.replaceAll((code, owner) -> owner.equals(account) ? "" : owner);
            reply.put("success", true).put("data", true);
        }
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The sign-in code last sent to this e-mail address, as its owner reads it from the mail. */
    public synchronized String getEmailCode(String email) {
        return emailCodes.get(email);
    }

    /** The code of the last QR code issued. */
    public synchronized String getLastQrCode() {
        return lastQrCode;
    }

    /** A phone scanned the QR code with this code and confirmed the login. */
    public synchronized void scan(String code) {
        qrCodes.replace(code, true);
    }

    public synchronized boolean isTokenValid(String token) {
        return tokens.contains(token);
    }

    /** Overseas clients send their token as D-T-F, mainland ones as Authorization. */
    private synchronized byte[] account(String route, boolean overseas, Map<String, String> query, HttpExchange ex) throws Exception {
        String auth = ex.getRequestHeaders().getFirst(overseas ? "D-T-F" : "Authorization");
        JSONObject reply = new JSONObject().put("code", "0");
        if (route.equals("login/qrcode")) {
            body(ex);
            lastQrCode = "qr" + (qrCodes.size() + 1);
            qrCodes.put(lastQrCode, false);
            reply.put("data", new JSONObject().put("qrcode", "https://scan.example/login?code=" + lastQrCode)
                    .put("code", lastQrCode).put("expiresIn", 120));
        } else if (route.equals("login/result")) {
            Boolean scanned = qrCodes.get(query.get("code"));
            if (scanned == null) {
                reply.put("code", "CD008034");
            } else if (scanned) {
                qrCodes.remove(query.get("code"));
                reply.put("data", newTokens("driver@example.com"));
            }
        } else if (route.equals("email/code")) {
            emailCodes.put(query.get("email"), String.format("%06d", new java.util.Random().nextInt(1_000_000)));
        } else if (route.equals("email/login")) {
            JSONObject request = new JSONObject(body(ex));
            String email = request.getString("email");
            if (request.getString("verifyCode").equals(emailCodes.get(email))) {
                emailCodes.remove(email);
                reply.put("data", newTokens(email));
            } else {
                reply.put("code", "CD001014");
            }
        } else if (route.equals("token/refresh")) {
            String token = refreshTokens.remove(query.get("refreshToken"));
            if (token == null) {
                reply.put("code", "CD004028");
            } else {
                tokens.remove(token);
                reply.put("data", newTokens(tokenAccounts.remove(token)));
            }
        } else if (!tokens.contains(auth)) {
            reply.put("code", "CD004028");
        } else if (route.equals("user/info")) {
            reply.put("data", new JSONObject().put("nickname", "Driver").put("name", "Driver").put("shortName", "D")
                    .put("email", "driver@example.com").put("avatarUrl", ""));
        } else if (route.equals("logout")) {
            tokens.remove(auth);
            refreshTokens.values().remove(auth);
            tokenAccounts.remove(auth);
        } else {
            reply.put("code", "CD001014");
        }
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    private JSONObject newTokens(String account) throws Exception {
        String token = "token" + (tokens.size() + refreshTokens.size() + 1) + "-" + System.nanoTime();
        String refresh = "refresh-" + token;
        tokens.add(token);
        tokenAccounts.put(token, account);
        refreshTokens.put(refresh, token);
        return new JSONObject().put("token", token).put("refresh_token", refresh).put("expires_in", 7200).put("expiresIn", 7200);
    }
}
