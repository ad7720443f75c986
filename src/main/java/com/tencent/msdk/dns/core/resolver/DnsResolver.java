/*
 * Contract for turning a domain name into a DnsRecord.
 */
package com.tencent.msdk.dns.core.resolver;

import com.tencent.msdk.dns.core.resolver.result.DnsRecord;

public interface DnsResolver {

    DnsRecord resolve(String domain);
}
