/*
 * Holds one resolution: a ttl, one IPv4 entry and one IPv6 entry. Each missing entry shares
 * IpInfo.EMPTY, with ip "0" and ttl -1. The public constructor keeps these defaults, and a ttl of
 * 0, when it is given a null entry or a ttl that DnsChecker rejects.
 */
package com.tencent.msdk.dns.core.resolver.result;

import com.tencent.msdk.dns.base.DnsChecker;

public final class DnsResult {
    public static final class IpInfo {

        static final IpInfo EMPTY = new IpInfo();

        public String ip = "0";

        public int ttl = -1;

        private IpInfo() {
        }

        public IpInfo(String ip, int ttl) {
            this.ip = ip;
            this.ttl = ttl;
        }
    }

    public int ttl = 0;

    public IpInfo ipv4 = IpInfo.EMPTY;

    public IpInfo ipv6 = IpInfo.EMPTY;

    private static final DnsResult EMPTY = new DnsResult();

    private DnsResult() {
    }

    public DnsResult(int ttl, IpInfo ipv4, IpInfo ipv6) {
        if(DnsChecker.isValidTtl(ttl)){
            this.ttl = ttl;
        }
        if(null != ipv4){
            this.ipv4 = ipv4;
        }
        if(null != ipv6){
            this.ipv6 = ipv6;
        }
    }

    public static DnsResult getEmpty() {
        return EMPTY;
    }

    /**
     * Returns two elements, IPv4 first; an absent family shows as "0".
     */
    public String[] getIps() {
        return new String[] {ipv4.ip, ipv6.ip};
    }

    @Override
    public String toString() {
        return ipv4.ip + "," + ipv6.ip;
    }
}
