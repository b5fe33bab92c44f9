package com.belravel.residemenu;

public final class R {
    private R() {
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int reside_scrollview_width = 2131165897;
    }

    public static final class drawable {
        public static final int ic_launcher = 2131231411;
        public static final int nav_panel_divider = 2131232137;
        public static final int shadow = 2131232442;

        private drawable() {
        }
    }

    public static final class id {
        public static final int iv_background = 2131429798;
        public static final int iv_icon = 2131429799;
        public static final int iv_shadow = 2131429800;
        public static final int layout_left_menu = 2131429825;
        public static final int layout_right_menu = 2131429826;
        public static final int nav_divider = 2131430194;
        public static final int nav_menu_logo = 2131430206;
        public static final int sv_left_menu = 2131431830;
        public static final int sv_menu_holder = 2131431831;
        public static final int sv_right_menu = 2131431832;
        public static final int tv_title = 2131432069;

        private id() {
        }
    }

    public static final class layout {
        public static final int residemenu_custom = 2131624986;
        public static final int residemenu_custom_left_scrollview = 2131624987;
        public static final int residemenu_custom_right_scrollview = 2131624988;
        public static final int residemenu_item = 2131624989;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131952297;

        private string() {
        }
    }
}
