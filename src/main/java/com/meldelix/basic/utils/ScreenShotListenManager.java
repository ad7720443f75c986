/*
 * After startListen, every change in the media store's images triggers a query for the newest
 * image. That image is reported only if it was added after listening began, its path contains
 * "screenshot" and it differs from the last reported path. Callbacks run on the main thread
 * through a Handler on the main looper. stopListen unregisters the observer.
 */
package com.meldelix.basic.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.meldelix.basic.interfaces.BasicSDKScreenshotListener;

/**
 * Watches the media store for newly added images whose path names them a screenshot.
 */
public class ScreenShotListenManager {
    private final Activity activity;
    private BasicSDKScreenshotListener listener;
    private ContentObserver observer;
    /**
     * Seconds since the epoch, the same unit the media store uses for DATE_ADDED.
     */
    private long startSeconds;
    /**
     * Repeated onChange calls for the same newest image are dropped by comparing against this
     * path.
     */
    private String lastPath;

    private ScreenShotListenManager(Activity activity) {
        this.activity = activity;
    }

    public static ScreenShotListenManager newInstance(Activity activity) {
        return new ScreenShotListenManager(activity);
    }

    public void setListener(BasicSDKScreenshotListener listener) {
        this.listener = listener;
    }

    public void startListen() {
        // Divided by 1000 to match DATE_ADDED. Images added before this moment are ignored.
        startSeconds = System.currentTimeMillis() / 1000;
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                checkNewest();
            }
        };
        // true also delivers changes to descendant URIs, such as single image rows.
        activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stopListen() {
        if (observer != null) {
            activity.getContentResolver().unregisterContentObserver(observer);
            // Setting null makes a second stopListen a no-op.
            observer = null;
        }
    }

    private void checkNewest() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // DATA holds the image's file path; DATE_ADDED holds seconds.
        String[] columns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
        try (Cursor cursor = activity.getContentResolver().query(uri, columns, null, null,
                MediaStore.Images.ImageColumns.DATE_ADDED + " desc")) {
            // A null cursor or an empty store means there is nothing to report.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            // The match ignores case. Example: startSeconds 1000, newest DATE_ADDED 1005 and path
            // ".../Screenshots/a.png" is reported, while DATE_ADDED 999 is skipped.
            if (path != null && cursor.getLong(1) >= startSeconds && !path.equals(lastPath)
                    && path.toLowerCase().contains("screenshot") && listener != null) {
                // Updated only when an image is reported, so skipped images never change it.
                lastPath = path;
                listener.onShot(path);
            }
        }
    }
}
