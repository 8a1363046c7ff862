/*
 * Handles LogsSentEvent: only when the status is SIGNING_OUT does it stop listening on the default
 * EventBus and then send a logout through ApiClient2 with the event's message.
 */
package dk.telsazo.service;

import dk.telsazo.event.generic.LogsSentEvent;
import dk.telsazo.library.exception.RestErrorException;

import java.io.IOException;

import unnamed.ApiClient2;

public class LogsSentHandler {

    final TelsazoService service;

    LogsSentHandler(final TelsazoService service) {
        this.service = service;
    }

    public void onEventAsync(final LogsSentEvent event) {

        // Comparing from the constant side means a null status skips the block instead of
        // throwing.
        if (LogsSentEvent.AppStatus.SIGNING_OUT.equals(event.getStatus())) {

            // Unregistering before the call means later LogsSentEvents never reach this handler,
            // even if logout fails.
            de.greenrobot.event.EventBus.getDefault().unregister(this);

            // Failures while logging out are ignored
            try {

                ApiClient2.logout(service.getApplication(), event.getMessage());

            } catch (RestErrorException e) {
            } catch (IOException e) {
            }
        }
    }
}
