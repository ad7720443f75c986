/* Stand-in for the Quick SDK (a sign-in and billing service that no registry serves): only the members the Quick channel calls. */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {

    private static final Payment INSTANCE = new Payment();

    private boolean paid;
    private OrderInfo lastOrder;

    public static Payment getInstance() {
        return INSTANCE;
    }

    /** Unpaid (onFailed) unless a test's own call has set the stand-in paid. */
    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        lastOrder = order;
        if (paid) {
            QuickSDK.getInstance().payNotifier.onSuccess("qk-" + order.getCpOrderID(), order.getCpOrderID(), "");
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid", "");
        }
    }

    /** Only a test's own call sets this. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public OrderInfo getLastOrder() {
        return lastOrder;
    }
}
