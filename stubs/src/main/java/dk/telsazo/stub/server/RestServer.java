/*
 * Each /api request is parsed into a Request and matched against the endpoints one by one in
 * route, with the server's monitor held. Its result then becomes the response: JSON, HTML text or
 * raw bytes, or an error body when a Fail is thrown. The relay endpoints run the protocol client
 * on a separate daemon thread over a Relay, whose queues hand frames between that thread and the
 * phone's /ep/continue requests.
 */
package dk.telsazo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import dk.telsazo.ep.EpClientFactory;
import dk.telsazo.ep.EpCommand;
import dk.telsazo.ep.IEpClient;
import dk.telsazo.ep.TxSignalStrength;
import dk.telsazo.ep.io.BluetoothConnector;
import dk.telsazo.stub.lock.SimulatedLock;
import dk.telsazo.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST backend (the real service can't be had): a small HTTP server on the
 * JDK's com.sun.net.httpserver that serves every endpoint the app calls under {@code <base>/api},
 * with the app's transport rules (token/apikey query parameters, X-Status-Ok / X-Status-Code,
 * JSON content type, X-Unix-Date in epoch ms, {@code {"errorToken","errorMessage","parameters"}}
 * errors, DELETE sent as POST with X-Http-Method). Everything lives in memory: customers, users
 * with passwords and two-step phone codes, external-provider logins, session tokens and pretokens,
 * units (locks) with their keys, addresses, door access, notifiers, push messages, firmware and
 * uploaded logs. It checks what is sent, stores it and answers from what it holds. SMS codes are
 * not sent anywhere: read them with {@link #lastCodeSentTo(String)}. For /ep/settings/read,
 * /ep/settings/write and /ep/reprogram the server is the lock's protocol peer: it runs the
 * protocol library's client with the unit's keys, and the phone carries its frames to the lock and
 * the lock's answers back (/ep/continue). The other /ep relays carry no data, so they end at once.
 * Start on a loopback port with {@link #start(int)} (0 picks a free port), point the app at
 * {@link #getBaseUrl()}, and seed with the add... methods.
 */
public class RestServer {

    /** A user account; one login may hold accounts in several customers. */
    public static class Account {
        public long id;
        public String login;
        public String mobile;
        public String password;
        public Long customerId;
        public String firstName;
        public String lastName;
        public String email;
        public boolean admin;
        /** Login with credentials then needs a code sent to {@link #mobile}. */
        public boolean twoStep;
        public String pushToken;
        public String bluetoothAddress;
    }

    /** A lock unit. */
    public static class Unit {
        public long id;
        public String bluetoothAddress;
        public String softwareVersion = "4.82";
        public String hardwareVersion = "1.0";
        public String type = "MOTORLOCK_V2_BLE";
        public String btMode = "LE";
        public String qrCode;
        public byte[] authenticationKey = new byte[16];
        public byte[] keyDeriveKey = new byte[16];
        /** The sections the pages edit; empty (not yet read from the lock) until a relay reads them. */
        public JsonObject settings = new JsonParser().parse(
                "{\"lockSettings\":{},\"buttonSettings\":{},\"buzzerSettings\":{},\"txSignalStrength\":{}}").getAsJsonObject();
        public Long addressId;
    }

    /** A door address; its unit opens it. */
    public static class Address {
        public long id;
        public long customerId;
        public String name;
        public String street;
        public String city;
        public Long unitId;
    }

    /** Door access of one user to one address; a null accessDate is always valid. */
    public static class Key {
        public long id;
        public long addressId;
        public long userId;
        public JsonObject accessDate;
    }

    static class Session {
        String token;
        long accountId;
        Long customerId;
        long expires;
    }

    static class Pending {
        String purpose;
        Long accountId;
        String mobile;
        String code;
        int attemptsLeft = 3;
        boolean verified;
    }

    static class Firmware {
        long id;
        String version;
        byte[] image;
        String dfuType;
    }

    /** An error answer: HTTP (or X-Status-Code) status, error token, message and parameters. */
    static class Fail extends RuntimeException {
        final int status;
        final String token;
        final JsonArray parameters = new JsonArray();

        Fail(int status, String token, String message) {
            super(message);
            this.status = status;
            this.token = token;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService executor;
    private long nextId = 1;

    private final Map<Long, JsonObject> customers = new LinkedHashMap<>();
    private final Map<Long, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Pending> pretokens = new HashMap<>();
    private final Map<String, String> codesSent = new HashMap<>();
    private final Map<Long, Unit> units = new LinkedHashMap<>();
    private final Map<Long, Address> addresses = new LinkedHashMap<>();
    private final Map<Long, Key> keys = new LinkedHashMap<>();
    private final Map<Long, JsonObject> notifiers = new LinkedHashMap<>();
    private final Map<Long, Long> notifierOwners = new HashMap<>();
    private final List<JsonObject> pushMessages = new ArrayList<>();
    private final List<JsonObject> providers = new ArrayList<>();
    private final Map<String, Object[]> externalLogins = new HashMap<>();
    private final List<Firmware> firmware = new ArrayList<>();
    private final Map<String, Object[]> firmwareTokens = new HashMap<>();
    private final Map<String, Long> epSessions = new HashMap<>();
    /** Relay sessions of a forced reprogram: their next firmware is the newest even when not newer. */
    private final List<String> forcedReprograms = new ArrayList<>();
    private final Map<String, Relay> relays = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<Long, String> unregisterCodes = new HashMap<>();
    private final List<JsonElement> accessLogs = new ArrayList<>();
    private final List<String> crashReports = new ArrayList<>();

    /** Session lifetime in minutes, sent in securityConfig. */
    public long sessionLifetime = 24 * 60;
    /** Sent as mobileConfig on login; fields may be changed before the app logs in. */
    public final JsonObject mobileConfig = new JsonObject();
    /** Sent as lastVersion on login. */
    public String lastVersion = "1.0";
    /** The SDK library channels (SdkEndpoints), served beside /api. */
    public final SdkEndpoints sdk = new SdkEndpoints(this);

    public RestServer() {
        mobileConfig.addProperty("scantime", 4000);
        mobileConfig.addProperty("postOpenDelay", 2000);
        mobileConfig.addProperty("mobileMode", "SINGLE");
        mobileConfig.addProperty("sendLogsImmediately", false);
        mobileConfig.addProperty("showAllAccessibleAddresses", false);
        mobileConfig.addProperty("showDoorNames", true);
        mobileConfig.addProperty("largeDoorSelector", false);
        mobileConfig.addProperty("showSignalStrengthIndicator", false);
        mobileConfig.addProperty("leScanInterval", 60);
    }

    // ---------------------------------------------------------------- start, stop, seeding

    /** Starts on 127.0.0.1 at the given port (0 = a free one). */
    public synchronized RestServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rest-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.createContext("/android-lib", sdk::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** The host part the app takes (it adds "/api"), e.g. http://127.0.0.1:41234 */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public synchronized long addCustomer(String name, String type) {
        JsonObject c = new JsonObject();
        long id = nextId++;
        c.addProperty("id", id);
        c.addProperty("type", type);
        c.addProperty("name", name);
        customers.put(id, c);
        return id;
    }

    /** A user with a login (user name or phone number) and password; customerId null = private. */
    public synchronized Account addUser(String login, String password, Long customerId) {
        Account a = new Account();
        a.id = nextId++;
        a.login = login;
        a.password = password;
        a.customerId = customerId;
        a.mobile = login.startsWith("+") ? login : null;
        accounts.put(a.id, a);
        return a;
    }

    /** A unit with fresh random keys. */
    public synchronized Unit addUnit(String bluetoothAddress) {
        Unit u = new Unit();
        u.id = nextId++;
        u.bluetoothAddress = normalize(bluetoothAddress);
        random.nextBytes(u.authenticationKey);
        random.nextBytes(u.keyDeriveKey);
        units.put(u.id, u);
        return u;
    }

    public synchronized Address addAddress(long customerId, String name, Unit unit) {
        Address a = new Address();
        a.id = nextId++;
        a.customerId = customerId;
        a.name = name;
        if (unit != null) {
            a.unitId = unit.id;
            unit.addressId = a.id;
        }
        addresses.put(a.id, a);
        return a;
    }

    public synchronized Key addKey(long userId, long addressId, JsonObject accessDate) {
        Key k = new Key();
        k.id = nextId++;
        k.userId = userId;
        k.addressId = addressId;
        k.accessDate = accessDate;
        keys.put(k.id, k);
        return k;
    }

    /** An external (OAuth) provider, offered to all customers when customerId is null. */
    public synchronized void addAuthProvider(String name, String displayName, Long customerId) {
        JsonObject p = new JsonObject();
        p.addProperty("id", nextId++);
        p.addProperty("name", name);
        p.addProperty("type", "OAUTH2");
        p.addProperty("displayName", displayName);
        p.addProperty("local", false);
        p.addProperty("primary", false);
        if (customerId != null) {
            p.addProperty("customerId", customerId);
        }
        providers.add(p);
    }

    /** Lets a user sign in at an external provider with that provider's own user and password. */
    public synchronized void addExternalLogin(String provider, String user, String password, long accountId) {
        externalLogins.put(provider + "\n" + user, new Object[]{password, accountId});
    }

    public synchronized JsonObject addPushMessage(long accountId, String content) {
        JsonObject body = new JsonObject();
        body.addProperty("type", "String");
        body.addProperty("value", content);
        return addPushMessage(accountId, content, body);
    }

    /** A message whose body names its class ("type") and holds it ("value"), as the app reads it. */
    public synchronized JsonObject addPushMessage(long accountId, String content, JsonObject body) {
        JsonObject m = new JsonObject();
        m.add("body", body);
        m.addProperty("id", nextId++);
        m.addProperty("content", content);
        m.addProperty("createdDate", System.currentTimeMillis());
        m.addProperty("updatedDate", System.currentTimeMillis());
        m.addProperty("pushSignalType", "NEW_MESSAGE");
        m.addProperty("status", "WAIT_RESPONSE");
        m.addProperty("userId", accountId);
        pushMessages.add(m);
        return m;
    }

    /** A firmware image; units with a lower software version are offered it. */
    public synchronized void addFirmware(String version, byte[] image, String dfuType) {
        Firmware f = new Firmware();
        f.id = nextId++;
        f.version = version;
        f.image = image;
        f.dfuType = dfuType;
        firmware.add(f);
    }

    /** A session token for the account, as a login would give (e.g. a stored token). */
    public synchronized String issueToken(long accountId) {
        return newSession(accounts.get(accountId)).token;
    }

    /** The last code "sent by SMS" to the phone number, or null. */
    public synchronized String lastCodeSentTo(String mobile) {
        return codesSent.get(mobile);
    }

    /** The code that the given pretoken waits for, or null. */
    public synchronized String getCode(String pretoken) {
        Pending p = pretokens.get(pretoken);
        return p == null ? null : p.code;
    }

    public synchronized List<JsonElement> getAccessLogs() {
        return new ArrayList<>(accessLogs);
    }

    /** The crash reports posted to /api/crash/report, as sent. */
    public synchronized List<String> getCrashReports() {
        return new ArrayList<>(crashReports);
    }

    public synchronized Account getAccount(long id) {
        return accounts.get(id);
    }

    /** The account of a customer's user with that phone number, or null. */
    public synchronized Account getAccountByMobile(String mobile, long customerId) {
        for (Account a : accounts.values()) {
            if (mobile.equals(a.mobile) && Long.valueOf(customerId).equals(a.customerId)) {
                return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- transport

    private static final class Request {
        String method;
        String path;
        Map<String, String> query;
        String body;
        Matcher match;

        JsonObject json() {
            JsonElement e = element();
            if (e == null || !e.isJsonObject()) {
                throw new Fail(400, "missing-parameter", "A JSON object is expected");
            }
            return e.getAsJsonObject();
        }

        JsonElement element() {
            if (body == null || body.isEmpty()) {
                return null;
            }
            try {
                return new JsonParser().parse(body);
            } catch (RuntimeException e) {
                throw new Fail(400, "invalid-parameter", "Malformed JSON");
            }
        }

        boolean is(String m, String pattern) {
            if (!method.equals(m)) {
                return false;
            }
            match = Pattern.compile(pattern).matcher(path);
            return match.matches();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Request r = new Request();
        String override = ex.getRequestHeaders().getFirst("X-Http-Method");
        r.method = override != null ? override.toUpperCase() : ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getPath();
        r.query = parseQuery(ex.getRequestURI().getRawQuery());
        r.body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        boolean statusOk = "true".equalsIgnoreCase(ex.getRequestHeaders().getFirst("X-Status-Ok"));
        int status = 200;
        byte[] out;
        String contentType = "application/json;charset=UTF-8";
        try {
            if (!r.path.startsWith("/api/")) {
                throw new Fail(404, "entity-not-found", "No such path");
            }
            r.path = r.path.substring(4);
            Object result;
            synchronized (this) {
                result = route(r, ex);
            }
            if (result instanceof byte[]) {
                out = (byte[]) result;
                contentType = "application/octet-stream";
            } else if (result instanceof String) {
                out = ((String) result).getBytes(StandardCharsets.UTF_8);
                contentType = "text/html;charset=UTF-8";
            } else {
                out = (result == null ? new JsonObject() : (JsonElement) result).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            JsonObject e = new JsonObject();
            e.addProperty("errorToken", f.token);
            e.addProperty("errorMessage", f.getMessage());
            e.add("parameters", f.parameters);
            out = e.toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 500;
            JsonObject err = new JsonObject();
            err.addProperty("errorToken", "server-error");
            err.addProperty("errorMessage", String.valueOf(e));
            out = err.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (ex.getResponseHeaders().getFirst("Location") != null) {
            ex.sendResponseHeaders(302, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("X-Status-Code", String.valueOf(status));
        ex.getResponseHeaders().set("X-Unix-Date", String.valueOf(System.currentTimeMillis()));
        ex.sendResponseHeaders(statusOk ? 200 : status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(Request r, HttpExchange ex) {
        // sign-in
        if (r.is("POST", "/login")) return login(r);
        if (r.is("POST", "/prelogin")) return prelogin(r);
        if (r.is("POST", "/relogin")) return relogin(r);
        if (r.is("POST", "/logout")) {
            sessions.remove(auth(r).token);
            return null;
        }
        if (r.is("POST", "/code/request")) return requestCode(r);
        if (r.is("GET", "/oauth/providers")) return authProviders(r);
        if (r.is("GET", "/oauth")) return oauthPage(r);
        if (r.is("POST", "/oauth")) return oauthLogin(r, ex);
        // sign-up, forgotten password, profile
        if (r.is("POST", "/private/user/register")) return registerUser(r);
        if (r.is("POST", "/private/confirm/code")) return confirmCode(r);
        if (r.is("POST", "/private/confirm/password")) return confirmPassword(r);
        if (r.is("POST", "/private/confirm/request")) return confirmRequest(r);
        if (r.is("POST", "/changePassword")) return changePassword(r);
        if (r.is("POST", "/private/customer/register")) return registerCustomer(r);
        if (r.is("POST", "/private/user/profile")) return updateProfile(r);
        if (r.is("POST", "/remind")) return remind(r);
        if (r.is("POST", "/remind/confirm")) return remindConfirm(r);
        if (r.is("POST", "/remind/change")) return remindChange(r);
        // customers and users
        if (r.is("POST", "/changeCustomer")) return changeCustomer(r);
        if (r.is("GET", "/customers/search/by/permission/(\\w+)")) return customersByPermission(r);
        if (r.is("GET", "/private/users")) return users(r);
        if (r.is("POST", "/private/n/users")) return saveUsers(r);
        if (r.is("PUT", "/private/users/(\\d+)/roles/admin")) return setAdmin(r, true);
        if (r.is("DELETE", "/private/users/(\\d+)/roles/admin")) return setAdmin(r, false);
        if (r.is("GET", "/private/users/notifications")) return notifications(r);
        if (r.is("PUT", "/private/users/notification")) return updateNotification(r);
        // addresses, keys, access
        if (r.is("GET", "/private/addresses")) return addressList(r);
        if (r.is("POST", "/private/addresses/(\\d+)/label")) return setLabel(r);
        if (r.is("GET", "/private/keys")) return privateKeys(r);
        if (r.is("POST", "/private/keys")) return saveKeys(r);
        if (r.is("DELETE", "/private/keys")) return deleteKeys(r);
        if (r.is("POST", "/private/key")) return saveKey(auth(r), r.json());
        if (r.is("GET", "/users/accesslist")) return accessList(r);
        if (r.is("GET", "/units/keys")) {
            JsonObject o = new JsonObject();
            o.add("keys", unitKeys(auth(r)));
            o.add("leScanInterval", mobileConfig.get("leScanInterval"));
            return o;
        }
        if (r.is("GET", "/private/users/keys")) return unitKeys(auth(r));
        if (r.is("POST", "/users/accesslogs")) return accessLogs(r);
        // push messages
        if (r.is("POST", "/pushnotification")) return pushList(r);
        if (r.is("POST", "/pushnotification/confirm")) return pushConfirm(r);
        if (r.is("POST", "/pushnotification/pushToken")) {
            account(auth(r)).pushToken = r.body;
            return null;
        }
        // units
        if (r.is("POST", "/private/unit/check")) return checkUnits(r);
        if (r.is("POST", "/private/unit/checkqrcode")) return checkQrCode(r);
        if (r.is("POST", "/private/unit/register")) return registerUnit(r);
        if (r.is("POST", "/private/unit/unregister/")) return unregisterUnit(r);
        if (r.is("POST", "/private/unit/unregister/confirm")) return unregisterConfirm(r);
        if (r.is("GET", "/private/unit/settings/(\\d+)")) {
            auth(r);
            return unitById(Long.parseLong(r.match.group(1))).settings;
        }
        // relay to the lock and firmware
        if (r.is("POST", "/ep/fastauth")) return fastAuth(r);
        if (r.is("POST", "/ep/(open|close|configure|configure/lockSettings)")) return epOpen(r, r.json());
        if (r.is("POST", "/ep/reprogram")) return epReprogram(r);
        if (r.is("POST", "/ep/settings/read")) return epSettingsRead(r);
        if (r.is("POST", "/ep/settings/write")) return epSettingsWrite(r);
        if (r.is("POST", "/ep/continue")) return epContinue(r);
        if (r.is("GET", "/ep/firmware/next")) return firmwareNext(r);
        if (r.is("GET", "/ep/firmware/([^/]+)/confirm")) return firmwareConfirm(r);
        if (r.is("GET", "/ep/firmware/([^/]+)/download")) return firmwareDownload(r);
        if (r.is("POST", "/crash/report")) {
            crashReports.add(r.body);
            return null;
        }
        throw new Fail(404, "entity-not-found", "No such endpoint: " + r.method + " " + r.path);
    }

    // ---------------------------------------------------------------- sign-in

    private JsonObject login(Request r) {
        JsonObject b = r.json();
        Account a;
        if (b.has("pretoken")) {
            Pending p = checkCode(str(b, "pretoken"), str(b, "code"), "login");
            pretokens.remove(str(b, "pretoken"));
            a = accounts.get(p.accountId);
        } else {
            a = checkCredentials(b);
            if (a.twoStep) {
                throw new Fail(403, "two-step-auth-required", "A code sent to your phone is needed");
            }
        }
        a.pushToken = str(b, "pushToken");
        a.bluetoothAddress = str(b, "bluetoothAddress");
        return loginResponse(newSession(a));
    }

    private JsonObject prelogin(Request r) {
        Account a = checkCredentials(r.json());
        if (a.mobile == null) {
            throw new Fail(400, "invalid-parameter", "No phone number for two-step login");
        }
        String pretoken = newPending("login", a.id, a.mobile);
        JsonObject o = new JsonObject();
        o.addProperty("mobile", a.mobile);
        o.addProperty("pretoken", pretoken);
        return o;
    }

    private JsonObject relogin(Request r) {
        Session s = auth(r);
        JsonElement b = r.element();
        if (b != null && b.isJsonObject()) {
            account(s).bluetoothAddress = str(b.getAsJsonObject(), "bluetoothAddress");
        }
        s.expires = System.currentTimeMillis() + sessionLifetime * 60000;
        return loginResponse(s);
    }

    private JsonObject requestCode(Request r) {
        Pending p = pretokens.get(r.query.get("token"));
        if (p == null) {
            throw new Fail(401, "session-expired", "The code request has expired");
        }
        sendCode(p);
        return new JsonObject();
    }

    private Account checkCredentials(JsonObject b) {
        String login = str(b, "username");
        Long customerId = b.has("customer") && b.get("customer").isJsonObject()
                && b.getAsJsonObject("customer").has("id") ? b.getAsJsonObject("customer").get("id").getAsLong() : null;
        List<Account> found = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (login != null && (login.equals(a.login) || login.equals(a.mobile))
                    && (customerId == null || customerId.equals(a.customerId))) {
                found.add(a);
            }
        }
        if (found.size() > 1) {
            Fail f = new Fail(400, "multiple-user-account", "Choose the customer number");
            f.parameters.add(userList(found));
            throw f;
        }
        if (found.isEmpty() || found.get(0).password == null || !found.get(0).password.equals(str(b, "password"))) {
            throw new Fail(401, "login-invalid-credentials", "Wrong user name or password");
        }
        return found.get(0);
    }

    private JsonArray authProviders(Request r) {
        String customerId = r.query.get("customerId");
        JsonArray list = new JsonArray();
        for (JsonObject p : providers) {
            if (!p.has("customerId") || p.get("customerId").getAsString().equals(customerId)) {
                list.add(p);
            }
        }
        return list;
    }

    private String oauthPage(Request r) {
        StringBuilder html = new StringBuilder("<html><body><form method=\"post\" action=\"/api/oauth\">");
        for (String name : new String[]{"provider", "redirect_uri", "client_id"}) {
            html.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
                    .append(String.valueOf(r.query.get(name)).replace("\"", "&quot;")).append("\"/>");
        }
        html.append("<input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                + "<input type=\"submit\" value=\"Sign in\"/></form></body></html>");
        return html.toString();
    }

    private Object oauthLogin(Request r, HttpExchange ex) {
        Map<String, String> form = parseQuery(r.body);
        Object[] login = externalLogins.get(form.get("provider") + "\n" + form.get("username"));
        String target;
        if (login == null || !login[0].equals(form.get("password"))) {
            target = form.get("redirect_uri") + "?error=access_denied&error_description="
                    + encode("Wrong user name or password") + "&error_token=login-invalid-credentials";
        } else {
            target = form.get("redirect_uri") + "?access_token=" + newSession(accounts.get((Long) login[1])).token;
        }
        ex.getResponseHeaders().set("Location", target);
        return null;
    }

    // ---------------------------------------------------------------- sign-up, password, profile

    private JsonObject registerUser(Request r) {
        String mobile = str(r.json(), "mobile");
        if (mobile == null || mobile.isEmpty()) {
            throw new Fail(400, "missing-parameter", "mobile");
        }
        String pretoken = newPending("register", null, mobile);
        JsonObject o = new JsonObject();
        o.addProperty("pretoken", pretoken);
        o.addProperty("codeSent", true);
        return o;
    }

    /** The pretoken becomes the new user's session token once the code matches. */
    private JsonObject confirmCode(Request r) {
        String pretoken = r.query.get("token");
        JsonElement code = r.element();
        Pending p = checkCode(pretoken, code == null ? null : code.getAsString(), "register");
        List<Account> existing = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (p.mobile.equals(a.mobile)) {
                existing.add(a);
            }
        }
        if (existing.size() > 1) {
            Fail f = new Fail(400, "multiple-user-account", "This phone number has several accounts");
            f.parameters.add(userList(existing));
            throw f;
        }
        Account a = existing.isEmpty() ? addUser(p.mobile, null, null) : existing.get(0);
        pretokens.remove(pretoken);
        Session s = new Session();
        s.token = pretoken;
        s.accountId = a.id;
        s.customerId = a.customerId;
        s.expires = System.currentTimeMillis() + sessionLifetime * 60000;
        sessions.put(pretoken, s);
        return user(a);
    }

    private JsonObject confirmPassword(Request r) {
        Account a = account(auth(r));
        JsonElement pw = r.element();
        if (a.password == null || pw == null || !a.password.equals(pw.getAsString())) {
            throw new Fail(401, "login-invalid-credentials", "Wrong password");
        }
        return user(a);
    }

    private JsonObject confirmRequest(Request r) {
        Account a = account(auth(r));
        if (a.mobile == null) {
            throw new Fail(400, "invalid-parameter", "No phone number");
        }
        newPending("confirm", a.id, a.mobile);
        return new JsonObject();
    }

    private JsonObject changePassword(Request r) {
        Account a = account(auth(r));
        JsonObject b = r.json();
        if (b.has("oldPassword") && (a.password == null || !a.password.equals(str(b, "oldPassword")))) {
            throw new Fail(401, "login-invalid-credentials", "Wrong password");
        }
        a.password = required(b, "newPassword");
        return new JsonObject();
    }

    private JsonObject registerCustomer(Request r) {
        Session s = auth(r);
        Account a = account(s);
        JsonObject b = r.json();
        if (b.has("user") && b.get("user").isJsonObject()) {
            copyProfile(b.getAsJsonObject("user"), a);
        }
        if (b.has("password") && !b.get("password").isJsonNull()) {
            // the sign-up sets it before through /changePassword
            a.password = b.get("password").getAsString();
        }
        String name = (a.firstName == null ? "" : a.firstName) + " " + (a.lastName == null ? "" : a.lastName);
        a.customerId = addCustomer(name.trim().isEmpty() ? a.login : name.trim(), "PRIVATE");
        a.admin = true;
        s.customerId = a.customerId;
        return customers.get(a.customerId);
    }

    private JsonObject updateProfile(Request r) {
        Account a = account(auth(r));
        copyProfile(r.json(), a);
        return user(a);
    }

    private JsonObject remind(Request r) {
        String mobile = required(r.json(), "mobile");
        for (Account a : accounts.values()) {
            if (mobile.equals(a.mobile)) {
                JsonObject o = new JsonObject();
                o.addProperty("mobile", mobile);
                o.addProperty("pretoken", newPending("remind", a.id, mobile));
                return o;
            }
        }
        throw new Fail(404, "entity-not-found", "No user has this phone number");
    }

    /** Several accounts on the number: the user must be chosen from the list sent back. */
    private JsonObject remindConfirm(Request r) {
        JsonObject b = r.json();
        Pending p = checkCode(str(b, "pretoken"), str(b, "code"), "remind");
        List<Account> matching = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (p.mobile.equals(a.mobile)) {
                matching.add(a);
            }
        }
        if (b.has("user") && b.get("user").isJsonObject()) {
            Account chosen = accounts.get(b.getAsJsonObject("user").get("id").getAsLong());
            if (!matching.contains(chosen)) {
                throw new Fail(400, "invalid-parameter", "user");
            }
            p.accountId = chosen.id;
        } else if (matching.size() > 1) {
            Fail f = new Fail(400, "multiple-user-account", "This phone number has several accounts");
            f.parameters.add(userList(matching));
            throw f;
        }
        p.verified = true;
        return new JsonObject();
    }

    private JsonObject remindChange(Request r) {
        JsonObject b = r.json();
        Pending p = pretokens.get(str(b, "pretoken"));
        if (p == null || !p.verified) {
            throw new Fail(401, "session-expired", "Confirm the code first");
        }
        Account a = accounts.get(p.accountId);
        a.password = required(b, "password");
        pretokens.remove(str(b, "pretoken"));
        // the pretoken signs the user in (the app relogs in with it)
        Session s = newSession(a);
        sessions.remove(s.token);
        s.token = str(b, "pretoken");
        sessions.put(s.token, s);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- customers and users

    private JsonObject changeCustomer(Request r) {
        Session s = auth(r);
        long id = r.json().get("id").getAsLong();
        for (Account a : sameLogin(account(s))) {
            if (a.customerId != null && a.customerId == id) {
                s.accountId = a.id;
                s.customerId = id;
                JsonObject o = new JsonObject();
                o.add("securityConfig", securityConfig(s));
                o.add("mobileConfig", mobileConfig);
                o.add("user", user(a));
                return o;
            }
        }
        throw new Fail(403, "access-denied", "Not a customer of this user");
    }

    private JsonArray customersByPermission(Request r) {
        String type = r.match.group(1);
        JsonArray list = new JsonArray();
        for (Account a : sameLogin(account(auth(r)))) {
            if (a.customerId == null) {
                continue;
            }
            boolean owner = false;
            for (Address d : addresses.values()) {
                owner |= d.customerId == a.customerId;
            }
            if ("OTHER".equals(type) || ("UNIT_OWNER".equals(type) && owner) || ("USER_EDIT".equals(type) && a.admin)) {
                list.add(customers.get(a.customerId));
            }
        }
        return list;
    }

    private JsonArray users(Request r) {
        Session s = auth(r);
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) {
            if (s.customerId != null && s.customerId.equals(a.customerId)) {
                list.add(a);
            }
        }
        return userList(list);
    }

    /** Finds or creates a user of the session's customer for each phone number. */
    private JsonArray saveUsers(Request r) {
        Session s = customerSession(r);
        List<Account> saved = new ArrayList<>();
        for (JsonElement e : array(r)) {
            String mobile = required(e.getAsJsonObject(), "mobile");
            Account found = null;
            for (Account a : accounts.values()) {
                if (mobile.equals(a.mobile) && s.customerId.equals(a.customerId)) {
                    found = a;
                }
            }
            if (found == null) {
                found = addUser(mobile, null, s.customerId);
                found.mobile = mobile;
            }
            saved.add(found);
        }
        return userList(saved);
    }

    private JsonObject setAdmin(Request r, boolean admin) {
        Session s = auth(r);
        if (!account(s).admin) {
            throw new Fail(403, "access-denied", "Only an administrator may do this");
        }
        Account a = accounts.get(Long.parseLong(r.match.group(1)));
        if (a == null || s.customerId == null || !s.customerId.equals(a.customerId)) {
            throw new Fail(404, "entity-not-found", "No such user");
        }
        a.admin = admin;
        return new JsonObject();
    }

    private JsonArray notifications(Request r) {
        long owner = auth(r).accountId;
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, JsonObject> e : notifiers.entrySet()) {
            if (notifierOwners.get(e.getKey()) == owner) {
                list.add(e.getValue());
            }
        }
        return list;
    }

    private JsonObject updateNotification(Request r) {
        Session s = auth(r);
        JsonObject n = r.json();
        Long id = n.has("id") && !n.get("id").isJsonNull() ? n.get("id").getAsLong() : null;
        // without an id the app means the user's own notification (it sends the enabled flag and user)
        for (Map.Entry<Long, Long> e : notifierOwners.entrySet()) {
            id = id == null && e.getValue() == s.accountId ? e.getKey() : id;
        }
        if (id == null || !notifiers.containsKey(id)) {
            id = nextId++;
            notifierOwners.put(id, s.accountId);
        } else if (notifierOwners.get(id) != s.accountId) {
            throw new Fail(403, "access-denied", "Not your notification");
        }
        n.addProperty("id", id);
        n.add("user", user(account(s)));
        notifiers.put(id, n);
        return n;
    }

    // ---------------------------------------------------------------- addresses, keys, access

    private JsonArray addressList(Request r) {
        Session s = auth(r);
        JsonArray list = new JsonArray();
        for (Address a : addresses.values()) {
            if (s.customerId != null && a.customerId == s.customerId) {
                list.add(address(a));
            }
        }
        return list;
    }

    private JsonObject setLabel(Request r) {
        Address a = ownAddress(auth(r), Long.parseLong(r.match.group(1)));
        JsonElement label = r.element();
        if (label == null || label.getAsString().isEmpty()) {
            throw new Fail(400, "missing-parameter", "label");
        }
        a.name = label.getAsString();
        return address(a);
    }

    /** The keys given to the addresses of the session's customer. */
    private JsonArray privateKeys(Request r) {
        Session s = auth(r);
        JsonArray list = new JsonArray();
        for (Key k : keys.values()) {
            Address a = addresses.get(k.addressId);
            if (a != null && s.customerId != null && a.customerId == s.customerId) {
                list.add(key(k));
            }
        }
        return list;
    }

    private JsonArray saveKeys(Request r) {
        Session s = auth(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : array(r)) {
            out.add(saveKey(s, e.getAsJsonObject()));
        }
        return out;
    }

    private JsonObject saveKey(Session s, JsonObject k) {
        JsonObject addr = k.getAsJsonObject("address");
        if (addr == null || !k.has("user")) {
            throw new Fail(400, "missing-parameter", "address and user");
        }
        Address a = ownAddress(s, addr.get("id").getAsLong());
        JsonObject u = k.getAsJsonObject("user");
        Account target = u.has("id") && !u.get("id").isJsonNull() ? accounts.get(u.get("id").getAsLong()) : null;
        if (target == null && u.has("mobile")) {
            for (Account x : accounts.values()) {
                if (u.get("mobile").getAsString().equals(x.mobile) && s.customerId.equals(x.customerId)) {
                    target = x;
                }
            }
        }
        if (target == null) {
            throw new Fail(404, "entity-not-found", "No such user");
        }
        JsonObject date = k.has("accessDate") && k.get("accessDate").isJsonObject() ? k.getAsJsonObject("accessDate") : null;
        Key stored = k.has("id") && !k.get("id").isJsonNull() ? keys.get(k.get("id").getAsLong()) : null;
        if (stored == null) {
            stored = addKey(target.id, a.id, date);
            // the recipient is told of the new key
            JsonObject body = new JsonObject();
            body.addProperty("type", "Key2");
            body.add("value", key(stored));
            addPushMessage(target.id, "A key to " + a.name + " was shared with you", body);
        } else {
            stored.userId = target.id;
            stored.addressId = a.id;
            stored.accessDate = date;
        }
        return key(stored);
    }

    private JsonObject deleteKeys(Request r) {
        Session s = auth(r);
        for (JsonElement e : array(r)) {
            Key k = keys.get(e.getAsJsonObject().get("id").getAsLong());
            if (k == null) {
                throw new Fail(404, "entity-not-found", "No such key");
            }
            ownAddress(s, k.addressId);
            keys.remove(k.id);
        }
        return new JsonObject();
    }

    private JsonArray accessList(Request r) {
        Session s = auth(r);
        long now = System.currentTimeMillis();
        Map<Long, JsonArray> reasons = new LinkedHashMap<>();
        for (Key k : keys.values()) {
            if (k.userId == s.accountId && addresses.containsKey(k.addressId)) {
                JsonObject reason = new JsonObject();
                reason.add("key", key(k));
                reason.addProperty("activeNow", activeNow(k, now));
                reasons.computeIfAbsent(k.addressId, id -> new JsonArray()).add(reason);
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, JsonArray> e : reasons.entrySet()) {
            JsonObject o = new JsonObject();
            o.add("address", address(addresses.get(e.getKey())));
            o.add("reasons", e.getValue());
            list.add(o);
        }
        return list;
    }

    /** The units the user may open now, with their keys and open/lock commands valid for a day. */
    private JsonArray unitKeys(Session s) {
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (Unit u : units.values()) {
            Address a = u.addressId == null ? null : addresses.get(u.addressId);
            boolean access = false;
            for (Key k : keys.values()) {
                access |= a != null && k.addressId == a.id && k.userId == s.accountId && activeNow(k, now);
            }
            if (!access) {
                continue;
            }
            JsonObject info = new JsonObject();
            info.addProperty("bluetoothAddress", u.bluetoothAddress);
            info.addProperty("softwareVersion", u.softwareVersion);
            info.addProperty("hardwareVersion", u.hardwareVersion);
            info.addProperty("authenticationKey", Base64.getEncoder().encodeToString(u.authenticationKey));
            info.addProperty("keyDeriveKey", Base64.getEncoder().encodeToString(u.keyDeriveKey));
            info.addProperty("btMode", u.btMode);
            info.addProperty("unitType", u.type);
            info.addProperty("firmwareUpdateAvailable", newerFirmware(u) != null);
            info.add("address", address(a));
            JsonArray commands = new JsonArray();
            for (int type = 1; type <= 2; type++) {
                JsonObject c = new JsonObject();
                c.addProperty("type", type);
                c.addProperty("validFrom", now - 60000);
                c.addProperty("validTo", now + 24 * 3600000L);
                c.addProperty("confirmationToken", newToken());
                sdk.completeCommand(u, c);
                commands.add(c);
            }
            info.add("commands", commands);
            list.add(info);
        }
        return list;
    }

    private JsonObject accessLogs(Request r) {
        Session s = auth(r);
        for (JsonElement e : array(r)) {
            e.getAsJsonObject().addProperty("userId", s.accountId);
            accessLogs.add(e);
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- push messages

    private JsonArray pushList(Request r) {
        Session s = auth(r);
        JsonObject b = r.json();
        int max = b.has("maxCount") ? b.get("maxCount").getAsInt() : 50;
        long before = b.has("date") ? b.get("date").getAsLong() : Long.MAX_VALUE;
        JsonArray list = new JsonArray();
        for (int i = pushMessages.size() - 1; i >= 0 && list.size() < max; i--) {
            JsonObject m = pushMessages.get(i);
            if (m.get("userId").getAsLong() == s.accountId && m.get("createdDate").getAsLong() <= before) {
                list.add(m);
            }
        }
        return list;
    }

    /** Marks the user's messages up to the given date as read. */
    private JsonObject pushConfirm(Request r) {
        Session s = auth(r);
        long upTo = r.json().get("date").getAsLong();
        for (JsonObject m : pushMessages) {
            if (m.get("userId").getAsLong() == s.accountId && m.get("createdDate").getAsLong() <= upTo) {
                m.addProperty("status", "PROCESSED");
                m.addProperty("updatedDate", System.currentTimeMillis());
            }
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------- units

    private JsonArray checkUnits(Request r) {
        auth(r);
        JsonArray list = new JsonArray();
        for (JsonElement e : array(r)) {
            Unit u = unitByAddress(str(e.getAsJsonObject(), "bluetoothAddress"));
            if (u != null) {
                list.add(unit(u));
            }
        }
        return list;
    }

    private JsonObject checkQrCode(Request r) {
        auth(r);
        for (Unit u : units.values()) {
            if (u.qrCode != null && u.qrCode.equals(r.query.get("qrCode"))) {
                return unit(u);
            }
        }
        throw new Fail(404, "entity-not-found", "Unknown QR code");
    }

    /** Needs the token of a relay session that this user opened to the same unit. */
    private JsonObject registerUnit(Request r) {
        Session s = auth(r);
        Account acc = account(s);
        JsonObject b = r.json();
        Unit u = unitByAddress(str(b, "bluetoothAddress"));
        if (u == null) {
            throw new Fail(404, "entity-not-found", "Unknown unit");
        }
        Long epUnit = epSessions.get(str(b, "token"));
        if (epUnit == null || epUnit != u.id) {
            throw new Fail(400, "invalid-parameter", "No connection to this unit was opened");
        }
        boolean force = b.has("force") && b.get("force").getAsBoolean();
        if (u.addressId != null && !force) {
            throw new Fail(409, "entity-constraint-violation", "The unit is already registered");
        }
        if (u.addressId != null) {
            removeAddress(u.addressId);
        }
        if (acc.customerId == null) {
            acc.customerId = addCustomer(acc.login, "PRIVATE");
            acc.admin = true;
            s.customerId = acc.customerId;
        }
        String name = str(b, "name");
        Address a = addAddress(s.customerId != null ? s.customerId : acc.customerId,
                name == null || name.isEmpty() ? u.bluetoothAddress : name, u);
        addKey(acc.id, a.id, null);
        return address(a);
    }

    private JsonObject unregisterUnit(Request r) {
        Session s = auth(r);
        Address a = ownAddress(s, r.json().get("id").getAsLong());
        Account acc = account(s);
        if (acc.mobile == null) {
            throw new Fail(400, "invalid-parameter", "No phone number for the confirmation code");
        }
        String code = newCode();
        unregisterCodes.put(a.id, code);
        codesSent.put(acc.mobile, code);
        return new JsonObject();
    }

    private JsonObject unregisterConfirm(Request r) {
        Session s = auth(r);
        JsonObject b = r.json();
        Address a = ownAddress(s, b.getAsJsonObject("address").get("id").getAsLong());
        String code = unregisterCodes.get(a.id);
        if (code == null || !code.equals(str(b, "code"))) {
            throw new Fail(400, "invalid-code", "Wrong code");
        }
        unregisterCodes.remove(a.id);
        Unit u = a.unitId == null ? null : units.get(a.unitId);
        removeAddress(a.id);
        return u == null ? new JsonObject() : unit(u);
    }

    private void removeAddress(long addressId) {
        Address a = addresses.remove(addressId);
        keys.values().removeIf(k -> k.addressId == addressId);
        if (a != null && a.unitId != null && units.containsKey(a.unitId)) {
            units.get(a.unitId).addressId = null;
        }
    }

    // ---------------------------------------------------------------- relay and firmware

    private JsonObject fastAuth(Request r) {
        Session s = auth(r);
        Unit u = unitByAddress(str(r.json(), "bluetoothAddress"));
        boolean access = false;
        for (Key k : keys.values()) {
            access |= u != null && u.addressId != null && k.addressId == u.addressId && k.userId == s.accountId
                    && activeNow(k, System.currentTimeMillis());
        }
        if (!access) {
            throw new Fail(403, "access-denied", "No access to this door");
        }
        // the lock's packet for the command and the random it advertises, from the unit's keys
        dk.telsazo.ep.Key key = new dk.telsazo.ep.Key(u.bluetoothAddress, u.softwareVersion, u.hardwareVersion,
                u.authenticationKey, u.keyDeriveKey);
        byte[] unitRandom = Base64.getMimeDecoder().decode(str(r.json(), "random"));
        JsonObject o = new JsonObject();
        o.addProperty("data", Base64.getEncoder().encodeToString(
                SimulatedLock.fastAuthPacket(key, r.json().get("command").getAsInt(), unitRandom)));
        o.addProperty("sessionKey", Base64.getEncoder().encodeToString(SimulatedLock.fastAuthSessionKey(key, unitRandom)));
        return o;
    }

    /** Opens a relay session to the unit named by the command (or its QR code). */
    private JsonObject epOpen(Request r, JsonObject command) {
        auth(r);
        Unit u = unitByAddress(str(command, "unitBluetoothAddress"));
        if (u == null && command.has("qrCode")) {
            for (Unit x : units.values()) {
                u = str(command, "qrCode").equals(x.qrCode) ? x : u;
            }
        }
        if (u == null) {
            throw new Fail(404, "entity-not-found", "Unknown unit");
        }
        String token = newToken();
        epSessions.put(token, u.id);
        return packet(token, u);
    }

    /** Unless the unit's firmware is up to date (and not forced), the lock is told to start its bootloader. */
    private JsonObject epReprogram(Request r) {
        JsonObject command = r.json();
        String token = str(epOpen(r, command), "token");
        Unit u = units.get(epSessions.get(token));
        boolean force = "true".equals(r.query.get("force"));
        Firmware f = nextFirmware(u, force);
        if (force) {
            forcedReprograms.add(token);
        }
        String hash = Base64.getEncoder().encodeToString(sha256(f.image).getBytes());
        return relay(token, u, str(command, "clientBluetoothAddress"), client -> client.sendCommand(new EpCommand(EpCommand.DFU_START, hash)));
    }

    /** The lock's settings are read and stored as the unit's. */
    private JsonObject epSettingsRead(Request r) {
        JsonObject command = r.json();
        String token = str(epOpen(r, command), "token");
        Unit u = units.get(epSessions.get(token));
        return relay(token, u, str(command, "clientBluetoothAddress"), client -> readSettings(client, u));
    }

    /** Each section sent is written to the lock over the stored one; then the lock is read back. */
    private JsonObject epSettingsWrite(Request r) {
        JsonObject b = r.json();
        JsonObject command = b.getAsJsonObject("onlineCommand");
        String token = str(epOpen(r, command), "token");
        Unit u = units.get(epSessions.get(token));
        JsonObject settings = b.has("settings") && b.get("settings").isJsonObject() ? b.getAsJsonObject("settings") : new JsonObject();
        return relay(token, u, str(command, "clientBluetoothAddress"), client -> {
            for (int i = 0; i < SECTIONS.length; i++) {
                if (settings.has(SECTIONS[i]) && settings.get(SECTIONS[i]).isJsonObject()) {
                    JsonObject section = u.settings.has(SECTIONS[i]) ? u.settings.getAsJsonObject(SECTIONS[i]).deepCopy() : new JsonObject();
                    for (Map.Entry<String, JsonElement> e : settings.getAsJsonObject(SECTIONS[i]).entrySet()) {
                        section.add(e.getKey(), e.getValue());
                    }
                    client.sendCommand(new EpCommand(EpCommand.SET_LOCK_SETTINGS + 2 * i, Utils.toHex(toLock(i, section))));
                }
            }
            readSettings(client, u);
        });
    }

    private JsonObject epContinue(Request r) {
        auth(r);
        JsonObject b = r.json();
        String token = str(b, "token");
        Long unitId = epSessions.get(token);
        if (unitId == null) {
            throw new Fail(400, "invalid-parameter", "Unknown relay session");
        }
        Relay relay = relays.get(token);
        if (relay == null) {
            return packet(token, units.get(unitId));
        }
        relay.fromLock.add(str(b, "data") == null ? new byte[0] : Base64.getMimeDecoder().decode(str(b, "data")));
        return relay.next(packet(token, units.get(unitId)));
    }

    /** The option sections 37, 38, 39 of the lock, in the order of the get/set command pairs from 45. */
    private static final String[] SECTIONS = {"lockSettings", "buttonSettings", "buzzerSettings"};

    private static void readSettings(IEpClient client, Unit u) throws Exception {
        JsonObject s = u.settings.deepCopy();
        for (int i = 0; i < SECTIONS.length; i++) {
            s.add(SECTIONS[i], fromLock(i, Utils.hexToBytes(client.sendCommand(new EpCommand(EpCommand.GET_LOCK_SETTINGS + 2 * i, "")))));
        }
        TxSignalStrength tx = client.getTxSignalStrength();
        JsonObject t = new JsonObject();
        t.addProperty("defaultStrength", tx.getDefaultStrength());
        t.addProperty("maxStrength", tx.getMaxStrength());
        s.add("txSignalStrength", t);
        u.settings = s;
    }

    /** Lock: type (0 LATCH, 1 BOLT), direction (0 CW, 1 CCW); button: active, u32 lock delay; buzzer: active, volume. */
    private static byte[] toLock(int section, JsonObject o) {
        if (section == 0) {
            return new byte[] {(byte) ("BOLT".equals(str(o, "lockType")) ? 1 : 0), (byte) ("CCW".equals(str(o, "lockDirection")) ? 1 : 0)};
        }
        byte active = (byte) ("ENABLED".equals(str(o, section == 1 ? "buttonActive" : "buzzerActive")) ? 1 : 0);
        if (section == 1) {
            return ByteBuffer.allocate(5).put(active).putInt((int) number(o, "buttonLockDelay")).array();
        }
        return new byte[] {active, (byte) number(o, "buzzerVolume")};
    }

    private static JsonObject fromLock(int section, byte[] b) {
        JsonObject o = new JsonObject();
        if (section == 0) {
            o.addProperty("lockType", b[0] == 0 ? "LATCH" : "BOLT");
            o.addProperty("lockDirection", b[1] == 0 ? "CW" : "CCW");
        } else {
            o.addProperty(section == 1 ? "buttonActive" : "buzzerActive", b[0] == 0 ? "DISABLED" : "ENABLED");
            if (section == 1) {
                o.addProperty("buttonLockDelay", ByteBuffer.wrap(b, 1, 4).getInt() & 0xffffffffL);
            } else {
                o.addProperty("buzzerVolume", b[1] & 0xff);
            }
        }
        return o;
    }

    private static long number(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsLong() : 0;
    }

    /** What the server's client does with the lock in one relay session. */
    interface LockJob {
        void run(IEpClient client) throws Exception;
    }

    /** Starts the job with the unit's keys and answers with its first frames. */
    private JsonObject relay(String token, Unit u, String clientAddress, LockJob job) {
        Relay relay = new Relay();
        relays.put(token, relay);
        IEpClient client = EpClientFactory.createClient(new dk.telsazo.ep.Key(u.bluetoothAddress, u.softwareVersion, u.hardwareVersion,
                u.authenticationKey, u.keyDeriveKey));
        String phone = clientAddress == null ? "000000000000" : normalize(clientAddress);
        Thread thread = new Thread(() -> {
            try {
                client.connect(phone, relay, new Date());
                client.authenticate();
                job.run(client);
                client.disconnect();
            } catch (Exception e) {
                relay.failure = e;
                client.close();
            }
            relay.turns.add(false);
        }, "relay " + u.bluetoothAddress);
        thread.setDaemon(true);
        thread.start();
        return relay.next(packet(token, u));
    }

    /**
     * One relay session as the client's connection: what the client writes goes out in the next
     * packet; when it waits for the lock the packet says READ, and the phone's /ep/continue feeds it.
     */
    private static class Relay implements BluetoothConnector {
        final BlockingQueue<byte[]> fromLock = new LinkedBlockingQueue<>();
        /** true: the client waits for the lock's next frame; false: it has ended. */
        final BlockingQueue<Boolean> turns = new LinkedBlockingQueue<>();
        final ByteArrayOutputStream toLock = new ByteArrayOutputStream();
        volatile Exception failure;
        private byte[] input = new byte[0];
        private int read;

        /** Waits for the client's turn and fills the packet with its frames. */
        JsonObject next(JsonObject packet) {
            boolean waiting;
            try {
                waiting = turns.take();
            } catch (InterruptedException e) {
                throw new Fail(500, "relay-interrupted", "Relay interrupted");
            }
            if (failure != null) {
                throw new Fail(400, "ep-error", String.valueOf(failure.getMessage()));
            }
            byte[] frames;
            synchronized (toLock) {
                frames = toLock.toByteArray();
                toLock.reset();
            }
            packet.addProperty("nextAction", waiting ? "READ" : "CLOSE");
            if (waiting || frames.length > 0) {
                packet.addProperty("data", Base64.getEncoder().encodeToString(frames));
            }
            return packet;
        }

        @Override
        public void open() {
        }

        @Override
        public void close() {
        }

        @Override
        public InputStream getInputStream() {
            return new InputStream() {
                @Override
                public int read() throws IOException {
                    if (read == input.length) {
                        turns.add(true);
                        try {
                            input = fromLock.poll(60, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            input = null;
                        }
                        if (input == null) {
                            input = new byte[0];
                            throw new IOException("The phone stopped relaying");
                        }
                        read = 0;
                        return input.length == 0 ? -1 : read();
                    }
                    return input[read++] & 0xff;
                }
            };
        }

        @Override
        public OutputStream getOutputStream() {
            return new OutputStream() {
                @Override
                public void write(int b) {
                    synchronized (toLock) {
                        toLock.write(b);
                    }
                }
            };
        }
    }

    private JsonObject packet(String token, Unit u) {
        JsonObject info = new JsonObject();
        info.addProperty("bluetoothAddress", u.bluetoothAddress);
        info.addProperty("softwareVersion", u.softwareVersion);
        info.addProperty("hardwareVersion", u.hardwareVersion);
        info.addProperty("btMode", u.btMode);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.addProperty("nextAction", "CLOSE");
        o.add("keyConfiguration", info);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    private JsonObject firmwareNext(Request r) {
        auth(r);
        Long unitId = r.query.containsKey("epToken") ? epSessions.get(r.query.get("epToken")) : null;
        Unit u = unitId != null ? units.get(unitId) : unitByAddress(r.query.get("bluetoothAddress"));
        if (u == null) {
            throw new Fail(404, "entity-not-found", "Unknown unit");
        }
        return firmwareJson(nextFirmware(u, "true".equals(r.query.get("force"))
                || forcedReprograms.contains(r.query.get("epToken"))), u);
    }

    /** The image the unit gets next: a newer one, or when forced the newest; none when up to date. */
    private Firmware nextFirmware(Unit u, boolean force) {
        Firmware f = newerFirmware(u);
        if (f == null && force && !firmware.isEmpty()) {
            f = firmware.get(firmware.size() - 1);
        }
        if (f == null) {
            throw new Fail(400, "firmware-up-to-date", "The unit's firmware is up to date");
        }
        return f;
    }

    /** The unit now runs the firmware; the answer is the next image, or one without id when done. */
    private JsonObject firmwareConfirm(Request r) {
        auth(r);
        Object[] t = firmwareTokens.remove(r.match.group(1));
        if (t == null) {
            throw new Fail(404, "entity-not-found", "Unknown firmware confirmation");
        }
        Unit u = units.get((Long) t[0]);
        u.softwareVersion = ((Firmware) t[1]).version;
        Firmware next = newerFirmware(u);
        return next == null ? new JsonObject() : firmwareJson(next, u);
    }

    private byte[] firmwareDownload(Request r) {
        auth(r);
        Object[] t = firmwareTokens.get(r.match.group(1));
        if (t == null) {
            throw new Fail(404, "entity-not-found", "Unknown firmware");
        }
        return ((Firmware) t[1]).image;
    }

    private JsonObject firmwareJson(Firmware f, Unit u) {
        String token = newToken();
        firmwareTokens.put(token, new Object[]{u.id, f});
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("version", versionCode(f.version));
        o.addProperty("image", "firmware-" + f.version + ("ZIP".equals(f.dfuType) ? ".zip" : ".bin"));
        o.addProperty("hash", sha256(f.image));
        o.addProperty("dfuType", f.dfuType);
        o.addProperty("confirmationToken", token);
        return o;
    }

    private Firmware newerFirmware(Unit u) {
        Firmware best = null;
        for (Firmware f : firmware) {
            if (versionCode(f.version) > versionCode(u.softwareVersion)
                    && (best == null || versionCode(f.version) > versionCode(best.version))) {
                best = f;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- helpers

    private Session newSession(Account a) {
        Session s = new Session();
        s.token = newToken();
        s.accountId = a.id;
        s.customerId = a.customerId;
        s.expires = System.currentTimeMillis() + sessionLifetime * 60000;
        sessions.put(s.token, s);
        return s;
    }

    private Session auth(Request r) {
        Session s = sessions.get(r.query.get("token"));
        if (s == null || s.expires < System.currentTimeMillis()) {
            throw new Fail(401, "session-expired", "Session expired");
        }
        sdk.deliverNotice(s.accountId);
        return s;
    }

    private Session customerSession(Request r) {
        Session s = auth(r);
        if (s.customerId == null) {
            throw new Fail(400, "no-customer-session", "No customer chosen");
        }
        return s;
    }

    private Account account(Session s) {
        return accounts.get(s.accountId);
    }

    private String newPending(String purpose, Long accountId, String mobile) {
        Pending p = new Pending();
        p.purpose = purpose;
        p.accountId = accountId;
        p.mobile = mobile;
        sendCode(p);
        String pretoken = newToken();
        pretokens.put(pretoken, p);
        return pretoken;
    }

    private void sendCode(Pending p) {
        p.code = newCode();
        codesSent.put(p.mobile, p.code);
    }

    /** Each wrong code uses up one attempt; the remaining count goes back as the parameter. */
    private Pending checkCode(String pretoken, String code, String purpose) {
        Pending p = pretokens.get(pretoken);
        if (p == null || !p.purpose.equals(purpose)) {
            throw new Fail(401, "session-expired", "The code has expired");
        }
        if (!p.code.equals(code)) {
            p.attemptsLeft--;
            if (p.attemptsLeft <= 0) {
                pretokens.remove(pretoken);
            }
            Fail f = new Fail(400, "invalid-code", "Wrong code");
            f.parameters.add(p.attemptsLeft);
            throw f;
        }
        return p;
    }

    private List<Account> sameLogin(Account a) {
        List<Account> list = new ArrayList<>();
        for (Account x : accounts.values()) {
            if (x.login.equals(a.login) || (a.mobile != null && a.mobile.equals(x.mobile))) {
                list.add(x);
            }
        }
        return list;
    }

    private Address ownAddress(Session s, long id) {
        Address a = addresses.get(id);
        if (a == null) {
            throw new Fail(404, "entity-not-found", "No such address");
        }
        if (s.customerId == null || a.customerId != s.customerId) {
            throw new Fail(403, "access-denied", "Not your address");
        }
        return a;
    }

    private Unit unitByAddress(String bluetoothAddress) {
        if (bluetoothAddress == null) {
            return null;
        }
        for (Unit u : units.values()) {
            if (u.bluetoothAddress.equals(normalize(bluetoothAddress))) {
                return u;
            }
        }
        return null;
    }

    private Unit unitById(long id) {
        Unit u = units.get(id);
        if (u == null) {
            throw new Fail(404, "entity-not-found", "No such unit");
        }
        return u;
    }

    /** Dates in ms, times in minutes of the day, weekdays as seven characters from Monday, X = allowed. */
    static boolean activeNow(Key k, long now) {
        JsonObject d = k.accessDate;
        if (d == null) {
            return true;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        String days = d.has("weekdays") && !d.get("weekdays").isJsonNull() ? d.get("weekdays").getAsString() : null;
        return (!has(d, "fromDate") || now >= d.get("fromDate").getAsLong())
                && (!has(d, "toDate") || now <= d.get("toDate").getAsLong())
                && (!has(d, "fromTime") || minute >= d.get("fromTime").getAsInt())
                && (!has(d, "toTime") || minute <= d.get("toTime").getAsInt())
                && (days == null || days.length() != 7 || days.charAt(weekday) == 'X');
    }

    private static boolean has(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull();
    }

    private JsonObject loginResponse(Session s) {
        Account a = account(s);
        JsonObject o = new JsonObject();
        o.addProperty("token", s.token);
        o.addProperty("lastVersion", lastVersion);
        o.add("user", user(a));
        o.add("securityConfig", securityConfig(s));
        o.add("mobileConfig", mobileConfig);
        return o;
    }

    private JsonObject securityConfig(Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("sessionLifetime", sessionLifetime);
        o.addProperty("sessionExpirationDate", s.expires);
        o.addProperty("usePersistentSession", true);
        o.add("permissions", new JsonArray());
        if (s.customerId != null) {
            o.add("customer", customers.get(s.customerId));
        }
        o.addProperty("customerChoice", sameLogin(account(s)).size() > 1);
        o.addProperty("changePasswordNotification", false);
        o.addProperty("showPushMessages", true);
        o.addProperty("useAndroidForegroundService", false);
        return o;
    }

    private JsonObject user(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        if (a.customerId != null) {
            o.add("customer", customers.get(a.customerId));
        }
        o.addProperty("login", a.login);
        o.addProperty("firstName", a.firstName);
        o.addProperty("lastName", a.lastName);
        o.addProperty("email", a.email);
        o.addProperty("mobile", a.mobile);
        JsonArray roles = new JsonArray();
        JsonObject role = new JsonObject();
        role.addProperty("id", a.admin ? 1 : 3);
        role.addProperty("name", !a.admin ? "DEFAULT" : isPrivate(a) ? "PRIVATE_ADMIN" : "ADMIN");
        roles.add(role);
        o.add("roles", roles);
        return o;
    }

    private boolean isPrivate(Account a) {
        return a.customerId == null || "PRIVATE".equals(customers.get(a.customerId).get("type").getAsString());
    }

    private JsonArray userList(List<Account> list) {
        JsonArray out = new JsonArray();
        for (Account a : list) {
            out.add(user(a));
        }
        return out;
    }

    private void copyProfile(JsonObject u, Account a) {
        a.firstName = u.has("firstName") && !u.get("firstName").isJsonNull() ? u.get("firstName").getAsString() : a.firstName;
        a.lastName = u.has("lastName") && !u.get("lastName").isJsonNull() ? u.get("lastName").getAsString() : a.lastName;
        a.email = u.has("email") && !u.get("email").isJsonNull() ? u.get("email").getAsString() : a.email;
        a.mobile = u.has("mobile") && !u.get("mobile").isJsonNull() ? u.get("mobile").getAsString() : a.mobile;
    }

    private JsonObject address(Address a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("name", a.name);
        o.addProperty("shortName", a.name);
        o.addProperty("street", a.street);
        o.addProperty("city", a.city);
        o.addProperty("type", "PRIVATE".equals(customers.get(a.customerId).get("type").getAsString()) ? "PRIVATE" : "APPBLOCK");
        if (a.unitId != null && units.containsKey(a.unitId)) {
            o.add("unit", unit(units.get(a.unitId)));
        }
        return o;
    }

    private JsonObject unit(Unit u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("bluetoothAddress", u.bluetoothAddress);
        o.addProperty("softwareVersion", u.softwareVersion);
        o.addProperty("type", u.type);
        o.addProperty("firmwareUpdateAvailable", newerFirmware(u) != null);
        o.add("unitSettings", u.settings);
        JsonObject product = new JsonObject();
        product.addProperty("btMode", u.btMode);
        o.add("product", product);
        return o;
    }

    private JsonObject key(Key k) {
        JsonObject o = new JsonObject();
        o.addProperty("id", k.id);
        o.add("address", address(addresses.get(k.addressId)));
        o.add("user", user(accounts.get(k.userId)));
        o.add("customer", customers.get(addresses.get(k.addressId).customerId));
        if (k.accessDate != null) {
            o.add("accessDate", k.accessDate);
        }
        return o;
    }

    private static JsonArray array(Request r) {
        JsonElement e = r.element();
        if (e == null || !e.isJsonArray()) {
            throw new Fail(400, "missing-parameter", "A JSON list is expected");
        }
        return e.getAsJsonArray();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static String required(JsonObject o, String name) {
        String v = str(o, name);
        if (v == null || v.isEmpty()) {
            throw new Fail(400, "missing-parameter", name);
        }
        return v;
    }

    private static String normalize(String bluetoothAddress) {
        return bluetoothAddress.replace(":", "").replace("-", "").toUpperCase();
    }

    /** "4.82" gives 482, as the app counts versions. */
    private static int versionCode(String version) {
        String[] parts = version.split("\\.");
        return parts.length == 1 ? Integer.parseInt(parts[0]) * 100 : Integer.parseInt(parts[0]) * 100 + Integer.parseInt(parts[1]);
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(data)) {
                s.append(String.format("%02x", x));
            }
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
