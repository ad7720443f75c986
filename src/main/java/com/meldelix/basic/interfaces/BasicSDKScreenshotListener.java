/*
 * A callback that is told the file path each time a new screenshot is detected.
 */
package com.meldelix.basic.interfaces;

public interface BasicSDKScreenshotListener {
    /** imagePath: the new screenshot's file */
    void onShot(String imagePath);
}
