/*
 * Shows a list of ItemInfo in a RecyclerView, each row with an icon, a title, a second image and a
 * version text. The static ViewHolder looks up the four views once for each inflated item_info
 * row. onBindViewHolder copies the item's values into them by position. getItemCount is the size
 * of the list passed to the constructor.
 */
package com.solrinex.RecyclerView.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemInfo;

import java.util.ArrayList;

public class AdapterInfo extends RecyclerView.Adapter<AdapterInfo.ViewHolder> {

    /* ==================================================
     * variable
     * ================================================== */

    // custom class
    private Context context;
    /**
     * Kept as the caller's list object, so later changes show only after the adapter is notified.
     */
    private ArrayList<ItemInfo> itemInfo;

    /* ==================================================
     * ViewHolder
     * ================================================== */

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /* ==================================================
         * widget id
         * ================================================== */

        ImageView imageViewIcon;
        TextView textViewTitle;
        ImageView imageViewInfo;
        TextView textViewVersion;

        /* ==================================================
         * constructor
         * ================================================== */

        public ViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in item_info. A missing one leaves its field null, and binding
            // throws.
            this.imageViewIcon = itemView.findViewById(R.id.imageView_icon);
            this.textViewTitle = itemView.findViewById(R.id.textView_title);
            this.imageViewInfo = itemView.findViewById(R.id.imageView_info);
            this.textViewVersion = itemView.findViewById(R.id.textView_version);
        }
    }

    /* ==================================================
     * constructor
     * ================================================== */

    public AdapterInfo(Context context, ArrayList<ItemInfo> itemInfo) {
        this.context = context;
        this.itemInfo = itemInfo;
    }

    /* ==================================================
     * onCreateViewHolder
     * ================================================== */

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info, parent, false);
        return new ViewHolder(view);
    }

    /* ==================================================
     * onBindViewHolder
     * ================================================== */

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All four views are overwritten on every bind, so a recycled holder never shows a
        // previous row's values.
        holder.imageViewIcon.setImageDrawable(itemInfo.get(position).getIcon());
        holder.textViewTitle.setText(itemInfo.get(position).getTitle());
        holder.imageViewInfo.setImageDrawable(itemInfo.get(position).getInfo());
        holder.textViewVersion.setText(itemInfo.get(position).getVersion());
    }

    /* ==================================================
     * getItemCount
     * ================================================== */

    @Override
    public int getItemCount() {
        // Follows the current size of the shared list.
        return itemInfo.size();
    }
}
