package com.nhaarman.listviewanimations;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060021;
        public static final int activity_vertical_margin=0x7f060022;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020017;
    }
    public static final class layout {
        public static final int activity_main=0x7f030001;
    }
    public static final class menu {
        public static final int main=0x7f090003;
    }
    public static final class string {
        public static final int action_settings=0x7f05001c;
        public static final int app_name=0x7f05001a;
        public static final int hello_world=0x7f05001b;
    }
}
