// Stand-in for the Kuaishou ad SDK (not rebuilt): the SDK's service registry; no SDK service is registered.
package com.kwad.sdk.service;

public class ServiceProvider {

    public static <T> T get(Class<T> type) {
        return null;
    }
}
