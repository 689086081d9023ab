package com.tang.common;

public final class R {
    private R() {}

    public static final class layout {
        private layout() {}
        public static int activity_permission = 2131492922;
        public static int item_permission_info = 2131493019;
        public static int layout_loading_small = 2131493029;
        public static int dialog_loading = 2131492978;
        public static int dialog_confirm = 2131492970;
        public static int dialog_menu = 2131492980;
        public static int item_dialog_menu = 2131493010;
        public static int activity_fragment = 2131492913;
        public static int pick_view = 2131493103;
        public static int page_loading = 2131493102;
        public static int page_empty = 2131493100;
        public static int page_error = 2131493101;
    }

    public static final class id {
        private id() {}
        public static int tv_title = 2131297214;
        public static int tv_desc = 2131297102;
        public static int rv_list = 2131296929;
        public static int imageView = 2131296601;
        public static int btn_cancel = 2131296372;
        public static int btn_confirm = 2131296373;
        public static int view_bg = 2131297251;
        public static int tv_content = 2131297090;
        public static int listView = 2131296721;
        public static int view_tag_proxy_click = 2131297262;
        public static int view_tag_not_proxy_click = 2131297261;

        public static int rl_empty = 2131296915;
        public static int page_empty = 2131296873;
        public static int page_empty_custom = 2131296874;
        public static int page_iv = 2131296875;
        public static int page_bt = 2131296872;
        public static int pick_view = 2131296888;
        public static int container = 2131296449;
        public static int background = 2131296351;
        public static int cover = 2131296458;
        public static int progressBar = 2131296897;
        public static int horizontal = 2131296591;
        public static int vertical = 2131297239;
        public static int both = 2131296360;
        public static int details_label = 2131296479;
        public static int line = 2131296716;
        public static int label = 2131296707;
        public static int image = 2131296600;
        public static int roundleft = 2131296924;
        public static int round = 2131296922;
        public static int circle = 2131296403;
        public static int textMenu = 2131297027;
        public static int title = 2131297046;
        public static int visible = 2131297267;
        public static int gone = 2131296577;
        public static int titleLayout = 2131297048;
        public static int left = 2131296713;
        public static int back = 2131296349;
        public static int fl_top_content = 2131296560;
    }

    public static final class drawable {
        private drawable() {}
        public static int dialog_common_bg = 2131230868;
        public static int pick_back = 2131231011;
        public static int pick_selected_item_bg = 2131231012;
        public static int pick_selected_item_view_bg = 2131231013;
        public static int touch_bg = 2131231099;
        public static int shape_14radius_redbg = 2131231035;
        public static int transparent = 2131231100;
        public static int shape_rad4_white = 2131231088;
        public static int shape_rad8_white = 2131231089;
        public static int kprogresshud_spinner = 2131230964;
        public static int selector_item_with_small_coeners = 2131231023;
        public static int shape_white_bg_with_small_corners_pressed = 2131231094;
        public static int btn_bg_color = 2131230812;
        public static int selector_checked_red = 2131231022;
    }

    public static final class color {
        private color() {}
        public static int color_000000 = 2131099699;
        public static int color_00000000 = 2131099700;
        public static int color_96b3b3b3 = 2131099734;
        public static int color_c0000000 = 2131099775;
        public static int color_2f5cb2 = 2131099706;
        public static int color_33000000 = 2131099707;
        public static int color_333333 = 2131099708;
        public static int color_343434 = 2131099710;
        public static int color_555555 = 2131099717;
        public static int color_666666 = 2131099722;
        public static int color_787878 = 2131099727;
        public static int color_9EA5B0 = 2131099737;
        public static int color_DD6313 = 2131099742;
        public static int color_DEDEDE = 2131099744;
        public static int color_E1E1E1 = 2131099746;
        public static int color_E6E6E6 = 2131099748;
        public static int color_F2F4F5 = 2131099753;
        public static int color_F5F5F5 = 2131099754;
        public static int color_FAFAFA = 2131099759;
        public static int color_FFFFFF = 2131099769;
        public static int color_b1000000 = 2131099772;
        public static int color_ffffff = 2131099791;
        public static int color_D52E2E = 2131099741;
        public static int color_E22A40 = 2131099747;

        public static int color_131727 = 2131099702;
    }

    public static final class attr {
        private attr() {}
        public static int isFlippingLessCount = 2130969104;
        public static int isShowArr = 2130969111;
        public static int isSetAnimDuration = 2130969110;
        public static int isSingleLine = 2130969119;
        public static int line_type = 2130969235;
        public static int marquee_animDuration = 2130969289;
        public static int marquee_count = 2130969290;
        public static int marquee_interval = 2130969291;
        public static int marquee_textColor = 2130969292;
        public static int marquee_textSize = 2130969293;
        public static int p_arc_endColor = 2130969401;
        public static int p_arc_showImage = 2130969402;
        public static int p_arc_startColor = 2130969403;
        public static int circulationCount = 2130968760;
        public static int isCirculatory = 2130969102;
        public static int orientation = 2130969398;
        public static int me_color = 2130969342;
        public static int meicon = 2130969344;
        public static int metext = 2130969347;
        public static int right_arrow = 2130969465;
        public static int right_color = 2130969466;
        public static int right_text = 2130969467;
        public static int radius = 2130969453;
        public static int type = 2130969717;
    }

    public static final class anim {
        private anim() {}
        public static int anim_marquee_in = 2130771980;
        public static int anim_marquee_out = 2130771981;
        public static int bottom_dialog_enter = 2130771982;
        public static int bottom_dialog_exit = 2130771984;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] XMarqueeView = {
                R.attr.isFlippingLessCount, R.attr.isSetAnimDuration, R.attr.isSingleLine,
                R.attr.marquee_animDuration, R.attr.marquee_count, R.attr.marquee_interval,
                R.attr.marquee_textColor, R.attr.marquee_textSize
        };
        public static int XMarqueeView_isFlippingLessCount = 0;
        public static int XMarqueeView_isSetAnimDuration = 1;
        public static int XMarqueeView_isSingleLine = 2;
        public static int XMarqueeView_marquee_animDuration = 3;
        public static int XMarqueeView_marquee_count = 4;
        public static int XMarqueeView_marquee_interval = 5;
        public static int XMarqueeView_marquee_textColor = 6;
        public static int XMarqueeView_marquee_textSize = 7;

        public static int[] PerfectArcView = {
                R.attr.p_arc_endColor, R.attr.p_arc_showImage, R.attr.p_arc_startColor
        };
        public static int PerfectArcView_p_arc_endColor = 0;
        public static int PerfectArcView_p_arc_showImage = 1;
        public static int PerfectArcView_p_arc_startColor = 2;

        public static int[] RoundImageView = { R.attr.radius, R.attr.type };
        public static int RoundImageView_radius = 0;
        public static int RoundImageView_type = 1;

        public static int[] CirculatoryViewPager = {
                R.attr.circulationCount, R.attr.isCirculatory, R.attr.orientation
        };
        public static int CirculatoryViewPager_circulationCount = 0;
        public static int CirculatoryViewPager_isCirculatory = 1;
        public static int CirculatoryViewPager_orientation = 2;

        public static int[] ViewPager2 = { android.R.attr.orientation };
        public static int ViewPager2_android_orientation = 0;

        public static int[] MeMenuView = {
                R.attr.isShowArr, R.attr.line_type, R.attr.me_color, R.attr.meicon,
                R.attr.metext, R.attr.right_arrow, R.attr.right_color, R.attr.right_text
        };
        public static int MeMenuView_isShowArr = 0;
        public static int MeMenuView_line_type = 1;
        public static int MeMenuView_me_color = 2;
        public static int MeMenuView_meicon = 3;
        public static int MeMenuView_metext = 4;
        public static int MeMenuView_right_arrow = 5;
        public static int MeMenuView_right_color = 6;
        public static int MeMenuView_right_text = 7;
    }

    public static final class style {
        private style() {}
        public static int Animation_Bottom_Dialog = 2131820552;
        public static int Base_Theme_MyApplication = 2131820655;
        public static int CustomDialog = 2131820818;
        public static int Theme_MyApplication_Portrait = 2131821162;
        public static int LaunchTheme = 2131820821;

        public static int me_tv_commen_style = 2131821621;
        public static int transTheme = 2131821623;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int icon_checked_red = 2131558628;
        public static int icon_error = 2131558629;
        public static int icon_error_default = 2131558630;
        public static int icon_nothing_default = 2131558633;
        public static int icon_stub = 2131558637;
        public static int icon_unchecked_red = 2131558639;
    }

    public static final class string {
        private string() {}
        public static int loading = 2131755418;
        public static int load_error = 2131755416;
    }

    public static final class xml {
        private xml() {}
        public static int network_security_config = 2131951621;
    }
}
