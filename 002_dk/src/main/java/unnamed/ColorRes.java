/*
 * Color resource ids held as int constants, with no behavior; the one assigned in the static block
 * is not a compile-time constant, so other classes read it at run time instead of inlining it.
 */
package unnamed;

public final class ColorRes {
    public static final int notification_action_color_filter = 2131034229;
    public static final int notification_icon_bg_color = 2131034230;
    public static final int notification_material_background_media_default_color;
    public static final int primary_text_default_material_dark = 2131034238;
    public static final int ripple_material_light = 2131034245;
    public static final int secondary_text_default_material_dark = 2131034246;
    public static final int secondary_text_default_material_light = 2131034247;

    static {
        notification_material_background_media_default_color = 2131034231;
    }
}
