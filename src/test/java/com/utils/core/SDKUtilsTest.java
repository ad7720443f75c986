/*
 * Calls the SDKUtils bridge methods by name through LuaBridgeExample.call on a real GameActivity,
 * launched with an encrypted channel extra and an encrypted inviter extra. Asynchronous results
 * are read back from the lines that GameActivity's callbacker logs, filtered by result code. The
 * channel classes Sdk, User and Payment expose controls such as cancelNextLogin, switchAccount and
 * setPaid. The server's handlers record orders, logs, questions, DNS queries and voice info for
 * the assertions.
 */
package com.utils.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Base64;
import android.view.DisplayCutout;
import android.view.KeyEvent;
import android.widget.EditText;

import com.meldelix.basic.core.BasicSDK;
import com.meldelix.basic.model.MeldelixPushReceiver;
import com.meldelix.basicsdk.R;
import com.quicksdk.Payment;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import brasaria.android.pay.Brasaria_Entry;
import brasaria.android.voice.Brasaria_Voice;
import brasaria.android.voice.utils.Ourpam_Voice_Utils;
import stubserver.DnsHandler;
import stubserver.OrderHandler;
import stubserver.OssHandler;
import stubserver.RecordHandler;
import stubserver.StubServer;
import stubserver.VoiceHandler;
import testsupport.Await;

/** Every bridge job through SDKUtils as the start joins it: the real Application and Activity. */
@RunWith(RobolectricTestRunner.class)
public class SDKUtilsTest {

    private Application app;
    private GameActivity activity;

    @Before
    public void setUp() throws Exception {
        // host runs before the Activity is built, so the SDK's start-up already reaches
        // StubServer.
        LuaBridgeExample.host();
        app = RuntimeEnvironment.getApplication();
        // The channel is encrypted with one salt and the inviter with another; the Pokeball test
        // expects only the first to decrypt.
        activity = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("channel",
                encrypt("spring", "YOUR_POKEBALL_SALT")).putExtra("inviter", encrypt("u42", "another salt"))).setup().get();
    }

    /** The launch data's side of Pokeball's cipher. */
    private static String encrypt(String value, String salt) throws Exception {
        // The key is the 32-byte SHA-256 digest of the salt, which makes this AES-256 in ECB mode
        // with PKCS5 padding. The ciphertext is Base64 without line breaks.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(salt.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static HashMap<String, String> params(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        // Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The messages of the activity callbacker's finish(code, …) so far. */
    private static List<String> finishes(int code) {
        // Example: code 2 gives prefix "finish: 2 ", so "finish: 2 {...}" yields "{...}", while
        // "finish: 21 x" doesn't match because of the trailing space.
        String prefix = "finish: " + code + " ";
        return ShadowLog.getLogsForTag(GameActivity.TAG).stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith(prefix)).map(msg -> msg.substring(prefix.length())).collect(Collectors.toList());
    }

    /** The message of the activity callbacker's newest finish(code, …), once there is one. */
    private static String finish(int code) {
        // Waits until one exists, then reads the logs again, since more may have arrived between
        // the wait and the read.
        Await.until(() -> !finishes(code).isEmpty());
        List<String> seen = finishes(code);
        return seen.get(seen.size() - 1);
    }

    @Test
    public void startReachesTheChannelAndBasicSDK() throws Exception {
        // Launching the Activity alone must already have passed init and the lifecycle calls on to
        // the channel's Sdk.
        assertTrue(Sdk.getInstance().calls.containsAll(Arrays.asList("init", "onCreate", "onStart", "onResume")));
        // A sticky battery broadcast of level 40 out of scale 100 should be reported as 0.4.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 100));
        Await.until(() -> BasicSDK.getInstance().getBatteryPercent() == 0.4f);
        LuaBridgeExample.call("init", params());
        JSONObject version = new JSONObject(finish(0));
        assertEquals("1.0", version.getString("version_text"));
        assertEquals(1, version.getInt("version_code"));
    }

    @Test
    public void answersFromBasicSDKTheConfigBuglyAndTheScreen() throws Exception {
        // Two calls return the same non-empty id, so the device id is stable.
        String deviceId = (String) LuaBridgeExample.call("getDeviceID", params());
        assertFalse(deviceId.isEmpty());
        assertEquals(deviceId, LuaBridgeExample.call("getDeviceID", params()));
        assertTrue(new JSONObject((String) LuaBridgeExample.call("getDeviceInfo", params())).has("model"));
        assertEquals("1", LuaBridgeExample.call("getVersionCode", params()));
        assertEquals("1.0", LuaBridgeExample.call("getVersionText", params()));
        assertEquals("10001", LuaBridgeExample.call("getServiceId", params()));
        assertEquals("0522", LuaBridgeExample.call("getChannelId", params()));
        // The service code joins service id, channel id and version text with dashes.
        assertEquals("10001-0522-1.0", LuaBridgeExample.call("getServiceCode", params()));

        LuaBridgeExample.call("BuglyAddUserData", params("crashLuaStackId", "stack-1"));
        LuaBridgeExample.call("BuglyLog", params("log", "a log line"));
        assertEquals("stack-1", CrashReport.getUserData(activity, "crashLuaStackId"));

        assertEquals("false", LuaBridgeExample.call("hasNotchInScreen", params()));
        // A cutout from x 400 to 680 and y 0 to 80 gives width 680 - 400 = 280 and height 80.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setDisplayCutout(
                new DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(400, 0, 680, 80), null, null));
        assertEquals("true", LuaBridgeExample.call("hasNotchInScreen", params()));
        assertEquals("280", LuaBridgeExample.call("getNotchPixelSize_width", params()));
        assertEquals("80", LuaBridgeExample.call("getNotchPixelSize_height", params()));
    }

    @Test
    public void accountJobs() throws Exception {
        LuaBridgeExample.call("login", params());
        // A successful login answers code 2 with the user JSON; a cancelled login answers 3 with
        // "{}".
        JSONObject user = new JSONObject(finish(2));
        for (String field : new String[] {"account_token", "account_name", "account_id", "origin_data", "device",
                "device_id", "push_token", "returnJson"}) {
            assertTrue(field, user.has(field));
        }
        assertEquals("Brasaria", user.getString("sdk_type"));
        assertEquals("Android", user.getString("os_type"));
        assertEquals("quick", user.getString("channel_alias"));

        User.getInstance().cancelNextLogin();
        LuaBridgeExample.call("login", params());
        assertEquals("{}", finish(3));

        // switchUser only starts the switch. The switch itself comes from the channel's User,
        // after which code 12 carries returnJson whose platformId is the channel id.
        LuaBridgeExample.call("switchUser", params());
        User.getInstance().switchAccount();
        assertEquals("0522", new JSONObject(new JSONObject(finish(12)).getString("returnJson")).getString("platformId"));

        LuaBridgeExample.call("logout", params());
        assertEquals("{}", finish(5));

        HashMap<String, Object> entered = new HashMap<>();
        entered.put("roleId", "r1");
        entered.put("roleCTime", "1600000000");
        // Entering the server through Brasaria_Entry stores the role creation time, which the
        // channel role info then carries for every sendUserInfo.
        Brasaria_Entry.getInstance(activity).Brasaria_Channel_Spreads(entered, "ENTER_SERVER");
        String[] levelInTheChannel = {"31", "32", "32"}; // type 3 is kept, not sent
        // Each pass sends level "3" + type, that is 31, 32 and 33; isRoleCreated is true only
        // after type 1.
        for (int type = 1; type <= 3; type++) {
            LuaBridgeExample.call("sendUserInfo", params("type", String.valueOf(type), "gameservername", "S1",
                    "gameserverid", "1", "rolename", "hero", "roleid", "r1", "rolelv", "3" + type, "roleviplv", "5"));
            assertEquals(type == 1, User.getInstance().isRoleCreated());
            assertEquals(levelInTheChannel[type - 1], User.getInstance().getGameRoleInfo().getGameUserLevel());
            assertEquals("1600000000", User.getInstance().getGameRoleInfo().getRoleCreateTime());
        }

        // While payment is not enabled, the charge ends with code 9 and never with code 8.
        LuaBridgeExample.call("charge", params("propId", "p1", "chargeCash", "6", "propCount", "1", "propName", "gems"));
        assertEquals("{}", finish(9));
        assertEquals(0, finishes(8).size());
        // With payment succeeding, the order stored by OrderHandler keeps the prop name and notify
        // URL exactly, "&" included, so these values must be encoded on the way out.
        Payment.getInstance().setPaid(true);
        LuaBridgeExample.call("charge", params("propId", "p2", "chargeCash", "6", "propCount", "1", "propName", "Gems & Gold",
                "Gameurl", "http://127.0.0.1:18090/notify?x=1&y=2"));
        JSONObject paid = new JSONObject(finish(8));
        // An empty propId gives a second code 9 and no further code 8.
        LuaBridgeExample.call("charge", params("propId", "", "chargeCash", "6", "propCount", "1", "propName", "gems"));
        Await.until(() -> finishes(9).size() == 2); // no order: not paid
        Payment.getInstance().setPaid(false);
        assertEquals(1, finishes(8).size());
        assertEquals("p2", paid.getString("pbid"));
        Map<String, String> order = OrderHandler.ORDERS.get(paid.getString("ssid"));
        assertEquals("Gems & Gold", order.get("propName"));
        assertEquals("http://127.0.0.1:18090/notify?x=1&y=2", order.get("Gameurl"));

        // Compared as an exact string, so the key order of the JSON matters.
        assertEquals("{\"switchUser\":0,\"openUserCenter\":0,\"logout\":1,\"share\":1,\"openForum\":0}",
                LuaBridgeExample.call("getSupportedMethods", params()));
        assertEquals("127.0.0.1", new JSONObject((String) LuaBridgeExample.call("getHttpDNS", params("url", "localhost")))
                .getString("ipv4"));
    }

    @Test
    public void unreachableServicesFail() throws Exception {
        // With the server stopped, login, switching and charging all fail with "{}", and HTTP DNS
        // answers "0" for both families.
        StubServer.stop();
        try {
            LuaBridgeExample.call("login", params());
            assertEquals("{}", finish(3));
            User.getInstance().switchAccount();
            assertEquals("{}", finish(13));
            Payment.getInstance().setPaid(true);
            LuaBridgeExample.call("charge", params("propId", "p1", "chargeCash", "6", "propCount", "1", "propName", "gems"));
            assertEquals("{}", finish(9));
            assertEquals(0, finishes(8).size());
            assertEquals("{\"ipv4\":\"0\",\"ipv6\":\"0\"}", LuaBridgeExample.call("getHttpDNS", params("url", "localhost")));
        } finally {
            // Payment and the server are restored in finally, so later tests find the usual state
            // even when an assertion fails.
            Payment.getInstance().setPaid(false);
            StubServer.start();
        }
        // An empty url returns the zero answer without sending any query, as the unchanged query
        // count shows.
        int asked = DnsHandler.QUERIES.size();
        assertEquals("{\"ipv4\":\"0\",\"ipv6\":\"0\"}", LuaBridgeExample.call("getHttpDNS", params("url", "")));
        assertEquals(asked, DnsHandler.QUERIES.size());
    }

    @Test
    public void shareLogsAndQuestions() throws Exception {
        // shareType 1 with type 3 starts a chooser whose wrapped intent carries the description
        // and the URL on separate lines, and reports code 14. The second share, type 1, reports
        // 15.
        LuaBridgeExample.call("share", params("image_url", "none", "shareType", "1", "type", "3", "url", "http://game/share",
                "title", "Come", "des", "Play with me"));
        finish(14);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Play with me\nhttp://game/share", send.getStringExtra(Intent.EXTRA_TEXT));
        LuaBridgeExample.call("share", params("image_url", "none", "shareType", "1", "type", "1"));
        finish(15);

        // Values containing "&" must arrive whole; the game log's extra keys are packed into a
        // JSON "data" field.
        LuaBridgeExample.call("sendLog", params("log_id", "1001", "log_key", "enter", "stage", "fish & chips"));
        LuaBridgeExample.call("logEvent", params("type", "purchase", "orderId", "o1"));
        List<Map<String, String>> logs = RecordHandler.LOGS.records;
        // Both records are awaited together, since they are sent from other threads in no fixed
        // order.
        Await.until(() -> logs.stream().anyMatch(r -> "purchase".equals(r.get("type")))
                && logs.stream().anyMatch(r -> "1001".equals(r.get("log_id"))));
        Map<String, String> game = logs.stream().filter(r -> "1001".equals(r.get("log_id"))).findFirst().get();
        assertEquals("enter", game.get("log_key"));
        assertEquals("fish & chips", new JSONObject(game.get("data")).getString("stage"));

        int sent = RecordHandler.QUESTIONS.records.size();
        LuaBridgeExample.call("UserFeedback", params());
        Dialog screen = ShadowDialog.getLatestDialog();
        // Sending an empty question only shows a toast; after text is typed, the dialog sends it
        // and closes.
        screen.findViewById(R.id.brasaria_service_question_send).performClick();
        assertEquals(activity.getString(R.string.brasaria_service_question_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.brasaria_service_question_input)).setText("Where are my gems & coins?");
        screen.findViewById(R.id.brasaria_service_question_send).performClick();
        Await.until(() -> !screen.isShowing());
        assertEquals(sent + 1, RecordHandler.QUESTIONS.records.size());
        assertEquals("Where are my gems & coins?", RecordHandler.QUESTIONS.records.get(sent).get("question"));
    }

    @Test
    public void voiceJobs() throws Exception {
        // mEntity is cleared, so the wait below only passes on the entity this init sets.
        Brasaria_Voice.getInstance().mEntity = null;
        File old = new File(Ourpam_Voice_Utils.getFilePath(activity, "old"));
        old.getParentFile().mkdirs();
        assertTrue(old.createNewFile());
        LuaBridgeExample.call("initVoice", params());
        Await.until(() -> Brasaria_Voice.getInstance().mEntity != null && !old.exists());
        LuaBridgeExample.call("sendUserInfo", params("type", "1", "gameservername", "S1", "gameserverid", "1",
                "rolename", "hero", "roleid", "r1", "rolelv", "30", "roleviplv", "5"));
        // Records for 100 ms under local id l1. Code 21 returns the server's voiceId, and the
        // voice server stored the role name given by sendUserInfo.
        LuaBridgeExample.call("startRecord", params("id", "l1"));
        Thread.sleep(100);
        LuaBridgeExample.call("stopRecord", params());
        String voiceId = new JSONObject(finish(21)).getString("voiceId");
        assertEquals("hero", VoiceHandler.INFO.get(voiceId).getString("roleName"));

        // An empty id fails at once with code 22 and an empty message.
        LuaBridgeExample.call("startRecord", params("id", ""));
        assertEquals("", finish(22));

        // One second of main-looper time covers the 200 ms media set up by host; code 23 then
        // names the played id.
        LuaBridgeExample.call("playVoice", params("id", voiceId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(voiceId, new JSONObject(finish(23)).getString("id"));
    }

    @Test
    public void cropOnlyInsideUserIcon() throws Exception {
        // A path that leaves the UserIcon folder with ".." starts no picker at all.
        LuaBridgeExample.call("corpImage", params("filepath", "../outside.png"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        LuaBridgeExample.call("corpImage", params("filepath", "me.png"));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/2");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 120x80 PNG registered as the picked content lets the crop finish with code 17; a
        // cancelled pick gives 18.
        Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("me.png", new JSONObject(finish(17)).getString("filepath"));

        LuaBridgeExample.call("corpImage", params("filepath", "me.png"));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        finish(18);
    }

    @Test
    public void aliDownloadOnlyAfterInit() throws Exception {
        // A download before aliInit reports code 20 with the file path. After aliInit it reports
        // 19 and writes the three bytes under UserIcon.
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
        // Only the channel decrypts with the expected salt, so the JSON holds just the channel,
        // and the inviter reads as empty, like an absent key.
        assertEquals("{\"channel\":\"spring\"}", LuaBridgeExample.call("getPokeballJson", params()));
        assertEquals("spring", LuaBridgeExample.call("getPokeballValue", params("key", "channel")));
        assertEquals("", LuaBridgeExample.call("getPokeballValue", params("key", "inviter")));
        assertEquals("", LuaBridgeExample.call("getPokeballValue", params("key", "absent")));

        // Back opens a confirm dialog: cancel closes it and keeps the Activity, confirm finishes
        // the Activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Dialog question = ShadowDialog.getLatestDialog();
        question.findViewById(R.id.brasaria_tip_cancel_btn).performClick();
        assertFalse(question.isShowing());
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        ShadowDialog.getLatestDialog().findViewById(R.id.brasaria_tip_confirm_btn).performClick();
        assertTrue(activity.isFinishing());

        // A notification tap relaunches GameActivity with isPush set to true.
        new MeldelixPushReceiver().onReceive(app, new Intent("com.meldelix.basic.utils.NOTIFY_RECEIVER"));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("isPush", false));

        List<Integer> answers = new ArrayList<>();
        // Result code 1 from the permission screen reaches the callback unchanged, because
        // GameActivity forwards onActivityResult.
        BasicSDK.getInstance().requestNeedPermission(activity,
                new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA)), answers::add);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 1, null);
        assertEquals(Arrays.asList(1), answers);
    }

    @Test
    public void channelCallsAndPlatformEntries() throws Exception {
        for (String method : new String[] {"openUserCenter", "openForum", "openVplayer", "QGSK", "updateUserInfoLv"}) {
            // Platform entries return the string "VOID"; the user center call leaves a log line
            // under tag "msg".
            assertEquals("VOID", LuaBridgeExample.call(method, params("roleCTime", "1700000000")));
        }
        assertTrue(ShadowLog.getLogsForTag("msg").stream().anyMatch(log -> log.msg.equals("quick sdk Goto_UserCenter")));

        LuaBridgeExample.call("vibrate", params());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // jumpShop opens the market URL for the package and returns "true". With activity checking
        // on and nothing to handle that URL, it returns "false".
        assertEquals("true", LuaBridgeExample.call("jumpShop", params()));
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        shadowOf(app).checkActivities(true);
        assertEquals("false", LuaBridgeExample.call("jumpShop", params()));
        shadowOf(app).checkActivities(false);

        File file = new File(activity.getFilesDir(), "gone.txt");
        assertTrue(file.createNewFile());
        // deletefile returns "true" only when a file was deleted; a second try on the same path
        // returns "false".
        assertEquals("true", LuaBridgeExample.call("deletefile", params("filepath", file.getPath())));
        assertEquals("false", LuaBridgeExample.call("deletefile", params("filepath", file.getPath())));
        // restartApp finishes the current Activity and starts GameActivity again.
        assertEquals("true", LuaBridgeExample.call("restartApp", params()));
        assertTrue(activity.isFinishing());
        assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
