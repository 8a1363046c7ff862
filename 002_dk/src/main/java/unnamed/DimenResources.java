/*
 * Compile-time int constants, one per named dimension, with no methods or logic. Java inlines
 * static final primitive constants into the code that reads them, so a changed value takes effect
 * there only after that code is recompiled too.
 */
package unnamed;

public final class DimenResources {

    /**
     * Values run in consecutive blocks: 2131099727 to 2131099733 here, then 2131099745 to
     * 2131099747, then 2131099757 to 2131099759, then 2131099820 to 2131099834, with gaps between
     * the blocks.
     */
    public static final int compat_button_inset_horizontal_material = 2131099727;

    public static final int compat_button_inset_vertical_material = 2131099728;

    public static final int compat_button_padding_horizontal_material = 2131099729;

    public static final int compat_button_padding_vertical_material = 2131099730;

    public static final int compat_control_corner_material = 2131099731;

    public static final int compat_notification_large_icon_max_height = 2131099732;

    public static final int compat_notification_large_icon_max_width = 2131099733;

    public static final int fastscroll_default_thickness = 2131099745;

    public static final int fastscroll_margin = 2131099746;

    public static final int fastscroll_minimum_range = 2131099747;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131099757;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131099758;

    public static final int item_touch_helper_swipe_escape_velocity = 2131099759;

    /**
     * Each notification_ constant from here down is one greater than the one before it.
     */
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
