package unnamed;

/**
 * A message for the login screen, posted sticky when the session ended while another screen was
 * shown. The login screen shows it once it is resumed.
 */
public class PendingEvent {
    private final String result;

    public PendingEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
