package unnamed;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.PlaceholderAction;

/**
 * Hides the wait dialog shown while a background task runs.
 */
public class ProgressHelper {

    public static void hideProgress(EventBus bus) {
        bus.post(new PlaceholderAction());
    }
}
