package com.google.android.libraries.mediaframework;

public final class R {
  public static final class color {
    public static final int transparent_black_hex_8 = 2131100082;

    private color() {}
  }

  public static final class drawable {
    public static final int gmf_icon = 2131231252;
    public static final int ic_action_full_screen = 2131231300;
    public static final int ic_action_overflow = 2131231301;
    public static final int ic_action_pause = 2131231302;
    public static final int ic_action_pause_large = 2131231303;
    public static final int ic_action_play = 2131231304;
    public static final int ic_action_play_large = 2131231305;
    public static final int ic_action_return_from_full_screen = 2131231306;
    public static final int ic_launcher = 2131231364;

    private drawable() {}
  }

  public static final class id {
    public static final int actions_container = 2131361988;
    public static final int bottom_chrome = 2131362168;
    public static final int fullscreen = 2131363522;
    public static final int logo_image = 2131364442;
    public static final int mediacontroller_progress = 2131364533;
    public static final int middle_section = 2131364554;
    public static final int pause = 2131364799;
    public static final int subtitles = 2131365602;
    public static final int surface_view = 2131365609;
    public static final int time_current = 2131365725;
    public static final int time_duration = 2131365726;
    public static final int top_chrome = 2131365788;
    public static final int video_title = 2131365944;

    private id() {}
  }

  public static final class layout {
    public static final int playback_control_layer = 2131559229;
    public static final int subtitle_layer = 2131559370;
    public static final int video_surface_layer = 2131559472;

    private layout() {}
  }

  public static final class string {
    public static final int fullscreen_button = 2131887084;
    public static final int logo_image = 2131887197;

    public static final int overflow = 2131887324;

    public static final int pause = 2131887332;
    public static final int seekbar = 2131887435;

    public static final int select_an_action = 2131887437;

    public static final int time_current = 2131887553;
    public static final int time_duration = 2131887554;

    private string() {}
  }

  public static final class style {
    public static final int DemoButton = 2131951841;
    public static final int PlayerTheme = 2131951973;
    public static final int RootTheme = 2131951976;

    private style() {}
  }

private R() {}
}
