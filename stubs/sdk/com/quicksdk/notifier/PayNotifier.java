/* Stand-in for the Quick SDK (a sign-in and billing service that no registry serves): only the members the Quick channel calls. */
package com.quicksdk.notifier;

public interface PayNotifier {

    void onSuccess(String sdkOrderID, String cpOrderID, String extra);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String message, String trace);
}
