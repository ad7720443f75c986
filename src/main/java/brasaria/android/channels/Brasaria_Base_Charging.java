/*
 * Contract that every channel implements. Brasaria_Entry builds the subclass by reflection through
 * its no-argument constructor and calls Init first. After that it forwards login, payment, role
 * info and the activity lifecycle to the channel. Channels report their results back through
 * Brasaria_Statics.
 */
package brasaria.android.channels;

import android.content.Intent;
import android.content.res.Configuration;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 渠道基类: Brasaria_Entry loads the channel that Brasaria_Channels_Info names and calls it.
 */
public abstract class Brasaria_Base_Charging {

	public abstract void Init();

	/**
	 * Called only after the brasaria order service has returned an order id. The charge to pay is
	 * read from Brasaria_Entry_Model.getInstance().mChargeInfo.
	 */
	public abstract boolean Pay();

	public abstract boolean Login();

	public abstract void logout();

	public abstract void SwitchAccount();

	public abstract void Goto_UserCenter();

	public abstract String GetEnableInterface();

	public abstract void ShowFloatFrame();

	public abstract void CloseFloatFrame();

	public abstract void onStart();

	public abstract void onRestart();

	public abstract void onResume();

	public abstract void onPause();

	public abstract void onStop();

	public abstract void Destroyed();

	public abstract void onNewIntent(Intent intent);

	public abstract void onConfigurationChanged(Configuration newConfig);

	public abstract void onActivityResultBrasariaPay(int requestCode, int resultCode, Intent data);

	public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	/**
	 * action is the type passed to Brasaria_SetGameInfo, where 1 is role creation and 2 is
	 * entering a server.
	 */
	public abstract void sendRoleInfo(int action, String serverId, String roleName, String roleId);

	public abstract boolean Exit();

	public abstract String Channel_Spreads(String... action);

	public abstract String Channel_Spreads(HashMap<String, Object> map, Object... action);

	public abstract boolean Analysis_ChargrInfo(JSONObject json);
}
