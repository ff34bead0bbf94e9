package com.dordemex;

public final class R {
  private R() {
  }

  public static final class string {

    public static int app_name=0x7f0d0001;

    public static int email_hint=0x7f0d0033;

    public static int error_occurred=0x7f0d0034;

    public static int listening=0x7f0d0038;

    public static int login_title=0x7f0d0039;

    public static int microphone_permission_required=0x7f0d003b;

    public static int no_boards=0x7f0d003d;

    public static int password_hint=0x7f0d0041;

    public static int processing=0x7f0d0042;

    public static int sign_in=0x7f0d0047;

    public static int task_added=0x7f0d004d;

    public static int voice_button_description=0x7f0d005d;

    private string() {
    }
  }

  public static final class color {

    public static int neon_cyan=0x7f050005;

    public static int neon_magenta=0x7f050006;

    public static int neon_yellow=0x7f050007;

    public static int background_dark=0x7f050002;

    public static int surface_dark=0x7f05000d;

    public static int priority_green=0x7f05000a;

    public static int priority_yellow=0x7f05000c;

    public static int priority_red=0x7f05000b;

    private color() {
    }
  }

  public static final class drawable {

    public static int ic_launcher_foreground=0x7f070007;

    public static int ic_ntg_brand=0x7f070008;

    private drawable() {
    }
  }

  public static final class font {

    public static int geist_mono_regular=0x7f080000;

    private font() {
    }
  }

  public static final class mipmap {

    public static int ic_launcher=0x7f0c0000;

    public static int ic_launcher_round=0x7f0c0001;

    private mipmap() {
    }
  }

  public static final class style {

    public static int Theme_DordeMex=0x7f0e0008;

    private style() {
    }
  }

  public static final class xml {

    public static int backup_rules=0x7f100000;

    public static int data_extraction_rules=0x7f100001;

    private xml() {
    }
  }
}
