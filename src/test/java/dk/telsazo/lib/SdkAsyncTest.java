/*
 * Drives the task form of the SDK through sign-in and sign-out against the RestServer that
 * SdkTestBase starts. execute() is called on each task and its result is used directly, while
 * isSignedIn and getCurrentSessionToken are read between the calls.
 */
package dk.telsazo.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dk.telsazo.lib.model.InitRequest;
import dk.telsazo.lib.model.LoginRequest;
import dk.telsazo.lib.model.LoginResponse;

import org.junit.Test;

/** The task API: calls run as tasks on the factory's executor, queries at once. */
public class SdkAsyncTest extends SdkTestBase {

    @Test
    public void tasksSignInAndOut() throws Throwable {
        TelsazoCreator creator = new TelsazoCreator();
        creator.init(context);
        // The creator is initialised with the context before the factory builds the async SDK over
        // it, in the same order as SdkTestBase.initSdk.
        TelsazoAsync async = new TelsazoFactory(context).createTelsazoAsync(creator);
        async.setHost(EnvironmentType.PROD.getApiUrl());
        async.init(new InitRequest("en", "test-key"), callback).execute();

        LoginResponse response = async.login(new LoginRequest("alice", null, "secret", null, "Test", "1.0")).execute();
        // keysUpdated is released by the shared callback passed to init, so waiting on it lets the
        // key update after login land before the assertions.
        await(keysUpdated);
        assertTrue(async.isSignedIn());
        assertEquals(response.getToken(), async.getCurrentSessionToken());

        async.logout().execute();
        assertFalse(async.isSignedIn());
        async.close();
    }
}
