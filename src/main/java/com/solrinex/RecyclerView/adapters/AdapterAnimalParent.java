/*
 * Binds each ItemAnimalParent to a row inflated from item_animal_parent, showing an icon picked by
 * name at run time and the item's name. Rows are reused through convertView. The list given to the
 * constructor is both the ArrayAdapter's data and what getView indexes by position.
 */
package com.solrinex.RecyclerView.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemAnimalParent;

import java.util.ArrayList;

public class AdapterAnimalParent extends ArrayAdapter<ItemAnimalParent> {

    /* ==================================================
     * variable
     * ================================================== */

    // custom class
    private Context context;
    private ArrayList<ItemAnimalParent> itemAnimalParent;

    /* ==================================================
     * constructor
     * ================================================== */

    public AdapterAnimalParent(Context context, ArrayList<ItemAnimalParent> itemAnimalParent) {
        // Resource id 0, because rows come from getView's own inflation instead of ArrayAdapter's
        // default layout.
        super(context, 0, itemAnimalParent);
        this.context = context;
        this.itemAnimalParent = itemAnimalParent;
    }

    /* ==================================================
     * getView
     * ================================================== */

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // attachToRoot is false because the list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_animal_parent, parent, false);
        }

        // The drawable name is "ic_my_animal_" plus the item's image value, looked up in package
        // com.solrinex. getIdentifier returns 0 when no such drawable exists.
        int icon = context.getResources().getIdentifier("ic_my_animal_" + itemAnimalParent.get(position).getImage(), "drawable", "com.solrinex");

        // widget id : item layout
        ImageView imageView_animal_image = convertView.findViewById(R.id.imageView_animal_image);
        // The name shown here goes through the same wrap transform as the other adapters. "dog"
        // becomes d, ZWSP, o, ZWSP, g so it can break at any character, and any line breaks are
        // dropped.
        TextView textView_animal_name = convertView.findViewById(R.id.textView_animal_name);

        // set image
        imageView_animal_image.setImageResource(icon);

        // textview : auto text wrap
        String str1 = itemAnimalParent.get(position).getName().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");

        // set text
        textView_animal_name.setText(str1);


        // The image and the text are both set on every call, so a reused row never keeps the
        // previous item's content.
        return convertView;
    }
}
