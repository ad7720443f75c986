package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the brasaria log service and the customer-service (op-service) question service:
 * keeps every record it receives and answers success.
 */
public final class RecordHandler implements StubServer.Service {

    public static final RecordHandler LOGS = new RecordHandler();
    public static final RecordHandler QUESTIONS = new RecordHandler();

    /** The records received, newest last. */
    public final List<Map<String, String>> records = new CopyOnWriteArrayList<>();

    @Override
    public void serve(HttpExchange exchange, Map<String, String> params) throws Exception {
        records.add(params);
        StubServer.answer(exchange, 200, new JSONObject().put("status", 1).put("data", new JSONObject()).toString());
    }
}
