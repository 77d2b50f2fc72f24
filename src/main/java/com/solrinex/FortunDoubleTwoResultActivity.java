/*
 * Shows a two-person fortune result. onCreate reads both people's birth details, payment fields
 * and menu settings from the launching Intent, builds a request URL and starts an
 * AsyncTaskParseJson to fetch it. The task's background step parses the JSON reply into the
 * activity's fields. Its post-execute step then runs on the main thread and either fills the
 * profile views, the code-selected images, the title/content pairs and two recommendation cards,
 * or shows a toast and closes. onClick opens the server-named recommended screen once more_action
 * is filled, and onDestroy cancels the running task.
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
 * Activity and click listener for the result screen; its fields are written by the background task
 * and read by onPostExecute and onClick, so they hold the last parsed reply.
 */
public class FortunDoubleTwoResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {
    private static final String TAG = FortunDoubleTwoResultActivity.class.getSimpleName();

    /**
     * Server status from result_code; 0 means the reply carries result_data and result_more, any
     * other value makes onPostExecute show resultMsg and finish.
     */
    private int resultCode;
    private String resultMsg;

    private Common common;
    /**
     * Set true only when reading or parsing the reply throws; onPostExecute checks it before
     * resultCode.
     */
    private Boolean error = false; // 에러 처리 변수
    /**
     * Kept so onDestroy can cancel the request that onCreate started.
     */
    private AsyncTaskParseJson task;

    /**
     * First person's values, copied from result_data; the locals of the same names in onCreate
     * shadow these, so the fields are set only from the reply.
     */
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
    /**
     * Suffix for the img_fortune_premium_sung drawable shown in imageView_result_you_gunghab.
     */
    private String you_gunghab_code;

    /**
     * Length of result_data.title; content is read with the same indices, so it must have at least
     * as many entries.
     */
    private int number;
    private String[] title;
    private String[] content;

    /**
     * Parallel arrays with one slot per entry of result_more.more; index 0 feeds the first card
     * and linearLayout_more_1, index 1 the second. more_action stays null until a successful
     * reply, which onClick uses as its ready check.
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

    private TextView textView_result_my_name;
    private TextView textView_result_my_date;
    private ImageView imageView_result_my_sook;
    private ImageView imageView_result_my_today;
    private TextView textView_result_my_today;
    private ImageView imageView_result_my_tomorrow;
    private TextView textView_result_my_tomorrow;

    private TextView textView_result_you_name;
    private TextView textView_result_you_date;
    private ImageView imageView_result_you_sook;
    private ImageView imageView_result_you_today;
    private TextView textView_result_you_today;
    private ImageView imageView_result_you_tomorrow;
    private TextView textView_result_you_tomorrow;
    private ImageView imageView_result_you_gunghab;

    /**
     * Filled in onCreate by looking up the numbered title and content views by name.
     */
    private TextView[] textView_result_title_array;
    private TextView[] textView_result_content_array;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortun_double_two_result);

        common = new Common(getContext());

        // getExtras() is dereferenced directly, so the activity must be started with an extras
        // bundle, and menu_path must be present because onCreate calls path.equals on it.
        String cid = getIntent().getExtras().getString("menu_cid"); // menu cid
        String menu_title = getIntent().getExtras().getString("menu_title"); // menu title
        String path = getIntent().getExtras().getString("menu_path"); // path
        String free = getIntent().getExtras().getString("menu_free"); // free

        String my_name = getIntent().getExtras().getString("my_name");
        String my_year = getIntent().getExtras().getString("my_year");
        String my_month = getIntent().getExtras().getString("my_month");
        String my_day = getIntent().getExtras().getString("my_day");
        String my_solunar = getIntent().getExtras().getString("my_solunar");
        String my_gender = getIntent().getExtras().getString("my_gender");
        // Birth date is plain concatenation, e.g. year "1990", month "05", day "07" give
        // "19900507"; no padding is added here, so the caller's month and day format passes
        // through unchanged.
        String my_birth = my_year + my_month + my_day;

        String you_name = getIntent().getExtras().getString("you_name");
        String you_year = getIntent().getExtras().getString("you_year");
        String you_month = getIntent().getExtras().getString("you_month");
        String you_day = getIntent().getExtras().getString("you_day");
        String you_solunar = getIntent().getExtras().getString("you_solunar");
        String you_gender = getIntent().getExtras().getString("you_gender");
        String you_birth = you_year + you_month + you_day;

        // 인앱결제
        String inapp_orderId = getIntent().getExtras().getString("inapp_orderId"); // orderId
        // Purchase details from the caller are forwarded unchanged as query parameters, and only
        // on the empty-path branch.
        String inapp_purchaseTime = getIntent().getExtras().getString("inapp_purchaseTime"); // purchaseTime
        String inapp_packageName = getIntent().getExtras().getString("inapp_packageName"); // packageName
        String inapp_android_id = getIntent().getExtras().getString("inapp_android_id"); // android id
        String inapp_productId = getIntent().getExtras().getString("inapp_productId"); // productId

        TextView textView_actionbar = findViewById(R.id.textView_actionbar);
        textView_actionbar.setText(menu_title);
        ImageButton imageButton_back = findViewById(R.id.imageButton_back);
        imageButton_back.setOnClickListener(this);
        // 자세히보기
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

        // Sixteen slots, matching the layout ids numbered 0 through 15.
        textView_result_title_array = new TextView[16];
        textView_result_content_array = new TextView[16];

        for (int i=0; i<textView_result_content_array.length; i++) {
            // getIdentifier resolves the id by name at runtime, e.g. i = 3 gives
            // textView_result_title_3; a name absent from the resources yields 0, and findViewById
            // then returns null.
            textView_result_title_array[i] = findViewById(getResources().getIdentifier("textView_result_title_"+i, "id", getPackageName()));
            textView_result_content_array[i] = findViewById(getResources().getIdentifier("textView_result_content_"+i, "id", getPackageName()));
        }

        // An empty menu_path requests fortun_result with both people's data and the purchase
        // fields; a non-empty path calls fortun_again with only cid, free and path.
        if (path.equals("")) {
            // 새로 만든 인스턴스에 대한 호출이라 실제로 취소되는 작업은 없음
            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);
            // Every value goes through encodeParam so spaces, '&' and non-ASCII names cannot break
            // the query string; a space, for example, is sent as '+'.
            String url = "https://fortune.example/app/fortun_result?cid="+encodeParam(cid)+"&free="+encodeParam(free)+"&name1="+encodeParam(my_name)+"&sex1="+encodeParam(my_gender)+"&birth1="+encodeParam(my_birth)+"&lunar1="+encodeParam(my_solunar)+"&name2="+encodeParam(you_name)+"&sex2="+encodeParam(you_gender)+"&birth2="+encodeParam(you_birth)+"&lunar2="+encodeParam(you_solunar)+"&orderId="+encodeParam(inapp_orderId)+"&purchaseTime="+encodeParam(inapp_purchaseTime)+"&packageName="+encodeParam(inapp_packageName)+"&androidId="+encodeParam(inapp_android_id)+"&productId="+encodeParam(inapp_productId);
            // task is assigned before execute so onDestroy can cancel this request.
            task = new AsyncTaskParseJson();
            task.execute(url);
            Log.e(TAG, "url : " + url);
        } else {
            // 새로 만든 인스턴스에 대한 호출이라 실제로 취소되는 작업은 없음
            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);
            String url = "https://fortune.example/app/fortun_again?cid="+encodeParam(cid)+"&free="+encodeParam(free)+"&path="+encodeParam(path);
            task = new AsyncTaskParseJson();
            task.execute(url);
            Log.e(TAG, "url : " + url);
        }
    }

    /**
     * String.valueOf turns a null argument into the text "null" instead of throwing, so an absent
     * extra is still sent. UTF-8 is a charset every Java platform must support, so the catch
     * rethrows unchecked to keep callers free of checked exceptions.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Inner, non-static task so it can write the activity's fields and views; doInBackground runs
     * off the main thread and onPostExecute runs on it afterwards. Results travel through the
     * outer fields, not the return value.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the first argument is used; onCreate passes exactly one URL.
            String url = strings[0];

            try {
                // JsonParser.readJsonFromUrl fetches and parses the reply; its IOException or
                // JSONException is caught below.
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                // result_code and result_msg are read before the status check, so a reply lacking
                // either one counts as a parse error rather than a server error.
                resultCode = json.getInt("result_code"); // 결과값
                resultMsg = json.getString("result_msg"); // 결과 메세지

                if (resultCode == 0) {
                    // 저장할 값을 받음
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

                    number = json.getJSONObject("result_data").getJSONArray("title").length();
                    title = new String[number];
                    content = new String[number];
                    for (int i=0; i<number; i++) {
                        title[i] = json.getJSONObject("result_data").getJSONArray("title").getString(i);
                        // content is indexed by the title count; a shorter content array throws
                        // JSONException and the whole reply is treated as an error.
                        content[i] = json.getJSONObject("result_data").getJSONArray("content").getString(i);
                    }

                    // result_more is read only on success; all eight arrays share this count so
                    // index i always describes one entry.
                    more_number = json.getJSONObject("result_more").getJSONArray("more").length();
                    JSONArray more_data = json.getJSONObject("result_more").getJSONArray("more");
                    more_action = new String[more_number];
                    more_sub = new String[more_number];
                    more_result = new String[more_number];
                    more_title = new String[more_number];
                    more_image = new String[more_number];
                    more_cid = new String[more_number];
                    more_price = new String[more_number];
                    more_free = new String[more_number];
                    for (int i=0; i<more_number; i++) {
                        // Every entry must carry all eight keys, or the JSONException marks the
                        // whole reply as failed.
                        more_action[i] = more_data.getJSONObject(i).getString("action");
                        more_sub[i] = more_data.getJSONObject(i).getString("sub");
                        more_result[i] = more_data.getJSONObject(i).getString("result");
                        more_title[i] = more_data.getJSONObject(i).getString("title");
                        more_image[i] = more_data.getJSONObject(i).getString("image");
                        more_cid[i] = more_data.getJSONObject(i).getString("cid");
                        more_price[i] = more_data.getJSONObject(i).getString("price");
                        more_free[i] = more_data.getJSONObject(i).getString("free");
                    }
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // error is the only failure signal to onPostExecute, since doInBackground returns
                // null in every case.
                error = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String string) {
            // error is checked first because resultCode still holds its default 0 when the fetch
            // fails before result_code is read.
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
                finish();
            } else {
                if (resultCode == 0) {
                    textView_result_my_name.setText(my_name);
                    textView_result_my_date.setText(my_date);
                    // Drawables are picked by name, e.g. my_sook_code "3" selects
                    // img_fortune_premium_suk3; an unknown code makes getIdentifier return 0.
                    int my_sook = getResources().getIdentifier("img_fortune_premium_suk" + my_sook_code, "drawable", getPackageName());
                    imageView_result_my_sook.setImageResource(my_sook);
                    // Today and tomorrow share the img_fortune_premium_daysung prefix and differ
                    // only in the code suffix.
                    int my_today = getResources().getIdentifier("img_fortune_premium_daysung" + my_today_code, "drawable", getPackageName());
                    imageView_result_my_today.setImageResource(my_today);
                    textView_result_my_today.setText(my_today_text);
                    int my_tomorrow = getResources().getIdentifier("img_fortune_premium_daysung" + my_tomorrow_code, "drawable", getPackageName());
                    imageView_result_my_tomorrow.setImageResource(my_tomorrow);
                    textView_result_my_tomorrow.setText(my_tomorrow_text);

                    textView_result_you_name.setText(you_name);
                    textView_result_you_date.setText(you_date);
                    int you_sook = getResources().getIdentifier("img_fortune_premium_suk" + you_sook_code, "drawable", getPackageName());
                    imageView_result_you_sook.setImageResource(you_sook);
                    int you_today = getResources().getIdentifier("img_fortune_premium_daysung" + you_today_code, "drawable", getPackageName());
                    imageView_result_you_today.setImageResource(you_today);
                    textView_result_you_today.setText(you_today_text);
                    int you_tomorrow = getResources().getIdentifier("img_fortune_premium_daysung" + you_tomorrow_code, "drawable", getPackageName());
                    imageView_result_you_tomorrow.setImageResource(you_tomorrow);
                    textView_result_you_tomorrow.setText(you_tomorrow_text);
                    int you_gunghab = getResources().getIdentifier("img_fortune_premium_sung" + you_gunghab_code, "drawable", getPackageName());
                    imageView_result_you_gunghab.setImageResource(you_gunghab);

                    // Only the first number title and content views are written; later slots keep
                    // their layout text.
                    for (int i=0; i<number; i++) {
                        // Server text passes through common.setContentReplace before display.
                        textView_result_title_array[i].setText(common.setContentReplace(title[i]));
                        textView_result_content_array[i].setText(common.setContentReplace(content[i]));
                    }

                    ImageView imageView_more_image_1 = findViewById(R.id.imageView_more_image_1);
                    // The image is requested with a loading placeholder, sized to the view's
                    // current width and height.
                    RequestOptions options_more_1 = new RequestOptions()
                            .placeholder(R.drawable.img_fortune_loading)
                            .override(imageView_more_image_1.getWidth(), imageView_more_image_1.getHeight())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate();
                    // Index 0 fills the first card and index 1 the second, so the reply is
                    // expected to carry at least two more entries.
                    Glide.with(getContext()).load(more_image[0]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(options_more_1).into(imageView_more_image_1);

                    ImageView imageView_more_image_2 = findViewById(R.id.imageView_more_image_2);
                    RequestOptions options_more_2 = new RequestOptions()
                            .placeholder(R.drawable.img_fortune_loading)
                            .override(imageView_more_image_2.getWidth(), imageView_more_image_2.getHeight())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .dontAnimate();
                    Glide.with(getContext()).load(more_image[1]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(options_more_2).into(imageView_more_image_2);

                    TextView textView_more_title_1 = findViewById(R.id.textView_more_title_1);
                    // Card titles and prices get the same setContentReplace treatment as the
                    // result text.
                    textView_more_title_1.setText(common.setContentReplace(more_title[0]));
                    TextView textView_more_price_1 = findViewById(R.id.textView_more_price_1);
                    textView_more_price_1.setText(common.setContentReplace(more_price[0]));

                    TextView textView_more_title_2 = findViewById(R.id.textView_more_title_2);
                    textView_more_title_2.setText(common.setContentReplace(more_title[1]));
                    TextView textView_more_price_2 = findViewById(R.id.textView_more_price_2);
                    textView_more_price_2.setText(common.setContentReplace(more_price[1]));
                } else {
                    // A non-zero result_code shows the server's message and closes the screen.
                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    /**
     * cancel(true) marks the task cancelled so AsyncTask skips onPostExecute after the activity is
     * gone, and may interrupt the background thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (task != null) {
            task.cancel(true);
        }
        Log.d(TAG, "onDestroy");
    }

    /**
     * One handler serves the back button and both recommendation cards, dispatching on the view
     * id.
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.imageButton_back: // 뒤로가기
                finish();
                break;

            case R.id.linearLayout_more_1:

                // more_action is null until a successful reply, so taps before the data arrives do
                // nothing.
                if (more_action == null) break; // 자세히 보기 1
                // The target activity is named by the server: the app's getPackageName(), a dot,
                // then the action, e.g. action "X" becomes getPackageName() + ".X"; menu_year is
                // always sent empty.
                intent.setClassName(getContext(), getContext().getPackageName()+"."+more_action[0]); // Class 이름
                intent.putExtra("menu_sub", more_sub[0]);
                intent.putExtra("menu_cid", more_cid[0]);
                intent.putExtra("menu_free", more_free[0]); // Y-공개 / N-비공개
                intent.putExtra("menu_result", more_result[0]); // 결과 있음 / 없음
                intent.putExtra("menu_year", "");
                intent.putExtra("menu_title", more_title[0]);
                startActivity(intent);
                // finish() after startActivity removes this result screen, so going back from the
                // new screen does not return here.
                finish();
                break;

            case R.id.linearLayout_more_2:

                if (more_action == null) break; // 자세히 보기 2
                // Same as the first card but with index 1 of each parallel array.
                intent.setClassName(getContext(), getContext().getPackageName()+"."+more_action[1]); // Class 이름
                intent.putExtra("menu_sub", more_sub[1]);
                intent.putExtra("menu_cid", more_cid[1]);
                intent.putExtra("menu_free", more_free[1]); // Y-공개 / N-비공개
                intent.putExtra("menu_result", more_result[1]); // 결과 있음 / 없음
                intent.putExtra("menu_year", "");
                intent.putExtra("menu_title", more_title[1]);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Returns the activity itself, giving the inner task and Glide a Context without writing
     * FortunDoubleTwoResultActivity.this.
     */
    private Context getContext() {
        return this;
    }
}
