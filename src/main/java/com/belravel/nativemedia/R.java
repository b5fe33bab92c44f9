package com.belravel.nativemedia;

public final class R {

    private R() {}

    public static final class drawable {
        public static final int ycxrm_ic_launcher=0x7f0807d3;

        private drawable() {}
    }

    public static final class string {
        public static final int app_name=0x7f1302a9;

        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f14000a;
        public static final int AppTheme=0x7f14000b;

        private style() {}
    }
}
