/*
 * Carries one arrived push message to bus subscribers, who read it through getMessage.
 */
package unnamed;

import dk.telsazo.library.model.push.PushMessage;

/**
 * A push message has arrived.
 */
public class PushMessageEvent {
    private final PushMessage message;

    public PushMessageEvent(PushMessage message) {
        this.message = message;
    }

    public PushMessage getMessage() {
        return message;
    }
}
