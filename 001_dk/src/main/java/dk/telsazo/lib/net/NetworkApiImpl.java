/*
 * Sends every REST request through one private call method. The public methods only choose the
 * HTTP method, path, body and result type. call builds the URL from the current host, language,
 * token and API key, writes the body as JSON, reads the response, and turns it into a result or an
 * exception. setHost must run before the first request, because new StringBuilder(host) throws on
 * a null host. Each call opens its own connection and disconnects it when it ends.
 */
package dk.telsazo.lib.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import dk.telsazo.ep.EpCommand;
import dk.telsazo.lib.SyncTime;
import dk.telsazo.lib.exception.RestException;
import dk.telsazo.lib.model.DoorUnit;
import dk.telsazo.lib.model.EpCommandServer;
import dk.telsazo.lib.model.LoginRequest;
import dk.telsazo.lib.model.LoginResponse;
import dk.telsazo.lib.model.PreloginRequest;
import dk.telsazo.lib.model.PreloginResponse;
import dk.telsazo.lib.model.RestError;
import dk.telsazo.lib.model.ServerLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import javax.inject.Inject;

/**
 * RestService over HTTP with JSON bodies. The host is the API base ({server}/api); the session
 * token, API key and language travel as query parameters. A response counts as a success only
 * with HTTP 200 and the header X-Status-Code: 200; anything else carries a RestError body. The
 * X-Unix-Date header sets the library's sync time.
 */
public class NetworkApiImpl implements RestService {

    /**
     * One instance serves every call, for request bodies and for responses; the adapter registered
     * for EpCommand is used wherever an EpCommand appears in a body Gson handles.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(EpCommand.class, EpCommandServer.getEpCommandJsonDeserializer())
            .create();
    /**
     * These are volatile because the setters and the requests may run on different threads; each
     * call reads their current values when it builds its URL.
     */
    private volatile String host;
    private volatile String language;
    private volatile String apiKey;
    private volatile String sessionToken;

    @Inject
    public NetworkApiImpl() {
    }

    @Override
    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    @Override
    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public PreloginResponse prelogin(PreloginRequest request) throws IOException {
        return call("POST", "/prelogin", request, PreloginResponse.class);
    }

    @Override
    public LoginResponse login(LoginRequest request) throws IOException {
        return call("POST", "/login", request, LoginResponse.class);
    }

    @Override
    public LoginResponse relogin(LoginRequest request) throws IOException {
        return call("POST", "/relogin", request, LoginResponse.class);
    }

    @Override
    public void logout() throws IOException {
        call("POST", "/logout", null, null);
    }

    @Override
    public List<DoorUnit> fetchKeys() throws IOException {
        // The parameterized type for List<DoorUnit> lets Gson build DoorUnit elements; a plain
        // List.class would carry no element type.
        return call("GET", "/private/users/keys", null, TypeToken.getParameterized(List.class, DoorUnit.class).getType());
    }

    @Override
    public void sendLogs(List<ServerLog> logs) throws IOException {
        call("POST", "/users/accesslogs", logs, null);
    }

    /**
     * Returns null when resultType is null (as for logout and sendLogs) or the success body is
     * empty; otherwise it returns the body parsed as resultType.
     */
    private <T> T call(String method, String path, Object body, Type resultType) throws IOException {
        // lang is always sent, and is empty when no language is set; e.g. host H, path /logout,
        // language da and token "a b" give H/logout?lang=da&token=a+b.
        StringBuilder url = new StringBuilder(host).append(path).append("?lang=").append(encode(language));
        // A token is sent whenever one is set, even an empty one; the API key below is left out
        // when it is empty.
        if (sessionToken != null) {
            url.append("&token=").append(encode(sessionToken));
        }
        if (apiKey != null && !apiKey.isEmpty()) {
            url.append("&apikey=").append(encode(apiKey));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            connection.setRequestMethod(method);
            // The connect times out after 10 s and each read after 15 s; either timeout surfaces
            // as an IOException from the calls below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("X-Status-Ok", "true");
            // Requests without a body skip output entirely; setDoOutput must come before
            // getOutputStream.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(gson.toJson(body).getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request, so the headers read below exist only from here
            // on.
            int status = connection.getResponseCode();
            String serverTime = connection.getHeaderField("X-Unix-Date");
            // The sync time is taken from any response that carries the header, failed ones
            // included.
            if (serverTime != null) {
                SyncTime.setServerTime(Long.parseLong(serverTime));
            }
            // A non-200 body comes from the error stream, which may be null; read then returns an
            // empty string.
            String text = read(status == 200 ? connection.getInputStream() : connection.getErrorStream());
            if (status != 200 || !"200".equals(connection.getHeaderField("X-Status-Code"))) {
                // Only a body starting with { is parsed as a RestError; a plain-text or empty
                // error body goes straight to the IOException.
                RestError error = text.startsWith("{") ? gson.fromJson(text, RestError.class) : null;
                // A RestError without a token is reported like a transport failure; e.g. status
                // 500 with body oops gives the message "HTTP 500 oops".
                if (error == null || error.getToken() == null) {
                    throw new IOException("HTTP " + status + " " + text);
                }
                throw new RestException(error);
            }
            return resultType == null || text.isEmpty() ? null : gson.<T>fromJson(text, resultType);
        } finally {
            // This runs on success and on every throw, so a failed call does not leave its
            // connection open.
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        // Null becomes an empty parameter value rather than the text "null".
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        // The loop reads until the end of the stream, where read returns -1; with a 4096-byte
        // buffer it cannot return 0.
        for (int n; (n = in.read(chunk)) > 0; ) {
            bytes.write(chunk, 0, n);
        }
        in.close();
        // The response is always decoded as UTF-8, whatever charset the server names.
        return bytes.toString("UTF-8");
    }
}
