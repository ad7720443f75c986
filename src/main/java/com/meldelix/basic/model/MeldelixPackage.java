/*
 * Each getter asks the PackageManager afresh about this app's own package. The version getters
 * share packageInfo, which logs and returns null when the lookup fails, so they fall back to ""
 * and 0.
 */
package com.meldelix.basic.model;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meldelix.basic.core.BasicSDKLog;

/**
 * The app's name, version and package, from its manifest.
 */
public class MeldelixPackage {
    private final Application app;

    public MeldelixPackage(Application app) {
        this.app = app;
    }

    public String getAppName() {
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    public String getVersionText() {
        PackageInfo info = packageInfo();
        // versionName can itself be null when the manifest sets none.
        return info == null ? "" : info.versionName;
    }

    public int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getPackageName() {
        return app.getPackageName();
    }

    private PackageInfo packageInfo() {
        try {
            // Flag 0 asks only for the basic package info.
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            BasicSDKLog.e("package info: " + e);
            return null;
        }
    }
}
