/*
 * Websocket client configurator that adds subscriptionKey as the Ocp-Apim-Subscription-Key header
 * to each handshake of endpoints annotated with it, such as TranslateWebSocketTask.
 */
package com.lansalix;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.websocket.ClientEndpointConfig;

public class SubscriptionKeyConfigurator extends ClientEndpointConfig.Configurator{

    static String subscriptionKey="YOUR_SUBSCRIPTION_KEY";

    @Override
    public void beforeRequest(Map<String, List<String>> headers) {

        // authenticates the connection with the subscription key header
        headers.put("Ocp-Apim-Subscription-Key", Arrays.asList(subscriptionKey));
    }
}
