/*
 * Defines a final class whose only members are 525 public static final int constants, with no
 * methods and no mutable state. The values run from 2131296256 to 2131296780, each exactly one
 * more than the one before, and they follow the ASCII order of the names. Each is a compile-time
 * constant, so javac copies the literal into every class that reads it, and those classes keep the
 * old number until they are recompiled. No value repeats, so any mix of these names can serve as
 * case labels in one switch statement.
 */
package com.wi.countryfacts;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies an
 * implicit public no-argument one. An instance would still hold nothing, because every member is
 * static. Reading a constant never needs an instance: an expression such as ViewIds.ALT is
 * resolved to its literal at compile time.
 */
public final class ViewIds {
  /**
   * Lowest value and base of the run. The constant at zero-based position p in the listed order
   * holds 2131296256 + p. For example, TOP_START is at position 13 and holds 2131296256 + 13 =
   * 2131296269. The all-uppercase names come first because uppercase letters (65–90) sort below
   * lowercase ones (97–122) in ASCII.
   */
  public static final int ALT = 2131296256;

  /**
   * Names are ordered by character codes, not by meaning. BOTTOM_END comes before BOTTOM_START
   * because 'E' sorts before 'S', so BOTTOM_END is 2131296257, one below BOTTOM_START.
   */
  public static final int BOTTOM_END = 2131296257;

  public static final int BOTTOM_START = 2131296258;

  public static final int CTRL = 2131296259;

  public static final int FUNCTION = 2131296260;

  public static final int META = 2131296261;

  public static final int NO_DEBUG = 2131296262;

  public static final int SHIFT = 2131296263;

  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take 2131296264 to 2131296266. SHIFT at 2131296263 sorts
   * ahead of them because its third letter 'I' sorts before 'O'.
   */
  public static final int SHOW_ALL = 2131296264;

  public static final int SHOW_PATH = 2131296265;

  public static final int SHOW_PROGRESS = 2131296266;

  public static final int SYM = 2131296267;

  public static final int TOP_END = 2131296268;

  public static final int TOP_START = 2131296269;

  /**
   * First lowercase name, at 2131296270, directly after TOP_START at 2131296269. Any name starting
   * with an uppercase letter sorts before any name starting with a lowercase one.
   */
  public static final int aandeel_detail_container = 2131296270;

  public static final int accelerate = 2131296271;

  /**
   * Sorts before the custom-action names because, after the shared "accessibility_" prefix, 'a'
   * comes before 'c'. That places it at 2131296272, one below accessibility_custom_action_0.
   */
  public static final int accessibility_action_clickable_span = 2131296272;

  /**
   * Thirty-two names, suffixes 0 to 31, fill 2131296273 to 2131296304. Their order is string
   * order: _0, _1, _10 to _19, _2, _20 to _29, _3, _30, _31, _4 to _9. An index therefore cannot
   * be turned into a value by adding it to _0. For example, _0 + 2 is 2131296275, which is _10,
   * while _2 is 2131296285. Mapping a number to one of these constants needs an explicit table or
   * switch.
   */
  public static final int accessibility_custom_action_0 = 2131296273;

  public static final int accessibility_custom_action_1 = 2131296274;

  public static final int accessibility_custom_action_10 = 2131296275;

  public static final int accessibility_custom_action_11 = 2131296276;

  public static final int accessibility_custom_action_12 = 2131296277;

  public static final int accessibility_custom_action_13 = 2131296278;

  public static final int accessibility_custom_action_14 = 2131296279;

  public static final int accessibility_custom_action_15 = 2131296280;

  public static final int accessibility_custom_action_16 = 2131296281;

  public static final int accessibility_custom_action_17 = 2131296282;

  public static final int accessibility_custom_action_18 = 2131296283;

  public static final int accessibility_custom_action_19 = 2131296284;

  /**
   * Holds 2131296285, which is twelve above _0 (2131296273), because eleven names sort between
   * them: _1 and _10 through _19.
   */
  public static final int accessibility_custom_action_2 = 2131296285;

  public static final int accessibility_custom_action_20 = 2131296286;

  public static final int accessibility_custom_action_21 = 2131296287;

  public static final int accessibility_custom_action_22 = 2131296288;

  public static final int accessibility_custom_action_23 = 2131296289;

  public static final int accessibility_custom_action_24 = 2131296290;

  public static final int accessibility_custom_action_25 = 2131296291;

  public static final int accessibility_custom_action_26 = 2131296292;

  public static final int accessibility_custom_action_27 = 2131296293;

  public static final int accessibility_custom_action_28 = 2131296294;

  public static final int accessibility_custom_action_29 = 2131296295;

  /**
   * _3 follows _29 in string order and holds 2131296296. _30 and _31 come next at 2131296297 and
   * 2131296298, before _4 at 2131296299.
   */
  public static final int accessibility_custom_action_3 = 2131296296;

  public static final int accessibility_custom_action_30 = 2131296297;

  public static final int accessibility_custom_action_31 = 2131296298;

  public static final int accessibility_custom_action_4 = 2131296299;

  public static final int accessibility_custom_action_5 = 2131296300;

  public static final int accessibility_custom_action_6 = 2131296301;

  public static final int accessibility_custom_action_7 = 2131296302;

  public static final int accessibility_custom_action_8 = 2131296303;

  /**
   * Last of the custom-action group. Its value 2131296304 is 31 above _0, which matches the
   * group's 32 names, so no other name falls inside that range.
   */
  public static final int accessibility_custom_action_9 = 2131296304;

  /**
   * action0 sorts ahead of action_about because the digit '0' (48) comes before '_' (95). That
   * gives it 2131296305, the first of the action-prefixed values.
   */
  public static final int action0 = 2131296305;

  public static final int action_about = 2131296306;

  public static final int action_bar = 2131296307;

  public static final int action_bar_activity_content = 2131296308;

  public static final int action_bar_container = 2131296309;

  public static final int action_bar_root = 2131296310;

  public static final int action_bar_spinner = 2131296311;

  public static final int action_bar_subtitle = 2131296312;

  public static final int action_bar_title = 2131296313;

  public static final int action_container = 2131296314;

  public static final int action_context_bar = 2131296315;

  public static final int action_divider = 2131296316;

  public static final int action_image = 2131296317;

  public static final int action_info_photo = 2131296318;

  public static final int action_menu = 2131296319;

  public static final int action_menu_divider = 2131296320;

  public static final int action_menu_presenter = 2131296321;

  public static final int action_mode_bar = 2131296322;

  public static final int action_mode_bar_stub = 2131296323;

  public static final int action_mode_close_button = 2131296324;

  public static final int action_remove_ads = 2131296325;

  public static final int action_search = 2131296326;

  public static final int action_settings = 2131296327;

  public static final int action_show_from_space = 2131296328;

  public static final int action_show_sun_moon_capital = 2131296329;

  public static final int action_text = 2131296330;

  /**
   * "actions" follows action_text (2131296330) and holds 2131296331. Where the two names differ,
   * '_' (95) sorts before 's' (115).
   */
  public static final int actions = 2131296331;

  public static final int activity_chooser_view_content = 2131296332;

  public static final int activity_photo_pager = 2131296333;

  public static final int activity_remove_ads = 2131296334;

  public static final int activity_show_climate_data = 2131296335;

  public static final int activity_startup_screen = 2131296336;

  /**
   * Eight ad_view_ names occupy the consecutive values 2131296337 to 2131296344 in alphabetical
   * order of their suffixes. Within that run, ad_view_quiz1 + 1 equals ad_view_quiz2 (2131296341
   * and 2131296342), but only because no other name sorts between them.
   */
  public static final int ad_view_capital_city = 2131296337;

  public static final int ad_view_country = 2131296338;

  public static final int ad_view_earth = 2131296339;

  public static final int ad_view_home = 2131296340;

  public static final int ad_view_quiz1 = 2131296341;

  public static final int ad_view_quiz2 = 2131296342;

  public static final int ad_view_search = 2131296343;

  public static final int ad_view_state = 2131296344;

  /**
   * "add" (2131296345) comes after all eight ad_view_ names. Their third character '_' (95) sorts
   * before the 'd' (100) of "add".
   */
  public static final int add = 2131296345;

  public static final int adjust_height = 2131296346;

  public static final int adjust_width = 2131296347;

  public static final int ads_details = 2131296348;

  public static final int alertTitle = 2131296349;

  public static final int aligned = 2131296350;

  public static final int all = 2131296351;

  public static final int always = 2131296352;

  public static final int animateToEnd = 2131296353;

  public static final int animateToStart = 2131296354;

  /**
   * The four answer buttons hold the adjacent values 2131296355 to 2131296358, so answer_button_1
   * + 3 equals answer_button_4. Stepping through them by offset gives these four values only while
   * no other name sorts between answer_button_1 and answer_button_4.
   */
  public static final int answer_button_1 = 2131296355;

  public static final int answer_button_2 = 2131296356;

  public static final int answer_button_3 = 2131296357;

  public static final int answer_button_4 = 2131296358;

  /**
   * anthem_level_1/_2 (2131296359/60), capital_level_1/_2 (2131296383/84) and flag_level_1/_2
   * (2131296468/69) each form an adjacent pair, with _2 one above _1. The gaps between the pairs
   * differ, because each pair sits wherever its prefix sorts.
   */
  public static final int anthem_level_1 = 2131296359;

  public static final int anthem_level_2 = 2131296360;

  public static final int asConfigured = 2131296361;

  public static final int async = 2131296362;

  public static final int auto = 2131296363;

  public static final int autoComplete = 2131296364;

  public static final int autoCompleteToEnd = 2131296365;

  public static final int autoCompleteToStart = 2131296366;

  public static final int barrier = 2131296367;

  public static final int baseline = 2131296368;

  public static final int beginOnFirstDraw = 2131296369;

  public static final int beginning = 2131296370;

  public static final int blocking = 2131296371;

  public static final int bottom = 2131296372;

  public static final int bounce = 2131296373;

  public static final int browser_actions_header_text = 2131296374;

  public static final int browser_actions_menu_item_icon = 2131296375;

  public static final int browser_actions_menu_item_text = 2131296376;

  public static final int browser_actions_menu_items = 2131296377;

  public static final int browser_actions_menu_view = 2131296378;

  /**
   * buttonPanel (2131296379) comes before button_rempve_ads (2131296380). After the shared
   * "button", 'P' (80) sorts before '_' (95). In general, a camelCase name sorts ahead of an
   * underscore name with the same prefix.
   */
  public static final int buttonPanel = 2131296379;

  public static final int button_rempve_ads = 2131296380;

  public static final int cancel_action = 2131296381;

  public static final int cancel_button = 2131296382;

  public static final int capital_level_1 = 2131296383;

  public static final int capital_level_2 = 2131296384;

  /**
   * Five checkbox constants, cb_africa to cb_oceania, hold 2131296385 to 2131296389 in
   * alphabetical order, so cb_africa + 4 equals cb_oceania. Each holds a distinct value, so one
   * switch can tell all five apart.
   */
  public static final int cb_africa = 2131296385;

  public static final int cb_america = 2131296386;

  public static final int cb_asia = 2131296387;

  public static final int cb_europe = 2131296388;

  public static final int cb_oceania = 2131296389;

  public static final int center = 2131296390;

  public static final int center_horizontal = 2131296391;

  public static final int center_vertical = 2131296392;

  public static final int chain = 2131296393;

  public static final int chains = 2131296394;

  public static final int chart_climate_data = 2131296395;

  public static final int chart_sun_moon = 2131296396;

  public static final int checkbox = 2131296397;

  public static final int checked = 2131296398;

  public static final int chip = 2131296399;

  /**
   * chip is 2131296399, and chip1 to chip3 follow at 2131296400 to 2131296402. chip_group comes
   * after them at 2131296403 because digits sort before '_'. chip1 + 2 equals chip3.
   */
  public static final int chip1 = 2131296400;

  public static final int chip2 = 2131296401;

  public static final int chip3 = 2131296402;

  public static final int chip_group = 2131296403;

  public static final int chronometer = 2131296404;

  public static final int clear_text = 2131296405;

  public static final int clip_horizontal = 2131296406;

  public static final int clip_vertical = 2131296407;

  public static final int collapseActionView = 2131296408;

  public static final int confirm_button = 2131296409;

  public static final int container = 2131296410;

  public static final int content = 2131296411;

  public static final int contentPanel = 2131296412;

  public static final int content_main = 2131296413;

  public static final int content_with_border = 2131296414;

  public static final int coordinator = 2131296415;

  public static final int cos = 2131296416;

  public static final int country_button_national_anthem = 2131296417;

  public static final int custom = 2131296418;

  public static final int customPanel = 2131296419;

  public static final int cut = 2131296420;

  /**
   * cv (2131296421) and cv_layout (2131296422) are separate values one apart. The shorter name
   * sorts first because it is a prefix of the longer one.
   */
  public static final int cv = 2131296421;

  public static final int cv_layout = 2131296422;

  public static final int dark = 2131296423;

  public static final int date_picker_actions = 2131296424;

  public static final int decelerate = 2131296425;

  public static final int decelerateAndComplete = 2131296426;

  public static final int decor_content_parent = 2131296427;

  public static final int default_activity_button = 2131296428;

  public static final int deltaRelative = 2131296429;

  public static final int design_bottom_sheet = 2131296430;

  public static final int design_menu_item_action_area = 2131296431;

  public static final int design_menu_item_action_area_stub = 2131296432;

  public static final int design_menu_item_text = 2131296433;

  public static final int design_navigation_view = 2131296434;

  public static final int dialog_button = 2131296435;

  public static final int dimensions = 2131296436;

  public static final int direct = 2131296437;

  public static final int disableHome = 2131296438;

  public static final int disablePostScroll = 2131296439;

  public static final int disableScroll = 2131296440;

  public static final int dragDown = 2131296441;

  public static final int dragEnd = 2131296442;

  public static final int dragLeft = 2131296443;

  public static final int dragRight = 2131296444;

  public static final int dragStart = 2131296445;

  public static final int dragUp = 2131296446;

  public static final int drawer_layout = 2131296447;

  public static final int dropdown_menu = 2131296448;

  public static final int easeIn = 2131296449;

  public static final int easeInOut = 2131296450;

  public static final int easeOut = 2131296451;

  public static final int edit_query = 2131296452;

  public static final int empty = 2131296453;

  public static final int end = 2131296454;

  public static final int end_padder = 2131296455;

  public static final int enterAlways = 2131296456;

  public static final int enterAlwaysCollapsed = 2131296457;

  public static final int exitUntilCollapsed = 2131296458;

  public static final int expand_activities_button = 2131296459;

  public static final int expanded_menu = 2131296460;

  public static final int fade = 2131296461;

  public static final int fill = 2131296462;

  public static final int fill_horizontal = 2131296463;

  public static final int fill_vertical = 2131296464;

  public static final int filled = 2131296465;

  public static final int fitToContents = 2131296466;

  public static final int fixed = 2131296467;

  public static final int flag_level_1 = 2131296468;

  public static final int flag_level_2 = 2131296469;

  public static final int flip = 2131296470;

  public static final int floating = 2131296471;

  public static final int forever = 2131296472;

  public static final int frameLayout = 2131296473;

  public static final int ghost_view = 2131296474;

  public static final int ghost_view_holder = 2131296475;

  public static final int gone = 2131296476;

  public static final int graph = 2131296477;

  public static final int graph_wrap = 2131296478;

  public static final int group_divider = 2131296479;

  public static final int groups = 2131296480;

  public static final int halt = 2131296481;

  public static final int hideable = 2131296482;

  public static final int home = 2131296483;

  public static final int homeAsUp = 2131296484;

  public static final int honorRequest = 2131296485;

  public static final int hybrid = 2131296486;

  public static final int icon = 2131296487;

  public static final int icon_group = 2131296488;

  public static final int icon_only = 2131296489;

  public static final int ifRoom = 2131296490;

  public static final int ignore = 2131296491;

  public static final int ignoreRequest = 2131296492;

  public static final int image = 2131296493;

  public static final int imageButton = 2131296494;

  /**
   * imageView (2131296495), imageView2 (2131296496) and imageViewQuestion (2131296497) sort in
   * this order. The prefix alone comes first, then '2' (50) comes before 'Q' (81).
   */
  public static final int imageView = 2131296495;

  public static final int imageView2 = 2131296496;

  public static final int imageViewQuestion = 2131296497;

  public static final int info = 2131296498;

  public static final int infoRowContainer = 2131296499;

  public static final int invisible = 2131296500;

  public static final int italic = 2131296501;

  public static final int item_detail_container = 2131296502;

  public static final int item_list = 2131296503;

  public static final int item_touch_helper_previous_elevation = 2131296504;

  public static final int iv_button = 2131296505;

  public static final int iv_countryflag = 2131296506;

  public static final int iv_earth = 2131296507;

  /**
   * The three iv_oefenen_ names hold 2131296508 to 2131296510, so iv_oefenen_1 + 2 equals
   * iv_oefenen_3.
   */
  public static final int iv_oefenen_1 = 2131296508;

  public static final int iv_oefenen_2 = 2131296509;

  public static final int iv_oefenen_3 = 2131296510;

  public static final int iv_photo = 2131296511;

  public static final int jumpToEnd = 2131296512;

  public static final int jumpToStart = 2131296513;

  public static final int labeled = 2131296514;

  public static final int largeLabel = 2131296515;

  public static final int layout = 2131296516;

  public static final int layoutRootOefenen = 2131296517;

  public static final int layout_cia_topics = 2131296518;

  public static final int layout_eathquake_row = 2131296519;

  public static final int layout_google_map = 2131296520;

  public static final int layout_image = 2131296521;

  public static final int layout_photo_list = 2131296522;

  public static final int layout_quickfacts = 2131296523;

  public static final int left = 2131296524;

  public static final int light = 2131296525;

  /**
   * No line2 exists. line3 is therefore line1 + 1 (2131296526 and 2131296527), not line1 + 2, and
   * linear follows at 2131296528. A numeric suffix in a name is not an offset from anything.
   */
  public static final int line1 = 2131296526;

  public static final int line3 = 2131296527;

  public static final int linear = 2131296528;

  public static final int listMode = 2131296529;

  public static final int list_item = 2131296530;

  public static final int listview = 2131296531;

  public static final int loading = 2131296532;

  public static final int lv_uitslagen = 2131296533;

  public static final int main_button_game = 2131296534;

  public static final int main_button_overview = 2131296535;

  public static final int main_button_us_states = 2131296536;

  public static final int map = 2131296537;

  public static final int masked = 2131296538;

  public static final int media_actions = 2131296539;

  public static final int message = 2131296540;

  public static final int middle = 2131296541;

  public static final int mini = 2131296542;

  public static final int month_grid = 2131296543;

  public static final int month_navigation_bar = 2131296544;

  public static final int month_navigation_fragment_toggle = 2131296545;

  public static final int month_navigation_next = 2131296546;

  public static final int month_navigation_previous = 2131296547;

  public static final int month_title = 2131296548;

  public static final int motion_base = 2131296549;

  /**
   * The 21 mtrl_ names fill 2131296550 to 2131296570 without a break, sorted by the text after the
   * prefix.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131296550;

  public static final int mtrl_calendar_days_of_week = 2131296551;

  public static final int mtrl_calendar_frame = 2131296552;

  public static final int mtrl_calendar_main_pane = 2131296553;

  public static final int mtrl_calendar_months = 2131296554;

  public static final int mtrl_calendar_selection_frame = 2131296555;

  public static final int mtrl_calendar_text_input_frame = 2131296556;

  public static final int mtrl_calendar_year_selector_frame = 2131296557;

  public static final int mtrl_card_checked_layer_id = 2131296558;

  public static final int mtrl_child_content_container = 2131296559;

  public static final int mtrl_internal_children_alpha_tag = 2131296560;

  public static final int mtrl_motion_snapshot_view = 2131296561;

  public static final int mtrl_picker_fullscreen = 2131296562;

  public static final int mtrl_picker_header = 2131296563;

  public static final int mtrl_picker_header_selection_text = 2131296564;

  public static final int mtrl_picker_header_title_and_selection = 2131296565;

  public static final int mtrl_picker_header_toggle = 2131296566;

  public static final int mtrl_picker_text_input_date = 2131296567;

  public static final int mtrl_picker_text_input_range_end = 2131296568;

  public static final int mtrl_picker_text_input_range_start = 2131296569;

  public static final int mtrl_picker_title_text = 2131296570;

  public static final int multiply = 2131296571;

  /**
   * The 18 nav_ names, nav_communications through nav_view, fill 2131296572 to 2131296589.
   * navigation_header_container follows at 2131296590 because '_' sorts before 'i'. Code that maps
   * these to screens by equality is unaffected by their order, but any offset taken from
   * nav_communications is tied to it.
   */
  public static final int nav_communications = 2131296572;

  public static final int nav_earthquakes = 2131296573;

  public static final int nav_economy = 2131296574;

  public static final int nav_energy = 2131296575;

  public static final int nav_game_results = 2131296576;

  public static final int nav_geography = 2131296577;

  public static final int nav_government = 2131296578;

  public static final int nav_introduction = 2131296579;

  public static final int nav_map_of_country = 2131296580;

  public static final int nav_map_of_state = 2131296581;

  public static final int nav_military_and_security = 2131296582;

  public static final int nav_people_and_society = 2131296583;

  public static final int nav_photos = 2131296584;

  public static final int nav_quickfacts = 2131296585;

  public static final int nav_terrorism = 2131296586;

  public static final int nav_transactional_issues = 2131296587;

  public static final int nav_transportation = 2131296588;

  public static final int nav_view = 2131296589;

  public static final int navigation_header_container = 2131296590;

  public static final int never = 2131296591;

  public static final int noScroll = 2131296592;

  public static final int none = 2131296593;

  public static final int normal = 2131296594;

  public static final int notification_background = 2131296595;

  public static final int notification_main_column = 2131296596;

  public static final int notification_main_column_container = 2131296597;

  public static final int off = 2131296598;

  public static final int on = 2131296599;

  public static final int outline = 2131296600;

  public static final int packed = 2131296601;

  public static final int pager = 2131296602;

  public static final int parallax = 2131296603;

  public static final int parent = 2131296604;

  public static final int parentPanel = 2131296605;

  public static final int parentRelative = 2131296606;

  public static final int parent_matrix = 2131296607;

  public static final int password_toggle = 2131296608;

  public static final int path = 2131296609;

  public static final int pathRelative = 2131296610;

  public static final int peekHeight = 2131296611;

  public static final int percent = 2131296612;

  public static final int photo_list = 2131296613;

  public static final int pin = 2131296614;

  public static final int position = 2131296615;

  public static final int postLayout = 2131296616;

  public static final int progressBar = 2131296617;

  public static final int progress_circular = 2131296618;

  public static final int progress_horizontal = 2131296619;

  public static final int radio = 2131296620;

  public static final int rankingListView = 2131296621;

  public static final int ratio = 2131296622;

  public static final int rectangles = 2131296623;

  public static final int reverseSawtooth = 2131296624;

  public static final int right = 2131296625;

  public static final int right_icon = 2131296626;

  public static final int right_side = 2131296627;

  public static final int rounded = 2131296628;

  /**
   * row1 to row3 are 2131296629 to 2131296631. row_index_key follows at 2131296632 because digits
   * sort before '_'.
   */
  public static final int row1 = 2131296629;

  public static final int row2 = 2131296630;

  public static final int row3 = 2131296631;

  public static final int row_index_key = 2131296632;

  public static final int sample_main_layout = 2131296633;

  public static final int satellite = 2131296634;

  public static final int save_non_transition_alpha = 2131296635;

  public static final int save_overlay_view = 2131296636;

  public static final int sawtooth = 2131296637;

  public static final int scale = 2131296638;

  public static final int screen = 2131296639;

  public static final int scroll = 2131296640;

  public static final int scrollIndicatorDown = 2131296641;

  public static final int scrollIndicatorUp = 2131296642;

  public static final int scrollView = 2131296643;

  public static final int scrollable = 2131296644;

  public static final int search_badge = 2131296645;

  public static final int search_bar = 2131296646;

  public static final int search_button = 2131296647;

  public static final int search_close_btn = 2131296648;

  public static final int search_edit_frame = 2131296649;

  public static final int search_go_btn = 2131296650;

  public static final int search_mag_icon = 2131296651;

  public static final int search_plate = 2131296652;

  public static final int search_src_text = 2131296653;

  public static final int search_voice_btn = 2131296654;

  public static final int sectionTextView = 2131296655;

  public static final int select_dialog_listview = 2131296656;

  public static final int selected = 2131296657;

  public static final int shortcut = 2131296658;

  public static final int showCustom = 2131296659;

  public static final int showHome = 2131296660;

  public static final int showTitle = 2131296661;

  /**
   * sin (2131296662) and cos (2131296416) are far apart despite related names. Placement depends
   * only on spelling, so the two hold no fixed relation to each other.
   */
  public static final int sin = 2131296662;

  public static final int skipCollapsed = 2131296663;

  public static final int slide = 2131296664;

  public static final int smallLabel = 2131296665;

  public static final int snackbar_action = 2131296666;

  public static final int snackbar_text = 2131296667;

  public static final int snap = 2131296668;

  public static final int snapMargins = 2131296669;

  public static final int spacer = 2131296670;

  public static final int spinner = 2131296671;

  public static final int spline = 2131296672;

  public static final int split_action_bar = 2131296673;

  public static final int spread = 2131296674;

  public static final int spread_inside = 2131296675;

  public static final int square = 2131296676;

  public static final int src_atop = 2131296677;

  public static final int src_in = 2131296678;

  public static final int src_over = 2131296679;

  public static final int standard = 2131296680;

  public static final int start = 2131296681;

  public static final int startHorizontal = 2131296682;

  public static final int startVertical = 2131296683;

  public static final int staticLayout = 2131296684;

  public static final int staticPostLayout = 2131296685;

  public static final int status_bar_latest_event_content = 2131296686;

  public static final int stop = 2131296687;

  public static final int stretch = 2131296688;

  public static final int submenuarrow = 2131296689;

  public static final int submit_area = 2131296690;

  public static final int tabMode = 2131296691;

  /**
   * Eight tag_ names hold 2131296692 to 2131296699, running from tag_accessibility_actions to
   * tag_unhandled_key_listeners.
   */
  public static final int tag_accessibility_actions = 2131296692;

  public static final int tag_accessibility_clickable_spans = 2131296693;

  public static final int tag_accessibility_heading = 2131296694;

  public static final int tag_accessibility_pane_title = 2131296695;

  public static final int tag_screen_reader_focusable = 2131296696;

  public static final int tag_transition_group = 2131296697;

  public static final int tag_unhandled_key_event_manager = 2131296698;

  public static final int tag_unhandled_key_listeners = 2131296699;

  public static final int terrain = 2131296700;

  public static final int test_checkbox_android_button_tint = 2131296701;

  public static final int test_checkbox_app_button_tint = 2131296702;

  public static final int test_radiobutton_android_button_tint = 2131296703;

  public static final int test_radiobutton_app_button_tint = 2131296704;

  /**
   * The text names run text 2131296705, text2 2131296706, textEnd 2131296707, up to textView2 at
   * 2131296712. Next come text_input_end_icon and text_input_start_icon (2131296713/14), then the
   * textinput_ names from 2131296715. '_' (95) sorts before 'i' (105), so text_input_ comes before
   * textinput_.
   */
  public static final int text = 2131296705;

  public static final int text2 = 2131296706;

  public static final int textEnd = 2131296707;

  public static final int textSpacerNoButtons = 2131296708;

  public static final int textSpacerNoTitle = 2131296709;

  public static final int textStart = 2131296710;

  public static final int textView = 2131296711;

  public static final int textView2 = 2131296712;

  public static final int text_input_end_icon = 2131296713;

  public static final int text_input_start_icon = 2131296714;

  public static final int textinput_counter = 2131296715;

  public static final int textinput_error = 2131296716;

  public static final int textinput_helper_text = 2131296717;

  public static final int textinput_placeholder = 2131296718;

  public static final int textinput_prefix_text = 2131296719;

  public static final int textinput_suffix_text = 2131296720;

  public static final int time = 2131296721;

  public static final int title = 2131296722;

  public static final int titleDividerNoCustom = 2131296723;

  public static final int title_template = 2131296724;

  public static final int toggle = 2131296725;

  public static final int toolbar = 2131296726;

  public static final int top = 2131296727;

  public static final int topPanel = 2131296728;

  public static final int touch_outside = 2131296729;

  public static final int transitionToEnd = 2131296730;

  public static final int transitionToStart = 2131296731;

  public static final int transition_current_scene = 2131296732;

  public static final int transition_layout_save = 2131296733;

  public static final int transition_position = 2131296734;

  public static final int transition_scene_layoutid_cache = 2131296735;

  public static final int transition_transform = 2131296736;

  public static final int triangle = 2131296737;

  /**
   * The eight camelCase tv names hold 2131296738 to 2131296745. The twenty tv_ names follow from
   * tv_country at 2131296746 to tv_version at 2131296765. Uppercase letters sort before '_', so
   * every tvX name comes before every tv_ name.
   */
  public static final int tvCapitalCity = 2131296738;

  public static final int tvCapitalName = 2131296739;

  public static final int tvCiaDetailInfo = 2131296740;

  public static final int tvCiaHeading = 2131296741;

  public static final int tvCountdown = 2131296742;

  public static final int tvLocaleTime = 2131296743;

  public static final int tvRanking = 2131296744;

  public static final int tvTitle = 2131296745;

  public static final int tv_country = 2131296746;

  public static final int tv_country_details = 2131296747;

  public static final int tv_country_ranking = 2131296748;

  public static final int tv_country_sort_info = 2131296749;

  public static final int tv_countryname = 2131296750;

  public static final int tv_datum = 2131296751;

  public static final int tv_depth = 2131296752;

  public static final int tv_dummy = 2131296753;

  /**
   * tv_empty (2131296754), tv_photoempty (2131296760) and "empty" (2131296453) are three distinct
   * values. A check against one of them does not match the others.
   */
  public static final int tv_empty = 2131296754;

  public static final int tv_fout_uitslag = 2131296755;

  public static final int tv_goed_uitslag = 2131296756;

  public static final int tv_info = 2131296757;

  public static final int tv_magnitude = 2131296758;

  public static final int tv_photo_description = 2131296759;

  public static final int tv_photoempty = 2131296760;

  public static final int tv_place = 2131296761;

  public static final int tv_question = 2131296762;

  public static final int tv_ranking_position = 2131296763;

  public static final int tv_ranking_value = 2131296764;

  public static final int tv_time = 2131296765;

  public static final int tv_version = 2131296766;

  public static final int unchecked = 2131296767;

  public static final int uniform = 2131296768;

  public static final int unlabeled = 2131296769;

  public static final int up = 2131296770;

  public static final int useLogo = 2131296771;

  public static final int view_offset_helper = 2131296772;

  public static final int visible = 2131296773;

  public static final int wide = 2131296774;

  public static final int withText = 2131296775;

  public static final int withinBounds = 2131296776;

  public static final int wrap = 2131296777;

  public static final int wrap_content = 2131296778;

  public static final int wv_quickfacts = 2131296779;

  /**
   * Highest value and end of the run. 2131296780 − 2131296256 = 524, the zero-based position of
   * the 525th name. All 525 values lie above 0 and below Integer.MAX_VALUE (2147483647), so none
   * equals 0 or −1.
   */
  public static final int zero_corner_chip = 2131296780;
}
