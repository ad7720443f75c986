/*
 * Wraps one DnsResult, fixed at construction, for resolvers to return.
 */
package com.tencent.msdk.dns.core.resolver.result;

public class DnsRecord {

    private final DnsResult mResult;

    public DnsRecord(DnsResult result) {
        mResult = result;
    }

    public DnsResult getResult() {
        return mResult;
    }
}
