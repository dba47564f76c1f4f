/*
 * Stand-in for the payment client SDK, not the real one: a stored card of the customer.
 */
package com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct;

import java.util.List;

public class AccountOnFile {

    private final int id;
    private final String paymentProductId;
    private final List<KeyValuePair> attributes;

    public AccountOnFile(int id, String paymentProductId, List<KeyValuePair> attributes) {
        this.id = id;
        this.paymentProductId = paymentProductId;
        this.attributes = attributes;
    }

    public int getId() {
        return id;
    }

    public String getPaymentProductId() {
        return paymentProductId;
    }

    public List<KeyValuePair> getAttributes() {
        return attributes;
    }
}
