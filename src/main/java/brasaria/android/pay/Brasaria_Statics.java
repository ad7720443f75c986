/*
 * Static hub between the channels and the game. It keeps the game's listeners and the channel's
 * last login, runs the login check against the brasaria server, and forwards the results to the
 * game. request is the single HTTP path: it builds a query, fetches it on a pool thread and
 * answers on the main thread with the reply's data, or with null. Channels call loginCheck or
 * switchloginCheck after their own login, and PaymentSuccess or PaymentFail after paying.
 */
package brasaria.android.pay;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_PaymentCallBack;
import brasaria.android.voice.utils.Brasaria_ThreadPoolExecutor;
import brasaria.tools.android.config.Brasaria_Config;
import brasaria.tools.android.http.Brasaria_Go_Http;
import brasaria.tools.android.logs.Logs;

/**
 * Shared state of the channel core and the results that the channels report.
 */
public class Brasaria_Statics {

	/** The brasaria login check failed or could not be reached. */
	public static final int LOGIN_CHECK_FAIL = 12;

	/**
	 * Set by Brasaria_Init. Every reporting method dereferences it, so any result reported before
	 * init throws NullPointerException.
	 */
	public static Brasaria_CallBackListener mCallBackListener;

	/**
	 * Set anew by each Brasaria_Pay. PaymentSuccess and PaymentFail read it together with whatever
	 * charge is held at the moment of the call.
	 */
	public static Brasaria_PaymentCallBack mPaymentCallBack;

	/** uid, token and channel_code of the channel's last login. */
	public static HashMap<String, String> mHashMap_Login = new HashMap<String, String>();

	public static boolean IsNull(String str) {
		return TextUtils.isEmpty(str);
	}

	public static void loginCheck(String platformId) {
		check(platformId, false);
	}

	public static void switchloginCheck(String platformId) {
		check(platformId, true);
	}

	private static void check(final String platformId, final boolean switching) {
		// Works on a copy, so adding platformId and serviceId never changes mHashMap_Login.
		final Map<String, String> params = new HashMap<String, String>(mHashMap_Login);
		params.put("platformId", platformId);
		params.put("serviceId", Brasaria_Config.getValue(Brasaria_Entry_Model.mActivity, "serviceId"));
		request("loginCheckUrl", params, new ResultListener() {
			@Override
			public void onResult(JSONObject data, String tokenId) {
				// Every failure, whether network, parse or status, arrives as null data. A switch
				// then reports false with an empty token and data, and a login reports
				// LOGIN_CHECK_FAIL (12).
				if (data == null) {
					if (switching) {
						mCallBackListener.Brasaria_SwitchingAccount(false, "", "");
					} else {
						LoginFail(LOGIN_CHECK_FAIL, "login check failed");
					}
				} else if (switching) {
					// The reply's data object reaches the game as JSON text, together with the
					// reply's tokenId, which may be empty.
					mCallBackListener.Brasaria_SwitchingAccount(true, tokenId, data.toString());
				} else {
					mCallBackListener.Brasaria_LoginSuccess(tokenId, data.toString());
				}
			}
		});
	}

	public interface ResultListener {
		/** data is null when the request failed or the server answered another status than 1. */
		void onResult(JSONObject data, String tokenId);
	}

	/**
	 * Sends params, each value encoded once, to the config's URL named urlKey off the main thread,
	 * then answers the reply's {status: 1, tokenId, data} on the main thread.
	 */
	public static void request(String urlKey, Map<String, String> params, final ResultListener listener) {
		final String url = Brasaria_Config.getValue(Brasaria_Entry_Model.mActivity, urlKey);
		// The query is built on the caller's thread in the map's iteration order, with the keys
		// left unencoded. For example, a="x y" and b=null give a=x%20y&b=.
		final StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			query.append(query.length() > 0 ? "&" : "").append(param.getKey()).append('=')
					.append(param.getValue() == null ? "" : Uri.encode(param.getValue()));
		}
		// The handler is bound to the main looper, so replies land on the main thread whichever
		// thread called request.
		final Handler main = new Handler(Looper.getMainLooper());
		Brasaria_ThreadPoolExecutor.executeOnExecutor(new Runnable() {
			@Override
			public void run() {
				String body = new Brasaria_Go_Http(Brasaria_Entry_Model.mActivity).Get_HttpString(url,
						query.toString(), true, false, null, 0);
				Logs.i("info", url + " -> " + body);
				JSONObject data = null;
				String tokenId = "";
				// Only status 1 with a data object yields data. A missing data object, any other
				// status, or a null or non-JSON body all leave data null and tokenId empty.
				try {
					JSONObject reply = new JSONObject(body);
					if (reply.getInt("status") == 1) {
						data = reply.getJSONObject("data");
						tokenId = reply.optString("tokenId");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into final locals because the posted Runnable can only capture
				// effectively final variables.
				final JSONObject result = data;
				final String token = tokenId;
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onResult(result, token);
					}
				});
			}
		});
	}

	/**
	 * msg goes only to the log; the game receives just the code.
	 */
	public static void LoginFail(int code, String msg) {
		Logs.i("info", "LoginFail " + code + " " + msg);
		mCallBackListener.Brasaria_LoginFail(code);
	}

	public static void LogoutSuccess() {
		mCallBackListener.Brasaria_LogoutSuccess();
	}

	public static void exitGame() {
		mCallBackListener.Brasaria_ExitGame();
	}

	/**
	 * Reports paytype 0 with the order id and prop id of the charge Brasaria_Entry_Model holds
	 * now.
	 */
	public static void PaymentSuccess() {
		Brasaria_Entry_Model.ChargeInfo charge = Brasaria_Entry_Model.getInstance().mChargeInfo;
		mPaymentCallBack.Brasaria_PaymentSuccess(0, charge.getOrderId(), charge.getPropId());
	}

	/**
	 * The code travels in the paytype slot. Before an order exists, the order id is empty.
	 */
	public static void PaymentFail(int code) {
		Brasaria_Entry_Model.ChargeInfo charge = Brasaria_Entry_Model.getInstance().mChargeInfo;
		mPaymentCallBack.Brasaria_PaymentFail(code, charge.getOrderId(), charge.getPropId());
	}

	/**
	 * The JSON that Brasaria_GetEnableInterface answers: each interface "Enabled" or "Disabled".
	 */
	public static String GetEnableInterface(boolean switchAccount, boolean userCenter, boolean logout) {
		// For example, (true, false, true) gives
		// {"SwitchAccount":"Enabled","UserCenter":"Disabled","Logout":"Enabled"}.
		JSONObject json = new JSONObject();
		try {
			json.put("SwitchAccount", switchAccount ? "Enabled" : "Disabled");
			json.put("UserCenter", userCenter ? "Enabled" : "Disabled");
			json.put("Logout", logout ? "Enabled" : "Disabled");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
