/*
 * Binds an ItemDreamChild to four menu text views in an expandable-list child row. Tapping one
 * opens DreamBirthResultActivity with that menu's text as the "keyword" extra and page set to 1.
 * The constructor finds the views and attaches the listeners once. bind then stores the current
 * item, which the listeners read, so it must run before any tap. When rows are recycled, each bind
 * replaces that item, so a tap uses whichever item was bound last.
 */
package com.solrinex.RecyclerView.holder;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.solrinex.DreamBirthResultActivity;
import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemDreamChild;

public class HolderDreamBirthChild extends ChildViewHolder {

    private TextView menu_1;
    private TextView menu_2;
    private TextView menu_3;
    private TextView menu_4;

    /**
     * Null until the first bind, and read by every click listener when a tap happens.
     */
    private ItemDreamChild child;

    public HolderDreamBirthChild(final View itemView) {
        super(itemView);

        // findViewById returns null if the layout lacks this id, and setOnClickListener on the
        // next line would then throw.
        menu_1 = (TextView) itemView.findViewById(R.id.textView_dream_menu_1);
        menu_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // getAdapterPosition gives NO_POSITION while the row is not tied to an adapter
                // item, such as during removal, and the check ignores taps in that state.
                // Otherwise the position is only logged.
                int parentPos = getAdapterPosition();
                if (parentPos != RecyclerView.NO_POSITION) {
                    Log.d("HolderDreamChild", "menu : " + child.getMenu_1());
                    Log.d("HolderDreamChild", "pos : " + parentPos);

                    // The intent is built from the tapped view's context, which also starts the
                    // activity.
                    Intent intent = new Intent(view.getContext(), DreamBirthResultActivity.class);
                    intent.putExtra("keyword", child.getMenu_1());
                    // Every menu sends the same page value of 1, so only the keyword tells the
                    // four taps apart.
                    intent.putExtra("page", 1);
                    view.getContext().startActivity(intent);
                }
            }
        });

        // The listeners for menu_2 through menu_4 repeat this pattern and differ only in which
        // getter supplies the keyword.
        menu_2 = (TextView) itemView.findViewById(R.id.textView_dream_menu_2);
        menu_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int parentPos = getAdapterPosition();
                if (parentPos != RecyclerView.NO_POSITION) {
                    Log.d("HolderDreamChild", "menu : " + child.getMenu_2());
                    Log.d("HolderDreamChild", "pos : " + parentPos);

                    Intent intent = new Intent(view.getContext(), DreamBirthResultActivity.class);
                    intent.putExtra("keyword", child.getMenu_2());
                    intent.putExtra("page", 1);
                    view.getContext().startActivity(intent);
                }
            }
        });

        menu_3 = (TextView) itemView.findViewById(R.id.textView_dream_menu_3);
        menu_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int parentPos = getAdapterPosition();
                if (parentPos != RecyclerView.NO_POSITION) {
                    Log.d("HolderDreamChild", "menu : " + child.getMenu_3());
                    Log.d("HolderDreamChild", "pos : " + parentPos);

                    Intent intent = new Intent(view.getContext(), DreamBirthResultActivity.class);
                    intent.putExtra("keyword", child.getMenu_3());
                    intent.putExtra("page", 1);
                    view.getContext().startActivity(intent);
                }
            }
        });

        menu_4 = (TextView) itemView.findViewById(R.id.textView_dream_menu_4);
        menu_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                int parentPos = getAdapterPosition();
                if (parentPos != RecyclerView.NO_POSITION) {
                    Log.d("HolderDreamChild", "menu : " + child.getMenu_4());
                    Log.d("HolderDreamChild", "pos : " + parentPos);

                    Intent intent = new Intent(view.getContext(), DreamBirthResultActivity.class);
                    intent.putExtra("keyword", child.getMenu_4());
                    intent.putExtra("page", 1);
                    view.getContext().startActivity(intent);
                }
            }
        });

    }

    /**
     * Stores the item for the listeners before setting the texts. A null item makes getMenu_1
     * throw NullPointerException.
     */
    public void bind(ItemDreamChild child) {
        this.child = child;
        menu_1.setText(child.getMenu_1());
        menu_2.setText(child.getMenu_2());
        menu_3.setText(child.getMenu_3());
        menu_4.setText(child.getMenu_4());
    }

}
