/*
 * Stand-in for the payment client SDK, not the real one: holds the listener through which
 * Session hands back the payment items of its small table.
 */
package com.alnolix.connect.gateway.sdk.client.android.sdk.asynctask;

import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.BasicPaymentItems;

public class BasicPaymentItemsAsyncTask {

    public interface OnBasicPaymentItemsCallCompleteListener {
        void onBasicPaymentItemsCallComplete(BasicPaymentItems basicPaymentItems);
    }
}
