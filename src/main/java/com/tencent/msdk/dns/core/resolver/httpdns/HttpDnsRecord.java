/*
 * DnsRecord subtype for HTTP DNS answers, with one shared empty record.
 */
package com.tencent.msdk.dns.core.resolver.httpdns;

import com.tencent.msdk.dns.core.resolver.result.DnsRecord;
import com.tencent.msdk.dns.core.resolver.result.DnsResult;

public final class HttpDnsRecord extends DnsRecord {

    /**
     * Built once, so every getEmpty caller receives this same instance.
     */
    private static final HttpDnsRecord EMPTY = new HttpDnsRecord(DnsResult.getEmpty());

    public HttpDnsRecord(DnsResult result) {
        super(result);
    }

    public static HttpDnsRecord getEmpty() {
        return EMPTY;
    }
}
