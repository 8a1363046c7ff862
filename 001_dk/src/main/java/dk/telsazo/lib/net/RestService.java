package dk.telsazo.lib.net;

import dk.telsazo.lib.model.DoorUnit;
import dk.telsazo.lib.model.LoginRequest;
import dk.telsazo.lib.model.LoginResponse;
import dk.telsazo.lib.model.PreloginRequest;
import dk.telsazo.lib.model.PreloginResponse;
import dk.telsazo.lib.model.ServerLog;

import java.io.IOException;
import java.util.List;

/**
 * The server's REST API. A server error arrives as a RestException carrying the server's
 * RestError; other failures as the IOException of the transport.
 */
public interface RestService {
    void setHost(String host);
    void setLanguage(String language);
    void setApiKey(String apiKey);
    void setSessionToken(String sessionToken);
    PreloginResponse prelogin(PreloginRequest request) throws IOException;
    LoginResponse login(LoginRequest request) throws IOException;
    LoginResponse relogin(LoginRequest request) throws IOException;
    void logout() throws IOException;
    List<DoorUnit> fetchKeys() throws IOException;
    void sendLogs(List<ServerLog> logs) throws IOException;
}
