/*
 * Keeps the resolver settings in static fields that init fills, and builds the query URL from
 * them. Before init, the getters return null strings and a zero timeout. The parse option handed
 * to HttpDnsResultParser always asks for both address families.
 */
package com.tencent.msdk.dns.core.config;

/**
 * The values MSDKDnsResolver.init received.
 */
public final class DnsConfig {

    /** HttpDnsResultParser option: read both the IPv4 and the IPv6 address. */
    public static final int PARSE_INET4_AND_INET6 = 3;

    private static String sServer;
    private static String sAppKey;
    private static String sDnsId;
    private static String sDnsKey;
    /**
     * Starts as an empty string instead of null, so a URL built before setOpenId ends with
     * "&openid=" and not "&openid=null".
     */
    private static String sOpenId = "";
    private static int sTimeoutMills;

    public static void init(String server, String appKey, String dnsId, String dnsKey, int timeoutMills) {
        sServer = server;
        sAppKey = appKey;
        sDnsId = dnsId;
        sDnsKey = dnsKey;
        sTimeoutMills = timeoutMills;
    }

    public static void setOpenId(String openId) {
        sOpenId = openId;
    }

    public static String getEncryptKey() {
        return sDnsKey;
    }

    /**
     * Example: server "S", encrypted domain "E", dnsId "7", appKey "k" and no open id give
     * "S/d?dn=E&id=7&appkey=k&openid=".
     */
    public static String getHttpDnsUrl(String encryptedDomain) {
        return sServer + "/d?dn=" + encryptedDomain + "&id=" + sDnsId + "&appkey=" + sAppKey + "&openid=" + sOpenId;
    }

    public static String getInet6HttpDnsUrl(String encryptedDomain) {
        return getHttpDnsUrl(encryptedDomain) + "&net=inet6";
    }

    public static int getTimeoutMills() {
        return sTimeoutMills;
    }

    public static int getParseOption() {
        return PARSE_INET4_AND_INET6;
    }
}
