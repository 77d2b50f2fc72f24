/*
 * Drives an expandable RecyclerView through the bignerdranch ExpandableRecyclerAdapter, in which
 * each parent row can open to show its child rows. The library calls the create methods to inflate
 * item_dream_parent into HolderDreamParent and item_dream_child into HolderDreamBirthChild. It
 * then calls the bind methods with each parent or child object, which is cast and handed to the
 * holder's bind. Parents must be ItemDreamParent and children ItemDreamChild, or the casts throw
 * ClassCastException.
 */
package com.solrinex.RecyclerView.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemDreamChild;
import com.solrinex.RecyclerView.classes.ItemDreamParent;
import com.solrinex.RecyclerView.holder.HolderDreamBirthChild;
import com.solrinex.RecyclerView.holder.HolderDreamParent;

import java.util.List;

public class AdapterDreamBrith extends ExpandableRecyclerAdapter<HolderDreamParent, HolderDreamBirthChild> {

    /* ==================================================
     * variable
     * ================================================== */

    // custom class
    private LayoutInflater layoutInflater;

    /* ==================================================
     * constructor
     * ================================================== */

    public AdapterDreamBrith(Context context, List<? extends ParentListItem> itemList) {
        // The list goes to the library, which tracks the parents, their children and which ones
        // are expanded; this class keeps no field for it.
        super(itemList);
        // One inflater, built from the given context, serves both row types.
        layoutInflater = LayoutInflater.from(context);
    }

    /* ==================================================
     * onCreateParentViewHolder
     * ================================================== */

    @Override
    public HolderDreamParent onCreateParentViewHolder(ViewGroup viewGroup) {
        View recipeView = layoutInflater.inflate(R.layout.item_dream_parent, viewGroup, false);
        // The holder type fixes how a parent row shows its item and, through the library, how it
        // expands and collapses.
        return new HolderDreamParent(recipeView);
    }

    /* ==================================================
     * onCreateChildViewHolder
     * ================================================== */

    @Override
    public HolderDreamBirthChild onCreateChildViewHolder(ViewGroup viewGroup) {
        View ingredientView = layoutInflater.inflate(R.layout.item_dream_child, viewGroup, false);
        // Child rows use the same item_dream_child layout as AdapterDreamSolve but are wrapped in
        // a different holder class, so only the binding differs.
        return new HolderDreamBirthChild(ingredientView);
    }

    /* ==================================================
     * onBindParentViewHolder
     * ================================================== */

    @Override
    public void onBindParentViewHolder(HolderDreamParent holder, int position, ParentListItem parentListItem) {
        // The library passes the parent as ParentListItem, so it is cast back to the concrete type
        // the holder expects.
        ItemDreamParent itemDreamParent = (ItemDreamParent) parentListItem;
        holder.bind(itemDreamParent);
    }

    /* ==================================================
     * onBindChildViewHolder
     * ================================================== */

    @Override
    public void onBindChildViewHolder(HolderDreamBirthChild holder, int position, Object childListItem) {
        // Children arrive as plain Object, so the cast relies on every parent's child list holding
        // ItemDreamChild.
        ItemDreamChild itemDreamChildBirth = (ItemDreamChild) childListItem;
        holder.bind(itemDreamChildBirth);
    }
}
