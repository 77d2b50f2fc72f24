/*
 * Shows a dream category title and an arrow icon in a collapsible parent row. setExpanded snaps
 * the icon to 180 degrees when expanded and to 0 when collapsed. onExpansionToggled plays a 200 ms
 * rotation about the icon's centre. Both leave the icon alone below API level 11.
 */
package com.solrinex.RecyclerView.holder;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemDreamParent;

public class HolderDreamParent extends ParentViewHolder {

    /**
     * Icon angles in degrees: 0 for collapsed and 180 for expanded.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;

    private TextView category;
    private ImageView icon;

    public HolderDreamParent(View itemView) {
        super(itemView);

        category = (TextView) itemView.findViewById(R.id.textView_dream_category);
        icon = (ImageView) itemView.findViewById(R.id.imageView_dream_icon);
    }

    /**
     * Only the text is set here; the icon angle is left to setExpanded.
     */
    public void bind(ItemDreamParent itemDreamParent) {
        category.setText(itemDreamParent.getCategory());
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);

        // View.setRotation exists only from API 11, so the check keeps older devices from calling
        // it.
        if (Build.VERSION.SDK_INT >= 11) {
            if (expanded) {
                icon.setRotation(ROTATED_POSITION);
            } else {
                icon.setRotation(INITIAL_POSITION);
            }
        }
    }

    /**
     * The animation's angles are applied on top of the rotation from setExpanded, and both
     * variants end at 0, so the icon settles on that set rotation.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);

        if (Build.VERSION.SDK_INT >= 11) {
            RotateAnimation rotateAnimation;
            if (expanded) { // rotate counterclockwise
                rotateAnimation = new RotateAnimation(ROTATED_POSITION, INITIAL_POSITION, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            } else { // rotate clockwise
                rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION, INITIAL_POSITION, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            // With fillAfter set, the end frame stays applied once the 200 ms run is over, so the
            // icon does not snap back to the start angle.
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            icon.startAnimation(rotateAnimation);
        }
    }
}
