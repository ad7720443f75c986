/*
 * Two static helpers for the voice code: one reads a config value through Brasaria_Config, the
 * other builds a recording's file path.
 */
package brasaria.android.voice.utils;

import android.content.Context;

import brasaria.tools.android.config.Brasaria_Config;

public class Ourpam_Voice_Utils {

	public static String get_cfg_value(Context context, String key) {
		return Brasaria_Config.getValue(context, key);
	}

	/**
	 * The recording of voiceId, in files/brasaria_voice/, the folder Brasaria_Voice.delete clears.
	 */
	public static String getFilePath(Context context, String voiceId) {
		// The parent of the files dir, with "/files" added back, names the files dir itself again.
		return context.getFilesDir().getParent() + "/files/brasaria_voice/" + voiceId + ".wav";
	}
}
