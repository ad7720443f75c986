/*
 * Changes only the refusal path: it shows the settings dialog instead of finishing at once. The
 * RESULT_REFUSED set in onCreate stays, so visiting the settings doesn't change the answer.
 */
package com.meldelix.basic.widgets;

import com.meldelix.basic.utils.UIHelper;

/**
 * As PermissionActivity, but a refusal offers the settings dialog, whose back button finishes.
 */
public class PCPermissionActivity extends PermissionActivity {

    @Override
    protected void onRefused() {
        UIHelper.showSettingDialog(this, true);
    }
}
