/*
 * Central constants for a shop app client: relative API script paths under one shared prefix,
 * absolute site, CDN and login URLs, feature flags, request codes and limits. Three endpoint
 * values depend on a build type that is read once from stored preferences during class
 * initialisation. So the server host and script paths are fixed for the life of the process, and a
 * changed "app_dev" preference only takes effect after the process restarts. Everything else is a
 * literal or is derived from another constant.
 */
package com.brimevel.byapps;

public class ApiConfig {
//    API Configuration

    private static final String API_PATH_PREFIX = "/API6.0/";
    public static final String API_VERSION = "6.0";
    public static final String APP_VERSION = "6.0.20";
    /**
     * Reads the "app_dev" preference with "RELEASE" as the fallback, so the application context
     * must be available whenever ApiConfig is first touched. It must stay above the three
     * resolveEndpoint fields: static fields initialise in textual order, and if it came after them
     * resolveEndpoint would see null and throw on equals.
     */
    public static final String BUILD_TYPE = PrefsStore.getString(ByappsApplication.getAppContext(), "app_dev", "RELEASE");
    /**
     * Each of these three calls runs the whole build-type decision and returns one of its outputs,
     * selected by the variant string.
     */
    public static final String SERVER_BASE_URL = resolveEndpoint("SERVER_URL");
    public static final String APP_SCRIPT_PATH = resolveEndpoint("APP_SCRIPT");
    public static final String APP_SCRIPT_CUSTOM_PATH = resolveEndpoint("APP_SCRIPT_CUSTOM");


    public static final String LOG_PATH = API_PATH_PREFIX + "app_log.php";
    public static final String COMMON_STAT_PATH = API_PATH_PREFIX + "app_common_stat.php";
    public static final String PUSH_CHECKER_PATH = API_PATH_PREFIX + "push_checker.php";
    public static final String LOGIN_CERT_PATH = API_PATH_PREFIX + "login_cert.php";
    public static final String LOGIN_CERT_SELF_PATH = API_PATH_PREFIX + "login_cert_self.php";
    public static final String CHECK_APP_POINT_PATH = API_PATH_PREFIX + "check_app_point.php";
    public static final String CHECK_BANNER_POINT_PATH = API_PATH_PREFIX + "check_banner_point.php";
    public static final String REGISTER_TESTER_PATH = API_PATH_PREFIX + "register_tester.php";
    public static final String PUSH_STATE_PATH = API_PATH_PREFIX + "push_state.php";
    public static final String PUSH_TOKEN_PATH = API_PATH_PREFIX + "push_token.php";
    public static final String PUSH_FEED_PATH = API_PATH_PREFIX + "push_feed.php";
    public static final String NEWS_FEED_PATH = API_PATH_PREFIX + "news_feed.php";
    public static final String VIEWED_ITEMS_PATH = API_PATH_PREFIX + "viewed_items.php";
    public static final String COUPON_PATH = API_PATH_PREFIX + "app_coupon.php";
    public static final String RETARGET_CART_PATH = API_PATH_PREFIX + "app_retarget_cart.php";
    public static final String RETARGET_CHECK_PATH = API_PATH_PREFIX + "app_retarget_check_new.php";
    public static final String REWARD_LIST_PATH = API_PATH_PREFIX + "reward_list.php";

    public static final String MARKET_URL_PREFIX = "https://vendor.example/market/?id=";
    public static final String CAFE24_AUTH_SSL_URL = "https://login2.cafe24ssl.com/crypt/AuthSSLManagerV2.php";

    public static final String BRAND_NAME = "sampleshop";
    public static final String MOBILE_SITE_URL = "https://m.sampleshop.example";

    /**
     * LOGIN_URL and LOGIN_RETURN_URL hold the same string, a login page whose returnUrl points at
     * the mobile site host.
     */
    public static final String LOGIN_URL = MOBILE_SITE_URL + "/member/login.php?returnUrl=//m.sampleshop.example";
    public static final String LOGIN_RETURN_URL = MOBILE_SITE_URL + "/member/login.php?returnUrl=//m.sampleshop.example";
    public static final String LOGOUT_URL = MOBILE_SITE_URL + "/member/logout.php?returnUrl=//m.sampleshop.example";

    public static final String POPUP_PATH = API_PATH_PREFIX + "app_popup.php";
    public static final String FINISH_POPUP_PATH = API_PATH_PREFIX + "app_finish_popup.php";

    public static final String PLACEHOLDER_C = "";

    public static final String ROULETTE_PATH = API_PATH_PREFIX + "app_roulette.php";

    public static final String PLACEHOLDER_D = "";

    public static final String FEEDBACK_PATH = API_PATH_PREFIX + "app_feedback.php";

    public static final String PLACEHOLDER_E = "";

    public static final String DEBUG_PATH = API_PATH_PREFIX + "app_debug.php";

    public static final String PLACEHOLDER_F = "";

    public static final String LANDING_PATH = API_PATH_PREFIX + "app_landing.php";

    public static final String PLACEHOLDER_G = "";

    public static final int REQUEST_CODE_1001 = 1001;

    public static final String CART_ICON_URL = "https://cdn1.vendor.example/cart_icon/";
    public static final String WISH_ICON_URL = "https://cdn1.vendor.example/wish_icon/";

    public static final Boolean FLAG_OFF = false;
    public static final Boolean FLAG_ON = true;
    /**
     * Each legacy flag aliases the one before it and ends at FLAG_OFF or FLAG_ON: FLAG_LEGACY_ON
     * through ON_4 are true and FLAG_LEGACY_OFF through OFF_3 are false, so flipping FLAG_ON or
     * FLAG_OFF flips every alias in its chain.
     */
    public static final Boolean FLAG_LEGACY_OFF = FLAG_OFF;
    public static final Boolean FLAG_LEGACY_OFF_2 = FLAG_LEGACY_OFF;
    public static final Boolean FLAG_LEGACY_ON = FLAG_ON;
    public static final Boolean FLAG_LEGACY_ON_2 = FLAG_LEGACY_ON;
    public static final Boolean FLAG_LEGACY_ON_3 = FLAG_LEGACY_ON_2;
    public static final Boolean FLAG_LEGACY_OFF_3 = FLAG_LEGACY_OFF_2;

    public static final Boolean FLAG_LEGACY_ON_4 = FLAG_LEGACY_ON_3;

    public static final String TAB_MENU_IMAGE_URL = "https://cdn1.vendor.example/tabmenu/";

    public static final String LIVE_PATH = API_PATH_PREFIX + "app_live.php";

    public static final String PLACEHOLDER_H = "";

    private static String LOG_TAG = "*>Define";
    public static final String ENCODING = "utf-8";

    /**
     * Chooses the server host and script paths from BUILD_TYPE in three passes. ALPHA picks the
     * alpha host and ALPHA scripts, and any other value starts from the production host and
     * scripts. DEV and DEV2 then each override with their own host and the shared DEV scripts.
     * RELEASE, or any unrecognised value, therefore ends on production, and an unknown variant
     * returns an empty string.
     */
    private static String resolveEndpoint(String variant) {
        String buildType = ApiConfig.BUILD_TYPE;
        String serverBaseUrl;
        String appScript;
        String appScriptCustom;
        String localTestScript = "/API6.0/app_script.DEV.php";
        String localTestScriptCustom = "/API6.0/app_script_custom.DEV.php";
        String localTestScriptAlpha = "/API6.0/app_script.ALPHA.php";
        String localTestScriptCustomAlpha = "/API6.0/app_script_custom.ALPHA.php";

        if (buildType.equals("ALPHA")) {
            serverBaseUrl = "https://api-alpha.vendor.example";
            appScript = localTestScriptAlpha;
            appScriptCustom = localTestScriptCustomAlpha;
        } else {
            serverBaseUrl = "https://api.vendor.example";
            appScript = "/API6.0/app_script.php";
            appScriptCustom = "/API6.0/app_script_custom.php";
        }

        // Example: BUILD_TYPE "DEV2" first takes the else branch (production) and skips this
        // block. The next block then replaces the host with the test host and the scripts with
        // app_script.DEV.php and app_script_custom.DEV.php.
        if (buildType.equals("DEV")) {
            serverBaseUrl = "https://api-dev.vendor.example";
            appScript = localTestScript;
            appScriptCustom = localTestScriptCustom;
        }

        if (buildType.equals("DEV2")) {
            serverBaseUrl = "https://api-test.vendor.example";
            appScript = localTestScript;
            appScriptCustom = localTestScriptCustom;
        }

        switch (variant) {
            case "SERVER_URL":
                return serverBaseUrl;
            case "APP_SCRIPT":
                return appScript;
            case "APP_SCRIPT_CUSTOM":
                return appScriptCustom;
        }

        return "";
    }

    public static final String DEFAULT_VARIANTS = "default|default_4";

    public static final int REQUEST_CODE_1002 = 1002;
    public static final int REQUEST_CODE_2001 = 2001;
    public static final int REQUEST_CODE_2002 = 2002;

    /**
     * Absolute and fixed to the production host; unlike SERVER_BASE_URL it does not change with
     * BUILD_TYPE.
     */
    public static final String SEND_LOG_URL = "https://api.vendor.example/API6.0/send_log.php";
    public static final int MAX_RETRIES = 2;
    public static final String DEFAULT_COLOR = "#000000";
    public static final String PLACEHOLDER_Z = "";
    public static final int TIMEOUT_SECONDS = 60;
}
