/*
 * Returns a fixed package name, class name and channel version through instance getters; Other_VER
 * has no getter and is read only as a public constant.
 */
package brasaria.android.channels.Info;

public class Brasaria_Channels_Info {
	private static final String ClassName = "Brasaria_Quick_Charging";
	private static final String PackageName = "brasaria.android.channels.quick";
	public static final String Other_VER = "2.7.4";
	public static final String CHANNELS_VER="10636.003";

	public String getPackageName() {
		return PackageName;
	}

	public String getClassName() {
		return ClassName;
	}

	public String getChannelsVer() {
		return CHANNELS_VER;
	}

}
