/*
 * Integer constants for compat-button and notification resources, kept as fixed literal values.
 */
package unnamed;

public final class NotificationResources {
    /**
     * The compat_ values run consecutively from 2131099727 to 2131099733. The notification_ values
     * below also run consecutively, from 2131099820 to 2131099834, so the two groups are separate
     * ranges and any edit must keep each value unique.
     */
    public static final int compat_button_inset_horizontal_material = 2131099727;
    public static final int compat_button_inset_vertical_material = 2131099728;
    public static final int compat_button_padding_horizontal_material = 2131099729;
    public static final int compat_button_padding_vertical_material = 2131099730;
    public static final int compat_control_corner_material = 2131099731;
    public static final int compat_notification_large_icon_max_height = 2131099732;
    public static final int compat_notification_large_icon_max_width = 2131099733;
    public static final int notification_action_icon_size = 2131099820;
    public static final int notification_action_text_size = 2131099821;
    public static final int notification_big_circle_margin = 2131099822;
    public static final int notification_content_margin_start = 2131099823;
    public static final int notification_large_icon_height = 2131099824;
    public static final int notification_large_icon_width = 2131099825;
    public static final int notification_main_column_padding_top = 2131099826;
    public static final int notification_media_narrow_margin = 2131099827;
    public static final int notification_right_icon_size = 2131099828;
    public static final int notification_right_side_padding_top = 2131099829;
    public static final int notification_small_icon_background_padding = 2131099830;
    public static final int notification_small_icon_size_as_large = 2131099831;
    public static final int notification_subtext_size = 2131099832;
    public static final int notification_top_pad = 2131099833;
    public static final int notification_top_pad_large_text = 2131099834;
}
