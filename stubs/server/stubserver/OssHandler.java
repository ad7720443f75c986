package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the OSS service: serves the stored objects of the bucket master-images to the SDK's
 * GET object request (/master-images/key), OSS's NoSuchKey error (404) for a missing one.
 */
public final class OssHandler implements StubServer.Service {

    static final String BUCKET = "/master-images/";

    /** The bucket's objects, by key. */
    public static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    @Override
    public void serve(HttpExchange exchange, Map<String, String> params) throws Exception {
        byte[] object = OBJECTS.get(exchange.getRequestURI().getPath().substring(BUCKET.length()));
        // Fresh each time, unlike the body's RequestId 0; OSS gives one id in both.
        exchange.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        if (object == null) {
            exchange.getResponseHeaders().set("Content-Type", "application/xml");
            StubServer.answer(exchange, 404, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code>"
                    + "<Message>The specified key does not exist.</Message><RequestId>0</RequestId>"
                    + "<HostId>127.0.0.1</HostId></Error>");
        } else {
            // OSS gives the object's stored type instead.
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            StubServer.answer(exchange, 200, object);
        }
    }
}
