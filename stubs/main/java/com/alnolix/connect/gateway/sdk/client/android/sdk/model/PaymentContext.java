/*
 * Stand-in for the payment client SDK, not the real one: the amount, country and recurrence of a
 * payment.
 */
package com.alnolix.connect.gateway.sdk.client.android.sdk.model;

public class PaymentContext {

    private final AmountOfMoney amountOfMoney;
    private final String countryCode;
    private final boolean isRecurring;

    public PaymentContext(AmountOfMoney amountOfMoney, String countryCode, boolean isRecurring) {
        this.amountOfMoney = amountOfMoney;
        this.countryCode = countryCode;
        this.isRecurring = isRecurring;
    }
}
