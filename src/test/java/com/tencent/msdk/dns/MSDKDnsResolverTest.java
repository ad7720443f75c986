package com.tencent.msdk.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.msdk.dns.core.config.DnsConfig;
import com.tencent.msdk.dns.core.resolver.httpdns.HttpDnsRecord;
import com.tencent.msdk.dns.core.resolver.httpdns.HttpDnsResolver;
import com.tencent.msdk.dns.core.resolver.result.DnsResult;
import com.tencent.msdk.dns.core.resolver.result.HttpDnsResultParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.DnsHandler;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MSDKDnsResolverTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        MSDKDnsResolver.getInstance().init(RuntimeEnvironment.getApplication(), "YOUR_APP_KEY", "YOUR_DNS_ID", "YOUR_DNS_KEY", false, 1000);
        MSDKDnsResolver.getInstance().WGSetDnsOpenId("10000");
    }

    @Test
    public void resolvesThroughTheService() {
        String ips = MSDKDnsResolver.getInstance().getAddrByName("localhost");
        assertTrue(ips, ips.startsWith("127.0.0.1;"));
        assertEquals("10000", DnsHandler.QUERIES.get(DnsHandler.QUERIES.size() - 1).get("openid"));
    }

    @Test
    public void emptyDomainAsksNothing() {
        int asked = DnsHandler.QUERIES.size();
        assertSame(HttpDnsRecord.getEmpty(), new HttpDnsResolver().resolve(""));
        assertEquals(asked, DnsHandler.QUERIES.size());
    }

    @Test
    public void unreachableServiceGivesTheEmptyRecord() throws Exception {
        StubServer.stop();
        try {
            assertEquals("0;0", MSDKDnsResolver.getInstance().getAddrByName("localhost"));
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void invalidTtlLeavesZero() {
        DnsResult result = HttpDnsResultParser.parse("1.2.3.4;0,-5", DnsConfig.getParseOption()).getResult();
        assertEquals(0, result.ttl);
        assertEquals("1.2.3.4,0", result.toString());
    }

    @Test
    public void inet6ServiceUrlWhenAsked() {
        new HttpDnsResolver(true).resolve("localhost");
        assertEquals("inet6", DnsHandler.QUERIES.get(DnsHandler.QUERIES.size() - 1).get("net"));
    }
}
