package com.example.testapp;

public final class R {
    private R() {}
    
    public static final class id {
        private id() {}
        
        public static final int loyalty_message = 2131364448;
        public static final int action_settings = 2131361984;
        public static final int table_item_icon = 2131365630;
    }
    
    public static final class menu {
        private menu() {}
        
        public static final int main = 2131623940;
    }
    
    public static final class color {
        private color() {}
        
        public static final int nav_menu_icon_tint = 2131099954;
        public static final int onboarding_action_button = 2131099967;
        public static final int shadow_white = 2131100014;
        public static final int widget_highlight_text = 2131100112;
        public static final int amex_edit_text_hint_color = 2131099681;
        public static final int amex_primary_text = 2131099686;
        public static final int text_white_disabled = 2131100071;
        public static final int nav_menu_text = 2131099955;
        public static final int nav_menu_text_sel = 2131099956;
        public static final int amex_page_button_icon_tint = 2131099685;
        public static final int widget_general_text = 2131100111;
        public static final int radio_button_glow = 2131099989;
        public static final int text_black = 2131100048;
        public static final int ticket_hub_login_overlay_text = 2131100073;
        public static final int text_verizon = 2131100069;
        public static final int actionbar_background_trans = 2131099675;
        public static final int text_light_gray_disabled = 2131100059;
        public static final int text_general_text = 2131100054;
        public static final int headline_icon_tint = 2131099860;
        public static final int black_38 = 2131099702;
        public static final int amex_titlebar_icon_tint = 2131099690;
        public static final int page_button_icon_tint = 2131099974;
        public static final int text_page_button_text = 2131100063;
        public static final int app_background_utility = 2131099695;
        public static final int onboarding_text_bg = 2131099972;
        public static final int list_icon_tint = 2131099875;
        public static final int text_nav_menu_text = 2131100061;
        public static final int shadow_black = 2131100012;
        public static final int text_nav_menu_shadow = 2131100060;
        public static final int app_background = 2131099693;
        public static final int list_item_icon_tint = 2131099878;
        public static final int box_score_box_background_total = 2131099713;
        public static final int shadow_black_disabled = 2131100013;
        public static final int text_light_gray = 2131100058;
        public static final int black_52 = 2131099703;
        public static final int menu_list_background = 2131099907;
        public static final int text_white = 2131100070;
        public static final int text_page_button_text_disabled = 2131100064;
        public static final int radio_button_text = 2131099990;
        public static final int widget_score = 2131100114;
        public static final int text_general_text_title = 2131100055;
        public static final int box_score_box_background_period = 2131099712;
        public static final int widget_in_name = 2131100113;
        public static final int background_stat_box = 2131099700;
        public static final int list_item_tap = 2131099879;
        public static final int titlebar_icon_tint = 2131100075;
        public static final int amex_list_item_tap = 2131099684;
        public static final int shadow_white_disabled = 2131100015;
        public static final int text_38 = 2131100045;
        public static final int text_52 = 2131100046;
        public static final int amex_list_item_icon_tint = 2131099683;
        public static final int calendar_detail_background = 2131099732;
        public static final int text_black_disabled = 2131100049;
        public static final int text_aa = 2131100047;
        public static final int amex_list_icon_tint = 2131099682;
        public static final int amex_text_titlebar_text = 2131099689;
    }
    
    public static final class string {
        private string() {}
        
        public static final int app_name = 2131886764;
        public static final int hello_world = 2131887125;
        public static final int action_settings = 2131886539;
    }
    
    public static final class layout {
        private layout() {}
        
        public static final int loyalty_toast = 2131559106;
        public static final int activity_main = 2131558437;
    }
    
    public static final class dimen {
        private dimen() {}
        
        public static final int titlebar_height = 2131165613;
        public static final int activity_horizontal_margin = 2131165267;
        public static final int activity_vertical_margin = 2131165269;
    }
    
    public static final class style {
        private style() {}
        
        public static final int AppTheme = 2131951627;
        public static final int AppBaseTheme = 2131951626;
        public static final int text_general = 2131952532;
    }
}
