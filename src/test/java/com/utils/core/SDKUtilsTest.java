package com.utils.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.meldelix.basic.core.BasicSDK;
import com.meldelix.basic.model.MeldelixPushReceiver;
import com.meldelix.basicsdk.R;
import com.meldelix.pokeball.PokeballTest;
import com.quicksdk.Payment;
import com.quicksdk.Sdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import brasaria.android.voice.Brasaria_Voice;
import brasaria.android.voice.utils.Ourpam_Voice_Utils;
import stubserver.OrderHandler;
import stubserver.OssHandler;
import testsupport.Await;

/** Every bridge job through SDKUtils as the start joins it: the real Application and Activity. */
@RunWith(RobolectricTestRunner.class)
public class SDKUtilsTest {

    private Application app;
    private GameActivity activity;

    @Before
    public void setUp() throws Exception {
        LuaBridgeExample.host();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(GameActivity.class, new Intent()
                .putExtra("channel", PokeballTest.encrypt("spring", "YOUR_POKEBALL_SALT"))).setup().get();
    }

    private static HashMap<String, String> params(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The messages of the activity callbacker's finish(code, …) so far. */
    private static List<String> finishes(int code) {
        String prefix = "finish: " + code + " ";
        return ShadowLog.getLogsForTag(GameActivity.TAG).stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(prefix)).map(msg -> msg.substring(prefix.length())).collect(Collectors.toList());
    }

    /** The message of the activity callbacker's newest finish(code, …), once there is one. */
    private static String finish(int code) {
        Await.until(() -> !finishes(code).isEmpty());
        List<String> seen = finishes(code);
        return seen.get(seen.size() - 1);
    }

    @Test
    public void startReachesTheChannelAndBasicSDK() throws Exception {
        assertTrue(Sdk.getInstance().calls.containsAll(Arrays.asList("init", "onCreate", "onStart", "onResume")));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 100));
        Await.until(() -> BasicSDK.getInstance().getBatteryPercent() == 0.4f);
        LuaBridgeExample.call("init", params());
        JSONObject version = new JSONObject(finish(0));
        assertEquals("1.0", version.getString("version_text"));
        assertEquals(1, version.getInt("version_code"));
    }

    @Test
    public void accountJobs() throws Exception {
        LuaBridgeExample.call("login", params());
        JSONObject user = new JSONObject(finish(2));
        for (String field : new String[] {"account_token", "account_name", "account_id", "origin_data", "device",
                "device_id", "push_token", "returnJson"}) {
            assertTrue(field, user.has(field));
        }
        assertEquals("Brasaria", user.getString("sdk_type"));
        assertEquals("Android", user.getString("os_type"));
        assertEquals("quick", user.getString("channel_alias"));

        LuaBridgeExample.call("logout", params());
        assertEquals("{}", finish(5));

        LuaBridgeExample.call("charge", params("propId", "p1", "chargeCash", "6", "propCount", "1", "propName", "gems"));
        assertEquals("{}", finish(9));
        assertEquals(0, finishes(8).size());
        Payment.getInstance().setPaid(true);
        LuaBridgeExample.call("charge", params("propId", "p2", "chargeCash", "6", "propCount", "1", "propName", "Gems & Gold",
                "Gameurl", "http://127.0.0.1:18090/notify?x=1&y=2"));
        JSONObject paid = new JSONObject(finish(8));
        Payment.getInstance().setPaid(false);
        assertEquals(1, finishes(8).size());
        assertEquals("p2", paid.getString("pbid"));
        Map<String, String> order = OrderHandler.ORDERS.get(paid.getString("ssid"));
        assertEquals("Gems & Gold", order.get("propName"));
        assertEquals("http://127.0.0.1:18090/notify?x=1&y=2", order.get("Gameurl"));

        assertEquals("{\"switchUser\":0,\"openUserCenter\":0,\"logout\":1,\"share\":1,\"openForum\":0}",
                LuaBridgeExample.call("getSupportedMethods", params()));
        assertEquals("127.0.0.1", new JSONObject((String) LuaBridgeExample.call("getHttpDNS", params("url", "localhost")))
                .getString("ipv4"));
    }

    @Test
    public void voiceJobs() throws Exception {
        Brasaria_Voice.getInstance().mEntity = null;
        File old = new File(Ourpam_Voice_Utils.getFilePath(activity, "old"));
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        LuaBridgeExample.call("initVoice", params());
        Await.until(() -> Brasaria_Voice.getInstance().mEntity != null && !old.exists());
        LuaBridgeExample.call("sendUserInfo", params("type", "1", "gameservername", "S1", "gameserverid", "1",
                "rolename", "hero", "roleid", "r1", "rolelv", "30", "roleviplv", "5"));
        LuaBridgeExample.call("startRecord", params("id", "l1"));
        Thread.sleep(100);
        LuaBridgeExample.call("stopRecord", params());
        String voiceId = new JSONObject(finish(21)).getString("voiceId");

        LuaBridgeExample.call("startRecord", params("id", ""));
        assertEquals("", finish(22));

        LuaBridgeExample.call("playVoice", params("id", voiceId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(voiceId, new JSONObject(finish(23)).getString("id"));
    }

    @Test
    public void cropOnlyInsideUserIcon() throws Exception {
        LuaBridgeExample.call("corpImage", params("filepath", "../outside.png"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        LuaBridgeExample.call("corpImage", params("filepath", "me.png"));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/2");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("me.png", new JSONObject(finish(17)).getString("filepath"));
    }

    @Test
    public void aliDownloadOnlyAfterInit() throws Exception {
        OssHandler.OBJECTS.put("icon.png", new byte[] {1, 2, 3});
        LuaBridgeExample.call("aliDownload", params("filepath", "icon.png"));
        assertEquals("{\"filepath\":\"icon.png\"}", finish(20));
        LuaBridgeExample.call("aliInit", params("AccessKeyId", "id", "AccessKeySecret", "secret", "SecurityToken", "token"));
        LuaBridgeExample.call("aliDownload", params("filepath", "icon.png"));
        finish(19);
        assertEquals(3, new File(activity.getFilesDir(), "UserIcon/icon.png").length());
    }

    @Test
    public void launchDataBackKeyPushTapAndPermission() throws Exception {
        assertEquals("{\"channel\":\"spring\"}", LuaBridgeExample.call("getPokeballJson", params()));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.brasaria_tip_confirm_btn).performClick();
        assertTrue(activity.isFinishing());

        new MeldelixPushReceiver().onReceive(app, new Intent("com.meldelix.basic.utils.NOTIFY_RECEIVER"));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("isPush", false));

        List<Integer> answers = new ArrayList<>();
        BasicSDK.getInstance().requestNeedPermission(activity,
                new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA)), answers::add);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 1, null);
        assertEquals(Arrays.asList(1), answers);
    }
}
