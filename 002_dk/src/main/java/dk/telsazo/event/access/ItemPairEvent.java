/*
 * Stores the first notifier item passed to the constructor and returns it from getItem.
 */
package dk.telsazo.event.access;

import dk.telsazo.library.model.Notifier;

public class ItemPairEvent {
    private final Notifier item;

    public ItemPairEvent(Notifier item, Notifier item2) {
        this.item = item;
    }

    public Notifier getItem() {
        return item;
    }
}
