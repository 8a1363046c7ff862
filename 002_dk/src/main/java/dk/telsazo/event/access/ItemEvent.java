/*
 * Wraps one notifier item, which is never replaced after construction.
 */
package dk.telsazo.event.access;

import dk.telsazo.library.model.Notifier;

public class ItemEvent {
    private Notifier item;

    public ItemEvent(Notifier item) {
        this.item = item;
    }

    public Notifier getItem() {
        return item;
    }
}
