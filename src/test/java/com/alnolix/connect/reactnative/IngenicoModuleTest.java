/*
 * Robolectric tests that call the React Native payment module's promise methods and check how each
 * promise is settled. Before each test, the module is taken from its package with a fresh React
 * context and given session parameters and a payment context. Each test passes a RecordingPromise
 * and reads back the resolved value or the rejection code. The validation and encryption tests
 * look up product "1" first and discard that promise, so what they check runs after the lookup has
 * run on the same module.
 */
package com.alnolix.connect.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import host.ShadowArguments;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Robolectric applies shadows only to classes it instruments, so the React bridge package is
 * listed for ShadowArguments to take effect on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowArguments.class, instrumentedPackages = "com.facebook.react.bridge")
public class IngenicoModuleTest {

    private IngenicoModule module;

    @Before
    public void setUp() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // The cast and get(0) rely on the module being the first entry the package returns.
        module = (IngenicoModule) new IngenicoPackage().createNativeModules(context).get(0);
        // The asset URL set here is the prefix the first test expects on each item's logoUrl.
        module.setSessionParams(JavaOnlyMap.of("clientSessionId", "session-1", "customerId", "customer-1",
                "clientApiUrl", "http://localhost/client", "assetUrl", "http://localhost/assets",
                "isProductionMode", false, "applicationIdentifier", "ticketing", "region", "EU"));
        module.setPaymentContext(JavaOnlyMap.of("amountValue", "1250", "isRecurring", false));
    }

    @Test
    public void getPaymentItemsListsItemsWithLogosUnderTheSessionAssetUrl() {
        RecordingPromise promise = new RecordingPromise();
        module.getPaymentItems(promise);

        ReadableArray items = (ReadableArray) promise.value;
        // Two items come back, and the first has id "1", the id the later tests look up as a known
        // product.
        assertEquals(2, items.size());
        assertEquals("1", items.getMap(0).getString("id"));
        assertTrue(items.getMap(0).getString("logoUrl").startsWith("http://localhost/assets/"));
    }

    @Test
    public void getAccountsOnFileListsAccountsWithAttributeStatuses() {
        RecordingPromise promise = new RecordingPromise();
        module.getAccountsOnFile(promise);

        ReadableMap account = ((ReadableArray) promise.value).getMap(0);
        assertEquals(1, account.getInt("identifier"));
        assertEquals("1", account.getString("paymentProductIdentifier"));
        // The three attributes are checked by position, so their order in the array is part of
        // what is asserted.
        ReadableArray attributes = account.getArray("atributes");
        assertEquals("readOnly", attributes.getMap(0).getString("status"));
        assertEquals("canWrite", attributes.getMap(1).getString("status"));
        assertEquals("mustWrite", attributes.getMap(2).getString("status"));
    }

    @Test
    public void getPaymentProductByIdResolvesKnownIdAndRejectsUnknown() {
        RecordingPromise found = new RecordingPromise();
        module.getPaymentProductById("1", found);
        // A resolved lookup leaves code null, since only the reject overloads write it.
        assertNull(found.code);
        assertTrue(found.value instanceof WritableMap);

        RecordingPromise missing = new RecordingPromise();
        // An id with no product rejects with GET_PAYMENT_PRODUCT_ERROR instead of resolving.
        module.getPaymentProductById("999", missing);
        assertEquals("GET_PAYMENT_PRODUCT_ERROR", missing.code);
    }

    @Test
    public void validateInputAcceptsValidCardNumberAndRefusesInvalid() {
        module.getPaymentProductById("1", new RecordingPromise());

        assertTrue(validate("cardNumber", "4111111111111111"));
        // The two numbers differ only in their last digit, so refusing the second shows the check
        // looks beyond length and the kind of characters.
        assertFalse(validate("cardNumber", "4111111111111112"));
    }

    @Test
    public void getEncryptedDataEncryptsValidCardAndRejectsEmptyCardNumber() {
        module.getPaymentProductById("1", new RecordingPromise());

        RecordingPromise valid = new RecordingPromise();
        module.getEncryptedData(card("4111111111111111"), valid);
        ReadableMap prepared = (ReadableMap) valid.value;
        // The prepared fields must not carry the card number in plain text and must not be empty.
        assertFalse(prepared.getString("encryptedFields").contains("4111111111111111"));
        assertTrue(prepared.getString("encryptedFields").length() > 0);
        assertTrue(prepared.getString("encodedClientMetaInfo").length() > 0);

        RecordingPromise empty = new RecordingPromise();
        module.getEncryptedData(card(""), empty);
        // An empty card number is rejected, and value staying null shows resolve was not also
        // called.
        assertEquals("VALIDATOR_USER_INPUT_DATA_ERROR", empty.code);
        assertNull(empty.value);
    }

    /**
     * Returns the isValid flag of the resolved map; if the module rejects instead, value is null
     * and the getBoolean call throws.
     */
    private boolean validate(String inputType, String inputValue) {
        RecordingPromise promise = new RecordingPromise();
        module.validateInput(JavaOnlyMap.of("inputType", inputType, "inputValue", inputValue), promise);
        return ((ReadableMap) promise.value).getBoolean("isValid");
    }

    /**
     * Builds the card input map with fixed details; only the card number varies between calls.
     */
    private static JavaOnlyMap card(String cardNumber) {
        return JavaOnlyMap.of("tokenize", false, "cardNumber", cardNumber, "cvc", "123",
                "expiryDate", "1299", "cardHolderName", "A. Cardholder");
    }

    /** Records what the module settles the promise with. */
    private static class RecordingPromise implements Promise {
        /**
         * Both fields stay null until the module settles the promise; a test that sees code set
         * knows it was rejected.
         */
        Object value;
        String code;

        @Override public void resolve(Object value) { this.value = value; }
        @Override public void reject(String code, String message) { this.code = code; }
        @Override public void reject(String code, Throwable throwable) { this.code = code; }
        @Override public void reject(String code, String message, Throwable throwable) { this.code = code; }
        /**
         * Overloads without a code string store the throwable's toString as the code.
         */
        @Override public void reject(Throwable throwable) { this.code = throwable.toString(); }
        @Override public void reject(Throwable throwable, WritableMap userInfo) { this.code = throwable.toString(); }
        @Override public void reject(String code, WritableMap userInfo) { this.code = code; }
        @Override public void reject(String code, Throwable throwable, WritableMap userInfo) { this.code = code; }
        @Override public void reject(String code, String message, WritableMap userInfo) { this.code = code; }
        @Override public void reject(String code, String message, Throwable throwable, WritableMap userInfo) { this.code = code; }
        @Override public void reject(String code) { this.code = code; }
    }
}
