package com.draroren.lib.locationlite;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f020024;
    }
    public static final class id {
        public static final int textView1 = 0x7f0b003a;
    }
    public static final class layout {
        public static final int main = 0x7f030015;
    }
    public static final class string {
        public static final int app_name = 0x7f060000;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070002;
        public static final int AppTheme = 0x7f070003;
    }
}
