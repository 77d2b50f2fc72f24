/*
 * Pairs a notice title and date with its ItemNoticeChild body rows as a parent entry for the
 * expandable list library. The library reads the rows through getChildItemList, and the group is
 * collapsed at first.
 */
package com.solrinex.RecyclerView.classes;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

public class ItemNoticeParent implements ParentListItem {

    private String title;
    private String date;
    private List<ItemNoticeChild> itemNoticeChild;

    public ItemNoticeParent(String title, String date, List<ItemNoticeChild> itemNoticeChild) {
        this.title = title;
        this.date = date;
        this.itemNoticeChild = itemNoticeChild;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    /**
     * Hands back the constructor's list reference unchanged; an empty list gives a notice with no
     * body row.
     */
    public List<?> getChildItemList() {
        return itemNoticeChild;
    }

    public boolean isInitiallyExpanded() {
        return false;
    }
}
