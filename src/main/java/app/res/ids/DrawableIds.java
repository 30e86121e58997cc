/*
 * Holds named int constants, one per drawable identifier, for code that needs such an int. Every
 * field is public static final with a literal initializer, so each is a compile-time constant that
 * javac copies into the bytecode of any class reading it. A changed value therefore reaches such a
 * class only once that class is recompiled too. Values strictly ascend in declaration order but
 * leave gaps, so look constants up by name; arithmetic on a neighbouring constant can land on a
 * value that no constant here holds.
 */
package app.res.ids;

/**
 * The class is final and has only static constants, so it holds no instance state and every member
 * is read straight from the class. All values are distinct, so any of them can serve together as
 * case labels in a single switch statement.
 */
public final class DrawableIds {

	/**
	 * This is the lowest value in the class, 2131230726, and each later constant is larger, so
	 * sorting the values keeps them in declaration order.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
	public static final int abc_action_bar_item_background_material = 2131230727;
	public static final int abc_btn_borderless_material = 2131230728;
	public static final int abc_btn_check_material = 2131230729;
	/**
	 * The _000 and _015 suffixes sit on adjacent values, 2131230730 and 2131230731, so the suffix
	 * numbers do not give the distance between values.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
	public static final int abc_btn_colored_material = 2131230732;
	public static final int abc_btn_default_mtrl_shape = 2131230733;
	public static final int abc_btn_radio_material = 2131230734;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
	/**
	 * The same holds here: _00001 is 2131230737 and _00012 is 2131230738, which differ by one, not
	 * eleven.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
	public static final int abc_cab_background_internal_bg = 2131230739;
	public static final int abc_cab_background_top_material = 2131230740;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
	public static final int abc_control_background_material = 2131230742;
	public static final int abc_dialog_material_background = 2131230743;
	public static final int abc_edit_text_material = 2131230744;
	/**
	 * From abc_ic_ab_back_material through abc_ic_voice_search_api_material the values run without
	 * a gap, from 2131230745 to 2131230763, nineteen consecutive ints.
	 */
	public static final int abc_ic_ab_back_material = 2131230745;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
	public static final int abc_ic_clear_material = 2131230747;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
	public static final int abc_ic_go_search_api_material = 2131230749;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
	public static final int abc_ic_menu_overflow_material = 2131230752;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
	public static final int abc_ic_search_api_material = 2131230756;
	/**
	 * The star and half-star entries form two runs of three, 2131230757 to 2131230759 and
	 * 2131230760 to 2131230762, and both keep the 16dp, 36dp, 48dp order.
	 */
	public static final int abc_ic_star_black_16dp = 2131230757;
	public static final int abc_ic_star_black_36dp = 2131230758;
	public static final int abc_ic_star_black_48dp = 2131230759;
	public static final int abc_ic_star_half_black_16dp = 2131230760;
	public static final int abc_ic_star_half_black_36dp = 2131230761;
	public static final int abc_ic_star_half_black_48dp = 2131230762;
	public static final int abc_ic_voice_search_api_material = 2131230763;
	public static final int abc_item_background_holo_dark = 2131230764;
	public static final int abc_item_background_holo_light = 2131230765;
	/**
	 * The value jumps here from 2131230765 to 2131230767, so no constant in this class holds
	 * 2131230766, and counting across this point is off by one.
	 */
	public static final int abc_list_divider_mtrl_alpha = 2131230767;
	public static final int abc_list_focused_holo = 2131230768;
	public static final int abc_list_longpressed_holo = 2131230769;
	/**
	 * In each dark and light pair from here through abc_list_selector_holo_light, the _dark entry
	 * comes first and _light is one higher, e.g. 2131230770 and 2131230771, then 2131230772 and
	 * 2131230773.
	 */
	public static final int abc_list_pressed_holo_dark = 2131230770;
	public static final int abc_list_pressed_holo_light = 2131230771;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
	public static final int abc_list_selector_background_transition_holo_light = 2131230773;
	public static final int abc_list_selector_disabled_holo_dark = 2131230774;
	public static final int abc_list_selector_disabled_holo_light = 2131230775;
	public static final int abc_list_selector_holo_dark = 2131230776;
	public static final int abc_list_selector_holo_light = 2131230777;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
	public static final int abc_popup_background_mtrl_mult = 2131230779;
	public static final int abc_ratingbar_indicator_material = 2131230780;
	public static final int abc_ratingbar_material = 2131230781;
	public static final int abc_ratingbar_small_material = 2131230782;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
	/**
	 * Like the button entries, _000 and _005 are adjacent, at 2131230784 and 2131230785, despite
	 * the suffix difference of five.
	 */
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
	public static final int abc_seekbar_thumb_material = 2131230788;
	public static final int abc_seekbar_tick_mark_material = 2131230789;
	public static final int abc_seekbar_track_material = 2131230790;
	public static final int abc_spinner_mtrl_am_alpha = 2131230791;
	public static final int abc_spinner_textfield_background_material = 2131230792;
	public static final int abc_switch_thumb_material = 2131230793;
	public static final int abc_switch_track_mtrl_alpha = 2131230794;
	public static final int abc_tab_indicator_material = 2131230795;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
	public static final int abc_text_cursor_material = 2131230797;
	/**
	 * The value jumps from 2131230797 to 2131230804, so none of the six values 2131230798 to
	 * 2131230803 belongs to a constant here.
	 */
	public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
	public static final int abc_textfield_default_mtrl_alpha = 2131230805;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
	public static final int abc_textfield_search_material = 2131230808;
	/**
	 * This is the largest jump in the class, from 2131230808 to 2131231040, a difference of 232;
	 * every constant from here on is above 2131231039.
	 */
	public static final int ic_audiotrack = 2131231040;
	public static final int ic_audiotrack_light = 2131231041;
	/**
	 * 2131231042 is skipped between ic_audiotrack_light and ic_cast_dark, so the cast entries do
	 * not follow the audiotrack pair directly.
	 */
	public static final int ic_cast_dark = 2131231043;
	public static final int ic_cast_disabled_light = 2131231044;
	public static final int ic_cast_grey = 2131231045;
	public static final int ic_cast_light = 2131231046;
	public static final int ic_cast_off_light = 2131231047;
	public static final int ic_cast_white = 2131231048;
	/**
	 * 2131231049 and 2131231050 are skipped here, and the close pair starts at 2131231051.
	 */
	public static final int ic_close_dark = 2131231051;
	public static final int ic_close_light = 2131231052;
	public static final int ic_collapse = 2131231053;
	/**
	 * ic_collapse_00000 to ic_collapse_00015 form a run of 16 values from 2131231054 to
	 * 2131231069, so suffix n sits at 2131231054 + n, e.g. _00007 at 2131231061. The unsuffixed
	 * ic_collapse is one below the run.
	 */
	public static final int ic_collapse_00000 = 2131231054;
	public static final int ic_collapse_00001 = 2131231055;
	public static final int ic_collapse_00002 = 2131231056;
	public static final int ic_collapse_00003 = 2131231057;
	public static final int ic_collapse_00004 = 2131231058;
	public static final int ic_collapse_00005 = 2131231059;
	public static final int ic_collapse_00006 = 2131231060;
	public static final int ic_collapse_00007 = 2131231061;
	public static final int ic_collapse_00008 = 2131231062;
	public static final int ic_collapse_00009 = 2131231063;
	public static final int ic_collapse_00010 = 2131231064;
	public static final int ic_collapse_00011 = 2131231065;
	public static final int ic_collapse_00012 = 2131231066;
	public static final int ic_collapse_00013 = 2131231067;
	public static final int ic_collapse_00014 = 2131231068;
	public static final int ic_collapse_00015 = 2131231069;
	/**
	 * After three unused values, ic_expand repeats the collapse layout: the unsuffixed entry at
	 * 2131231073 and suffix n at 2131231074 + n, e.g. _00015 at 2131231089.
	 */
	public static final int ic_expand = 2131231073;
	public static final int ic_expand_00000 = 2131231074;
	public static final int ic_expand_00001 = 2131231075;
	public static final int ic_expand_00002 = 2131231076;
	public static final int ic_expand_00003 = 2131231077;
	public static final int ic_expand_00004 = 2131231078;
	public static final int ic_expand_00005 = 2131231079;
	public static final int ic_expand_00006 = 2131231080;
	public static final int ic_expand_00007 = 2131231081;
	public static final int ic_expand_00008 = 2131231082;
	public static final int ic_expand_00009 = 2131231083;
	public static final int ic_expand_00010 = 2131231084;
	public static final int ic_expand_00011 = 2131231085;
	public static final int ic_expand_00012 = 2131231086;
	public static final int ic_expand_00013 = 2131231087;
	public static final int ic_expand_00014 = 2131231088;
	public static final int ic_expand_00015 = 2131231089;
	/**
	 * 2131231090 and 2131231091 are skipped, so ic_media_pause starts at 2131231092.
	 */
	public static final int ic_media_pause = 2131231092;
	public static final int ic_media_play = 2131231093;
	/**
	 * The connecting entries interleave _dark and _light. For index n from 00 to 22, _dark is
	 * 2131231094 + 2n and _light is one more, e.g. n = 10 gives 2131231114 and 2131231115, and n =
	 * 22 ends the run at 2131231139.
	 */
	public static final int ic_media_route_connecting_00_dark = 2131231094;
	public static final int ic_media_route_connecting_00_light = 2131231095;
	public static final int ic_media_route_connecting_01_dark = 2131231096;
	public static final int ic_media_route_connecting_01_light = 2131231097;
	public static final int ic_media_route_connecting_02_dark = 2131231098;
	public static final int ic_media_route_connecting_02_light = 2131231099;
	public static final int ic_media_route_connecting_03_dark = 2131231100;
	public static final int ic_media_route_connecting_03_light = 2131231101;
	public static final int ic_media_route_connecting_04_dark = 2131231102;
	public static final int ic_media_route_connecting_04_light = 2131231103;
	public static final int ic_media_route_connecting_05_dark = 2131231104;
	public static final int ic_media_route_connecting_05_light = 2131231105;
	public static final int ic_media_route_connecting_06_dark = 2131231106;
	public static final int ic_media_route_connecting_06_light = 2131231107;
	public static final int ic_media_route_connecting_07_dark = 2131231108;
	public static final int ic_media_route_connecting_07_light = 2131231109;
	public static final int ic_media_route_connecting_08_dark = 2131231110;
	public static final int ic_media_route_connecting_08_light = 2131231111;
	public static final int ic_media_route_connecting_09_dark = 2131231112;
	public static final int ic_media_route_connecting_09_light = 2131231113;
	public static final int ic_media_route_connecting_10_dark = 2131231114;
	public static final int ic_media_route_connecting_10_light = 2131231115;
	public static final int ic_media_route_connecting_11_dark = 2131231116;
	public static final int ic_media_route_connecting_11_light = 2131231117;
	public static final int ic_media_route_connecting_12_dark = 2131231118;
	public static final int ic_media_route_connecting_12_light = 2131231119;
	public static final int ic_media_route_connecting_13_dark = 2131231120;
	public static final int ic_media_route_connecting_13_light = 2131231121;
	public static final int ic_media_route_connecting_14_dark = 2131231122;
	public static final int ic_media_route_connecting_14_light = 2131231123;
	public static final int ic_media_route_connecting_15_dark = 2131231124;
	public static final int ic_media_route_connecting_15_light = 2131231125;
	public static final int ic_media_route_connecting_16_dark = 2131231126;
	public static final int ic_media_route_connecting_16_light = 2131231127;
	public static final int ic_media_route_connecting_17_dark = 2131231128;
	public static final int ic_media_route_connecting_17_light = 2131231129;
	public static final int ic_media_route_connecting_18_dark = 2131231130;
	public static final int ic_media_route_connecting_18_light = 2131231131;
	public static final int ic_media_route_connecting_19_dark = 2131231132;
	public static final int ic_media_route_connecting_19_light = 2131231133;
	public static final int ic_media_route_connecting_20_dark = 2131231134;
	public static final int ic_media_route_connecting_20_light = 2131231135;
	public static final int ic_media_route_connecting_21_dark = 2131231136;
	public static final int ic_media_route_connecting_21_light = 2131231137;
	public static final int ic_media_route_connecting_22_dark = 2131231138;
	public static final int ic_media_route_connecting_22_light = 2131231139;
	/**
	 * The two mono_dark entries take 2131231140 and 2131231141 with no _light partner, so the on
	 * run below starts two past the connecting run.
	 */
	public static final int ic_media_route_disabled_mono_dark = 2131231140;
	public static final int ic_media_route_off_mono_dark = 2131231141;
	/**
	 * The on entries interleave the same way: _dark at 2131231142 + 2n and _light one more, e.g. n
	 * = 5 gives 2131231152 and 2131231153, and n = 22 gives 2131231186 and 2131231187.
	 */
	public static final int ic_media_route_on_00_dark = 2131231142;
	public static final int ic_media_route_on_00_light = 2131231143;
	public static final int ic_media_route_on_01_dark = 2131231144;
	public static final int ic_media_route_on_01_light = 2131231145;
	public static final int ic_media_route_on_02_dark = 2131231146;
	public static final int ic_media_route_on_02_light = 2131231147;
	public static final int ic_media_route_on_03_dark = 2131231148;
	public static final int ic_media_route_on_03_light = 2131231149;
	public static final int ic_media_route_on_04_dark = 2131231150;
	public static final int ic_media_route_on_04_light = 2131231151;
	public static final int ic_media_route_on_05_dark = 2131231152;
	public static final int ic_media_route_on_05_light = 2131231153;
	public static final int ic_media_route_on_06_dark = 2131231154;
	public static final int ic_media_route_on_06_light = 2131231155;
	public static final int ic_media_route_on_07_dark = 2131231156;
	public static final int ic_media_route_on_07_light = 2131231157;
	public static final int ic_media_route_on_08_dark = 2131231158;
	public static final int ic_media_route_on_08_light = 2131231159;
	public static final int ic_media_route_on_09_dark = 2131231160;
	public static final int ic_media_route_on_09_light = 2131231161;
	public static final int ic_media_route_on_10_dark = 2131231162;
	public static final int ic_media_route_on_10_light = 2131231163;
	public static final int ic_media_route_on_11_dark = 2131231164;
	public static final int ic_media_route_on_11_light = 2131231165;
	public static final int ic_media_route_on_12_dark = 2131231166;
	public static final int ic_media_route_on_12_light = 2131231167;
	public static final int ic_media_route_on_13_dark = 2131231168;
	public static final int ic_media_route_on_13_light = 2131231169;
	public static final int ic_media_route_on_14_dark = 2131231170;
	public static final int ic_media_route_on_14_light = 2131231171;
	public static final int ic_media_route_on_15_dark = 2131231172;
	public static final int ic_media_route_on_15_light = 2131231173;
	public static final int ic_media_route_on_16_dark = 2131231174;
	public static final int ic_media_route_on_16_light = 2131231175;
	public static final int ic_media_route_on_17_dark = 2131231176;
	public static final int ic_media_route_on_17_light = 2131231177;
	public static final int ic_media_route_on_18_dark = 2131231178;
	public static final int ic_media_route_on_18_light = 2131231179;
	public static final int ic_media_route_on_19_dark = 2131231180;
	public static final int ic_media_route_on_19_light = 2131231181;
	public static final int ic_media_route_on_20_dark = 2131231182;
	public static final int ic_media_route_on_20_light = 2131231183;
	public static final int ic_media_route_on_21_dark = 2131231184;
	public static final int ic_media_route_on_21_light = 2131231185;
	public static final int ic_media_route_on_22_dark = 2131231186;
	public static final int ic_media_route_on_22_light = 2131231187;
	/**
	 * The unindexed ic_media_route_on_light follows at 2131231188, right after the on_22 pair
	 * rather than before on_00, so it is not part of the 2n pattern.
	 */
	public static final int ic_media_route_on_light = 2131231188;
	/**
	 * Six values, 2131231189 to 2131231194, are skipped before the pause and play pairs, which
	 * then run from 2131231195 to 2131231198.
	 */
	public static final int ic_pause_dark = 2131231195;
	public static final int ic_pause_light = 2131231196;
	public static final int ic_play_dark = 2131231197;
	public static final int ic_play_light = 2131231198;
	/**
	 * The speaker entries run in the order speaker_dark, speaker_group_dark, speaker_group_light,
	 * speaker_light, from 2131231205 to 2131231208, so the ic_speaker _dark and _light values are
	 * three apart, not one.
	 */
	public static final int ic_speaker_dark = 2131231205;
	public static final int ic_speaker_group_dark = 2131231206;
	public static final int ic_speaker_group_light = 2131231207;
	public static final int ic_speaker_light = 2131231208;
	/**
	 * The tv pair takes 2131231211 and 2131231212 after 2131231209 and 2131231210 are skipped.
	 */
	public static final int ic_tv_dark = 2131231211;
	public static final int ic_tv_light = 2131231212;
	/**
	 * The value jumps from 2131231212 to 2131231248, so 35 values lie between the tv pair and the
	 * mr_ entries.
	 */
	public static final int mr_dialog_material_background_dark = 2131231248;
	public static final int mr_dialog_material_background_light = 2131231249;
	/**
	 * The mr_ic entries run without a gap from 2131231250 to 2131231264. Where both _dark and
	 * _light exist the dark one comes first, but mr_ic_audiotrack_light has no _dark partner.
	 */
	public static final int mr_ic_audiotrack_light = 2131231250;
	public static final int mr_ic_cast_dark = 2131231251;
	public static final int mr_ic_cast_light = 2131231252;
	public static final int mr_ic_close_dark = 2131231253;
	public static final int mr_ic_close_light = 2131231254;
	public static final int mr_ic_media_route_connecting_dark = 2131231255;
	public static final int mr_ic_media_route_connecting_light = 2131231256;
	public static final int mr_ic_media_route_mono_dark = 2131231257;
	public static final int mr_ic_media_route_mono_light = 2131231258;
	public static final int mr_ic_media_route_on_dark = 2131231259;
	public static final int mr_ic_media_route_on_light = 2131231260;
	public static final int mr_ic_pause_dark = 2131231261;
	public static final int mr_ic_pause_light = 2131231262;
	public static final int mr_ic_play_dark = 2131231263;
	public static final int mr_ic_play_light = 2131231264;
	/**
	 * This is the highest value in the class, 2131231281, sixteen unused values past 2131231264,
	 * and still below Integer.MAX_VALUE of 2147483647.
	 */
	public static final int notification_template_icon_bg = 2131231281;

}
