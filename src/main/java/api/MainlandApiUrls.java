package api;

/**
 * The account URLs on the mainland server (the domain LoginConfig gives as appId).
 */
public class MainlandApiUrls extends ApiUrls {
    public MainlandApiUrls(String domain) {
        super(domain + "/account");
    }
}
