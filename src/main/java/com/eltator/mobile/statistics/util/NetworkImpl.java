/*
 * Hands out one shared Apache HttpClient, built on first use with a 5000 ms connect and 10000 ms
 * socket timeout. Connectivity is checked on every call, so even the cached client is withheld
 * while offline.
 */
package com.eltator.mobile.statistics.util;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

/** The HTTP client of the statistics uploads; null when the device is offline. */
public class NetworkImpl {
    private static HttpClient client;

    public static synchronized HttpClient getHttpClient(Context context) {
        if (!Util.isNetworkConnected(context)) {
            return null;
        }
        if (client == null) {
            RequestConfig config = RequestConfig.custom().setConnectTimeout(5000).setSocketTimeout(10000).build();
            client = HttpClientBuilder.create().setDefaultRequestConfig(config).build();
        }
        return client;
    }
}
