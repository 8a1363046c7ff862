package dk.telsazo.lib;

import dk.telsazo.lib.exception.TelsazoException;
import dk.telsazo.lib.model.DoorUnit;
import dk.telsazo.lib.model.InitRequest;
import dk.telsazo.lib.model.LoginRequest;
import dk.telsazo.lib.model.LoginResponse;
import dk.telsazo.lib.model.PreloginRequest;
import dk.telsazo.lib.model.PreloginResponse;

import java.util.List;

/**
 * Asynchronous counterpart of TelsazoSync. Each method needs a matching method in TelsazoSync, or the
 * proxy throws IllegalStateException. Methods returning TelsazoTask are deferred as tasks; the rest
 * run on the caller's thread.
 */
public interface TelsazoAsync {
    TelsazoTask<Void> init(InitRequest request);
    TelsazoTask<Void> init(InitRequest request, TelsazoCallback telsazoCallback);
    void             setCallback(TelsazoCallback callback) throws TelsazoException;
    boolean          isSignedIn();
    String           getCurrentSessionToken();
    void             syncKeys();
    TelsazoTask<Void>  openDoor();
    TelsazoTask<Void>  openDoor(String bluetoothAddress);
    TelsazoTask<Void>  lockDoor();
    TelsazoTask<Void>  lockDoor(String bluetoothAddress);
    TelsazoTask<Void>  logout();
    TelsazoTask<PreloginResponse> prelogin(PreloginRequest request);
    TelsazoTask<LoginResponse> login(LoginRequest request);
    TelsazoTask<LoginResponse> relogin(LoginRequest request);
    void             setHost(String host);
    String           getMyBluetoothAddress();
    List<DoorUnit>   getKeys();
    void             close();
}
