package com.solrinex.RecyclerView.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemList;

import java.util.ArrayList;

/**
 * Shows one row per ItemList title. The adapter keeps the caller's list reference, so the caller
 * must notify the adapter after changing that list.
 */
public class AdapterList extends RecyclerView.Adapter<AdapterList.ViewHolder> {

    private ArrayList<ItemList> itemList;
    private Context context;

    //List adapter initialization
    public AdapterList(Context context, ArrayList<ItemList> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    /**
     * Inflate the custom layout
     */
    @Override
    @NonNull
    public AdapterList.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the custom layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Pass false so the RecyclerView attaches the row itself while the parent still supplies
        // layout params.
        final View view = inflater.inflate(R.layout.item_list, parent, false);

        // Return a new holder instance
        return new ViewHolder(view);
    }

    /**
     * Bind values based on the position of the element.
     *
     * This is where user-entered contents are displayed. A zero-width space is inserted
     * after every character except the last so the text can wrap anywhere, and any
     * line break (\n or \r) is removed.
     */
    @Override
    public void onBindViewHolder(AdapterList.ViewHolder holder, int pos) {

        holder.textViewListTitle.setText(itemList.get(pos).getTitle()
                .replaceAll("(.)(?!$)", "$1\u200B")
                .replaceAll("\\r|\\n", ""));

    }

    @Override
    public int getItemCount() {
        // The count must come from the same list that onBindViewHolder indexes.
        return itemList.size();
    }

    /**
     * Caches the title view so findViewById runs once per inflated row, not on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView textViewListTitle;

        public ViewHolder(View itemView) {
            super(itemView);

            // init Views
            textViewListTitle = (TextView) itemView.findViewById(R.id.textView_list_title);
        }
    }

}
