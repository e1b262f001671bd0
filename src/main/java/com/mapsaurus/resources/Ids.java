/*
 * Maps view and option names to integer identifiers, each a public static final int that Java
 * inlines into every reader at compile time, so edits here need those readers rebuilt. The class
 * has no methods or state, and callers only read the values by name. Fields are sorted by name,
 * not by value: abs__home holds the smallest value, 2131427328, yet sits midway down the list.
 */
package com.mapsaurus.resources;

public final class Ids {
  public static final int abs__action_bar = 2131427381;
  public static final int abs__action_bar_container = 2131427380;
  public static final int abs__action_bar_subtitle = 2131427366;
  public static final int abs__action_bar_title = 2131427365;
  public static final int abs__action_context_bar = 2131427382;
  public static final int abs__action_menu_divider = 2131427330;
  public static final int abs__action_menu_presenter = 2131427331;
  public static final int abs__action_mode_bar = 2131427386;
  public static final int abs__action_mode_bar_stub = 2131427385;
  public static final int abs__action_mode_close_button = 2131427369;
  public static final int abs__activity_chooser_view_content = 2131427370;
  public static final int abs__checkbox = 2131427377;
  public static final int abs__content = 2131427383;
  public static final int abs__default_activity_button = 2131427373;
  public static final int abs__expand_activities_button = 2131427371;
  public static final int abs__home = 2131427328;
  public static final int abs__icon = 2131427375;
  public static final int abs__image = 2131427372;
  public static final int abs__imageButton = 2131427367;
  public static final int abs__list_item = 2131427374;
  public static final int abs__progress_circular = 2131427332;
  public static final int abs__progress_horizontal = 2131427333;
  public static final int abs__radio = 2131427378;
  public static final int abs__search_badge = 2131427389;
  public static final int abs__search_bar = 2131427388;
  public static final int abs__search_button = 2131427390;
  public static final int abs__search_close_btn = 2131427395;
  public static final int abs__search_edit_frame = 2131427391;
  public static final int abs__search_go_btn = 2131427397;
  public static final int abs__search_mag_icon = 2131427392;
  public static final int abs__search_plate = 2131427393;
  public static final int abs__search_src_text = 2131427394;
  public static final int abs__search_voice_btn = 2131427398;
  public static final int abs__shortcut = 2131427379;
  public static final int abs__split_action_bar = 2131427384;
  public static final int abs__submit_area = 2131427396;
  public static final int abs__textButton = 2131427368;
  public static final int abs__title = 2131427376;
  public static final int abs__up = 2131427329;
  public static final int content_frame = 2131427446;
  /**
   * Unprefixed names such as disableHome take values from the same numeric block as the abs__
   * fields; 2131427338 lies between abs__progress_horizontal at 2131427333 and abs__title at
   * 2131427376.
   */
  public static final int disableHome = 2131427338;
  public static final int drawer_layout = 2131427399;
  public static final int edit_query = 2131427387;
  public static final int homeAsUp = 2131427339;
  public static final int listMode = 2131427335;
  /**
   * Has the same name as Layouts.menu_frame but a different value (2131427444 here, 2130903073
   * there), so callers must qualify it with the right class, or they pass the wrong kind of
   * identifier.
   */
  public static final int menu_frame = 2131427444;
  /**
   * Also shares its name with Strings.menu_settings, which holds 2131492878, so the two are not
   * interchangeable.
   */
  public static final int menu_settings = 2131427479;
  public static final int normal = 2131427336;
  public static final int panes = 2131427445;
  public static final int showCustom = 2131427340;
  public static final int showHome = 2131427341;
  public static final int showTitle = 2131427342;
  public static final int tabMode = 2131427337;
  public static final int useLogo = 2131427343;
  public static final int wrap_content = 2131427334;
}
