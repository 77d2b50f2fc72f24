/*
 * Holds one text view for a result child row and fills it with an ItemDreamChildResult's content
 * as plain text, unlike the parent row, which parses HTML.
 */
package com.solrinex.RecyclerView.holder;

import android.view.View;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemDreamChildResult;

public class HolderDreamChildResult extends ChildViewHolder {

    private TextView textViewDreamResultTitle;

    public HolderDreamChildResult(View itemView) {
        super(itemView);

        textViewDreamResultTitle = (TextView) itemView.findViewById(R.id.textView_dream_result_title);
    }

    /**
     * The view keeps whatever text it last had, so this must run for every recycled row.
     */
    public void bind(ItemDreamChildResult itemDreamChildResult) {

        textViewDreamResultTitle.setText(itemDreamChildResult.getContent());
    }
}
