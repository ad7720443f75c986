/*
 * Lists the response codes that finish reports, grouped by operation. Most groups have success and
 * fail codes, and some add cancel or, for charging, forbidden. Codes 0 to 24 run without gaps. The
 * screenshot codes sit apart at 100 and 101. A caller matches responseCode against these constants
 * and reads message for extra detail.
 */
package com.utils.core;

public interface SDKCallbacker{
		
	//初始化结果
	int SDK_INIT_SUCCESS				= 0;
	int SDK_INIT_FAIL					= 1;	

	//登录结果
	int SDK_LOGIN_SUCCESS 				= 2;
	int SDK_LOGIN_FAIL 					= 3;
	int SDK_LOGIN_CANCEL 				= 4;
	
	//退出结果
	int SDK_LOGOUT_SUCCESS 				= 5;
	int SDK_LOGOUT_FAIL 				= 6;
	int SDK_LOGOUT_CANCEL				= 7;

	//支付结果
	int SDK_CHARGE_SUCCESS 				= 8;
	int SDK_CHARGE_FAIL 				= 9;
	int SDK_CHARGE_CANCEL 				= 10;
	/**
	 * Kept separate from SDK_CHARGE_FAIL, so a blocked charge can be told apart from one that
	 * failed.
	 */
	int SDK_CHARGE_FORBIDDEN 			= 11;
	
	//切换账号结果
	int SDK_SWITCH_USER_SUCCESS			= 12;
	int SDK_SWITCH_USER_FAIL 			= 13;
	
	//分享结果
	int SDK_SHARE_SUCCESS				= 14;
	int SDK_SHARE_FAIL					= 15;
	int SDK_SHARE_CANCEL				= 16;

	//保存游戏帧图片
	int SDK_SAVE_PICTURES_SUCCESS		= 17;
	int SDK_SAVE_PICTURES_FAIL			= 18;
	
	//ALI下载结果
	int SDK_ALI_DOWNLOND_SUCCESS		= 19;
	int SDK_ALI_DOWNLOND_FAIL			= 20;
	
	//声音录制结果
	int SDK_VOICE_RECORD_SUCCESS		= 21;
	int SDK_VOICE_RECORD_FAIL			= 22;
	//声音播放结果
	int SDK_VOICE_PLAY_SUCCESS			= 23;
	int SDK_VOICE_PLAY_FAIL       		= 24;
	
	
	//截图
	int SDK_SCREENSHOT_SUCCESS			= 100;
	//qq截图
	int QQ_SCREENSHOT_SUCCESS			= 101;
		
	/**
	 * SDK 生命流程结束回调方法
	 * @param responseCode SDKCallbacker 静态常量
	 * @param message 附加信息
	 */
	void finish(int responseCode, String message);


}
