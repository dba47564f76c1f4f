/*
 * Stand-in for the payment client SDK, not the real one: a payment item's id and logo.
 */
package com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct;

public class BasicPaymentItem {

    private final String id;
    private final DisplayHints displayHints;

    public BasicPaymentItem(String id, String logoUrl) {
        this.id = id;
        this.displayHints = new DisplayHints(logoUrl);
    }

    public String getId() {
        return id;
    }

    public DisplayHints getDisplayHints() {
        return displayHints;
    }

    public static class DisplayHints {

        private final String logoUrl;

        DisplayHints(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }
}
