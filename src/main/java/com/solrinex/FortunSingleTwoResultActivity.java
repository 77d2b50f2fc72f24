/*
 * Shows a paid fortune reading for one person. onCreate reads the person's details and the
 * purchase data from the launching Intent, builds a request URL, and starts an AsyncTaskParseJson
 * to fetch it. The task's doInBackground parses the JSON into the activity's fields. Its
 * onPostExecute then copies those fields into the views, and it also fills two "more" panels.
 * onClick uses the same fields, so the more panels start another activity only after a successful
 * parse has filled the more_ arrays.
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
import com.bumptech.glide.RequestBuilder;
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
 * The activity is the click listener for the back button and both more panels, and every case is
 * handled in onClick by view id.
 */
public class FortunSingleTwoResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {
    private final static String TAG = "FortunSingleTwoResultActivity";
    private Common common;
    private int resultCode;
    private String resultMsg;
    /**
     * Set by doInBackground on an IOException or JSONException. onPostExecute checks it before
     * resultCode because resultCode may never have been written.
     */
    private Boolean error = false;
    /**
     * Kept so that onDestroy can cancel the fetch that is still running.
     */
    private AsyncTaskParseJson task;
    private TextView textView_result_my_name, textView_result_my_date, textView_result_my_today, textView_result_my_tomorrow;
    private ImageView imageView_result_my_sook, imageView_result_my_today, imageView_result_my_tomorrow;
    private int number;
    private String my_name, my_date, my_sook_code, my_today_code, my_today_text, my_tomorrow_code, my_tomorrow_text;
    /**
     * Parallel arrays of section headings and bodies. Both are sized from the response's title
     * array, so index i of each belongs to the same section.
     */
    private String[] title, content;
    private TextView[] textView_result_title_array, textView_result_content_array;
    private int more_number;
    /**
     * Parallel arrays, one slot per entry in result_more.more. Index 0 feeds linearLayout_more_1
     * and index 1 feeds linearLayout_more_2, both for display and for the Intent built in onClick.
     */
    private String[] more_action, more_sub, more_result, more_title, more_image, more_cid, more_price, more_free;
    private boolean isBoolean = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortun_single_two_result);
        common = new Common(getContext());
        String menu_title = getIntent().getExtras().getString("menu_title");
        String menu_cid = getIntent().getExtras().getString("menu_cid");
        String menu_path = getIntent().getExtras().getString("menu_path");
        String menu_free = getIntent().getExtras().getString("menu_free");
        String my_name = getIntent().getExtras().getString("my_name");
        String my_year = getIntent().getExtras().getString("my_year");
        String my_month = getIntent().getExtras().getString("my_month");
        String my_day = getIntent().getExtras().getString("my_day");
        String my_solunar = getIntent().getExtras().getString("my_solunar");
        String my_gender = getIntent().getExtras().getString("my_gender");
        String inapp_orderId = getIntent().getExtras().getString("inapp_orderId");
        String inapp_purchaseTime = getIntent().getExtras().getString("inapp_purchaseTime");
        String inapp_packageName = getIntent().getExtras().getString("inapp_packageName");
        String inapp_android_id = getIntent().getExtras().getString("inapp_android_id");
        String inapp_productId = getIntent().getExtras().getString("inapp_productId");
        // Year, month and day are joined with no separator. For example, "1990", "05" and "07"
        // become "19900507", sent as birth1.
        String my_birth = my_year + my_month + my_day;

        TextView textView_actionbar = (TextView) findViewById(R.id.textView_actionbar);
        textView_actionbar.setText(menu_title);
        ImageButton imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        imageButton_back.setOnClickListener(FortunSingleTwoResultActivity.this);
        LinearLayout linearLayout_more_1 = (LinearLayout) findViewById(R.id.linearLayout_more_1);
        linearLayout_more_1.setOnClickListener(FortunSingleTwoResultActivity.this);
        LinearLayout linearLayout_more_2 = (LinearLayout) findViewById(R.id.linearLayout_more_2);
        linearLayout_more_2.setOnClickListener(FortunSingleTwoResultActivity.this);

        textView_result_my_name = (TextView) findViewById(R.id.textView_result_my_name);
        textView_result_my_date = (TextView) findViewById(R.id.textView_result_my_date);
        imageView_result_my_sook = (ImageView) findViewById(R.id.imageView_result_my_sook);
        imageView_result_my_today = (ImageView) findViewById(R.id.imageView_result_my_today);
        textView_result_my_today = (TextView) findViewById(R.id.textView_result_my_today);
        imageView_result_my_tomorrow = (ImageView) findViewById(R.id.imageView_result_my_tomorrow);
        textView_result_my_tomorrow = (TextView) findViewById(R.id.textView_result_my_tomorrow);

        // The layout has 13 section rows with ids textView_result_title_0 to
        // textView_result_title_12 and the matching content ids. They are looked up by building
        // each resource name at runtime.
        textView_result_title_array = new TextView[13];
        textView_result_content_array = new TextView[13];
        for (int i = 0; i < textView_result_content_array.length; i++) {
            textView_result_title_array[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_title_" + i, "id", getPackageName()));
            textView_result_content_array[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_content_" + i, "id", getPackageName()));
        }

        // Without a saved result path a new reading is requested, otherwise the saved one is reloaded
        if (menu_path.equals("")) {
            // Every value passes through encode, so a name with spaces or non-ASCII letters cannot
            // break the query string. The purchase fields go along with the person's details.
            String url = "https://fortune-service.example/api/fortun_result?cid=" + encode(menu_cid) + "&free=" + encode(menu_free) + "&name1=" + encode(my_name) + "&sex1=" + encode(my_gender) + "&birth1=" + encode(my_birth) + "&lunar1=" + encode(my_solunar) + "&orderId=" + encode(inapp_orderId) + "&purchaseTime=" + encode(inapp_purchaseTime) + "&packageName=" + encode(inapp_packageName) + "&androidId=" + encode(inapp_android_id) + "&productId=" + encode(inapp_productId);
            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);
            task = new AsyncTaskParseJson();
            task.execute(url);
            Log.e(TAG, "url : " + url);
        } else {
            // Only the content id, the free flag and the saved path are sent, because the server
            // already holds the reading.
            String url = "https://fortune-service.example/api/fortun_again?cid=" + encode(menu_cid) + "&free=" + encode(menu_free) + "&path=" + encode(menu_path);
            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);
            task = new AsyncTaskParseJson();
            task.execute(url);
            Log.e(TAG, "url : " + url);
        }
    }

    /**
     * String.valueOf turns a null extra into the text "null", so a missing value is sent as that
     * word rather than throwing here. For example, "Kim Lee" becomes "Kim+Lee". UTF-8 is a charset
     * that Java must always support, so the catch exists only to satisfy the checked exception.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            // Cancelling means AsyncTask will not call onPostExecute, so no views or finish() are
            // touched after the activity is gone.
            task.cancel(true);
        }
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        int id = view.getId();
        switch (id) {
            case R.id.imageButton_back:
                finish();
                break;
            case R.id.linearLayout_more_1:
                // more_free stays null until a response with result_code 0 has been parsed. Before
                // that, or after a failure, tapping a panel does nothing.
                if (more_free == null || more_free[0] == null) {
                    break;
                }
                // The target activity class is taken from the server's action string, added after
                // the package name and a dot, so the server decides which screen opens.
                intent.setClassName(getContext(), getContext().getPackageName() + "." + more_action[0]);
                intent.putExtra("menu_sub", more_sub[0]);
                intent.putExtra("menu_cid", more_cid[0]);
                intent.putExtra("menu_free", more_free[0]);
                intent.putExtra("menu_result", more_result[0]);
                intent.putExtra("menu_year", "");
                intent.putExtra("menu_title", more_title[0]);
                startActivity(intent);
                // This screen is finished, so going back from the next reading does not return
                // here.
                finish();
                break;
            case R.id.linearLayout_more_2:
                if (more_free == null || more_free[1] == null) {
                    break;
                }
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
            default:
                break;
        }
    }

    /**
     * Returns the activity itself. The inner task uses it for Toasts and Glide.
     */
    private Context getContext() {
        return FortunSingleTwoResultActivity.this;
    }

    /**
     * Runs as an inner class so that it can write the activity's fields directly. AsyncTask makes
     * values written in doInBackground visible in onPostExecute on the UI thread.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            // Only the first argument is used, which is the URL passed to execute in onCreate.
            String url = args[0];
            try {
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");
                // Any non-zero code skips all data parsing. onPostExecute then shows resultMsg
                // instead.
                if (resultCode == 0) {
                    my_name = json.getJSONObject("result_data").getString("my_name");
                    my_date = json.getJSONObject("result_data").getString("my_date");
                    my_sook_code = json.getJSONObject("result_data").getString("my_sook_code");
                    my_today_code = json.getJSONObject("result_data").getString("my_today_code");
                    my_today_text = json.getJSONObject("result_data").getString("my_today_text");
                    my_tomorrow_code = json.getJSONObject("result_data").getString("my_tomorrow_code");
                    my_tomorrow_text = json.getJSONObject("result_data").getString("my_tomorrow_text");
                    // The section count comes from the title array alone. content is read with the
                    // same index, so if content is shorter, getString throws a JSONException and
                    // the whole result becomes an error.
                    number = json.getJSONObject("result_data").getJSONArray("title").length();
                    title = new String[number];
                    content = new String[number];
                    for (int i = 0; i < number; i++) {
                        title[i] = json.getJSONObject("result_data").getJSONArray("title").getString(i);
                        content[i] = json.getJSONObject("result_data").getJSONArray("content").getString(i);
                    }

                    // A missing result_more or more key also throws a JSONException here. It is
                    // caught below like a network failure.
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
            } catch (IOException e) {
                e.printStackTrace();
                error = true;
            } catch (JSONException e) {
                e.printStackTrace();
                error = true;
            }
            // The result is always null. The real outcome is passed through the fields, and the
            // parameter of onPostExecute is ignored.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The error path is checked first, because resultCode keeps its default of 0 when
            // parsing fails early. Without this check, a failed fetch would be treated as a
            // success.
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
                finish();
            } else {
                if (resultCode == 0) {
                    textView_result_my_name.setText(my_name);
                    textView_result_my_date.setText(my_date);
                    Log.d(TAG, "my_sook_code " + my_sook_code);
                    // The drawable is chosen by adding the server's code to a fixed prefix. For
                    // example, my_sook_code "3" looks up img_fortune_premium_suk3.
                    int id = getResources().getIdentifier("img_fortune_premium_suk" + my_sook_code, "drawable", getPackageName());
                    Log.d(TAG, "my_sook_id " + id);
                    imageView_result_my_sook.setImageResource(id);
                    // The today and tomorrow images share one prefix and differ only by the code
                    // the server returned.
                    id = getResources().getIdentifier("img_fortune_premium_daysung" + my_today_code, "drawable", getPackageName());
                    imageView_result_my_today.setImageResource(id);
                    textView_result_my_today.setText(my_today_text);
                    id = getResources().getIdentifier("img_fortune_premium_daysung" + my_tomorrow_code, "drawable", getPackageName());
                    imageView_result_my_tomorrow.setImageResource(id);
                    textView_result_my_tomorrow.setText(my_tomorrow_text);

                    // Only as many rows are filled as the response supplied sections. Rows past
                    // that keep their layout text. Each string passes through
                    // common.setContentReplace before display.
                    for (int i = 0; i < number; i++) {
                        textView_result_title_array[i].setText(common.setContentReplace(title[i]));
                        textView_result_content_array[i].setText(common.setContentReplace(content[i]));
                    }

                    ImageView imageView_more_image_1 = (ImageView) findViewById(R.id.imageView_more_image_1);
                    // The placeholder shows until the download finishes. The image is sized to the
                    // view's current width and height.
                    RequestOptions options_more_image_1 = new RequestOptions().placeholder(R.drawable.img_fortune_loading).override(imageView_more_image_1.getWidth(), imageView_more_image_1.getHeight()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                    Glide.with(getContext()).load(more_image[0]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(options_more_image_1).into(imageView_more_image_1);
                    ImageView imageView_more_image_2 = (ImageView) findViewById(R.id.imageView_more_image_2);
                    RequestOptions options_more_image_2 = new RequestOptions().placeholder(R.drawable.img_fortune_loading).override(imageView_more_image_2.getWidth(), imageView_more_image_2.getHeight()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                    Glide.with(getContext()).load(more_image[1]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(options_more_image_2).into(imageView_more_image_2);

                    // Titles and prices are read from the first two more entries, matching the two
                    // panels that onClick handles.
                    TextView textView_more_title_1 = (TextView) findViewById(R.id.textView_more_title_1);
                    textView_more_title_1.setText(common.setContentReplace(more_title[0]));
                    TextView textView_more_price_1 = (TextView) findViewById(R.id.textView_more_price_1);
                    textView_more_price_1.setText(common.setContentReplace(more_price[0]));
                    TextView textView_more_title_2 = (TextView) findViewById(R.id.textView_more_title_2);
                    textView_more_title_2.setText(common.setContentReplace(more_title[1]));
                    TextView textView_more_price_2 = (TextView) findViewById(R.id.textView_more_price_2);
                    textView_more_price_2.setText(common.setContentReplace(more_price[1]));
                } else {
                    // The server's own result_msg is shown, and the screen closes, because there
                    // is no reading to display.
                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }
}
