/*
 * Builds the code from config values, read through the activity last passed to getInstance.
 * serviceId "7" and channelId "3" give "7-3", or "7-3-1.2" with version "1.2". A null or empty
 * version adds nothing.
 */
package brasaria.android.servicecode.entry;

import android.app.Activity;
import android.text.TextUtils;

import brasaria.tools.android.config.Brasaria_Config;

/**
 * The code by which the brasaria servers know this game and channel: "serviceId-channelId[-version]".
 */
public class Brasaria_ServiceCode_Entry {

	private static final Brasaria_ServiceCode_Entry mEntry = new Brasaria_ServiceCode_Entry();

	private Activity mActivity;

	public static Brasaria_ServiceCode_Entry getInstance(Activity activity) {
		mEntry.mActivity = activity;
		return mEntry;
	}

	public String Brasaria_getServiceCode(String version) {
		String code = Brasaria_Config.getValue(mActivity, "serviceId") + "-"
				+ Brasaria_Config.getValue(mActivity, "channelId");
		return TextUtils.isEmpty(version) ? code : code + "-" + version;
	}
}
