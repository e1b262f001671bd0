/*
 * Holds string identifiers as compile-time int constants that Java inlines into readers. Fields
 * are in name order, but values are not: the abs__searchview_description_ group runs from
 * 2131492872 to 2131492876 in the order search, query, clear, submit, voice.
 */
package com.mapsaurus.resources;

public final class Strings {
  public static final int abs__action_bar_home_description = 2131492864;
  public static final int abs__action_bar_up_description = 2131492865;
  public static final int abs__action_menu_overflow_description = 2131492866;
  public static final int abs__action_mode_done = 2131492867;
  public static final int abs__activity_chooser_view_see_all = 2131492868;
  public static final int abs__activitychooserview_choose_application = 2131492869;
  public static final int abs__searchview_description_clear = 2131492874;
  public static final int abs__searchview_description_query = 2131492873;
  public static final int abs__searchview_description_search = 2131492872;
  public static final int abs__searchview_description_submit = 2131492875;
  public static final int abs__searchview_description_voice = 2131492876;
  public static final int abs__shareactionprovider_share_with = 2131492870;
  public static final int abs__shareactionprovider_share_with_application = 2131492871;
  public static final int app_name = 2131492877;
  /**
   * drawer_close (2131492881) holds a higher value than drawer_open (2131492880), even though it
   * is listed first.
   */
  public static final int drawer_close = 2131492881;
  public static final int drawer_open = 2131492880;
  public static final int hello_world = 2131492879;
  /**
   * Has the same name as Ids.menu_settings (2131427479) but is a separate identifier of another
   * kind.
   */
  public static final int menu_settings = 2131492878;
}
