/* Stand-in for the Quick SDK (a sign-in and billing service that no registry serves): only the members the Quick channel calls. */
package com.quicksdk.notifier;

public interface ExitNotifier {

    void onSuccess();

    void onFailed(String message, String trace);
}
