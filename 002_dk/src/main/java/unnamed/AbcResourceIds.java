/*
 * Holds three named int constants; the class has no behaviour of its own.
 */
package unnamed;

public final class AbcResourceIds {
    public static final int abc_action_bar_embed_tabs = 2130968576;
    public static final int abc_allow_stacked_button_bar = 2130968577;
    public static final int abc_config_actionMenuItemAllCaps = 2130968578;

}
