/*
 * Connects a JavaScript app to a payment gateway client SDK. Each bridge method reads its
 * arguments from JavaScript, calls the SDK, and answers through a Promise with a map, an array or
 * one of the rejection codes below. The methods share state kept in fields, so the order of calls
 * matters: setSessionParams creates the session, setPaymentContext builds the context, the listing
 * methods use both, getPaymentProductById stores the selected product, and only after that can
 * getEncryptedData and validateInput use it. SDK results arrive in listener callbacks, which
 * settle the promise.
 */
package com.alnolix.connect.reactnative;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.alnolix.connect.gateway.sdk.client.android.sdk.asynctask.BasicPaymentItemsAsyncTask;
import com.alnolix.connect.gateway.sdk.client.android.sdk.asynctask.PaymentProductAsyncTask;
import com.alnolix.connect.gateway.sdk.client.android.sdk.communicate.C2sCommunicatorConfiguration;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.AmountOfMoney;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.PaymentContext;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.PaymentRequest;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.PreparedPaymentRequest;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.AccountOnFile;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.BasicPaymentItem;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.BasicPaymentItems;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.KeyValuePair;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.PaymentProduct;
import com.alnolix.connect.gateway.sdk.client.android.sdk.model.paymentproduct.PaymentProductField;
import com.alnolix.connect.gateway.sdk.client.android.sdk.session.Session;
import com.alnolix.connect.gateway.sdk.client.android.sdk.session.SessionEncryptionHelper;

import java.util.List;

public class IngenicoModule extends ReactContextBaseJavaModule {

    /**
     * JavaScript receives these strings as the promise error code. GET_PAYMENT_ITEMS_ERROR is used
     * by both listing methods.
     */
    private static final String GET_PAYMENT_PRODUCT_ERROR = "GET_PAYMENT_PRODUCT_ERROR";
    private static final String GET_PAYMENT_ITEMS_ERROR = "GET_PAYMENT_ITEMS_ERROR";
    private static final String ENCRYPT_DATA_ERROR = "ENCRYPT_DATA_ERROR";
    private static final String VALIDATOR_USER_INPUT_DATA_ERROR = "VALIDATOR_USER_INPUT_DATA_ERROR";

    private final ReactApplicationContext reactContext;

    private AmountOfMoney amountOfMoney;
    private String amountValue;
    /**
     * These defaults go into every AmountOfMoney and PaymentContext built here, because no method
     * in this class changes them.
     */
    private String currencyCode = "EUR";
    private String countryCode = "BE";
    private boolean isRecurring;
    private PaymentContext paymentContext;
    private PaymentProduct paymentProduct;
    /**
     * getPaymentProductById sets this field. getEncryptedData and validateInput read it without
     * checking whether it was set.
     */
    private PaymentProduct selectedPaymentProduct;

    private String clientSessionId;
    private String customerId;
    private Session session;
    /**
     * setPaymentContext and getEncryptedData each replace this with a new instance. validateInput
     * writes into whichever instance is current.
     */
    private PaymentRequest paymentRequest;
    private boolean environmentIsProduction;
    private String applicationIdentifier;
    private String clientApiUrl;
    private String assetBaseUrl;
    private String region;

    private AccountOnFile accountOnFile;
    private String merchantName;
    private String merchantId;

    private BasicPaymentItems paymentItems;
    /**
     * No method here assigns this, so it keeps its default false each time it is passed to
     * getBasicPaymentItems.
     */
    private boolean groupPaymentProducts;

    public IngenicoModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript finds the module under this name among the native modules.
        return "Ingenico";
    }

    /**
    * Set the payment context params used in the payment process.
    * Currency and country codes keep their default values.
    *
    * @param {Object} paymentContextParams - Payment context params
          {
            String  amountValue,
            boolean isRecurring
          }
    * @return void
    */
    @ReactMethod
    public void setPaymentContext(ReadableMap paymentContextParams){
      // amountValue arrives as a string and must hold a whole number. For example, "1999" becomes
      // 1999L, while "19.99" makes Long.parseLong throw NumberFormatException.
      amountValue = paymentContextParams.getString("amountValue");
      isRecurring = paymentContextParams.getBoolean("isRecurring");

      paymentRequest = new PaymentRequest();
      amountOfMoney = new AmountOfMoney(Long.parseLong(amountValue), currencyCode);
      // getPaymentItems, getAccountsOnFile and getPaymentProductById pass this context to the SDK,
      // so this method must run before them.
      paymentContext = new PaymentContext(amountOfMoney, countryCode, isRecurring);
    }

    @ReactMethod
    public void setSessionParams(ReadableMap sessionParams){
      
        clientSessionId = sessionParams.getString("clientSessionId");
        customerId = sessionParams.getString("customerId");
        clientApiUrl = sessionParams.getString("clientApiUrl");
        // The JavaScript key "assetUrl" fills assetBaseUrl.
        assetBaseUrl = sessionParams.getString("assetUrl");
        environmentIsProduction = sessionParams.getBoolean("isProductionMode");
        applicationIdentifier = sessionParams.getString("applicationIdentifier");
        region = sessionParams.getString("region");
        
        // Every later SDK call goes through this session, so this method must run first.
        session = C2sCommunicatorConfiguration.initWithClientSessionId(clientSessionId, customerId, clientApiUrl, assetBaseUrl, environmentIsProduction, applicationIdentifier);
      	
    }
  
    @ReactMethod
    public void getPaymentItems(final Promise promise) {
        BasicPaymentItemsAsyncTask.OnBasicPaymentItemsCallCompleteListener callBackListener = new BasicPaymentItemsAsyncTask.OnBasicPaymentItemsCallCompleteListener() {
            @Override
            public void onBasicPaymentItemsCallComplete(BasicPaymentItems basicPaymentItems) {
                // A null result, a null list or an empty list all lead to a rejection, so a
                // successful result always has at least one item.
                if (basicPaymentItems != null && basicPaymentItems.getBasicPaymentItems() != null && !basicPaymentItems.getBasicPaymentItems().isEmpty()) {
                  // The full result is cached before the lighter id/logoUrl entries are built for
                  // JavaScript.
                  paymentItems = basicPaymentItems;
                  WritableArray result = Arguments.createArray();
                  for(int i=0; i<paymentItems.getBasicPaymentItems().size(); i++){
                    BasicPaymentItem paymentItem = paymentItems.getBasicPaymentItems().get(i);
                    WritableMap item = Arguments.createMap();
                    item.putString("id", paymentItem.getId());
                    item.putString("logoUrl", paymentItem.getDisplayHints().getLogoUrl());
                    result.pushMap(item);
                  }
                  promise.resolve(result);
                } else {
                  promise.reject(GET_PAYMENT_ITEMS_ERROR);
                }
            }
        };

        session.getBasicPaymentItems(reactContext.getApplicationContext(), paymentContext, callBackListener, groupPaymentProducts);
    }
  
    @ReactMethod
    public void getAccountsOnFile(final Promise promise) {
        BasicPaymentItemsAsyncTask.OnBasicPaymentItemsCallCompleteListener callBackListener = new BasicPaymentItemsAsyncTask.OnBasicPaymentItemsCallCompleteListener() {
            @Override
            public void onBasicPaymentItemsCallComplete(BasicPaymentItems basicPaymentItems) {
              // This checks the payment item list, not the accounts. A non-empty item list with no
              // stored accounts therefore resolves an empty array.
              if (basicPaymentItems != null && basicPaymentItems.getBasicPaymentItems() != null && !basicPaymentItems.getBasicPaymentItems().isEmpty()) {
                WritableArray result = Arguments.createArray();
                List<AccountOnFile> accounts = basicPaymentItems.getAccountsOnFile();
                for(int i=0; i<accounts.size(); i++){
                  WritableMap item = Arguments.createMap();
                  AccountOnFile accountOnFile = accounts.get(i);

                  List<KeyValuePair> attributes = accountOnFile.getAttributes();
                  WritableArray values = Arguments.createArray();
                  for(int n=0; n<attributes.size(); n++){
                    KeyValuePair attribute = attributes.get(n);
                    WritableMap valueObj = Arguments.createMap();
                    valueObj.putString("key", attribute.getKey());
                    valueObj.putString("value", attribute.getValue());
                    // Each of the three known statuses maps to a camel-case string. Any other
                    // status leaves "status" out of the entry.
                    if(attribute.getStatus() == KeyValuePair.Status.READ_ONLY){
                      valueObj.putString("status", "readOnly");
                    }
                    if(attribute.getStatus() == KeyValuePair.Status.CAN_WRITE){
                      valueObj.putString("status", "canWrite");
                    }
                    if(attribute.getStatus() == KeyValuePair.Status.MUST_WRITE){
                      valueObj.putString("status", "mustWrite");
                    }

                    values.pushMap(valueObj);
                  }
                  item.putArray("atributes", values);
                  // The account id is sent as a JavaScript number. Its payment product id is sent
                  // as a string.
                  item.putInt("identifier", accountOnFile.getId());
                  item.putString("paymentProductIdentifier", accountOnFile.getPaymentProductId());
                  result.pushMap(item);
                }
                promise.resolve(result);
              } else {
                promise.reject(GET_PAYMENT_ITEMS_ERROR);
              }
            }
        };
        session.getBasicPaymentItems(reactContext.getApplicationContext(), paymentContext, callBackListener, groupPaymentProducts);
    }

    /**
    * Load the payment product with the given id and keep it as the selected product.
    *
    * @param paymentProductId - Payment product id
    * @return void
    */
    @ReactMethod
    public void getPaymentProductById(String paymentProductId, final Promise promise) {
        PaymentProductAsyncTask.OnPaymentProductCallCompleteListener callBackListener = new PaymentProductAsyncTask.OnPaymentProductCallCompleteListener() {
            @Override
            public void onPaymentProductCallComplete(PaymentProduct paymentProduct) {
                if (paymentProduct != null) {
                    
                    WritableMap itemObj = Arguments.createMap();

                    // The product is kept for getEncryptedData and validateInput. The promise
                    // resolves with an empty map, so JavaScript learns only that the call
                    // succeeded.
                    selectedPaymentProduct = paymentProduct;

                    promise.resolve(itemObj);
                } else {
                    promise.reject(GET_PAYMENT_PRODUCT_ERROR);
                }
            }
        };
        session.getPaymentProduct(reactContext.getApplicationContext(), paymentProductId, paymentContext, callBackListener);
    }

    @ReactMethod
    public void getEncryptedData(ReadableMap cardData, final Promise promise) {
        // A fresh request means values written by earlier validateInput calls do not carry into
        // the encrypted payload.
        paymentRequest = new PaymentRequest();
        paymentRequest.setPaymentProduct(selectedPaymentProduct);
        paymentRequest.setTokenize(cardData.getBoolean("tokenize"));
        try {
          paymentRequest.setValue("cardNumber", cardData.getString("cardNumber"));
          // The JavaScript keys "cvc" and "cardHolderName" map to the SDK field ids "cvv" and
          // "cardholderName".
          paymentRequest.setValue("cvv", cardData.getString("cvc"));
          paymentRequest.setValue("expiryDate", cardData.getString("expiryDate"));
          paymentRequest.setValue("cardholderName", cardData.getString("cardHolderName"));
          // validate() returns the list of problems found. Any entry rejects the promise and stops
          // before encryption starts.
          if (paymentRequest.validate().size() > 0) {
            promise.reject(VALIDATOR_USER_INPUT_DATA_ERROR);
            return;
          }
        } catch (IllegalViewOperationException e) {
            promise.reject(VALIDATOR_USER_INPUT_DATA_ERROR);
        }

        SessionEncryptionHelper.OnPaymentRequestPreparedListener callBackListener = new SessionEncryptionHelper.OnPaymentRequestPreparedListener() {

          @Override
          public void onPaymentRequestPrepared(PreparedPaymentRequest paymentRequest) {
          		// A null request or null encrypted fields count as failure. Otherwise JavaScript
          		// receives the encrypted field blob and the encoded client metadata as strings.
          		if(paymentRequest != null && paymentRequest.getEncryptedFields() != null){
	                WritableMap encryptedInputData = Arguments.createMap();
	                encryptedInputData.putString("encryptedFields", paymentRequest.getEncryptedFields());
	                encryptedInputData.putString("encodedClientMetaInfo", paymentRequest.getEncodedClientMetaInfo());
	                    
	                promise.resolve(encryptedInputData);
          		}else{
                  promise.reject(ENCRYPT_DATA_ERROR);
                }
            }
        };

        // The request is encrypted through the session. The result arrives in the listener above.
        session.preparePaymentRequest(paymentRequest, reactContext.getApplicationContext(), callBackListener);
      
    }

    @ReactMethod
    public void validateInput(ReadableMap fieldParams, final Promise promise) {
      
        // inputType is a field id of the selected product, such as "cardNumber", and inputValue is
        // the raw text to check.
        String inputType = fieldParams.getString("inputType");
        String inputValue = fieldParams.getString("inputValue");

        // This needs getPaymentProductById to have completed, because it looks the field up on the
        // stored product.
        PaymentProductField paymentProductField = selectedPaymentProduct.getPaymentProductFieldById(inputType);


        paymentRequest.setPaymentProduct(selectedPaymentProduct);
        // The value goes into the shared request because validateValue reads it from there.
        paymentRequest.setValue(paymentProductField.getId(), inputValue);

        // validateValue returns a list of errors, and an empty list means valid. This method
        // resolves {isValid: true|false} and never rejects.
        boolean isValid = paymentProductField.validateValue(paymentRequest).isEmpty();

        WritableMap itemObj = Arguments.createMap();
        itemObj.putBoolean("isValid", isValid);
        promise.resolve(itemObj);
    }

}
