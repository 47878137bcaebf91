package com.android.databinding.library;

public final class R {
    private R() {}

    public static final class attr {
        public static final int font = 0x7f0400ec;
        public static final int fontProviderAuthority = 0x7f0400ee;
        public static final int fontProviderCerts = 0x7f0400ef;
        public static final int fontProviderFetchStrategy = 0x7f0400f0;
        public static final int fontProviderFetchTimeout = 0x7f0400f1;
        public static final int fontProviderPackage = 0x7f0400f2;
        public static final int fontProviderQuery = 0x7f0400f3;
        public static final int fontStyle = 0x7f0400f4;
        public static final int fontWeight = 0x7f0400f6;

        private attr() {}
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f050000;

        private bool() {}
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f060107;
        public static final int notification_icon_bg_color = 0x7f060108;
        public static final int ripple_material_light = 0x7f060128;
        public static final int secondary_text_default_material_light = 0x7f06012b;

        private color() {}
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f070055;
        public static final int compat_button_inset_vertical_material = 0x7f070056;
        public static final int compat_button_padding_horizontal_material = 0x7f070057;
        public static final int compat_button_padding_vertical_material = 0x7f070058;
        public static final int compat_control_corner_material = 0x7f070059;
        public static final int notification_action_icon_size = 0x7f070151;
        public static final int notification_action_text_size = 0x7f070152;
        public static final int notification_big_circle_margin = 0x7f070153;
        public static final int notification_content_margin_start = 0x7f070154;
        public static final int notification_large_icon_height = 0x7f070155;
        public static final int notification_large_icon_width = 0x7f070156;
        public static final int notification_main_column_padding_top = 0x7f070157;
        public static final int notification_media_narrow_margin = 0x7f070158;
        public static final int notification_right_icon_size = 0x7f070159;
        public static final int notification_right_side_padding_top = 0x7f07015a;
        public static final int notification_small_icon_background_padding = 0x7f07015b;
        public static final int notification_small_icon_size_as_large = 0x7f07015c;
        public static final int notification_subtext_size = 0x7f07015d;
        public static final int notification_top_pad = 0x7f07015e;
        public static final int notification_top_pad_large_text = 0x7f07015f;

        private dimen() {}
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f0801d0;
        public static final int notification_bg = 0x7f0801d1;
        public static final int notification_bg_low = 0x7f0801d2;
        public static final int notification_bg_low_normal = 0x7f0801d3;
        public static final int notification_bg_low_pressed = 0x7f0801d4;
        public static final int notification_bg_normal = 0x7f0801d5;
        public static final int notification_bg_normal_pressed = 0x7f0801d6;
        public static final int notification_icon_background = 0x7f0801d7;
        public static final int notification_template_icon_bg = 0x7f0801d8;
        public static final int notification_template_icon_low_bg = 0x7f0801d9;
        public static final int notification_tile_bg = 0x7f0801da;
        public static final int notify_panel_notification_icon_bg = 0x7f0801db;

        private drawable() {}
    }

    public static final class id {
        public static final int action_container = 0x7f0a0012;
        public static final int action_divider = 0x7f0a0014;
        public static final int action_image = 0x7f0a0016;
        public static final int action_text = 0x7f0a001d;
        public static final int actions = 0x7f0a001f;
        public static final int async = 0x7f0a003d;
        public static final int blocking = 0x7f0a0055;
        public static final int chronometer = 0x7f0a0081;
        public static final int dataBinding = 0x7f0a00ae;
        public static final int forever = 0x7f0a0124;
        public static final int icon = 0x7f0a0193;
        public static final int icon_group = 0x7f0a0197;
        public static final int info = 0x7f0a01b6;
        public static final int italic = 0x7f0a0258;
        public static final int line1 = 0x7f0a0271;
        public static final int line3 = 0x7f0a0272;
        public static final int normal = 0x7f0a02c2;
        public static final int notification_background = 0x7f0a02c3;
        public static final int notification_main_column = 0x7f0a02c5;
        public static final int notification_main_column_container = 0x7f0a02c6;
        public static final int right_icon = 0x7f0a0314;
        public static final int right_side = 0x7f0a0315;
        public static final int text = 0x7f0a039c;
        public static final int text2 = 0x7f0a039d;
        public static final int time = 0x7f0a03c0;
        public static final int title = 0x7f0a03c3;

        private id() {}
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 0x7f0b0010;

        private integer() {}
    }

    public static final class layout {
        public static final int notification_action = 0x7f0d00d8;
        public static final int notification_action_tombstone = 0x7f0d00d9;
        public static final int notification_template_custom_big = 0x7f0d00e0;
        public static final int notification_template_icon_group = 0x7f0d00e1;
        public static final int notification_template_part_chronometer = 0x7f0d00e5;
        public static final int notification_template_part_time = 0x7f0d00e6;

        private layout() {}
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 0x7f120284;

        private string() {}
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f130182;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f130183;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f130185;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f130188;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f13018a;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f130240;
        public static final int Widget_Compat_NotificationActionText = 0x7f130241;

        private style() {}
    }

    public static final class styleable {
        public static final int[] FontFamily = {
            0x7f0400ee, 0x7f0400ef, 0x7f0400f0, 0x7f0400f1,
            0x7f0400f2, 0x7f0400f3
        };
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
            0x01010570, 0x7f0400ec, 0x7f0400f4, 0x7f0400f5,
            0x7f0400f6, 0x7f0402c1
        };
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {}
    }
}
