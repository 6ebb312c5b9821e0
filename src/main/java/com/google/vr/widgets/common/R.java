package com.google.vr.widgets.common;

public final class R {
  public static final class drawable {
    public static final int quantum_ic_cardboard_white_24 = 2131232235;
    public static final int quantum_ic_close_white_24 = 2131232239;
    public static final int quantum_ic_fullscreen_white_24 = 2131232246;
    public static final int quantum_ic_info_white_24 = 2131232247;

    private drawable() {}
  }

  public static final class layout {
    public static final int ui_view_embed = 2131559460;

    private layout() {}
  }

  public static final class id {
    public static final int control_layout = 2131363096;
    public static final int fullscreen_back_button = 2131363523;
    public static final int fullscreen_button = 2131363524;
    public static final int info_button = 2131363880;
    public static final int vr_mode_button = 2131365959;
    public static final int vrwidget_inner_view = 2131365960;

    private id() {}
  }

  public static final class dimen {
    public static final int button_padding = 2131165290;

    private dimen() {}
  }

  public static final class style {
    public static final int ControlButton = 2131951833;

    private style() {}
  }

private R() {}
}
