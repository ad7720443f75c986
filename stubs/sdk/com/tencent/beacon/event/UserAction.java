/* Stand-in for Tencent Beacon analytics, which no registry serves: only the members SDKUtils calls. It keeps its key and whether it was started, and reports nowhere. */
package com.tencent.beacon.event;

import android.content.Context;

public class UserAction {

    private static String appKey;
    private static boolean started;

    public static void setAppKey(String key) {
        appKey = key;
    }

    /** Starts the analytics; answers whether an app key was set. */
    public static boolean initUserAction(Context context) {
        started = appKey != null && !appKey.isEmpty();
        return started;
    }
}
