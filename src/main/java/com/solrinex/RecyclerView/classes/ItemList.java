/*
 * Holds a single title string for one list row, fixed at construction.
 */
package com.solrinex.RecyclerView.classes;

public class ItemList {

    private String title;

    public ItemList(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
