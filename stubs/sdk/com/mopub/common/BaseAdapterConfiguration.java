// Stand-in for the MoPub SDK (no registry serves it): the base of a network's adapter configuration,
// which keeps the parameters an ad was loaded with.
package com.mopub.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseAdapterConfiguration {
    private final Map<String, String> cachedInitializationParameters = new HashMap<>();

    public void setCachedInitializationParameters(Context context, Map<String, String> parameters) {
        cachedInitializationParameters.putAll(parameters);
    }
}
