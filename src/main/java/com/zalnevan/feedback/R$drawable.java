/*
 * Maps each drawable resource name to a fixed int identifier, in the form the Android resource
 * system takes. The class holds no state and has nothing to call, so it is read only through its
 * static constants. The names are sorted, and the values rise with them, but with gaps, so each
 * constant has to be used by name and not worked out from its neighbours.
 */
package com.zalnevan.feedback;

/**
 * Final with only static members, so it can neither be subclassed nor carry per-object data. Each
 * field is a static final int set from a literal, which makes it a compile-time constant that
 * javac copies into every class that reads it. If a value here changes, classes compiled against
 * the old value keep using it until they are rebuilt as well.
 */
public final class R$drawable {
  /**
   * In the Android resource ID layout the top byte is the package and the next byte is the type,
   * so every constant below shares 0x7f and 0x07 and differs only in its low 16 bits. Those bits
   * rise with the name's sort order across the whole listing: this first entry sits at 0x0006 and
   * the last at 0x013b.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
  public static final int abc_action_bar_item_background_material = 0x7f070007;
  public static final int abc_btn_borderless_material = 0x7f070008;
  public static final int abc_btn_check_material = 0x7f070009;
  /**
   * Sorting is by the full name, so the _anim variant follows its base name directly and takes the
   * next value, 0x7f07000a after 0x7f070009.
   */
  public static final int abc_btn_check_material_anim = 0x7f07000a;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
  public static final int abc_btn_colored_material = 0x7f07000d;
  public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
  public static final int abc_btn_radio_material = 0x7f07000f;
  public static final int abc_btn_radio_material_anim = 0x7f070010;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
  public static final int abc_cab_background_internal_bg = 0x7f070015;
  public static final int abc_cab_background_top_material = 0x7f070016;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
  public static final int abc_control_background_material = 0x7f070018;
  public static final int abc_dialog_material_background = 0x7f070019;
  public static final int abc_edit_text_material = 0x7f07001a;
  public static final int abc_ic_ab_back_material = 0x7f07001b;
  /**
   * Values step by one through this stretch: 0x7f07001b on the line above, then 0x7f07001c here,
   * then 0x7f07001d below. So within a run with no gaps, neighbouring names are exactly one apart.
   */
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
  public static final int abc_ic_clear_material = 0x7f07001d;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
  public static final int abc_ic_go_search_api_material = 0x7f07001f;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
  public static final int abc_ic_menu_overflow_material = 0x7f070022;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
  public static final int abc_ic_search_api_material = 0x7f070026;
  public static final int abc_ic_voice_search_api_material = 0x7f070027;
  public static final int abc_item_background_holo_dark = 0x7f070028;
  public static final int abc_item_background_holo_light = 0x7f070029;
  public static final int abc_list_divider_material = 0x7f07002a;
  public static final int abc_list_divider_mtrl_alpha = 0x7f07002b;
  public static final int abc_list_focused_holo = 0x7f07002c;
  public static final int abc_list_longpressed_holo = 0x7f07002d;
  public static final int abc_list_pressed_holo_dark = 0x7f07002e;
  public static final int abc_list_pressed_holo_light = 0x7f07002f;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070030;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070031;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070032;
  public static final int abc_list_selector_disabled_holo_light = 0x7f070033;
  public static final int abc_list_selector_holo_dark = 0x7f070034;
  public static final int abc_list_selector_holo_light = 0x7f070035;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070036;
  public static final int abc_popup_background_mtrl_mult = 0x7f070037;
  public static final int abc_ratingbar_indicator_material = 0x7f070038;
  public static final int abc_ratingbar_material = 0x7f070039;
  public static final int abc_ratingbar_small_material = 0x7f07003a;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003b;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003c;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003d;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003e;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003f;
  public static final int abc_seekbar_thumb_material = 0x7f070040;
  public static final int abc_seekbar_tick_mark_material = 0x7f070041;
  public static final int abc_seekbar_track_material = 0x7f070042;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070043;
  public static final int abc_spinner_textfield_background_material = 0x7f070044;
  public static final int abc_star_black_48dp = 0x7f070045;
  public static final int abc_star_half_black_48dp = 0x7f070046;
  public static final int abc_switch_thumb_material = 0x7f070047;
  public static final int abc_switch_track_mtrl_alpha = 0x7f070048;
  public static final int abc_tab_indicator_material = 0x7f070049;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004a;
  public static final int abc_text_cursor_material = 0x7f07004b;
  public static final int abc_text_select_handle_left_mtrl = 0x7f07004c;
  public static final int abc_text_select_handle_middle_mtrl = 0x7f07004d;
  public static final int abc_text_select_handle_right_mtrl = 0x7f07004e;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004f;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070050;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070051;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070052;
  public static final int abc_textfield_search_material = 0x7f070053;
  public static final int abc_vector_test = 0x7f070054;
  /**
   * The sequence jumps here. The line above ends at 0x7f070054 and this one starts at 0x7f070077,
   * a step of 0x23, or 35. So adding an offset to a known ID is not a valid way to reach another
   * drawable, and the number of constants says nothing about the width of the range.
   */
  public static final int avd_hide_password = 0x7f070077;
  public static final int avd_show_password = 0x7f070078;
  public static final int btn_checkbox_checked_mtrl = 0x7f07007a;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07007b;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f07007c;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f07007d;
  public static final int btn_radio_off_mtrl = 0x7f07007e;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f07007f;
  public static final int btn_radio_on_mtrl = 0x7f070080;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070081;
  /**
   * Another jump, from 0x7f070081 on the line above to 0x7f070088, a step of 7. This keeps the
   * same rule that IDs are looked up by name and never derived.
   */
  public static final int common_button_background = 0x7f070088;
  public static final int common_toast_tip_background = 0x7f07008d;
  public static final int common_toast_tip_background_black = 0x7f07008e;
  public static final int common_toast_tip_icon_loading = 0x7f07008f;
  public static final int design_bottom_navigation_item_background = 0x7f070090;
  public static final int design_fab_background = 0x7f070091;
  public static final int design_ic_visibility = 0x7f070092;
  public static final int design_ic_visibility_off = 0x7f070093;
  public static final int design_password_eye = 0x7f070094;
  public static final int design_snackbar_background = 0x7f070095;
  /**
   * These six names share a prefix and hold consecutive values, 0x7f070096 through 0x7f07009b.
   * They sit between design_ and ic_ only because of the alphabetical order, not because of any
   * grouping in the IDs.
   */
  public static final int feedback_common_button_background = 0x7f070096;
  public static final int feedback_common_card_background = 0x7f070097;
  public static final int feedback_contact_copy_bg = 0x7f070098;
  public static final int feedback_content_list_item_bg = 0x7f070099;
  public static final int feedback_retry_button_bg = 0x7f07009a;
  public static final int feedback_title_bar_background = 0x7f07009b;
  /**
   * The step from 0x7f07009b on the line above is 8. The next line then skips one more value,
   * 0x7f0700a4, before ic_keyboard_black_24dp at 0x7f0700a5.
   */
  public static final int ic_clock_black_24dp = 0x7f0700a3;
  public static final int ic_keyboard_black_24dp = 0x7f0700a5;
  public static final int ic_mtrl_checked_circle = 0x7f0700a6;
  public static final int ic_mtrl_chip_checked_black = 0x7f0700a7;
  public static final int ic_mtrl_chip_checked_circle = 0x7f0700a8;
  public static final int ic_mtrl_chip_close_circle = 0x7f0700a9;
  /**
   * This run of names starting with material_ holds consecutive values from 0x7f0700af to
   * 0x7f0700b8. After it the mtrl_ names resume at 0x7f0700bd, a step of 5.
   */
  public static final int material_cursor_drawable = 0x7f0700af;
  public static final int material_ic_calendar_black_24dp = 0x7f0700b0;
  public static final int material_ic_clear_black_24dp = 0x7f0700b1;
  public static final int material_ic_edit_black_24dp = 0x7f0700b2;
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0700b3;
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0700b4;
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0700b5;
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0700b6;
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0700b7;
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0700b8;
  public static final int mtrl_dialog_background = 0x7f0700bd;
  public static final int mtrl_dropdown_arrow = 0x7f0700be;
  public static final int mtrl_ic_arrow_drop_down = 0x7f0700bf;
  public static final int mtrl_ic_arrow_drop_up = 0x7f0700c0;
  public static final int mtrl_ic_cancel = 0x7f0700c1;
  public static final int mtrl_ic_error = 0x7f0700c2;
  public static final int mtrl_popupmenu_background = 0x7f0700c3;
  public static final int mtrl_popupmenu_background_dark = 0x7f0700c4;
  public static final int mtrl_tabs_default_indicator = 0x7f0700c5;
  public static final int navigation_empty_icon = 0x7f0700c6;
  /**
   * The notification_ entries run without gaps from 0x7f0700c8 to 0x7f0700d3, and they end with
   * notify_panel_notification_icon_bg. That name sorts after notification_tile_bg because 'i'
   * comes before 'y' at the sixth character.
   */
  public static final int notification_action_background = 0x7f0700c8;
  public static final int notification_bg = 0x7f0700c9;
  public static final int notification_bg_low = 0x7f0700ca;
  public static final int notification_bg_low_normal = 0x7f0700cb;
  public static final int notification_bg_low_pressed = 0x7f0700cc;
  public static final int notification_bg_normal = 0x7f0700cd;
  public static final int notification_bg_normal_pressed = 0x7f0700ce;
  public static final int notification_icon_background = 0x7f0700cf;
  public static final int notification_template_icon_bg = 0x7f0700d0;
  public static final int notification_template_icon_low_bg = 0x7f0700d1;
  public static final int notification_tile_bg = 0x7f0700d2;
  public static final int notify_panel_notification_icon_bg = 0x7f0700d3;
  /**
   * The largest jump in the listing is from 0x7f0700d3 to 0x7f070139, a step of 0x66, or 102.
   * Between this constant and the next, the values run 0x7f070139, 0x7f07013a and 0x7f07013b.
   */
  public static final int test_custom_background = 0x7f070139;
  public static final int tooltip_frame_dark = 0x7f07013a;
  /**
   * This is the highest value in the listing. From 0x7f070006 to 0x7f07013b there are 310 low-half
   * positions, but only 146 constants are declared. Code that iterates over a numeric range would
   * therefore hit IDs that have no name here.
   */
  public static final int tooltip_frame_light = 0x7f07013b;

  /**
   * The private constructor blocks instances. Together with the final class, this makes the type
   * only a namespace for the constants above.
   */
  private R$drawable() {}
}
