/*
 * Bridges the game's script layer to the channel SDK (Brasaria_Entry), its voice and share
 * modules, crash reporting, HTTP DNS, OSS image download, image cropping and a few device queries,
 * all through static methods and static state. Most public entry points take a string map and
 * return a string; actions whose outcome arrives later return VOID at once and report through
 * callbacker.finish with an SDKCallbacker code and a JSON or plain payload. onCreate must run
 * first because nearly every method reads the stored activity, and setCallbacker must be called
 * before any SDK event can fire. The host activity forwards its lifecycle calls here, and they are
 * passed on to the channel SDK and BasicSDK.
 */
package com.utils.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.meldelix.basic.core.BasicSDK;
import com.meldelix.basic.model.MeldelixPackage;
import com.meldelix.pokeball.Pokeball;
import com.telnovo.shotpic.SavePicListener;
import com.telnovo.shotpic.SavePictures;
import com.tencent.beacon.event.UserAction;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.msdk.dns.MSDKDnsResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import brasaria.android.callback.Brasaria_CallBackListener;
import brasaria.android.callback.Brasaria_PaymentCallBack;
import brasaria.android.callback.Brasaria_SpreadsCallBack;
import brasaria.android.opservice.Brasaria_OpService_Entry;
import brasaria.android.pay.Brasaria_Entry;
import brasaria.android.servicecode.entry.Brasaria_ServiceCode_Entry;
import brasaria.android.share.Brasaria_Share_Callback;
import brasaria.android.uitls.Notch.Brasaria_HasNotchInScreen;
import brasaria.android.voice.Brasaria_GameInfoCallBack;
import brasaria.android.voice.Brasaria_Voice;
import brasaria.tools.android.config.Brasaria_Config;
import brasaria.tools.android.logs.Logs;

/**
 * Holds no instance state: every field is static, so one activity, one callbacker and one OSS
 * client are shared by all callers in the process.
 */
public class SDKUtils {
	/**
	 * Crash categories numbered 0 to 6; the crash callback below receives an int crashType but
	 * only logs it and does not branch on these values.
	 */
	public static final int CRASHTYPE_JAVA_CRASH = 0;// java 层crash
	public static final int CRASHTYPE_JAVA_CATCH = 1;// java 捕获异常
	public static final int CRASHTYPE_NATIVE = 2;// native exception
	public static final int CRASHTYPE_U3D = 3;// u3d exception
	public static final int CRASHTYPE_ANR = 4;// anr exception
	public static final int CRASHTYPE_COCOS2DX_JS = 5;// cocos2d-x js error
	public static final int CRASHTYPE_COCOS2DX_LUA = 6;// cocos2d-x lua error

	/**
	 * Payload sent with failure and logout events, so the receiver can always parse the payload as
	 * a JSON object even when there is no data.
	 */
	private static final String EMPTY = "{}";
	private static final String OS_TYPE = "Android";
	private static final String SDK_TYPE = "Brasaria";
	/**
	 * Return marker meaning "no synchronous result"; any outcome of such a call arrives later
	 * through callbacker.finish.
	 */
	static final String VOID = "VOID";
	private static JSONObject userInfo = new JSONObject();
	/**
	 * Single receiver for every asynchronous event; all listeners call it directly, so
	 * setCallbacker has to run before login, pay, share, voice or download results can come back.
	 */
	private static SDKCallbacker callbacker;
	/**
	 * Set only in onCreate and used as context and UI-thread poster by almost every method, so
	 * calls made before onCreate fail.
	 */
	private static Activity activity;
	/**
	 * Built by aliInit on the UI thread; aliDownload only touches it after checking aliyunIsInit.
	 */
	private static OSS oss;
	/**
	 * Absolute directory ending in "/UserIcon/" under the app's files dir, set in onCreate; crop
	 * targets and normal downloads are resolved inside it by fileInBase.
	 */
	private static String SAVE_REAL_PATH;
	/**
	 * Absolute directory ending in "/temp/" under the app's files dir; aliDownload writes here
	 * instead of SAVE_REAL_PATH when the request carries a tempPath key.
	 */
	private static String SAVE_TEMP_PATH;
	/**
	 * Created lazily by the first corpImage call; until then onActivityResult skips forwarding
	 * results to it.
	 */
	private static SavePictures savePictures = null;
	/**
	 * Set true by aliInit only after the OSS client exists; aliDownload reports failure while it
	 * is false.
	 */
	private static boolean aliyunIsInit = false;
	/**
	 * Guards the one-time registration of the crop listener, so later corpImage calls reuse the
	 * first listener.
	 */
	private static boolean corpIsInit = false;
	/**
	 * Parameters of the most recent corpImage call; the shared crop listener reads them when
	 * cropping finishes, so a newer call replaces what an older crop reports.
	 */
	private static HashMap<String, String> corpImageParams;
	/**
	 * Fixed bucket for every aliDownload request; the object key comes from the caller's filepath.
	 */
	private static String bucket = "master-images";
	/**
	 * Default endpoint, replaced in aliInit by the "ossEndpoint" config value before the client is
	 * built.
	 */
	private static String endpoint = "https://oss-cn-beijing.aliyuncs.com";
	private static String luaStack;
	private static Handler handler;
	private static Vibrator vibrator;

	/**
	 * Application onCreate 回调
	 * 
	 * 用于其他SDK配套初始化
	 * 
	 * @param app
	 */
	public static void initApp(Application app) {
		// 初始化基础SDK
		BasicSDK.getInstance().initApplication(app);
	}

	/**
	 * Order matters: the activity and storage paths are stored first because the listeners and
	 * later calls read them, then the channel SDK, crash reporting, Pokeball, analytics and DNS
	 * are set up.
	 */
	public static void onCreate(Activity act, Bundle savedInstanceState) {

		activity = act;
		BasicSDK.getInstance().onCreate(savedInstanceState);
		// For a files dir of /data/user/0/pkg/files this yields /data/user/0/pkg/files/UserIcon/;
		// the trailing slash is part of the stored path.
		SAVE_REAL_PATH = activity.getFilesDir().getAbsolutePath() + "/UserIcon/";
		SAVE_TEMP_PATH = activity.getFilesDir().getAbsolutePath() + "/temp/";

		MeldelixPackage versionInfo = new MeldelixPackage(activity.getApplication());
		// Registers the listener that turns channel login, logout, account-switch, init-failure
		// and exit events into callbacker codes; init success is ignored here because
		// init(HashMap) reports SDK_INIT_SUCCESS itself.
		Brasaria_Entry.getInstance(activity).Brasaria_Init("1", "", "", new Brasaria_CallBackListener() {

			@Override
			public void Brasaria_PayInventorySuccess(String arg0, String arg1) {
			}

			@Override
			public void Brasaria_LogoutSuccess() {
				// Logout results carry only the empty JSON object.
				callbacker.finish(SDKCallbacker.SDK_LOGOUT_SUCCESS, EMPTY);
			}

			@Override
			public void Brasaria_LogoutFail(int errorCode) {
				callbacker.finish(SDKCallbacker.SDK_LOGOUT_FAIL, EMPTY);
			}

			@Override
			public void Brasaria_LoginSuccess(String tokenId, String data) {

				System.out.println("!!!!!!!!!!!!!!!!!!!登录成功!!!!!!!!!!!!!!!!!!!!!!");
				System.out.println("tokenId--->" + tokenId);
				System.out.println("!!!!!!!!!!!!!!!!!!!登录成功!!!!!!!!!!!!!!!!!!!!!!");
				System.out.println("data--->" + data);
				System.out.println("!!!!!!!!!!!!!!!!!!!登录成功!!!!!!!!!!!!!!!!!!!!!!");
				// The token and the channel's data string are merged into one JSON payload by
				// getUserInfo.
				callbacker.finish(SDKCallbacker.SDK_LOGIN_SUCCESS, getUserInfo(tokenId, data));
			}

			@Override
			public void Brasaria_LoginFail(int errorCode) {
				callbacker.finish(SDKCallbacker.SDK_LOGIN_FAIL, EMPTY);
			}

			@Override
			public void Brasaria_InitSuccess() {

			}

			@Override
			public void Brasaria_InitFail(int errorCode) {
				callbacker.finish(SDKCallbacker.SDK_INIT_FAIL, EMPTY);
			}

			@Override
			public void Brasaria_ExitGame() {
				// The channel's exit confirmation ends the process through exitGame, so nothing is
				// reported to callbacker.
				exitGame();
			}

			@Override
			public void Brasaria_SwitchingAccount(boolean Success, String tokenId, String data) {
				// A successful switch reports the same payload shape as a login; a failure sends
				// only the empty object.
				if (Success) {
					callbacker.finish(SDKCallbacker.SDK_SWITCH_USER_SUCCESS, getUserInfo(tokenId, data));
				} else {
					callbacker.finish(SDKCallbacker.SDK_SWITCH_USER_FAIL, EMPTY);
				}
			}
		});

		// Handles channel "spreads" notifications by id; ids other than the two below are only
		// logged.
		Brasaria_Entry.getInstance(activity).Brasaria_SetSpreadsCallBack(new Brasaria_SpreadsCallBack() {
			@Override
			public void Brasaria_Spreads(String id, String... arg) {
				Log.i("info", "---->>>>>>id =" + id);
				if (id.equals("Tencent_ScreenCapturerShare")) {
					// arg[0] carries a status of "0", "1" or "2", each with its own toast; any
					// other value shows nothing.
					if (arg[0].equals("0"))
						Toast.makeText(activity, "应用宝分享成功", Toast.LENGTH_LONG).show();
					else if (arg[0].equals("1"))
						Toast.makeText(activity, "应用宝分享失败", Toast.LENGTH_LONG).show();
					else if (arg[0].equals("2"))
						Toast.makeText(activity, "应用宝分享取消", Toast.LENGTH_LONG).show();
				} else if (id.equals("Tencent_SetScreenCapturer")) {
					Log.i("info", "Tencent screen capturer image path =" + arg[0]);
					// The screenshot path is sent as a raw string, not wrapped in JSON.
					callbacker.finish(SDKCallbacker.QQ_SCREENSHOT_SUCCESS, arg[0]);
				}
			}
		});

		// Crash-report strategy: no custom key-values and a fixed extra-data string are attached
		// to each report.
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(activity);
		strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

			@Override
			public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
					String errorStack) {
				// An empty map means no extra key-value pairs are added to crash reports.
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
				return map;
			}

			@Override
			public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
					String errorStack) {
				byte[] bl = null;
				try {
					String extraMessage = "Extra data.";
					Log.e("crashType", "onCrashHandleStart2GetExtraDatas=" + crashType);
					// UTF-8 is always available on Android, so this normally returns the bytes;
					// the catch leaves the result null.
					bl = extraMessage.getBytes("UTF-8");
				} catch (Exception e) {
				}
				return bl;
			}
		});
		strategy.setAppVersion(versionInfo.getVersionText());// App的版本
		strategy.setAppPackageName(versionInfo.getPackageName());// App的包名
		strategy.setAppReportDelay(5000); // 延迟5秒上报
		// Must come after the strategy is filled in, since the version, package name and delay are
		// read from it.
		CrashReport.initCrashReport(activity, "YOUR_BUGLY_APP_ID", true, strategy);

		// 以设备ID作为用户ID
		CrashReport.setUserId(BasicSDK.getInstance().getDeviceID());

		// 初始化Pokeball
		Pokeball.getInstance().setValue(act.getIntent());

		try {
			// getMethod never returns null: when setAppKey is absent it throws
			// NoSuchMethodException, caught below, and analytics init is skipped while startup
			// continues.
			Method setInfo = UserAction.class.getMethod("setAppKey", String.class);
			if (setInfo != null) {
				UserAction.setAppKey("YOUR_APP_KEY");
				UserAction.initUserAction(activity);
			}
		} catch (NoSuchMethodException e) {
			Log.e("error", "can not find UserAction .setAppKey ");
		} catch (IllegalArgumentException e) {
			Log.e("error", "arguments are error when invoking ");
		}

		// Initialises the resolver that getHttpDNS queries later; getHttpDNS depends on this
		// having run.
		MSDKDnsResolver.getInstance().init(activity, "YOUR_APP_KEY", "YOUR_DNS_ID", "YOUR_DNS_KEY", false, 1000);
		MSDKDnsResolver.getInstance().WGSetDnsOpenId("10000");

		Brasaria_Entry.getInstance(activity).SetLogs(false);

		// 重置为空的 VM 策略，不做任何 VM 检查
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
	}

	/**
	 * Lifecycle forwarders: each looks up the channel entry with the stored activity, so onCreate
	 * must have run.
	 */
	public static void onStart() {
		Brasaria_Entry.getInstance(activity).Brasaria_onStart();
	}

	public static void onRestart() {
		Brasaria_Entry.getInstance(activity).Brasaria_onRestart();
	}

	public static void onResume() {
		Brasaria_Entry.getInstance(activity).Brasaria_onResume();
	}

	public static void onPause() {
		Brasaria_Entry.getInstance(activity).Brasaria_onPause();
	}

	public static void onStop() {
		Brasaria_Entry.getInstance(activity).Brasaria_onStop();
	}

	public static void onDestroy() {
		// The channel SDK is torn down before BasicSDK, mirroring onCreate where BasicSDK starts
		// first.
		Brasaria_Entry.getInstance(activity).Brasaria_onDestroy();
		BasicSDK.getInstance().onDestroy();
	}

	public static void onNewIntent(Intent intent) {
		Brasaria_Entry.getInstance(activity).Brasaria_onNewIntent(intent);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		Brasaria_Entry.getInstance(activity).Brasaria_onConfigurationChanged(newConfig);
	}

	/**
	 * Results go to the channel SDK and BasicSDK, and to the crop helper once corpImage has
	 * created it.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Brasaria_Entry.getInstance(activity).Brasaria_onActivityResult(requestCode, resultCode, data);
		BasicSDK.getInstance().onActivityResult(requestCode, resultCode, data);

		if (null != savePictures) {
			savePictures.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	/**
	 * Always consumes the key and asks the channel to show its exit flow; if the player confirms,
	 * the Brasaria_ExitGame listener ends the process.
	 */
	public static boolean onKeyDown() {
		Brasaria_Entry.getInstance(activity).Brasaria_ExitGame(true);
		return true;
	}

	/**
	 * Replaces the single event receiver; events that arrive afterward go only to the new one.
	 */
	public static void setCallbacker(SDKCallbacker scb) {
		callbacker = scb;
	}

	///////////////////////////////////////////////////////////////////////////////////////
	/////////////////////////////////// 以下是各种具体实现 ////////////////////////////////////
	///////////////////////////////////////////////////////////////////////////////////////

	/**
	 * 统计自定义数据
	 * 
	 * @param bundle
	 *            {"crashLuaStackId":"value"}
	 * @return
	 */
	public static String BuglyAddUserData(HashMap<String, String> bundle) {
		// Only the crashLuaStackId key is read; if it is absent a null value is stored under that
		// name.
		CrashReport.putUserData(activity, "crashLuaStackId", bundle.get("crashLuaStackId"));
		return VOID;
	}

	public static String BuglyLog(HashMap<String, String> bundle) {
		// Writes the "log" entry as a verbose line that the crash reporter keeps with its logs.
		BuglyLog.v("BuglyLog", bundle.get("log"));
		return VOID;
	}

	/**
	 * 获取当前机器的deviceId
	 * 
	 * @param paramMap
	 * @return
	 */
	public static String getDeviceID(HashMap<String, String> paramMap) {
		return BasicSDK.getInstance().getDeviceID();
	}

	/**
	 * 获取当前机器的deviceInfo
	 * 
	 * @param paramMap
	 * @return
	 */
	public static String getDeviceInfo(HashMap<String, String> paramMap) {
		return BasicSDK.getInstance().getDeviceInfo();
	}

	/**
	 * 获取App的版本号
	 * 
	 * @param paramMap
	 * @return
	 */
	public static String getVersionCode(HashMap<String, String> paramMap) {
		MeldelixPackage versionInfo = BasicSDK.getInstance().getMeldelixPackage();
		// Turns the int version code into decimal text, e.g. 42 becomes "42".
		return Integer.toString(versionInfo.getVersionCode());
	}

	/**
	 * 获取App的版本名
	 * 
	 * @param paramMap
	 * @return
	 */
	public static String getVersionText(HashMap<String, String> paramMap) {
		MeldelixPackage versionInfo = BasicSDK.getInstance().getMeldelixPackage();
		return versionInfo.getVersionText();
	}

	/**
	 * 网页面板的加载
	 * 
	 * @param hashMap
	 * @return
	 */
	public static String loadUrl(HashMap<String, String> hashMap) {

		// type must be numeric text; a missing or non-numeric value throws NumberFormatException
		// to the caller before anything loads.
		int type = Integer.parseInt(hashMap.get("type"));
		BasicSDK.getInstance().loadUrl(activity, hashMap.get("url"), type);
		return VOID;
	}

	/**
	 * 震动
	 * 
	 * @param hashMap
	 * @return
	 */
	public static String vibrate(HashMap<String, String> hashMap) {
		// Looks the vibrator up again on every call and stores it in the static field; the pattern
		// is played once.
		vibrator = (Vibrator) activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = { 100, 400 }; // 停止 开启
		vibrator.vibrate(pattern, -1); // 不重复
		return VOID;
	}

	/**
	 * 跳转到应用商店
	 * 
	 * @param params
	 * @return
	 */
	public static String jumpShop(HashMap<String, String> params) {
		// Unlike most entry points this answers synchronously: "true" if the store intent was
		// started, "false" if starting it threw.
		String result = "";
		String errTips = params.get("errorTips");

		try {
			Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK lets the store open as its own task, separate from the game's task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			result = "true";
		} catch (Exception e) {
			Toast.makeText(activity, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			result = "false";
		}
		return result;
	}

	/**
	 * 接口初始化
	 * 
	 * @param params
	 * @return
	 */
	public static String init(HashMap<String, String> params) {

		// Reports init success with the app version, e.g.
		// {"version_text":"1.2.0","version_code":12}; the call itself returns VOID at once.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MeldelixPackage versionInfo = BasicSDK.getInstance().getMeldelixPackage();

				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("version_text", versionInfo.getVersionText());
					jsonObject.put("version_code", versionInfo.getVersionCode());
					callbacker.finish(SDKCallbacker.SDK_INIT_SUCCESS, jsonObject.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		return VOID;

	}

	/**
	 * 语音
	 * 
	 * @param params
	 * @return
	 */

	public static String initVoice(HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Sets up the voice singleton that the record, send and play methods below call
				// into.
				Brasaria_Voice.getInstance().init(activity);
			}
		});
		return VOID;
	}

	/**
	 * 登录
	 * 
	 * @param bundle
	 * @return
	 */
	public static String login(HashMap<String, String> bundle) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The outcome arrives through the login listener registered in onCreate.
				Brasaria_Entry.getInstance(activity).Brasaria_Login();
			}
		});
		return VOID;
	}

	/**
	 * 支付
	 * 
	 * @param params
	 *            {propId, chargeCash, currencyType, propName, propCount,
	 *            propDes, Gameurl, ExtendParams, rolelv, roleviplv}
	 * @return
	 */
	public static String charge(HashMap<String, String> params) {
		// Values are read from params on the UI thread; missing keys pass null, and the order must
		// match Brasaria_Pay's parameter list.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Brasaria_Entry.getInstance(activity).Brasaria_Pay(params.get("propId"), // 商品ID
						params.get("chargeCash"), // 支付金额
						params.get("currencyType"), // 货币类型（USD $、CNY
													// ￥、HKD元、MOP元、TWD元）
						params.get("propName"), // 商品名称
						params.get("propCount"), // 商品数量
						params.get("propDes"), // 商品描述
						params.get("Gameurl"), // 网游地址
						params.get("ExtendParams"), // 扩展参数
						new Brasaria_PaymentCallBack() { // 支付回调
							@Override
							public void Brasaria_PaymentSuccess(int paytype, String info, String pbid) {
								// Success payload, e.g. {"ssid":"<info>","pbid":"<pbid>"}.
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("ssid", info);
									jsonObject.put("pbid", pbid);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								callbacker.finish(SDKCallbacker.SDK_CHARGE_SUCCESS, jsonObject.toString());
							}

							@Override
							public void Brasaria_PaymentFail(int paytype, String info, String pbid) {
								// Failure carries no order details, only the empty object.
								callbacker.finish(SDKCallbacker.SDK_CHARGE_FAIL, EMPTY);
							}

							// Order creation reports the same success code and payload shape as a
							// completed payment, so the receiver cannot tell the two apart by
							// code.
							@Override
							public void Brasaria_OrderSuccess(int paytype, String info, String pbid) {
								// 下单成功
								JSONObject jsonObject = new JSONObject();
								try {
									jsonObject.put("ssid", info);
									jsonObject.put("pbid", pbid);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								callbacker.finish(SDKCallbacker.SDK_CHARGE_SUCCESS, jsonObject.toString());
							}
						}, params.get("rolelv"), params.get("roleviplv") // 游戏角色vip等级
				);
			}
		});
		return VOID;
	}

	/**
	 * 退出登录
	 * 
	 * @param bundle
	 * @return
	 */
	public static String logout(HashMap<String, String> bundle) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The outcome arrives through the logout listener registered in onCreate.
				Brasaria_Entry.getInstance(activity).Brasaria_Logout();
			}
		});
		return VOID;
	}

	/**
	 * 切换账号
	 * 
	 * @param params
	 * @return
	 */
	public static String switchUser(HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The result arrives through Brasaria_SwitchingAccount in the onCreate listener.
				Brasaria_Entry.getInstance(activity).Brasaria_SwitchAccount();
			}
		});
		return VOID;
	}

	/**
	 * 打开用户中心界面
	 * 
	 * @param bundle
	 * @return
	 */
	public static String openUserCenter(HashMap<String, String> bundle) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Brasaria_Entry.getInstance(activity).Brasaria_GoCenter();
			}
		});
		return VOID;
	}

	/**
	 * 打开论坛
	 * 
	 * @param bundle
	 * @return
	 */
	public static String openForum(HashMap<String, String> bundle) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Opens a channel feature by its spreads id; nothing is reported back to
				// callbacker.
				Brasaria_Entry.getInstance(activity).Brasaria_Channel_Spreads("TencentBBS");
			}
		});
		return VOID;
	}

	public static String openVplayer(HashMap<String, String> bundle) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same spreads mechanism as openForum, with a different feature id.
				Brasaria_Entry.getInstance(activity).Brasaria_Channel_Spreads("TencentVplayer");
			}
		});
		return VOID;
	}

	public static String QGSK(HashMap<String, String> bundle) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The trailing strings are passed to the channel verbatim.
				Brasaria_Entry.getInstance(activity).Brasaria_Channel_Spreads("UwanBuyQQVip", "1", "svip", "1");
			}
		});
		return VOID;
	}

	private static String UserFeedback(HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Opens the customer-service question screen on the UI thread; nothing is reported
				// back.
				Brasaria_OpService_Entry.getInstance().EnterServiceQuestion();
			}
		});
		return VOID;
	}

	/**
	 * Synchronous lookup: "A;B" gives ipv4 "A" and ipv6 "B"; a result without ";" gives ipv6 "0";
	 * a null result gives "0" for both; a trailing ";" leaves ipv6 empty.
	 */
	private static String getHttpDNS(HashMap<String, String> params) throws JSONException {
		String ips = MSDKDnsResolver.getInstance().getAddrByName(params.get("url"));
		JSONObject retJson = new JSONObject();
		if (ips != null) {
			// 结果格式为 "ipv4;ipv6"
			if (ips.contains(";")) {
				retJson.put("ipv4", ips.substring(0, ips.indexOf(";")));
				retJson.put("ipv6", ips.substring(ips.indexOf(";") + 1));
			} else {
				retJson.put("ipv4", ips);
				retJson.put("ipv6", "0");
			}
		} else {
			retJson.put("ipv4", "0");
			retJson.put("ipv6", "0");
		}

		return retJson.toString();
	}

	/**
	 * Copies every key except log_id and log_key into the payload; e.g. {log_id:"7", log_key:"k",
	 * lv:"3"} sends map {lv:"3"}. Nothing is sent unless both ids are present.
	 */
	private static String sendLog(HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> map = new HashMap<>();
				for (String key : params.keySet()) {
					if (!"log_id".equals(key) && !"log_key".equals(key)) {
						map.put(key, params.get(key));
					}
				}
				if (params.get("log_id") != null && params.get("log_key") != null) {
					Brasaria_Entry.getInstance(activity).Brasaria_SendGameInfoLog(params.get("log_id"),
							params.get("log_key"), map);
				}

			}
		});
		return VOID;
	}

	/**
	 * Only orderId, price and userId are forwarded, with null for any that are missing; other keys
	 * are ignored.
	 */
	private static String logEvent(HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, Object> map = new HashMap<>();
				map.put("orderId", params.get("orderId"));
				map.put("price", params.get("price"));
				map.put("userId", params.get("userId"));
				Brasaria_Entry.getInstance(activity).Brasaria_SendAnalyticsInfoLog(params.get("type"), map);
			}
		});
		return VOID;
	}

	private static String getServiceCode(HashMap<String, String> params) {
		// Returned synchronously, with a fixed version argument.
		return Brasaria_ServiceCode_Entry.getInstance(activity).Brasaria_getServiceCode("1.0");
	}

	/**
	 * 分享
	 * 
	 * @param params
	 * @return
	 */
	public static String share(HashMap<String, String> params) {
		// A missing or empty image_url ends the call before any share, even when the share type is
		// text or link.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String path = params.get("image_url");
				if (path == null || path.length() == 0) {
					return;
				}
				// Starts chmod on the image path in a separate process without waiting for it; a
				// failure to start is logged and sharing continues.
				String[] args1 = { "chmod", "777", path };
				ProcessBuilder b = new ProcessBuilder(args1);
				try {
					b.start();
				} catch (IOException e) {
					e.printStackTrace();
				}

				Bundle bundle = new Bundle();
				String shareType = "";
				// The caller's shareType is 1-based and the channel's is 0-based, so "1" becomes
				// 0; parseInt throws if it is missing.
				int tempShareType = Integer.parseInt(params.get("shareType")) - 1; // 渠道的分享类型从0开始
				int type = Integer.parseInt(params.get("type"));
				// type 1, 2 and 3 map to text, textimage and link; any other value leaves the flag
				// empty.
				switch (type) {
				case 1: {
					shareType = "text";
					break;
				}
				case 2: {
					shareType = "textimage";
					break;
				}
				case 3: {
					shareType = "link";
					break;
				}
				}

				bundle.putString("our_share_flag", shareType);
				bundle.putString("our_share_text", params.get("text"));
				bundle.putString("our_share_linkurl", params.get("url"));
				bundle.putString("our_share_linktitle", params.get("title"));
				bundle.putString("our_share_linkDescription", params.get("des"));
				bundle.putString("our_share_imagepath", params.get("image_url"));

				// Both outcomes show a toast and report with an empty string payload rather than
				// JSON.
				Brasaria_Entry.getInstance(activity).Brasaria_SendShare(tempShareType, bundle,
						new Brasaria_Share_Callback() {

							@Override
							public void Brasaria_Success() {
								Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
								callbacker.finish(SDKCallbacker.SDK_SHARE_SUCCESS, "");

							}

							@Override
							public void Brasaria_Fail(int retcode) {

								Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
								callbacker.finish(SDKCallbacker.SDK_SHARE_FAIL, "");
							}
						});

			}
		});
		return VOID;
	}

	/**
	 * 发送角色信息
	 * 
	 * @param params
	 *            {type, gameservername, gameserverid, rolename, roleid, rolelv,
	 *            roleviplv}
	 * @return
	 */
	public static String sendUserInfo(HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// type must be numeric text, otherwise parseInt throws on the UI thread before
				// anything is sent.
				int type = Integer.parseInt(params.get("type"));
				String gameservername = params.get("gameservername");// 获取给定服务器名称
				String gameserverid = params.get("gameserverid");// 获取给定服务器ID
				String rolename = params.get("rolename");// 获取给定游戏角色名称
				String roleid = params.get("roleid");// 获取给定游戏角色ID
				String rolelv = params.get("rolelv");// 获取给定游戏角色等级
				String roleviplv = params.get("roleviplv");// 获取给定游戏角色VIP等级
				Brasaria_Entry.getInstance(activity).Brasaria_SetGameInfo(type, gameservername, gameserverid, rolename,
						roleid, rolelv, roleviplv);

				// Sent with fixed arguments on every sendUserInfo call.
				Brasaria_Entry.getInstance(activity).Brasaria_Channel_Spreads("createRoleTime", "1111");

				// The voice module reads role data through this callback, which returns the values
				// captured in this call; the next sendUserInfo replaces it.
				Brasaria_Voice.getInstance().setGameInfo(new Brasaria_GameInfoCallBack() {
					@Override
					public String getGameServerId() {
						return gameserverid;
					}

					@Override
					public String getGameRoleVipLevel() {
						return roleviplv;
					}

					@Override
					public String getGameRoleName() {
						return rolename;
					}

					@Override
					public String getGameRoleLevel() {
						return rolelv;
					}

					@Override
					public String getGameRoleId() {
						return roleid;
					}
				});
			}
		});
		return VOID;
	}

	/**
	 * lv 用户信息
	 * 
	 * @param params
	 * @return
	 */
	public static String updateUserInfoLv(HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				String gameservername = params.get("gameservername");// 获取给定服务器名称
				String gameserverid = params.get("gameserverid");// 获取给定服务器ID
				String rolename = params.get("rolename");// 获取给定游戏角色名称
				String roleid = params.get("roleid");// 获取给定游戏角色ID
				String rolelv = params.get("rolelv");// 获取给定游戏角色等级
				String roleCTime = params.get("roleCTime");// 获取游戏角色创建时间
				// Keys are renamed to the channel's camel-case form; absent params go in as null
				// values.
				HashMap<String, Object> values = new HashMap<String, Object>();
				values.put("roleId", roleid);
				values.put("roleName", rolename);
				values.put("roleLevel", rolelv);
				values.put("serverId", gameserverid);
				values.put("serverName", gameservername);
				values.put("roleCTime", roleCTime);
				Brasaria_Entry.getInstance(activity).Brasaria_Channel_Spreads(values, "ROLE_LEVEL_UP");
			}
		});
		return VOID;
	}

	/**
	 * 开始录音
	 * 
	 * @param bundle
	 * @return
	 */
	public static String startRecord(HashMap<String, String> bundle) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Code 0 reports the result as-is, code 1 carries JSON with localVoiceId and
				// voiceToWord that is handed to sendVoice, and code 2 reports failure.
				String localId = bundle.get("id");
				Brasaria_Voice.getInstance().OupalmStartRecord(activity, localId, false,
						new Brasaria_Voice.BrasariaSendVoiceListener() {
							@Override
							public void result(int code, String result) {
								Logs.i("info", "code=" + code + " result=" + result);
								switch (code) {
								case 0:
									try {
										callbacker.finish(SDKCallbacker.SDK_VOICE_RECORD_SUCCESS, result);
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								case 1:

									try {
										JSONObject json = new JSONObject(result);
										sendVoice(json.getString("localVoiceId"), json.getString("voiceToWord"));
									} catch (Exception e) {
										e.printStackTrace();
									}

									break;
								case 2: {
									try {
										callbacker.finish(SDKCallbacker.SDK_VOICE_RECORD_FAIL, "");
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
									break;
								}
							}
						});
			}
		});
		return VOID;
	}

	/**
	 * Uploads a recorded voice with its transcript; codes are handled as in startRecord, except
	 * code 2 reports nothing and code 1 calls this method again with the returned ids.
	 */
	public static void sendVoice(final String localVoiceId, final String word) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Brasaria_Voice.getInstance().BrasariaSendVoice(activity, localVoiceId, word,
						new Brasaria_Voice.BrasariaSendVoiceListener() {
							@Override
							public void result(int code, String result) {
								Logs.i("info", "code=" + code + " result=" + result);
								switch (code) {
								case 0:
									try {
										callbacker.finish(SDKCallbacker.SDK_VOICE_RECORD_SUCCESS, result);
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								case 1:
									try {
										JSONObject json = new JSONObject(result);
										sendVoice(json.getString("localVoiceId"), json.getString("voiceToWord"));
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								case 2:
									break;
								}

							}
						});

			}
		});
	}

	/**
	 * 停止录音
	 * 
	 * @param bundle
	 * @return
	 */
	public static String stopRecord(HashMap<String, String> bundle) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Brasaria_Voice.getInstance().OupalmStopRecord();
			}
		});
		return VOID;
	}

	/**
	 * 开始播放语音
	 * 
	 * @param bundle
	 * @return
	 */
	public static String playVoice(HashMap<String, String> bundle) {

		activity.runOnUiThread(new Runnable() {
			// Read when the Runnable is created, on the caller's thread, and captured for the play
			// callbacks.
			String id = bundle.get("id");

			@Override
			public void run() {
				// Playback end reports {"id":"<id>"} so the caller knows which clip finished;
				// errors send an empty payload.
				Brasaria_Voice.getInstance().OupalmPlayVocie(activity, id, new Brasaria_Voice.BrasariaVoicePlayListener() {
					@Override
					public void PlayError() {
						Log.i("info", "PlayError");
						callbacker.finish(SDKCallbacker.SDK_VOICE_PLAY_FAIL, "");
					}

					@Override
					public void PlayEnd() {
						Log.i("info", "PlayEnd");
						JSONObject retJson = new JSONObject();
						try {
							retJson.put("id", id);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callbacker.finish(SDKCallbacker.SDK_VOICE_PLAY_SUCCESS, retJson.toString());
					}
				});
			}
		});
		return VOID;
	}

	/**
	 * 停止播放语音
	 * 
	 * @param bundle
	 * @return
	 */
	public static String stopVoice(HashMap<String, String> bundle) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Brasaria_Voice.getInstance().OupalmStopPlayVoice();
			}
		});
		return VOID;
	}

	/**
	 * 获取支持的接口
	 * 
	 * @param bundle
	 * @return
	 */
	public static String getSupportedMethods(HashMap<String, String> bundle) {
		// Maps channel interface names to bridge method names, e.g.
		// {"Logout":"Enabled","SwitchAccount":"Off"} gives
		// {"logout":1,"switchUser":0,"share":1,"openForum":0}.
		JSONObject reJson = new JSONObject();
		try {
			JSONObject config = new JSONObject(Brasaria_Entry.getInstance(activity).Brasaria_GetEnableInterface());
			System.out.println("掌趣方法：" + config.toString());
			HashMap<String, String> methodNames = new HashMap<String, String>();

			methodNames.put("Logout", "logout");
			methodNames.put("SwitchAccount", "switchUser");
			methodNames.put("UserCenter", "openUserCenter");
			try {
				for (Iterator<String> it = config.keys(); it.hasNext();) {
					String key = it.next();
					String value = config.get(key).toString();
					// Keys without an entry in methodNames are dropped from the result.
					String method = methodNames.get(key);

					if (method != null) {
						// Only the exact text "Enabled" counts as supported; any other value
						// becomes 0.
						reJson.put(method, "Enabled".equals(value) ? 1 : 0);
					}
				}
				reJson.put("share", 1);
				reJson.put("openForum", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		System.out.println("处理后的方法：" + reJson.toString());
		return reJson.toString();
	}

	private static String getServiceId(HashMap<String, String> params) {
		return Brasaria_Entry.getInstance(activity).getServiceId();
	}

	private static String getChannelId(HashMap<String, String> params) {

		return Brasaria_Entry.getInstance(activity).getChannelId();
	}

	/**
	 * Releases the voice SDK, finishes the activity and kills the process, so no code after a call
	 * to this runs.
	 */
	private static void exitGame() {
		// 退出语音SDK
		Brasaria_Voice.getInstance().Destory();
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid()); // 结束当前进程
	}

	/**
	 * Builds the login payload; fields already put stay in the result if a later step throws, and
	 * the exception is only logged.
	 */
	private static String getUserInfo(String tokenID, String datastr) {

		JSONObject retJson = new JSONObject();
		try {
			JSONObject data = new JSONObject(datastr);
			// sessionId is added before encoding, so origin_data carries the channel data plus the
			// token.
			data.put("sessionId", tokenID);
			retJson.put("account_token", tokenID);
			retJson.put("account_name", data.getString("userName"));
			retJson.put("account_id", data.getString("userId"));
			retJson.put("sdk_type", SDK_TYPE);
			// Base64 without line breaks keeps the value on one line inside the JSON string; the
			// bytes use the platform default charset.
			retJson.put("origin_data", Base64.encodeToString(data.toString().getBytes(), Base64.NO_WRAP));
			retJson.put("device", getDeviceInfo(null));
			retJson.put("device_id", getDeviceID(null));
			retJson.put("os_type", OS_TYPE);
			retJson.put("push_token", "");
			retJson.put("channel_alias", Brasaria_Entry.getInstance(activity).getChannelName());
			// JSONObject.get throws instead of returning null, so a missing returnJson lands in
			// the catch after every other field is already set.
			if (data.get("returnJson") != null)
				retJson.put("returnJson", data.getString("returnJson"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return retJson.toString();
	}

	/**
	 * Canonicalises both paths and requires the target to be strictly under base: for base
	 * ".../UserIcon", "a.png" passes, while "../x" or an empty name (which resolves to base
	 * itself) throws FileNotFoundException.
	 */
	private static File fileInBase(String base, String name) throws IOException {
		if (name == null) {
			throw new FileNotFoundException("null");
		}
		File baseDir = new File(base).getCanonicalFile();
		File target = new File(baseDir, name).getCanonicalFile();
		if (!target.getPath().startsWith(baseDir.getPath() + File.separator)) {
			throw new FileNotFoundException(name);
		}
		return target;
	}

	/**
	 * The filepath is checked first; if it is rejected the call returns VOID with no crop and no
	 * event.
	 */
	private static String corpImage(HashMap<String, String> params) {
		try {
			fileInBase(SAVE_REAL_PATH, params.get("filepath"));
		} catch (IOException e) {
			e.printStackTrace();
			return VOID;
		}
		corpImageParams = params;
		if (!corpIsInit) {
			/************** 裁剪图片相关 ***************/
			savePictures = SavePictures.getInstance();
			// Registered once; the listener reads corpImageParams when it fires, not the params of
			// the call that registered it.
			savePictures.initData(activity, new SavePicListener() {
				@Override
				public void status(int code, String path) {
					// 裁剪完成回调
					if (code == 0) {
						// Code 0 checks the file again and reports success only if it exists; code
						// -1 reports failure; other codes report nothing.
						File file;
						try {
							file = fileInBase(SAVE_REAL_PATH, corpImageParams.get("filepath"));
						} catch (IOException e) {
							e.printStackTrace();
							return;
						}
						if (file.exists()) {
							String[] args1 = { "chmod", "777", file.getPath() };
							ProcessBuilder b = new ProcessBuilder(args1);
							try {
								b.start();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// Success echoes every caller parameter back as JSON.
							JSONObject jsonObject = new JSONObject(corpImageParams);
							callbacker.finish(SDKCallbacker.SDK_SAVE_PICTURES_SUCCESS, jsonObject.toString());
						}
					}
					// 裁剪取消回调
					else if (code == -1) {
						callbacker.finish(SDKCallbacker.SDK_SAVE_PICTURES_FAIL, "");
					}
				}
			});
			corpIsInit = true;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread with the base directory and relative name; the third
				// argument is passed through unchanged.
				savePictures.corpImage(SAVE_REAL_PATH, corpImageParams.get("filepath"),"100");
			}
		});
		return VOID;
	}

	/**
	 * Work is posted to the UI thread, so a later aliDownload from the same thread runs after it
	 * on the main queue and sees aliyunIsInit set.
	 */
	private static String aliInit(HashMap<String, String> params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both target directories are created here, since downloads open files directly
				// inside them.
				File file = new File(SAVE_REAL_PATH);
				if (!file.exists()) {
					System.out.println("SAVE_REAL_PATH文件夹不存在，创建。。。。。。");
					file.mkdirs();
				}

				File file2 = new File(SAVE_TEMP_PATH);
				if (!file2.exists()) {
					System.out.println("SAVE_TEMP_PATH文件夹不存在，创建。。。。。。");
					file2.mkdirs();
				}

				// Temporary STS credentials come from the caller; missing keys are passed as null.
				OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
						params.get("AccessKeyId"), params.get("AccessKeySecret"),
						params.get("SecurityToken"));
				ClientConfiguration conf = new ClientConfiguration();
				conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
				conf.setSocketTimeout(15 * 1000); // socket超时，15秒
				conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
				conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
				endpoint = Brasaria_Config.getValue(activity, "ossEndpoint");
				oss = new OSSClient(activity, endpoint, credentialProvider, conf);
				aliyunIsInit = true;
			}
		});
		return VOID;
	}

	/**
	 * Echoes the caller's params as the payload of every result so the receiver can match it to
	 * the request.
	 */
	private static String aliDownload(HashMap<String, String> params) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final JSONObject json = new JSONObject(params);
				// Before aliInit has completed, the request fails at once without contacting OSS.
				if (!aliyunIsInit) {
					callbacker.finish(SDKCallbacker.SDK_ALI_DOWNLOND_FAIL, json.toString());
				} else {
					GetObjectRequest get = new GetObjectRequest(bucket, params.get("filepath"));

					// 设置进度回调

					get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
						@Override
						public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
							// Progress is only logged and not forwarded to callbacker.
							OSSLog.logDebug("getobj_progress: " + currentSize + "  total_size: " + totalSize, false);
						}
					});

					oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
						@Override
						public void onSuccess(GetObjectRequest request, GetObjectResult result) {
							InputStream obj = result.getObjectContent();
							OutputStream outputStream = null;
							try {
								// Any tempPath value, even empty, selects SAVE_TEMP_PATH; in both
								// cases the name must resolve inside the chosen directory or the
								// download fails.
								if (params.get("tempPath") != null) {
									outputStream = new FileOutputStream(fileInBase(SAVE_TEMP_PATH, params.get("filepath")));
								} else {
									outputStream = new FileOutputStream(fileInBase(SAVE_REAL_PATH, params.get("filepath")));
								}

							} catch (IOException e1) {
								e1.printStackTrace();
								callbacker.finish(SDKCallbacker.SDK_ALI_DOWNLOND_FAIL, json.toString());
								return;
							}
							// Copies in 2048-byte chunks; a 5000-byte object takes reads of 2048,
							// 2048 and 904 bytes.
							byte[] buffer = new byte[2048];
							int len;
							try {
								while ((len = obj.read(buffer)) != -1) {
									outputStream.write(buffer, 0, len);
								}
								outputStream.close();
								obj.close();
								callbacker.finish(SDKCallbacker.SDK_ALI_DOWNLOND_SUCCESS, json.toString());
							} catch (IOException e) {
								callbacker.finish(SDKCallbacker.SDK_ALI_DOWNLOND_FAIL, json.toString());
								e.printStackTrace();
								try {
									outputStream.close();
									obj.close();
								} catch (IOException e2) {
									e2.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(GetObjectRequest request, ClientException clientException,
								ServiceException serviceException) {
							// Each exception that is present sends its own failure event, so the
							// caller can receive two failures for one request.
							if (clientException != null) {
								callbacker.finish(SDKCallbacker.SDK_ALI_DOWNLOND_FAIL, json.toString());
								clientException.printStackTrace();
							}
							if (serviceException != null) {
								callbacker.finish(SDKCallbacker.SDK_ALI_DOWNLOND_FAIL, json.toString());
								Log.e("ErrorCode", serviceException.getErrorCode());
								Log.e("RequestId", serviceException.getRequestId());
								Log.e("HostId", serviceException.getHostId());
								Log.e("RawMessage", serviceException.getRawMessage());
							}
						}
					});
				}
			}
		});

		return VOID;
	}

	/**
	 * 删除文件
	 * 
	 * @param bundle
	 * @return
	 */
	public static String deletefile(HashMap<String, String> bundle) {
		// Uses the path as given; a missing filepath key makes the File constructor throw
		// NullPointerException. The answer is synchronous.
		File file = new File(bundle.get("filepath"));
		if (!file.exists()) {
			return "false";
		}
		if (file.delete()) {
			return "true";
		} else {
			return "false";
		}
	}

	/************************************** Pokeball ********************************************************/

	/**
	 * 利用pokeball读取Crypt数据
	 * 
	 * @param params
	 * @return
	 */
	public static String getPokeballValue(HashMap<String, String> params) {
		// Reads one value from the Pokeball data loaded in onCreate from the launch intent;
		// getPokeballJson uses the same salt.
		String salt = "YOUR_POKEBALL_SALT";
		return Pokeball.getInstance().getValue(params.get("key"), salt);
	}

	/**
	 * 将Crypt中的数据转换为json字符
	 * 
	 * @param params
	 */
	public static String getPokeballJson(HashMap<String, String> params) {
		String salt = "YOUR_POKEBALL_SALT";
		return Pokeball.getInstance().getJsonMap(salt);
	}

	/**
	 * 获取导航栏高度
	 * 
	 */
	public static String getNavigationBarHeight(HashMap<String, String> params) {
		// Returns the height in pixels as text, "0" if the dimension resource is missing, or VOID
		// when hasNavBar says there is no navigation bar.
		if (hasNavBar(activity)) {
			Resources resources = activity.getResources();
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			int result = 0;
			if (resourceId > 0) {
				result = resources.getDimensionPixelSize(resourceId);
			}
			return Integer.toString(result);
		} else {
			return VOID;
		}
	}

	/**
	 * Starts from the framework's config_showNavigationBar flag and lets the qemu.hw.mainkeys
	 * property override it; without the flag it assumes a bar when there is no permanent menu key.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static boolean hasNavBar(Context context) {
		Resources res = context.getResources();
		int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
		boolean sHasNav;
		if (resourceId != 0) {
			// 获取系统配置的导航栏设置
			sHasNav = res.getBoolean(resourceId);

			// 系统属性 qemu.hw.mainkeys 可覆盖配置
			String sNavBarOverride = getNavBarOverride();
			// "1" means hardware keys, so no bar; "0" forces a bar; null or any other value keeps
			// the config flag.
			if ("1".equals(sNavBarOverride))
				sHasNav = false;
			else if ("0".equals(sNavBarOverride))
				sHasNav = true;
		} else {
			sHasNav = !ViewConfiguration.get(context).hasPermanentMenuKey();
		}
		return sHasNav;
	}

	/**
	 * Reads the hidden SystemProperties class by reflection; below KitKat, or if any reflective
	 * step throws, it returns null.
	 */
	private static String getNavBarOverride() {
		String sNavBarOverride = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Class c = Class.forName("android.os.SystemProperties");
				Method m = c.getDeclaredMethod("get", String.class);
				m.setAccessible(true);
				sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable e) {
				sNavBarOverride = null;
			}
		}
		return sNavBarOverride;
	}

	public static String hasNotchInScreen(HashMap<String, String> params) {
		// Answers with the text "true" or "false" rather than a boolean.
		if (Brasaria_HasNotchInScreen.hasNotchInScreen(activity)) {
			return "true";
		} else {
			return "false";
		}

	}

	public static String getNotchPixelSize_width(HashMap<String, String> params) {
		// Width reported by the channel helper, turned into decimal text.
		return String.valueOf(Brasaria_HasNotchInScreen.getNotchPixelSize_width(activity));
	}

	public static String getNotchPixelSize_height(HashMap<String, String> params) {
		return String.valueOf(Brasaria_HasNotchInScreen.getNotchPixelSize_height(activity));
	}

	/**
	 * Implemented in a native library; calling it before that library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native String nativeGetLuaStack();

	/**
	 * Logs the call and reports "true" without clearing anything.
	 */
	public static String clearLocalNotification(HashMap<String, String> bundle) {
		Log.e("XINGE", "clearLocalNotification");
		return "true";
	}

	public static String cancelAllNotifaction(HashMap<String, String> bundle) {
		Log.e("XINGE", "cancelAllNotifaction");
		return "true";
	}

	/**
	 * Returns "false" when id is missing; a non-numeric id throws NumberFormatException.
	 */
	public static String cancelNotifaction(HashMap<String, String> bundle) {
		Log.e("XINGE", "cancelAllNotifaction");
		if (null != bundle.get("id")) {
			int code = Integer.parseInt(bundle.get("id"));
		} else {
			return "false";
		}
		return "true";
	}

	/**
	 * Logs and always returns "true", with or without a tag.
	 */
	public static String xgPushSetTag(HashMap<String, String> bundle) {
		Log.e("XINGE", "xgPushSetTag");
		if (null != bundle.get("tag")) {
			String jsonStr = bundle.get("tag");
		}
		return "true";
	}

	public static String shakePhone(HashMap<String, String> bundle) {
		Log.e("XINGE", "xgPushSetTag");
		if (null != bundle.get("tag")) {
			String jsonStr = bundle.get("tag");
		}
		return "true";
	}

	public static String xgPushDeleteTag(HashMap<String, String> bundle) {
		Log.e("XINGE", "xgPushDeleteTag");
		if (null != bundle.get("tag")) {
			String jsonStr = bundle.get("tag");
		}
		return "true";
	}

	/**
	 * Logs the fps value, or "nil" when absent, in a fixed format, then returns "true".
	 */
	public static String LogCatFps(HashMap<String, String> bundle) {

		String value = "nil";
		if (null != bundle.get("fps")) {
			value = bundle.get("fps");
		}
		Log.i("TestinExternalLog", "TestinLog-Event>>>> ID FPS, Key FPS, Value " + value);
		return "true";
	}

	/**
	 * Finishes the activity, starts the app's launch intent with CLEAR_TOP and then kills this
	 * process, so callers should not rely on the returned value.
	 */
	public static String restartApp(HashMap<String, String> bundle) {
		activity.finish();

		Intent i = activity.getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(i);
		android.os.Process.killProcess(android.os.Process.myPid()); // 结束当前进程
		return "true";
	}

	public static String addLocalNotification(HashMap<String, String> bundle) {
		return Integer.toString(11111);
	}

	/**
	 * Returns the external storage root when it is mounted, otherwise the literal "/sdcard/"; only
	 * the fallback ends with a slash.
	 */
	public static String getSdcardRootPath(HashMap<String, String> paramMap) {
		String sdcardRootPath = "/sdcard/";
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			File sdDir = Environment.getExternalStorageDirectory();
			if (null != sdDir) {
				sdcardRootPath = sdDir.toString();
			}
		}
		return sdcardRootPath;
	}

	/**
	 * Returns "true" without registering anything.
	 */
	public static String registerScreenshotNotification(HashMap<String, String> bundle) {
		return "true";
	}
}
