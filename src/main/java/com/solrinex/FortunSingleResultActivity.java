/*
 * Shows one fortune result, plus two recommended follow-up items. The result is either fetched
 * again from a saved path or computed from the user's birth data and purchase details passed in
 * the intent. onCreate reads the extras, binds seven title/content TextView pairs by generated
 * resource names, and starts one AsyncTaskParseJson, which it keeps in task so onDestroy can
 * cancel it. The background step stores the parsed result and the more_* parallel arrays in
 * fields. onPostExecute fills the views and sets moreLoaded, and onClick opens a recommended item
 * only after that flag is set. A fetch or parse error, or a nonzero result code, shows a toast and
 * closes the activity.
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

public class FortunSingleResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = "FortunSingleResultActivity";

    /**
     * Filled from result_data by the background task, then shown by onPostExecute.
     */
    private String cid, my_name, my_date, my_lunarstar_num, my_lunarstar_name;
    /**
     * number counts the title entries of the result; more_number counts the recommended items.
     */
    private int number, more_number;
    private String[] title, content;
    /**
     * Parallel arrays: index i in each describes recommended item i. onClick and onPostExecute
     * read only indices 0 and 1, so the response must hold at least two items.
     */
    private String[] more_action, more_sub, more_result, more_title, more_image, more_cid, more_price, more_free;
    private ImageView imageView_result_my_lunarstar;
    private TextView textView_result_future, textView_result_my_name, textView_result_my_date, textView_result_my_lunarstar;
    /**
     * Seven slots each, bound in onCreate to the layout's numbered result views.
     */
    private TextView[] textView_result_title_array, textView_result_content_array;
    private Common common;
    private int resultCode;
    private String resultMsg;
    private boolean isBoolean = true;

    private Boolean error = false;

    /**
     * Becomes true only after onPostExecute has filled the recommendation views. Until then taps
     * on the two panels are ignored, because the more_* arrays may still be null.
     */
    private boolean moreLoaded = false;
    /**
     * The running fetch, kept so onDestroy can cancel it.
     */
    private AsyncTaskParseJson task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortun_single_result);

        common = new Common(getContext());

        // The intent must carry extras; menu_path in particular must be non-null for the equals
        // check below.
        Bundle bundle = getIntent().getExtras();
        String menu_title = bundle.getString("menu_title");
        String menu_cid = bundle.getString("menu_cid");
        String menu_path = bundle.getString("menu_path");
        String menu_free = bundle.getString("menu_free");

        String my_name = bundle.getString("my_name");
        String my_year = bundle.getString("my_year");
        String my_month = bundle.getString("my_month");
        String my_day = bundle.getString("my_day");
        String my_fortun_h = bundle.getString("my_fortun_h");
        String my_fortun_i = bundle.getString("my_fortun_i");
        String my_fortun_add = bundle.getString("my_fortun_add");
        String my_solunar = bundle.getString("my_solunar");
        String my_gender = bundle.getString("my_gender");

        String inapp_orderId = bundle.getString("inapp_orderId");
        String inapp_purchaseTime = bundle.getString("inapp_purchaseTime");
        String inapp_packageName = bundle.getString("inapp_packageName");
        String inapp_android_id = bundle.getString("inapp_android_id");
        String inapp_productId = bundle.getString("inapp_productId");

        // Concatenated without separators, so the caller's padding sets the format: "1990", "05"
        // and "12" give "19900512". A missing part appears as "null".
        String birth = my_year + my_month + my_day;
        // Hour and minute are joined the same way, for example "09" and "30" give "0930".
        String birthtime = my_fortun_h + my_fortun_i;

        TextView textView_actionbar = findViewById(R.id.textView_actionbar);
        textView_actionbar.setText(menu_title);

        ImageButton imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        imageButton_back.setOnClickListener(this);

        LinearLayout linearLayout_more_1 = (LinearLayout) findViewById(R.id.linearLayout_more_1);
        linearLayout_more_1.setOnClickListener(this);

        LinearLayout linearLayout_more_2 = (LinearLayout) findViewById(R.id.linearLayout_more_2);
        linearLayout_more_2.setOnClickListener(this);

        textView_result_future = (TextView) findViewById(R.id.textView_result_future);
        textView_result_my_name = (TextView) findViewById(R.id.textView_result_my_name);
        textView_result_my_date = (TextView) findViewById(R.id.textView_result_my_date);
        imageView_result_my_lunarstar = (ImageView) findViewById(R.id.imageView_result_my_lunarstar);
        textView_result_my_lunarstar = (TextView) findViewById(R.id.extView_result_my_lunarstar);

        // Seven pairs match the layout ids suffixed 0 to 6. A result with more than seven title
        // entries would index past these arrays in onPostExecute.
        textView_result_title_array = new TextView[7];
        textView_result_content_array = new TextView[7];

        for (int i = 0; i < textView_result_content_array.length; i++) {
            // Resource ids are looked up by name at runtime; an unknown name returns 0, and
            // findViewById(0) gives null.
            textView_result_title_array[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_title_" + i, "id", getPackageName()));
            textView_result_content_array[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_content_" + i, "id", getPackageName()));
        }

        // A saved path means the result is fetched again instead of computed anew
        if (menu_path.equals("") == false) {

            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);
            // The chained assignment records the started task in the field, so onDestroy can reach
            // it.
            AsyncTaskParseJson fortun_again = task = new AsyncTaskParseJson();
            // The again request sends only the menu id, free flag and saved path. The other branch
            // sends the full birth profile and purchase details.
            String againUrl = "https://fortune-api.example/app/fortun_again?cid=" + encodeParam(menu_cid) + "&free=" + encodeParam(menu_free) + "&path=" + encodeParam(menu_path);
            fortun_again.execute(againUrl);
            Log.e(TAG, "url : " + againUrl);

        } else {

            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);
            AsyncTaskParseJson fortun_result = task = new AsyncTaskParseJson();
            String resultUrl = "https://fortune-api.example/app/fortun_result?cid=" + encodeParam(menu_cid) + "&free=" + encodeParam(menu_free) + "&name1=" + encodeParam(my_name)
                    + "&sex1=" + encodeParam(my_gender) + "&birth1=" + encodeParam(birth) + "&birthtime1=" + encodeParam(birthtime) + "&lunar1=" + encodeParam(my_solunar)
                    + "&region1=" + encodeParam(my_fortun_add) + "&orderId=" + encodeParam(inapp_orderId) + "&purchaseTime=" + encodeParam(inapp_purchaseTime)
                    + "&packageName=" + encodeParam(inapp_packageName) + "&androidId=" + encodeParam(inapp_android_id) + "&productId=" + encodeParam(inapp_productId);
            fortun_result.execute(resultUrl);

            Log.e(TAG, "url : " + resultUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // cancel(true) interrupts the background thread. AsyncTask then skips onPostExecute, so
        // the views of a destroyed activity are not touched.
        if (task != null) {
            task.cancel(true);
        }

        Log.d(TAG,"onDestroy");
    }

    @Override
    public void onClick(View v) {

        // One Intent serves both recommendation panels; only the back button leaves it unused.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.imageButton_back:
                finish();
                break;

            case R.id.linearLayout_more_1:
                if (!moreLoaded) break;

                // more_action is a class name relative to the app package, resolved the same way
                // as in the list screen.
                intent.setClassName(FortunSingleResultActivity.this, getContext().getPackageName() + "." + more_action[0]);
                intent.putExtra("menu_sub", more_sub[0]);
                intent.putExtra("menu_cid", more_cid[0]);
                intent.putExtra("menu_free", more_free[0]);
                intent.putExtra("menu_result", more_result[0]);
                // menu_year is always sent empty from here.
                intent.putExtra("menu_year", "");
                intent.putExtra("menu_title", more_title[0]);

                startActivity(intent);
                // Finishing replaces this result with the recommended screen instead of stacking
                // it.
                finish();
                break;

            case R.id.linearLayout_more_2:
                if (!moreLoaded) break;

                intent.setClassName(FortunSingleResultActivity.this, getContext().getPackageName() + "." + more_action[1]);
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

    private Context getContext() {
        return FortunSingleResultActivity.this;
    }

    /**
     * Encodes one query parameter as UTF-8; null becomes "null", and the checked exception cannot
     * occur for UTF-8.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fortune result JSON Parsing
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            final String url = strings[0];

            try {

                JSONObject json = JsonParser.readJsonFromUrl(url);

                Log.d(TAG, "JSON : " + json);

                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                if (resultCode == 0) {

                    // Each value is required in result_data; a missing key throws JSONException
                    // and takes the error path.
                    cid = json.getJSONObject("result_data").getString("cid");
                    my_name = json.getJSONObject("result_data").getString("my_name");
                    my_date = json.getJSONObject("result_data").getString("my_date");
                    my_lunarstar_num = json.getJSONObject("result_data").getString("my_lunarstar_num");
                    my_lunarstar_name = json.getJSONObject("result_data").getString("my_lunarstar_name");
                    // The content array must be at least as long as title, or getString(i) throws
                    // during the loop.
                    number = json.getJSONObject("result_data").getJSONArray("title").length();
                    title = new String[number];
                    content = new String[number];

                    for (int i = 0; i < number; i++) {
                        title[i] = json.getJSONObject("result_data").getJSONArray("title").getString(i);
                        content[i] = json.getJSONObject("result_data").getJSONArray("content").getString(i);
                    }

                    // Recommended items
                    more_number = json.getJSONObject("result_more").getJSONArray("more").length();

                    JSONArray jsonArray = json.getJSONObject("result_more").getJSONArray("more");

                    more_action = new String[more_number];
                    more_sub = new String[more_number];
                    more_result = new String[more_number];
                    more_title = new String[more_number];
                    more_image = new String[more_number];
                    more_cid = new String[more_number];
                    more_price = new String[more_number];
                    more_free = new String[more_number];

                    for (int i = 0; i < more_number; i++) {

                        more_action[i] = jsonArray.getJSONObject(i).getString("action");
                        more_sub[i] = jsonArray.getJSONObject(i).getString("sub");
                        more_result[i] = jsonArray.getJSONObject(i).getString("result");
                        more_title[i] = jsonArray.getJSONObject(i).getString("title");
                        more_image[i] = jsonArray.getJSONObject(i).getString("image");
                        more_cid[i] = jsonArray.getJSONObject(i).getString("cid");
                        more_price[i] = jsonArray.getJSONObject(i).getString("price");
                        more_free[i] = jsonArray.getJSONObject(i).getString("free");
                    }
                }

            } catch (final IOException | JSONException e) {
                e.printStackTrace();

                error = true;
            }

            // The return value is unused; onPostExecute reads the outer fields.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Any failure closes the screen after the toast, since nothing can be shown.
            if (error) {

                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
                finish();

            } else {

                if (resultCode == 0) {

                    // The cid from result_data chooses between two fixed category labels, and
                    // "419" gets the first.
                    if (cid.equals("419")) {

                        textView_result_future.setText("\uc5f0\uc560 / \ub9cc\ub0a8 / \uad00\uacc4 / \ubbf8\ub798");

                    } else {

                        textView_result_future.setText("\uc5f0\uc560 / \uc77c / \uc778\uac04\uad00\uacc4 ");
                    }

                    // The zodiac drawable is found by name, so my_lunarstar_num "3" selects
                    // ic_zodiac_3. An unknown number yields id 0.
                    int length = getResources().getIdentifier("ic_zodiac_" + my_lunarstar_num, "drawable", getPackageName());
                    imageView_result_my_lunarstar.setImageResource(length);

                    textView_result_my_name.setText(my_name);
                    textView_result_my_date.setText(my_date);
                    textView_result_my_lunarstar.setText(my_lunarstar_name);

                    // Relies on number being at most seven, the size of the bound view arrays.
                    for (int i = 0; i < number; i++) {

                        // All server text goes through common.setContentReplace before display.
                        textView_result_title_array[i].setText(common.setContentReplace(title[i]));
                        textView_result_content_array[i].setText(common.setContentReplace(content[i]));
                    }

                    // First recommended item image
                    ImageView more_image_1 = (ImageView) findViewById(R.id.imageView_more_image_1);
                    // override asks Glide for the image at the view's current measured size.
                    RequestOptions options_1 = new RequestOptions()
                            .placeholder(R.drawable.img_fortune_loading)
                            .override(more_image_1.getWidth(), more_image_1.getHeight())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate();
                    Glide.with(getContext())
                            .load(more_image[0])
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .apply(options_1)
                            .into(more_image_1);

                    // Second recommended item image
                    ImageView more_image_2 = (ImageView) findViewById(R.id.imageView_more_image_2);
                    RequestOptions options_2 = new RequestOptions()
                            .placeholder(R.drawable.img_fortune_loading)
                            .override(more_image_2.getWidth(), more_image_2.getHeight())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate();
                    Glide.with(getContext())
                            .load(more_image[1])
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .apply(options_2)
                            .into(more_image_2);

                    TextView textView_more_title_1 = findViewById(R.id.textView_more_title_1);
                    textView_more_title_1.setText(common.setContentReplace(more_title[0]));

                    TextView textView_more_price_1 = findViewById(R.id.textView_more_price_1);
                    textView_more_price_1.setText(common.setContentReplace(more_price[0]));

                    TextView textView_more_title_2 = findViewById(R.id.textView_more_title_2);
                    textView_more_title_2.setText(common.setContentReplace(more_title[1]));

                    TextView textView_more_price_2 = findViewById(R.id.textView_more_price_2);
                    textView_more_price_2.setText(common.setContentReplace(more_price[1]));

                    // Set last, after every recommendation view is filled, so onClick never reads
                    // half-filled arrays.
                    moreLoaded = true;

                } else {

                    // A nonzero result_code shows the server's message and closes the screen.
                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }

    }

}
