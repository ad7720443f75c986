package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Stand-in for the brasaria order service (billing): makes a new order id and keeps the order with
 * everything it was sent, so that a game server could be notified.
 */
public final class OrderHandler implements StubServer.Service {

    /** The orders made, by order id. */
    public static final Map<String, Map<String, String>> ORDERS = new ConcurrentHashMap<>();

    private static final AtomicInteger NEXT = new AtomicInteger(1);

    @Override
    public void serve(HttpExchange exchange, Map<String, String> params) throws Exception {
        JSONObject reply = new JSONObject();
        if (params.get("propId") == null || params.get("propId").isEmpty()) {
            reply.put("status", 0).put("msg", "no propId");
        } else {
            String orderId = "BR" + System.currentTimeMillis() + "-" + NEXT.getAndIncrement();
            ORDERS.put(orderId, params);
            reply.put("status", 1).put("data", new JSONObject().put("orderId", orderId));
        }
        StubServer.answer(exchange, 200, reply.toString());
    }
}
