/*
 * Groups a title with its ItemDreamChildResult rows as a parent entry for the expandable list
 * library. HolderDreamParentResult renders the title as HTML, and the group always starts
 * collapsed.
 */
package com.solrinex.RecyclerView.classes;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

public class ItemDreamParentResult implements ParentListItem {

    private List<ItemDreamChildResult> itemDreamChildResult;
    private String title;


    public ItemDreamParentResult(String title, List<ItemDreamChildResult> itemDreamChildResult) {
        this.title = title;
        this.itemDreamChildResult = itemDreamChildResult;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the same list reference given to the constructor; an empty list yields a group with
     * nothing to expand.
     */
    public List<?> getChildItemList() {
        return itemDreamChildResult;
    }

    public boolean isInitiallyExpanded() {
        return false;
    }

}
