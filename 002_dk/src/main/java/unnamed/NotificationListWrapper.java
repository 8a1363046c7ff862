package unnamed;

import dk.telsazo.library.model.Notifier;

import java.util.List;

/**
 * Public field holding the loaded notification settings as given, not a copy.
 */
public class NotificationListWrapper {
    public final List<Notifier> notifiers;

    public NotificationListWrapper(List<Notifier> notifiers) {
        this.notifiers = notifiers;
    }
}
