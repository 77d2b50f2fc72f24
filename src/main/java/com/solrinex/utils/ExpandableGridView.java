/*
 * Expands one grid item in place without changing the adapter. It snapshots the grid's current
 * drawing into a bitmap and cuts that bitmap into an upper and a lower slice around the item. The
 * two slices are stacked around an inflated detail view in a vertical layout, which is added to
 * the grid's parent in front of the grid. If the item reaches below the visible area, the grid
 * first scrolls by an amount it records. Tapping either slice calls collapseGridView, which
 * detaches the overlay, clears the references and scrolls back by the recorded amount. The cover,
 * parent and layout-params fields and the two scroll fields are the state that expand and collapse
 * share.
 */
package com.solrinex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrinex.R;
import com.solrinex.RecyclerView.classes.ItemAnimalChild;

import java.util.ArrayList;

public class ExpandableGridView extends GridView {
    /**
     * 확장 시 기존 화면을 잘라낸 이미지와 상세 View를 담는 Layout
     */
    private LinearLayout mCoverView;
    /**
     * mCoverView를 parent ViewGroup에 추가할 때 사용하는 LayoutParams
     */
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * mCoverView가 삽입되는 parent ViewGroup
     */
    private ViewGroup mParentViewGroup;

    /**
     * This is true only between an expand that had to scroll and the next collapse, and it tells
     * collapseGridView to undo scrollY.
     */
    private boolean hasScrolled = false;
    /** GridView가 Scroll 된 크기 */
    private int scrollY = 0;
    /** 아이템 클릭 리스너 */
    private OnExpandItemClickListener mListener;

    public ExpandableGridView(Context context) {
        this(context, null);
    }

    public ExpandableGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ExpandableGridView에 아이템 click 발생시 클릭 리스너 처리를 위한 설정
     */
    public void setOnExpandItemClickListener(OnExpandItemClickListener listener){
        this.mListener = listener;
    }

    /**
     * 현재 화면을 이미지로 clone하여 위/아래 두 부분으로 나누고,<br/>
     * 그 사이에 선택된 아이템의 상세 View를 삽입한다.
     */
    public void expandGridViewAtView(View itemView, ArrayList<ItemAnimalChild> linkTrackItem, int position){

        // Each expand builds a new cover layout and new slice views.
        mCoverView = new LinearLayout(getContext());
        mCoverView.setOrientation(LinearLayout.VERTICAL);

        ImageView trackTop = new ImageView(getContext());
        ImageView trackBottom = new ImageView(getContext());


        // itemView.getBottom is in the grid's own coordinates, so it is compared with the grid's
        // inner bottom edge. For example, with a measured height of 1000, bottom padding of 20 and
        // spacing of 10, the limit is 970. An item bottom of 1100 then gives scrollY = 1100 - 1000
        // + 20 + 5 = 125.
        int itemBottom = itemView.getBottom();
        if(itemBottom > getMeasuredHeight() - getPaddingBottom() - getVerticalSpacing()){
            hasScrolled = true;
            scrollY = itemBottom - getMeasuredHeight() + getPaddingBottom() + (getVerticalSpacing() / 2);
            scrollBy(0, scrollY);
        }

        // The drawing cache is built after the scroll above, so the snapshot shows the scrolled
        // position.
        setDrawingCacheEnabled(true);
        Bitmap virtualBitmap = Bitmap.createBitmap(getDrawingCache());
        destroyDrawingCache();

        /** View Arrow padding */
        int paddingSize = 20;

        // 위쪽 이미지의 시작 Y 좌표
        int topOffset = itemView.getHeight() - paddingSize;
        // 아래쪽 이미지의 높이
        int afterHeight = virtualBitmap.getHeight() - itemBottom - (getVerticalSpacing() / 2) - topOffset;
        // 위쪽 이미지의 높이
        int beforeHeight;

        // This branch runs when there is no room below the item. With a snapshot height of 1000,
        // spacing 10, item height 200 (so topOffset = 180) and itemBottom 900, afterHeight starts
        // at -85. beforeHeight then becomes 725 and afterHeight 95, and the split moves to 905.
        // The top slice covers rows 180 to 905 and the bottom slice rows 905 to 1000.
        if(afterHeight <=0){
            beforeHeight = itemBottom + (getVerticalSpacing() / 2) - topOffset;
            afterHeight = virtualBitmap.getHeight() - beforeHeight - topOffset;
            // When the split would pass the bottom of the snapshot, it moves up so the lower slice
            // is exactly the bottom padding tall. For example, with itemBottom 998 and the same
            // sizes, beforeHeight goes from 823 to 820 and then to 800 with padding 20, and the
            // slices cover rows 180 to 980 and 980 to 1000.
            if( afterHeight <0 ){
                beforeHeight += afterHeight;
                afterHeight = getPaddingBottom();
                beforeHeight -= afterHeight;
            }
            // 아래쪽 이미지의 시작 Y 좌표
            itemBottom = topOffset + beforeHeight;
        }else{
            // When there is room below, the top slice runs from row 0 to halfway into the spacing
            // under the item. For example, with itemBottom 500 it covers rows 0 to 505, and the
            // lower slice is the 315 rows computed above, starting at 500.
            beforeHeight = itemBottom + (getVerticalSpacing() / 2);
            topOffset = 0;
        }

        // ImageView 로 변환
        Bitmap track1 = Bitmap.createBitmap(virtualBitmap, 0, topOffset, virtualBitmap.getWidth(), beforeHeight);
        // Each slice must lie inside the snapshot, because Bitmap.createBitmap throws
        // IllegalArgumentException when y plus height exceeds the source height or a height is not
        // positive.
        Bitmap track2 = Bitmap.createBitmap(virtualBitmap, 0, itemBottom, virtualBitmap.getWidth(), afterHeight);

        trackTop.setImageBitmap(track1);
        // Tapping either slice collapses the expansion, so the user can close it by touching
        // anywhere outside the detail view.
        trackTop.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                collapseGridView();
            }
        });

        trackBottom.setImageBitmap(track2);
        trackBottom.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                collapseGridView();
            }
        });

        LinearLayout mShowView = new LinearLayout(getContext());

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The detail layout is inflated with a null parent, so the root's XML layout params are
        // not applied. Each text then has a zero-width space inserted after every character except
        // the last, for example "abc" becomes a, ZWSP, b, ZWSP, c. CR and LF are then removed,
        // letting lines wrap between any characters. A position outside linkTrackItem throws
        // IndexOutOfBoundsException.
        View mExpandedView = inflater.inflate(R.layout.item_animal_child, null);

        ((TextView)mExpandedView.findViewById(R.id.textView_animal_date))
                .setText(linkTrackItem.get(position).getDate().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", ""));
        ((TextView)mExpandedView.findViewById(R.id.textView_animal_summary))
                .setText(linkTrackItem.get(position).getSummary().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", ""));
        ((TextView)mExpandedView.findViewById(R.id.textView_animal_title_1))
                .setText(linkTrackItem.get(position).getTitie_1().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", ""));
        ((TextView)mExpandedView.findViewById(R.id.textView_animal_content_1))
                .setText(linkTrackItem.get(position).getContent_1().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", ""));
        ((TextView)mExpandedView.findViewById(R.id.textView_animal_title_2))
                .setText(linkTrackItem.get(position).getTitie_2().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", ""));
        ((TextView)mExpandedView.findViewById(R.id.textView_animal_content_2))
                .setText(linkTrackItem.get(position).getContent_2().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", ""));
        ((TextView)mExpandedView.findViewById(R.id.textView_animal_title_3))
                .setText(linkTrackItem.get(position).getTitie_3().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", ""));
        ((TextView)mExpandedView.findViewById(R.id.textView_animal_content_3))
                .setText(linkTrackItem.get(position).getContent_3().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", ""));
        ((TextView)mExpandedView.findViewById(R.id.textView_animal_title_4))
                .setText(linkTrackItem.get(position).getTitie_4().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", ""));
        ((TextView)mExpandedView.findViewById(R.id.textView_animal_content_4))
                .setText(linkTrackItem.get(position).getContent_4().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", ""));
        ((TextView)mExpandedView.findViewById(R.id.textView_animal_title_5))
                .setText(linkTrackItem.get(position).getTitie_5().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", ""));
        ((TextView)mExpandedView.findViewById(R.id.textView_animal_content_5))
                .setText(linkTrackItem.get(position).getContent_5().replaceAll(".(?!$)", "$0\u200B").replaceAll("\\r|\\n", ""));

        mShowView.addView(mExpandedView);

        // originX is the horizontal centre of the item. For example, a left edge of 240 and a
        // column width of 200 give 340.
        int originX = (itemView.getLeft() + getColumnWidth() / 2);

        int triangleMargin = 15;


        /** Canvas 생성 */
        new Canvas(track1);
        /** Path 생성 */
        Path mPath = new Path();

        // The path outlines a triangle whose base runs along the slice split and whose apex sits
        // triangleMargin above it. With originX 340 the base runs from 325 to 355 and the apex is
        // at 340.
        mPath.moveTo(originX - triangleMargin, beforeHeight);
        mPath.lineTo(originX + triangleMargin, beforeHeight);
        mPath.lineTo(originX, beforeHeight - triangleMargin);
        mPath.lineTo(originX - triangleMargin, beforeHeight);


        // The add order sets the vertical stacking: top slice, then detail, then bottom slice.
        mCoverView.addView(trackTop);
        mCoverView.addView(mShowView);
        mCoverView.addView(trackBottom);

        // The grid must sit directly inside a ViewGroup, since the overlay is attached to its
        // parent.
        mParentViewGroup = (ViewGroup) getParent();

        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.x = getLeft();
        mLayoutParams.y = getTop();
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // The cover is inserted at index 0 and then bringToFront moves it to the end of the child
        // list, so it draws above the grid.
        mParentViewGroup.addView(mCoverView, 0, mLayoutParams);
        mCoverView.bringToFront();
    }

    /**
     * 확장된 ExpandableGridView를 제거한다.
     */
    public void collapseGridView() {
        // If nothing is expanded, the guard skips removal, leaving only the scroll reset to run.
        if (mParentViewGroup != null && mCoverView != null) {
            mCoverView.removeAllViews();
            mParentViewGroup.removeView(mCoverView);
            mLayoutParams = null;
            mCoverView = null;
            mParentViewGroup = null;
        }
        // The grid scrolls back by exactly the amount added at expand time, which restores its
        // earlier position.
        if(hasScrolled){
            scrollBy(0, -scrollY);
            hasScrolled = false;
            scrollY = 0;
        }
    }
    public interface OnExpandItemClickListener{
        void onItemClick(int indexNumber, Object item);
    }
}
