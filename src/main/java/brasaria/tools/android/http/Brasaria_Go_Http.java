/*
 * Sends one blocking HTTP GET or POST through HttpURLConnection and returns the body as text, with
 * any failure turned into "". The params string becomes the query on GET or the form body on POST.
 * encodeValues can URL-encode its values first. readBody drains the response stream.
 */
package brasaria.tools.android.http;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class Brasaria_Go_Http {

	/**
	 * Used for both the connect and the read timeout whenever the caller passes 0 or a negative
	 * value.
	 */
	private static final int DEFAULT_TIMEOUT = 15000;

	public Brasaria_Go_Http(Context context) {
	}

	/**
	 * @param url          the service address
	 * @param params       "key=value&..." sent as the query (GET) or the form body (POST)
	 * @param isPost       POST instead of GET
	 * @param encode       URL-encode each value of params
	 * @param headers      extra request headers, or null
	 * @param timeoutMills connect and read timeout; 0 for the default
	 * @return the response body, "" on any failure
	 */
	public String Get_HttpString(String url, String params, boolean isPost, boolean encode,
			Map<String, String> headers, int timeoutMills) {
		try {
			String query = encode ? encodeValues(params) : params;
			boolean hasQuery = !TextUtils.isEmpty(query);
			HttpURLConnection conn = (HttpURLConnection) new URL(
					!isPost && hasQuery ? url + "?" + query : url).openConnection();
			// For example, 0 or -5 gives 15000, and 3000 stays 3000.
			int timeout = timeoutMills > 0 ? timeoutMills : DEFAULT_TIMEOUT;
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (isPost) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = conn.getOutputStream()) {
					// With no params, the POST still opens the output and sends an empty body.
					out.write((hasQuery ? query : "").getBytes("UTF-8"));
				}
			}
			// Any status but 200, even another 2xx such as 204, answers "" without reading the
			// body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			try (InputStream in = conn.getInputStream()) {
				return readBody(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** The whole stream as UTF-8 text; "" for no stream. */
	public static String readBody(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// The null check sits in the loop condition, so a null stream skips straight to the empty
		// result. The stream is read in 4 KB chunks until read returns -1.
		while (in != null && (len = in.read(buffer)) != -1) {
			body.write(buffer, 0, len);
		}
		return body.toString("UTF-8");
	}

	/**
	 * Splits on '&' and encodes only the text after the first '=' of each pair. Keys, and pairs
	 * without '=', pass through unchanged. Example: "q=a b&x" becomes "q=a+b&x".
	 */
	private static String encodeValues(String params) throws Exception {
		if (TextUtils.isEmpty(params)) {
			// Null or empty input comes back as it is, so null stays null.
			return params;
		}
		StringBuilder sb = new StringBuilder();
		for (String pair : params.split("&")) {
			int eq = pair.indexOf('=');
			// Puts '&' only between pairs. split already drops trailing empty pieces, so "a=1&"
			// gives "a=1".
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(eq < 0 ? pair : pair.substring(0, eq + 1) + URLEncoder.encode(pair.substring(eq + 1), "UTF-8"));
		}
		return sb.toString();
	}
}
