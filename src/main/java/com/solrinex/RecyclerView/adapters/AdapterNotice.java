/*
 * Feeds an expandable list of notices: the expandablerecyclerview base adapter gets the parent
 * items, decides when a parent or a child row is needed and calls the matching create and bind
 * methods here. This class only inflates the two row layouts and passes each item to its holder's
 * bind method. Both bind callbacks cast without checking, so parent items must be ItemNoticeParent
 * and child items ItemNoticeChild.
 */
package com.solrinex.RecyclerView.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemNoticeChild;
import com.solrinex.RecyclerView.classes.ItemNoticeParent;
import com.solrinex.RecyclerView.holder.HolderNoticeChild;
import com.solrinex.RecyclerView.holder.HolderNoticeParent;

import java.util.List;

public class AdapterNotice extends ExpandableRecyclerAdapter<HolderNoticeParent, HolderNoticeChild> {

    /**
     * Built once from the constructor's context and reused for every parent and child row.
     */
    private LayoutInflater layoutInflater;

    //RecyclerView adapter initialization
    public AdapterNotice(Context context, List<? extends ParentListItem> parentItemList) {
        // Only the base class keeps the item list; this class holds no reference to it.
        super(parentItemList);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HolderNoticeParent onCreateParentViewHolder(ViewGroup parentViewGroup) {
        View view = layoutInflater.inflate(R.layout.item_notice_parent, parentViewGroup, false);
        return new HolderNoticeParent(view);
    }

    @Override
    public HolderNoticeChild onCreateChildViewHolder(ViewGroup childViewGroup) {
        View view = layoutInflater.inflate(R.layout.item_notice_child, childViewGroup, false);
        return new HolderNoticeChild(view);
    }

    @Override
    public void onBindParentViewHolder(HolderNoticeParent parentViewHolder, int position, ParentListItem parentListItem) {
        // A parent item of any other type throws ClassCastException here.
        ItemNoticeParent itemNoticeParent = (ItemNoticeParent) parentListItem;
        parentViewHolder.bind(itemNoticeParent);
    }

    @Override
    public void onBindChildViewHolder(HolderNoticeChild childViewHolder, int position, Object childListItem) {
        // Children come from the child lists of the parent items held by the base class, so each
        // one must be an ItemNoticeChild or this cast fails.
        ItemNoticeChild itemNoticeChild = (ItemNoticeChild) childListItem;
        childViewHolder.bind(itemNoticeChild);
    }
}
