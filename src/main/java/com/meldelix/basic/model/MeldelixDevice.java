/*
 * Device facts read from the Application: an id, a JSON summary of Build fields, whether a network
 * is connected, and CPU0 frequencies from sysfs. Each call reads afresh. Only the fallback id is
 * stored, in the meldelix_device preferences.
 */
package com.meldelix.basic.model;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MeldelixDevice {
    /**
     * Frequencies are read for cpu0 only; other cores are not consulted.
     */
    private static final String CPU_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/";
    private final Application app;

    public MeldelixDevice(Application app) {
        this.app = app;
    }

    /**
     * The system's ANDROID_ID; where it has none, an id made once and kept in the app's preferences.
     */
    public String getDeviceID() {
        String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls through to the stored fallback id.
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = app.getSharedPreferences("meldelix_device", Context.MODE_PRIVATE);
        id = sp.getString("device_id", null);
        // The first call without an ANDROID_ID makes a random UUID. Later calls return the same
        // one until the app's data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            // commit writes synchronously, so the id is on disk before the method returns.
            sp.edit().putString("device_id", id).commit();
        }
        return id;
    }

    public String getDeviceDetail() {
        JSONObject json = new JSONObject();
        try {
            json.put("model", Build.MODEL);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("brand", Build.BRAND);
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("sdk_int", Build.VERSION.SDK_INT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If put throws, the fields added before it are still returned.
        return json.toString();
    }

    public boolean getNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // false both when there is no active network and when one exists but is not connected.
        return info != null && info.isConnected();
    }

    public int getMaxCpuFreq() {
        return readFreq("cpuinfo_max_freq");
    }

    public int getMinCpuFreq() {
        return readFreq("cpuinfo_min_freq");
    }

    public int getCurCpuFreq() {
        return readFreq("scaling_cur_freq");
    }

    /** kHz, 0 when it can't be read. */
    private int readFreq(String file) {
        try (BufferedReader br = new BufferedReader(new FileReader(CPU_FREQ + file))) {
            // A first line of "1804800" parses to 1804800 kHz. trim removes stray whitespace that
            // would make parseInt fail.
            return Integer.parseInt(br.readLine().trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
