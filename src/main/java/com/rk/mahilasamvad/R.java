package com.rk.mahilasamvad;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131034145;
        public static int white = 2131034718;

        private color() {
        }
    }

    public static final class drawable {
        public static int asterisk_red = 2131165272;
        public static int blue_border_rect = 2131165275;
        public static int btn_round_shape = 2131165284;
        public static int eight = 2131165309;
        public static int five = 2131165310;
        public static int focus_edittext = 2131165311;
        public static int four = 2131165312;
        public static int fouroffive = 2131165313;
        public static int ic_cal = 2131165316;
        public static int ic_launcher_background = 2131165325;
        public static int ic_launcher_foreground = 2131165326;
        public static int ic_tick_mark_blue_fill = 2131165334;
        public static int ic_tick_mark_green_fill = 2131165335;
        public static int instruction = 2131165336;
        public static int logoimg = 2131165337;
        public static int nine = 2131165367;
        public static int one = 2131165381;
        public static int oneoffive = 2131165382;
        public static int seven = 2131165383;
        public static int six = 2131165384;
        public static int spinner_img = 2131165385;
        public static int takephoto = 2131165386;
        public static int text_background = 2131165389;
        public static int textbox_border = 2131165390;
        public static int textbox_border_light_col = 2131165391;
        public static int three = 2131165392;
        public static int threeoffive = 2131165393;
        public static int tick_mark = 2131165394;
        public static int two = 2131165397;
        public static int twooffive = 2131165398;

        private drawable() {
        }
    }

    public static final class id {
        public static int adView = 2131230790;
        public static int btn_attendance = 2131230826;
        public static int btn_attendance_submit = 2131230827;
        public static int btn_capture_meeting_photo = 2131230828;
        public static int btn_change_password_close = 2131230829;
        public static int btn_change_password_login = 2131230830;
        public static int btn_committee_attendance = 2131230831;
        public static int btn_committee_attendance_submit = 2131230832;
        public static int btn_cstm_dlg_cancel = 2131230833;
        public static int btn_cstm_dlg_submit = 2131230834;
        public static int btn_doc_upload = 2131230835;
        public static int btn_doc_upload_submit = 2131230836;
        public static int btn_issue = 2131230837;
        public static int btn_login_page_submit = 2131230838;
        public static int btn_mahila_samvad_entry = 2131230839;
        public static int btn_mahila_samvad_link1 = 2131230840;
        public static int btn_mahila_samvad_link2 = 2131230841;
        public static int btn_mahila_samvad_link3 = 2131230842;
        public static int btn_mahila_samvad_link4 = 2131230843;
        public static int btn_ms_aayojan = 2131230844;
        public static int btn_otp_verify_send_otp = 2131230845;
        public static int btn_otp_verify_verify_otp = 2131230846;
        public static int btn_proceed = 2131230847;
        public static int btn_send_otp = 2131230848;
        public static int btn_submit = 2131230849;
        public static int btn_submit_password = 2131230850;
        public static int btn_verify_otp = 2131230851;
        public static int chk_fifth_member = 2131230870;
        public static int chk_first_member = 2131230871;
        public static int chk_fourth_member = 2131230872;
        public static int chk_second_member = 2131230873;
        public static int chk_third_member = 2131230874;
        public static int chk_vo_not_mapped_with_clf = 2131230875;
        public static int cmb_aspiration_type = 2131230883;
        public static int cmb_clf = 2131230884;
        public static int cmb_cstm_dlg_ms_aspiration_priority = 2131230885;
        public static int cmb_doc_upload_type = 2131230886;
        public static int cmb_gp = 2131230887;
        public static int cmb_time = 2131230888;
        public static int cmb_vo = 2131230889;
        public static int ic_ms_date = 2131230978;
        public static int img_attendance = 2131230986;
        public static int img_committee_attendance = 2131230987;
        public static int img_doc_upload = 2131230988;
        public static int img_doc_upload_photo = 2131230989;
        public static int img_issue = 2131230990;
        public static int img_meeting_photo = 2131230991;
        public static int img_ms_aayojan = 2131230992;
        public static int img_ms_date = 2131230993;
        public static int img_template_doc_upload_image = 2131230994;
        public static int lbl_after_login_page_block_nm = 2131231006;
        public static int lbl_after_login_page_dist_nm = 2131231007;
        public static int lbl_after_login_page_mobile = 2131231008;
        public static int lbl_after_login_page_user_id = 2131231009;
        public static int lbl_after_login_page_user_level = 2131231010;
        public static int lbl_after_login_page_user_name = 2131231011;
        public static int lbl_after_login_page_ver = 2131231012;
        public static int lbl_block = 2131231013;
        public static int lbl_change_password_user_id = 2131231014;
        public static int lbl_cstm_dlg_ms_aspiration_type = 2131231015;
        public static int lbl_dist = 2131231016;
        public static int lbl_fifth_member = 2131231017;
        public static int lbl_first_member = 2131231018;
        public static int lbl_fourth_member = 2131231019;
        public static int lbl_gp_name = 2131231020;
        public static int lbl_masked_mob = 2131231021;
        public static int lbl_ms_date = 2131231022;
        public static int lbl_ms_date_ymd = 2131231023;
        public static int lbl_otp_verify_mobile_no = 2131231024;
        public static int lbl_otp_verify_otp_generated = 2131231025;
        public static int lbl_second_member = 2131231026;
        public static int lbl_template_aspiration = 2131231027;
        public static int lbl_template_aspiration_priority = 2131231028;
        public static int lbl_template_aspiration_sl = 2131231029;
        public static int lbl_template_aspiration_type = 2131231030;
        public static int lbl_template_doc_upload_doc_type = 2131231031;
        public static int lbl_template_doc_upload_sl = 2131231032;
        public static int lbl_third_member = 2131231033;
        public static int lbl_user_id = 2131231034;
        public static int lbl_ver = 2131231035;
        public static int lbl_vo_name = 2131231036;
        public static int lin_cstm_dlg_line_listing_preg_women_relation = 2131231041;
        public static int lin_fifth_member = 2131231042;
        public static int lin_first_member = 2131231043;
        public static int lin_fourth_member = 2131231044;
        public static int lin_new_password = 2131231045;
        public static int lin_otp_verify_otp = 2131231046;
        public static int lin_second_member = 2131231047;
        public static int lin_start_app = 2131231048;
        public static int lin_third_member = 2131231049;
        public static int lin_top = 2131231050;
        public static int lin_verify_otp = 2131231051;
        public static int lnk_reset_password = 2131231057;
        public static int lst_aspiration_entry_lv1 = 2131231058;
        public static int lst_ms_upload_doc_lv1 = 2131231059;
        public static int sv_login_page = 2131231228;
        public static int txt_address = 2131231279;
        public static int txt_change_password_old_pass = 2131231280;
        public static int txt_change_password_pass1 = 2131231281;
        public static int txt_change_password_pass2 = 2131231282;
        public static int txt_committee_att_president = 2131231283;
        public static int txt_committee_att_sac1 = 2131231284;
        public static int txt_committee_att_sac2 = 2131231285;
        public static int txt_committee_att_sachiv = 2131231286;
        public static int txt_committee_att_treasurer = 2131231287;
        public static int txt_cstm_dlg_ms_aspiration = 2131231288;
        public static int txt_login_page_pwd = 2131231289;
        public static int txt_login_page_user_id = 2131231290;
        public static int txt_mob = 2131231291;
        public static int txt_otp = 2131231292;
        public static int txt_otp_verify_otp = 2131231293;
        public static int txt_pass1 = 2131231294;
        public static int txt_pass2 = 2131231295;
        public static int txt_place = 2131231296;
        public static int txt_remarks = 2131231297;
        public static int txt_tot_participate_female = 2131231298;
        public static int txt_tot_participate_shg = 2131231299;
        public static int txt_tot_participate_shg_female = 2131231300;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int after_login_page = 2131427358;
        public static int capture_meeting_photo = 2131427361;
        public static int change_password = 2131427362;
        public static int check_version = 2131427363;
        public static int choose_vo_for_mahila_samvad_entry = 2131427364;
        public static int custom_dlg_ms_aspiration_entry = 2131427366;
        public static int login_page = 2131427384;
        public static int mahila_samvad_aayojan = 2131427388;
        public static int mahila_samvad_aspiration_entry = 2131427389;
        public static int mahila_samvad_attendance_entry = 2131427390;
        public static int mahila_samvad_committee_attendance_entry = 2131427391;
        public static int mahila_samvad_entry_option = 2131427392;
        public static int ms_upload_documents = 2131427407;
        public static int otp_verification = 2131427443;
        public static int reset_password = 2131427444;
        public static int template_ms_aspiration = 2131427449;
        public static int template_ms_doc_upload = 2131427450;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131492864;
        public static int ic_launcher_round = 2131492865;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131623964;

        private string() {
        }
    }

    public static final class style {
        public static int Base_Theme_MahilaSamvad = 2131689562;
        public static int Theme_MahilaSamvad = 2131689974;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131820544;
        public static int data_extraction_rules = 2131820545;

        private xml() {
        }
    }
}
