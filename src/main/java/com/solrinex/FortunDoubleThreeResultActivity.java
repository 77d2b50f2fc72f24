/*
 * Shows a two-person fortune result screen and links onward to two further menu items. onCreate
 * reads both people's birth data, the menu fields and the purchase fields from the launching
 * Intent, binds the views, and starts AsyncTaskParseJson with one of two server queries. The
 * background task copies the JSON reply into this activity's fields. onPostExecute then reads
 * those same fields to fill text views, choose drawables and load two images with Glide. onClick
 * later uses the parallel "more" arrays to start another activity by class name, so its two panels
 * do nothing until a successful reply has been parsed.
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back button and both more panels, so a single
 * onClick dispatches on the view id.
 */
public class FortunDoubleThreeResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = FortunDoubleThreeResultActivity.class.getSimpleName();

    /**
     * Used to pass every server string through setContentReplace before it is displayed.
     */
    private Common common;

    /**
     * Each image view gets a drawable whose resource name is built in onPostExecute from a code
     * string in the reply.
     */
    private ImageView imageView_result_my_sook;
    private ImageView imageView_result_my_today;
    private ImageView imageView_result_my_tomorrow;
    private ImageView imageView_result_you_sook;
    private ImageView imageView_result_you_today;
    private ImageView imageView_result_you_tomorrow;
    private ImageView imageView_result_you_gunghab;

    private TextView textView_result_my_name;
    private TextView textView_result_my_date;
    private TextView textView_result_my_today;
    private TextView textView_result_my_tomorrow;
    private TextView textView_result_you_name;
    private TextView textView_result_you_date;
    private TextView textView_result_you_today;
    private TextView textView_result_you_tomorrow;

    /**
     * Each array has 19 slots; slot i shows entry i of the reply's title and content arrays.
     */
    private TextView[] textView_result_title_array;
    private TextView[] textView_result_content_array;

    /**
     * Zero is the only value that leads to the result being displayed; any other value shows
     * resultMsg in a toast and closes the screen.
     */
    private int resultCode;
    private String resultMsg;
    private String my_name;
    private String my_date;
    private String my_sook_code;
    private String my_today_code;
    private String my_today_text;
    private String my_tomorrow_code;
    private String my_tomorrow_text;
    private String you_name;
    private String you_date;
    private String you_sook_code;
    private String you_today_code;
    private String you_today_text;
    private String you_tomorrow_code;
    private String you_tomorrow_text;
    private String you_gunghab_code;

    /**
     * Set to the length of result_data.title; the title and content arrays are both sized by it
     * and read at the same indices.
     */
    private int number;
    private String[] title;
    private String[] content;

    /**
     * The more_* arrays are parallel, all sized more_number; indices 0 and 1 feed more panels 1
     * and 2.
     */
    private int more_number;
    private String[] more_action;
    private String[] more_sub;
    private String[] more_result;
    private String[] more_title;
    private String[] more_image;
    private String[] more_cid;
    private String[] more_price;
    private String[] more_free;

    /**
     * Set only by the background task when an IO or JSON failure occurs; onPostExecute checks it
     * before anything else.
     */
    private Boolean error = false;
    /**
     * Kept in a field so onDestroy can cancel the running download.
     */
    private AsyncTaskParseJson asyncTask;
    private boolean isBoolean = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortun_double_three_result);

        common = new Common(getContext());

        // Every input arrives as a String extra on the launching Intent.
        String menuTitle = getIntent().getExtras().getString("menu_title");

        String menuCid = getIntent().getExtras().getString("menu_cid");
        String menuFree = getIntent().getExtras().getString("menu_free");
        String menuPath = getIntent().getExtras().getString("menu_path");

        String myName = getIntent().getExtras().getString("my_name");
        String myYear = getIntent().getExtras().getString("my_year");
        String myMonth = getIntent().getExtras().getString("my_month");
        String myDay = getIntent().getExtras().getString("my_day");
        String mySolunar = getIntent().getExtras().getString("my_solunar");
        String myGender = getIntent().getExtras().getString("my_gender");
        // The birth value is a plain concatenation with no padding or separators added, so "1990",
        // "05" and "07" give "19900507", while "1990", "5" and "7" give "199057".
        String myBirth = myYear + myMonth + myDay;

        String youName = getIntent().getExtras().getString("you_name");
        String youYear = getIntent().getExtras().getString("you_year");
        String youMonth = getIntent().getExtras().getString("you_month");
        String youDay = getIntent().getExtras().getString("you_day");
        String youSolunar = getIntent().getExtras().getString("you_solunar");
        String youGender = getIntent().getExtras().getString("you_gender");
        String youBirth = youYear + youMonth + youDay;

        String inappOrderId = getIntent().getExtras().getString("inapp_orderId");
        String inappPurchaseTime = getIntent().getExtras().getString("inapp_purchaseTime");
        String inappPackageName = getIntent().getExtras().getString("inapp_packageName");
        String inappAndroidId = getIntent().getExtras().getString("inapp_android_id");
        String inappProductId = getIntent().getExtras().getString("inapp_productId");

        // The action bar text is the menu_title extra, shown before any data loads.
        TextView actionbar_title = findViewById(R.id.textView_actionbar);
        actionbar_title.setText(menuTitle);

        ImageButton imageButton_back = findViewById(R.id.imageButton_back);
        imageButton_back.setOnClickListener(this);

        // Both more panels are clickable from the start; onClick's null check on more_action
        // ignores taps that come before the data has loaded.
        LinearLayout linearLayout_more_1 = findViewById(R.id.linearLayout_more_1);
        linearLayout_more_1.setOnClickListener(this);

        LinearLayout linearLayout_more_2 = findViewById(R.id.linearLayout_more_2);
        linearLayout_more_2.setOnClickListener(this);

        textView_result_my_name = findViewById(R.id.textView_result_my_name);
        textView_result_my_date = findViewById(R.id.textView_result_my_date);
        imageView_result_my_sook = findViewById(R.id.imageView_result_my_sook);
        imageView_result_my_today = findViewById(R.id.imageView_result_my_today);
        textView_result_my_today = findViewById(R.id.textView_result_my_today);
        imageView_result_my_tomorrow = findViewById(R.id.imageView_result_my_tomorrow);
        textView_result_my_tomorrow = findViewById(R.id.textView_result_my_tomorrow);

        textView_result_you_name = findViewById(R.id.textView_result_you_name);
        textView_result_you_date = findViewById(R.id.textView_result_you_date);
        imageView_result_you_sook = findViewById(R.id.imageView_result_you_sook);
        imageView_result_you_today = findViewById(R.id.imageView_result_you_today);
        textView_result_you_today = findViewById(R.id.textView_result_you_today);
        imageView_result_you_tomorrow = findViewById(R.id.imageView_result_you_tomorrow);
        textView_result_you_tomorrow = findViewById(R.id.textView_result_you_tomorrow);
        imageView_result_you_gunghab = findViewById(R.id.imageView_result_you_gunghab);

        // View ids are looked up by name, "textView_result_title_0" through
        // "textView_result_title_18" and likewise for content, so the layout has to define all 19
        // pairs under those names.
        textView_result_title_array = new TextView[19];
        textView_result_content_array = new TextView[19];
        for (int i = 0; i < textView_result_content_array.length; i++) {
            textView_result_title_array[i] = findViewById(getResources().getIdentifier("textView_result_title_" + i, "id", getPackageName()));
            textView_result_content_array[i] = findViewById(getResources().getIdentifier("textView_result_content_" + i, "id", getPackageName()));
        }

        // An empty menu_path requests a new result with both people's data and the purchase
        // fields; a non-empty one asks fortun_again for the result stored under that path, sending
        // only cid, free and path.
        if (menuPath.equals("")) {
            asyncTask = new AsyncTaskParseJson();
            if (asyncTask.isCancelled()) {
                asyncTask.cancel(false);
            }
            asyncTask = new AsyncTaskParseJson();
            // Every value goes through encodeParam, so spaces and non-ASCII names are
            // percent-encoded, and a missing extra is sent as the text "null".
            asyncTask.execute("https://fortune-api.example/svc/fortun_result" + "?cid=" + encodeParam(menuCid) + "&free=" + encodeParam(menuFree)
                    + "&name1=" + encodeParam(myName) + "&sex1=" + encodeParam(myGender) + "&birth1=" + encodeParam(myBirth) + "&lunar1=" + encodeParam(mySolunar)
                    + "&name2=" + encodeParam(youName) + "&sex2=" + encodeParam(youGender) + "&birth2=" + encodeParam(youBirth) + "&lunar2=" + encodeParam(youSolunar)
                    + "&orderId=" + encodeParam(inappOrderId) + "&purchaseTime=" + encodeParam(inappPurchaseTime) + "&packageName=" + encodeParam(inappPackageName) + "&androidId=" + encodeParam(inappAndroidId) + "&productId=" + encodeParam(inappProductId));
            // Personal and purchase data are left out of the log
            Log.e(TAG, "url : " + "https://fortune-api.example/svc/fortun_result" + "?cid=" + menuCid + "&free=" + menuFree);
        } else {
            asyncTask = new AsyncTaskParseJson();
            if (asyncTask.isCancelled()) {
                asyncTask.cancel(false);
            }
            asyncTask = new AsyncTaskParseJson();
            asyncTask.execute("https://fortune-api.example/svc/fortun_again" + "?cid=" + encodeParam(menuCid) + "&free=" + encodeParam(menuFree) + "&path=" + encodeParam(menuPath));
            // Unlike the first branch, this log line prints every parameter, since the request
            // carries no personal data.
            Log.e(TAG, "url : " + "https://fortune-api.example/svc/fortun_again" + "?cid=" + menuCid + "&free=" + menuFree + "&path=" + menuPath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With cancel(true), the task's thread is interrupted and AsyncTask skips onPostExecute,
        // so views of a destroyed activity are not touched.
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
        Log.d(TAG, "onDestroy");
    }

    /**
     * A non-static inner class, so it writes the parsed values straight into the activity's
     * fields; the String result is always null and is not used.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // Only the first argument is read; both callers pass exactly one URL.
            String url = args[0];
            try {
                // Json parsing
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                // Both keys are read before the code is checked; if either is missing, a
                // JSONException is thrown and error is set.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // result_data and result_more are parsed only when the code is 0; otherwise those
                // fields stay null and only resultMsg is used.
                if (resultCode == 0) {
                    my_name = json.getJSONObject("result_data").getString("my_name");
                    my_date = json.getJSONObject("result_data").getString("my_date");
                    my_sook_code = json.getJSONObject("result_data").getString("my_sook_code");
                    my_today_code = json.getJSONObject("result_data").getString("my_today_code");
                    my_today_text = json.getJSONObject("result_data").getString("my_today_text");
                    my_tomorrow_code = json.getJSONObject("result_data").getString("my_tomorrow_code");
                    my_tomorrow_text = json.getJSONObject("result_data").getString("my_tomorrow_text");

                    you_name = json.getJSONObject("result_data").getString("you_name");
                    you_date = json.getJSONObject("result_data").getString("you_date");
                    you_sook_code = json.getJSONObject("result_data").getString("you_sook_code");
                    you_today_code = json.getJSONObject("result_data").getString("you_today_code");
                    you_today_text = json.getJSONObject("result_data").getString("you_today_text");
                    you_tomorrow_code = json.getJSONObject("result_data").getString("you_tomorrow_code");
                    you_tomorrow_text = json.getJSONObject("result_data").getString("you_tomorrow_text");
                    you_gunghab_code = json.getJSONObject("result_data").getString("you_gunghab_code");

                    // Each content entry is read at the same index as its title, so a content
                    // array shorter than title makes getString throw and sets error.
                    number = json.getJSONObject("result_data").getJSONArray("title").length();
                    title = new String[number];
                    content = new String[number];
                    for (int i = 0; i < number; i++) {
                        title[i] = json.getJSONObject("result_data").getJSONArray("title").getString(i);
                        content[i] = json.getJSONObject("result_data").getJSONArray("content").getString(i);
                    }

                    // 더보기 메뉴
                    more_number = json.getJSONObject("result_more").getJSONArray("more").length();
                    // Each entry must carry all eight keys; any missing key throws a JSONException
                    // and ends parsing through the catch below.
                    JSONArray more = json.getJSONObject("result_more").getJSONArray("more");
                    more_action = new String[more_number];
                    more_sub = new String[more_number];
                    more_result = new String[more_number];
                    more_title = new String [more_number];
                    more_image = new String[more_number];
                    more_cid = new String[more_number];
                    more_price = new String[more_number];
                    more_free = new String[more_number];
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
                error = true;
            }
            // Results travel through the activity's fields, not through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // error is tested before resultCode because a download that fails before result_code
            // is read leaves resultCode at its default 0, which would otherwise take the success
            // branch with null data.
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
                finish();
            } else if (resultCode == 0) {
                textView_result_my_name.setText(my_name);
                textView_result_my_date.setText(my_date);

                // The drawable name is the prefix plus the code, so code "3" looks up
                // "img_fortune_premium_suk3"; getIdentifier returns 0 when no drawable has that
                // name.
                int imageView_result_my_sook_id = getResources().getIdentifier("img_fortune_premium_suk" + my_sook_code, "drawable", getPackageName());
                imageView_result_my_sook.setImageResource(imageView_result_my_sook_id);

                // The today and tomorrow images for both people share the "daysung" prefix and
                // differ only in the code.
                int imageView_result_my_today_id = getResources().getIdentifier("img_fortune_premium_daysung" + my_today_code, "drawable", getPackageName());
                imageView_result_my_today.setImageResource(imageView_result_my_today_id);

                textView_result_my_today.setText(my_today_text);

                int imageView_result_my_tomorrow_id = getResources().getIdentifier("img_fortune_premium_daysung" + my_tomorrow_code, "drawable", getPackageName());
                imageView_result_my_tomorrow.setImageResource(imageView_result_my_tomorrow_id);

                textView_result_my_tomorrow.setText(my_tomorrow_text);

                textView_result_you_name.setText(you_name);
                textView_result_you_date.setText(you_date);

                int imageView_result_you_sook_id = getResources().getIdentifier("img_fortune_premium_suk" + you_sook_code, "drawable", getPackageName());
                imageView_result_you_sook.setImageResource(imageView_result_you_sook_id);

                int imageView_result_you_today_id = getResources().getIdentifier("img_fortune_premium_daysung" + you_today_code, "drawable", getPackageName());
                imageView_result_you_today.setImageResource(imageView_result_you_today_id);

                textView_result_you_today.setText(you_today_text);

                int imageView_result_you_tomorrow_id = getResources().getIdentifier("img_fortune_premium_daysung" + you_tomorrow_code, "drawable", getPackageName());
                imageView_result_you_tomorrow.setImageResource(imageView_result_you_tomorrow_id);

                textView_result_you_tomorrow.setText(you_tomorrow_text);

                // The compatibility image alone uses the "sung" prefix, with the code in
                // you_gunghab_code.
                int imageView_result_you_gunghab_id = getResources().getIdentifier("img_fortune_premium_sung" + you_gunghab_code, "drawable", getPackageName());
                imageView_result_you_gunghab.setImageResource(imageView_result_you_gunghab_id);

                // Only the first number slots are filled; the rest keep whatever the layout gives
                // them.
                for (int i = 0; i < number; i++) {
                    textView_result_title_array[i].setText(common.setContentReplace(title[i]));
                    textView_result_content_array[i].setText(common.setContentReplace(content[i]));
                }

                // 더보기 메뉴
                ImageView more_image_1 = findViewById(R.id.imageView_more_image_1);
                // The loading drawable shows until the download ends, and the image is resized to
                // the view's width and height as they stand at this moment.
                RequestOptions glideRequestOptions_1 = new RequestOptions().placeholder(R.drawable.img_fortune_loading).override(more_image_1.getWidth(), more_image_1.getHeight()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                // skipMemoryCache(true) makes Glide fetch more_image[0] afresh each time rather
                // than reuse an in-memory copy.
                Glide.with(getContext()).load(more_image[0]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(glideRequestOptions_1).into(more_image_1);

                ImageView more_image_2 = findViewById(R.id.imageView_more_image_2);
                RequestOptions glideRequestOptions_2 = new RequestOptions().placeholder(R.drawable.img_fortune_loading).override(more_image_2.getWidth(), more_image_2.getHeight()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                // The same request for the second panel uses index 1 of the more arrays.
                Glide.with(getContext()).load(more_image[1]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(glideRequestOptions_2).into(more_image_2);

                ((TextView) findViewById(R.id.textView_more_title_1)).setText(common.setContentReplace(more_title[0]));
                ((TextView) findViewById(R.id.textView_more_price_1)).setText(common.setContentReplace(more_price[0]));

                ((TextView) findViewById(R.id.textView_more_title_2)).setText(common.setContentReplace(more_title[1]));
                ((TextView) findViewById(R.id.textView_more_price_2)).setText(common.setContentReplace(more_price[1]));

            } else {
                // The server's own message is shown and the screen closes, so the empty result
                // layout is never left open.
                Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The Intent is built up front but only used by the two more cases.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.imageButton_back:
                finish();
                break;
            case R.id.linearLayout_more_1:
                // more_action stays null until a reply with code 0 has been parsed, so a tap
                // before that, or after a failure, does nothing.
                if (more_action == null) break;
                // The target class name comes from the server: with package name "com.solrinex"
                // and action "X", the activity started is "com.solrinex.X".
                intent.setClassName(getContext(), getContext().getPackageName() + "." + more_action[0]);
                intent.putExtra("menu_sub", more_sub[0]);
                intent.putExtra("menu_cid", more_cid[0]);
                intent.putExtra("menu_free", more_free[0]);
                intent.putExtra("menu_result", more_result[0]);
                // menu_year is always sent as an empty string from this screen.
                intent.putExtra("menu_year", "");
                intent.putExtra("menu_title", more_title[0]);
                startActivity(intent);
                // This screen finishes after launching the next one, so pressing back does not
                // return to it.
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
     * Returns the activity itself, giving the inner task and the listeners one name for the
     * context.
     */
    private Context getContext() { return this; }

    /**
     * String.valueOf turns null into "null" before encoding, and URLEncoder turns a space into
     * "+", so "a b" becomes "a+b". UTF-8 support is required on every Java platform, so the
     * checked exception is rethrown unchecked rather than declared.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
