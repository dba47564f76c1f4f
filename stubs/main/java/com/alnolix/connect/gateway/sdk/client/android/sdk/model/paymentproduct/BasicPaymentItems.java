/*
 * Stand-in for the payment client SDK, not the real one: the payment items offered for a payment
 * context, and the customer's accounts on file.
 */
package com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct;

import java.util.List;

public class BasicPaymentItems {

    private final List<BasicPaymentItem> basicPaymentItems;
    private final List<AccountOnFile> accountsOnFile;

    public BasicPaymentItems(List<BasicPaymentItem> basicPaymentItems, List<AccountOnFile> accountsOnFile) {
        this.basicPaymentItems = basicPaymentItems;
        this.accountsOnFile = accountsOnFile;
    }

    public List<BasicPaymentItem> getBasicPaymentItems() {
        return basicPaymentItems;
    }

    public List<AccountOnFile> getAccountsOnFile() {
        return accountsOnFile;
    }
}
