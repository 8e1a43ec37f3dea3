package in.quaronia.lastseen;

public final class R {
    private R() {
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int splashscreen = 2131689472;

        private raw() {
        }
    }

    public static final class id {
        public static int acceptBtn = 2131230735;
        public static int acceptCheck = 2131230736;
        public static int btnAddContact = 2131230822;
        public static int btnContacts = 2131230823;
        public static int btnDelete = 2131230824;
        public static int btnGithub = 2131230825;
        public static int btnInfo = 2131230826;
        public static int btnLicenses = 2131230827;
        public static int btnPrivacy = 2131230828;
        public static int btnRateApp = 2131230829;
        public static int btnSettings = 2131230830;
        public static int btnShare = 2131230831;
        public static int btnTapToLive = 2131230832;
        public static int btnTestEmergency = 2131230833;
        public static int btnWebsite = 2131230834;
        public static int cardDangerZone = 2131230839;
        public static int circularProgress = 2131230853;
        public static int emergencyBanner = 2131230915;
        public static int emptyState = 2131230916;
        public static int etContactName = 2131230921;
        public static int etContactPhone = 2131230922;
        public static int eulaText = 2131230923;
        public static int gifSplash = 2131230946;
        public static int recyclerContacts = 2131231109;
        public static int swipeRefresh = 2131231179;
        public static int switchLocation = 2131231180;
        public static int switchNotifications = 2131231181;
        public static int switchSound = 2131231182;
        public static int switchVibration = 2131231183;
        public static int timerContainer = 2131231215;
        public static int titleText = 2131231218;
        public static int toolbar = 2131231221;
        public static int tvAppName = 2131231233;
        public static int tvBuildInfo = 2131231234;
        public static int tvEmergencyStatus = 2131231235;
        public static int tvName = 2131231236;
        public static int tvNoContacts = 2131231237;
        public static int tvPhone = 2131231238;
        public static int tvPriority = 2131231239;
        public static int tvStatus = 2131231240;
        public static int tvTimer = 2131231241;
        public static int tvVersion = 2131231242;

        private id() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131951616;
        public static int data_extraction_rules = 2131951617;

        private xml() {
        }
    }

    public static final class layout {
        public static int activity_about = 2131427356;
        public static int activity_contacts = 2131427357;
        public static int activity_eula = 2131427358;
        public static int activity_main = 2131427359;
        public static int activity_settings = 2131427360;
        public static int activity_splash = 2131427361;
        public static int dialog_add_contact = 2131427378;
        public static int item_contact = 2131427381;

        private layout() {
        }
    }

    public static final class drawable {
        public static int chip_background = 2131165313;
        public static int circular_progress = 2131165314;
        public static int gradient_header = 2131165341;
        public static int ic_github = 2131165351;
        public static int ic_globe = 2131165352;
        public static int ic_lastseen = 2131165354;
        public static int ic_launcher_background = 2131165355;
        public static int ic_launcher_foreground = 2131165356;
        public static int ic_share = 2131165365;
        public static int ic_star = 2131165366;
        public static int priority_badge = 2131165439;
        public static int splash_background = 2131165440;

        private drawable() {
        }
    }

    public static final class string {
        public static int add = 2131755035;
        public static int add_contact = 2131755036;
        public static int add_contacts_message = 2131755037;
        public static int all_good = 2131755038;
        public static int app_name = 2131755040;
        public static int cancel = 2131755055;
        public static int contact_added = 2131755078;
        public static int contact_name = 2131755079;
        public static int contact_removed = 2131755080;
        public static int delete = 2131755081;
        public static int delete_contact_message = 2131755082;
        public static int emergency_active = 2131755083;
        public static int emergency_contacts = 2131755084;
        public static int fill_all_fields = 2131755090;
        public static int long_press_emergency = 2131755094;
        public static int no_contacts = 2131755195;
        public static int phone_number = 2131755201;
        public static int tap_to_live = 2131755209;

        private string() {
        }
    }

    public static final class color {
        public static int accent = 2131034137;
        public static int background = 2131034142;
        public static int black = 2131034147;
        public static int card_background = 2131034158;
        public static int card_border = 2131034159;
        public static int green = 2131034221;
        public static int orange = 2131034877;
        public static int primary = 2131034878;
        public static int primary_dark = 2131034879;
        public static int primary_light = 2131034882;
        public static int purple_200 = 2131034889;
        public static int purple_500 = 2131034890;
        public static int purple_700 = 2131034891;
        public static int red = 2131034892;
        public static int surface = 2131034899;
        public static int teal_200 = 2131034906;
        public static int teal_700 = 2131034907;
        public static int text_primary = 2131034908;
        public static int text_secondary = 2131034909;
        public static int text_tertiary = 2131034910;
        public static int white = 2131034913;

        private color() {
        }
    }

    public static final class style {
        public static int Base_Theme_LastSeen = 2131820633;
        public static int Theme_LastSeen = 2131821096;
        public static int Theme_LastSeen_Splash = 2131821097;
        public static int Widget_LastSeen_Button = 2131821372;
        public static int Widget_LastSeen_Button_Outlined = 2131821373;

        private style() {
        }
    }
}
