package api;

/**
 * The account URLs on the overseas server (the domain LoginConfig gives as appSecret).
 */
public class OverseasApiUrls extends ApiUrls {
    public OverseasApiUrls(String domain) {
        super(domain + "/os/account");
    }
}
