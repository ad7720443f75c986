/*
 * Bridges the Quick SDK to the Brasaria_Base_Charging contract. Init reads two meta-data values,
 * registers six notifiers and starts the SDK, and those notifiers turn SDK results into
 * Brasaria_Statics calls. Login, Pay, logout and Exit only start an SDK action and return at once;
 * their outcomes come back later through the notifiers. Role creation times are kept per role id
 * in shared preferences: ENTER_SERVER and sendRoleInfo write them, and Pay and sendRoleInfo read
 * them when filling GameRoleInfo. The lifecycle methods pass each activity event on to Sdk.
 */
package brasaria.android.channels.quick;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.pay.Brasaria_Entry_Model;
import brasaria.android.pay.Brasaria_Statics;
import brasaria.android.view.Brasaria_Tip;

/**
 * This class adapts the Quick SDK to Brasaria_Base_Charging. Every SDK call uses
 * Brasaria_Entry_Model.mActivity, so that activity must be set before Init.
 */
public class Brasaria_Quick_Charging extends Brasaria_Base_Charging {
	
	/**
	 * Passed unchanged to both loginCheck and switchloginCheck, so a first login and an account
	 * switch are checked with the same id.
	 */
	private static final String userPlatformId = "0522";
	/**
	 * Kept as a field so that the confirm and cancel handlers built in showLimitTip can dismiss
	 * the dialog they belong to.
	 */
	private Brasaria_Tip mBrasaria_Tip_For_Limit;
	/**
	 * Read and set by initquick; once it is true, later calls from checkPermission or
	 * onRequestPermissionsResult do not call Sdk.init again.
	 */
	private boolean isinit = false;
	/**
	 * Product_Code and Product_Key stay null until Init reads the meta-data, and initquick passes
	 * whatever they hold to Sdk.init.
	 */
	private String Product_Code;
	private String Product_Key;
	/**
	 * Written by both Channel_Spreads overloads; Pay and sendRoleInfo read the creation time from
	 * shared preferences instead.
	 */
	private String roleCreateTime;

	@Override
	public void Init() {
		//获取meta-data参数
		Log.i("msg", "quick sdk start init...");
		try {
			ApplicationInfo appInfo = Brasaria_Entry_Model.mActivity.getPackageManager()
					.getApplicationInfo(
							Brasaria_Entry_Model.mActivity.getPackageName(),
							PackageManager.GET_META_DATA);
			// substring(8) keeps everything from index 8 on, so a twelve-character value yields
			// its last four characters. Only NameNotFoundException is caught: a missing key makes
			// getString return null and substring throw NullPointerException, and a value shorter
			// than eight characters throws StringIndexOutOfBoundsException, and both leave Init.
			Product_Code = appInfo.metaData.getString("Product_Code").substring(8);
			Product_Key = appInfo.metaData.getString("Product_Key").substring(8);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// If the package lookup failed, both values are still null here and are passed to Sdk.init
		// as null.
		Log.i("msg", "quick sdk Product_Code == " + Product_Code + ", Product_Key == " + Product_Key);
		QuickSDK.getInstance().setIsLandScape(false);
		//初始化回调
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				Log.i("msg", "quick sdk setInitNotifier onSuccess");
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.i("msg", "quick sdk setInitNotifier onFailed, message == " + message + ", trace == " + trace);
			}
		});
		//登录回调
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo info) {
				// The SDK's uid and token are passed on as they are; only the channel gets a
				// default.
				String uid = info.getUID();
				String token = info.getToken();
				String channelId = Extend.getInstance().getExtrasConfig("channel");
				// When IsNull reports the extras value as absent, "base" is used as channel_code.
				if(Brasaria_Statics.IsNull(channelId)){
					channelId = "base";
				}
				Log.i("msg", "quick sdk setLoginNotifier onSuccess, uid == " + uid + ", channelid == " + channelId);
				
				// A new map replaces any earlier login data before loginCheck is called, so
				// entries from a previous account are not kept.
				Brasaria_Statics.mHashMap_Login = new HashMap<String, String>();
				Brasaria_Statics.mHashMap_Login.put("uid", uid);
				Brasaria_Statics.mHashMap_Login.put("token", token);
				Brasaria_Statics.mHashMap_Login.put("channel_code", channelId);
				
				Brasaria_Statics.loginCheck(userPlatformId);
			}

			@Override
			public void onCancel() {
				Log.i("msg", "quick sdk setLoginNotifier onCancel");
				// Cancel reports code 11 with an empty message, while onFailed reports 10 with the
				// SDK message, so the caller can tell the two apart.
				Brasaria_Statics.LoginFail(11, "");
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.i("msg", "quick sdk setLoginNotifier onFailed, message == " + message + ", trace == " + trace);
				Brasaria_Statics.LoginFail(10, message);
			}
		});
		//登出回调
		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				Log.i("msg", "quick sdk setLogoutNotifier onSuccess");
				// Only success is passed on; a failed logout is logged and nothing is reported to
				// Brasaria_Statics.
				Brasaria_Statics.LogoutSuccess();
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.i("msg", "quick sdk setLogoutNotifier onFailed, message == " + message + ", trace == " + trace);
			}
		});
		//切换帐号回调
		QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
			@Override
			public void onSuccess(UserInfo info) {
				// Same steps as LoginNotifier.onSuccess, but the result goes to switchloginCheck.
				// The log line reads the channel extras again, so it shows the raw value and not
				// the "base" fallback.
				String uid = info.getUID();
				String token = info.getToken();
				String channelId = Extend.getInstance().getExtrasConfig("channel");
				if(Brasaria_Statics.IsNull(channelId)){
					channelId = "base";
				}
				Log.i("msg", "quick sdk setSwitchAccountNotifier onSuccess, uid == " + uid + ", channel_code == " + Extend.getInstance().getChannelType() + ", channel == " + Extend.getInstance().getExtrasConfig("channel"));
				
				Brasaria_Statics.mHashMap_Login = new HashMap<String, String>();
				Brasaria_Statics.mHashMap_Login.put("uid", uid);
				Brasaria_Statics.mHashMap_Login.put("token", token);
				Brasaria_Statics.mHashMap_Login.put("channel_code", channelId);
				
				Brasaria_Statics.switchloginCheck(userPlatformId);
			}

			@Override
			public void onCancel() {
				// Cancel and failure of a switch are only logged; the stored login map is left as
				// it was.
				Log.i("msg", "quick sdk setSwitchAccountNotifier onCancel");
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.i("msg", "quick sdk setSwitchAccountNotifier onFailed, message == " + message + ", trace == " + trace);
			}
		});
		//支付相应回调
		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extra) {
				Log.i("msg", "quick sdk setPayNotifier onSuccess, sdkOrderID == " + sdkOrderID + ", cpOrderID == " + cpOrderID);
				// Success is reported without checking sdkOrderID or cpOrderID.
				Brasaria_Statics.PaymentSuccess();
			}

			@Override
			public void onCancel(String cpOrderID) {
				Log.i("msg", "quick sdk setPayNotifier onCancel, cpOrderID == " + cpOrderID);
				// Cancel maps to 103 and failure to 102.
				Brasaria_Statics.PaymentFail(103);
			}

			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				Log.i("msg", "quick sdk setPayNotifier onFailed, cpOrderID == " + cpOrderID + ", message == " + message + ", trace == " + trace);
				Brasaria_Statics.PaymentFail(102);
			}
		});
		//退出游戏回调
		QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				Log.i("msg", "quick sdk setExitNotifier onSuccess");
				// Reached through the SDK's own exit flow that Exit starts when isShowExitDialog
				// is true.
				Brasaria_Statics.exitGame();
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.i("msg", "quick sdk setExitNotifier onFailed, message == " + message + ", trace == " + trace);
			}
		});
		
		// Both branches end in initquick. Sdk.onCreate and Brasaria_InitSuccess then run straight
		// away and do not wait for InitNotifier.onSuccess.
		if (Build.VERSION.SDK_INT >= 23) {
			checkPermission();
		}else{
			Log.i("msg", "quick sdk Build.VERSION.SDK_INT < 23, init quick sdk...");
			initquick();
		}
		// Runs in the same call as the init request, on both API paths.
		Sdk.getInstance().onCreate(Brasaria_Entry_Model.mActivity);
		Brasaria_Statics.mCallBackListener.Brasaria_InitSuccess();
	}

	/**
	 * @Description: quick sdk初始化
	 */
	private void initquick(){
		// Example: a later permission result calls initquick after Init already has; the second
		// call finds isinit true and does nothing.
		if(!isinit){
			isinit = true;
			Sdk.getInstance().init(Brasaria_Entry_Model.mActivity, Product_Code, Product_Key);
		}
	}
	/**
	 * @Description: 检测权限
	 */
	private void checkPermission() {
		// The list ends with zero or one entry, READ_PHONE_STATE when it is not granted. Either
		// way the SDK is started and no request is made here. Activity.checkSelfPermission needs
		// API 23, which Init ensures by calling this only when SDK_INT is at least 23.
		List<String> permissionList = new ArrayList<String>();
		if (Brasaria_Entry_Model.mActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != 
				PackageManager.PERMISSION_GRANTED) {
			permissionList.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (permissionList.size() > 0) {
			Log.i("msg", "quick sdk checkAndRequestPermission has readphonepermission, init quick sdk...");
			initquick();
		} else {
			Log.i("msg", "quick sdk checkAndRequestPermission has readphonepermission, init quick sdk...");
			initquick();
		}
	}
	/**
	 * @Description: 请求权限
	 */
	private void requestPermission() {
	}
	
	@Override
	public boolean Pay() {
		Log.i("msg", "quick sdk start pay");
		// Role fields are read from mGameInfo at pay time, not from what sendRoleInfo last sent.
		GameRoleInfo roleInfo=new GameRoleInfo();
		roleInfo.setServerID(Brasaria_Entry_Model.getInstance().mGameInfo.getGameServerId());//服务器id(必须是字符串)
		roleInfo.setServerName(Brasaria_Entry_Model.getInstance().mGameInfo.getGameServerName());//服务器名称
		roleInfo.setGameRoleName(Brasaria_Entry_Model.getInstance().mGameInfo.getRoleName());//游戏角色名称
		roleInfo.setGameRoleID(Brasaria_Entry_Model.getInstance().mGameInfo.getRoleId());//游戏角色id(必须是字符串)
		roleInfo.setGameUserLevel(Brasaria_Entry_Model.getInstance().mGameInfo.getRoleLv());//角色等级
		roleInfo.setVipLevel(Brasaria_Entry_Model.getInstance().mGameInfo.getRoleVipLv());//vip等级
		roleInfo.setGameBalance("1");//显示剩余货币/虚拟币的名称
		roleInfo.setPartyName("暂无");//角色所属帮派
		// Reads the creation time saved for this role id; if neither sendRoleInfo nor ENTER_SERVER
		// saved one, an empty string is sent.
		roleInfo.setRoleCreateTime(getCreateTime(Brasaria_Entry_Model.mActivity, Brasaria_Entry_Model.getInstance().mGameInfo.getRoleId()));//创角时间(10位秒级时间戳)
		
		OrderInfo orderInfo=new OrderInfo();
		orderInfo.setCpOrderID(Brasaria_Entry_Model.getInstance().mChargeInfo.getOrderId());//订单号
		orderInfo.setGoodsName(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropName());//商品名称
		// Count and price arrive as strings; a non-numeric value throws NumberFormatException
		// before pay is reached.
		orderInfo.setCount(Integer.parseInt(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropCount()));//商品数量
		// The price is divided by 100 as a float, so "600" gives 6.0 and "199" gives 1.99.
		orderInfo.setAmount(Float.parseFloat(Brasaria_Entry_Model.getInstance().mChargeInfo.getCombinePrice())/100.0F);//金额
		orderInfo.setGoodsID(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropId());//商品id
		orderInfo.setGoodsDesc(Brasaria_Entry_Model.getInstance().mChargeInfo.getPropDes());//商品描述
        orderInfo.setExtrasParams("");//自定义字符串会在支付完成后回调给游戏服务器
		// Returns true once the request is handed to the SDK; the real outcome reaches
		// PayNotifier.
		Payment.getInstance().pay(Brasaria_Entry_Model.mActivity, orderInfo, roleInfo);
		
		return true;
	}

	@Override
	public boolean Login() {
		Log.i("msg", "quick sdk Login start...");
		// Returns true without waiting; the result arrives through LoginNotifier, which calls
		// loginCheck or LoginFail.
		User.getInstance().login(Brasaria_Entry_Model.mActivity);
		return true;
	}

	@Override
	public void Destroyed() {
		Log.i("msg", "quick sdk Destroyed");
		// Pairs with the Sdk.onCreate call made in Init.
		Sdk.getInstance().onDestroy(Brasaria_Entry_Model.mActivity);
	}

	@Override
	public void SwitchAccount() {
		// Only logs; account switches reach this class through SwitchAccountNotifier.
		Log.i("msg", "quick sdk SwitchAccount");
	}
	
	@Override
	public void Goto_UserCenter() {
		// Goto_UserCenter, ShowFloatFrame and CloseFloatFrame only log.
		Log.i("msg", "quick sdk Goto_UserCenter");
	}

	@Override
	public void logout() {
		Log.i("msg", "quick sdk logout");
		// The result comes back through LogoutNotifier.
		User.getInstance().logout(Brasaria_Entry_Model.mActivity);
	}

	@Override
	public String GetEnableInterface() {
		// Reports this channel's interface flags through the shared helper, with the fixed
		// arguments false, false, true.
		return Brasaria_Statics.GetEnableInterface(false, false, true);
	}

	@Override
	public void ShowFloatFrame() {
		Log.i("msg", "quick sdk ShowFloatFrame");
	}

	@Override
	public void CloseFloatFrame() {
		Log.i("msg", "quick sdk CloseFloatFrame");
	}
	
	@Override
	public void onStart() {
		Log.i("msg", "quick sdk onStart");
		// Each lifecycle method below passes one activity event to Sdk with the same activity.
		Sdk.getInstance().onStart(Brasaria_Entry_Model.mActivity);
	}

	@Override
	public void onResume() {
		Log.i("msg", "quick sdk onResume");
		Sdk.getInstance().onResume(Brasaria_Entry_Model.mActivity);
	}

	@Override
	public void onPause() {
		Log.i("msg", "quick sdk onPause");
		Sdk.getInstance().onPause(Brasaria_Entry_Model.mActivity);
	}

	@Override
	public void onStop() {
		Log.i("msg", "quick sdk onStop");
		Sdk.getInstance().onStop(Brasaria_Entry_Model.mActivity);
	}

	@Override
	public void onRestart() {
		Log.i("msg", "quick sdk onRestart");
		Sdk.getInstance().onRestart(Brasaria_Entry_Model.mActivity);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only logged; the configuration is not passed to the SDK.
		Log.i("msg", "quick sdk onConfigurationChanged");
	}
	
	@Override
	public void onActivityResultBrasariaPay(int requestCode, int resultCode, Intent data) {
        // Every result is passed on, whatever its requestCode.
        Sdk.getInstance().onActivityResult(Brasaria_Entry_Model.mActivity, requestCode, resultCode, data);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.i("msg", "quick sdk onRequestPermissionsResult...");
		// Only the READ_PHONE_STATE entry is acted on: granted or denied, initquick is called, and
		// isinit makes a repeat call do nothing. permissions and grantResults are read at the same
		// index, so they must have the same length.
		for(int i = 0; i < permissions.length; i++){
			if(Manifest.permission.READ_PHONE_STATE.equals(permissions[i])){
				if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
					Log.i("msg", "quick sdk onRequestPermissionsResult, init quick sdk...");
					initquick();
				}else {
					initquick();
				}
			}
		}
	}
	
	/**
	 * @Description: 权限缺失提示
	 */
	private void showLimitTip(String limit_desc) {
		// The dialog is built and shown inside runOnUiThread, on the activity's UI thread.
		Brasaria_Entry_Model.mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mBrasaria_Tip_For_Limit = new Brasaria_Tip(Brasaria_Entry_Model.mActivity, true,
						null, null, limit_desc, new Brasaria_Tip.OnTipClickListener()
				{
					@Override
					public void onClickConfirm()
					{
						mBrasaria_Tip_For_Limit.dismiss();
						// requestPermission is reached only on Android M or later.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
							requestPermission();
						}
					}
					
					@Override
					public void onClickCancel()
					{
						mBrasaria_Tip_For_Limit.dismiss();
					}
				});
				mBrasaria_Tip_For_Limit.show();
			}
		});
	}

	@Override
	public void sendRoleInfo(int action, String serverId, String roleName, String roleId) {
		// This local variable is separate from the roleCreateTime field set by Channel_Spreads.
		// The value here comes only from shared preferences, where ENTER_SERVER saves its time.
		String roleCreateTime = getCreateTime(Brasaria_Entry_Model.mActivity, roleId);
		// An empty string is getCreateTime's default, meaning nothing was saved for this role.
		if("".equals(roleCreateTime)){
			// Takes the first ten digits of the millisecond clock as a seconds timestamp, so
			// 1234567890123 gives "1234567890"; this holds while the clock value has thirteen
			// digits. Saving it lets later calls and Pay reuse the same time.
			roleCreateTime = String.valueOf(System.currentTimeMillis()).substring(0, 10);
			saveCreateTime(Brasaria_Entry_Model.mActivity, roleId, roleCreateTime);
		}
		Log.i("msg", "sendRoleInfo roleCreateTime == " + roleCreateTime);
		
		// The party, gender, power and profession fields below are fixed values, not taken from
		// the game.
		GameRoleInfo info=new GameRoleInfo();
		info.setServerID(serverId);//服务器id(必须是字符串)
		info.setServerName(Brasaria_Entry_Model.getInstance().mGameInfo.getGameServerName());//服务器名称
		info.setGameRoleName(roleName);//游戏角色名称
		info.setGameRoleID(roleId);//游戏角色id(必须是字符串)
		info.setGameBalance("1");//显示剩余货币/虚拟币的名称
		info.setVipLevel(Brasaria_Entry_Model.getInstance().mGameInfo.getRoleVipLv());//vip等级
		info.setGameUserLevel(Brasaria_Entry_Model.getInstance().mGameInfo.getRoleLv());//角色等级
		info.setPartyName("暂无");//角色所属帮派
		info.setRoleCreateTime(roleCreateTime);//创角时间(10位秒级时间戳)
		info.setPartyId("1");//帮派或者联盟的id
		info.setGameRoleGender("男");//角色性别
		info.setGameRolePower("1");//角色战力
		info.setPartyRoleId("1");//角色在联盟或者帮派的id
		info.setPartyRoleName("帮主");//角色在联盟或者帮派的名称
		info.setProfessionId("1");//角色职业id
		info.setProfession("法师");//角色职业名称
		info.setFriendlist("无");//好友或关系列表
		
		// Actions 1 and 2 send the same info with the flag set to true or false. Any other action
		// still builds the info and may save a time, but sends nothing.
		if(action == 1){
			User.getInstance().setGameRoleInfo(Brasaria_Entry_Model.mActivity, info, true);
		}else if(action == 2){
			User.getInstance().setGameRoleInfo(Brasaria_Entry_Model.mActivity, info, false);
		}
	}

	/**
	 * @Description: 保存创角时间
	 */
	private void saveCreateTime(Context context, String roleId, String createtime){
		Log.i("msg", "saveCreateTime, time == " + createtime);
		// The file name and key (one for each role) must match getCreateTime.
		SharedPreferences sp = context.getSharedPreferences("QuickCreateTimeFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("createtime" + roleId, createtime);
		// commit writes synchronously; its boolean result is not checked here.
		editor.commit();
	}
	/**
	 * @Description: 获取创角时间
	 */
	private String getCreateTime(Context context, String roleId){
		SharedPreferences sp = context.getSharedPreferences("QuickCreateTimeFile", Context.MODE_PRIVATE);
		// A missing key returns "", which callers treat as no saved time.
		String createtime = sp.getString("createtime" + roleId, "");
		Log.i("msg", "getCreateTime, time == " + createtime);
		return createtime;
	}

	@Override
	public void onNewIntent(Intent intent) {
	    // Passed on without the activity, unlike the other lifecycle calls.
	    Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	public boolean Exit() {
        // When the SDK shows its own exit dialog, exit goes through it and ExitNotifier.onSuccess
        // ends the game. Otherwise Brasaria_Quick_Exit is shown.
        if (QuickSDK.getInstance().isShowExitDialog()) {
             Sdk.getInstance().exit(Brasaria_Entry_Model.mActivity);
        } else {
        	Log.i("info", "exit");
			new Brasaria_Quick_Exit(Brasaria_Entry_Model.mActivity, 0).show();
        }
        // Returns true on both paths.
        return true;
	}
	
	@Override
	public String Channel_Spreads(String... action) {
		// action[0] must exist, or the call throws ArrayIndexOutOfBoundsException, and
		// "createRoleTime" also needs action[1]. Any other action is ignored and still returns
		// "OK".
		if("createRoleTime".equals(action[0])){
			roleCreateTime = action[1];
		}
		return "OK";
	}
	
	/**
	 * @Description: 进入服务器时记录创角时间
	 */
	@Override
	public String Channel_Spreads(HashMap<String, Object> map, Object... action) {
		if("ENTER_SERVER".equals(action[0])){
			// The map must hold "roleCTime", or toString throws NullPointerException. roleId goes
			// through String.valueOf, so a missing roleId saves the time under the key
			// "createtimenull".
			roleCreateTime = map.get("roleCTime").toString();
			saveCreateTime(Brasaria_Entry_Model.mActivity, String.valueOf(map.get("roleId")), roleCreateTime);
    		Log.i("msg", "Channel_Spreads roleCreateTime from map == " + roleCreateTime);
		}
		return "OK";
	}
	
	@Override
	public boolean Analysis_ChargrInfo(JSONObject json) {
		// Always returns true without reading json.
		return true;
	}
}
