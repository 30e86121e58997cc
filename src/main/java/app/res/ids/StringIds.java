/*
 * Holds named int constants for string identifiers, in the same form as the drawable constants:
 * public static final compile-time ints that javac inlines into reading classes. Values strictly
 * ascend in declaration order with gaps between runs, so look them up by name.
 */
package app.res.ids;

/**
 * The class is final with no instance state, and every value is distinct, so any of them can share
 * a single switch.
 */
public final class StringIds {

	public static final int abc_action_bar_home_description = 2131820572;
	public static final int abc_action_bar_up_description = 2131820573;
	public static final int abc_action_menu_overflow_description = 2131820574;
	public static final int abc_action_mode_done = 2131820575;
	public static final int abc_activity_chooser_view_see_all = 2131820576;
	public static final int abc_activitychooserview_choose_application = 2131820577;
	public static final int abc_capital_off = 2131820578;
	public static final int abc_capital_on = 2131820579;
	/**
	 * The font_family entries are twelve consecutive values, from 2131820580 to 2131820591.
	 */
	public static final int abc_font_family_body_1_material = 2131820580;
	public static final int abc_font_family_body_2_material = 2131820581;
	public static final int abc_font_family_button_material = 2131820582;
	public static final int abc_font_family_caption_material = 2131820583;
	public static final int abc_font_family_display_1_material = 2131820584;
	public static final int abc_font_family_display_2_material = 2131820585;
	public static final int abc_font_family_display_3_material = 2131820586;
	public static final int abc_font_family_display_4_material = 2131820587;
	public static final int abc_font_family_headline_material = 2131820588;
	public static final int abc_font_family_menu_material = 2131820589;
	public static final int abc_font_family_subhead_material = 2131820590;
	public static final int abc_font_family_title_material = 2131820591;
	/**
	 * Ten values, 2131820592 to 2131820601, are skipped after abc_font_family_title_material.
	 */
	public static final int abc_search_hint = 2131820602;
	public static final int abc_searchview_description_clear = 2131820603;
	public static final int abc_searchview_description_query = 2131820604;
	public static final int abc_searchview_description_search = 2131820605;
	public static final int abc_searchview_description_submit = 2131820606;
	public static final int abc_searchview_description_voice = 2131820607;
	public static final int abc_shareactionprovider_share_with = 2131820608;
	public static final int abc_shareactionprovider_share_with_application = 2131820609;
	public static final int abc_toolbar_collapse_description = 2131820610;
	/**
	 * The values jump from 2131820610 to 2131820887, and the mr_ entries then run unbroken to
	 * 2131820902, sixteen values.
	 */
	public static final int mr_button_content_description = 2131820887;
	public static final int mr_chooser_searching = 2131820888;
	public static final int mr_chooser_title = 2131820889;
	public static final int mr_controller_album_art = 2131820890;
	public static final int mr_controller_casting_screen = 2131820891;
	public static final int mr_controller_close_description = 2131820892;
	public static final int mr_controller_collapse_group = 2131820893;
	public static final int mr_controller_disconnect = 2131820894;
	public static final int mr_controller_expand_group = 2131820895;
	public static final int mr_controller_no_info_available = 2131820896;
	public static final int mr_controller_no_media_selected = 2131820897;
	public static final int mr_controller_pause = 2131820898;
	public static final int mr_controller_play = 2131820899;
	public static final int mr_controller_stop = 2131820900;
	public static final int mr_system_route_name = 2131820901;
	public static final int mr_user_route_category_name = 2131820902;
	/**
	 * This is the highest value here, 2131821047, which is 145 above mr_user_route_category_name.
	 */
	public static final int status_bar_notification_info_overflow = 2131821047;

}
