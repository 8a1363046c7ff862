/*
 * Holds integer resource ids as constants that code can refer to by name.
 */
package unnamed;

public final class IntegerResources {
    public static final int cancel_button_image_alpha = 2131296258;
    public static final int status_bar_notification_info_maxnum = 2131296261;
}
