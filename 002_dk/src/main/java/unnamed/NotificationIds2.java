/*
 * Holds fifteen int constants whose values run consecutively from 2131361958 to 2131361972 in
 * declaration order; eight are set in their declarations and seven in the static block.
 */
package unnamed;

public final class NotificationIds2 {
    public static final int notification_action = 2131361958;
    public static final int notification_action_tombstone = 2131361959;
    public static final int notification_media_action;
    public static final int notification_media_cancel_action = 2131361961;
    public static final int notification_template_big_media;
    public static final int notification_template_big_media_custom;
    public static final int notification_template_big_media_narrow;
    public static final int notification_template_big_media_narrow_custom;
    public static final int notification_template_custom_big = 2131361966;
    public static final int notification_template_icon_group = 2131361967;
    public static final int notification_template_lines_media = 2131361968;
    public static final int notification_template_media;
    public static final int notification_template_media_custom;
    public static final int notification_template_part_chronometer = 2131361971;
    public static final int notification_template_part_time = 2131361972;

    static {
        // Fields assigned here are blank finals, not constant variables, so unlike the others they
        // cannot serve as switch case labels or annotation values.
        notification_media_action = 2131361960;
        notification_template_big_media = 2131361962;
        notification_template_big_media_custom = 2131361963;
        notification_template_big_media_narrow = 2131361964;
        notification_template_big_media_narrow_custom = 2131361965;
        notification_template_media = 2131361969;
        notification_template_media_custom = 2131361970;
    }
}
