/*
 * Maps each named appcompat string to an int identifier held in public static final fields, split
 * the same way as the layout table: some are set by an initializer and the rest in the static
 * block.
 */
package android.support.v7.appcompat;

public final class R$string {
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
    public R$string() {
        super();
    }
}
