/*
 * A TTL counts as valid only when it is positive; zero and negatives are rejected.
 */
package com.tencent.msdk.dns.base;

public final class DnsChecker {

    public static boolean isValidTtl(int ttl) {
        return ttl > 0;
    }
}
