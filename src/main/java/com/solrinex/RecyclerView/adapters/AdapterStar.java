/*
 * Shows one card per person. onBindViewHolder fills the name, date and keyword from the ItemStar
 * at a position. When that item has an image, it loads the image with Glide and wires two buttons
 * that open StarActivity or GunghapActivity. The buttons read name, idx, year, month, day and
 * gender from the parallel arrays given to the constructor, at the same position as itemStar. So
 * each array must have at least as many entries as itemStar and match it index by index. Items
 * without an image show text only, and their buttons have no click listener.
 */
package com.solrinex.RecyclerView.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solrinex.GunghapActivity;
import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemStar;
import com.solrinex.StarActivity;
import com.solrinex.utils.Vars;

import java.util.ArrayList;

public class AdapterStar extends RecyclerView.Adapter<AdapterStar.ViewHolder> implements Vars {

    /**
     * Row data source; its size alone sets getItemCount, and the arrays below are indexed by the
     * same positions.
     */
    private ArrayList<ItemStar> itemStar;
    /**
     * Read only by the Gunghap click handler; the star button sends no name.
     */
    private String[] name;
    private String[] idx;
    private String[] year;
    private String[] month;
    private String[] day;
    private String[] gender;
    private Context mContext;

    //List adapter initialization
    public AdapterStar(Context mContext, ArrayList<ItemStar> itemStar,
                       String[] mArrayName, String[] mArrayIdx, String[] mArrayYear, String[] mArrayMonth, String[] mArrayDay, String[] mArrayGender) {

        this.mContext = mContext;
        this.itemStar = itemStar;
        // The arrays are kept by reference, so changes the caller makes later show up in the
        // extras of later clicks.
        this.name = mArrayName;

        this.idx = mArrayIdx;
        this.year = mArrayYear;
        this.month = mArrayMonth;
        this.day = mArrayDay;
        this.gender = mArrayGender;
    }

    /**
     * Inflate the custom layout
     */
    @Override
    @NonNull
    public AdapterStar.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflate the custom layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.item_star, parent, false);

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
    public void onBindViewHolder(AdapterStar.ViewHolder holder, final int pos) {

        // If there is no star image
        if(itemStar.get(pos).getImage().isEmpty()){

            // Item setting if no star image is available
            holder.textViewItemName.setText(itemStar.get(pos).getName()
                    .replaceAll("(.)(?!$)", "$1\u200B")
                    .replaceAll("\\r|\\n", ""));
            holder.textViewItemDate.setText(itemStar.get(pos).getDate()
                    .replaceAll("(.)(?!$)", "$1\u200B")
                    .replaceAll("\\r|\\n", ""));
            holder.textViewItemKeyword.setText(itemStar.get(pos).getKeyword()
                    .replaceAll("(.)(?!$)", "$1\u200B")
                    .replaceAll("\\r|\\n", ""));
            // GONE rather than INVISIBLE, so the text takes the freed space; the other branch sets
            // it back to VISIBLE.
            holder.imageViewItemImage.setVisibility(View.GONE);
            // Holders are recycled. Without clearing, a holder last bound to an item with an image
            // would keep its old listener and would launch with that item's captured position.
            holder.buttonStar.setOnClickListener(null);
            holder.buttonStarGunghap.setOnClickListener(null);


        } else{ // If there is a star image

            // Item setting if there is a star image
            holder.textViewItemName.setText(itemStar.get(pos).getName()
                    .replaceAll("(.)(?!$)", "$1\u200B")
                    .replaceAll("\\r|\\n", ""));
            holder.textViewItemDate.setText(itemStar.get(pos).getDate()
                    .replaceAll("(.)(?!$)", "$1\u200B")
                    .replaceAll("\\r|\\n", ""));
            holder.textViewItemKeyword.setText(itemStar.get(pos).getKeyword()
                    .replaceAll("(.)(?!$)", "$1\u200B")
                    .replaceAll("\\r|\\n", ""));

            // A recycled holder may have had its image hidden
            holder.imageViewItemImage.setVisibility(View.VISIBLE);

            // Placeholder image
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.ic_person)
                    .override(holder.imageViewItemImage.getWidth(), holder.imageViewItemImage.getHeight())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .dontAnimate();

            // Insert with Glide
            Glide
                    .with(mContext)
                    .load(itemStar.get(pos).getImage())
                    .apply(requestOptions)
                    .into(holder.imageViewItemImage);

            //Personalized fortune telling button click
            holder.buttonStar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // pos is captured when the row is bound, so the extras come from that position
                    // even if the list changes later without a rebind.
                    Intent intentUrl = new Intent(mContext, StarActivity.class);
                    intentUrl.putExtra("idx", idx[pos]);
                    intentUrl.putExtra("year", year[pos]);
                    intentUrl.putExtra("month", month[pos]);
                    intentUrl.putExtra("day", day[pos]);
                    intentUrl.putExtra("gender", gender[pos]);
                    mContext.startActivity(intentUrl);
                }
            });

            // Gunghap button click
            holder.buttonStarGunghap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Carries the same extras as the star button, plus the name from the name
                    // array.
                    Intent intentUrl = new Intent(mContext, GunghapActivity.class);
                    intentUrl.putExtra("name", name[pos]);
                    intentUrl.putExtra("idx", idx[pos]);
                    intentUrl.putExtra("year", year[pos]);
                    intentUrl.putExtra("month", month[pos]);
                    intentUrl.putExtra("day", day[pos]);
                    intentUrl.putExtra("gender", gender[pos]);
                    mContext.startActivity(intentUrl);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // Only itemStar sets the count; the arrays are not consulted here.
        return itemStar.size();
    }

    /**
     * Caches the view lookups once per inflated card, so binding does not call findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        TextView textViewItemName;
        TextView textViewItemDate;
        TextView textViewItemKeyword;

        ImageView imageViewItemImage;
        Button buttonStar;
        Button buttonStarGunghap;

        public ViewHolder(View itemView) {
            super(itemView);

            // init Views
            textViewItemName = (TextView) itemView.findViewById(R.id.textView_item_name);
            textViewItemDate = (TextView) itemView.findViewById(R.id.textView_item_date);
            textViewItemKeyword = (TextView) itemView.findViewById(R.id.textView_item_keyword);

            // Its visibility is switched on every bind, depending on whether the item has an
            // image.
            imageViewItemImage = (ImageView) itemView.findViewById(R.id.imageView_item_image);
            buttonStar = (Button) itemView.findViewById(R.id.button_star);
            buttonStarGunghap = (Button) itemView.findViewById(R.id.button_star_gunghap);
        }
    }

}
