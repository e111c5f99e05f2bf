package com.ixdarix.whenchat.config;

/**
 * Session state and the addresses of the app's server.
 * The addresses are settings: MyApplication reads them from the string resources server_url and
 * h5_url, so that a build or a test points the app at the server it runs.
 */
public class AppConfig {

    /**
     * The signed-in member's id, which is also the session's login token (sent as CheckCode); 0
     * when signed out.
     */
    public static int loginState;
    /** The signed-in member's id, shown to the user. */
    public static int memberId;
    /** The signed-in user's id, sent in requests. */
    public static int userId;

    /** External storage root and the app's folder on it; set at start. */
    public static String sdcardPath = "";
    public static String rootPath = "";

    /** The server: requests go to apiBaseUrl + gcPortPrefix + "PortCall?Unid=..&Port=NAME". */
    public static String apiBaseUrl = "http://localhost:8080/";
    public static String gcPortPrefix = "gc/";
    /** The web pages. */
    public static String h5BaseUrl = "http://localhost:8080/h5/";
    public static String userAgreementUrl = h5BaseUrl + "UserAgreement.aspx";
    public static String agreementUrl = h5BaseUrl + "PrivacyPolicy.aspx";
    public static String evaluateUrl = h5BaseUrl + "Evaluate.aspx";
    /** The VIP page (VIPH5Activity). */
    public static String vipUrl = h5BaseUrl + "VIP.aspx";
    public static String guideUrl = h5BaseUrl + "Guide.aspx";
    public static String guideAbroadUrl = h5BaseUrl + "GuideAbroad.aspx";
    public static String siteUrl = h5BaseUrl;
    public static String defaultIconUrl = h5BaseUrl + "icon.png";
    public static String inviteMoneyUrl = h5BaseUrl + "InviteMoney.aspx";

    /** The app's id with the content-check service that looks at outgoing call video. */
    public static String tuputechAppId = "";

    /** The AES key of the requests sent through ConfiguredByteRequest (16 characters). */
    public static String dbKeyAlt = "WhenChatDbKeyAlt";

    /** Points every address at one server, given as "http://host:port/". */
    public static void setServer(String apiUrl, String h5Url) {
        apiBaseUrl = apiUrl;
        h5BaseUrl = h5Url;
        userAgreementUrl = h5Url + "UserAgreement.aspx";
        agreementUrl = h5Url + "PrivacyPolicy.aspx";
        evaluateUrl = h5Url + "Evaluate.aspx";
        vipUrl = h5Url + "VIP.aspx";
        guideUrl = h5Url + "Guide.aspx";
        guideAbroadUrl = h5Url + "GuideAbroad.aspx";
        siteUrl = h5Url;
        defaultIconUrl = h5Url + "icon.png";
        inviteMoneyUrl = h5Url + "InviteMoney.aspx";
    }
}
