/*
 * Settings helpers for permission flows. goAppSetting opens this app's detail page in the system
 * settings. showSettingDialog shows a dialog that leads there or, on the negative button, can
 * finish the activity.
 */
package com.meldelix.basic.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.meldelix.basicsdk.R;

public class UIHelper {

    /** Opens this app's page in the system settings. */
    public static void goAppSetting(Activity act) {
        // Uri.fromParts builds "package:" plus this app's name, which points the settings screen
        // at this app.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", act.getPackageName(), null));
        // startActivity throws ActivityNotFoundException if nothing handles the intent.
        act.startActivity(intent);
    }

    /** Asks the player to grant the permission in the settings; mst_back also finishes the activity when isCloseActivity. */
    public static Dialog showSettingDialog(final Activity act, final boolean isCloseActivity) {
        // setCancelable(false) blocks the back key and outside taps, so the player must press one
        // of the two buttons.
        AlertDialog dialog = new AlertDialog.Builder(act)
                .setMessage(R.string.permission_setting_tip)
                .setCancelable(false)
                .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The dialog closes on either button; the activity stays open while the
                        // player is in the settings.
                        goAppSetting(act);
                    }
                })
                .setNegativeButton(R.string.mst_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (isCloseActivity) {
                            act.finish();
                        }
                    }
                })
                .create();
        // Returned already showing, so the caller can dismiss it later.
        dialog.show();
        return dialog;
    }
}
