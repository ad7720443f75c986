/*
 * Runs a one-time permission request and reports through the activity result. Subclasses change
 * what a refusal does by overriding onRefused. RESULT_REFUSED is set before asking, so every exit
 * except a full grant leaves it in place.
 */
package com.meldelix.basic.widgets;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Requests the "permissions" extra when "needGrant", then answers result 0 when all are granted,
 * RESULT_REFUSED otherwise (one refused, the request interrupted, or the player backing out).
 */
public class PermissionActivity extends Activity {
    public static final int RESULT_REFUSED = 1;
    private static final int REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra("permissions");
        if (getIntent().getBooleanExtra("needGrant", false) && permissions != null) {
            // Set in advance, so leaving while the system dialog is open still answers refused.
            setResult(RESULT_REFUSED);
            requestPermissions(permissions.toArray(new String[0]), REQUEST);
        } else {
            // When there is nothing to request, or no list, the answer is granted at once.
            setResult(0);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The first denied permission stops the scan and hands off to onRefused.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onRefused();
                return;
            }
        }
        // An empty grantResults means the request was interrupted, so the preset RESULT_REFUSED
        // stays.
        if (grantResults.length > 0) {
            setResult(0);
        }
        finish();
    }

    /**
     * By default, closes with the preset RESULT_REFUSED. Overrides may show UI instead.
     */
    protected void onRefused() {
        finish();
    }
}
