/*
 * A callback for a report request: success or failure, each with a code and the response text.
 */
package com.meldelix.basic.interfaces;

public interface BasicSDKReportListener {
    void onSuccess(int code, String response);

    void onFail(int code, String response);
}
