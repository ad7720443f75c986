/* Stand-in for the Quick SDK (a sign-in and billing service that no registry serves): only the members the Quick channel calls. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User INSTANCE = new User();

    private int userNumber = 10001;
    private boolean cancelNextLogin;
    private GameRoleInfo roleInfo;
    private boolean roleCreated;

    public static User getInstance() {
        return INSTANCE;
    }

    /** Signs the player in as the current user, with a new token; cancelled when a test asked for it. */
    public void login(Activity activity) {
        if (cancelNextLogin) {
            cancelNextLogin = false;
            QuickSDK.getInstance().loginNotifier.onCancel();
        } else {
            QuickSDK.getInstance().loginNotifier.onSuccess(currentUser());
        }
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        roleInfo = info;
        roleCreated = isCreate;
    }

    public GameRoleInfo getGameRoleInfo() {
        return roleInfo;
    }

    public boolean isRoleCreated() {
        return roleCreated;
    }

    /** What the player cancelling the channel's login screen does; only a test's own call sets it. */
    public void cancelNextLogin() {
        cancelNextLogin = true;
    }

    /** What the player switching account in the channel's own account screen does. */
    public void switchAccount() {
        userNumber++;
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(currentUser());
    }

    private UserInfo currentUser() {
        return new UserInfo("qk" + userNumber, UUID.randomUUID().toString());
    }
}
