/*
 * Shows a paid fortune result with a twelve-month section. onCreate reads the user's birth details
 * and purchase data from the launching Intent, picks one of two server endpoints and starts an
 * AsyncTaskParseJson. Its doInBackground fills the activity's fields and arrays from the JSON
 * reply, and onPostExecute, back on the main thread, copies them into views that onCreate looked
 * up and loads two promotion images with Glide. The error flag and resultCode pass the outcome
 * from the background phase to the UI phase. moreLoaded is set last, so the two promotion panels
 * start another activity only after their arrays have been filled.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solrinex.utils.Common;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumMonthResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {
    private static final String TAG = PremiumMonthResultActivity.class.getSimpleName();
    /**
     * Set to true by doInBackground when reading or parsing fails. It is needed because resultCode
     * keeps its default 0 when the reply never arrives, and 0 alone would look like success.
     */
    private Boolean error = false;
    /**
     * Holds only the task started in onCreate, so onDestroy can cancel that request.
     */
    private AsyncTaskParseJson task;
    boolean isBoolean = true;
    private Common common;
    /**
     * Stays false until onPostExecute has shown a successful reply; onClick ignores taps on the
     * promotion panels while it is false, because the more_* arrays may still be null.
     */
    private boolean moreLoaded = false;


    /**
     * number is the length of the server's title array; more_number is the length of its "more"
     * array. Both are written on the background thread.
     */
    private int resultCode, number, more_number;
    private String resultMsg, cid, my_name, my_date, my_lunarstar_num, my_lunarstar_name;
    /**
     * title and text are indexed by the server's entry order, month_text holds the twelve monthly
     * texts, and the more_* arrays are parallel, so index k in each describes the same promotion.
     */
    private String[] title, text, month_text, more_action, more_sub, more_result, more_title, more_image, more_cid, more_price, more_free;

    private TextView textView_result_future;
    private TextView textView_month_title;
    private TextView textView_result_my_name;
    private TextView textView_result_my_date;
    private TextView textView_result_my_lunarstar;

    /**
     * Seven general title/text slots and twelve month slots, filled in onCreate by looking up IDs
     * by name, so the layout must define every ID from suffix 0 upward.
     */
    private TextView[] textView_title;
    private TextView[] textView_text;

    private TextView[] textView_month_name;
    private TextView[] textView_month_text;

    private ImageView[] imageView_month;
    private ImageView imageView_result_my_lunarstar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_month_result);

        common = new Common(getContext());

        Intent intent = getIntent();

        String menu_title =  intent.getExtras().getString("menu_title");
        final String menu_cid =  intent.getExtras().getString("menu_cid");
        final String menu_path = intent.getExtras().getString("menu_path");
        final String menu_free = intent.getExtras().getString("menu_free");

        // This local my_name is the user's typed name, sent in the request; the field my_name is
        // filled later from the server reply and is what the screen shows.
        String my_name = intent.getExtras().getString("my_name");
        String my_year = intent.getExtras().getString("my_year");
        String my_month = intent.getExtras().getString("my_month");
        String my_day = intent.getExtras().getString("my_day");
        String my_fortun_h = intent.getExtras().getString("my_fortun_h");
        String my_fortun_i = intent.getExtras().getString("my_fortun_i");
        String my_fortun_add = intent.getExtras().getString("my_fortun_add");
        String my_solunar = intent.getExtras().getString("my_solunar");
        String my_gender = intent.getExtras().getString("my_gender");

        final String inapp_orderId = intent.getExtras().getString("inapp_orderId");
        final String inapp_purchaseTime = intent.getExtras().getString("inapp_purchaseTime");
        final String inapp_packageName = intent.getExtras().getString("inapp_packageName");
        final String inapp_android_id = intent.getExtras().getString("inapp_android_id");
        final String inapp_productId = intent.getExtras().getString("inapp_productId");

        // The parts are joined as given, with no padding added; for example year "1990", month
        // "05" and day "12" give "19900512", and hour "09" and minute "30" give "0930".
        String my_date = my_year + my_month + my_day;
        String my_time = my_fortun_h + my_fortun_i;

        // The first endpoint computes a new result from birth data and purchase details; the
        // second reads a result already stored under menu_path.
        final String url = "https://fortune-api.example/app/fortun_result";
        final String url_again = "https://fortune-api.example/app/fortun_again";

        TextView textView_actionbar = (TextView) findViewById(R.id.textView_actionbar);
        // setTagRemove is applied to the title first; its exact rules live in Common.
        textView_actionbar.setText(common.setTagRemove(menu_title));

        ImageButton imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        imageButton_back.setOnClickListener(this);

        LinearLayout linearLayout_more_1 = (LinearLayout) findViewById(R.id.linearLayout_more_1);
        linearLayout_more_1.setOnClickListener(this);

        LinearLayout linearLayout_more_2 = (LinearLayout) findViewById(R.id.linearLayout_more_2);
        linearLayout_more_2.setOnClickListener(this);

        textView_result_future = (TextView)findViewById(R.id.textView_result_future);
        textView_result_my_name = (TextView)findViewById(R.id.textView_result_my_name);
        textView_result_my_date = (TextView)findViewById(R.id.textView_result_my_date);
        imageView_result_my_lunarstar = (ImageView)findViewById(R.id.imageView_result_my_lunarstar);
        textView_result_my_lunarstar = (TextView)findViewById(R.id.extView_result_my_lunarstar);

        textView_title = new TextView[7];
        textView_text = new TextView[7];

        // For i = 2 this resolves "textView_title_2" and "textView_text_2" to IDs at run time.
        // getIdentifier returns 0 for a name the layout lacks, which makes findViewById return
        // null for that slot.
        for (int i=0; i<textView_title.length; i++) {
            textView_title[i] = (TextView)findViewById(getResources().getIdentifier("textView_title_"+i,"id", this.getPackageName()));
            textView_text[i] = (TextView)findViewById(getResources().getIdentifier("textView_text_"+i,"id", this.getPackageName()));
        }

        textView_month_title = (TextView)findViewById(R.id.textView_month_title);

        imageView_month = new ImageView[12];
        textView_month_name = new TextView[12];
        textView_month_text = new TextView[12];

        for (int i=0; i<textView_month_name.length; i++) {
            imageView_month[i] = (ImageView)findViewById(getResources().getIdentifier("imageView_month_"+i,"id", this.getPackageName()));
            textView_month_name[i] = (TextView)findViewById(getResources().getIdentifier("textView_month_name_"+i,"id", this.getPackageName()));
            textView_month_text[i] = (TextView)findViewById(getResources().getIdentifier("textView_month_text_"+i,"id", this.getPackageName()));
        }

        // An empty menu_path means a first-time request with all birth and purchase fields; any
        // other value asks the server to return the result stored under that path.
        if(menu_path.equals("")) {
            // fortun_result
            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);
            task = new AsyncTaskParseJson();
            // Only the name and region are passed through Uri.encode, because they are free text
            // that can contain spaces or non-ASCII letters; the other values are joined into the
            // query as they are.
            task.execute(url + "?"
                    + "cid=" + menu_cid
                    + "&free=" + menu_free
                    + "&name1=" + Uri.encode(my_name)
                    + "&sex1=" + my_gender
                    + "&birth1=" + my_date
                    + "&birthtime1=" + my_time
                    + "&lunar1=" + my_solunar
                    + "&region1=" + Uri.encode(my_fortun_add)
                    + "&orderId=" + inapp_orderId
                    + "&purchaseTime=" + inapp_purchaseTime
                    + "&packageName=" + inapp_packageName
                    + "&androidId=" + inapp_android_id
                    + "&productId=" + inapp_productId);
            Log.e(TAG, "url : " + url + "?"
                    + "cid=" + menu_cid
                    + "&free=" + menu_free
                    + "&name1=" + my_name
                    + "&sex1=" + my_gender
                    + "&birth1=" + my_date
                    + "&birthtime1=" + my_time
                    + "&lunar1=" + my_solunar
                    + "&region1=" + my_fortun_add
                    + "&orderId=" + inapp_orderId
                    + "&purchaseTime=" + inapp_purchaseTime
                    + "&packageName=" + inapp_packageName
                    + "&androidId=" + inapp_android_id
                    + "&productId=" + inapp_productId);
        }
        else {
            // fortun_again
            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);
            task = new AsyncTaskParseJson();
            // The repeat request sends only cid, the free flag and the stored path; no personal or
            // purchase data goes with it.
            task.execute(url_again
                    + "?"
                    + "cid=" + menu_cid
                    + "&free=" + menu_free
                    + "&path=" + menu_path);
            Log.e(TAG, "url : " + url_again
                    + "?"
                    + "cid=" + menu_cid
                    + "&free=" + menu_free
                    + "&path=" + menu_path);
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
    public void onBackPressed() {
        super.onBackPressed();

    }


    /**
     * The task is an inner, non-static class, so it writes straight into the activity's fields.
     * AsyncTask makes the writes from doInBackground visible to onPostExecute on the main thread.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... sUrl) {
            // Only the first URL passed to execute is used.
            String url = sUrl[0];

            try {
                // A failed read or unparsable reply throws IOException or JSONException, which
                // ends in the catch below with the fields partly filled.
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : "+ json);

                // A missing result_code or result_msg key also throws, so a reply without them
                // counts as an error.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // The code takes result_code 0 as success; for any other code, result_data and
                // result_more are not read, and onPostExecute shows the error toast.
                if (resultCode == 0) {

                    cid               = json.getJSONObject("result_data").getString("cid");
                    my_name           = json.getJSONObject("result_data").getString("my_name");
                    my_date             = json.getJSONObject("result_data").getString("my_date");
                    my_lunarstar_num  = json.getJSONObject("result_data").getString("my_lunarstar_num");
                    my_lunarstar_name = json.getJSONObject("result_data").getString("my_lunarstar_name");

                    // onPostExecute reads title and text up to index 7, so the server must send at
                    // least eight entries here.
                    number = json.getJSONObject("result_data").getJSONArray("title").length();
                    title = new String[number];
                    text = new String[number];
                    month_text = new String[12];

                    for (int i=0; i<number; i++) {
                        title[i] = json.getJSONObject("result_data").getJSONArray("title").getString(i);
                        // Entry 6 of "text" must be a nested array of at least twelve strings.
                        // Reading it as a plain string would throw, and text[6] is set to "" so
                        // that slot is never null.
                        if (i == 6) {
                            // entry 6 holds the twelve monthly texts
                            text[i] = "";
                            for (int j=0; j<12; j++) {
                                month_text[j] = json.getJSONObject("result_data").getJSONArray("text").getJSONArray(i).getString(j);
                            }
                        }
                        else
                            text[i] = json.getJSONObject("result_data").getJSONArray("text").getString(i);
                    }

                    // onPostExecute reads indices 0 and 1 of every more_* array, so at least two
                    // promotions must be present.
                    more_number = json.getJSONObject("result_more").getJSONArray("more").length();

                    JSONArray more_Json = json.getJSONObject("result_more").getJSONArray("more");

                    more_action = new String[more_number];
                    more_sub = new String[more_number];
                    more_result = new String[more_number];
                    more_title = new String[more_number];
                    more_image = new String[more_number];
                    more_cid = new String[more_number];
                    more_price = new String[more_number];
                    more_free = new String[more_number];

                    for (int i=0; i<more_number; i++) {

                        // Every promotion object must hold all eight keys; getString throws
                        // JSONException on a missing one, and that counts as an error for the
                        // whole reply.
                        more_action[i]     =  more_Json.getJSONObject(i).getString("action");
                        more_sub[i]        =  more_Json.getJSONObject(i).getString("sub");
                        more_result[i]     =  more_Json.getJSONObject(i).getString("result");
                        more_title[i]      =  more_Json.getJSONObject(i).getString("title");
                        more_image[i]      =  more_Json.getJSONObject(i).getString("image");
                        more_cid[i]        =  more_Json.getJSONObject(i).getString("cid");
                        more_price[i]      =  more_Json.getJSONObject(i).getString("price");
                        more_free[i]       =  more_Json.getJSONObject(i).getString("free");

                    }
                }

            } catch (JSONException | IOException e) {
                e.printStackTrace();
                error = true;
            }


            // The return value is unused; onPostExecute works only from the fields set above.
            return null;
        }

        @Override
        protected void onPostExecute(String res_txt){

            // error covers read and parse failures, and resultCode covers a reply the server
            // marked as failed; either one leaves the screen empty apart from the toast.
            if (error || resultCode != 0) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            }
            else {

                // For example, a my_lunarstar_num of "3" looks up the drawable named
                // "ic_zodiac_3".
                String my_lunarstar_img = "ic_zodiac_" + my_lunarstar_num;

                int my_lunarstar = getResources().getIdentifier(my_lunarstar_img, "drawable", getPackageName());

                imageView_result_my_lunarstar.setImageResource(my_lunarstar);

                textView_result_my_name.setText(my_name);
                textView_result_my_date.setText(my_date);
                textView_result_my_lunarstar.setText(my_lunarstar_name);

                // Slots 0 to 5 take server entries 0 to 5 one-to-one. Entry 6 feeds the month
                // section below, and entry 7 goes into slot 6.
                textView_title[0].setText(title[0]);
                textView_text[0].setText(common.setContentReplace(text[0]));
                textView_title[1].setText(title[1]);
                textView_text[1].setText(common.setContentReplace(text[1]));
                textView_title[2].setText(title[2]);
                textView_text[2].setText(common.setContentReplace(text[2]));
                textView_title[3].setText(title[3]);
                textView_text[3].setText(common.setContentReplace(text[3]));
                textView_title[4].setText(title[4]);
                textView_text[4].setText(common.setContentReplace(text[4]));
                textView_title[5].setText(title[5]);
                textView_text[5].setText(common.setContentReplace(text[5]));

                textView_month_title.setText(title[6]);
                for (int i=0; i<12; i++) {
                    // Month images resolve by name with index 0 to 11, searched in the package
                    // "com.solrinex" rather than the one from getPackageName(). Labels use i+1, so
                    // they run from 1 to 12.
                    imageView_month[i].setImageResource(getResources().getIdentifier("img_fortune_2022_month_" + i,"drawable", "com.solrinex"));
                    textView_month_name[i].setText((i+1) + "월");
                    textView_month_text[i].setText(common.setContentReplace(month_text[i]));
                }

                // Slot 6 is the last general slot and takes server entry 7, because entry 6 has
                // already gone to the month section.
                textView_title[6].setText(title[7]);
                textView_text[6].setText(common.setContentReplace(text[7]));

                int width, height;

                ImageView imageView_more_image_1 = (ImageView)findViewById(R.id.imageView_more_image_1);
                // The size is read from the view as it is now and passed to override, so Glide
                // decodes the image at this size; a view that has not been laid out yet reports 0
                // here.
                width = imageView_more_image_1.getWidth();
                height = imageView_more_image_1.getHeight();
                final  RequestOptions imageOption_more_1 = new RequestOptions().placeholder(R.drawable.img_fortune_loading).override(width, height)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                // The request turns off the memory cache and carries its own disk-cache setting
                // before imageOption_more_1 is applied.
                Glide.with(getContext()).load(more_image[0]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(imageOption_more_1).into(imageView_more_image_1);

                ImageView imageView_more_image_2 = (ImageView)findViewById(R.id.imageView_more_image_2);
                width = imageView_more_image_2.getWidth();
                height = imageView_more_image_2.getHeight();
                final  RequestOptions imageOption_more_2 = new RequestOptions().placeholder(R.drawable.img_fortune_loading).override(width, height)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                Glide.with(getContext()).load(more_image[1]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(imageOption_more_2).into(imageView_more_image_2);

                TextView textView_more_title_1 = (TextView)findViewById(R.id.textView_more_title_1);
                textView_more_title_1.setText(common.setContentReplace(more_title[0]));

                TextView textView_more_price_1 = (TextView)findViewById(R.id.textView_more_price_1);
                textView_more_price_1.setText(common.setContentReplace(more_price[0]));

                TextView textView_more_title_2 = (TextView)findViewById(R.id.textView_more_title_2);
                textView_more_title_2.setText(common.setContentReplace(more_title[1]));

                TextView textView_more_price_2 = (TextView)findViewById(R.id.textView_more_price_2);
                textView_more_price_2.setText(common.setContentReplace(more_price[1]));

                // Set only after every promotion view is filled, so onClick cannot act on a
                // half-shown result.
                moreLoaded = true;

            }
        }
    }


    @Override
    public void onClick(View v) {

        Intent intent;

        switch (v.getId()) {

            case R.id.imageButton_back:
                finish();
                break;

            case R.id.linearLayout_more_1:
                // A tap before a successful load does nothing.
                if (!moreLoaded) break;

                intent = new Intent();
                // The server's "action" value is taken as a class name inside this package; for
                // example, "FooActivity" resolves to "com.solrinex.FooActivity".
                intent.setClassName(getContext(), getContext().getPackageName() + "." + more_action[0]);
                // The next activity receives the promotion's own sub, cid, free flag, result and
                // title, with menu_year left empty.
                intent.putExtra("menu_sub", more_sub[0]);
                intent.putExtra("menu_cid", more_cid[0]);
                intent.putExtra("menu_free", more_free[0]);
                intent.putExtra("menu_result", more_result[0]);
                intent.putExtra("menu_year", "");
                intent.putExtra("menu_title", more_title[0]);
                startActivity(intent);
                // finish() removes this screen from the back stack, so pressing back in the new
                // activity skips this result.
                finish();

                break;

            case R.id.linearLayout_more_2:
                if (!moreLoaded) break;

                intent = new Intent();
                // Same as the first panel but reads index 1 of each more_* array.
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
     * Returns the activity itself as a Context, so the inner task and the click handler can use
     * getContext() for toasts, Glide and intents.
     */
    private Context getContext() {
        return this;
    }


}
