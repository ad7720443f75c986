package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Stand-in for the device report server (an index that answers in Elasticsearch's _shards form):
 * keeps each posted JSON document; a document that is not JSON fails on its one shard.
 */
public final class ReportHandler implements StubServer.Service {

    /** The documents kept, newest last. */
    public static final List<JSONObject> DOCUMENTS = new CopyOnWriteArrayList<>();

    @Override
    public void serve(HttpExchange exchange, Map<String, String> params) throws Exception {
        int failed = 0;
        try {
            DOCUMENTS.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (Exception notJson) {
            // Elasticsearch answers a body that is not JSON with a 400 error; this stub answers
            // 200.
            failed = 1;
        }
        JSONObject shards = new JSONObject().put("total", 1).put("successful", 1 - failed).put("failed", failed);
        StubServer.answer(exchange, 200, new JSONObject().put("_shards", shards).toString());
    }
}
