/*
 * Stand-in for the payment client SDK, not the real one: an amount in minor units and its currency.
 */
package com.alnolix.connect.gateway.sdk.client.android.sdk.model;

public class AmountOfMoney {

    private final long amount;
    private final String currencyCode;

    public AmountOfMoney(long amount, String currencyCode) {
        this.amount = amount;
        this.currencyCode = currencyCode;
    }
}
