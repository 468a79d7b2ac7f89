package android.support.v7.appcompat;

public final class R {
    /**
     * Maps each named appcompat layout to an int identifier through public static final fields, with
     * no other state or behaviour. Some fields get their value from a field initializer and the rest
     * from the static block. Both run once, in textual order, when the class is initialized.
     */
    public static final class layout {
        /**
         * Assigned in the static block, so this is not a compile-time constant: other classes read it
         * at run time, and it cannot serve as a switch case label or annotation value.
         */
        public static final int abc_action_bar_title_item;
        /**
         * Set by a constant expression, so javac copies the number into every class that reads it;
         * changing it means recompiling those readers as well.
         */
        public static final int abc_action_bar_up_container = 2130968577;
        public static final int abc_action_bar_view_list_nav_layout = 2130968578;
        public static final int abc_action_menu_item_layout;
        public static final int abc_action_menu_layout;
        public static final int abc_action_mode_bar = 2130968581;
        public static final int abc_action_mode_close_item_material;
        public static final int abc_activity_chooser_view;
        public static final int abc_activity_chooser_view_list_item;
        public static final int abc_alert_dialog_material = 2130968585;
        public static final int abc_dialog_title_material;
        public static final int abc_expanded_menu_layout;
        public static final int abc_list_menu_item_checkbox;
        public static final int abc_list_menu_item_icon;
        public static final int abc_list_menu_item_layout;
        public static final int abc_list_menu_item_radio;
        public static final int abc_popup_menu_item_layout;
        public static final int abc_screen_content_include = 2130968593;
        public static final int abc_screen_simple;
        public static final int abc_screen_simple_overlay_action_mode;
        public static final int abc_screen_toolbar;
        public static final int abc_search_dropdown_item_icons_2line;
        public static final int abc_search_view;
        public static final int abc_select_dialog_material = 2130968599;
        public static final int abc_simple_dropdown_hint = 2130968600;
        public static final int select_dialog_item_material = 2130968708;
        public static final int select_dialog_multichoice_material = 2130968709;
        public static final int select_dialog_singlechoice_material = 2130968710;
        public static final int support_simple_spinner_dropdown_item = 2130968712;

        static {
            // Each blank final field must be assigned exactly once here, or compilation fails, because
            // a blank static final field has to be definitely assigned when class initialization ends.
            abc_action_bar_title_item = 2130968576;
            abc_action_menu_item_layout = 2130968579;
            abc_action_menu_layout = 2130968580;
            abc_action_mode_close_item_material = 2130968582;
            abc_activity_chooser_view = 2130968583;
            abc_activity_chooser_view_list_item = 2130968584;
            abc_dialog_title_material = 2130968586;
            abc_expanded_menu_layout = 2130968587;
            abc_list_menu_item_checkbox = 2130968588;
            abc_list_menu_item_icon = 2130968589;
            abc_list_menu_item_layout = 2130968590;
            abc_list_menu_item_radio = 2130968591;
            abc_popup_menu_item_layout = 2130968592;
            abc_screen_simple = 2130968594;
            abc_screen_simple_overlay_action_mode = 2130968595;
            abc_screen_toolbar = 2130968596;
            abc_search_dropdown_item_icons_2line = 2130968597;
            abc_search_view = 2130968598;
        }

        /**
         * Only calls Object's constructor, since the class keeps no instance state.
         */
        public layout() {
            super();
        }
    }

    /**
     * Maps each named appcompat string to an int identifier held in public static final fields, split
     * the same way as the layout table: some are set by an initializer and the rest in the static
     * block.
     */
    public static final class string {
        public static final int abc_action_bar_home_description = 2131230720;
        public static final int abc_action_bar_home_description_format = 2131230746;
        public static final int abc_action_bar_home_subtitle_description_format = 2131230747;
        /**
         * Set in the static block, so readers fetch it at run time instead of having the number copied
         * in at compile time.
         */
        public static final int abc_action_bar_up_description;
        public static final int abc_action_menu_overflow_description = 2131230722;
        public static final int abc_action_mode_done = 2131230723;
        public static final int abc_activity_chooser_view_see_all;
        public static final int abc_activitychooserview_choose_application;
        public static final int abc_search_hint = 2131230748;
        public static final int abc_searchview_description_clear = 2131230726;
        public static final int abc_searchview_description_query = 2131230727;
        public static final int abc_searchview_description_search = 2131230728;
        public static final int abc_searchview_description_submit = 2131230729;
        public static final int abc_searchview_description_voice = 2131230730;
        public static final int abc_shareactionprovider_share_with;
        public static final int abc_shareactionprovider_share_with_application;
        public static final int abc_toolbar_collapse_description = 2131230749;

        static {
            abc_action_bar_up_description = 2131230721;
            abc_activity_chooser_view_see_all = 2131230724;
            abc_activitychooserview_choose_application = 2131230725;
            abc_shareactionprovider_share_with = 2131230731;
            abc_shareactionprovider_share_with_application = 2131230732;
        }

        /**
         * Public no-argument constructor that does nothing beyond super(). All fields are static, so
         * no instance is needed to read them.
         */
        public string() {
            super();
        }
    }
}
