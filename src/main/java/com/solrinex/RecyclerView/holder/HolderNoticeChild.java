package com.solrinex.RecyclerView.holder;

import android.view.View;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemNoticeChild;

public class HolderNoticeChild extends ChildViewHolder {

    private TextView textViewNoticeContent;

    public HolderNoticeChild(View itemView) {
        super(itemView);

        textViewNoticeContent = (TextView) itemView.findViewById(R.id.textView_notice_content);
    }

    public void bind(ItemNoticeChild ItemNoticeChild) {

        textViewNoticeContent.setText(setContentReplace(ItemNoticeChild.getContent()));
    }

    /**
     * Replaces every literal "&lt;br/&gt;" with the platform line separator, so "a&lt;br/&gt;b"
     * shows on two lines. A null content string throws NullPointerException.
     */
    private String setContentReplace(String content) {
        return content.replaceAll("&lt;br/&gt;", System.getProperty("line.separator"));
    }
}
