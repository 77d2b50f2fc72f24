/*
 * Feeds a list widget its rows from a list of ItemAnimalChild, but fills in text only for the row
 * whose index equals the position given to the constructor. Each row is inflated from
 * item_animal_child on first use and reused afterwards through convertView. For the chosen row,
 * ten string fields are each rewritten before being set on their TextViews: the date, the summary
 * and four title/content pairs. The rewrite puts a zero-width space between characters and removes
 * line breaks.
 */
package com.solrinex.RecyclerView.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemAnimalChild;

import java.util.ArrayList;

public class AdapterAnimalChild extends ArrayAdapter<ItemAnimalChild> {

    /* ==================================================
     * variable
     * ================================================== */

    // custom class
    private Context context;
    /**
     * The same list is passed to the ArrayAdapter superclass, so getCount and getItem follow it,
     * while getView reads it directly by index.
     */
    private ArrayList<ItemAnimalChild> itemAnimalChild;
    /**
     * Index of the only row that receives text. Any other index gets its view back with whatever
     * text the reused view already held, or the layout's defaults.
     */
    private int position;

    /* ==================================================
     * constructor
     * ================================================== */

    public AdapterAnimalChild(Context context, ArrayList<ItemAnimalChild> itemAnimalChild, int position) {
        // Resource id 0 is passed because getView inflates its own layout rather than letting
        // ArrayAdapter build rows.
        super(context, 0, itemAnimalChild);
        this.context = context;
        this.itemAnimalChild = itemAnimalChild;
        this.position = position;
    }

    /* ==================================================
     * getView
     * ================================================== */

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflates only when there is no view to reuse. attachToRoot is false because the list
            // adds the row to the parent itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_animal_child, parent, false);
        }

        if (position == pos) {

            // widget id : item layout
            TextView textView_animal_date = convertView.findViewById(R.id.textView_animal_date);
            // Every view id below must exist in item_animal_child, or findViewById returns null
            // and the setText calls further down throw.
            TextView textView_animal_summary = convertView.findViewById(R.id.textView_animal_summary);
            TextView textView_animal_title_1 = convertView.findViewById(R.id.textView_animal_title_1);
            TextView textView_animal_content_1 = convertView.findViewById(R.id.textView_animal_content_1);
            TextView textView_animal_title_2 = convertView.findViewById(R.id.textView_animal_title_2);
            TextView textView_animal_content_2 = convertView.findViewById(R.id.textView_animal_content_2);
            TextView textView_animal_title_3 = convertView.findViewById(R.id.textView_animal_title_3);
            TextView textView_animal_content_3 = convertView.findViewById(R.id.textView_animal_content_3);
            TextView textView_animal_title_4 = convertView.findViewById(R.id.textView_animal_title_4);
            TextView textView_animal_content_4 = convertView.findViewById(R.id.textView_animal_content_4);

            // textview : auto text wrap
            String str1 = itemAnimalChild.get(pos).getDate().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");
            String str2 = itemAnimalChild.get(pos).getSummary().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");
            // Every getter must return non-null text, since replaceAll on null throws
            // NullPointerException.
            String str3 = itemAnimalChild.get(pos).getTitie_1().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");
            String str4 = itemAnimalChild.get(pos).getContent_1().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");
            String str5 = itemAnimalChild.get(pos).getTitie_2().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");
            String str6 = itemAnimalChild.get(pos).getContent_2().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");
            String str7 = itemAnimalChild.get(pos).getTitie_3().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");
            String str8 = itemAnimalChild.get(pos).getContent_3().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");
            String str9 = itemAnimalChild.get(pos).getTitie_4().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");
            String str10 = itemAnimalChild.get(pos).getContent_4().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");

            // set text
            textView_animal_date.setText(str1);
            textView_animal_summary.setText(str2);
            textView_animal_title_1.setText(str3);
            textView_animal_content_1.setText(str4);
            textView_animal_title_2.setText(str5);
            textView_animal_content_2.setText(str6);
            textView_animal_title_3.setText(str7);
            textView_animal_content_3.setText(str8);
            textView_animal_title_4.setText(str9);
            textView_animal_content_4.setText(str10);
        }

        // Returned for every index, whether or not its text was filled in above.
        return convertView;
    }
}
