/*
 * A blocking JSON POST helper. The JSONObject overload serialises the object and delegates to the
 * String one. That one sends UTF-8 JSON with 15 s connect and read timeouts and returns the whole
 * body. It blocks on the network, so Android requires it to run off the main thread.
 */
package com.meldelix.basic.utils;

import com.meldelix.basic.core.BasicSDKLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class NetUtil {

    public static String doPostJson(String url, JSONObject json) {
        return doPostJson(url, json.toString());
    }

    /** POSTs the JSON and answers the response body, "" on failure. */
    public static String doPostJson(String url, String json) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // For statuses of 400 and above, getInputStream throws. Those responses reach the
            // catch and answer "", not the error body.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    body.write(buffer, 0, len);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            // Logs the url together with the exception that stopped the request.
            BasicSDKLog.e("post " + url + ": " + e);
            return "";
        }
    }
}
