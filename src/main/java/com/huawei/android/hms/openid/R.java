package com.huawei.android.hms.openid;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int emui_color_gray_1 = 0x7f060058;
        public static final int emui_color_gray_10 = 0x7f060059;
        public static final int emui_color_gray_7 = 0x7f06005a;
        public static final int upsdk_blue_text_007dff = 0x7f0600c8;
        public static final int upsdk_category_button_select_pressed = 0x7f0600c9;
        public static final int upsdk_color_gray_1 = 0x7f0600ca;
        public static final int upsdk_color_gray_10 = 0x7f0600cb;
        public static final int upsdk_color_gray_7 = 0x7f0600cc;
        public static final int upsdk_white = 0x7f0600cd;

        private color() {
        }
    }

    public static final class dimen {
        public static final int upsdk_margin_l = 0x7f070155;
        public static final int upsdk_margin_m = 0x7f070156;
        public static final int upsdk_margin_xs = 0x7f070157;
        public static final int upsdk_master_body_2 = 0x7f070158;
        public static final int upsdk_master_subtitle = 0x7f070159;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int upsdk_btn_emphasis_normal_layer = 0x7f0801be;
        public static final int upsdk_cancel_bg = 0x7f0801bf;
        public static final int upsdk_cancel_normal = 0x7f0801c0;
        public static final int upsdk_cancel_pressed_bg = 0x7f0801c2;
        public static final int upsdk_third_download_bg = 0x7f0801c3;
        public static final int upsdk_update_all_button = 0x7f0801c4;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action = 0x7f090027;
        public static final int allsize_textview = 0x7f090049;
        public static final int appsize_textview = 0x7f09004b;
        public static final int cancel_bg = 0x7f090064;
        public static final int cancel_imageview = 0x7f090066;
        public static final int content_layout = 0x7f09007f;
        public static final int content_textview = 0x7f090080;
        public static final int divider = 0x7f0900bd;
        public static final int download_info_progress = 0x7f0900bf;
        public static final int enable_service_text = 0x7f0900c4;
        public static final int hms_message_text = 0x7f090125;
        public static final int hms_progress_bar = 0x7f090126;
        public static final int hms_progress_text = 0x7f090127;
        public static final int name_layout = 0x7f090180;
        public static final int name_textview = 0x7f090181;
        public static final int scroll_layout = 0x7f0901df;
        public static final int size_layout = 0x7f090200;
        public static final int third_app_dl_progress_text = 0x7f09023e;
        public static final int third_app_dl_progressbar = 0x7f09023f;
        public static final int third_app_warn_text = 0x7f090240;
        public static final int version_layout = 0x7f090287;
        public static final int version_textview = 0x7f090288;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_endisable_service = 0x7f0c001c;
        public static final int hms_download_progress = 0x7f0c0058;
        public static final int upsdk_app_dl_progress_dialog = 0x7f0c00ae;
        public static final int upsdk_ota_update_view = 0x7f0c00af;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f10005c;
        public static final int hms_abort = 0x7f1001af;
        public static final int hms_abort_message = 0x7f1001b0;
        public static final int hms_base_google = 0x7f1001b1;
        public static final int hms_base_vmall = 0x7f1001b2;
        public static final int hms_bindfaildlg_message = 0x7f1001b3;
        public static final int hms_bindfaildlg_title = 0x7f1001b4;
        public static final int hms_cancel = 0x7f1001b5;
        public static final int hms_check_failure = 0x7f1001b6;
        public static final int hms_check_no_update = 0x7f1001b7;
        public static final int hms_checking = 0x7f1001b8;
        public static final int hms_confirm = 0x7f1001b9;
        public static final int hms_download_failure = 0x7f1001ba;
        public static final int hms_download_no_space = 0x7f1001bb;
        public static final int hms_download_retry = 0x7f1001bc;
        public static final int hms_downloading = 0x7f1001bd;
        public static final int hms_downloading_loading = 0x7f1001be;
        public static final int hms_downloading_new = 0x7f1001bf;
        public static final int hms_gamebox_name = 0x7f1001c0;
        public static final int hms_install = 0x7f1001c1;
        public static final int hms_install_message = 0x7f1001c2;
        public static final int hms_retry = 0x7f1001c6;
        public static final int hms_update = 0x7f1001c7;
        public static final int hms_update_continue = 0x7f1001c8;
        public static final int hms_update_message = 0x7f1001c9;
        public static final int hms_update_message_new = 0x7f1001ca;
        public static final int hms_update_nettype = 0x7f1001cb;
        public static final int hms_update_title = 0x7f1001cc;
        public static final int push_cat_body = 0x7f100215;
        public static final int push_cat_head = 0x7f100216;
        public static final int upsdk_app_dl_installing = 0x7f10021f;
        public static final int upsdk_app_download_info_new = 0x7f100220;
        public static final int upsdk_app_size = 0x7f100221;
        public static final int upsdk_app_version = 0x7f100222;
        public static final int upsdk_cancel = 0x7f100223;
        public static final int upsdk_checking_update_prompt = 0x7f100224;
        public static final int upsdk_choice_update = 0x7f100225;
        public static final int upsdk_connect_server_fail_prompt_toast = 0x7f100226;
        public static final int upsdk_detail = 0x7f100227;
        public static final int upsdk_getting_message_fail_prompt_toast = 0x7f100228;
        public static final int upsdk_install = 0x7f100229;
        public static final int upsdk_no_available_network_prompt_toast = 0x7f10022a;
        public static final int upsdk_ota_app_name = 0x7f10022b;
        public static final int upsdk_ota_cancel = 0x7f10022c;
        public static final int upsdk_ota_force_cancel_new = 0x7f10022d;
        public static final int upsdk_ota_notify_updatebtn = 0x7f10022e;
        public static final int upsdk_ota_title = 0x7f10022f;
        public static final int upsdk_storage_utils = 0x7f100230;
        public static final int upsdk_store_url = 0x7f100231;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7f100232;
        public static final int upsdk_third_app_dl_install_failed = 0x7f100233;
        public static final int upsdk_third_app_dl_sure_cancel_download = 0x7f100234;
        public static final int upsdk_update_check_no_new_version = 0x7f100235;
        public static final int upsdk_updating = 0x7f100236;

        private string() {
        }
    }

    public static final class style {
        public static final int upsdkDlDialog = 0x7f11024c;

        private style() {
        }
    }
}
