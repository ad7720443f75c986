/*
 * Calls SDKUtils by method name through reflection, and pumps the main looper after each call so
 * that callbacks fire. SDKUtilsTest reuses call and host, so both files drive SDKUtils the same
 * way and share the same server and media setup.
 */
package com.utils.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.StubServer;

/**
 * The example: plays the game's Lua bridge. Starts the stand-in server and the game's Activity, then
 * for each line "method {json params}" of the file named by -Dcalls calls SDKUtils' static method of
 * that name and prints what it returns and every finish(code, message).
 * mvn -q test -Dtest=LuaBridgeExample -Dcalls=calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class LuaBridgeExample {

    /** Calls SDKUtils' method by name, private ones too, as the Lua bridge reaches them. */
    public static Object call(String method, HashMap<String, String> params) throws Exception {
        // Only a method with exactly one HashMap parameter matches. A wrong name throws
        // NoSuchMethodException, and an exception raised inside the method arrives wrapped in
        // InvocationTargetException.
        Method m = SDKUtils.class.getDeclaredMethod(method, HashMap.class);
        m.setAccessible(true);
        return m.invoke(null, params);
    }

    /** Starts the stand-in server, keeps Bugly's reports on this machine and tells the media player shadow every source plays for 0.2 s. */
    static void host() throws Exception {
        CrashReport.setServerUrl("http:/" + StubServer.start().getAddress() + "/bugly");
        // MediaInfo(200, 0) is a 200 ms duration with no preparation delay, so any playback ends
        // after 200 ms of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @Test
    public void play() throws Exception {
        host();
        Robolectric.buildActivity(GameActivity.class).setup();
        // Replaces the logging callbacker that GameActivity installed during setup, so results go
        // to standard output.
        SDKUtils.setCallbacker((code, message) -> System.out.println("finish: " + code + " " + message));
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            int space = line.indexOf(' ');
            String method = space < 0 ? line : line.substring(0, space);
            // A line without a space is a method with no params. getString turns numeric JSON
            // values into their text, because SDKUtils only takes string values.
            JSONObject json = new JSONObject(space < 0 ? "{}" : line.substring(space + 1));
            HashMap<String, String> params = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext();) {
                String key = keys.next();
                params.put(key, json.getString(key));
            }
            System.out.println(method + " -> " + call(method, params));
            // 50 rounds of 20 ms, about one second per call, advance the main looper and give
            // background threads time to post their callbacks.
            for (int i = 0; i < 50; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
    }
}
