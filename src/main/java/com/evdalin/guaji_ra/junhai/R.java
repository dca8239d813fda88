package com.evdalin.guaji_ra.junhai;

public final class R {

    public R() {
    }

    public static final class string {

        public static final int app_name = 2131165184;

        public string() {
        }
    }

    public static final class drawable {

        public static final int icon = 2130837504;

        public drawable() {
        }
    }

    public static final class attr {

        public attr() {
        }
    }

}
