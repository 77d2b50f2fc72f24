/*
 * Builds the rows of an adapter view of zodiac signs. getView reuses the recycled row when one is
 * passed in and otherwise inflates item_zodiac. It then sets an image found by drawable name, plus
 * the sign's name and date, from the ItemZodiac at that position. The same list is handed to the
 * ArrayAdapter base and also kept here for direct reads.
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
import com.solrinex.RecyclerView.classes.ItemZodiac;

import java.util.ArrayList;

public class AdapterZodiac extends ArrayAdapter<ItemZodiac> {

    private ArrayList<ItemZodiac> itemZodiac;
    private Context context;

    //ArrayAdapter adapter initialization
    public AdapterZodiac(Context context, ArrayList<ItemZodiac> itemZodiac) {
        // Resource 0 is passed because getView is overridden and inflates its own layout, so
        // ArrayAdapter never inflates that resource.
        super(context, 0, itemZodiac);
        this.context = context;
        this.itemZodiac = itemZodiac;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        View item = convertView;

        // A null convertView means no row is available for reuse, so a new one is inflated with
        // attachToRoot false; the adapter view adds it to the parent.
        if (item == null) {
            item = LayoutInflater.from(context).inflate(R.layout.item_zodiac, parent, false);
        }

        // Look up the zodiac drawable by name
        int resId = context.getResources().getIdentifier("ic_zodiac_" + itemZodiac.get(position).getImage(),
                "drawable", "com.solrinex");
        // If getImage() returns "leo", the name searched is ic_zodiac_leo in package com.solrinex;
        // getIdentifier returns 0 when no drawable has that name.
        ImageView image = (ImageView) item.findViewById(R.id.imageView_zodiac_image);
        image.setImageResource(resId);

        // No holder is cached, so each view is looked up again on every call, recycled rows
        // included.
        TextView textViewName = (TextView) item.findViewById(R.id.textView_zodiac_name);
        textViewName.setText(itemZodiac.get(position).getName());

        TextView textViewDate = (TextView) item.findViewById(R.id.textView_zodiac_date);
        textViewDate.setText(itemZodiac.get(position).getDate());

        return item;
    }
}
