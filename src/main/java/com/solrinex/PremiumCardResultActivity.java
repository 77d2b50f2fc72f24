/*
 * Shows a paid tarot reading: it fetches a card spread from a web service and fills a fixed layout
 * with the results. onCreate reads the menu and purchase details from the launching Intent and
 * looks up the title, card and month views by numbered resource ids. It then starts one
 * AsyncTaskParseJson. The task's doInBackground parses the JSON reply into the activity's parallel
 * String arrays, and onPostExecute copies those arrays into the views on the UI thread. The two
 * "more" panels become clickable links to other menus once the reply has filled more_action.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solrinex.utils.Common;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are a hand-off between the task's background thread and the UI thread:
 * doInBackground writes them and onPostExecute reads them, so they are only valid after the task
 * has finished.
 */
public class PremiumCardResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {
    private static final String TAG = "PremiumCardResultActivity";
    /**
     * result_code 0 means success; any other code makes onPostExecute show result_msg as a toast
     * and close the screen.
     */
    private int result_code;
    private String result_msg;
    /**
     * Set to true by any IOException or JSONException during the fetch and never cleared; the
     * activity runs one task, so the flag covers that single request.
     */
    private Boolean error = false;
    private AsyncTaskParseJson task;
    private Common common;

    /**
     * length is the number of section titles in result_data.title; each group of arrays below has
     * its own count taken from its JSON array.
     */
    private int length;
    private String[] title;
    /**
     * card_number, card_name, card_text, card_keyword and card_story are parallel: index i of each
     * comes from the i-th object of cardArr.
     */
    private int card_length;
    private String[] card_number;
    private String[] card_name;
    private String[] card_text;
    private String[] card_keyword;
    private String[] card_story;
    /**
     * Parallel arrays built from monthArr, one entry per month object.
     */
    private int month_length;
    private String[] month_number;
    private String[] month_card;
    private String[] month_name;
    private String[] month_text;
    /**
     * Parallel arrays built from result_more.more; onClick and onPostExecute use only indexes 0
     * and 1, which match the two "more" panels.
     */
    private int more_length;
    private String[] more_action;
    private String[] more_sub;
    private String[] more_result;
    private String[] more_title;
    private String[] more_image;
    private String[] more_cid;
    private String[] more_price;
    private String[] more_free;

    /**
     * The view array sizes set how much of the reply can be shown: 8 titles, 7 cards and 6 months.
     * Extra server entries are skipped by the bounds checks in onPostExecute.
     */
    private TextView[] textView_title;
    private ImageView[] imageView_card_image = new ImageView[7];
    private TextView[] textView_card_text = new TextView[7];
    private TextView[] textView_card_keyword = new TextView[7];
    private TextView textView_card_story;
    private ImageView[] imageView_month_image = new ImageView[6];
    private TextView[] textView_month_name = new TextView[6];
    private TextView[] textView_month_text = new TextView[6];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_card_result);
        common = new Common(getContext());

        // Every value is read from the Intent extras, so the launching screen must supply them;
        // menu_path in particular is dereferenced below.
        final String menu_title = getIntent().getExtras().getString("menu_title");
        String menu_cid = getIntent().getExtras().getString("menu_cid");
        String menu_path = getIntent().getExtras().getString("menu_path");
        String menu_free = getIntent().getExtras().getString("menu_free");
        // The five purchase values are not used on screen; they are only appended to the
        // first-reading request URL as query parameters.
        final String get_orderId = getIntent().getExtras().getString("inapp_orderId");
        final String get_purchaseTime = getIntent().getExtras().getString("inapp_purchaseTime");
        final String get_packageName = getIntent().getExtras().getString("inapp_packageName");
        final String get_android_id = getIntent().getExtras().getString("inapp_android_id");
        final String get_productId = getIntent().getExtras().getString("inapp_productId");

        TextView textView_actionbar = (TextView) findViewById(R.id.textView_actionbar);
        textView_actionbar.setText(common.setTagRemove(menu_title));
        ImageButton imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        imageButton_back.setOnClickListener(this);
        LinearLayout linearLayout_more_1 = (LinearLayout) findViewById(R.id.linearLayout_more_1);
        linearLayout_more_1.setOnClickListener(this);
        LinearLayout linearLayout_more_2 = (LinearLayout) findViewById(R.id.linearLayout_more_2);
        linearLayout_more_2.setOnClickListener(this);

        // Views are looked up by built name, for example "textView_title_3", so the layout must
        // declare ids numbered from 0. A missing id makes getIdentifier return 0 and leaves a null
        // slot.
        textView_title = new TextView[8];
        for(int i = 0; i < textView_title.length; i++) {
            textView_title[i] = (TextView) findViewById(getResources().getIdentifier("textView_title_"+i, "id", getPackageName()));
        }

        textView_card_story = (TextView) findViewById(R.id.textView_card_story_0);

        for(int i = 0; i < imageView_card_image.length; i++) {
            imageView_card_image[i] = (ImageView) findViewById(getResources().getIdentifier("imageView_card_image_"+i, "id", getPackageName()));
            textView_card_text[i] = (TextView) findViewById(getResources().getIdentifier("textView_card_text_"+i, "id", getPackageName()));
            textView_card_keyword[i] = (TextView) findViewById(getResources().getIdentifier("textView_card_keyword_"+i, "id", getPackageName()));
        }

        for(int i = 0; i < imageView_month_image.length; i++) {
            imageView_month_image[i] = (ImageView) findViewById(getResources().getIdentifier("imageView_month_image_"+i, "id", getPackageName()));
            textView_month_name[i] = (TextView) findViewById(getResources().getIdentifier("textView_month_name_"+i, "id", getPackageName()));
            textView_month_text[i] = (TextView) findViewById(getResources().getIdentifier("textView_month_text_"+i, "id", getPackageName()));
        }

        // An empty menu_path means a new reading with freshly drawn cards; otherwise the server is
        // asked to replay the saved reading at that path.
        if(menu_path.equals("")) {
            int[] cardnums = new int[13];
            Random r = new Random();

            // pick 13 distinct card numbers between 1 and 21, redrawing on duplicates
            for(int i = 0; i < 13; i++) {
                // nextInt(21) gives 0..20, so each draw is in 1..21.
                cardnums[i] = r.nextInt(21) + 1;
                for(int x=0; x<i; x++) {
                    if(cardnums[i] == cardnums[x]) {
                        // Moving i back makes the outer loop redraw this slot. Earlier slots are
                        // already distinct, so at most one match is found per draw. Because 13 is
                        // not more than 21, the loop always ends.
                        i = i - 1;
                    }
                }
            }

            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);
            // The task is kept in a field so onDestroy can cancel it.
            task = new AsyncTaskParseJson();
            // The 13 drawn numbers are sent comma-separated in one "cards" parameter, for example
            // "cards=4,17,2,...".
            task.execute("https://fortune-service.example/app/fortun_result?cid="+menu_cid+"&free="+menu_free+"&cards="+cardnums[0]+","+cardnums[1]+","+ cardnums[2]+","+ cardnums[3]+","+cardnums[4]+","+ cardnums[5]+","+ cardnums[6]+","+ cardnums[7]+","+ cardnums[8]+","+ cardnums[9]+","+ cardnums[10]+","+ cardnums[11]+","+ cardnums[12]+"&birth1=&orderId="+get_orderId+"&purchaseTime="+get_purchaseTime+"&packageName="+get_packageName+"&androidId="+get_android_id+"&productId="+get_productId);
            Log.e(TAG, "url : https://fortune-service.example/app/fortun_result?cid="+menu_cid+"&free="+menu_free+"&cards="+cardnums[0]+","+cardnums[1]+","+ cardnums[2]+","+ cardnums[3]+","+cardnums[4]+","+ cardnums[5]+","+ cardnums[6]+","+ cardnums[7]+","+ cardnums[8]+","+ cardnums[9]+","+ cardnums[10]+","+ cardnums[11]+","+ cardnums[12]+"&birth1=&orderId="+get_orderId+"&purchaseTime="+get_purchaseTime+"&packageName="+get_packageName+"&androidId="+get_android_id+"&productId="+get_productId);
        } else {
            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);
            task = new AsyncTaskParseJson();
            task.execute("https://fortune-service.example/app/fortun_again?cid="+menu_cid+"&free="+menu_free+"&path="+menu_path);
            Log.e(TAG, "url : https://fortune-service.example/app/fortun_again?cid="+menu_cid+"&free="+menu_free+"&path="+menu_path);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * An inner class so it can write the activity's fields and reach its views and resources
     * directly.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                JSONObject json = JsonParser.readJsonFromUrl(arg0[0]);
                Log.d(TAG, "JSON : " + json);
                // result_code and result_msg are read before the branch, so a non-zero code still
                // carries its message to onPostExecute.
                result_code = json.getInt("result_code");
                result_msg = json.getString("result_msg");
                // Only a zero code fills the data arrays; on any other code they stay null, which
                // is why onClick checks more_action for null.
                if(result_code == 0) {
                    // A missing key such as result_data or title throws JSONException, which the
                    // catch below turns into the error path.
                    length = json.getJSONObject("result_data").getJSONArray("title").length();
                    title = new String[length];
                    for (int i = 0; i < length; i++) {
                        title[i] = json.getJSONObject("result_data").getJSONArray("title").getString(i);
                    }

                    card_length = json.getJSONObject("result_data").getJSONArray("cardArr").length();
                    JSONArray cardArr = json.getJSONObject("result_data").getJSONArray("cardArr");
                    card_number = new String[card_length];
                    card_name = new String[card_length];
                    card_text = new String[card_length];
                    card_keyword = new String[card_length];
                    card_story = new String[card_length];
                    for(int i = 0; i < card_length; i++) {
                        card_number[i] = cardArr.getJSONObject(i).getString("card");
                        Log.e(TAG, "card_number : "+card_number[i]);
                        card_name[i] = cardArr.getJSONObject(i).getString("name");
                        card_text[i] = cardArr.getJSONObject(i).getString("text");
                        card_keyword[i] = cardArr.getJSONObject(i).getString("keyword");
                        card_story[i] = cardArr.getJSONObject(i).getString("story");
                    }

                    month_length = json.getJSONObject("result_data").getJSONArray("monthArr").length();
                    JSONArray monthArr = json.getJSONObject("result_data").getJSONArray("monthArr");
                    month_number = new String[month_length];
                    month_card = new String[month_length];
                    month_name = new String[month_length];
                    month_text = new String[month_length];
                    for(int i = 0; i < month_length; i++) {
                        month_number[i] = monthArr.getJSONObject(i).getString("month");
                        month_card[i] = monthArr.getJSONObject(i).getString("card");
                        month_name[i] = monthArr.getJSONObject(i).getString("name");
                        month_text[i] = monthArr.getJSONObject(i).getString("text");
                    }

                    // result_more is read from the top level of the reply as a sibling of
                    // result_data, not from inside it.
                    more_length = json.getJSONObject("result_more").getJSONArray("more").length();
                    JSONArray moreArr = json.getJSONObject("result_more").getJSONArray("more");
                    more_action = new String[more_length];
                    more_sub = new String[more_length];
                    more_result = new String[more_length];
                    more_title = new String[more_length];
                    more_image = new String[more_length];
                    more_cid = new String[more_length];
                    more_price = new String[more_length];
                    more_free = new String[more_length];
                    for(int i = 0; i < more_length; i++) {
                        more_action[i] = moreArr.getJSONObject(i).getString("action");
                        more_sub[i] = moreArr.getJSONObject(i).getString("sub");
                        more_result[i] = moreArr.getJSONObject(i).getString("result");
                        more_title[i] = moreArr.getJSONObject(i).getString("title");
                        more_image[i] = moreArr.getJSONObject(i).getString("image");
                        more_cid[i] = moreArr.getJSONObject(i).getString("cid");
                        more_price[i] = moreArr.getJSONObject(i).getString("price");
                        more_free[i] = moreArr.getJSONObject(i).getString("free");
                    }

                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String strJson) {
            if(error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                if(result_code == 0) {
                    // Each loop stops at the smaller of the data count and the view count. For
                    // example, 10 titles fill only the 8 title views, and 3 cards leave card slots
                    // 3 to 6 unchanged.
                    for(int i = 0; i < length && i < textView_title.length; i++) {
                        textView_title[i].setText(title[i]);
                    }

                    for(int i = 0; i < card_length && i < imageView_card_image.length; i++) {
                        // The drawable is picked by name from the server's card number, so card
                        // "5" loads img_tarot_b5. An unknown number gives id 0.
                        int picid = getResources().getIdentifier("img_tarot_b"+card_number[i], "drawable", getPackageName());
                        imageView_card_image[i].setImageResource(picid);
                        textView_card_text[i].setText(common.setContentReplace(card_text[i]));
                        textView_card_keyword[i].setText(common.setContentReplace(card_keyword[i]));
                    }
                    // Only the first card's story is shown, so this line expects cardArr to hold
                    // at least one entry.
                    textView_card_story.setText(card_story[0]);

                    for(int i = 0; i < month_length && i < imageView_month_image.length; i++) {
                        int picid = getResources().getIdentifier("img_tarot_b" + month_card[i], "drawable", getPackageName());
                        imageView_month_image[i].setImageResource(picid);
                        // The text shows the month number, the literal suffix, then the month
                        // name.
                        textView_month_name[i].setText(month_number[i] + "월 : " + month_name[i]);
                        textView_month_text[i].setText(common.setContentReplace(month_text[i]));
                    }

                    // The override size is the view's current width and height at the moment the
                    // reply arrives. Both panels read index 0 and 1 of the more arrays, so the
                    // reply is expected to list at least two items.
                    ImageView more_imageView_1 = (ImageView) findViewById(R.id.imageView_more_image_1);
                    RequestOptions more_options_1 = new RequestOptions()
                            .placeholder(R.drawable.img_fortune_loading)
                            .override(more_imageView_1.getWidth(), more_imageView_1.getHeight())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate();
                    Glide.with(getContext())
                            .load(more_image[0])
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .apply(more_options_1)
                            .into(more_imageView_1);
                    ImageView more_imageView_2 = (ImageView) findViewById(R.id.imageView_more_image_2);
                    RequestOptions more_options_2 = new RequestOptions()
                            .placeholder(R.drawable.img_fortune_loading)
                            .override(more_imageView_2.getWidth(), more_imageView_2.getHeight())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate();
                    Glide.with(getContext())
                            .load(more_image[1])
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .apply(more_options_2)
                            .into(more_imageView_2);
                    TextView more_textView_title_1 = (TextView) findViewById(R.id.textView_more_title_1);
                    more_textView_title_1.setText(common.setContentReplace(more_title[0]));
                    TextView more_textView_price_1 = (TextView) findViewById(R.id.textView_more_price_1);
                    more_textView_price_1.setText(common.setContentReplace(more_price[0]));
                    TextView more_textView_title_2 = (TextView) findViewById(R.id.textView_more_title_2);
                    more_textView_title_2.setText(common.setContentReplace(more_title[1]));
                    TextView more_textView_price_2 = (TextView) findViewById(R.id.textView_more_price_2);
                    more_textView_price_2.setText(common.setContentReplace(more_price[1]));
                } else {
                    Toast.makeText(getContext(), result_msg, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch(v.getId()) {
            case R.id.imageButton_back:
                finish();
                break;
            case R.id.linearLayout_more_1:
                // Before the reply has arrived, or after an error or non-zero code, more_action is
                // null and the tap is ignored.
                if (more_action == null) break;
                // The target activity is chosen by name: the app package name, a dot, and the
                // server's action string, so package "p" with action "X" starts "p.X".
                intent.setClassName(getContext(), getContext().getPackageName() + "." + more_action[0]);
                intent.putExtra("menu_sub", more_sub[0]);
                intent.putExtra("menu_cid", more_cid[0]);
                intent.putExtra("menu_free", more_free[0]);
                intent.putExtra("menu_result", more_result[0]);
                // menu_year is always passed as an empty string, while the other extras come from
                // the chosen "more" entry.
                intent.putExtra("menu_year", "");
                intent.putExtra("menu_title", more_title[0]);
                startActivity(intent);
                // This screen is finished after the new one starts, so going back from the new
                // screen does not return here.
                finish();
                break;
            case R.id.linearLayout_more_2:
                if (more_action == null) break;
                intent.setClassName(getContext(), getContext().getPackageName() + "." + more_action[1]);
                intent.putExtra("menu_sub", more_sub[1]);
                intent.putExtra("menu_cid", more_cid[1]);
                intent.putExtra("menu_free", more_free[1]);
                intent.putExtra("menu_result", more_result[1]);
                intent.putExtra("menu_year", "");
                intent.putExtra("menu_title", more_title[1]);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Returns the activity itself, giving the inner task and Glide an Activity context.
     */
    private Context getContext() {
        return this;
    }
}
