/*
 * Stand-in for the payment client SDK, not the real one: one attribute of an account on file and
 * whether it may be changed.
 */
package com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct;

public class KeyValuePair {

    public enum Status { READ_ONLY, CAN_WRITE, MUST_WRITE }

    private final String key;
    private final String value;
    private final Status status;

    public KeyValuePair(String key, String value, Status status) {
        this.key = key;
        this.value = value;
        this.status = status;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public Status getStatus() {
        return status;
    }
}
