/*
 * Stand-in for the payment client SDK, not the real one: encrypts the values of a payment request
 * for the session. A fresh AES-256 key encrypts the JSON of the values (AES/GCM); the session's RSA
 * public key wraps that key (RSA/OAEP). The result is base64 of wrapped key, IV and cipher text,
 * joined by dots.
 */
package com.alnolix.connect.gateway.sdk.client.android.sdk.session;

import android.os.Build;
import android.util.Base64;

import com.alnolix.connect.gateway.sdk.client.android.sdk.model.PaymentRequest;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.PreparedPaymentRequest;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.PaymentProductField;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public class SessionEncryptionHelper {

    public interface OnPaymentRequestPreparedListener {
        void onPaymentRequestPrepared(PreparedPaymentRequest preparedPaymentRequest);
    }

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private final PublicKey publicKey;
    private final String clientSessionId;
    private final String applicationIdentifier;

    SessionEncryptionHelper(PublicKey publicKey, String clientSessionId, String applicationIdentifier) {
        this.publicKey = publicKey;
        this.clientSessionId = clientSessionId;
        this.applicationIdentifier = applicationIdentifier;
    }

    /** Hands the listener the prepared request, or null when it cannot be encrypted. */
    void preparePaymentRequest(PaymentRequest paymentRequest, OnPaymentRequestPreparedListener listener) {
        // All of the encryption runs on the calling thread, and the listener is called before this
        // method returns, whereas the SDK encrypts in a background task.
        try {
            JSONObject values = new JSONObject();
            for (PaymentProductField field : paymentRequest.getPaymentProduct().getPaymentProductFields()) {
                values.put(field.getId(), paymentRequest.getValue(field.getId()));
            }
            JSONObject payload = new JSONObject()
                    .put("clientSessionId", clientSessionId)
                    .put("nonce", UUID.randomUUID().toString())
                    .put("paymentProductId", paymentRequest.getPaymentProduct().getId())
                    .put("tokenize", paymentRequest.getTokenize())
                    .put("values", values);

            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(256);
            SecretKey contentKey = keyGenerator.generateKey();
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, contentKey, new GCMParameterSpec(128, iv));
            byte[] cipherText = aes.doFinal(payload.toString().getBytes(StandardCharsets.UTF_8));
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] wrappedKey = rsa.doFinal(contentKey.getEncoded());

            String encryptedFields = Base64.encodeToString(wrappedKey, FLAGS) + "." + Base64.encodeToString(iv, FLAGS)
                    + "." + Base64.encodeToString(cipherText, FLAGS);
            // The meta info holds only the platform and the app identifier, fewer fields than the
            // SDK sends.
            String metaInfo = new JSONObject()
                    .put("platform", "Android/" + Build.VERSION.RELEASE)
                    .put("appIdentifier", applicationIdentifier)
                    .toString();
            listener.onPaymentRequestPrepared(new PreparedPaymentRequest(encryptedFields,
                    Base64.encodeToString(metaInfo.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        } catch (GeneralSecurityException | JSONException e) {
            listener.onPaymentRequestPrepared(null);
        }
    }
}
