// Stand-in for the door-access SDK's own endpoints of the backend (the real service can't be
// had): the library channels {host}/android-lib, /android-lib-TEST and /android-lib-JDEV, each
// with /version and /download, where TelsazoFactory checks for and fetches a newer SDK library.
// Each library published on a channel gets the channel's next version number; /version answers
// that number and /download the library's bytes. The SDK's REST calls (/api/prelogin, /login,
// /relogin, /logout, /private/users/keys, /users/accesslogs) are the app's: RestServer serves them,
// and answers an account's next signed-in call with a notice the backend has for it: logout-now
// after forceLogout (an administrator ends the account's sessions), refresh-keys after
// keysChanged (its access changed), each once. Each open/lock command in a key list gets the unit's
// PIN (drawn once per unit) and its validity period sealed with the unit's derive key, as the lock
// receives them in the command.
package dk.telsazo.stub.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import dk.telsazo.ep.EpException;
import dk.telsazo.ep.repack.CryptoUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkEndpoints {
    private static final Pattern PATH = Pattern.compile("/(android-lib(?:-JDEV|-TEST)?)/(version|download)");

    private final Map<String, Integer> versions = new HashMap<>();
    private final Map<String, byte[]> libraries = new HashMap<>();
    private final Map<Long, String> notices = new HashMap<>();
    private final Map<Long, String> pins = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    SdkEndpoints(RestServer server) {
        // The SDK reads these two from mobileConfig on login; the backend always sends them.
        if (!server.mobileConfig.has("aeDumpLogtime")) {
            server.mobileConfig.addProperty("aeDumpLogtime", 60000);
        }
        if (!server.mobileConfig.has("keyReactivate")) {
            server.mobileConfig.addProperty("keyReactivate", 10000);
        }
    }

    /**
     * Publishes a library on a channel ("android-lib", "android-lib-TEST" or "android-lib-JDEV")
     * and returns its version number.
     */
    public synchronized int publish(String channel, byte[] library) {
        int version = versions.containsKey(channel) ? versions.get(channel) + 1 : 1;
        versions.put(channel, version);
        libraries.put(channel, library.clone());
        return version;
    }

    /** The account's next signed-in call answers logout-now. */
    public synchronized void forceLogout(long accountId) {
        notices.put(accountId, "logout-now");
    }

    /** The account's next signed-in call answers refresh-keys. */
    public synchronized void keysChanged(long accountId) {
        if (!"logout-now".equals(notices.get(accountId))) {
            notices.put(accountId, "refresh-keys");
        }
    }

    synchronized void deliverNotice(long accountId) {
        String token = notices.remove(accountId);
        if (token != null) {
            throw new RestServer.Fail(token.equals("logout-now") ? 401 : 409, token,
                    token.equals("logout-now") ? "Signed out by the administrator" : "Your keys have changed");
        }
    }

    synchronized void completeCommand(RestServer.Unit unit, JsonObject command) {
        if (!pins.containsKey(unit.id)) {
            pins.put(unit.id, String.format("%04d", random.nextInt(10000)));
        }
        command.addProperty("pincode", pins.get(unit.id));
        byte[] period = ByteBuffer.allocate(16).putLong(command.get("validFrom").getAsLong())
                .putLong(command.get("validTo").getAsLong()).array();
        try {
            command.addProperty("encryptValidPeriod", Base64.getEncoder().encodeToString(
                    CryptoUtil.seal(unit.keyDeriveKey, new byte[0], 0, period)));
        } catch (EpException e) {
            throw new IllegalStateException(e);
        }
    }

    void handle(HttpExchange ex) throws IOException {
        Matcher m = PATH.matcher(ex.getRequestURI().getPath());
        int status = 200;
        byte[] out;
        String type = "application/octet-stream";
        synchronized (this) {
            if (!m.matches() || !libraries.containsKey(m.group(1))) {
                status = 404;
                out = "No library published here".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (m.group(2).equals("version")) {
                out = String.valueOf(versions.get(m.group(1))).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else {
                out = libraries.get(m.group(1));
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
