/*
 * Stand-in for the payment client SDK, not the real one: builds a local Session; no payment
 * gateway is called.
 */
package com.alnolix.connect.gateway.sdk.client.android.sdk.communicate;

import com.alnolix.connect.gateway.sdk.client.android.sdk.session.Session;

public class C2sCommunicatorConfiguration {

    public static Session initWithClientSessionId(String clientSessionId, String customerId, String clientApiUrl,
            String assetBaseUrl, boolean environmentIsProduction, String applicationIdentifier) {
        return new Session(clientSessionId, assetBaseUrl, applicationIdentifier);
    }
}
