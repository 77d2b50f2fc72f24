/*
 * Row holder for a notice parent in an expandable list: the constructor looks up the title and
 * date text views once, and bind copies the item's title and date into them each time a row is
 * reused for another item.
 */
package com.solrinex.RecyclerView.holder;

import android.view.View;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemNoticeParent;

public class HolderNoticeParent extends ParentViewHolder {

    private TextView textViewNoticeTitle;
    private TextView textViewNoticeDate;

    public HolderNoticeParent(View itemView) {
        super(itemView);

        textViewNoticeTitle = (TextView) itemView.findViewById(R.id.textView_notice_title);
        textViewNoticeDate = (TextView) itemView.findViewById(R.id.textView_notice_date);
    }

    public void bind(ItemNoticeParent itemNoticeParent) {
        textViewNoticeTitle.setText(itemNoticeParent.getTitle());
        textViewNoticeDate.setText(itemNoticeParent.getDate());
    }
}
