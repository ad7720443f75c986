/*
 * Facade the game calls. Brasaria_Init must run first: it stores the activity and listener and
 * loads the channel class by reflection, and every later account, role and lifecycle call forwards
 * to that channel. Payment first asks the brasaria order service for an order id and only then
 * lets the channel pay. Sharing goes to Android's chooser, and logs go to logUrl with the kept
 * role.
 */
package brasaria.android.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_PaymentCallBack;
import brasaria.android.callback.Brasaria_SpreadsCallBack;
import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.channels.Info.Brasaria_Channels_Info;
import brasaria.android.share.Brasaria_Share_Callback;
import brasaria.tools.android.config.Brasaria_Config;
import brasaria.tools.android.logs.Logs;

/**
 * 游戏调用的入口: hands every call to the channel that Brasaria_Channels_Info names.
 */
public class Brasaria_Entry {

	/** Share: nothing to share. */
	public static final int SHARE_EMPTY = 1;

	/** Share: nothing on the device takes it. */
	public static final int SHARE_NO_TARGET = 2;

	/** The brasaria order could not be made. */
	public static final int ORDER_FAIL = 101;

	/**
	 * One instance for the whole process. getInstance overwrites its activity on each call, so the
	 * activity of the last caller is the one used.
	 */
	private static final Brasaria_Entry mEntry = new Brasaria_Entry();

	private Activity mActivity;

	/**
	 * Null until Brasaria_Init loads it. Every forwarding method dereferences it, so calling one
	 * earlier, or after a failed init, throws NullPointerException.
	 */
	private Brasaria_Base_Charging mChannel;

	private Brasaria_SpreadsCallBack mSpreadsCallBack;

	private Brasaria_Entry() {
	}

	public static Brasaria_Entry getInstance(Activity activity) {
		mEntry.mActivity = activity;
		return mEntry;
	}

	public void Brasaria_Init(String type, String arg1, String arg2, Brasaria_CallBackListener listener) {
		// These go into shared statics first because Brasaria_Statics reports through the listener
		// and the request helper reads the activity from Brasaria_Entry_Model.
		Brasaria_Statics.mCallBackListener = listener;
		Brasaria_Entry_Model.mActivity = mActivity;
		Brasaria_Channels_Info info = new Brasaria_Channels_Info();
		try {
			// The class name is the package plus the simple name from Brasaria_Channels_Info. Any
			// failure to find, construct or cast the class reports InitFail with code 1 and leaves
			// mChannel as it was.
			mChannel = (Brasaria_Base_Charging) Class.forName(info.getPackageName() + "." + info.getClassName())
					.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			listener.Brasaria_InitFail(1);
			return;
		}
		mChannel.Init();
	}

	public void Brasaria_SetSpreadsCallBack(Brasaria_SpreadsCallBack callBack) {
		mSpreadsCallBack = callBack;
	}

	public void SetLogs(boolean isShowLog) {
		Logs.isShowLog = isShowLog;
	}

	public void Brasaria_Login() {
		mChannel.Login();
	}

	public void Brasaria_Logout() {
		mChannel.logout();
	}

	public void Brasaria_SwitchAccount() {
		mChannel.SwitchAccount();
	}

	public void Brasaria_GoCenter() {
		mChannel.Goto_UserCenter();
	}

	public void Brasaria_ExitGame(boolean showExit) {
		mChannel.Exit();
	}

	public String Brasaria_Channel_Spreads(String... action) {
		return mChannel.Channel_Spreads(action);
	}

	public String Brasaria_Channel_Spreads(HashMap<String, Object> map, Object... action) {
		return mChannel.Channel_Spreads(map, action);
	}

	public String Brasaria_GetEnableInterface() {
		return mChannel.GetEnableInterface();
	}

	/**
	 * type 1 创建角色, 2 进入服务器, other: the info is kept but the channel sends nothing.
	 */
	public void Brasaria_SetGameInfo(int type, String serverName, String serverId, String roleName, String roleId,
			String roleLv, String roleVipLv) {
		// The role is kept before the channel is told, so later pays, logs and service questions
		// send these values even when type is neither 1 nor 2.
		Brasaria_Entry_Model.GameInfo info = Brasaria_Entry_Model.getInstance().mGameInfo;
		info.serverName = serverName;
		info.serverId = serverId;
		info.roleName = roleName;
		info.roleId = roleId;
		info.roleLv = roleLv;
		info.roleVipLv = roleVipLv;
		mChannel.sendRoleInfo(type, serverId, roleName, roleId);
	}

	/**
	 * Asks the brasaria order service for an order, then hands the payment to the channel.
	 */
	public void Brasaria_Pay(String propId, String chargeCash, String currencyType, String propName, String propCount,
			String propDes, String Gameurl, String ExtendParams, Brasaria_PaymentCallBack callBack, String rolelv,
			String roleviplv) {
		// The callback is stored statically, so a second pay made before the first one answers
		// replaces it, and both results go to the newer callback.
		Brasaria_Statics.mPaymentCallBack = callBack;
		Brasaria_Entry_Model.GameInfo info = Brasaria_Entry_Model.getInstance().mGameInfo;
		info.roleLv = rolelv;
		info.roleVipLv = roleviplv;
		final Brasaria_Entry_Model.ChargeInfo charge = new Brasaria_Entry_Model.ChargeInfo();
		charge.propId = propId;
		charge.propName = propName;
		charge.propCount = propCount;
		charge.propDes = propDes;
		// Parsed as a decimal and rounded to hundredths: "9.99" gives 999 and "6.5" gives 650. A
		// null or non-numeric chargeCash throws before any request is made.
		charge.combinePrice = String.valueOf(Math.round(Double.parseDouble(chargeCash) * 100));
		// Replaces the previous charge before the order is requested, so a PaymentFail for this
		// pay already carries this prop id, with an empty order id.
		Brasaria_Entry_Model.getInstance().mChargeInfo = charge;

		// Starts from a copy of the channel's last login fields and adds the order fields on top.
		// A key with the same name here overwrites the login value.
		Map<String, String> params = new HashMap<String, String>(Brasaria_Statics.mHashMap_Login);
		params.put("serviceId", getServiceId());
		params.put("channelId", getChannelId());
		params.put("propId", propId);
		params.put("chargeCash", chargeCash);
		params.put("currencyType", currencyType);
		params.put("propName", propName);
		params.put("propCount", propCount);
		params.put("propDes", propDes);
		params.put("Gameurl", Gameurl);
		params.put("ExtendParams", ExtendParams);
		params.put("serverId", info.serverId);
		params.put("roleId", info.roleId);
		params.put("rolelv", rolelv);
		params.put("roleviplv", roleviplv);
		Brasaria_Statics.request("orderUrl", params, new Brasaria_Statics.ResultListener() {
			@Override
			public void onResult(JSONObject data, String tokenId) {
				// A reply without a non-empty orderId counts as failure: PaymentFail(101) reaches
				// the game and the channel is never asked to pay.
				if (data == null || data.optString("orderId").isEmpty()) {
					Brasaria_Statics.PaymentFail(ORDER_FAIL);
					return;
				}
				charge.orderId = data.optString("orderId");
				mChannel.Pay();
			}
		});
	}

	/**
	 * 分享: Quick has no share of its own, so the text, link or image goes to Android's share, where
	 * the player picks the target; the channel's share type is not needed for that.
	 */
	public void Brasaria_SendShare(int shareType, Bundle bundle, Brasaria_Share_Callback callback) {
		String flag = bundle.getString("our_share_flag");
		String text = bundle.getString("our_share_text");
		// An image is taken only when the flag is "textimage"; every other flag ignores the image
		// path.
		String image = "textimage".equals(flag) ? bundle.getString("our_share_imagepath") : null;
		Intent send = new Intent(Intent.ACTION_SEND);
		if ("link".equals(flag)) {
			String url = bundle.getString("our_share_linkurl");
			// For a link, the text becomes the description, a newline and then the URL. It is null
			// when the URL is empty, so a link without a URL counts as empty.
			text = TextUtils.isEmpty(url) ? null : bundle.getString("our_share_linkDescription") + "\n" + url;
			send.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("our_share_linktitle"));
		}
		if (TextUtils.isEmpty(text) && TextUtils.isEmpty(image)) {
			callback.Brasaria_Fail(SHARE_EMPTY);
			return;
		}
		send.setType(TextUtils.isEmpty(image) ? "text/plain" : "image/*");
		send.putExtra(Intent.EXTRA_TEXT, text);
		if (!TextUtils.isEmpty(image)) {
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(image)));
		}
		try {
			// Success is reported once the chooser opens, not once the player has shared.
			// ActivityNotFoundException gives SHARE_NO_TARGET instead.
			mActivity.startActivity(Intent.createChooser(send, null));
		} catch (ActivityNotFoundException e) {
			callback.Brasaria_Fail(SHARE_NO_TARGET);
			return;
		}
		callback.Brasaria_Success();
	}

	/**
	 * 游戏日志: the record with the player's game info, to the config's logUrl.
	 */
	public void Brasaria_SendGameInfoLog(String logId, String logKey, HashMap<String, Object> values) {
		// The values map is sent as one JSON string in the data field. Both log kinds go to the
		// same logUrl; game logs carry log_id and log_key, analytics logs carry type.
		Map<String, String> params = logParams(values);
		params.put("log_id", logId);
		params.put("log_key", logKey);
		Brasaria_Statics.request("logUrl", params, LOG_RESULT);
	}

	public void Brasaria_SendAnalyticsInfoLog(String type, HashMap<String, Object> values) {
		Map<String, String> params = logParams(values);
		params.put("type", type);
		Brasaria_Statics.request("logUrl", params, LOG_RESULT);
	}

	/**
	 * Log replies only reach the debug log and are never reported to the game.
	 */
	private static final Brasaria_Statics.ResultListener LOG_RESULT = new Brasaria_Statics.ResultListener() {
		@Override
		public void onResult(JSONObject data, String tokenId) {
			Logs.i("info", "log sent: " + (data != null));
		}
	};

	/**
	 * Fields common to both log kinds: the ids from the config and the role kept by
	 * Brasaria_SetGameInfo, which are empty strings until it is called.
	 */
	private Map<String, String> logParams(HashMap<String, Object> values) {
		Brasaria_Entry_Model.GameInfo info = Brasaria_Entry_Model.getInstance().mGameInfo;
		Map<String, String> params = new HashMap<String, String>();
		params.put("serviceId", getServiceId());
		params.put("channelId", getChannelId());
		params.put("serverId", info.serverId);
		params.put("roleId", info.roleId);
		params.put("roleName", info.roleName);
		params.put("roleLv", info.roleLv);
		params.put("data", new JSONObject(values).toString());
		return params;
	}

	/**
	 * Reads the config through Brasaria_Entry_Model.mActivity, not this instance's mActivity, so
	 * Brasaria_Init must have run first.
	 */
	public String getServiceId() {
		return Brasaria_Config.getValue(Brasaria_Entry_Model.mActivity, "serviceId");
	}

	public String getChannelId() {
		return Brasaria_Config.getValue(Brasaria_Entry_Model.mActivity, "channelId");
	}

	public String getChannelName() {
		return Brasaria_Config.getValue(Brasaria_Entry_Model.mActivity, "channelName");
	}

	/**
	 * The game's activity calls these lifecycle forwards from its own callbacks, and each one
	 * needs the channel to be loaded.
	 */
	public void Brasaria_onStart() {
		mChannel.onStart();
	}

	public void Brasaria_onRestart() {
		mChannel.onRestart();
	}

	public void Brasaria_onResume() {
		mChannel.onResume();
	}

	public void Brasaria_onPause() {
		mChannel.onPause();
	}

	public void Brasaria_onStop() {
		mChannel.onStop();
	}

	public void Brasaria_onDestroy() {
		mChannel.Destroyed();
	}

	public void Brasaria_onNewIntent(Intent intent) {
		mChannel.onNewIntent(intent);
	}

	public void Brasaria_onConfigurationChanged(Configuration newConfig) {
		mChannel.onConfigurationChanged(newConfig);
	}

	public void Brasaria_onActivityResult(int requestCode, int resultCode, Intent data) {
		mChannel.onActivityResultBrasariaPay(requestCode, resultCode, data);
	}
}
