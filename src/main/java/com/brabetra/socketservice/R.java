package com.brabetra.socketservice;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int navigation_drawer_width=0x7f050002;
    }
    public static final class drawable {
        public static final int drawer_shadow=0x7f020012;
        public static final int ic_drawer=0x7f020015;
        public static final int ic_launcher=0x7f020016;
    }
    public static final class id {
        public static final int action_example=0x7f0a0298;
        public static final int action_settings=0x7f0a0297;
        public static final int btn_SkyDance=0x7f0a0002;
        public static final int btn_send=0x7f0a029a;
        public static final int btn_single_color=0x7f0a0003;
        public static final int drawer_layout=0x7f0a0000;
        public static final int linearLayout=0x7f0a0001;
        public static final int section_label=0x7f0a0068;
        public static final int spinner=0x7f0a029b;
        public static final int textView=0x7f0a0299;
    }
    public static final class layout {
        public static final int activity_launch=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int fragment_main=0x7f03000e;
        public static final int fragment_navigation_drawer=0x7f03000f;
    }
    public static final class menu {
        public static final int global=0x7f090001;
        public static final int main=0x7f090002;
    }
    public static final class string {
        public static final int action_example=0x7f060006;
        public static final int action_settings=0x7f060007;
        public static final int app_name=0x7f060000;
        public static final int navigation_drawer_close=0x7f060005;
        public static final int navigation_drawer_open=0x7f060004;
        public static final int title_section1=0x7f060001;
        public static final int title_section2=0x7f060002;
        public static final int title_section3=0x7f060003;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
