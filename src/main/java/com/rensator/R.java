package com.rensator;

public final class R {

    public static final class anim {
        public static final int nothing = 2130968576;
        public static final int rotate_in = 2130968577;
        public static final int rotate_out = 2130968578;
        public static final int slide_in_up = 2130968579;
        public static final int slide_out_dialog = 2130968580;
        public static final int slide_out_to_bottom = 2130968581;
        public static final int slide_out_up = 2130968582;
        public static final int slide_up_dialog = 2130968583;
        public static final int stay = 2130968584;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int cameraBearing = 2130771972;
        public static final int cameraTargetLat = 2130771973;
        public static final int cameraTargetLng = 2130771974;
        public static final int cameraTilt = 2130771975;
        public static final int cameraZoom = 2130771976;
        public static final int mapType = 2130771971;
        public static final int uiCompass = 2130771977;
        public static final int uiRotateGestures = 2130771978;
        public static final int uiScrollGestures = 2130771979;
        public static final int uiTiltGestures = 2130771980;
        public static final int uiZoomControls = 2130771981;
        public static final int uiZoomGestures = 2130771982;
        public static final int useViewLifecycle = 2130771983;
        public static final int zOrderOnTop = 2130771984;
    }

    public static final class color {
        public static final int DarkDarkOliveGreen = 2131165202;
        public static final int DarkOliveGreen = 2131165199;
        public static final int Gray = 2131165200;
        public static final int OliveGreen = 2131165198;
        public static final int Orange = 2131165201;
        public static final int ad_detail_color = 2131165206;
        public static final int barDarkColor = 2131165218;
        public static final int barLightColor = 2131165220;
        public static final int barMeduimColor = 2131165219;
        public static final int black = 2131165194;
        public static final int blue = 2131165196;
        public static final int blue_new = 2131165214;
        public static final int bragzonelistcolor = 2131165209;
        public static final int comment_row_color = 2131165205;
        public static final int common_action_bar_splitter = 2131165193;
        public static final int common_signin_btn_dark_text_default = 2131165184;
        public static final int common_signin_btn_dark_text_disabled = 2131165186;
        public static final int common_signin_btn_dark_text_focused = 2131165187;
        public static final int common_signin_btn_dark_text_pressed = 2131165185;
        public static final int common_signin_btn_default_background = 2131165192;
        public static final int common_signin_btn_light_text_default = 2131165188;
        public static final int common_signin_btn_light_text_disabled = 2131165190;
        public static final int common_signin_btn_light_text_focused = 2131165191;
        public static final int common_signin_btn_light_text_pressed = 2131165189;
        public static final int common_signin_btn_text_dark = 2131165227;
        public static final int common_signin_btn_text_light = 2131165228;
        public static final int dark_gray = 2131165204;
        public static final int dark_grey = 2131165208;
        public static final int dark_orange = 2131165207;
        public static final int darkblue = 2131165225;
        public static final int gold_color = 2131165211;
        public static final int listViewBg = 2131165217;
        public static final int listblue = 2131165197;
        public static final int platinum_color = 2131165212;
        public static final int radio_colors = 2131165229;
        public static final int red = 2131165203;
        public static final int reward_discount_row_color = 2131165210;
        public static final int sendDarkColor = 2131165223;
        public static final int sendLightColor = 2131165221;
        public static final int sendMeduimColor = 2131165222;
        public static final int silver = 2131165195;
        public static final int silver_color = 2131165213;
        public static final int textColor = 2131165224;
        public static final int textFieldColor = 2131165215;
        public static final int textShadow = 2131165216;
        public static final int white = 2131165226;
    }

    public static final class dimen {
        public static final int padding_large = 2131427330;
        public static final int padding_medium = 2131427329;
        public static final int padding_small = 2131427328;
    }

    public static final class drawable {
        public static final int add = 2130837504;
        public static final int add_coop = 2130837505;
        public static final int arrow = 2130837506;
        public static final int bubble = 2130837507;
        public static final int buy_now = 2130837508;
        public static final int cancel = 2130837509;
        public static final int cancel_btn = 2130837510;
        public static final int check_box = 2130837511;
        public static final int check_box_click_on = 2130837512;
        public static final int check_box_off = 2130837513;
        public static final int close = 2130837514;
        public static final int close_btn = 2130837515;
        public static final int closebutton = 2130837516;
        public static final int common_signin_btn_icon_dark = 2130837517;
        public static final int common_signin_btn_icon_disabled_dark = 2130837518;
        public static final int common_signin_btn_icon_disabled_focus_dark = 2130837519;
        public static final int common_signin_btn_icon_disabled_focus_light = 2130837520;
        public static final int common_signin_btn_icon_disabled_light = 2130837521;
        public static final int common_signin_btn_icon_focus_dark = 2130837522;
        public static final int common_signin_btn_icon_focus_light = 2130837523;
        public static final int common_signin_btn_icon_light = 2130837524;
        public static final int common_signin_btn_icon_normal_dark = 2130837525;
        public static final int common_signin_btn_icon_normal_light = 2130837526;
        public static final int common_signin_btn_icon_pressed_dark = 2130837527;
        public static final int common_signin_btn_icon_pressed_light = 2130837528;
        public static final int common_signin_btn_text_dark = 2130837529;
        public static final int common_signin_btn_text_disabled_dark = 2130837530;
        public static final int common_signin_btn_text_disabled_focus_dark = 2130837531;
        public static final int common_signin_btn_text_disabled_focus_light = 2130837532;
        public static final int common_signin_btn_text_disabled_light = 2130837533;
        public static final int common_signin_btn_text_focus_dark = 2130837534;
        public static final int common_signin_btn_text_focus_light = 2130837535;
        public static final int common_signin_btn_text_light = 2130837536;
        public static final int common_signin_btn_text_normal_dark = 2130837537;
        public static final int common_signin_btn_text_normal_light = 2130837538;
        public static final int common_signin_btn_text_pressed_dark = 2130837539;
        public static final int common_signin_btn_text_pressed_light = 2130837540;
        public static final int continue_updting_scales = 2130837541;
        public static final int contupdate = 2130837542;
        public static final int fail = 2130837543;
        public static final int flag = 2130837544;
        public static final int flash = 2130837545;
        public static final int flash_screen = 2130837546;
        public static final int footer_menu_bg = 2130837547;
        public static final int green = 2130837548;
        public static final int grey = 2130837549;
        public static final int grey_img = 2130837550;
        public static final int ic_action_search = 2130837551;
        public static final int ic_launcher = 2130837552;
        public static final int ic_plusone_medium_off_client = 2130837553;
        public static final int ic_plusone_small_off_client = 2130837554;
        public static final int ic_plusone_standard_off_client = 2130837555;
        public static final int ic_plusone_tall_off_client = 2130837556;
        public static final int input_box = 2130837557;
        public static final int line_bg = 2130837558;
        public static final int list_view = 2130837559;
        public static final int list_view_sep_bg = 2130837560;
        public static final int loading = 2130837561;
        public static final int login = 2130837562;
        public static final int login_bg = 2130837563;
        public static final int login_btn = 2130837564;
        public static final int loginlogo = 2130837565;
        public static final int logout_icon = 2130837566;
        public static final int map_arow = 2130837567;
        public static final int map_pointer = 2130837568;
        public static final int map_pointer_old = 2130837569;
        public static final int map_tooltip = 2130837570;
        public static final int map_tooltip_320 = 2130837571;
        public static final int map_tooltip_480 = 2130837572;
        public static final int map_tooltip_new = 2130837573;
        public static final int mapgreen = 2130837574;
        public static final int maporange = 2130837575;
        public static final int mapred = 2130837576;
        public static final int my_updates = 2130837577;
        public static final int no_login_btn = 2130837578;
        public static final int off = 2130837579;
        public static final int off_rememb = 2130837580;
        public static final int on = 2130837581;
        public static final int on_rememb = 2130837582;
        public static final int open = 2130837583;
        public static final int open_btn = 2130837584;
        public static final int open_img = 2130837585;
        public static final int orange = 2130837586;
        public static final int orange_img = 2130837587;
        public static final int pin_gray = 2130837588;
        public static final int pointer = 2130837589;
        public static final int radio_colors = 2130837590;
        public static final int red = 2130837591;
        public static final int red_img = 2130837592;
        public static final int refresh = 2130837593;
        public static final int refresh_icon = 2130837594;
        public static final int refresh_icon_320 = 2130837595;
        public static final int refresh_icon_640 = 2130837596;
        public static final int rounded = 2130837597;
        public static final int scale_buddy_list_topbar = 2130837598;
        public static final int scale_buddy_map_topbar = 2130837599;
        public static final int segment_button = 2130837600;
        public static final int segment_grey = 2130837601;
        public static final int segment_grey_focus = 2130837602;
        public static final int segment_grey_press = 2130837603;
        public static final int segment_radio_grey_left = 2130837604;
        public static final int segment_radio_grey_left_focus = 2130837605;
        public static final int segment_radio_grey_left_press = 2130837606;
        public static final int segment_radio_grey_middle = 2130837607;
        public static final int segment_radio_grey_middle_focus = 2130837608;
        public static final int segment_radio_grey_middle_press = 2130837609;
        public static final int segment_radio_grey_right = 2130837610;
        public static final int segment_radio_grey_right_focus = 2130837611;
        public static final int segment_radio_grey_right_press = 2130837612;
        public static final int segment_radio_left = 2130837613;
        public static final int segment_radio_middle = 2130837614;
        public static final int segment_radio_right = 2130837615;
        public static final int segment_radio_white_left = 2130837616;
        public static final int segment_radio_white_left_focus = 2130837617;
        public static final int segment_radio_white_left_press = 2130837618;
        public static final int segment_radio_white_middle = 2130837619;
        public static final int segment_radio_white_middle_focus = 2130837620;
        public static final int segment_radio_white_middle_press = 2130837621;
        public static final int segment_radio_white_right = 2130837622;
        public static final int segment_radio_white_right_focus = 2130837623;
        public static final int segment_radio_white_right_press = 2130837624;
        public static final int segment_white = 2130837625;
        public static final int segment_white_focus = 2130837626;
        public static final int selector = 2130837627;
        public static final int speech_bubble_green = 2130837628;
        public static final int strip = 2130837629;
        public static final int striplite = 2130837630;
        public static final int top = 2130837631;
        public static final int top_logo = 2130837632;
        public static final int truck_green = 2130837633;
        public static final int truck_grey = 2130837634;
        public static final int truck_org = 2130837635;
        public static final int truck_red = 2130837636;
        public static final int update_status = 2130837637;
        public static final int user = 2130837638;
        public static final int view_list = 2130837639;
        public static final int view_list_active = 2130837640;
        public static final int view_map = 2130837641;
        public static final int view_map_active = 2130837642;
    }

    public static final class id {
        public static final int Layout3 = 2131230726;
        public static final int Linearlayouttab = 2131230754;
        public static final int ScrollView01 = 2131230730;
        public static final int addcoopT = 2131230743;
        public static final int addcoopbtn = 2131230764;
        public static final int addcooplayout = 2131230736;
        public static final int adsgridview = 2131230783;
        public static final int back = 2131230727;
        public static final int backlayout = 2131230772;
        public static final int balloon_inner_layout = 2131230766;
        public static final int balloon_inner_layout_inner = 2131230767;
        public static final int balloon_item_snippet = 2131230769;
        public static final int balloon_item_title = 2131230768;
        public static final int balloon_main_layout = 2131230765;
        public static final int bottmlayout = 2131230732;
        public static final int bottomlayout = 2131230731;
        public static final int btnadd = 2131230753;
        public static final int btnlogin = 2131230797;
        public static final int button_one = 2131230778;
        public static final int button_three = 2131230780;
        public static final int button_two = 2131230779;
        public static final int buyeBTN = 2131230812;
        public static final int cancellayout = 2131230808;
        public static final int check = 2131230785;
        public static final int close_img_button = 2131230770;
        public static final int close_img_buttonaaa = 2131230771;
        public static final int closelayout = 2131230807;
        public static final int continue_scaleupdateBTN = 2131230813;
        public static final int description = 2131230826;
        public static final int distance_layout = 2131230830;
        public static final int distancetv = 2131230832;
        public static final int distancetvlable = 2131230831;
        public static final int draft_toplayout = 2131230761;
        public static final int draftcountT = 2131230763;
        public static final int eastaddcooplayout = 2131230746;
        public static final int eastwestaddcoopT = 2131230749;
        public static final int eastwestaddcooplayout = 2131230748;
        public static final int eddescription = 2131230752;
        public static final int edmilemarker = 2131230751;
        public static final int edpass = 2131230792;
        public static final int edroadno = 2131230740;
        public static final int eduser = 2131230791;
        public static final int hdtext = 2131230798;
        public static final int heading = 2131230728;
        public static final int highwayaddcoopT = 2131230737;
        public static final int hybrid = 2131230724;
        public static final int imageButton1 = 2131230756;
        public static final int imageButton2 = 2131230759;
        public static final int imageButton3 = 2131230762;
        public static final int imageButtonstatus = 2131230820;
        public static final int inbox_toplayout = 2131230755;
        public static final int inbox_toplayoutas = 2131230781;
        public static final int inboxcountT = 2131230757;
        public static final int interstateaddcoopT = 2131230738;
        public static final int last_update_layout = 2131230822;
        public static final int lastupdateTV = 2131230804;
        public static final int lastupdatelable = 2131230823;
        public static final int lastupdatetv = 2131230824;
        public static final int layout10 = 2131230825;
        public static final int mainview = 2131230790;
        public static final int map = 2131230774;
        public static final int map_relative_layout = 2131230773;
        public static final int map_upperLayout = 2131230776;
        public static final int menu_settings = 2131230833;
        public static final int movilinearlayout = 2131230818;
        public static final int none = 2131230720;
        public static final int normal = 2131230721;
        public static final int northaddcooplayout = 2131230742;
        public static final int northsouthaddcooplayout = 2131230745;
        public static final int off_btn = 2131230795;
        public static final int on_btn = 2131230794;
        public static final int openlayout = 2131230805;
        public static final int outbox_toplayout = 2131230758;
        public static final int outbox_toplayout22 = 2131230782;
        public static final int outbox_toplayoutasf = 2131230817;
        public static final int outboxcountT = 2131230760;
        public static final int product_desc = 2131230811;
        public static final int refresh_list = 2131230815;
        public static final int rll_onoff = 2131230793;
        public static final int road_layout = 2131230827;
        public static final int roadtv = 2131230829;
        public static final int roadtvlable = 2131230828;
        public static final int satellite = 2131230722;
        public static final int scale_row = 2131230814;
        public static final int scale_update = 2131230816;
        public static final int scrollview = 2131230784;
        public static final int segmentLayout = 2131230775;
        public static final int segment_text = 2131230777;
        public static final int southaddcooplayout = 2131230744;
        public static final int spstate = 2131230734;
        public static final int stationstatus = 2131230821;
        public static final int status_layout = 2131230819;
        public static final int tablayout = 2131230725;
        public static final int terrain = 2131230723;
        public static final int textView1 = 2131230809;
        public static final int textView4 = 2131230806;
        public static final int titleTV = 2131230810;
        public static final int toplogolayout = 2131230786;
        public static final int tv1 = 2131230800;
        public static final int tvkeep = 2131230796;
        public static final int tvpass = 2131230750;
        public static final int tvroaddir = 2131230741;
        public static final int tvroadno = 2131230739;
        public static final int tvroadtype = 2131230735;
        public static final int tvstate = 2131230733;
        public static final int tvtemo1 = 2131230799;
        public static final int tvtemogg1 = 2131230802;
        public static final int tvuser = 2131230788;
        public static final int tvuserasa = 2131230789;
        public static final int tvusertext = 2131230787;
        public static final int tvweb = 2131230801;
        public static final int upadate_btn = 2131230803;
        public static final int vupload = 2131230729;
        public static final int westaddcooplayout = 2131230747;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361792;
    }

    public static final class layout {
        public static final int addcoop = 2130903040;
        public static final int balloon_overlay = 2130903041;
        public static final int currentlocation = 2130903042;
        public static final int list = 2130903043;
        public static final int login = 2130903044;
        public static final int main = 2130903045;
        public static final int mapview_pointer = 2130903046;
        public static final int new_update_layout = 2130903047;
        public static final int refresh = 2130903048;
        public static final int scale_row = 2130903049;
        public static final int subcription_dialog = 2130903050;
        public static final int updatedialog = 2130903051;
        public static final int updatedialog_list = 2130903052;
        public static final int weightstationlist = 2130903053;
        public static final int weightstationlistbody = 2130903054;
    }

    public static final class menu {
        public static final int login = 2131558400;
    }

    public static final class raw {
        public static final int truck_horn = 2131099648;
    }

    public static final class string {
        public static final int app_name = 2131296282;
        public static final int auth_client_needs_enabling_title = 2131296277;
        public static final int auth_client_needs_installation_title = 2131296278;
        public static final int auth_client_needs_update_title = 2131296279;
        public static final int auth_client_play_services_err_notification_msg = 2131296280;
        public static final int auth_client_requested_by_msg = 2131296281;
        public static final int auth_client_using_bad_version_title = 2131296276;
        public static final int common_google_play_services_enable_button = 2131296262;
        public static final int common_google_play_services_enable_text = 2131296261;
        public static final int common_google_play_services_enable_title = 2131296260;
        public static final int common_google_play_services_install_button = 2131296259;
        public static final int common_google_play_services_install_text_phone = 2131296257;
        public static final int common_google_play_services_install_text_tablet = 2131296258;
        public static final int common_google_play_services_install_title = 2131296256;
        public static final int common_google_play_services_invalid_account_text = 2131296268;
        public static final int common_google_play_services_invalid_account_title = 2131296267;
        public static final int common_google_play_services_network_error_text = 2131296266;
        public static final int common_google_play_services_network_error_title = 2131296265;
        public static final int common_google_play_services_unknown_issue = 2131296269;
        public static final int common_google_play_services_unsupported_date_text = 2131296272;
        public static final int common_google_play_services_unsupported_text = 2131296271;
        public static final int common_google_play_services_unsupported_title = 2131296270;
        public static final int common_google_play_services_update_button = 2131296273;
        public static final int common_google_play_services_update_text = 2131296264;
        public static final int common_google_play_services_update_title = 2131296263;
        public static final int common_signin_button_text = 2131296274;
        public static final int common_signin_button_text_long = 2131296275;
        public static final int distance = 2131296288;
        public static final int hello_world = 2131296283;
        public static final int lastupdate = 2131296289;
        public static final int loginname = 2131296286;
        public static final int map_apiKey = 2131296293;
        public static final int menu_settings = 2131296284;
        public static final int password = 2131296287;
        public static final int portofentry = 2131296292;
        public static final int road = 2131296290;
        public static final int title_activity_login = 2131296285;
        public static final int weight = 2131296291;
    }

    public static final class style {
        public static final int AppTheme = 2131492864;
        public static final int DialogAnimation = 2131492868;
        public static final int DialogSlideAnim = 2131492869;
        public static final int DialogWindowTitle = 2131492867;
        public static final int PauseDialog = 2131492865;
        public static final int PauseDialogTitle = 2131492866;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 6;
        public static final int MapAttrs_uiRotateGestures = 7;
        public static final int MapAttrs_uiScrollGestures = 8;
        public static final int MapAttrs_uiTiltGestures = 9;
        public static final int MapAttrs_uiZoomControls = 10;
        public static final int MapAttrs_uiZoomGestures = 11;
        public static final int MapAttrs_useViewLifecycle = 12;
        public static final int MapAttrs_zOrderOnTop = 13;
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int[] MapAttrs = {R.attr.mapType, R.attr.cameraBearing, R.attr.cameraTargetLat, R.attr.cameraTargetLng, R.attr.cameraTilt, R.attr.cameraZoom, R.attr.uiCompass, R.attr.uiRotateGestures, R.attr.uiScrollGestures, R.attr.uiTiltGestures, R.attr.uiZoomControls, R.attr.uiZoomGestures, R.attr.useViewLifecycle, R.attr.zOrderOnTop};
    }

    public static final class xml {
        public static final int blackdig = 2131034112;
        public static final int darkstrip = 2131034113;
        public static final int litestrip = 2131034114;
        public static final int white = 2131034115;
    }
}
