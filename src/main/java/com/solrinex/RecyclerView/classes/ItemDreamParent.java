/*
 * Groups a category label with its ItemDreamChild rows as a parent entry for the expandable list
 * library. getChildItemList hands the rows over, and every group starts collapsed.
 */
package com.solrinex.RecyclerView.classes;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

public class ItemDreamParent implements ParentListItem {

    private List<ItemDreamChild> itemDreamChild;
    private String category;


    public ItemDreamParent(String category, List<ItemDreamChild> itemDreamChild) {
        this.category = category;
        this.itemDreamChild = itemDreamChild;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns the constructor's list reference itself, so later changes to that list show up here.
     */
    public List<?> getChildItemList() {
        return itemDreamChild;
    }

    public boolean isInitiallyExpanded() {
        return false;
    }

}
