/*
 * Supplies RecyclerView rows for a list of ItemCounsel, each showing a title, content and keyword,
 * plus a picture loaded with Glide when the item has an image address. onCreateViewHolder inflates
 * item_counsel, and the inner ViewHolder caches its four views once per row. onBindViewHolder
 * fills them by position, choosing between a text-only row with the image hidden and a row with
 * the image shown and loading. getItemCount follows the size of the list handed to the
 * constructor.
 */
package com.solrinex.RecyclerView.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemCounsel;

import java.util.ArrayList;

public class AdapterCounsel extends RecyclerView.Adapter<AdapterCounsel.ViewHolder> {

    /* ==================================================
     * variable
     * ================================================== */

    // custom class
    private Context context;
    /**
     * Kept as the caller's list object, so later changes to it appear only after the adapter is
     * notified.
     */
    private ArrayList<ItemCounsel> itemCounsel;

    /* ==================================================
     * constructor
     * ================================================== */

    public AdapterCounsel(Context context, ArrayList<ItemCounsel> itemCounsel) {
        this.context = context;
        this.itemCounsel = itemCounsel;
    }

    /* ==================================================
     * onCreateViewHolder
     * ================================================== */

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_counsel, parent, false);
        return new ViewHolder(view);
    }

    /* ==================================================
     * onBindViewHolder
     * ================================================== */

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An empty image string selects the text-only branch. getImage must not return null, or
        // isEmpty throws.
        if (itemCounsel.get(position).getImage().isEmpty()) {

            // textview : auto text wrap
            String str1 = itemCounsel.get(position).getTitle().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");
            // Each text field gets a zero-width space after every character but the last, and its
            // line breaks removed, so "abc" becomes a, ZWSP, b, ZWSP, c and can wrap anywhere.
            String str2 = itemCounsel.get(position).getContent().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");
            String str3 = itemCounsel.get(position).getKeyword().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");

            // set text
            holder.textViewTitle.setText(str1);
            holder.textViewContent.setText(str2);
            holder.textViewKeyword.setText(str3);
            // Hidden on every text-only bind, because a recycled holder may still show an image
            // from an earlier row. GONE also removes the space the view took.
            holder.imageViewImage.setVisibility(View.GONE);

        } else {

            // textview : auto text wrap
            String str1 = itemCounsel.get(position).getTitle().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");
            String str2 = itemCounsel.get(position).getContent().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");
            String str3 = itemCounsel.get(position).getKeyword().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", "");

            // set text
            holder.textViewTitle.setText(str1);
            holder.textViewContent.setText(str2);
            holder.textViewKeyword.setText(str3);

            // set image
            holder.imageViewImage.setVisibility(View.VISIBLE);
            // Shows a black colour while loading and asks Glide for an image at the view's current
            // pixel size. DiskCacheStrategy.RESOURCE keeps the decoded result on disk, and
            // dontAnimate skips the fade-in.
            RequestOptions options = new RequestOptions().placeholder(R.color.md_black_1000).override(holder.imageViewImage.getWidth(), holder.imageViewImage.getHeight()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
            // Glide is tied to the adapter's stored context. Loading into the same view again
            // replaces any earlier request on it, so fast scrolling does not mix images.
            Glide.with(context).load(itemCounsel.get(position).getImage()).apply(options).into(holder.imageViewImage);
        }
    }

    /* ==================================================
     * getItemCount
     * ================================================== */

    @Override
    public int getItemCount() {
        return itemCounsel.size();
    }

    /* ==================================================
     * ViewHolder
     * ================================================== */

    class ViewHolder extends RecyclerView.ViewHolder {

        /* ==================================================
         * widget id
         * ================================================== */

        TextView textViewTitle;
        TextView textViewContent;
        TextView textViewKeyword;
        ImageView imageViewImage;

        /* ==================================================
         * constructor
         * ================================================== */

        public ViewHolder(View itemView) {
            super(itemView);
            // These ids must exist in item_counsel. A missing one leaves its field null, and the
            // first bind that touches it throws.
            textViewTitle = itemView.findViewById(R.id.textViewTitle);
            textViewContent = itemView.findViewById(R.id.textViewContent);
            textViewKeyword = itemView.findViewById(R.id.textViewKeyword);
            imageViewImage = itemView.findViewById(R.id.imageViewImage);
        }
    }
}
