/*
 * Exercises BasicSDK by checking what it hands to Android: started intents, scheduled alarms,
 * notifications, location updates, content observers, dialogs, HTTP reports and temperature files.
 * setUp calls initApplication on the shared singleton before each test and builds a fresh
 * Activity. Permission flows run through PermissionActivity or PCPermissionActivity, and the test
 * forwards their result code to sdk.onActivityResult with request code 666.
 */
package com.meldelix.basic.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meldelix.basic.model.MeldelixPushReceiver;
import com.meldelix.basic.model.MeldelixTemp;
import com.meldelix.basic.model.SimulateKeychain;
import com.meldelix.basic.widgets.MeldelixWebViewActivity;
import com.meldelix.basic.widgets.MeldelixWebViewActivityMars;
import com.meldelix.basic.widgets.MeldelixWebViewActivitySimple;
import com.meldelix.basic.widgets.PCPermissionActivity;
import com.meldelix.basic.widgets.PermissionActivity;
import com.meldelix.basicsdk.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReportHandler;
import stubserver.StubServer;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class BasicSDKTest {

    private final BasicSDK sdk = BasicSDK.getInstance();
    /**
     * CopyOnWriteArrayList, because report and score callbacks may arrive on other threads while
     * Await polls the list.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sdk.initApplication(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void loadUrlByType() {
        ShadowActivity shadow = shadowOf(activity);
        // Type 2 opens the URL in an outside app through ACTION_VIEW. Types 3, 4 and 1 start the
        // SDK's own web screens with the URL in the "url" extra.
        sdk.loadUrl(activity, "http://game/news", 2);
        Intent view = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://game/news", view.getDataString());
        int[] types = {3, 4, 1};
        Class<?>[] screens = {MeldelixWebViewActivity.class, MeldelixWebViewActivityMars.class, MeldelixWebViewActivitySimple.class};
        for (int i = 0; i < types.length; i++) {
            sdk.loadUrl(activity, "http://game/news", types[i]);
            Intent web = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), web.getComponent().getClassName());
            assertEquals("http://game/news", web.getStringExtra("url"));
        }
        // An empty URL starts no Activity at all.
        sdk.loadUrl(activity, "", 3);
        assertNull(shadow.getNextStartedActivity());

        Activity page = Robolectric.buildActivity(MeldelixWebViewActivity.class,
                new Intent().putExtra("url", "http://game/news")).setup().get();
        // The WebView is the first child of the content root; its last loaded URL shows that the
        // extra reached it.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://game/news", shadowOf(webView).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        // initApplication runs again after the switch to landscape, and the next web screen then
        // requests landscape instead of portrait. Orientation therefore follows what
        // initApplication saw.
        sdk.initApplication(app);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                Robolectric.buildActivity(MeldelixWebViewActivityMars.class).setup().get().getRequestedOrientation());
    }

    @Test
    public void keychainOutlivesTheInstance() {
        // The value is read back both through the SDK and through a new SimulateKeychain, so it is
        // kept outside the SDK instance. An unknown key gives null.
        sdk.saveDataInDevice("account", "hero");
        assertEquals("hero", sdk.getDataFromDevice("account"));
        assertEquals("hero", new SimulateKeychain().getData("account"));
        assertNull(sdk.getDataFromDevice("unknown"));
    }

    @Test
    public void localPushAlarmNotificationAndCancel() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // One minute ahead, so the alarm lies in the future and stays scheduled.
        long at = System.currentTimeMillis() + 60000;
        sdk.setLocalPush(at, "Your energy is full");
        assertEquals(at, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs());
        // Robolectric's AlarmManager never fires alarms, so the PendingIntent's saved intent is
        // passed to MeldelixPushReceiver by hand.
        Intent alarm = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();

        new MeldelixPushReceiver().onReceive(app, alarm);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        // The title is always "BasicSDK"; the text is the push message.
        assertEquals("BasicSDK", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", shown.extras.getString(Notification.EXTRA_TEXT));

        sdk.cancelLocalPush();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void locationGrantedOrRefused() {
        // Without a location permission the SDK starts PermissionActivity. A refused answer with
        // request code 666 shows a toast that points to the settings.
        sdk.startLocationService(activity, location -> results.add(location.getProvider()), 0, 0);
        assertEquals(PermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        sdk.onActivityResult(666, PermissionActivity.RESULT_REFUSED, null);
        assertEquals(app.getString(R.string.permission_location_setting), ShadowToast.getTextOfLatestToast());

        // With only coarse location granted, PermissionActivity is still started. A simulated GPS
        // fix delivers nothing until the answer arrives through onActivityResult.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        sdk.startLocationService(activity, location -> results.add(location.getProvider()), 0, 0);
        assertEquals(PermissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty()); // nothing before the answer
        // Fine location is granted before the answer, so the GPS listener can register, and the
        // next simulated fix reaches the callback.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        sdk.onActivityResult(666, 0, null);
        shadowOf(manager).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.contains(LocationManager.GPS_PROVIDER));
        sdk.stopLocationService();
    }

    @Test
    public void newScreenshotReachesTheListener() {
        // In seconds, as MediaStore's date columns hold them, so the row looks freshly added.
        final long now = System.currentTimeMillis() / 1000;
        // A MediaStore provider answers every query with one screenshot row. The row follows the
        // projection the SDK asks for, path first and time second.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(columns);
                cursor.addRow(new Object[] {"/sdcard/Pictures/Screenshots/Screenshot_1.png", now});
                return cursor;
            }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        // The change notified on external images makes the SDK query the provider; the row's path
        // reaches the callback once the main looper idles.
        sdk.startScreenshotListener(activity, results::add, 1);
        app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[/sdcard/Pictures/Screenshots/Screenshot_1.png]", results.toString());
        sdk.startScreenshotListener(activity, results::add, 0);
    }

    @Test
    public void permissionAnswersThroughThePermissionActivity() {
        ArrayList<String> camera = new ArrayList<>(Arrays.asList(Manifest.permission.CAMERA));
        // requestNeedPermission starts PermissionActivity for a result. The test builds that
        // screen from the intent, denies the request, and forwards the finished screen's result
        // code.
        sdk.requestNeedPermission(activity, camera, code -> results.add("need " + code));
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        int request = shadowOf(screen).getLastRequestedPermission().requestCode;
        screen.onRequestPermissionsResult(request, camera.toArray(new String[0]), new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(screen.isFinishing());
        sdk.onActivityResult(666, shadowOf(screen).getResultCode(), null);
        sdk.requestNeedPermission(activity, camera, code -> results.add("need " + code));
        PermissionActivity backedOut = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        // Backing out produces the same answer, 1, as a denial.
        backedOut.onBackPressed();
        assertTrue(backedOut.isFinishing());
        sdk.onActivityResult(666, shadowOf(backedOut).getResultCode(), null);
        assertEquals("[need 1, need 1]", results.toString());

        // requestPermission uses PCPermissionActivity, which shows a dialog after a denial; the
        // dialog's negative button finishes the screen.
        sdk.requestPermission(activity, camera, code -> results.add("pc " + code));
        PCPermissionActivity pc = Robolectric.buildActivity(PCPermissionActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        pc.onRequestPermissionsResult(1, camera.toArray(new String[0]), new int[] {PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pc.isFinishing());

        // When CAMERA is already granted, the callback receives 0 at once, with no screen started.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        sdk.requestNeedPermission(activity, camera, code -> results.add("granted " + code));
        assertTrue(results.contains("granted 0"));
    }

    @Test
    public void reportDeviceInfoByShards() throws Exception {
        // Three reports: a JSON object to /report, a non-JSON string, and an empty object to the
        // unknown /none path. They give one "success 1" and two "fail 0". ReportHandler keeps the
        // posted documents, so the last one holds model X1.
        String url = "http:/" + StubServer.start().getAddress() + "/report";
        BasicSDKReportRecorder recorder = new BasicSDKReportRecorder();
        sdk.reportDeviceInfo(url, new JSONObject().put("model", "X1"), recorder);
        sdk.reportDeviceInfoByString(url, "not json", recorder);
        sdk.reportDeviceInfo(url.replace("/report", "/none"), new JSONObject(), recorder);
        // The reports complete on other threads, so the test waits until all three outcomes are
        // in.
        Await.until(() -> results.size() == 3);
        assertTrue(results.contains("success 1"));
        assertEquals(2, Collections.frequency(results, "fail 0"));
        assertEquals("X1", ReportHandler.DOCUMENTS.get(ReportHandler.DOCUMENTS.size() - 1).getString("model"));
    }

    /**
     * Writes each report outcome into results as "success code" or "fail code".
     */
    private class BasicSDKReportRecorder implements com.meldelix.basic.interfaces.BasicSDKReportListener {
        public void onSuccess(int code, String response) { results.add("success " + code); }
        public void onFail(int code, String response) { results.add("fail " + code); }
    }

    @Test
    public void temperatureWithNoAcceptedReadingIsZero() throws Exception {
        // A temp file holding -5000 becomes the only CPU and GPU path, set by reflection. With no
        // reading accepted, both temperatures come out as 0.
        File zone = File.createTempFile("temp", null);
        zone.deleteOnExit();
        Files.write(zone.toPath(), "-5000".getBytes());
        MeldelixTemp temp = new MeldelixTemp();
        for (String zones : new String[] {"cpuFilePathList", "gpuFilePathList"}) {
            Field field = MeldelixTemp.class.getDeclaredField(zones);
            field.setAccessible(true);
            field.set(temp, new ArrayList<>(Arrays.asList(zone.getPath())));
        }
        assertEquals(0f, temp.getCpuTemp(), 0f);
        assertEquals(0f, temp.getGpuTemp(), 0f);
    }

    @Test
    public void cpuScore() throws Exception {
        // Two runs; the JSON result reports times 2 and a positive average cost in milliseconds.
        sdk.runCpuScore(2, results::add);
        Await.until(() -> !results.isEmpty());
        JSONObject score = new JSONObject(results.get(0));
        assertEquals(2, score.getInt("times"));
        assertTrue(score.getDouble("avgCostMS") > 0);
    }

    @Test
    public void settingDialogButtons() {
        // The settings dialog's positive button opens the app's details settings, and its negative
        // button finishes the Activity.
        assertEquals("返回", sdk.getTestString());
        AlertDialog dialog = (AlertDialog) sdk.showSettingDialog(activity, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
