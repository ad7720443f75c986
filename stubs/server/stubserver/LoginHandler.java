package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the brasaria login check (a sign-in service): answers from what it was sent, a user
 * id and name made from the channel's uid and channel code, a new token id and a returnJson.
 */
public final class LoginHandler implements StubServer.Service {

    @Override
    public void serve(HttpExchange exchange, Map<String, String> params) throws Exception {
        String uid = params.get("uid");
        String channel = params.get("channel_code");
        JSONObject reply = new JSONObject();
        if (uid == null || uid.isEmpty() || params.get("token") == null || params.get("token").isEmpty()) {
            reply.put("status", 0).put("msg", "no uid or token");
        } else {
            JSONObject returnJson = new JSONObject().put("uid", uid).put("channel_code", channel)
                    .put("platformId", params.get("platformId"));
            reply.put("status", 1).put("tokenId", UUID.randomUUID().toString()).put("data", new JSONObject()
                    .put("userId", channel + "_" + uid).put("userName", uid + "@" + channel)
                    .put("returnJson", returnJson.toString()));
        }
        StubServer.answer(exchange, 200, reply.toString());
    }
}
