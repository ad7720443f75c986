/*
 * Resolves a domain over HTTP DNS. The domain is encrypted with the configured key and placed into
 * a query URL; the resolver chooses the IPv6 or IPv4 URL template once, at construction. The first
 * line of the reply is decrypted with the same key and parsed into an HttpDnsRecord using the
 * configured parse option. Every exception on this path is logged and turned into the empty
 * record, so callers check for an empty result rather than catch errors.
 */
package com.tencent.msdk.dns.core.resolver.httpdns;

import android.text.TextUtils;

import com.tencent.msdk.dns.base.log.DnsLog;
import com.tencent.msdk.dns.base.util.HttpDnsUtil;
import com.tencent.msdk.dns.core.config.DnsConfig;
import com.tencent.msdk.dns.core.resolver.DnsResolver;
import com.tencent.msdk.dns.core.resolver.result.DnsRecord;
import com.tencent.msdk.dns.core.resolver.result.HttpDnsResultParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class HttpDnsResolver implements DnsResolver {

    /**
     * With no argument, the resolver uses the IPv4 URL template.
     */
    public HttpDnsResolver() {
        this(false);
    }
    public HttpDnsResolver(final boolean resolve4Inet6) {
        mResolve4Inet6 = resolve4Inet6;
    }

    @Override
    public DnsRecord resolve(String domain) {
        return resolveDomain(domain);
    }

    public HttpDnsRecord resolveDomain(final String domain) {

        // A null or empty domain returns the empty record before any network access.
        if (TextUtils.isEmpty(domain)) {
            return HttpDnsRecord.getEmpty();
        }

        DnsLog.d("HttpDns(domain:%s) start.", domain);

        BufferedReader in = null;
        String key = "";
        try {
            // One key is fetched per call so that encryption of the query and decryption of the
            // reply use the same value.
            key = DnsConfig.getEncryptKey();
            String httpDnsUrl = "";
            if (mResolve4Inet6) {
                httpDnsUrl = DnsConfig.getInet6HttpDnsUrl(
                        HttpDnsUtil.encrypt(domain, key));
            } else {
                httpDnsUrl = DnsConfig.getHttpDnsUrl(
                        HttpDnsUtil.encrypt(domain, key));
            }

            DnsLog.d("httpDnsUrl:%s", httpDnsUrl);
            URL url = new URL(httpDnsUrl);
            URLConnection uc = url.openConnection();
            // The connect and read timeouts share one configured value.
            uc.setConnectTimeout(DnsConfig.getTimeoutMills());// 连接超时
            uc.setReadTimeout(DnsConfig.getTimeoutMills());// 读取超时
            in = new BufferedReader(new InputStreamReader (uc.getInputStream(), "UTF-8"));
            // Only the first line of the body is read; the reply is expected to fit on it, and any
            // later lines are ignored.
            String line = in.readLine();
            final String result = HttpDnsUtil.decrypt(line, key);
            return HttpDnsResultParser.parse(result, DnsConfig.getParseOption());
        } catch (final Exception e) {
            // A malformed URL, a timeout, or a decrypt or parse error all end here.
            DnsLog.d("httpdns lookup of %s failed: %s", domain, e);
            return HttpDnsRecord.getEmpty();
        } finally {
            // The reader is null if the connection failed before the stream opened; an error while
            // closing is ignored, so it cannot replace the result.
            if (null != in) {
                try {
                    in.close();
                } catch (final IOException e) {
                }
            }
        }
    }

    @Override
    public String toString() {
        return "HttpDnsImpl{" + "mResolve4Inet6=" + mResolve4Inet6 + "}";
    }

    /**
     * Fixed at construction; it selects the URL template and is shown by toString.
     */
    private final boolean mResolve4Inet6;
}
