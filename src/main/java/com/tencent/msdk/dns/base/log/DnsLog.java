/*
 * Debug logging under the tag MSDKDns. It formats with String.format only when the static enabled
 * flag is on, so disabled calls skip the formatting.
 */
package com.tencent.msdk.dns.base.log;

import android.util.Log;

public final class DnsLog {

    public static boolean enabled = false;

    public static void d(String format, Object... args) {
        if (enabled) {
            Log.d("MSDKDns", String.format(format, args));
        }
    }
}
