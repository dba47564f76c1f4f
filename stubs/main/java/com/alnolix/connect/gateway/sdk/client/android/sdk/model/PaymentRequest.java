/*
 * Stand-in for the payment client SDK, not the real one: the values entered for a payment product,
 * validated by the rules of the product's fields.
 */
package com.alnolix.connect.gateway.sdk.client.android.sdk.model;

import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.PaymentProduct;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.PaymentProductField;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PaymentRequest {

    private final Map<String, String> values = new LinkedHashMap<>();
    private PaymentProduct paymentProduct;
    private boolean tokenize;

    public void setPaymentProduct(PaymentProduct paymentProduct) {
        this.paymentProduct = paymentProduct;
    }

    public PaymentProduct getPaymentProduct() {
        return paymentProduct;
    }

    public void setTokenize(boolean tokenize) {
        this.tokenize = tokenize;
    }

    public boolean getTokenize() {
        return tokenize;
    }

    public void setValue(String paymentProductFieldId, String value) {
        values.put(paymentProductFieldId, value);
    }

    public String getValue(String paymentProductFieldId) {
        return values.get(paymentProductFieldId);
    }

    /** Errors of every field of the product; empty when all values are valid. */
    public List<String> validate() {
        List<String> errors = new ArrayList<>();
        if (paymentProduct == null) {
            errors.add("paymentProduct");
            return errors;
        }
        for (PaymentProductField field : paymentProduct.getPaymentProductFields()) {
            errors.addAll(field.validateValue(this));
        }
        return errors;
    }
}
