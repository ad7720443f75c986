package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for the voice server at initVoiceUrl, asked with jsonStr: voiceInit answers its own
 * recogniser settings, uploadVoice stores the uploaded file (multipart) under a new voiceId with
 * what jsonStr tells, downloadVoice streams a stored file back.
 */
public final class VoiceHandler implements StubServer.Service {

    /** The stored voices, by voiceId: the file and what jsonStr told. */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    public static final Map<String, JSONObject> INFO = new ConcurrentHashMap<>();

    @Override
    public void serve(HttpExchange exchange, Map<String, String> params) throws Exception {
        Map<String, byte[]> parts = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parts = multipart(exchange.getRequestBody().readAllBytes(), type.substring(type.indexOf("boundary=") + 9));
            params.put("jsonStr", new String(parts.get("jsonStr"), StandardCharsets.UTF_8));
        }
        JSONObject json = new JSONObject(params.get("jsonStr"));
        String service = json.optString("service");
        JSONObject reply = new JSONObject();
        if ("com.voiceServer.voiceInit".equals(service)) {
            reply.put("status", 1).put("data", new JSONObject().put("appId", "5d3f8a21").put("voiceDuration", "60")
                    .put("language", "zh_cn"));
        } else if ("com.voiceServer.uploadVoice".equals(service) && parts.containsKey("file")) {
            String voiceId = UUID.randomUUID().toString();
            FILES.put(voiceId, parts.get("file"));
            INFO.put(voiceId, json);
            reply.put("status", 1).put("data", new JSONObject().put("voiceId", voiceId)
                    .put("localVoiceId", json.optString("localVoiceId")).put("voiceToWord", json.optString("voiceToWord")));
        } else if ("com.voiceServer.downloadVoice".equals(service) && FILES.containsKey(json.optString("voiceId"))) {
            exchange.getResponseHeaders().set("Content-Type", "audio/wav");
            StubServer.answer(exchange, 200, FILES.get(json.optString("voiceId")));
            return;
        } else {
            StubServer.answer(exchange, 404, reply.put("status", 0).put("msg", "unknown service or voiceId").toString());
            return;
        }
        StubServer.answer(exchange, 200, reply.toString());
    }

    /** The parts of a multipart/form-data body, by name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] text = new byte[body.length + 2];
        text[0] = '\r';
        text[1] = '\n';
        System.arraycopy(body, 0, text, 2, body.length);
        int start = indexOf(text, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(text, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(text, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(text, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"") + 6;
            parts.put(headers.substring(name, headers.indexOf('"', name)), Arrays.copyOfRange(text, headersEnd + 4, next));
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
