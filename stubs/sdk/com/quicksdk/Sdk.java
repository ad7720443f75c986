/* Stand-in for the Quick SDK (a sign-in and billing service that no registry serves): only the members the Quick channel calls. */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Sdk {

    private static final Sdk INSTANCE = new Sdk();

    /** The calls received, by name, newest last. */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /** Reports through the InitNotifier: success when a product code and key are given. */
    public void init(Activity activity, String productCode, String productKey) {
        calls.add("init");
        if (productCode != null && !productCode.isEmpty() && productKey != null && !productKey.isEmpty()) {
            QuickSDK.getInstance().initNotifier.onSuccess();
        } else {
            QuickSDK.getInstance().initNotifier.onFailed("no product code or key", "");
        }
    }

    public void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    public void exit(Activity activity) {
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }
}
