package unnamed;

import dk.telsazo.library.model.push.PushMessage;

import java.util.List;

/**
 * One page of push messages has been loaded.
 */
public class PushEvent {
    private final List<PushMessage> messages;

    public PushEvent(List<PushMessage> messages) {
        this.messages = messages;
    }

    public List<PushMessage> getMessages() {
        return messages;
    }
}
