/*
 * A singleton front for HTTP DNS. init reads the server address from meta-data, hands the
 * credentials and timeout to DnsConfig and the debug flag to DnsLog. WGSetDnsOpenId updates
 * DnsConfig. getAddrByName resolves through a new HttpDnsResolver and joins the first two address
 * slots.
 */
package com.tencent.msdk.dns;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.tencent.msdk.dns.base.log.DnsLog;
import com.tencent.msdk.dns.core.config.DnsConfig;
import com.tencent.msdk.dns.core.resolver.httpdns.HttpDnsResolver;
import com.tencent.msdk.dns.core.resolver.result.DnsResult;

public final class MSDKDnsResolver {

    private static final MSDKDnsResolver INSTANCE = new MSDKDnsResolver();

    private MSDKDnsResolver() {
    }

    public static MSDKDnsResolver getInstance() {
        return INSTANCE;
    }

    /**
     * The service address is the manifest meta-data HTTPDNS_SERVER.
     */
    public void init(Context context, String appKey, String dnsId, String dnsKey, boolean debug, int timeoutMills) {
        String server = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            server = appInfo.metaData.getString("HTTPDNS_SERVER");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Set before the log line below, so that line appears only in debug mode.
        DnsLog.enabled = debug;
        DnsConfig.init(server, appKey, dnsId, dnsKey, timeoutMills);
        // dnsKey is not among the logged values.
        DnsLog.d("init(appKey:%s, dnsId:%s, server:%s)", appKey, dnsId, server);
    }

    public void WGSetDnsOpenId(String openId) {
        DnsConfig.setOpenId(openId);
    }

    /**
     * Answers "ipv4;ipv6", with "0" for a family that has no address.
     */
    public String getAddrByName(String domain) {
        // A new resolver is made for every lookup.
        DnsResult result = new HttpDnsResolver().resolve(domain).getResult();
        String[] ips = result.getIps();
        return ips[0] + ";" + ips[1];
    }
}
