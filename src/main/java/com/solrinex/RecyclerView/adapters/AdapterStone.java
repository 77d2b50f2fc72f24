/*
 * Builds the rows of an adapter view of birthstones. getView reuses the recycled row when one is
 * passed in and otherwise inflates item_stone. It then sets an image found by drawable name, plus
 * two texts, from the ItemStone at that position. The same list is handed to the ArrayAdapter base
 * and also kept here, where getView reads it directly.
 */
package com.solrinex.RecyclerView.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemStone;

import java.util.ArrayList;

public class AdapterStone extends ArrayAdapter<ItemStone> {

    private ArrayList<ItemStone> itemStone;
    private Context context;

    //ArrayAdapter adapter initialization
    public AdapterStone(Context context, ArrayList<ItemStone> itemStone) {
        // Resource 0 is passed because getView is overridden and inflates its own layout, so
        // ArrayAdapter never inflates that resource.
        super(context, 0, itemStone);
        this.context = context;
        this.itemStone = itemStone;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        View item = convertView;

        // A null convertView means no row is available for reuse, so a new one is inflated with
        // attachToRoot false; the adapter view adds it to the parent.
        if (item == null) {
            item = LayoutInflater.from(context).inflate(R.layout.item_stone, parent, false);
        }

        // Look up the birthstone drawable by name
        int resId = context.getResources().getIdentifier("ic_birthstone_" + itemStone.get(position).getImage(),
                "drawable", "com.solrinex");
        // If getImage() returns "3", the name searched is ic_birthstone_3 in package com.solrinex;
        // getIdentifier returns 0 when no drawable has that name.
        ImageView image = (ImageView) item.findViewById(R.id.imageView_stone_image);
        image.setImageResource(resId);

        // No holder is cached, so all three views are looked up again on every call, recycled rows
        // included.
        TextView textView_month = (TextView) item.findViewById(R.id.textView_stone_month);
        textView_month.setText(itemStone.get(position).getName());

        TextView textView_stone_name = (TextView) item.findViewById(R.id.textView_stone_name);
        // The view named for the stone shows the item's keyword, while the month view above shows
        // its name.
        textView_stone_name.setText(itemStone.get(position).getKeyword());

        return item;
    }
}
