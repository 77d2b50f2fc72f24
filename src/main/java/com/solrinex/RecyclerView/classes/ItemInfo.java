/*
 * Holds an icon drawable, a title, a second drawable named info and a version string for one list
 * row.
 */
package com.solrinex.RecyclerView.classes;

import android.graphics.drawable.Drawable;

public class ItemInfo {

    /**
     * The fields are package-private, so other classes in this package can read or reassign them
     * directly and bypass the getters.
     */
    Drawable icon;
    String title;
    Drawable info;
    String version;

    public ItemInfo(Drawable icon, String title, Drawable info, String version) {
        this.icon = icon;
        this.title = title;
        this.info = info;
        this.version = version;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getInfo() {
        return info;
    }

    public String getVersion() {
        return version;
    }
}
