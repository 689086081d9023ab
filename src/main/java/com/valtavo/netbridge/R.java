package com.valtavo.netbridge;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558468;

        private mipmap() {
        }
    }

    public static final class layout {
        public static int layout_notification = 2131493030;

        private layout() {
        }
    }

    public static final class id {
        public static int content = 2131296450;
        public static int iv_logo = 2131296657;

        private id() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131230950;
        public static int ic_launcher_foreground = 2131230951;

        private drawable() {
        }
    }
}
