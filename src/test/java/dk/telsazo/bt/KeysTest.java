/*
 * Checks that the keys a logged-in user gets from RestServer decide which lock units KeysManager
 * finds, and that KeysCache drops an entry whose time has run out. Before each test a fresh server
 * gets one customer, a user bob with no key, and a user carl with a key to one address that holds
 * one unit. keysOf logs in, sets the token and the current user, and only then builds a
 * KeysManager and reloads its units, so each manager reflects whoever logged in last.
 */
package dk.telsazo.bt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import dk.telsazo.library.model.UnitInfo;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.rest.response.LoginResponse2;
import dk.telsazo.manager.CachedKeys;
import dk.telsazo.manager.KeysCache;
import dk.telsazo.manager.KeysManager;
import dk.telsazo.stub.server.RestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ApiClient2;

/** The door keys the scan chooses from: KeysManager filled from the backend stand-in, and KeysCache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeysTest {
    private RestServer server;
    private long customer;

    @Before
    public void start() throws Exception {
        server = new RestServer().start(0);
        // The URL is read back after start, so ApiClient2 follows whatever port the server bound.
        ApiClient2.setBaseUrl(server.getBaseUrl());
        customer = server.addCustomer("Acme", "B2B");
        server.addUser("bob", "secret", customer);
        RestServer.Address front = server.addAddress(customer, "Front door", server.addUnit("7C092B000001"));
        // Only carl gets a key, to the Front door address; bob stays keyless, which is the
        // contrast the first test checks.
        server.addKey(server.addUser("carl", "secret", customer).id, front.id, null);
    }

    @After
    public void stop() {
        server.stop();
    }

    private KeysManager keysOf(String login) throws Exception {
        // The numeric customer id, as a string, is the customer field of the login.
        LoginResponse2 r = ApiClient2.login(RuntimeEnvironment.getApplication(), String.valueOf(customer), login, "secret", null);
        ApiClient2.setToken(r.getToken());
        User.setCurrent(r.getUser());
        // The manager is built after the token and the current user are set, so reloadUnits loads
        // the units for this login.
        KeysManager keys = new KeysManager(RuntimeEnvironment.getApplication());
        keys.reloadUnits();
        return keys;
    }

    @Test
    public void onlyAUserWithAKeyFindsTheDoor() throws Exception {
        KeysManager carl = keysOf("carl");
        // findUnit matches the unit's address written either as lower-case pairs with colons or as
        // plain upper-case hex.
        assertNotNull(carl.findUnit("7c:09:2b:00:00:01", 1));
        assertNotNull(carl.findUnit("7C092B000001", 2));
        assertEquals(1, carl.countActiveUnits());

        KeysManager bob = keysOf("bob");
        // After switching to bob, the same address is not found and no unit counts as active.
        assertNull(bob.findUnit("7C:09:2B:00:00:01", 1));
        assertEquals(0, bob.countActiveUnits());
    }

    @Test
    public void theCacheForgetsAUnitWhenItsTimeIsUp() throws Exception {
        UnitInfo unit = keysOf("carl").getUnits().get(0);
        KeysCache cache = new KeysCache();
        // A CachedKeys with 0L is not kept at all, so size stays 0; with 60000L it can be fetched
        // by the colon-separated lower-case address.
        cache.put(new CachedKeys(unit, 0L));
        assertEquals(0, cache.size());
        cache.put(new CachedKeys(unit, 60000L));
        assertNotNull(cache.get("7c:09:2b:00:00:01"));
    }
}
