/*
 * Keeps at most one instance per RecyclerView by storing it in the view's tag under
 * R.id.item_click_support. Repeated addTo calls therefore return the same object and don't
 * register the attach listener twice. Each child view gets the shared click listener as it
 * attaches, and a click maps the view back to its holder to report the adapter position and item
 * id.
 */
package com.solrinex.RecyclerView.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinex.R;

/**
 * Row taps for a RecyclerView: each attached row gets a click listener that reports its adapter
 * position. Works when added before or after the adapter is set.
 */
public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is read at click time, so it can be set or replaced after rows attach;
            // while it is null, row clicks do nothing.
            if (onItemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                onItemClickListener.onItemClick(recyclerView, v, holder.getAdapterPosition(), holder.getItemId());
            }
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // This replaces any click listener already set on the row's root view.
            view.setOnClickListener(onClickListener);
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View v, int position, long id);
    }
}
