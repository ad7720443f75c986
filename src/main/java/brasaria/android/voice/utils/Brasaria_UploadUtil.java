/*
 * Uploads a file with form fields as multipart/form-data on a pool thread, then calls the listener
 * on the main thread. The result is success with code 1, or failure with 2 for a missing file and
 * 3 for a non-200 reply or any exception. setOnUploadProcessListener must be called before
 * uploadFile, because each upload captures the listener when it starts.
 */
package brasaria.android.voice.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;

import brasaria.tools.android.http.Brasaria_Go_Http;

/**
 * 上传文件: a multipart POST of one file and some fields, answered on the main thread.
 */
public class Brasaria_UploadUtil {

	public static final int UPLOAD_SUCCESS_CODE = 1;
	/** The file to upload does not exist. */
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;

	public interface OnUploadProcessListener {
		void onUploadSuccess(int responseCode, String result);

		void onUploadFail(int responseCode, String result);
	}

	private static final Brasaria_UploadUtil mUploadUtil = new Brasaria_UploadUtil();

	private final Handler mMain = new Handler(Looper.getMainLooper());

	/**
	 * There is one listener for the singleton. Setting a new one affects only uploads started
	 * afterwards.
	 */
	private OnUploadProcessListener mListener;

	public static Brasaria_UploadUtil getInstance() {
		return mUploadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener listener) {
		mListener = listener;
	}

	public void uploadFile(final String path, final String fileKey, final String url, final Map<String, String> params) {
		final OnUploadProcessListener listener = mListener;
		final File file = new File(path);
		// The missing-file case still answers later, through the main thread, like every other
		// outcome.
		if (!file.exists()) {
			answer(listener, false, UPLOAD_FILE_NOT_EXISTS_CODE, "file not exists: " + path);
			return;
		}
		Brasaria_ThreadPoolExecutor.executeOnExecutor(new Runnable() {
			@Override
			public void run() {
				try {
					// A random UUID as the boundary makes a clash with field values or file bytes
					// unlikely.
					String boundary = UUID.randomUUID().toString();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					try (OutputStream out = conn.getOutputStream()) {
						// Each field is written as its own part, with the raw value unescaped in
						// UTF-8. All fields come before the file part, and the closing boundary
						// adds "--" after the file.
						for (Map.Entry<String, String> param : params.entrySet()) {
							out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
									+ "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
						}
						out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileKey
								+ "\"; filename=\"" + file.getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						// The whole file is read into memory at once before it is written.
						out.write(Files.readAllBytes(file.toPath()));
						out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
					}
					int status = conn.getResponseCode();
					String body;
					// A 200 reply is read from the input stream and any other status from the
					// error stream. Only 200 counts as success, so 201 or 204 also fail with code
					// 3.
					try (InputStream in = status == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream()) {
						body = Brasaria_Go_Http.readBody(in);
					}
					answer(listener, status == HttpURLConnection.HTTP_OK,
							status == HttpURLConnection.HTTP_OK ? UPLOAD_SUCCESS_CODE : UPLOAD_SERVER_ERROR_CODE,
							body);
				} catch (Exception e) {
					// Any exception, such as a bad URL, a 15-second timeout or an I/O error,
					// becomes failure code 3 with the exception text as the result.
					answer(listener, false, UPLOAD_SERVER_ERROR_CODE, String.valueOf(e));
				}
			}
		});
	}

	private void answer(final OnUploadProcessListener listener, final boolean success, final int code, final String result) {
		mMain.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					listener.onUploadSuccess(code, result);
				} else {
					listener.onUploadFail(code, result);
				}
			}
		});
	}
}
