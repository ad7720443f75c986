/*
 * A callback that receives the outcome code of a permission request once it completes.
 */
package com.meldelix.basic.interfaces;

public interface BasicSDKPermissionListener {
    /** resultCode 0: granted */
    void finish(int resultCode);
}
