/*
 * Each call reads the whole properties file anew, and saveData rewrites the whole file with one
 * key changed. The synchronized methods serialise calls on one instance, but not across instances
 * or processes.
 */
package com.meldelix.basic.model;

import android.os.Environment;

import com.meldelix.basic.core.BasicSDKLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Values kept in the shared external storage, outside the app's own data, so that they outlive the
 * app as a keychain does.
 */
public class SimulateKeychain {
    /**
     * One properties file in a dot-named folder under the external storage root holds every key.
     */
    private final File file = new File(Environment.getExternalStorageDirectory(), ".meldelix/keychain.properties");

    public synchronized void saveData(String key, String value) {
        // Loading first keeps the other keys. A failed load gives an empty set, so the save then
        // writes only this key.
        Properties properties = load();
        // A null key or value throws NullPointerException here, since Properties rejects nulls.
        properties.setProperty(key, value);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (Exception e) {
            BasicSDKLog.e("keychain save: " + e);
        }
    }

    public synchronized String getData(String key) {
        // null when the key, or the whole file, is absent.
        return load().getProperty(key);
    }

    private Properties load() {
        Properties properties = new Properties();
        if (file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (Exception e) {
                BasicSDKLog.e("keychain load: " + e);
            }
        }
        return properties;
    }
}
