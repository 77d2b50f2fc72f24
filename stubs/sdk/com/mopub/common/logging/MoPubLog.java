// Stand-in for the MoPub SDK (no registry serves it): adapter event logging to android.util.Log.
package com.mopub.common.logging;

import android.util.Log;

import java.util.Arrays;

public final class MoPubLog {
    private static final String TAG = "MoPub";

    public enum AdapterLogEvent {
        CUSTOM,
        LOAD_ATTEMPTED,
        LOAD_SUCCESS,
        LOAD_FAILED,
        SHOW_ATTEMPTED,
        SHOW_SUCCESS,
        SHOW_FAILED,
        DID_DISAPPEAR,
        SHOULD_REWARD
    }

    private MoPubLog() {
    }

    /**
     * Always logs at debug level, whereas MoPub filters events by its configured log level.
     */
    public static void log(AdapterLogEvent event, Object... args) {
        Log.d(TAG, event + " " + Arrays.toString(args));
    }

    public static void log(String adNetworkId, AdapterLogEvent event, Object... args) {
        Log.d(TAG, "[" + adNetworkId + "] " + event + " " + Arrays.toString(args));
    }
}
