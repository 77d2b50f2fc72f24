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
 * Same as the plain list adapter but uses the premium row layout. The caller's list is held by
 * reference, so changes to it need a notify call.
 */
public class AdapterPremuimList extends RecyclerView.Adapter<AdapterPremuimList.ViewHolder> {

    private ArrayList<ItemList> itemPremiumList;
    private Context context;

    //List adapter initialization
    public AdapterPremuimList(Context context, ArrayList<ItemList> itemPremiumList) {
        this.context = context;
        this.itemPremiumList = itemPremiumList;
    }

    /**
     * Inflate the custom layout
     */
    @Override
    @NonNull
    public AdapterPremuimList.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the custom layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Pass false so the RecyclerView attaches the row; the parent only supplies layout params.
        final View view = inflater.inflate(R.layout.item_premium_list, parent, false);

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
    public void onBindViewHolder(AdapterPremuimList.ViewHolder holder, int pos) {

        holder.textView_premium_list_title.setText(itemPremiumList.get(pos).getTitle()
                .replaceAll("(.)(?!$)", "$1\u200B")
                .replaceAll("\\r|\\n", ""));

    }

    @Override
    public int getItemCount() {
        // The row count follows itemPremiumList, the same list bound by position above.
        return itemPremiumList.size();
    }

    /**
     * Holds the title view so the lookup happens once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView textView_premium_list_title;

        public ViewHolder(View itemView) {
            super(itemView);

            // init Views
            textView_premium_list_title = (TextView) itemView.findViewById(R.id.textView_premium_list_title);
        }
    }

}
