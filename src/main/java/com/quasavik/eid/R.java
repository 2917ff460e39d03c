package com.quasavik.eid;

/**
 * 自动生成的代码，修改无效
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int os_ok_color_false=0x7f050001;
        public static final int os_ok_color_true=0x7f050000;
        public static final int os_page_title_bg=0x7f050002;
    }
    public static final class drawable {
        public static final int btn_shape=0x7f020000;
        public static final int dialog_shape=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int list_info=0x7f020003;
        public static final int os_back_54=0x7f020004;
        public static final int os_back_80=0x7f020005;
        public static final int os_bg_box=0x7f020006;
        public static final int os_biaodan_false=0x7f020007;
        public static final int os_biaodan_text=0x7f020008;
        public static final int os_biaodan_true=0x7f020009;
        public static final int os_btn=0x7f02000a;
        public static final int os_btn_false=0x7f02000b;
        public static final int os_btn_text_color=0x7f02000c;
        public static final int os_btn_true=0x7f02000d;
        public static final int os_button_os_plus=0x7f02000e;
        public static final int os_cancel_normal=0x7f02000f;
        public static final int os_cancel_pressed=0x7f020010;
        public static final int os_dialog_bottom_bg=0x7f020011;
        public static final int os_dialog_btn=0x7f020012;
        public static final int os_dialog_btn_shap_false=0x7f020013;
        public static final int os_dialog_btn_shape_true=0x7f020014;
        public static final int os_iterm=0x7f020015;
        public static final int os_iterm_text=0x7f020016;
        public static final int os_list_info_false=0x7f020017;
        public static final int os_list_info_true=0x7f020018;
        public static final int os_login_edit=0x7f020019;
        public static final int os_login_edit_false=0x7f02001a;
        public static final int os_login_edit_true=0x7f02001b;
        public static final int os_ok_normal=0x7f02001c;
        public static final int os_ok_pressed=0x7f02001d;
        public static final int os_person=0x7f02001e;
        public static final int os_plus1=0x7f02001f;
        public static final int os_plus2=0x7f020020;
        public static final int os_red_round1=0x7f020021;
        public static final int os_red_round2=0x7f020022;
        public static final int os_redpoint=0x7f020023;
        public static final int os_search_54=0x7f020024;
        public static final int os_search_80=0x7f020025;
        public static final int os_select_down=0x7f020026;
        public static final int os_shape_page_click=0x7f020027;
        public static final int os_shape_page_unclick=0x7f020028;
        public static final int os_sp_select=0x7f020029;
        public static final int os_top_search=0x7f02002a;
        public static final int os_topback=0x7f02002b;
        public static final int person=0x7f02002c;
        public static final int textview_shape=0x7f02002d;
    }

    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int device_list=0x7f030001;
        public static final int device_list_one=0x7f030002;
        public static final int device_name=0x7f030003;
        public static final int os_biaodan_edittext=0x7f030004;
        public static final int os_dialog=0x7f030005;
        public static final int os_list=0x7f030006;
        public static final int os_list_bottom=0x7f030007;
        public static final int os_list_top=0x7f030008;
        public static final int os_pagedemo=0x7f030009;
        public static final int os_progress=0x7f03000a;
        public static final int read=0x7f03000b;
    }

    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int button_scan=0x7f070004;
        public static final int hello_world=0x7f070001;
        public static final int none_found=0x7f070008;
        public static final int none_found22=0x7f070009;
        public static final int none_paired=0x7f070007;
        public static final int scanning=0x7f070005;
        public static final int select_device=0x7f070006;
        public static final int title_other_devices=0x7f070003;
        public static final int title_paired_devices=0x7f070002;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int PromptDialog=0x7f06002d;
        public static final int app_margin_left10_right10=0x7f06001d;
        public static final int layout_horizontal_w_0_h_match=0x7f060006;
        public static final int layout_horizontal_w_0_h_wrap=0x7f060008;
        public static final int layout_horizontal_w_match_h_0=0x7f060005;
        public static final int layout_horizontal_w_match_h_match=0x7f06000a;
        public static final int layout_horizontal_w_match_h_wrap=0x7f060009;
        public static final int layout_horizontal_w_wrap_h_0=0x7f060007;
        public static final int layout_horizontal_w_wrap_h_match=0x7f06000b;
        public static final int layout_horizontal_w_wrap_h_wrap=0x7f06000c;
        public static final int layout_outside=0x7f060004;
        public static final int layout_vertical_w_0_h_match=0x7f06000e;
        public static final int layout_vertical_w_0_h_wrap=0x7f060010;
        public static final int layout_vertical_w_match_h_0=0x7f06000d;
        public static final int layout_vertical_w_match_h_match=0x7f060012;
        public static final int layout_vertical_w_match_h_wrap=0x7f060011;
        public static final int layout_vertical_w_wrap_h_0=0x7f06000f;
        public static final int layout_vertical_w_wrap_h_match=0x7f060013;
        public static final int layout_vertical_w_wrap_h_wrap=0x7f060014;
        public static final int os_biaodan_edittext=0x7f060021;
        public static final int os_biaodan_fenhao=0x7f060020;
        public static final int os_biaodan_layout=0x7f06001e;
        public static final int os_biaodan_left=0x7f06001f;
        public static final int os_biaodan_null_false=0x7f060023;
        public static final int os_biaodan_null_true=0x7f060022;
        public static final int os_button=0x7f060025;
        public static final int os_button_w_0_h_w=0x7f060026;
        public static final int os_dialog=0x7f060002;
        public static final int os_dialog_view=0x7f060003;
        public static final int os_list=0x7f060024;
        public static final int os_list_iterm_left=0x7f060028;
        public static final int os_list_iterm_list_info=0x7f06002c;
        public static final int os_list_iterm_list_pageno=0x7f06002b;
        public static final int os_list_iterm_middle=0x7f060029;
        public static final int os_list_iterm_right=0x7f06002a;
        public static final int os_page_button=0x7f060027;
        public static final int w_0_h_match=0x7f06001a;
        public static final int w_0_h_wrap=0x7f06001c;
        public static final int w_match_h_0=0x7f060019;
        public static final int w_match_h_match=0x7f060018;
        public static final int w_match_h_wrap=0x7f060017;
        public static final int w_wrap_h_0=0x7f06001b;
        public static final int w_wrap_h_match=0x7f060016;
        public static final int w_wrap_h_wrap=0x7f060015;
    }

    public static final class id {
        public static final int birthday=0x7f080021;
        public static final int cardno=0x7f080022;
        public static final int card_address=0x7f080025;
        public static final int name=0x7f08001d;
        public static final int nation=0x7f08001f;
        public static final int sex=0x7f08001e;
        public static final int police=0x7f080023;
        public static final int dateend=0x7f080024;
        public static final int person=0x7f080020;
        public static final int title=0x7f08000a;
        public static final int content=0x7f08000b;
        public static final int message=0x7f08000c;
        public static final int progress=0x7f08001c;
        public static final int ok=0x7f08000f;
        public static final int cancle=0x7f08000e;
        public static final int layout=0x7f08000d;
        public static final int page_pre=0x7f080011;
        public static final int list=0x7f080010;
        public static final int back_ok=0x7f080027;
        public static final int notice=0x7f080026;
        public static final int read=0x7f080029;
        public static final int page_add=0x7f080012;
        public static final int page_next=0x7f080013;
        public static final int top_back=0x7f080014;
        public static final int top_title=0x7f080015;
        public static final int blue_setting=0x7f080028;
        public static final int page_scroll=0x7f080018;
        public static final int page_title=0x7f080017;
        public static final int page_bottom=0x7f080019;
        public static final int page_cancel=0x7f08001b;
        public static final int page_save=0x7f08001a;
        public static final int top_search=0x7f080016;
        public static final int button_scan = 0x7f080008;
        public static final int new_devices = 0x7f080007;
        public static final int title_paired_devices = 0x7f080009;
        public static final int title_new_devices = 0x7f080006;
        public static final int paired_devices = 0x7f080005;
        public static final int tex = 0x7f080000;
        public static final int nfcinitbtn = 0x7f080001;
        public static final int btinitbtn = 0x7f080002;
        public static final int smbtn = 0x7f080003;
        public static final int btbtn = 0x7f080004;
    }

    public static final class xml {
        public static final int device_filteryishu=0x7f040000;
        public static final int nfc_tech_filter=0x7f040001;
    }
}
