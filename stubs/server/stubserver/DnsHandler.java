package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.tencent.msdk.dns.base.util.HttpDnsUtil;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the HTTPDNS service: decrypts the asked domain with the dnsKey that SDKUtils gives,
 * resolves it through this machine's own resolver and answers the line "ipv4;ipv6,ttl", encrypted.
 */
public final class DnsHandler implements StubServer.Service {

    static final String DNS_KEY = "YOUR_DNS_KEY";
    /**
     * Every answer carries this fixed TTL, whereas HTTPDNS passes on the TTL the record has.
     */
    static final int TTL = 120;

    /** The queries received, newest last. */
    public static final List<Map<String, String>> QUERIES = new CopyOnWriteArrayList<>();

    @Override
    public void serve(HttpExchange exchange, Map<String, String> params) throws Exception {
        QUERIES.add(params);
        String ipv4 = "0";
        String ipv6 = "0";
        for (InetAddress address : InetAddress.getAllByName(HttpDnsUtil.decrypt(params.get("dn"), DNS_KEY))) {
            if (address instanceof Inet4Address && "0".equals(ipv4)) {
                ipv4 = address.getHostAddress();
            } else if (address instanceof Inet6Address && "0".equals(ipv6)) {
                ipv6 = address.getHostAddress();
            }
        }
        StubServer.answer(exchange, 200, HttpDnsUtil.encrypt(ipv4 + ";" + ipv6 + "," + TTL, DNS_KEY));
    }
}
