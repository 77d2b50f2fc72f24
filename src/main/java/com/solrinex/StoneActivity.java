/*
 * Lists twelve monthly stones in a grid built from two string-array resources, and opens
 * StoneResultActivity for the tapped month, passing on the category title this screen was launched
 * with.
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

import com.solrinex.RecyclerView.adapters.AdapterStone;
import com.solrinex.RecyclerView.classes.ItemStone;
import com.solrinex.utils.Ad;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.util.ArrayList;

public class StoneActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = StoneActivity.class.getSimpleName();

    private ImageButton imageButtonBack;

    /**
     * Held as fields so the click listener can read month by grid position.
     */
    private String[] month, name;
    private GridView gridViewStone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stone);

        // The category extra is required, since getExtras() is null without extras; it titles this
        // screen and is forwarded on each grid tap.
        final String actionBar = getIntent().getExtras().getString("category");
        TextView textViewTitle = findViewById(R.id.textView_actionbar);
        textViewTitle.setText(actionBar);

        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);

        imageButtonBack = findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        month = getResources().getStringArray(R.array.item_stone_month);
        name = getResources().getStringArray(R.array.item_stone_name);

        gridViewStone = findViewById(R.id.gridView_stone);

        ArrayList<ItemStone> stoneArrayList = new ArrayList<>();
        // Both item_stone_month and item_stone_name need at least 12 entries. Item i pairs
        // month[i] with name[i] and labels it month[i] plus 월, e.g. a month value of 5 becomes 5월.
        for(int i=0; i<12; i++){
            stoneArrayList.add(new ItemStone(month[i], month[i] + "월", name[i]));
        }

        AdapterStone stoneAdapter = new AdapterStone(getContext(), stoneArrayList);
        gridViewStone.setAdapter(stoneAdapter);
        stoneAdapter.notifyDataSetChanged();

        gridViewStone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), StoneResultActivity.class);
                intent.putExtra("category", actionBar);
                // position indexes month directly, which holds because the list was filled from
                // the same array in the same order; the raw month value is sent, not the 월 label.
                intent.putExtra("month", month[position]);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageButton_back:
                finish();
                break;
        }
    }

    private Context getContext() {
        return this;
    }

}
