/*
 * Drives an expandable RecyclerView through the bignerdranch ExpandableRecyclerAdapter, with
 * result-specific parent and child rows. The library calls the create methods to inflate
 * item_dream_parent_result into HolderDreamParentResult and item_dream_child_result into
 * HolderDreamChildResult. It then calls the bind methods, which cast each item to its result type
 * and hand it to the holder's bind. Parents must be ItemDreamParentResult and children
 * ItemDreamChildResult, or the casts throw ClassCastException.
 */
package com.solrinex.RecyclerView.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemDreamChildResult;
import com.solrinex.RecyclerView.classes.ItemDreamParentResult;
import com.solrinex.RecyclerView.holder.HolderDreamChildResult;
import com.solrinex.RecyclerView.holder.HolderDreamParentResult;

import java.util.List;

public class AdapterDreamResult extends ExpandableRecyclerAdapter<HolderDreamParentResult, HolderDreamChildResult> {

    /* ==================================================
     * variable
     * ================================================== */

    // custom class
    private LayoutInflater layoutInflater;

    /* ==================================================
     * constructor
     * ================================================== */

    public AdapterDreamResult(Context context, List<? extends ParentListItem> itemList) {
        // The library takes over the list and keeps track of expansion state; this class keeps no
        // field for it.
        super(itemList);
        // One inflater, built from the given context, serves both row types.
        layoutInflater = LayoutInflater.from(context);
    }

    /* ==================================================
     * onCreateParentViewHolder
     * ================================================== */

    @Override
    public HolderDreamParentResult onCreateParentViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches each row itself.
        View recipeView = layoutInflater.inflate(R.layout.item_dream_parent_result, viewGroup, false);
        return new HolderDreamParentResult(recipeView);
    }

    /* ==================================================
     * onCreateChildViewHolder
     * ================================================== */

    @Override
    public HolderDreamChildResult onCreateChildViewHolder(ViewGroup viewGroup) {
        // Child rows use their own result layout, separate from the parent row's layout.
        View ingredientView = layoutInflater.inflate(R.layout.item_dream_child_result, viewGroup, false);
        return new HolderDreamChildResult(ingredientView);
    }

    /* ==================================================
     * onBindParentViewHolder
     * ================================================== */

    @Override
    public void onBindParentViewHolder(HolderDreamParentResult holder, int position, ParentListItem parentListItem) {
        // The parent arrives as ParentListItem and is cast to the concrete type that
        // HolderDreamParentResult binds.
        ItemDreamParentResult itemDreamParent = (ItemDreamParentResult) parentListItem;
        holder.bind(itemDreamParent);
    }

    /* ==================================================
     * onBindChildViewHolder
     * ================================================== */

    @Override
    public void onBindChildViewHolder(HolderDreamChildResult holder, int position, Object childListItem) {
        // Children arrive as Object, so the cast relies on every parent's child list holding
        // ItemDreamChildResult.
        ItemDreamChildResult itemDreamChildBirth = (ItemDreamChildResult) childListItem;
        holder.bind(itemDreamChildBirth);
    }
}
