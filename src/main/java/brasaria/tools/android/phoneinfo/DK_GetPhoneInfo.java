/*
 * One shared instance answers whether an active network is connected. It uses whichever Activity
 * was passed to the latest getInstance call.
 */
package brasaria.tools.android.phoneinfo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DK_GetPhoneInfo {

	private static final DK_GetPhoneInfo mPhoneInfo = new DK_GetPhoneInfo();

	private Activity mActivity;

	public static DK_GetPhoneInfo getInstance(Activity activity) {
		// Each call replaces the Activity for every holder of the instance. getInstance must run
		// before NetworkIsAvailable, because mActivity starts null.
		mPhoneInfo.mActivity = activity;
		return mPhoneInfo;
	}

	public boolean NetworkIsAvailable() {
		ConnectivityManager manager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
