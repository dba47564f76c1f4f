/*
 * Stand-in for the payment client SDK, not the real one: serves the payment items, products and
 * accounts on file of a small table in code (no payment gateway is called) and prepares payment
 * requests with an RSA key pair it creates.
 */
package com.alnolix.connect.gateway.sdk.client.android.sdk.session;

import android.content.Context;

import com.alnolix.connect.gateway.sdk.client.android.sdk.asynctask.BasicPaymentItemsAsyncTask;
import com.alnolix.connect.gateway.sdk.client.android.sdk.asynctask.PaymentProductAsyncTask;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.PaymentContext;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.PaymentRequest;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.AccountOnFile;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.BasicPaymentItem;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.BasicPaymentItems;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.KeyValuePair;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.PaymentProduct;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.PaymentProductField;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.PaymentProductField.Rule;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {

    /** The card products offered: id, logo file and card number format. */
    private static final String[][] PRODUCTS = {
            {"1", "visa.png", "4\\d{12}(\\d{3})?"},
            {"3", "mastercard.png", "(5[1-5]|2[2-7])\\d{14}"},
    };

    private final String clientSessionId;
    private final String assetBaseUrl;
    private final String applicationIdentifier;
    private final KeyPair keyPair;

    public Session(String clientSessionId, String assetBaseUrl, String applicationIdentifier) {
        this.clientSessionId = clientSessionId;
        this.assetBaseUrl = assetBaseUrl;
        this.applicationIdentifier = applicationIdentifier;
        try {
            // The key pair is made here, once per Session, whereas the SDK obtains the gateway's
            // public key from the gateway.
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The listener is called on the calling thread before this method returns, and context,
     * paymentContext and groupPaymentProducts are ignored, so every call yields the same two card
     * products and one stored card; the SDK instead fetches the items from the gateway in the
     * background.
     */
    public void getBasicPaymentItems(Context context, PaymentContext paymentContext,
            BasicPaymentItemsAsyncTask.OnBasicPaymentItemsCallCompleteListener listener, boolean groupPaymentProducts) {
        List<BasicPaymentItem> items = new ArrayList<>();
        for (String[] product : PRODUCTS) {
            items.add(product(product));
        }
        List<AccountOnFile> accounts = Arrays.asList(new AccountOnFile(1, "1", Arrays.asList(
                new KeyValuePair("alias", "************1111", KeyValuePair.Status.READ_ONLY),
                new KeyValuePair("cardholderName", "A. Cardholder", KeyValuePair.Status.CAN_WRITE),
                new KeyValuePair("cvv", "", KeyValuePair.Status.MUST_WRITE))));
        listener.onBasicPaymentItemsCallComplete(new BasicPaymentItems(items, accounts));
    }

    public void getPaymentProduct(Context context, String paymentProductId, PaymentContext paymentContext,
            PaymentProductAsyncTask.OnPaymentProductCallCompleteListener listener) {
        for (String[] product : PRODUCTS) {
            if (product[0].equals(paymentProductId)) {
                listener.onPaymentProductCallComplete(product(product));
                return;
            }
        }
        listener.onPaymentProductCallComplete(null);
    }

    public void preparePaymentRequest(PaymentRequest paymentRequest, Context context,
            SessionEncryptionHelper.OnPaymentRequestPreparedListener listener) {
        new SessionEncryptionHelper(keyPair.getPublic(), clientSessionId, applicationIdentifier)
                .preparePaymentRequest(paymentRequest, listener);
    }

    private PaymentProduct product(String[] row) {
        return new PaymentProduct(row[0], assetBaseUrl + "/" + row[1], Arrays.asList(
                new PaymentProductField("cardNumber", row[2], Rule.LUHN),
                new PaymentProductField("expiryDate", "(0[1-9]|1[0-2])\\d{2}", Rule.EXPIRY_DATE),
                new PaymentProductField("cvv", "\\d{3}", Rule.FORMAT),
                new PaymentProductField("cardholderName", "\\S.{0,50}", Rule.FORMAT)));
    }
}
