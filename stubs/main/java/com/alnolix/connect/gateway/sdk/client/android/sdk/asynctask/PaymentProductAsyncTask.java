/*
 * Stand-in for the payment client SDK, not the real one: holds the listener through which
 * Session hands back one payment product of its small table.
 */
package com.alnolix.connect.gateway.sdk.client.android.sdk.asynctask;

import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.PaymentProduct;

public class PaymentProductAsyncTask {

    public interface OnPaymentProductCallCompleteListener {
        void onPaymentProductCallComplete(PaymentProduct paymentProduct);
    }
}
