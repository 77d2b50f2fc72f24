/*
 * Both getters read the same PackageInfo, looked up by this app's own package name with no flags.
 * A NameNotFoundException is rethrown as an unchecked IllegalStateException, so callers need no
 * try block.
 */
package com.solrinex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Version name and code of the installed package, as the manifest gives them.
 */
public class ConfigUtils {

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
