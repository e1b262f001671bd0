/*
 * Maps each drawable name to an int identifier, with one public static final field per image and
 * no methods, so callers only read fields and need no instance or call order. The values form one
 * block that starts at abs__ab_bottom_solid_dark_holo and runs through action_search. After it
 * comes a sparse tail of five names that skips many numbers but still rises with each line.
 */
package com.mapsaurus.resources;

/**
 * Every field is a compile-time constant, so its value is copied into the code that reads it at
 * build time. Changing a value here has no effect on already compiled callers until they are
 * rebuilt. Listing order matches ascending value throughout this class, and no value repeats, so
 * each name maps to exactly one distinct int.
 */
public final class Drawables {
  /**
   * Start of a run that climbs by one per line up to abs__toast_frame: 2130837504 through
   * 2130837615, which is 2130837615 - 2130837504 + 1 = 112 constants with no gaps. Any new value
   * placed inside this range would collide with an existing name.
   */
  public static final int abs__ab_bottom_solid_dark_holo = 2130837504;
  /**
   * Variants of one image need not be adjacent. This one sits between the dark value 2130837504
   * and the light value 2130837506.
   */
  public static final int abs__ab_bottom_solid_inverse_holo = 2130837505;
  /**
   * The light variant sits two above its dark twin, 2130837504 + 2, because the inverse entry
   * takes the value between them, so adding 1 to a dark id does not always give the light one.
   */
  public static final int abs__ab_bottom_solid_light_holo = 2130837506;
  public static final int abs__ab_bottom_transparent_dark_holo = 2130837507;
  public static final int abs__ab_bottom_transparent_light_holo = 2130837508;
  /**
   * The suffix order here is holo_dark and holo_light rather than dark_holo and light_holo, yet
   * the pair is still consecutive, 2130837509 and 2130837510.
   */
  public static final int abs__ab_share_pack_holo_dark = 2130837509;
  public static final int abs__ab_share_pack_holo_light = 2130837510;
  public static final int abs__ab_solid_dark_holo = 2130837511;
  public static final int abs__ab_solid_light_holo = 2130837512;
  /**
   * This entry has no theme twin, so the dark values switch parity around it: 2130837511 is odd,
   * while the next dark entry, 2130837514, is even. Parity therefore cannot tell dark from light.
   */
  public static final int abs__ab_solid_shadow_holo = 2130837513;
  public static final int abs__ab_stacked_solid_dark_holo = 2130837514;
  public static final int abs__ab_stacked_solid_light_holo = 2130837515;
  public static final int abs__ab_stacked_transparent_dark_holo = 2130837516;
  public static final int abs__ab_stacked_transparent_light_holo = 2130837517;
  public static final int abs__ab_transparent_dark_holo = 2130837518;
  public static final int abs__ab_transparent_light_holo = 2130837519;
  /**
   * The activated background pair takes 2130837520 and 2130837521, dark first as in the pairs
   * above.
   */
  public static final int abs__activated_background_holo_dark = 2130837520;
  public static final int abs__activated_background_holo_light = 2130837521;
  /**
   * Four button states follow (default, focused, plain and pressed), each with dark then light.
   * That is eight values, 2130837522 through 2130837529.
   */
  public static final int abs__btn_cab_done_default_holo_dark = 2130837522;
  public static final int abs__btn_cab_done_default_holo_light = 2130837523;
  public static final int abs__btn_cab_done_focused_holo_dark = 2130837524;
  public static final int abs__btn_cab_done_focused_holo_light = 2130837525;
  public static final int abs__btn_cab_done_holo_dark = 2130837526;
  public static final int abs__btn_cab_done_holo_light = 2130837527;
  public static final int abs__btn_cab_done_pressed_holo_dark = 2130837528;
  public static final int abs__btn_cab_done_pressed_holo_light = 2130837529;
  /**
   * Bottom comes before top here because entries follow name order within the run, covering
   * 2130837530 to 2130837533.
   */
  public static final int abs__cab_background_bottom_holo_dark = 2130837530;
  public static final int abs__cab_background_bottom_holo_light = 2130837531;
  public static final int abs__cab_background_top_holo_dark = 2130837532;
  public static final int abs__cab_background_top_holo_light = 2130837533;
  /**
   * Here the dark and light variants are consecutive, 2130837534 and 2130837535, which is the
   * common pattern in this run.
   */
  public static final int abs__ic_ab_back_holo_dark = 2130837534;
  public static final int abs__ic_ab_back_holo_light = 2130837535;
  public static final int abs__ic_cab_done_holo_dark = 2130837536;
  public static final int abs__ic_cab_done_holo_light = 2130837537;
  /**
   * The four clear icons, 2130837538 to 2130837541, have no dark twin, and only one of them
   * carries a holo_light suffix.
   */
  public static final int abs__ic_clear = 2130837538;
  public static final int abs__ic_clear_disabled = 2130837539;
  public static final int abs__ic_clear_holo_light = 2130837540;
  public static final int abs__ic_clear_normal = 2130837541;
  /**
   * The clear search icons exist only in light form, 2130837542 and 2130837543, while the commit
   * icon that follows has both dark and light, 2130837544 and 2130837545.
   */
  public static final int abs__ic_clear_search_api_disabled_holo_light = 2130837542;
  public static final int abs__ic_clear_search_api_holo_light = 2130837543;
  public static final int abs__ic_commit_search_api_holo_dark = 2130837544;
  public static final int abs__ic_commit_search_api_holo_light = 2130837545;
  /**
   * Like the search and voice search icons below, the go icon is followed by a light-only api
   * variant one value higher, 2130837546 then 2130837547.
   */
  public static final int abs__ic_go = 2130837546;
  public static final int abs__ic_go_search_api_holo_light = 2130837547;
  /**
   * The overflow icons form two dark and light pairs, the plain pair and the normal pair, which
   * fill 2130837548 to 2130837551.
   */
  public static final int abs__ic_menu_moreoverflow_holo_dark = 2130837548;
  public static final int abs__ic_menu_moreoverflow_holo_light = 2130837549;
  public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 2130837550;
  public static final int abs__ic_menu_moreoverflow_normal_holo_light = 2130837551;
  public static final int abs__ic_menu_share_holo_dark = 2130837552;
  public static final int abs__ic_menu_share_holo_light = 2130837553;
  public static final int abs__ic_search = 2130837554;
  public static final int abs__ic_search_api_holo_light = 2130837555;
  public static final int abs__ic_voice_search = 2130837556;
  public static final int abs__ic_voice_search_api_holo_light = 2130837557;
  /**
   * The item background pair, 2130837558 and 2130837559, is followed by list entries that mix
   * paired names with unpaired ones such as abs__list_activated_holo at 2130837560.
   */
  public static final int abs__item_background_holo_dark = 2130837558;
  public static final int abs__item_background_holo_light = 2130837559;
  public static final int abs__list_activated_holo = 2130837560;
  public static final int abs__list_divider_holo_dark = 2130837561;
  public static final int abs__list_divider_holo_light = 2130837562;
  public static final int abs__list_focused_holo = 2130837563;
  public static final int abs__list_longpressed_holo = 2130837564;
  public static final int abs__list_pressed_holo_dark = 2130837565;
  public static final int abs__list_pressed_holo_light = 2130837566;
  /**
   * The selector entries come in three dark and light pairs, transition, disabled and plain,
   * across 2130837567 to 2130837572.
   */
  public static final int abs__list_selector_background_transition_holo_dark = 2130837567;
  public static final int abs__list_selector_background_transition_holo_light = 2130837568;
  public static final int abs__list_selector_disabled_holo_dark = 2130837569;
  public static final int abs__list_selector_disabled_holo_light = 2130837570;
  public static final int abs__list_selector_holo_dark = 2130837571;
  public static final int abs__list_selector_holo_light = 2130837572;
  public static final int abs__menu_dropdown_panel_holo_dark = 2130837573;
  public static final int abs__menu_dropdown_panel_holo_light = 2130837574;
  /**
   * Among the progress entries, only abs__progress_medium_holo at 2130837579 has no twin, so the
   * nine values 2130837575 to 2130837583 hold four pairs and one single.
   */
  public static final int abs__progress_bg_holo_dark = 2130837575;
  public static final int abs__progress_bg_holo_light = 2130837576;
  public static final int abs__progress_horizontal_holo_dark = 2130837577;
  public static final int abs__progress_horizontal_holo_light = 2130837578;
  public static final int abs__progress_medium_holo = 2130837579;
  public static final int abs__progress_primary_holo_dark = 2130837580;
  public static final int abs__progress_primary_holo_light = 2130837581;
  public static final int abs__progress_secondary_holo_dark = 2130837582;
  public static final int abs__progress_secondary_holo_light = 2130837583;
  /**
   * This pair drops the holo part of the suffix but keeps dark before light, at 2130837584 and
   * 2130837585.
   */
  public static final int abs__search_dropdown_dark = 2130837584;
  public static final int abs__search_dropdown_light = 2130837585;
  /**
   * Inner and outer are two separate images rather than theme variants, at 2130837586 and
   * 2130837587.
   */
  public static final int abs__spinner_48_inner_holo = 2130837586;
  public static final int abs__spinner_48_outer_holo = 2130837587;
  /**
   * The action bar spinner has five states in dark and light, ten values, 2130837588 through
   * 2130837597.
   */
  public static final int abs__spinner_ab_default_holo_dark = 2130837588;
  public static final int abs__spinner_ab_default_holo_light = 2130837589;
  public static final int abs__spinner_ab_disabled_holo_dark = 2130837590;
  public static final int abs__spinner_ab_disabled_holo_light = 2130837591;
  public static final int abs__spinner_ab_focused_holo_dark = 2130837592;
  public static final int abs__spinner_ab_focused_holo_light = 2130837593;
  public static final int abs__spinner_ab_holo_dark = 2130837594;
  public static final int abs__spinner_ab_holo_light = 2130837595;
  public static final int abs__spinner_ab_pressed_holo_dark = 2130837596;
  public static final int abs__spinner_ab_pressed_holo_light = 2130837597;
  /**
   * The five tab entries, 2130837598 to 2130837602, have no dark or light suffix.
   */
  public static final int abs__tab_indicator_ab_holo = 2130837598;
  public static final int abs__tab_selected_focused_holo = 2130837599;
  public static final int abs__tab_selected_holo = 2130837600;
  public static final int abs__tab_selected_pressed_holo = 2130837601;
  public static final int abs__tab_unselected_pressed_holo = 2130837602;
  /**
   * Six text field pairs take twelve values, 2130837603 through 2130837614, which leaves
   * abs__toast_frame as the last value of the run.
   */
  public static final int abs__textfield_search_default_holo_dark = 2130837603;
  public static final int abs__textfield_search_default_holo_light = 2130837604;
  public static final int abs__textfield_search_right_default_holo_dark = 2130837605;
  public static final int abs__textfield_search_right_default_holo_light = 2130837606;
  public static final int abs__textfield_search_right_selected_holo_dark = 2130837607;
  public static final int abs__textfield_search_right_selected_holo_light = 2130837608;
  public static final int abs__textfield_search_selected_holo_dark = 2130837609;
  public static final int abs__textfield_search_selected_holo_light = 2130837610;
  public static final int abs__textfield_searchview_holo_dark = 2130837611;
  public static final int abs__textfield_searchview_holo_light = 2130837612;
  public static final int abs__textfield_searchview_right_holo_dark = 2130837613;
  public static final int abs__textfield_searchview_right_holo_light = 2130837614;
  /**
   * Last value of the contiguous run.
   */
  public static final int abs__toast_frame = 2130837615;
  /**
   * Continues one past the run, at 2130837616.
   */
  public static final int action_search = 2130837616;
  /**
   * Values jump here: 2130837662 - 2130837616 = 46, leaving 45 numbers between action_search and
   * drawer_shadow that no name in this class uses.
   */
  public static final int drawer_shadow = 2130837662;
  /**
   * Further gaps follow: +6 to ic_drawer, +11 to ic_launcher, +28 to shadow_left.
   */
  public static final int ic_drawer = 2130837668;
  public static final int ic_launcher = 2130837679;
  /**
   * The tail spans 2130837662 to 2130837708, 47 numbers that hold only these five names, and
   * shadow_left sits 2130837707 - 2130837616 = 91 above action_search.
   */
  public static final int shadow_left = 2130837707;
  /**
   * One above shadow_left, the only adjacent pair after action_search.
   */
  public static final int shadow_right = 2130837708;
}
