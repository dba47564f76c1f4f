/*
 * Stand-in for the payment client SDK, not the real one: a payment item with the fields a payer
 * fills in.
 */
package com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct;

import java.util.List;

public class PaymentProduct extends BasicPaymentItem {

    private final List<PaymentProductField> paymentProductFields;

    public PaymentProduct(String id, String logoUrl, List<PaymentProductField> paymentProductFields) {
        super(id, logoUrl);
        this.paymentProductFields = paymentProductFields;
    }

    public List<PaymentProductField> getPaymentProductFields() {
        return paymentProductFields;
    }

    public PaymentProductField getPaymentProductFieldById(String id) {
        for (PaymentProductField field : paymentProductFields) {
            if (field.getId().equals(id)) {
                return field;
            }
        }
        return null;
    }
}
