/*
 * Shows a two-person fortune result fetched from a web API. onCreate reads both people's birth
 * data, the purchase details and the menu fields from the launching Intent. It builds a query URL,
 * either a first-time request or, when the menu_path extra is non-empty, a repeat request keyed by
 * that path, and starts AsyncTaskParseJson. The task parses the JSON on a background thread into
 * this activity's fields, and onPostExecute then fills the two profile panels, up to twelve
 * title/content rows and two "more" tiles before setting moreLoaded. onClick opens a "more" item
 * only after that flag is set, and onDestroy cancels the running task.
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
 * Acts as the click listener for the back button and both "more" tiles.
 */
public class FortunDoubleResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {
    private static final String TAG = FortunDoubleResultActivity.class.getSimpleName();
    private Common common;

    /**
     * Set on the background thread when reading or parsing the response throws; onPostExecute
     * checks it before looking at resultCode.
     */
    private Boolean error = false;
    /**
     * Server status from result_code; 0 means result_data and result_more were parsed into the
     * fields below, and any other value makes onPostExecute show resultMsg and close.
     */
    private int resultCode;
    private String resultMsg;

    /**
     * Profile fields for the first person, copied from result_data; the *_lunarstar_num value
     * picks the drawable ic_zodiac_<num>.
     */
    private String my_name;
    private String my_date;
    private String my_lunarstar_num;
    private String my_lunarstar_name;
    private String you_name;
    private String you_date;
    private String you_lunarstar_num;
    private String you_lunarstar_name;

    /**
     * Count of entries in result_data.title; title and content share this index, and onPostExecute
     * writes them into twelve fixed text views, so the response must carry no more than twelve.
     */
    private int number;
    private String[] title;
    private String[] content;

    /**
     * Parallel arrays with one slot per element of result_more.more, where index i of each
     * describes the same item. Only indexes 0 and 1 are displayed and clickable, so at least two
     * items are expected.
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

    private boolean isBoolean = true;

    /**
     * Becomes true only at the end of a successful onPostExecute; until then the more arrays may
     * be null, so onClick ignores taps on the tiles.
     */
    private boolean moreLoaded = false;
    /**
     * The running request, kept so onDestroy can cancel it.
     */
    private AsyncTaskParseJson task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortun_double_result);

        common = new Common(getContext());

        // Each extra is read as a String; getString gives null for an absent key, which
        // encodeParam then sends as the text "null".
        String getMenuTitle = getIntent().getExtras().getString("menu_title");
        String getMenuCid = getIntent().getExtras().getString("menu_cid");
        String getMenuFree = getIntent().getExtras().getString("menu_free");
        String getMenuPath = getIntent().getExtras().getString("menu_path");
        String getMy_name = getIntent().getExtras().getString("my_name");
        String getMy_year = getIntent().getExtras().getString("my_year");
        String getMy_month = getIntent().getExtras().getString("my_month");
        String getMy_day = getIntent().getExtras().getString("my_day");
        String getMy_fortun_h = getIntent().getExtras().getString("my_fortun_h");
        String getMy_fortun_i = getIntent().getExtras().getString("my_fortun_i");
        String getMy_fortun_add = getIntent().getExtras().getString("my_fortun_add");
        String getMy_solunar = getIntent().getExtras().getString("my_solunar");
        String getMy_gender = getIntent().getExtras().getString("my_gender");
        // Parts are joined with no separator, e.g. year "1990", month "05" and day "12" give
        // "19900512", so any zero padding must already be in the extras. Birth time joins hour and
        // minute the same way.
        String myBirth = getMy_year + getMy_month + getMy_day;
        String myBirthTime = getMy_fortun_h + getMy_fortun_i;
        String getYou_name = getIntent().getExtras().getString("you_name");
        String getYou_year = getIntent().getExtras().getString("you_year");
        String getYou_month = getIntent().getExtras().getString("you_month");
        String getYou_day = getIntent().getExtras().getString("you_day");
        String getYou_fortun_h = getIntent().getExtras().getString("you_fortun_h");
        String getYou_fortun_i = getIntent().getExtras().getString("you_fortun_i");
        String getYou_fortun_add = getIntent().getExtras().getString("you_fortun_add");
        String getYou_solunar = getIntent().getExtras().getString("you_solunar");
        String getYou_gender = getIntent().getExtras().getString("you_gender");
        String youBirth = getYou_year + getYou_month + getYou_day;
        String youBirthTime = getYou_fortun_h + getYou_fortun_i;
        String getInapp_orderId = getIntent().getExtras().getString("inapp_orderId");
        String getInapp_purchaseTime = getIntent().getExtras().getString("inapp_purchaseTime");
        String getInapp_packageName = getIntent().getExtras().getString("inapp_packageName");
        String getInapp_android_id = getIntent().getExtras().getString("inapp_android_id");
        String getInapp_productId = getIntent().getExtras().getString("inapp_productId");

        TextView textView_actionbar = findViewById(R.id.textView_actionbar);
        textView_actionbar.setText(getMenuTitle);

        ImageButton imageButton_back = findViewById(R.id.imageButton_back);
        imageButton_back.setOnClickListener(this);

        LinearLayout linearLayout_more_1 = findViewById(R.id.linearLayout_more_1);
        linearLayout_more_1.setOnClickListener(this);

        LinearLayout linearLayout_more_2 = findViewById(R.id.linearLayout_more_2);
        linearLayout_more_2.setOnClickListener(this);

        imageView_result_my_lunarstar = findViewById(R.id.imageView_result_my_lunarstar);
        textView_result_my_name = findViewById(R.id.textView_result_my_name);
        textView_result_my_date = findViewById(R.id.textView_result_my_date);
        textView_result_my_lunarstar = findViewById(R.id.extView_result_my_lunarstar);

        imageView_result_you_lunarstar = findViewById(R.id.imageView_result_you_lunarstar);
        textView_result_you_name = findViewById(R.id.textView_result_you_name);
        textView_result_you_date = findViewById(R.id.textView_result_you_date);
        textView_result_you_lunarstar = findViewById(R.id.extView_result_you_lunarstar);

        // Twelve slots match the views textView_result_title_0 through _11 and
        // textView_result_content_0 through _11, which are looked up by building each id name from
        // the loop index.
        textView_result_title_array = new TextView[12];
        textView_result_content_array = new TextView[12];

        for (int i = 0; i < textView_result_content_array.length; i++) {
            String textViewID_title = "textView_result_title_" + i;
            textView_result_title_array[i] = (TextView) findViewById(getResources().getIdentifier(textViewID_title, "id", getPackageName()));
            String textViewID_content = "textView_result_content_" + i;
            textView_result_content_array[i] = (TextView) findViewById(getResources().getIdentifier(textViewID_content, "id", getPackageName()));
        }

        // An empty menu_path selects the full first request carrying both people's data and the
        // purchase fields; otherwise the repeat request sends only cid, free and the path.
        if (getMenuPath.equals("")) {
            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);

            // Every value goes through encodeParam so names, spaces or symbols cannot break the
            // query string.
            String fortun_result_url = "https://fortune-api.example/api/fortun_result?cid=" + encodeParam(getMenuCid) + "&free=" + encodeParam(getMenuFree) + "&name1=" + encodeParam(getMy_name) + "&sex1=" + encodeParam(getMy_gender) + "&birth1=" + encodeParam(myBirth) + "&birthtime1=" + encodeParam(myBirthTime) + "&lunar1=" + encodeParam(getMy_solunar) + "&region1=" + encodeParam(getMy_fortun_add) + "&name2=" + encodeParam(getYou_name) + "&sex2=" + encodeParam(getYou_gender) + "&birth2=" + encodeParam(youBirth) + "&birthtime2=" + encodeParam(youBirthTime) + "&lunar2=" + encodeParam(getYou_solunar) + "&region2=" + encodeParam(getYou_fortun_add) + "&orderId=" + encodeParam(getInapp_orderId) + "&purchaseTime=" + encodeParam(getInapp_purchaseTime) + "&packageName=" + encodeParam(getInapp_packageName) + "&androidId=" + encodeParam(getInapp_android_id) + "&productId=" + encodeParam(getInapp_productId);

            task = new AsyncTaskParseJson();
            task.execute(fortun_result_url);
            Log.e(TAG, "url : " + fortun_result_url);
        } else {
            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);

            String fortun_result_url = "https://fortune-api.example/api/fortun_again?cid=" + encodeParam(getMenuCid) + "&free=" + encodeParam(getMenuFree) + "&path=" + encodeParam(getMenuPath);

            task = new AsyncTaskParseJson();
            task.execute(fortun_result_url);
            Log.e(TAG, "url : " + fortun_result_url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background thread, and AsyncTask then does not call
        // onPostExecute, so the views of a destroyed activity are not touched.
        if (task != null) {
            task.cancel(true);
        }
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onClick(View v) {
        // A single Intent is built per click; the back button leaves it unused.
        Intent in = new Intent();

        switch (v.getId()) {
            case R.id.imageButton_back:
                finish();
                break;
            case R.id.linearLayout_more_1:
                // Ignored until the result has loaded, since the more arrays are still null before
                // then.
                if (!moreLoaded) break;
                // The target class name is the app package plus the action string, e.g. action
                // "Foo" becomes "<package>.Foo"; menu_year is sent as an empty string.
                in.setClassName(getContext(), getContext().getPackageName() + "." + more_action[0]);
                in.putExtra("menu_sub", more_sub[0]);
                in.putExtra("menu_cid", more_cid[0]);
                in.putExtra("menu_free", more_free[0]);
                in.putExtra("menu_result", more_result[0]);
                in.putExtra("menu_year", "");
                in.putExtra("menu_title", more_title[0]);
                startActivity(in);
                // Closing this screen means going back from the new activity does not return here.
                finish();
                break;
            case R.id.linearLayout_more_2:
                // Same as the first tile but reads index 1 of each more array.
                if (!moreLoaded) break;
                in.setClassName(getContext(), getContext().getPackageName() + "." + more_action[1]);
                in.putExtra("menu_sub", more_sub[1]);
                in.putExtra("menu_cid", more_cid[1]);
                in.putExtra("menu_free", more_free[1]);
                in.putExtra("menu_result", more_result[1]);
                in.putExtra("menu_year", "");
                in.putExtra("menu_title", more_title[1]);
                startActivity(in);
                finish();
                break;
        }
    }

    private Context getContext() {
        return this;
    }

    /**
     * String.valueOf turns null into "null" before encoding, so a missing value never throws here;
     * spaces become "+" and reserved or non-ASCII characters become UTF-8 percent escapes. UTF-8
     * support is required on every Java platform, so the checked exception is rethrown unchecked
     * rather than declared.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * View references filled in onCreate and written by onPostExecute on the main thread.
     */
    private ImageView imageView_result_my_lunarstar;
    private TextView textView_result_my_name;
    private TextView textView_result_my_date;
    private TextView textView_result_my_lunarstar;

    private ImageView imageView_result_you_lunarstar;
    private TextView textView_result_you_name;
    private TextView textView_result_you_date;
    private TextView textView_result_you_lunarstar;

    private TextView[] textView_result_title_array;
    private TextView[] textView_result_content_array;

    /**
     * Takes the URL as its single parameter. The result string is unused because parsed values go
     * straight into the outer activity's fields, which onPostExecute then reads on the main
     * thread.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first parameter is read.
            final String url = params[0];

            try {
                // Any IO or JSON failure, including a missing key anywhere below, lands in the
                // catch and sets error.
                JSONObject resultJson = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + resultJson);

                // result_code and result_msg are read before the branch, so the message is
                // available for the failure toast even when result_data is absent.
                resultCode = resultJson.getInt("result_code");
                resultMsg = resultJson.getString("result_msg");

                if (resultCode == 0) {
                    // Each value re-reads result_data from the root object; getString throws
                    // JSONException when a key is missing.
                    my_name = resultJson.getJSONObject("result_data").getString("my_name");
                    my_date = resultJson.getJSONObject("result_data").getString("my_date");
                    my_lunarstar_num = resultJson.getJSONObject("result_data").getString("my_lunarstar_num");
                    my_lunarstar_name = resultJson.getJSONObject("result_data").getString("my_lunarstar_name");
                    you_name = resultJson.getJSONObject("result_data").getString("you_name");
                    you_date = resultJson.getJSONObject("result_data").getString("you_date");
                    you_lunarstar_num = resultJson.getJSONObject("result_data").getString("you_lunarstar_num");
                    you_lunarstar_name = resultJson.getJSONObject("result_data").getString("you_lunarstar_name");


                    // The title array length sets number; content is read at the same indexes, so
                    // it needs at least as many elements as title.
                    number = resultJson.getJSONObject("result_data").getJSONArray("title").length();
                    title = new String[number];
                    content = new String[number];

                    for (int i = 0; i < number; i++) {
                        title[i] = resultJson.getJSONObject("result_data").getJSONArray("title").getString(i);
                        content[i] = resultJson.getJSONObject("result_data").getJSONArray("content").getString(i);
                    }

                    // This one length sizes all eight more arrays, keeping them parallel.
                    more_number = resultJson.getJSONObject("result_more").getJSONArray("more").length();
                    JSONArray more = resultJson.getJSONObject("result_more").getJSONArray("more");
                    more_action = new String[more_number];
                    more_sub = new String[more_number];
                    more_result = new String[more_number];
                    more_title = new String[more_number];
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

            // Return value is unused; onPostExecute works from the fields.
            return null;
        }

        @Override
        protected void onPostExecute(String strJson) {
            // A failed request shows the generic error text and closes the screen, since there is
            // nothing to display.
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
                finish();
            } else {
                if (resultCode == 0) {
                    // Looks up the drawable by name, e.g. num "3" resolves ic_zodiac_3;
                    // getIdentifier returns 0 when no such drawable exists.
                    int getMyImageID = getResources().getIdentifier("ic_zodiac_" + my_lunarstar_num, "drawable", getPackageName());
                    imageView_result_my_lunarstar.setImageResource(getMyImageID);
                    textView_result_my_name.setText(my_name);
                    textView_result_my_date.setText(my_date);
                    textView_result_my_lunarstar.setText(my_lunarstar_name);

                    int getYouImageID = getResources().getIdentifier("ic_zodiac_" + you_lunarstar_num, "drawable", getPackageName());
                    imageView_result_you_lunarstar.setImageResource(getYouImageID);
                    textView_result_you_name.setText(you_name);
                    textView_result_you_date.setText(you_date);
                    textView_result_you_lunarstar.setText(you_lunarstar_name);

                    // Fills only the first number rows; rows beyond it keep whatever text the
                    // layout gives them.
                    for (int i = 0; i < number; i++) {
                        textView_result_title_array[i].setText(common.setContentReplace(title[i]));
                        textView_result_content_array[i].setText(common.setContentReplace(content[i]));
                    }

                    ImageView imageView_more_image_1 = findViewById(R.id.imageView_more_image_1);
                    // The override size uses the view's current width and height, and the
                    // placeholder shows while the image downloads.
                    RequestOptions options_more_image_1 = new RequestOptions()
                            .placeholder(R.drawable.img_fortune_loading)
                            .override(imageView_more_image_1.getWidth(), imageView_more_image_1.getHeight())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate();
                    // Loads the first more item's image URL; index 0 here and index 1 below must
                    // exist in more_image.
                    Glide.with(getContext())
                            .load(more_image[0])
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .apply(options_more_image_1)
                            .into(imageView_more_image_1);

                    ImageView imageView_more_image_2 = findViewById(R.id.imageView_more_image_2);
                    RequestOptions options_more_image_2 = new RequestOptions()
                            .placeholder(R.drawable.img_fortune_loading)
                            .override(imageView_more_image_2.getWidth(), imageView_more_image_2.getHeight())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate();
                    Glide.with(getContext())
                            .load(more_image[1])
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .apply(options_more_image_2)
                            .into(imageView_more_image_2);

                    TextView textView_more_title_1 = findViewById(R.id.textView_more_title_1);
                    textView_more_title_1.setText(common.setContentReplace(more_title[0]));

                    TextView textView_more_price_1 = findViewById(R.id.textView_more_price_1);
                    textView_more_price_1.setText(common.setContentReplace(more_price[0]));

                    TextView textView_more_title_2 = findViewById(R.id.textView_more_title_2);
                    textView_more_title_2.setText(common.setContentReplace(more_title[1]));

                    TextView textView_more_price_2 = findViewById(R.id.textView_more_price_2);
                    textView_more_price_2.setText(common.setContentReplace(more_price[1]));
                    // Set last, so the tiles become clickable only after their titles, prices and
                    // images have been set up.
                    moreLoaded = true;
                } else {
                    // A non-zero code shows the server's own message and closes the screen without
                    // filling any views.
                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }
}
