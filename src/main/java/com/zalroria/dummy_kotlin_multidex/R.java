package com.zalroria.dummy_kotlin_multidex;

public final class R {
    private R() {
    }

    public static final class array {
        public static int bank_app = 2130903040;
        public static int bank_app_values = 2130903041;

        private array() {
        }
    }

    public static final class color {
        public static int black = 2131099681;
        public static int ic_launcher_background = 2131099747;
        public static int near_white = 2131100372;
        public static int purple_200 = 2131100385;
        public static int purple_500 = 2131100386;
        public static int purple_700 = 2131100387;
        public static int teal_200 = 2131100400;
        public static int teal_700 = 2131100401;
        public static int white = 2131100404;

        private color() {
        }
    }

    public static final class dimen {
        public static int fab_margin = 2131165341;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int baseline_add = 2131230841;
        public static int baseline_app_shortcut = 2131230842;
        public static int baseline_cloud_sync = 2131230843;
        public static int baseline_content_paste = 2131230844;
        public static int baseline_cut = 2131230845;
        public static int baseline_delete_sweep = 2131230846;
        public static int baseline_download = 2131230847;
        public static int baseline_file_load = 2131230848;
        public static int baseline_info = 2131230849;
        public static int baseline_language = 2131230850;
        public static int baseline_lock_person = 2131230851;
        public static int baseline_logout = 2131230852;
        public static int baseline_my_location = 2131230853;
        public static int baseline_save = 2131230854;
        public static int baseline_sun = 2131230855;
        public static int baseline_sync_up = 2131230856;
        public static int baseline_wallet = 2131230858;
        public static int ic_baseline_bug = 2131230886;
        public static int ic_launcher_foreground = 2131230898;
        public static int ic_qr_scn = 2131230910;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_add = 2131296308;
        public static int action_add_vietqr = 2131296309;
        public static int action_clear_all = 2131296317;
        public static int action_cloud = 2131296318;
        public static int action_export = 2131296322;
        public static int action_get_location = 2131296323;
        public static int action_import = 2131296325;
        public static int action_open_bank = 2131296331;
        public static int action_open_wallet = 2131296332;
        public static int action_save_qr = 2131296333;
        public static int action_settings = 2131296334;
        public static int app_bar = 2131296349;
        public static int bottom_app_bar = 2131296364;
        public static int btnBackup = 2131296369;
        public static int btnEncryptPassword = 2131296372;
        public static int btnLogout = 2131296373;
        public static int btnRestore = 2131296375;
        public static int btn_import = 2131296379;
        public static int btn_save = 2131296381;
        public static int checkbox_qr = 2131296401;
        public static int codeView = 2131296411;
        public static int fragment_settings = 2131296491;
        public static int layout_main = 2131296550;
        public static int layout_white_space = 2131296551;
        public static int main_layout = 2131296563;
        public static int menu_info = 2131296590;
        public static int progressBar = 2131296687;
        public static int recycler_view = 2131296694;
        public static int swichToggleSync = 2131296773;
        public static int swipe_refresh_layout = 2131296774;
        public static int textEmail = 2131296793;
        public static int textField = 2131296795;
        public static int textGPS = 2131296796;
        public static int textId = 2131296797;
        public static int textName = 2131296798;
        public static int textPassword = 2131296799;
        public static int textTitle = 2131296803;
        public static int text_bank_account = 2131296813;
        public static int text_bank_content = 2131296814;
        public static int text_bank_id = 2131296815;
        public static int text_bank_value = 2131296816;
        public static int text_item_id = 2131296820;
        public static int text_item_text = 2131296821;
        public static int text_item_title = 2131296822;
        public static int toolbar = 2131296835;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int activity_settings = 2131492893;
        public static int activity_sync_settings = 2131492894;
        public static int activity_view = 2131492895;
        public static int card_item_list = 2131492898;
        public static int dialog_add = 2131492915;
        public static int dialog_add_vietqr = 2131492916;
        public static int item_spiner = 2131492952;
        public static int modal_encrypt_password = 2131492974;

        private layout() {
        }
    }

    public static final class menu {
        public static int main_menu = 2131623938;
        public static int view_menu = 2131623939;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class string {
        public static int action_settings = 2131886107;
        public static int add = 2131886108;
        public static int add_new_card = 2131886109;
        public static int add_vietqr = 2131886110;
        public static int always_using_light_theme = 2131886111;
        public static int app_language = 2131886113;
        public static int app_name = 2131886114;
        public static int card_id = 2131886129;
        public static int card_title = 2131886130;
        public static int clear_all = 2131886138;
        public static int clear_locations = 2131886139;
        public static int cloud = 2131886142;
        public static int conf_bank_app = 2131886143;
        public static int conf_set_hide_cutout = 2131886144;
        public static int conf_set_light_theme = 2131886145;
        public static int conf_show_google_wallet = 2131886146;
        public static int conf_using_samsung_wallet = 2131886147;
        public static int delete = 2131886151;
        public static int delete_all_sum = 2131886152;
        public static int delete_item_sum = 2131886153;
        public static int duplicate = 2131886155;
        public static int edit_and_save_image = 2131886156;
        public static int export_to_files = 2131886160;
        public static int force_light_theme = 2131886165;
        public static int get_location = 2131886167;
        public static int google_login_only_support = 2131886169;
        public static int gps_success = 2131886170;
        public static int hide_camera_cutout = 2131886173;
        public static int hide_cutout = 2131886174;
        public static int import_text = 2131886236;
        public static int info = 2131886237;
        public static int list_cards_was_sorted = 2131886253;
        public static int location_found = 2131886254;
        public static int location_not_found = 2131886255;
        public static int location_not_found_detail = 2131886256;
        public static int location_service_is_off = 2131886257;
        public static int msg_acra_comment_prompt = 2131886298;
        public static int next = 2131886364;
        public static int open_in_playstore = 2131886368;
        public static int open_maps = 2131886369;
        public static int optional_text = 2131886370;
        public static int pay = 2131886376;
        public static int press_ok_to_turn_on_this = 2131886378;
        public static int previous = 2131886379;
        public static int qr_code = 2131886381;
        public static int save_qr = 2131886383;
        public static int select_app_language = 2131886389;
        public static int set_current_location_success = 2131886391;
        public static int set_current_locations = 2131886392;
        public static int set_language = 2131886393;
        public static int settings = 2131886394;
        public static int share = 2131886395;
        public static int vietqr_sum = 2131886409;
        public static int view_website = 2131886412;
        public static int wallet = 2131886413;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_App = 2131952190;
        public static int arca_dialog = 2131952783;

        private style() {
        }
    }

    public static final class xml {
        public static int locales_config = 2132082693;
        public static int settings = 2132082694;

        private xml() {
        }
    }
}
