package com.tang.utils;

@SuppressWarnings("ALL")

public final class R {
    private R() {
    }

    public static final class anim {
        public static int shake = 0x7f010028;

        private anim() {
        }
    }

    public static final class id {
        public static int toast_icon = 0x7f09031e;
        public static int toast_text = 0x7f09031f;

        private id() {
        }
    }

    public static final class layout {
        public static int custom_toast = 0x7f0c0057;

        private layout() {
        }
    }

    public static final class mipmap {
        /**
         * 红色的 叉
         */
        public static int ic_r_cha_error = 0x7f0d0074;

        /**
         * toast背景
         */
        public static int ic_r_toast_bg = 0x7f0d00c6;

        /**
         * 错误图标
         */
        public static int icon_error = 0x7f0d00e5;

        /**
         * 空占位图
         */
        public static int icon_stub = 0x7f0d00ed;

        private mipmap() {
        }
    }
}
