/*
 * Callbacks through which the game hears the outcome of a payment.
 */
package com.quicksdk.notifier;

/**
 * 支付结果回调
 * 
 */
public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String message, String trace);

    void onCancel(String cpOrderID);
}
