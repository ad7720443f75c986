/*
 * Singleton facade that a host app calls for device data, key/value storage, local notifications,
 * web pages, permissions, location, screenshot listening, network reports and a CPU benchmark.
 * initApplication must run first: it builds the shared package, device, temperature, CPU-score and
 * keychain models and keeps the Application that later calls use for receivers, alarms and
 * intents. onCreate and onDestroy register and remove a battery receiver whose latest reading
 * getBatteryPercent returns. Permission requests start a permission activity for result and hold
 * the listener in a field until the host forwards onActivityResult; location and one screenshot
 * path wait on that flow. Reports and the benchmark run on new threads and call their listeners
 * there.
 */
package com.meldelix.basic.core;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import com.meldelix.basic.interfaces.BaiscSDKCPUScoreListener;
import com.meldelix.basic.interfaces.BasicSDKLocationListener;
import com.meldelix.basic.interfaces.BasicSDKPermissionListener;
import com.meldelix.basic.interfaces.BasicSDKReportListener;
import com.meldelix.basic.interfaces.BasicSDKScreenshotListener;
import com.meldelix.basic.model.BasicLocationManager;
import com.meldelix.basic.model.MeldelixCPUScore;
import com.meldelix.basic.model.MeldelixDevice;
import com.meldelix.basic.model.MeldelixPackage;
import com.meldelix.basic.model.MeldelixPushReceiver;
import com.meldelix.basic.model.MeldelixTemp;
import com.meldelix.basic.model.SimulateKeychain;
import com.meldelix.basic.utils.NetUtil;
import com.meldelix.basic.utils.ScreenShotListenManager;
import com.meldelix.basic.utils.UIHelper;
import com.meldelix.basic.widgets.MeldelixWebViewActivity;
import com.meldelix.basic.widgets.MeldelixWebViewActivityMars;
import com.meldelix.basic.widgets.MeldelixWebViewActivitySimple;
import com.meldelix.basic.widgets.PCPermissionActivity;
import com.meldelix.basic.widgets.PermissionActivity;
import com.meldelix.basicsdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicSDK {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static BasicSDK instance = new BasicSDK();

    public static BasicSDK getInstance() {
        return instance;
    }

    private BasicSDK() {
    }
    /**
     * Static and replaced on each granted location request, so stopLocationService stops only the
     * most recently started manager.
     */
    private static BasicLocationManager location = null;

    // sdk初始化且第一次调用，这个类一定要进行初始化。包括当前屏幕方向，全局参数。
    public void initApplication(Application app) {
        // Each model is built once, and later calls keep the existing ones; the keychain below is
        // replaced on every call.
        if (mstPackage == null) {
            mstPackage = new MeldelixPackage(app);
        }
        if (mstDevice == null) {
            mstDevice = new MeldelixDevice(app);
        }
        if (mstCPUScore == null) {
            mstCPUScore = new MeldelixCPUScore();
        }
        if(mstTemp == null){
            mstTemp = new MeldelixTemp();
        }
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        keychain = new SimulateKeychain();
        // Orientation is judged once from the display size: wider than tall sets 2 (landscape),
        // otherwise the static field keeps its current value, which is 1 unless an earlier call
        // set 2.
        if (dm.widthPixels > dm.heightPixels) {  // 横屏 2
            orientation = 2;
        }
        // Stored last; onCreate, setLocalPush, the permission requests and getTestString all go
        // through this field.
        this.app = app;
    }

    private Application app;

    /**
     * Needs initApplication first, since the receiver is registered on app. A second call
     * overwrites batteryReceiver, and onDestroy then removes only the newest receiver, so pair
     * each onCreate with one onDestroy.
     */
    public void onCreate(Bundle savedInstanceState) {
        // 初始化电池码表
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // A zero scale would divide by zero; the broadcast is then ignored and the
                // previous value stays.
                if (scale != 0) {
                    // Integer percent first, then a fraction: level 57 and scale 100 give
                    // 57*100/100 = 57, then 57/100 = 0.57.
                    batteryPercent = level * 100 / scale;
                    batteryPercent = batteryPercent / 100;
                }
            }
        };

        IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        app.registerReceiver(batteryReceiver, batteryFilter);
    }

    public void onDestroy() {
        try {
            // Nulling the field makes a repeated onDestroy a no-op; a failure to unregister is
            // only logged.
            if (batteryReceiver != null) {
                app.unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
            }
        } catch (Exception e) {
            BasicSDKLog.e("unregisterReceiver error");
        }
    }

    public MeldelixPackage getMeldelixPackage() {
        return mstPackage;
    }

    private MeldelixPackage mstPackage;

    public MeldelixDevice getMeldelixDevice() {
        return mstDevice;
    }

    private MeldelixDevice mstDevice;

    private MeldelixTemp mstTemp;

    private MeldelixCPUScore mstCPUScore;

    /**
     * Delegates to the device model, so this and the other device getters need initApplication to
     * have run.
     */
    public String getDeviceID() {
        return mstDevice.getDeviceID();
    }

    public String getDeviceInfo() {
        return mstDevice.getDeviceDetail();
    }

    /**
     * type chooses where the page opens: 2 hands the URL to the system viewer, 3 and 4 pick
     * dedicated web view activities, and any other value opens the simple one. A null or empty url
     * is logged and dropped.
     */
    public void loadUrl(final Activity gameAct, final String url, final int type) {
        if (url == null || "".equals(url)) {
            BasicSDKLog.e("url is empty");
            return;
        }

        /**
         *  orientation = 1; 竖屏
         *  orientation = 2; 横屏
         */

        if (type == 2) {
            // The external viewer is started straight from the calling thread, unlike the in-app
            // branch below.
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            gameAct.startActivity(it);
        } else {
            // The in-app activities are started on the UI thread, and the type is passed along
            // with the url so the chosen activity can read both.
            gameAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent;
                    if (type == 3) {
                        intent = new Intent(gameAct, MeldelixWebViewActivity.class);
                    } else if (type == 4) {
                        intent = new Intent(gameAct, MeldelixWebViewActivityMars.class);
                    } else {
                        intent = new Intent(gameAct, MeldelixWebViewActivitySimple.class);
                    }
                    intent.putExtra("type", type);
                    intent.putExtra("url", url);
                    gameAct.startActivity(intent);
                }
            });
        }
    }

    /**
     * The device's boolean network state is returned as the string "1" (connected) or "0".
     */
    public String getNetworkStatus() {
        if (mstDevice.getNetworkStatus()) {
            return "1";
        } else {
            return "0";
        }
    }

    private SimulateKeychain keychain;

    /**
     * A null key or value is ignored without logging, so nothing is stored.
     */
    public void saveDataInDevice(String key, String value) {
        if (key == null || value == null) {
            return;
        }

        keychain.saveData(key, value);
    }

    public String getDataFromDevice(String key) {
        return keychain.getData(key);
    }


    private AlarmManager pushAlarm;

    private List<PendingIntent> pushIntents = new ArrayList<>();

    /**
     * Schedules a notification for timeStamp, an absolute wall-clock time in milliseconds, with
     * the app name as title. Needs initApplication; otherwise it only logs.
     */
    public void setLocalPush(long timeStamp, String msg) {
        if (app == null) {
            BasicSDKLog.e("set local push failed");
            return;
        }

        pushAlarm = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent();
        // 设置推送消息的标题和内容
        intent.setClass(app, MeldelixPushReceiver.class);
        intent.setAction(MeldelixPushReceiver.LOCAL_PUSH_RECEIVER);
        intent.putExtra("title", mstPackage.getAppName());
        intent.putExtra("message", msg);
        // Intents that differ only in extras match the same PendingIntent, so with request code 0
        // and FLAG_UPDATE_CURRENT each call refreshes the title and message of one shared
        // PendingIntent.
        PendingIntent sender = PendingIntent.getBroadcast(app.getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP reads timeStamp as wall-clock time and wakes the device when it fires.
        pushAlarm.set(AlarmManager.RTC_WAKEUP, timeStamp, sender);
        // One entry is added per call and the list is not cleared here, so cancelLocalPush walks
        // every entry ever added.
        pushIntents.add(sender);
    }

    public void cancelLocalPush() {
        // pushAlarm is only set by setLocalPush, so cancelling before any push is scheduled just
        // logs.
        if (pushAlarm == null) {
            BasicSDKLog.e("cancel push failed");
            return;
        }
        // Cancels every stored PendingIntent; the list keeps its entries afterwards.
        for (int i = 0; i < pushIntents.size(); i++) {
            pushAlarm.cancel(pushIntents.get(i));
        }
    }

    /**
     * A fraction from 0 to 1 once a battery broadcast arrives; 1 before that or before onCreate.
     */
    public float getBatteryPercent() {
        return batteryPercent;
    }

    /**
     * 1 竖屏
     * 2 横屏
     */
    public static int orientation = 1;
    /**
     * Starts at 1, read as full charge, until the receiver's first update.
     */
    private float batteryPercent = 1;
    private BroadcastReceiver batteryReceiver;
    private ScreenShotListenManager manager;
    private ScreenShotListenManager pcmanager;
    /**
     * Shared request code for both permission flows, which is why onActivityResult cannot tell
     * them apart.
     */
    private static final int PERMISSION_STATUS = 666;

    //定位服务参数 最小位移，最小时间 不变化不提醒
    public void startLocationService(final Activity activity, final BasicSDKLocationListener listener, final long miniDistance, final long miniTime) {
        ArrayList<String> permission = new ArrayList<String>();
        permission.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        permission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        requestNeedPermission(activity, permission, new BasicSDKPermissionListener() {
            @Override
            public void finish(int resultCode) {
                Log.d("devlog", "定位权限申请返回：" + resultCode);
                // resultCode 0 is the granted result, whether it comes from requestNeedPermission
                // directly or from the permission activity.
                if (resultCode == 0) {
                    location = new BasicLocationManager();
                    // miniTime is scaled by 1000 before it is passed on, so a value of 5 becomes
                    // 5000.
                    location.startLocation(activity, listener, miniDistance, miniTime * 1000);
                }else{
                    String tips = activity.getResources().getString(R.string.permission_location_setting);
                    Toast.makeText(activity,tips,Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * onoff 1 asks for storage permission and then replaces any running listener; any other value
     * stops the current one. A denied request leaves the old listener as it was.
     */
    public void registerScreenshotNotification(final Activity activity, final BasicSDKScreenshotListener listener, int onoff) {
        if (onoff == 1) {
            ArrayList<String> permission = new ArrayList<String>();
            permission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestNeedPermission(activity, permission, new BasicSDKPermissionListener() {
                @Override
                public void finish(int resultCode) {
                    Log.d("devlog", "截屏权限申请返回：" + resultCode);
                    if (resultCode == 0) {
                        // The old manager is stopped before it is replaced, so only one screenshot
                        // listener runs under this field.
                        if (manager != null) {
                            manager.stopListen();
                        }
                        manager = ScreenShotListenManager.newInstance(activity);
                        manager.setListener(listener);
                        manager.startListen();
                        System.out.println("sdktest 开启截屏监听");
                    }
                }
            });
        } else {
            // The stopped manager stays in the field; a later on call stops it again before
            // replacing it.
            if (manager != null) {
                Log.d("devlog", "停止监听");
                manager.stopListen();
            }
        }

    }

    /**
     * Same on/off switch as registerScreenshotNotification, but with no permission request and
     * with its own manager field, so the two listeners run independently.
     */
    public void startScreenshotListener(final Activity activity, final BasicSDKScreenshotListener listener, int onoff) {
        if (onoff == 1) {
            if (pcmanager != null) {
                pcmanager.stopListen();
            }
            pcmanager = ScreenShotListenManager.newInstance(activity);
            pcmanager.setListener(listener);
            pcmanager.startListen();
        } else {
            if (pcmanager != null) {
                Log.d("devlog", "停止监听");
                pcmanager.stopListen();
            }
        }

    }

    /**
     * Does nothing if location was never started.
     */
    public void stopLocationService() {
        if (location != null) {
            location.stopLocation();
        }
    }

    /**
     * Set only while a permission activity is pending and cleared once onActivityResult passes on
     * its result; pcpermissionListener belongs to requestPermission.
     */
    private BasicSDKPermissionListener permissionListener = null;
    private BasicSDKPermissionListener pcpermissionListener = null;

    public void requestNeedPermission(Activity act, ArrayList<String> permission, BasicSDKPermissionListener listener) {
        // Kept in a field so onActivityResult can reach it; a later call replaces the earlier
        // listener. The callback runs once: at once when every permission is granted, else
        // through the activity result of one PermissionActivity that asks for the whole list.
        for (String item : permission) {
            if (checkIsAskPermission(act, item) == false) {
                permissionListener = listener;
                // The intent is built on the application context but launched from act, so the
                // result returns to that activity and the host must forward it to
                // onActivityResult.
                Intent it = new Intent(app, PermissionActivity.class);
                // From Android 6.0 the full list is passed for runtime granting; below that only
                // needGrant=false is sent and no list is attached.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    it.putExtra("permissions", permission);
                    it.putExtra("needGrant", true);
                } else {
                    Log.d("devlog", " 6.0以下不用做权限处理");
                    it.putExtra("needGrant", false);
                }
                act.startActivityForResult(it, PERMISSION_STATUS);
                return;
            }
        }
        Log.d("devlog", "权限已经获取");
        listener.finish(0);
    }

    /**
     * Same flow as requestNeedPermission, but it opens PCPermissionActivity and keeps its listener
     * in pcpermissionListener, so one request of each kind can be pending at once.
     */
    public void requestPermission(Activity act, ArrayList<String> permission, BasicSDKPermissionListener listener) {
        for (String item : permission) {
            if (checkIsAskPermission(act, item) == false) {
                pcpermissionListener = listener;
                Intent it = new Intent(app, PCPermissionActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    it.putExtra("permissions", permission);
                    it.putExtra("needGrant", true);
                } else {
                    Log.d("devlog", " 6.0以下不用做权限处理");
                    it.putExtra("needGrant", false);
                }
                act.startActivityForResult(it, PERMISSION_STATUS);
                return;
            }
        }
        Log.d("devlog", "权限已经获取");
        listener.finish(0);
    }

    /**
     * Returns true when the permission is already granted and false otherwise.
     */
    public boolean checkIsAskPermission(Activity act, String permission) {
        boolean permit = false;
        if (ContextCompat.checkSelfPermission(act,
                permission)
                != PackageManager.PERMISSION_GRANTED) {
            permit = false;
        } else {
            permit = true;
        }
        return permit;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both permission flows share this request code, so whichever listeners are set both
        // receive the same resultCode, once. Any exception they throw is swallowed here.
        if (requestCode == PERMISSION_STATUS) {
            try {
                if (pcpermissionListener != null) {
                    pcpermissionListener.finish(resultCode);
                    pcpermissionListener = null;
                }
                if (permissionListener != null) {
                    permissionListener.finish(resultCode);
                    permissionListener = null;
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Posts jsonObj to url on a new thread. A response whose "_shards.failed" is 0 calls
     * onSuccess(1, body); any other count or a parse error calls onFail(0, body).
     */
    public void reportDeviceInfo(final String url, final JSONObject jsonObj, final BasicSDKReportListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String str = NetUtil.doPostJson(url, jsonObj);
                try {
                    JSONObject json = new JSONObject(str);
                    // A response without "_shards" or "failed" throws JSONException and fails with
                    // code 0. Callbacks run on this worker thread, not the UI thread.
                    if (json != null && json.getJSONObject("_shards") != null) {
                        int count = json.getJSONObject("_shards").getInt("failed");
                        if (count == 0) {
                            listener.onSuccess(1, str);
                        } else {
                            listener.onFail(0, str);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFail(0, str);
                }
            }
        }).start();
    }

    /**
     * Same as reportDeviceInfo, but posts an already serialised string as the body.
     */
    public void reportDeviceInfoByString(final String url, final String content, final BasicSDKReportListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String str = NetUtil.doPostJson(url, content);
                try {
                    JSONObject json = new JSONObject(str);
                    if (json != null && json.getJSONObject("_shards") != null) {
                        int count = json.getJSONObject("_shards").getInt("failed");
                        if (count == 0) {
                            listener.onSuccess(1, str);
                        } else {
                            listener.onFail(0, str);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFail(0, str);
                }
            }
        }).start();
    }

    /*
        *   最大频率
        */
    public int getMaxCpuFreq() {
        return mstDevice.getMaxCpuFreq();
    }

    /*
        *   最小频率
        */
    public int getMinCpuFreq() {
        return mstDevice.getMinCpuFreq();
    }

    /*
        *   当前频率
        */
    public int getCurCpuFreq() {
        return mstDevice.getCurCpuFreq();
    }

    /*
        *   获取CPU运行的得分, 循环times次，含初始化，浮点运算，圆周率运行
        *   times 循环次数
        *   return : <times 循环总次数, avgCostMS 运行平均时间> <毫秒，越小越好>
        */
    public void runCpuScore(final int times, final BaiscSDKCPUScoreListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                double cpuScore = 0d;
                //  1. 初始化计算
                for (int i = 0; i < times; i++) {
                    cpuScore += mstCPUScore.cpuInitTest();
                }
                //  2. 浮点运算
                for (int i = 0; i < times; i++) {
                    cpuScore += mstCPUScore.cpuFloatTest();
                }
                //  3. 圆周率运算
                for (int i = 0; i < times; i++) {
                    cpuScore += mstCPUScore.cpuPITest();
                }
                //  执行时间毫秒
                cpuScore = cpuScore / times;
                JSONObject object = new JSONObject();
                try {
                    object.put("times", times);
                    object.put("avgCostMS", cpuScore);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON string {"times":…,"avgCostMS":…} reaches the listener on the worker
                // thread.
                listener.finish(object.toString());
            }
        }).start();
    }

    /*
        *   cpu温度
        */
    public float getCpuTemp() {
        // Both temperature getters delegate to the model built in initApplication.
        return mstTemp.getCpuTemp();
    }

    /*
        *   gpu温度
        */
    public float getGpuTemp() {
        return mstTemp.getGpuTemp();
    }

    public void goAppSetting(Activity act) {
        UIHelper.goAppSetting(act);
    }

    public Dialog showSettingDialog(Activity act, boolean isCloseActivity) {
        return UIHelper.showSettingDialog(act, isCloseActivity);
    }

    /**
     * Reads the mst_back string through the stored Application, so it needs initApplication.
     */
    public String getTestString() {
        return app.getResources().getString(R.string.mst_back);
    }

    /**
     * 检查是否已获得全部权限
     */
    public static boolean checkPermission(Activity mActivity, String... permission) {
        boolean ret = true;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionlist = new ArrayList<>();
            int permissionState = 0;
            for (String tempermission : permission) {
                permissionState = ContextCompat.checkSelfPermission(mActivity,
                        tempermission);
                if (permissionState != PackageManager.PERMISSION_GRANTED) {
                    permissionlist.add(tempermission);
                }
            }
            String[] permissions = new String[permissionlist.size()];
            int i = 0;
            for (String tempermission : permissionlist) {
                permissions[i] = tempermission;
                i++;
            }
            // Only the count of missing permissions matters here; the collected names are not
            // returned.
            if (permissions.length > 0) {
                ret = false;
            }
        }
        return ret;
    }
}
