/*
 * Static helpers in two groups: builder factories and concatenations, and six bus methods that
 * each post one new PlaceholderAction. The bus methods are the same event under different names.
 */
package unnamed;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.PlaceholderAction;

/**
 * Static helpers shared by many classes: short string-building forms, and the end-of-task signal
 * that background tasks post on the bus.
 */
public class TextBuilder {

    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder of(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder of(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /**
     * Plain concatenation; e.g. of("id", 7) gives "id7".
     */
    public static String of(String text, int value) {
        return text + value;
    }

    /**
     * Appends to the passed builder, which keeps the text; e.g. builder "a", value 5 and suffix
     * ")" return "a5)".
     */
    public static String of(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String appendToString(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String concat(String text, Object value) {
        // A null value is written as "null", as in any Java string concatenation.
        return text + value;
    }

    /**
     * Tells the screens that a background task has ended (hides the wait dialog).
     */
    public static void of(EventBus bus) {
        bus.post(new PlaceholderAction());
    }

    public static void dispatch(EventBus bus) {
        bus.post(new PlaceholderAction());
    }

    public static void postGenericError(EventBus bus) {
        bus.post(new PlaceholderAction());
    }

    public static void postFinished(EventBus bus) {
        bus.post(new PlaceholderAction());
    }

    public static void finishTask(EventBus bus) {
        bus.post(new PlaceholderAction());
    }

    public static void unregister(EventBus bus) {
        // Only posts a PlaceholderAction, like the other bus helpers here.
        bus.post(new PlaceholderAction());
    }
}
