/*
 * Maps the active network to one of three int codes. Any connected network that isn't Wi-Fi,
 * Ethernet included, counts as TYPE_MOBILE.
 */
package com.solrinex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static final int TYPE_NOT_CONNECTED = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * 0 when there is no active connection, 1 on Wi-Fi, 2 on any other network.
     */
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as not connected.
        if (networkInfo == null || !networkInfo.isConnected()) return TYPE_NOT_CONNECTED;
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) return TYPE_WIFI;
        return TYPE_MOBILE;
    }
}
