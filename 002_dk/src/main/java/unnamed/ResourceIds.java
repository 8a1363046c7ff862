/*
 * Holds named int constants, one per resource name: action bar, menu, search and share labels
 * prefixed abc_, then names for day, hour, minute and year pickers, radius and text size
 * multipliers and a few labels. The class is final and has only static final fields, so its only
 * use is to carry these values.
 */
package unnamed;

/**
 * Each field is a compile-time constant, so classes that use one get the number copied into their
 * own code when compiled; a changed value reaches them only once they are recompiled.
 */
public final class ResourceIds {
	/**
	 * The values rise in the same order as the names sort alphabetically, starting here at
	 * 2131427328.
	 */
	public static final int abc_action_bar_home_description = 2131427328;

	/**
	 * The abc_ entries from here to abc_toolbar_collapse_description take every value from
	 * 2131427329 to 2131427366, with no gaps.
	 */
	public static final int abc_action_bar_up_description = 2131427329;
	public static final int abc_action_menu_overflow_description = 2131427330;
	public static final int abc_action_mode_done = 2131427331;
	public static final int abc_activity_chooser_view_see_all = 2131427332;
	public static final int abc_activitychooserview_choose_application = 2131427333;
	public static final int abc_capital_off = 2131427334;
	public static final int abc_capital_on = 2131427335;
	/**
	 * The twelve abc_font_family_ names hold 2131427336 to 2131427347.
	 */
	public static final int abc_font_family_body_1_material = 2131427336;
	public static final int abc_font_family_body_2_material = 2131427337;
	public static final int abc_font_family_button_material = 2131427338;
	public static final int abc_font_family_caption_material = 2131427339;
	public static final int abc_font_family_display_1_material = 2131427340;
	public static final int abc_font_family_display_2_material = 2131427341;
	public static final int abc_font_family_display_3_material = 2131427342;
	public static final int abc_font_family_display_4_material = 2131427343;
	public static final int abc_font_family_headline_material = 2131427344;
	public static final int abc_font_family_menu_material = 2131427345;
	public static final int abc_font_family_subhead_material = 2131427346;
	public static final int abc_font_family_title_material = 2131427347;
	/**
	 * The nine abc_menu_ shortcut labels, alt through sym, hold 2131427348 to 2131427356, and
	 * abc_prepend_shortcut_label follows at 2131427357.
	 */
	public static final int abc_menu_alt_shortcut_label = 2131427348;
	public static final int abc_menu_ctrl_shortcut_label = 2131427349;
	public static final int abc_menu_delete_shortcut_label = 2131427350;
	public static final int abc_menu_enter_shortcut_label = 2131427351;
	public static final int abc_menu_function_shortcut_label = 2131427352;
	public static final int abc_menu_meta_shortcut_label = 2131427353;
	public static final int abc_menu_shift_shortcut_label = 2131427354;
	public static final int abc_menu_space_shortcut_label = 2131427355;
	public static final int abc_menu_sym_shortcut_label = 2131427356;
	public static final int abc_prepend_shortcut_label = 2131427357;
	public static final int abc_search_hint = 2131427358;
	public static final int abc_searchview_description_clear = 2131427359;
	public static final int abc_searchview_description_query = 2131427360;
	public static final int abc_searchview_description_search = 2131427361;
	public static final int abc_searchview_description_submit = 2131427362;
	public static final int abc_searchview_description_voice = 2131427363;
	public static final int abc_shareactionprovider_share_with = 2131427364;
	public static final int abc_shareactionprovider_share_with_application = 2131427365;
	public static final int abc_toolbar_collapse_description = 2131427366;
	/**
	 * From here on the values skip numbers between entries, e.g. from 2131427366 to 2131427385, so
	 * neighbouring names no longer have neighbouring values, and no field here holds the skipped
	 * numbers.
	 */
	public static final int ampm_circle_radius_multiplier = 2131427385;
	public static final int circle_radius_multiplier = 2131427410;
	public static final int circle_radius_multiplier_24HourMode = 2131427411;
	public static final int day_of_week_label_typeface = 2131427498;
	public static final int day_picker_description = 2131427499;
	public static final int deleted_key = 2131427501;
	public static final int done_label = 2131427543;
	public static final int hour_picker_description = 2131427592;
	public static final int item_is_selected = 2131427605;
	public static final int minute_picker_description = 2131427646;
	/**
	 * The inner, normal and outer variants of numbers_radius_multiplier hold three consecutive
	 * values, as do those of text_size_multiplier further down.
	 */
	public static final int numbers_radius_multiplier_inner = 2131427677;
	public static final int numbers_radius_multiplier_normal = 2131427678;
	public static final int numbers_radius_multiplier_outer = 2131427679;
	public static final int radial_numbers_typeface = 2131427701;
	public static final int sans_serif = 2131427716;
	public static final int search_menu_title = 2131427720;
	public static final int select_day = 2131427726;
	public static final int select_hours = 2131427728;
	public static final int select_minutes = 2131427729;
	public static final int select_year = 2131427732;
	public static final int selection_radius_multiplier = 2131427733;
	public static final int status_bar_notification_info_overflow = 2131427746;
	public static final int text_size_multiplier_inner = 2131427751;
	public static final int text_size_multiplier_normal = 2131427752;
	public static final int text_size_multiplier_outer = 2131427753;
	/**
	 * time_placeholder and time_separator are adjacent at 2131427768 and 2131427769;
	 * year_picker_description, at 2131427806, is the largest value in the class.
	 */
	public static final int time_placeholder = 2131427768;
	public static final int time_separator = 2131427769;
	public static final int year_picker_description = 2131427806;
}
