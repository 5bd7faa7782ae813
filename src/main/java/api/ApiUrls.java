package api;

/**
 * The account server's URLs. setCurrent points the static URLs that the login code reads at the
 * server of the given region; those ending in "?" take the query the caller appends.
 */
public abstract class ApiUrls {
    public static String LOGIN_QR_CODE;
    public static String LOGIN_RESULT;
    public static String REFRESH_TOKEN;
    public static String LOGOUT;
    public static String USER_INFO;
    public static String VERIFICATION_CODE;
    public static String ACCOUNT_LOGIN;
    public static String UNBIND_DEVICE;
    public static String EMAIL_SECURITY_CHECK;
    /**
     * Where login-page records go; no server takes them yet, so it stays null and tracking is off.
     */
    public static String trackUrl;

    public final String base;

    protected ApiUrls(String base) {
        this.base = base;
    }

    public static void setCurrent(ApiUrls urls) {
        String b = urls.base;
        LOGIN_QR_CODE = b + "/login/qrcode";
        LOGIN_RESULT = b + "/login/result?";
        REFRESH_TOKEN = b + "/token/refresh?";
        LOGOUT = b + "/logout?";
        USER_INFO = b + "/user/info?";
        VERIFICATION_CODE = b + "/email/code?";
        ACCOUNT_LOGIN = b + "/email/login";
        UNBIND_DEVICE = b + "/device/unbind";
        EMAIL_SECURITY_CHECK = b + "/email/check";
    }
}
