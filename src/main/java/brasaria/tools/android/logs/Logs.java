/*
 * Info-level logging that writes only when the global isShowLog flag is set. The flag starts off.
 */
package brasaria.tools.android.logs;

import android.util.Log;

public class Logs {

	public static boolean isShowLog = false;

	public static void i(String tag, String msg) {
		if (isShowLog) {
			Log.i(tag, msg);
		}
	}
}
