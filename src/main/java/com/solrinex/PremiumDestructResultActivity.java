/*
 * Shows a premium fortune result fetched as JSON from a remote service. onCreate reads menu,
 * personal and purchase extras, binds the views (including 19 title/text pairs found by generated
 * id names) and builds one of two request URLs. The first is a first-time result request with
 * name, gender, birth and purchase data, used when menu_path is empty. The second is a repeat
 * request with only cid, free and path. An AsyncTask downloads and parses the response off the
 * main thread into the activity's fields, then on the main thread either fills the views or shows
 * a toast and closes. Two "more" panels then use the parsed more_* arrays to open another screen
 * by class name.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

public class PremiumDestructResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = PremiumDestructResultActivity.class.getSimpleName();
    /**
     * Set by the background task when the download or parse fails; onPostExecute checks it before
     * result_code.
     */
    private Boolean error = false;
    private boolean isBoolean = true;
    private Common common;
    /**
     * Kept so onDestroy can cancel the running request.
     */
    private AsyncTaskParseJson parseTask;

    /**
     * my_* fields are written in doInBackground from result_data and read only in onPostExecute.
     */
    private String my_name;
    private String my_date;
    private String my_sook_code;
    private String my_today_code;
    private String my_today_text;
    private String my_tomorrow_code;
    private String my_tomorrow_text;

    /**
     * A value of 0 means success; any other value makes onPostExecute show result_msg and close.
     */
    private int result_code;
    private String result_msg;
    /**
     * Length of the response's title array. onPostExecute indexes the 19 destruct views with it,
     * so it must not exceed 19.
     */
    private int number;
    private String[] title;
    private String[] text;
    private TextView[] textView_destruct_title;
    private TextView[] textView_destruct_text;

    private TextView textView_result_my_name;
    private TextView textView_result_my_date;
    private ImageView imageView_result_my_sook;
    private ImageView imageView_result_my_today;
    private TextView textView_result_my_today;
    private ImageView imageView_result_my_tomorrow;
    private TextView textView_result_my_tomorrow;

    /**
     * Count of "more" entries. onClick and onPostExecute read indexes 0 and 1, so at least two
     * entries are needed.
     */
    private int more_number;
    private String[] more_action;
    private String[] more_sub;
    private String[] more_result;
    private String[] more_cid;
    private String[] more_price;
    private String[] more_free;
    private String[] more_title;
    private String[] more_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_destruct_result);
        common = new Common(getContext());

        Intent in = getIntent();
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        String menu_title = in.getExtras().getString("menu_title");
        String menu_cid = in.getExtras().getString("menu_cid");
        String menu_path = in.getExtras().getString("menu_path");
        String menu_free = in.getExtras().getString("menu_free");

        String my_name = in.getExtras().getString("my_name");
        String my_year = in.getExtras().getString("my_year");
        String my_month = in.getExtras().getString("my_month");
        String my_day = in.getExtras().getString("my_day");
        String my_solunar = in.getExtras().getString("my_solunar");
        String my_gender = in.getExtras().getString("my_gender");

        String inapp_orderId = in.getExtras().getString("inapp_orderId");
        String inapp_purchaseTime = in.getExtras().getString("inapp_purchaseTime");
        String inapp_packageName = in.getExtras().getString("inapp_packageName");
        String inapp_android_id = in.getExtras().getString("inapp_android_id");
        String inapp_productId = in.getExtras().getString("inapp_productId");

        // Concatenated exactly as passed, with no padding; "1990", "05", "07" gives "19900507",
        // but "1990", "5", "7" gives "199057".
        String birth = my_year + my_month + my_day;


        TextView textView_actionbar = (TextView) findViewById(R.id.textView_actionbar);
        textView_actionbar.setText(common.setTagRemove(menu_title));

        ImageButton imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        imageButton_back.setOnClickListener(this);

        LinearLayout linearLayout_more_1 = (LinearLayout) findViewById(R.id.linearLayout_more_1);
        linearLayout_more_1.setOnClickListener(this);
        LinearLayout linearLayout_more_2 = (LinearLayout) findViewById(R.id.linearLayout_more_2);
        linearLayout_more_2.setOnClickListener(this);

        textView_result_my_name = (TextView) findViewById(R.id.textView_result_my_name);
        textView_result_my_date = (TextView) findViewById(R.id.textView_result_my_date);
        imageView_result_my_sook = (ImageView) findViewById(R.id.imageView_result_my_sook);
        imageView_result_my_today = (ImageView) findViewById(R.id.imageView_result_my_today);
        textView_result_my_today = (TextView) findViewById(R.id.textView_result_my_today);
        imageView_result_my_tomorrow = (ImageView) findViewById(R.id.imageView_result_my_tomorrow);
        textView_result_my_tomorrow = (TextView) findViewById(R.id.textView_result_my_tomorrow);

        // There are 19 fixed slots, resolved by name from "textView_destruct_title_0" through
        // "textView_destruct_title_18" and the matching text ids.
        textView_destruct_title = new TextView[19];
        textView_destruct_text = new TextView[19];
        for (int i = 0; i < textView_destruct_title.length; i++) {
            String destructTitle = "textView_destruct_title_" + i;
            String destructText = "textView_destruct_text_" + i;
            int titleId = getResources().getIdentifier(destructTitle, "id", getPackageName());
            int textId = getResources().getIdentifier(destructText, "id", getPackageName());
            textView_destruct_title[i] = (TextView) findViewById(titleId);
            textView_destruct_text[i] = (TextView) findViewById(textId);
        }

        // An empty path selects the first-time request; menu_path must be present, because equals
        // is called on it.
        if (menu_path.equals("")) {

            AsyncTaskParseJson asyncTaskParseJson = new AsyncTaskParseJson();
            asyncTaskParseJson.isCancelled();
            asyncTaskParseJson.cancel(false);

            // Each value goes through Uri.encode, so spaces, ampersands or non-ASCII names cannot
            // split or corrupt the query string.
            String url = "https://fortune-service.example/api/fortun_result?cid=" + Uri.encode(menu_cid) + "&free=" + Uri.encode(menu_free) + "&name1=" + Uri.encode(my_name) + "&sex1=" + Uri.encode(my_gender) + "&birth1=" + Uri.encode(birth) + "&lunar1=" + Uri.encode(my_solunar) + "&orderId=" + Uri.encode(inapp_orderId) + "&purchaseTime=" + Uri.encode(inapp_purchaseTime) + "&packageName=" + Uri.encode(inapp_packageName) + "&androidId=" + Uri.encode(inapp_android_id) + "&productId=" + Uri.encode(inapp_productId);
            parseTask = new AsyncTaskParseJson();
            // execute runs doInBackground on a background thread and then onPostExecute on the
            // main thread.
            parseTask.execute(url);

            Log.e(TAG, "url : " + url);
        } else {

            AsyncTaskParseJson asyncTaskParseJson = new AsyncTaskParseJson();
            asyncTaskParseJson.isCancelled();
            asyncTaskParseJson.cancel(false);

            // The repeat request sends only cid, free and the saved path; no personal or purchase
            // data is included.
            String url = "https://fortune-service.example/api/fortun_again?cid=" + Uri.encode(menu_cid) + "&free=" + Uri.encode(menu_free) + "&path=" + Uri.encode(menu_path);
            parseTask = new AsyncTaskParseJson();
            parseTask.execute(url);

            Log.e(TAG, "url : " + url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so views are not
        // touched after the activity is gone.
        if (parseTask != null) {
            parseTask.cancel(true);
        }
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onClick(View v) {
        // One Intent is built here and filled by whichever "more" case matches.
        Intent i = new Intent();

        switch (v.getId()) {

            case R.id.imageButton_back:
                finish();
                break;

            case R.id.linearLayout_more_1:
                // more_action stays null until a successful response has been parsed, so taps
                // before then, or after a failure, do nothing.
                if (more_action == null) break;
                // The target class is the app package name plus the server's action; for a package
                // "com.solrinex" and action "FooActivity" it is "com.solrinex.FooActivity".
                i.setClassName(getContext(), getContext().getPackageName() + "." + more_action[0]);
                i.putExtra("menu_sub", more_sub[0]);
                i.putExtra("menu_cid", more_cid[0]);
                i.putExtra("menu_free", more_free[0]);
                i.putExtra("menu_result", more_result[0]);
                // The year is always passed empty from this screen.
                i.putExtra("menu_year", "");
                i.putExtra("menu_title", more_title[0]);
                startActivity(i);
                // Finishing after the start removes this result screen from the back stack.
                finish();
                break;

            case R.id.linearLayout_more_2:
                if (more_action == null) break;
                i.setClassName(getContext(), getContext().getPackageName() + "." + more_action[1]);
                i.putExtra("menu_sub", more_sub[1]);
                i.putExtra("menu_cid", more_cid[1]);
                i.putExtra("menu_free", more_free[1]);
                i.putExtra("menu_result", more_result[1]);
                i.putExtra("menu_year", "");
                i.putExtra("menu_title", more_title[1]);
                startActivity(i);
                finish();
                break;
        }
    }

    /**
     * Results are returned through the outer activity's fields rather than the String result,
     * which is always null.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg) {

            // Only the first argument is used as the request URL.
            String url = arg[0];

            try {
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                // getInt and getString throw JSONException when a key is missing, which lands in
                // the catch and sets error.
                result_code = json.getInt("result_code");
                result_msg = json.getString("result_msg");

                if (result_code == 0) {
                    // Every field is required; one missing key aborts the whole parse.
                    my_name = json.getJSONObject("result_data").getString("my_name");
                    my_date = json.getJSONObject("result_data").getString("my_date");
                    my_sook_code = json.getJSONObject("result_data").getString("my_sook_code");
                    my_today_code = json.getJSONObject("result_data").getString("my_today_code");
                    my_today_text = json.getJSONObject("result_data").getString("my_today_text");
                    my_tomorrow_code = json.getJSONObject("result_data").getString("my_tomorrow_code");
                    my_tomorrow_text = json.getJSONObject("result_data").getString("my_tomorrow_text");

                    // text is read at the same indexes as title, so it must be at least as long as
                    // title, or a JSONException follows.
                    number = json.getJSONObject("result_data").getJSONArray("title").length();
                    title = new String[number];
                    text = new String[number];
                    for (int i = 0; i < number; i++) {
                        title[i] = json.getJSONObject("result_data").getJSONArray("title").getString(i);
                        text[i] = json.getJSONObject("result_data").getJSONArray("text").getString(i);
                    }

                    // result_more is read only when result_code is 0, so the more_* arrays stay
                    // null on a non-zero code.
                    more_number = json.getJSONObject("result_more").getJSONArray("more").length();
                    JSONArray more = json.getJSONObject("result_more").getJSONArray("more");
                    more_action = new String[more_number];
                    more_sub = new String[more_number];
                    more_result = new String[more_number];
                    more_title = new String[more_number];
                    more_image = new String[more_number];
                    more_cid = new String[more_number];
                    more_price = new String[more_number];
                    more_free = new String[more_number];

                    // Each entry must carry all eight keys; a missing one throws and leaves the
                    // arrays partly filled.
                    for (int i = 0; i < more_number; i++) {
                        more_action[i] = more.getJSONObject(i).getString("action");
                        more_sub[i] = more.getJSONObject(i).getString("sub");
                        more_result[i] = more.getJSONObject(i).getString("result");
                        more_title[i] = more.getJSONObject(i).getString("title");
                        more_image[i] = more.getJSONObject(i).getString("image");
                        more_cid[i] = more.getJSONObject(i).getString("cid");
                        more_price[i] = more.getJSONObject(i).getString("price");
                        more_free[i] = more.getJSONObject(i).getString("free");
                    }
                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // Fields parsed before the failure stay set, but this flag makes onPostExecute
                // ignore them and close the screen.
                error = true;
            }
            // Returns null because the data travels through the activity fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {

            // Network or parse failure shows a generic error string and closes the screen.
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
                finish();

            } else {
                // The error flag is false and the server reported success, so every field used
                // below was set in doInBackground.
                if (result_code == 0) {

                    textView_result_my_name.setText(my_name);
                    textView_result_my_date.setText(my_date);
                    // Drawables are resolved by name from server codes; a sook code of "3" looks
                    // up "img_fortune_premium_suk3", and getIdentifier returns 0 when no such
                    // drawable exists.
                    int suk = getResources().getIdentifier("img_fortune_premium_suk" + my_sook_code, "drawable", getPackageName());
                    imageView_result_my_sook.setImageResource(suk);
                    int today = getResources().getIdentifier("img_fortune_premium_daysung" + my_today_code, "drawable", getPackageName());
                    imageView_result_my_today.setImageResource(today);
                    textView_result_my_today.setText(my_today_text);
                    int tomorrow = getResources().getIdentifier("img_fortune_premium_daysung" + my_tomorrow_code, "drawable", getPackageName());
                    imageView_result_my_tomorrow.setImageResource(tomorrow);
                    textView_result_my_tomorrow.setText(my_tomorrow_text);

                    // Only the first number slots are written; any remaining slots keep their
                    // layout text.
                    for (int i = 0; i < number; i++) {
                        textView_destruct_title[i].setText(title[i]);
                        textView_destruct_text[i].setText(common.setContentReplace(text[i]));
                    }

                    ImageView imageView_more_image_1 = (ImageView) findViewById(R.id.imageView_more_image_1);
                    // The target size is the view's current measured size. The loading drawable is
                    // shown until the image arrives.
                    RequestOptions requestOptions_1 = new RequestOptions().placeholder(R.drawable.img_fortune_loading).override(imageView_more_image_1.getWidth(), imageView_more_image_1.getHeight()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                    // skipMemoryCache keeps this image out of Glide's in-memory cache.
                    RequestBuilder<Drawable> requestBuilder = Glide.with(getContext()).load(more_image[0]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                    requestBuilder.apply(requestOptions_1).into(imageView_more_image_1);

                    ImageView imageView_more_image_2 = (ImageView) findViewById(R.id.imageView_more_image_2);
                    RequestOptions requestOptions_2 = new RequestOptions().placeholder(R.drawable.img_fortune_loading).override(imageView_more_image_2.getWidth(), imageView_more_image_2.getHeight()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                    RequestBuilder<Drawable> requestBuilder2 = Glide.with(getContext()).load(more_image[1]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                    requestBuilder2.apply(requestOptions_2).into(imageView_more_image_2);

                    TextView textView_more_title_1 = (TextView) findViewById(R.id.textView_more_title_1);
                    // Titles and prices pass through common.setContentReplace before display, like
                    // the body texts above.
                    textView_more_title_1.setText(common.setContentReplace(more_title[0]));

                    TextView textView_more_price_1 = (TextView) findViewById(R.id.textView_more_price_1);
                    textView_more_price_1.setText(common.setContentReplace(more_price[0]));

                    TextView textView_more_title_2 = (TextView) findViewById(R.id.textView_more_title_2);
                    textView_more_title_2.setText(common.setContentReplace(more_title[1]));

                    TextView textView_more_price_2 = (TextView) findViewById(R.id.textView_more_price_2);
                    textView_more_price_2.setText(common.setContentReplace(more_price[1]));

                } else {
                    // A non-zero code shows the server's own message and closes the screen.
                    Toast.makeText(getContext(), result_msg, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    /**
     * Returns the activity itself; the inner task uses it wherever a Context is needed.
     */
    private Context getContext() {
        return this;
    }
}
