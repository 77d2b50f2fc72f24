package com.solrinex.utils;

import android.content.Context;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.solrinex.R;

/**
 * Styles buttons as selected or unselected by pairing a drawable, looked up by name in package
 * "com.solrinex", with a text color. Each on/off pair must name matching drawables, because a
 * misspelled name makes getIdentifier return 0.
 */
public class Common {
    Context context;

    public Common(Context c) {
        context = c;
    }

    public void offSelectBig(Button button) {
        // getIdentifier returns 0 for an unknown name, and setBackgroundResource(0) then clears
        // the background instead of failing.
        int buttonId = context.getResources().getIdentifier("ic_round_big", "drawable", "com.solrinex");
        int textColor = ContextCompat.getColor(context, R.color.color_BBBBBB);

        button.setBackgroundResource(buttonId);
        button.setTextColor(textColor);
    }

    public void onSelectBig(Button button) {
        int buttonId = context.getResources().getIdentifier("ic_round_big_select", "drawable", "com.solrinex");
        int textColor = ContextCompat.getColor(context, R.color.color_5D31A7);

        button.setBackgroundResource(buttonId);
        button.setTextColor(textColor);
    }

    public void offSelectSmall(Button button) {
        int resId = context.getResources().getIdentifier("ic_round_small", "drawable", "com.solrinex");
        int textColor = ContextCompat.getColor(context, R.color.color_BBBBBB);

        button.setBackgroundResource(resId);
        button.setTextColor(textColor);
    }

    public void onSelectSmall(Button button) {
        int resId = context.getResources().getIdentifier("ic_round_small_select", "drawable", "com.solrinex");
        int textColor = ContextCompat.getColor(context, R.color.color_5D31A7);
        button.setBackgroundResource(resId);
        button.setTextColor(textColor);
    }

    public void onSelectButton(Button button) {
        int buttonId = context.getResources().getIdentifier("ic_btn_round_counsel_on", "drawable", "com.solrinex");
        int color = ContextCompat.getColor(context, R.color.color_5D31A7);

        button.setTextColor(color);
        button.setBackgroundResource(buttonId);
    }

    public void offSelectButton(Button button) {
        int buttonId = context.getResources().getIdentifier("ic_btn_round_counsel_off", "drawable", "com.solrinex");
        int color = ContextCompat.getColor(context, R.color.color_838383);

        button.setTextColor(color);
        button.setBackgroundResource(buttonId);
    }

    public String setContentReplace(String str) {
        // replaceAll reads its first argument as a regex. These patterns hold no metacharacters,
        // so they match the escaped entity text literally. For example, "a&lt;br/&gt;b&nbsp;c"
        // becomes "a", a line separator, then "b c".
        return str.replaceAll("&lt;br/&gt;", System.getProperty("line.separator"))
                .replaceAll("&nbsp;", " ");
    }

    /**
     * Same input as setContentReplace, but breaks become spaces, so the result stays on one line.
     */
    public String setTagRemove(String str) {
        return str.replaceAll("&lt;br/&gt;", " ")
                .replaceAll("&nbsp;", " ");
    }

}
