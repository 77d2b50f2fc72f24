/*
 * Shows a grid of twelve zodiac entries built from three parallel string arrays in resources,
 * pairing image, name and date by index. Tapping an entry opens ZodiacResultActivity with the
 * category extra and that entry's name. The back button only finishes the activity.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrinex.RecyclerView.adapters.AdapterZodiac;
import com.solrinex.RecyclerView.classes.ItemZodiac;
import com.solrinex.utils.Ad;
import com.solrinex.utils.Vars;

import java.util.ArrayList;

public class ZodiacActivity extends AppCompatActivity implements View.OnClickListener, Vars {
    private static final String TAG = ZodiacActivity.class.getSimpleName();

    private ImageButton imageButtonBack;
    private GridView gridViewZodiac;

    /**
     * Parallel arrays: index i of each describes the same grid item. They are kept as fields so
     * that the click listener can read name[i].
     */
    private String[] image;
    private String[] name;
    private String[] date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zodiac);

             // Intent Extra
                final String category = getIntent().getExtras().getString("category");

            // Action Bar Settings
                TextView textView = this.findViewById(R.id.textView_actionbar);
                textView.setText(category);

            // IGW Banner Ad
                new Ad().igawBannerTopAd(this);
                new Ad().igawBannerBottomAd(this);

            // ImageButton (Back)
                imageButtonBack = this.findViewById(R.id.imageButton_back);
                imageButtonBack.setOnClickListener(this);

            // GridView, Settings
                gridViewZodiac = this.findViewById(R.id.gridView_zodiac);

            // Array
                image = this.getResources().getStringArray(R.array.item_zodiac_image);
                name = this.getResources().getStringArray(R.array.item_zodiac_name);
                date = this.getResources().getStringArray(R.array.item_zodiac_date);

            // ArrayList
                ArrayList<ItemZodiac> items =  new ArrayList<>();

                // The count is fixed at 12. Each resource array must hold at least 12 items, and
                // any extra items are not shown.
                for (int i = 0; i < 12; i++) {
                    items.add(new ItemZodiac(image[i], name[i], date[i]));
                }

            // Adapter Settings
                final AdapterZodiac adapterZodiac = new AdapterZodiac(getContext(), items);
                gridViewZodiac.setAdapter(adapterZodiac);
                adapterZodiac.notifyDataSetChanged();

             // OnItemClickListener
                gridViewZodiac.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // getContext is used because this refers to the listener here.
                        Intent intent = new Intent(getContext(), ZodiacResultActivity.class);
                        intent.putExtra("category", category);
                        intent.putExtra("name", name[i]);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener; grid taps go through the item
        // listener above.
        switch (view.getId()) {
            case R.id.imageButton_back:
                finish();
                break;
            default:
                break;
        }
    }

    // Context
    private Context getContext() {
        return this;
    }
}
