/*
 * Splits a reply at the comma and then at the semicolon into a TTL and up to two addresses, and
 * wraps them in a new HttpDnsRecord.
 */
package com.tencent.msdk.dns.core.resolver.result;

import com.tencent.msdk.dns.core.config.DnsConfig;
import com.tencent.msdk.dns.core.resolver.httpdns.HttpDnsRecord;

/**
 * Reads the service's reply line "ipv4;ipv6,ttl", "0" standing for a missing address.
 */
public final class HttpDnsResultParser {

    public static HttpDnsRecord parse(String line, int option) {
        String[] addressesAndTtl = line.trim().split(",");
        String[] ips = addressesAndTtl[0].split(";");
        // A reply without a comma gets TTL 0, and a non-numeric TTL throws NumberFormatException.
        // Example: "a;0,60" gives TTL 60, IPv4 "a" and no IPv6.
        int ttl = addressesAndTtl.length > 1 ? Integer.parseInt(addressesAndTtl[1].trim()) : 0;
        DnsResult.IpInfo ipv4 = ipInfo(ips, 0, ttl);
        // Any option other than PARSE_INET4_AND_INET6 leaves IPv6 null, even when the reply holds
        // one.
        DnsResult.IpInfo ipv6 = option == DnsConfig.PARSE_INET4_AND_INET6 ? ipInfo(ips, 1, ttl) : null;
        return new HttpDnsRecord(new DnsResult(ttl, ipv4, ipv6));
    }

    private static DnsResult.IpInfo ipInfo(String[] ips, int index, int ttl) {
        // A missing slot, empty text or "0" all become null rather than an IpInfo.
        if (ips.length <= index || ips[index].isEmpty() || "0".equals(ips[index])) {
            return null;
        }
        return new DnsResult.IpInfo(ips[index], ttl);
    }
}
