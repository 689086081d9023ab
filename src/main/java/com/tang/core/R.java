package com.tang.core;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_gif = 2131230948;
        public static int ic_photo_camera = 2131230962;

        private drawable() {}
    }

    public static final class id {
        public static int back = 2131296349;
        public static int back_right = 2131296350;
        public static int btn_back = 2131296371;
        public static int btn_left = 2131296374;
        public static int btn_ok = 2131296375;
        public static int btn_right = 2131296376;
        public static int btn_single = 2131296377;
        public static int content = 2131296450;
        public static int et_data = 2131296526;
        public static int ff_head = 2131296546;
        public static int fl_content_h5 = 2131296559;
        public static int iv_camera = 2131296623;
        public static int iv_cancel = 2131296624;
        public static int iv_del = 2131296630;
        public static int iv_folder = 2131296640;
        public static int iv_gif = 2131296641;
        public static int iv_head = 2131296644;
        public static int iv_image = 2131296647;
        public static int iv_masking = 2131296663;
        public static int iv_ok = 2131296669;
        public static int iv_pic = 2131296672;
        public static int iv_right = 2131296685;
        public static int iv_select = 2131296692;
        public static int iv_sort = 2131296694;
        public static int ll_data = 2131296734;
        public static int mainLayoutTitle = 2131296772;
        public static int masking = 2131296774;
        public static int process_img = 2131296896;
        public static int progressBar = 2131296897;
        public static int rl_empty = 2131296915;
        public static int rl_title = 2131296918;
        public static int rl_top_bar = 2131296919;
        public static int rv_folder = 2131296927;
        public static int rv_image = 2131296928;
        public static int rv_list = 2131296929;
        public static int title_line = 2131297051;
        public static int title_tv = 2131297053;
        public static int tv_cancel = 2131297082;
        public static int tv_code = 2131297086;
        public static int tv_content = 2131297090;
        public static int tv_desc = 2131297102;
        public static int tv_folder = 2131297119;
        public static int tv_folder_name = 2131297120;
        public static int tv_folder_size = 2131297121;
        public static int tv_left = 2131297137;
        public static int tv_msg = 2131297149;
        public static int tv_name = 2131297151;
        public static int tv_next = 2131297158;
        public static int tv_right = 2131297181;
        public static int tv_right2 = 2131297182;
        public static int tv_title = 2131297214;
        public static int view = 2131297246;
        public static int view_line = 2131297253;

        private id() {}
    }

    public static final class layout {
        public static int activity_clip_images = 2131492901;
        public static int activity_h5 = 2131492917;
        public static int activity_image_select = 2131492918;
        public static int adapter_camera = 2131492932;
        public static int adapter_folder = 2131492933;
        public static int adapter_images_item = 2131492934;
        public static int core_layout_title = 2131492947;
        public static int dialog_base_list = 2131492968;
        public static int dialog_base_tips = 2131492969;
        public static int dialog_message_ps = 2131492981;
        public static int dialog_ps_edit = 2131492984;
        public static int fragment_base_h5 = 2131493002;
        public static int item_base_list = 2131493007;
        public static int item_product_chose_pic_bottom = 2131493020;
        public static int item_product_chose_pic_top = 2131493021;
        public static int mps_dialog_empty = 2131493054;

        private layout() {}
    }

    public static final class mipmap {
        public static int icon_image_select = 2131558631;
        public static int icon_image_un_select = 2131558632;

        private mipmap() {}
    }
}
