/*
 * Holds drawable resource ids as public static int constants and has no methods.
 */
package unnamed;

public final class DrawableRes {
    /**
     * This field and four others get their values in the static block below rather than at
     * declaration; without constant initializers they are not compile-time constants, so other
     * classes read them at run time instead of having the numbers inlined.
     */
    public static final int common_full_open_on_phone;
    public static final int common_google_signin_btn_icon_dark;
    public static final int common_google_signin_btn_icon_dark_focused = 2131165272;
    public static final int common_google_signin_btn_icon_dark_normal = 2131165273;
    public static final int common_google_signin_btn_icon_dark_normal_background = 2131165274;
    public static final int common_google_signin_btn_icon_disabled = 2131165275;
    public static final int common_google_signin_btn_icon_light;
    public static final int common_google_signin_btn_icon_light_focused = 2131165277;
    public static final int common_google_signin_btn_icon_light_normal = 2131165278;
    public static final int common_google_signin_btn_icon_light_normal_background = 2131165279;
    public static final int common_google_signin_btn_text_dark;
    public static final int common_google_signin_btn_text_dark_focused = 2131165281;
    public static final int common_google_signin_btn_text_dark_normal = 2131165282;
    public static final int common_google_signin_btn_text_dark_normal_background = 2131165283;
    public static final int common_google_signin_btn_text_disabled = 2131165284;
    public static final int common_google_signin_btn_text_light;
    public static final int common_google_signin_btn_text_light_focused = 2131165286;
    public static final int common_google_signin_btn_text_light_normal = 2131165287;
    public static final int common_google_signin_btn_text_light_normal_background = 2131165288;
    public static final int googleg_disabled_color_18 = 2131165357;
    public static final int googleg_standard_color_18 = 2131165358;

    static {
        // Each blank final must be assigned exactly once here or the class will not compile; these
        // ids fall between the inline ones in numeric order.
        common_full_open_on_phone = 2131165270;
        common_google_signin_btn_icon_dark = 2131165271;
        common_google_signin_btn_icon_light = 2131165276;
        common_google_signin_btn_text_dark = 2131165280;
        common_google_signin_btn_text_light = 2131165285;
    }
}
