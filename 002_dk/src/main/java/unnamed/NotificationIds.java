/*
 * Collects named int constants. Most are initialized where they are declared, five are assigned in
 * the static block, and all are fixed once the class is initialized.
 */
package unnamed;

public final class NotificationIds {
    /**
     * This field is declared blank and assigned in the static block below.
     */
    public static final int action0;
    public static final int action_container = 2131230739;
    public static final int action_divider = 2131230741;
    public static final int action_image = 2131230743;
    public static final int action_text = 2131230752;
    public static final int actions = 2131230755;
    public static final int async = 2131230780;
    public static final int blocking = 2131230787;
    public static final int cancel_action;
    public static final int chronometer = 2131230822;
    public static final int end_padder;
    public static final int forever = 2131230921;
    public static final int icon = 2131230939;
    public static final int icon_group = 2131230940;
    public static final int info = 2131230972;
    public static final int italic = 2131230974;
    public static final int line1 = 2131230996;
    public static final int line3 = 2131230997;
    public static final int media_actions;
    public static final int normal = 2131231063;
    public static final int notification_background = 2131231065;
    public static final int notification_main_column = 2131231066;
    public static final int notification_main_column_container = 2131231067;
    public static final int right_icon = 2131231106;
    public static final int right_side = 2131231107;
    public static final int status_bar_latest_event_content;
    public static final int tag_transition_group = 2131231166;
    public static final int tag_unhandled_key_event_manager = 2131231167;
    public static final int tag_unhandled_key_listeners = 2131231168;
    public static final int text = 2131231170;
    public static final int text2 = 2131231172;
    public static final int time = 2131231227;
    public static final int title = 2131231235;
    static {
        // These five are blank finals, so they are not compile-time constants. Callers read them
        // at runtime rather than inlining them, and they cannot serve as switch case labels.
        action0 = 2131230731;
        cancel_action = 2131230811;
        end_padder = 2131230898;
        media_actions = 2131231043;
        status_bar_latest_event_content = 2131231153;
    }
}
