/*
 * The properties asset is loaded on the first getValue call and then kept for every later call.
 * Missing keys answer "".
 */
package brasaria.tools.android.config;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * The one reader of the brasaria config, assets/brasaria_config.properties.
 */
public class Brasaria_Config {

	private static Properties mProperties;

	public static synchronized String getValue(Context context, String key) {
		// A failed load still stores the empty or partial set, so the asset is never read again.
		// The method is synchronized, so only one thread does the load.
		if (mProperties == null) {
			Properties properties = new Properties();
			try (InputStream in = context.getAssets().open("brasaria_config.properties")) {
				properties.load(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mProperties = properties;
		}
		return mProperties.getProperty(key, "");
	}
}
