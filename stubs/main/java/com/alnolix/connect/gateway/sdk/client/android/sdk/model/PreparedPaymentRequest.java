/*
 * Stand-in for the payment client SDK, not the real one: the encrypted fields of a payment request
 * and the client's meta information.
 */
package com.alnolix.connect.gateway.sdk.client.android.sdk.model;

public class PreparedPaymentRequest {

    private final String encryptedFields;
    private final String encodedClientMetaInfo;

    public PreparedPaymentRequest(String encryptedFields, String encodedClientMetaInfo) {
        this.encryptedFields = encryptedFields;
        this.encodedClientMetaInfo = encodedClientMetaInfo;
    }

    public String getEncryptedFields() {
        return encryptedFields;
    }

    public String getEncodedClientMetaInfo() {
        return encodedClientMetaInfo;
    }
}
