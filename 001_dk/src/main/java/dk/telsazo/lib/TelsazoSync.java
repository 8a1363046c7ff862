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
 * Blocking API behind the proxies; calls run one at a time under the sync manager's lock.
 * Signatures must match TelsazoAsync, because calls are matched by signature.
 */
public interface TelsazoSync {
    void               init(InitRequest request) throws TelsazoException;
    void               init(InitRequest request, TelsazoCallback telsazoCallback) throws TelsazoException;
    void               setCallback(TelsazoCallback callback) throws TelsazoException;
    /**
     * Boxed here but primitive in TelsazoAsync. A null result would throw NullPointerException when
     * the proxy unboxes it.
     */
    Boolean            isSignedIn();
    String             getCurrentSessionToken();
    void               syncKeys();
    void               openDoor() throws TelsazoException;
    void               openDoor(String bluetoothAddress) throws TelsazoException;
    void               lockDoor() throws TelsazoException;
    void               lockDoor(String bluetoothAddress) throws TelsazoException;
    void               logout();
    PreloginResponse   prelogin(PreloginRequest request) throws TelsazoException;
    LoginResponse      login(LoginRequest request) throws TelsazoException;
    LoginResponse      relogin(LoginRequest request) throws TelsazoException;
    void               setHost(String host);
    String             getMyBluetoothAddress();
    List<DoorUnit>     getKeys();
    void               close();
}
