package cm.daemon;

public final class R {
  /**
   * Each constant must equal the ID the app's resource table assigns to the string of the same name.
   * A lookup with an edited or stale number returns a different string or throws
   * Resources.NotFoundException.
   */
  public static final class string {
    /**
     * Android packs IDs as 0xPPTTEEEE: 2131886082 is 0x7F120002, which is package 0x7F, type 0x12,
     * entry 2. Entries need not be contiguous, as the jump from 2131886108 to 2131886116 shows.
     */
    public static final int abc_action_bar_home_description = 2131886082;
    
    public static final int abc_action_bar_up_description = 2131886083;
    
    public static final int abc_action_menu_overflow_description = 2131886084;
    
    public static final int abc_action_mode_done = 2131886085;
    
    public static final int abc_activity_chooser_view_see_all = 2131886086;
    
    public static final int abc_activitychooserview_choose_application = 2131886087;
    
    public static final int abc_capital_off = 2131886088;
    
    public static final int abc_capital_on = 2131886089;
    
    public static final int abc_menu_alt_shortcut_label = 2131886090;
    
    public static final int abc_menu_ctrl_shortcut_label = 2131886091;
    
    public static final int abc_menu_delete_shortcut_label = 2131886092;
    
    public static final int abc_menu_enter_shortcut_label = 2131886093;
    
    public static final int abc_menu_function_shortcut_label = 2131886094;
    
    public static final int abc_menu_meta_shortcut_label = 2131886095;
    
    public static final int abc_menu_shift_shortcut_label = 2131886096;
    
    public static final int abc_menu_space_shortcut_label = 2131886097;
    
    public static final int abc_menu_sym_shortcut_label = 2131886098;
    
    public static final int abc_prepend_shortcut_label = 2131886099;
    
    public static final int abc_search_hint = 2131886100;
    
    public static final int abc_searchview_description_clear = 2131886101;
    
    public static final int abc_searchview_description_query = 2131886102;
    
    public static final int abc_searchview_description_search = 2131886103;
    
    public static final int abc_searchview_description_submit = 2131886104;
    
    public static final int abc_searchview_description_voice = 2131886105;
    
    public static final int abc_shareactionprovider_share_with = 2131886106;
    
    public static final int abc_shareactionprovider_share_with_application = 2131886107;
    
    public static final int abc_toolbar_collapse_description = 2131886108;
    
    public static final int account_provider = 2131886116;
    
    public static final int account_type = 2131886118;
    
    public static final int app_name = 2131886134;
    
    public static final int search_menu_title = 2131886512;
    
    public static final int status_bar_notification_info_overflow = 2131886546;
  }

  /**
   * Each ID must match the resource table entry of the same name.
   */
  public static final class xml {
    public static final int coredaemon_authenticator = 2132082693;
    
    public static final int coredaemon_syncadapter = 2132082694;
    
    public static final int fileprovider_path = 2132082696;
    
    public static final int provider_paths = 2132082701;
  }
}
