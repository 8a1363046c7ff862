/*
 * Maps each deployment environment to its server URLs. Each URL is a host followed by a path. The
 * dk.telsazo.lib.host setting can replace the host. The path is the environment's library path
 * plus /version or /download, or /api on its own. For PROD with no setting, getLibraryVersionUrl
 * returns the PROD host followed by /android-lib/version.
 */
package dk.telsazo.lib;

public enum EnvironmentType {
    DEV, TEST, PROD;

    private static final String HOST_DEV = "https://alpha.lockservice.example";
    private static final String HOST_TEST = "https://staging.lockservice.example";
    private static final String HOST_PROD = "https://www.lockservice.example";

    /**
     * The library paths differ per environment, while the API path is the same for all three.
     */
    private static final String LIB_DEV = "/android-lib-JDEV";
    private static final String LIB_TEST = "/android-lib-TEST";
    private static final String LIB_PROD = "/android-lib";

    private static final String API = "/api";
    private static final String DOWNLOAD = "/download";
    private static final String VERSION = "/version";

    /**
     * The setting dk.telsazo.lib.host, read at each call, points every environment at another
     * server, such as a local one; without it the environment's own host.
     */
    private static String host(String fixedHost) {
        return System.getProperty("dk.telsazo.lib.host", fixedHost);
    }


    public final String getLibraryVersionUrl() {
        switch(this) {
            case DEV: return host(HOST_DEV) + LIB_DEV + VERSION;
            case TEST: return host(HOST_TEST) + LIB_TEST + VERSION;
            case PROD: return host(HOST_PROD) + LIB_PROD + VERSION;
        }
        // All three constants return inside the switch. This line is still required by Java, and
        // it repeats the PROD value.
        return host(HOST_PROD) + LIB_PROD + VERSION;
    }

    public final String getLibraryImplUrl() {
        switch(this) {
            case DEV: return host(HOST_DEV) + LIB_DEV + DOWNLOAD;
            case TEST: return host(HOST_TEST) + LIB_TEST + DOWNLOAD;
            case PROD: return host(HOST_PROD) + LIB_PROD + DOWNLOAD;
        }
        return host(HOST_PROD) + LIB_PROD + DOWNLOAD;
    }

    public final String getApiUrl() {
        switch(this) {
            case DEV: return host(HOST_DEV) + API;
            case TEST: return host(HOST_TEST) + API;
            case PROD: return host(HOST_PROD) + API;
        }
        return host(HOST_PROD) + API;
    }
}
