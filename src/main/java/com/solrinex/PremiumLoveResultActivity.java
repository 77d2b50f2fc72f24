/*
 * Shows a paid love-fortune reading: onCreate reads the user's birth data and purchase details
 * from the intent extras, binds every result view, and starts one AsyncTaskParseJson request.
 * doInBackground downloads the JSON and copies each section into the activity's String fields and
 * count fields, and onPostExecute then writes those fields into the views on the UI thread. The
 * counts decide how many view slots are filled, so each count must fit the fixed view arrays built
 * in onCreate. The two recommendation panels become clickable only after a successful parse,
 * because onClick reads the more_* arrays that the parse fills.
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
import android.widget.ProgressBar;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumLoveResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private final static String TAG = "PremiumLoveResultActivity";
    /**
     * Helper built in onCreate; it strips tags from the action-bar title and passes every body
     * text through setContentReplace before display.
     */
    private Common common;

    private TextView textView_result_name, textView_result_date;
    /**
     * Fixed-size view arrays bound in onCreate from numbered ids; onPostExecute indexes them with
     * counts sent by the server.
     */
    private TextView[] textView_chungan_arr, textView_jiji_arr, textView_power_arr;
    private ProgressBar[] progressBar_power_arr;

    private TextView textView_arr0, textView_affection_title, textView_affection_text;
    private TextView textView_charm_title, textView_charm_name, textView_charm_point, textView_charm_text;
    private TextView textView_mywind_title, textView_mywind_name, textView_mywind_point, textView_mywind_text;
    private TextView textView_sextype_title, textView_sextype_text;
    private TextView textView_timeline_title;
    private TextView[] textView_timeline_name, textView_timeline_point, textView_timeline_text, textView_tip_text;

    private TextView textView_arr1;
    private TextView[] textView_title_arr1, textView_text_arr1;

    private TextView textView_arr2, textView_total_title, textView_total_text, textView_month_title;
    private TextView[] textView_graph_month, textView_graph_point, textView_month_name, textView_month_point, textView_month_text, textView_advice_text;
    private ProgressBar[] progressBar_graph;
    private ImageView[] imageView_month;

    private TextView textView_arr3, textView_sumup_title;
    private TextView[] textView_sumup_date, textView_sumup_text;

    private TextView textView_course_title, textView_course_text;
    private TextView textView_hwahae_title, textView_hwahae_text;

    /**
     * Set only by doInBackground when the download or parse throws, and never reset; onPostExecute
     * checks it because resultCode stays at its default 0 when the request fails before the code
     * is read.
     */
    private Boolean error = false;

    /**
     * Kept so onDestroy can cancel the download when the screen closes.
     */
    private AsyncTaskParseJson task;

    /**
     * Filled from the response, not from the intent; onCreate has a local my_name for the request
     * that hides this field.
     */
    private String my_name, my_date;

    private String[] title, saju_title, saju_name_1, saju_name_2, ohaeng_name, ohaeng_number;
    private String affection_title, affection_text, charm_title, charm_name, charm_point, charm_text, mywind_title, mywind_name, mywind_point, mywind_text;
    private String sextype_title, sextype_text;

    private String timeline_title;
    private String[] tName, tPoint, tText, tTip;

    private String[] aTitle, aText;

    private String total_title, total_text;
    private String month_title, mName[], mPoint[], mText[], mAdvice[];

    private String sumup_title, sDate[], sText[];
    private String course_title, course_text, hwahae_title, hwahae_text;

    /**
     * Lengths of the JSON arrays, in order: titles, saju pillars, ohaeng, timeline, arr1, months
     * and sumup; each one bounds a display loop in onPostExecute.
     */
    private int number, sNumber, oNumber, tNumber, aNumber, mNumber, suNumber;
    /**
     * Zero means success; any other value sends onPostExecute to the error toast.
     */
    private int resultCode;
    private String resultMsg;

    /**
     * Parallel arrays, one index per recommended item; onClick and onPostExecute read only indexes
     * 0 and 1, so the response needs at least two items.
     */
    private int more_number;
    private String[] more_action, more_sub, more_result, more_title, more_image, more_cid, more_price, more_free;

    boolean isBoolean = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_love_result);

        // Must be created before the action-bar title is set just below, since that call goes
        // through it.
        this.common = new Common(getContext());

        // The intent must carry extras, and menu_path must be non-null, because getExtras() is
        // dereferenced and menu_path.equals is called on it.
        String menu_title = getIntent().getExtras().getString("menu_title");
        String menu_cid = getIntent().getExtras().getString("menu_cid");
        String menu_path = getIntent().getExtras().getString("menu_path");
        String menu_free = getIntent().getExtras().getString("menu_free");
        String my_name = getIntent().getExtras().getString("my_name");
        String my_year = getIntent().getExtras().getString("my_year");
        String my_month = getIntent().getExtras().getString("my_month");
        String my_day = getIntent().getExtras().getString("my_day");
        String my_fortun_h = getIntent().getExtras().getString("my_fortun_h");
        String my_fortun_i = getIntent().getExtras().getString("my_fortun_i");
        String my_solunar = getIntent().getExtras().getString("my_solunar");
        String my_gender = getIntent().getExtras().getString("my_gender");
        String inapp_orderId = getIntent().getExtras().getString("inapp_orderId");
        String inapp_purchaseTime = getIntent().getExtras().getString("inapp_purchaseTime");
        String inapp_packageName = getIntent().getExtras().getString("inapp_packageName");
        String inapp_android_id = getIntent().getExtras().getString("inapp_android_id");
        String inapp_productId = getIntent().getExtras().getString("inapp_productId");

        // Plain concatenation, so the format comes from the caller; for example year 1990, month
        // 05 and day 12 give birth1 "19900512".
        String birth1 = my_year + my_month + my_day;
        String birthtime1 = my_fortun_h + my_fortun_i;

        ( (TextView) findViewById(R.id.textView_actionbar) ).setText( common.setTagRemove(menu_title));
        ( (ImageButton) findViewById(R.id.imageButton_back) ).setOnClickListener(this);
        ( (LinearLayout) findViewById(R.id.linearLayout_more_1) ).setOnClickListener(this);
        ( (LinearLayout) findViewById(R.id.linearLayout_more_2) ).setOnClickListener(this);

        // Header views for the name and date returned by the server.
        textView_result_name = (TextView) findViewById(R.id.textView_result_name);
        textView_result_date = (TextView) findViewById(R.id.textView_result_date);

        // Four stem and four branch slots, found by the ids textView_result_chungan_0..3 and
        // textView_result_jiji_0..3; sNumber from the response must not exceed 4.
        textView_chungan_arr = new TextView[4];
        textView_jiji_arr = new TextView[4];
        for(int i=0; i<textView_chungan_arr.length; i++){
            textView_chungan_arr[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_chungan_" + i, "id", getPackageName()));
            textView_jiji_arr[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_jiji_" + i, "id", getPackageName()));
        }
        // Five bar and label pairs for the ohaeng section; oNumber must not exceed 5.
        progressBar_power_arr = new ProgressBar[5];
        textView_power_arr = new TextView[5];
        for(int i=0; i<progressBar_power_arr.length; i++){
            progressBar_power_arr[i] = (ProgressBar) findViewById(getResources().getIdentifier("progressBar_power_" + i, "id", getPackageName()));
            textView_power_arr[i] = (TextView) findViewById(getResources().getIdentifier("textView_power_" + i, "id", getPackageName()));
        }

        textView_arr0 = (TextView) findViewById(R.id.textView_arr0);
        textView_affection_title = (TextView) findViewById(R.id.textView_affection_title);
        textView_affection_text = (TextView) findViewById(R.id.textView_affection_text);

        textView_charm_title = (TextView) findViewById(R.id.textView_charm_title);
        textView_charm_name = (TextView) findViewById(R.id.textView_charm_name);
        textView_charm_point = (TextView) findViewById(R.id.textView_charm_point);
        textView_charm_text = (TextView) findViewById(R.id.textView_charm_text);

        textView_mywind_title = (TextView) findViewById(R.id.textView_mywind_title);
        textView_mywind_name = (TextView) findViewById(R.id.textView_mywind_name);
        textView_mywind_point = (TextView) findViewById(R.id.textView_mywind_point);
        textView_mywind_text = (TextView) findViewById(R.id.textView_mywind_text);

        textView_sextype_title = (TextView) findViewById(R.id.textView_sextype_title);
        textView_sextype_text = (TextView) findViewById(R.id.textView_sextype_text);

        textView_timeline_title = (TextView) findViewById(R.id.textView_timeline_title);
        // Twelve timeline rows, each with name, point, text and tip views resolved by index
        // suffix; tNumber must not exceed 12.
        textView_timeline_name = new TextView[12];
        textView_timeline_point = new TextView[12];
        textView_timeline_text = new TextView[12];
        textView_tip_text = new TextView[12];
        for(int i=0; i<textView_timeline_name.length; i++){
            textView_timeline_name[i] = (TextView) findViewById(getResources().getIdentifier("textView_timeline_name_" + i, "id", getPackageName()));
            textView_timeline_point[i] = (TextView) findViewById(getResources().getIdentifier("textView_timeline_point_" + i, "id", getPackageName()));
            textView_timeline_text[i] = (TextView) findViewById(getResources().getIdentifier("textView_timeline_text_" + i, "id", getPackageName()));
            textView_tip_text[i] = (TextView) findViewById(getResources().getIdentifier("textView_tip_text_" + i, "id", getPackageName()));
        }

        textView_arr1 = (TextView) findViewById(R.id.textView_arr1);
        // Twelve title and text slots for the arr1 section; aNumber must not exceed 12.
        textView_title_arr1 = new TextView[12];
        textView_text_arr1 = new TextView[12];
        for(int i=0; i<textView_title_arr1.length; i++){
            textView_title_arr1[i] = (TextView) findViewById(getResources().getIdentifier("textView_title_arr1_" + i, "id", getPackageName()));
            textView_text_arr1[i] = (TextView) findViewById(getResources().getIdentifier("textView_text_arr1_" + i, "id", getPackageName()));
        }

        textView_arr2 = (TextView) findViewById(R.id.textView_arr2);
        textView_total_title = (TextView) findViewById(R.id.textView_total_title);
        textView_total_text = (TextView) findViewById(R.id.textView_total_text);
        textView_month_title = (TextView) findViewById(R.id.textView_month_title);
        // Twelve month slots serve both the bar graph and the detailed month list, so mNumber must
        // not exceed 12.
        progressBar_graph = new ProgressBar[12];
        textView_graph_month = new TextView[12];
        textView_graph_point = new TextView[12];
        imageView_month = new ImageView[12];
        textView_month_name = new TextView[12];
        textView_month_point = new TextView[12];
        textView_month_text = new TextView[12];
        textView_advice_text = new TextView[12];
        for(int i=0; i<progressBar_graph.length; i++){
            progressBar_graph[i] = (ProgressBar) findViewById(getResources().getIdentifier("progressBar_graph_" + i, "id", getPackageName()));
            textView_graph_month[i] = (TextView) findViewById(getResources().getIdentifier("textView_graph_month_" + i, "id", getPackageName()));
            textView_graph_point[i] = (TextView) findViewById(getResources().getIdentifier("textView_graph_point_" + i, "id", getPackageName()));
            imageView_month[i] = (ImageView) findViewById(getResources().getIdentifier("imageView_month_" + i, "id", getPackageName()));
            textView_month_name[i] = (TextView) findViewById(getResources().getIdentifier("textView_month_name_" + i, "id", getPackageName()));
            textView_month_point[i] = (TextView) findViewById(getResources().getIdentifier("textView_month_point_" + i, "id", getPackageName()));
            textView_month_text[i] = (TextView) findViewById(getResources().getIdentifier("textView_month_text_" + i, "id", getPackageName()));
            textView_advice_text[i] = (TextView) findViewById(getResources().getIdentifier("textView_advice_text_" + i, "id", getPackageName()));
        }

        textView_arr3 = (TextView) findViewById(R.id.textView_arr3);
        textView_sumup_title = (TextView) findViewById(R.id.textView_sumup_title);
        // Only two sumup slots exist, so suNumber must be at most 2.
        textView_sumup_date = new TextView[2];
        textView_sumup_text = new TextView[2];
        for(int i=0; i<textView_sumup_date.length; i++){
            textView_sumup_date[i] = (TextView) findViewById(getResources().getIdentifier("textView_sumup_date_" + i, "id", getPackageName()));
            textView_sumup_text[i] = (TextView) findViewById(getResources().getIdentifier("textView_sumup_text_" + i, "id", getPackageName()));
        }

        textView_course_title = (TextView) findViewById(R.id.textView_course_title);
        textView_course_text = (TextView) findViewById(R.id.textView_course_text);
        textView_hwahae_title = (TextView) findViewById(R.id.textView_hwahae_title);
        textView_hwahae_text = (TextView) findViewById(R.id.textView_hwahae_text);

        // An empty menu_path means a fresh reading, sent with the full birth data and purchase
        // fields; otherwise the earlier reading is fetched again by its path.
        if(menu_path.equals("")) {
            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);
            task = new AsyncTaskParseJson();
            // Only the name passes through Uri.encode; the other values are appended to the query
            // as they arrive.
            task.execute("https://fortune-api.example/app/fortun_result?cid=" + menu_cid + "&free=" + menu_free + "&name1=" + Uri.encode(my_name) + "&sex1=" + my_gender + "&birth1=" + birth1 + "&birthtime1=" + birthtime1 + "&lunar1=" + my_solunar + "&orderId=" + inapp_orderId + "&purchaseTime=" + inapp_purchaseTime + "&packageName=" + inapp_packageName + "&androidId=" + inapp_android_id + "&productId=" + inapp_productId);
            Log.e(TAG, "url : https://fortune-api.example/app/fortun_result?cid=" + menu_cid + "&free=" + menu_free + "&name1=" + my_name + "&sex1=" + my_gender + "&birth1=" + birth1 + "&birthtime1=" + birthtime1 + "&lunar1=" + my_solunar + "&orderId=" + inapp_orderId + "&purchaseTime=" + inapp_purchaseTime + "&packageName=" + inapp_packageName + "&androidId=" + inapp_android_id + "&productId=" + inapp_productId);
        } else {
            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);
            task = new AsyncTaskParseJson();
            // The repeat request needs only the content id, the free flag and the stored path.
            task.execute("https://fortune-api.example/app/fortun_again?cid=" + menu_cid + "&free=" + menu_free + "&path=" + menu_path);
            Log.e(TAG, "url : https://fortune-api.example/app/fortun_again?cid=" + menu_cid + "&free=" + menu_free + "&path=" + menu_path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask does not run onPostExecute, so no views are touched after the
        // activity is gone; true also interrupts the download thread.
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the cases; only the recommendation cases fill and start it.
        Intent i = new Intent();
        switch(v.getId()){
            case R.id.imageButton_back:
                finish();
                break;
            case R.id.linearLayout_more_1:
                // more_action is null until a successful parse, so taps that come before the data
                // arrives or after a failed load do nothing.
                if (more_action == null) break;
                // 첫번째 추천상품
                i.setClassName(getContext(), getContext().getPackageName() + "." + more_action[0]);
                // The target class is the app package plus the server's action string, for example
                // "SomeActivity" becomes the package name followed by ".SomeActivity"; the extras
                // mirror what the menu screens pass.
                i.putExtra("menu_sub", more_sub[0]);
                i.putExtra("menu_cid", more_cid[0]);
                i.putExtra("menu_free", more_free[0]);
                i.putExtra("menu_result", more_result[0]);
                i.putExtra("menu_year", "");
                i.putExtra("menu_title", more_title[0]);
                startActivity(i);
                // Finishes this screen, so Back from the recommended item does not return to this
                // result.
                finish();
                break;
            case R.id.linearLayout_more_2:
                if (more_action == null) break;
                // 두번째 추천상품
                i.setClassName(getContext(), getContext().getPackageName() + "." + more_action[1]);
                // Same as the first panel but reads index 1 of each more_* array.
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
     * Returns the activity itself, so the inner task and the click handler share one context.
     */
    private Context getContext() {
        return this;
    }

    /**
     * Inner, non-static task, so it writes straight into the activity's fields; its String result
     * is unused and always null.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Expects exactly one argument, the full request URL built in onCreate.
            String jsonURL = params[0];
            try {
                JSONObject json = JsonParser.readJsonFromUrl(jsonURL);

                Log.d(TAG, "JSON : " + json);
                // The code and message are read first; every section below is parsed only when the
                // code is 0.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");
                if (resultCode == 0) {

                    // Each section is reached again through result_data; a missing key throws
                    // JSONException, which ends the parse and sets error.
                    my_name = json.getJSONObject("result_data").getString("my_name");
                    my_date = json.getJSONObject("result_data").getString("my_date");

                    // The title array supplies the four section headings; onPostExecute reads
                    // title[0] to title[3].
                    number = json.getJSONObject("result_data").getJSONArray("title").length();
                    title = new String[number];
                    for(int i=0; i<number; i++){
                        title[i] = json.getJSONObject("result_data").getJSONArray("title").getString(i);
                    }

                    // Each saju entry gives a title and two names; onPostExecute shows name1 in
                    // the stem row and name2 in the branch row.
                    sNumber = json.getJSONObject("result_data").getJSONObject("arr0").getJSONArray("sajuArr").length();
                    JSONArray jsonArray1 = json.getJSONObject("result_data").getJSONObject("arr0").getJSONArray("sajuArr");
                    saju_title = new String[sNumber];
                    saju_name_1 = new String[sNumber];
                    saju_name_2 = new String[sNumber];
                    for(int i=0; i<sNumber; i++){
                        saju_title[i] = jsonArray1.getJSONObject(i).getString("sajuTitle");
                        saju_name_1[i] = jsonArray1.getJSONObject(i).getString("sajuName1");
                        saju_name_2[i] = jsonArray1.getJSONObject(i).getString("sajuName2");
                    }

                    // ohaengNumber stays a string here and is parsed to an int only at display
                    // time.
                    oNumber = json.getJSONObject("result_data").getJSONObject("arr0").getJSONArray("ohaengArr").length();
                    JSONArray jsonArray2 = json.getJSONObject("result_data").getJSONObject("arr0").getJSONArray("ohaengArr");
                    ohaeng_name = new String[oNumber];
                    ohaeng_number = new String[oNumber];
                    for(int i=0; i<oNumber; i++){
                        ohaeng_name[i] = jsonArray2.getJSONObject(i).getString("ohaengName");
                        ohaeng_number[i] = jsonArray2.getJSONObject(i).getString("ohaengNumber");
                    }

                    // The affection, charm, mywind and sextype blocks are single objects under
                    // arr0, each read field by field.
                    affection_title = json.getJSONObject("result_data").getJSONObject("arr0").getJSONObject("affectionArr").getString("title");
                    affection_text = json.getJSONObject("result_data").getJSONObject("arr0").getJSONObject("affectionArr").getString("text");

                    charm_title = json.getJSONObject("result_data").getJSONObject("arr0").getJSONObject("charmArr").getString("title");
                    charm_name = json.getJSONObject("result_data").getJSONObject("arr0").getJSONObject("charmArr").getString("name");
                    charm_point = json.getJSONObject("result_data").getJSONObject("arr0").getJSONObject("charmArr").getString("point");
                    charm_text = json.getJSONObject("result_data").getJSONObject("arr0").getJSONObject("charmArr").getString("text");

                    mywind_title = json.getJSONObject("result_data").getJSONObject("arr0").getJSONObject("mywindArr").getString("title");
                    mywind_name = json.getJSONObject("result_data").getJSONObject("arr0").getJSONObject("mywindArr").getString("name");
                    mywind_point = json.getJSONObject("result_data").getJSONObject("arr0").getJSONObject("mywindArr").getString("point");
                    mywind_text = json.getJSONObject("result_data").getJSONObject("arr0").getJSONObject("mywindArr").getString("text");

                    sextype_title = json.getJSONObject("result_data").getJSONObject("arr0").getJSONObject("sextypeArr").getString("title");
                    sextype_text = json.getJSONObject("result_data").getJSONObject("arr0").getJSONObject("sextypeArr").getString("text");

                    timeline_title = json.getJSONObject("result_data").getJSONObject("arr0").getString("timelineTitle");

                    // Each timeline entry carries name, point, text and tip in parallel arrays at
                    // the same index.
                    tNumber = json.getJSONObject("result_data").getJSONObject("arr0").getJSONArray("timelineArr").length();
                    JSONArray jsonArray3 = json.getJSONObject("result_data").getJSONObject("arr0").getJSONArray("timelineArr");
                    tName = new String[tNumber];
                    tPoint = new String[tNumber];
                    tText = new String[tNumber];
                    tTip = new String[tNumber];
                    for(int i=0; i<tNumber; i++){
                        tName[i] = jsonArray3.getJSONObject(i).getString("name");
                        tPoint[i] = jsonArray3.getJSONObject(i).getString("point");
                        tText[i] = jsonArray3.getJSONObject(i).getString("text");
                        tTip[i] = jsonArray3.getJSONObject(i).getString("tip");
                    }

                    // arr1 is a plain array of title and text objects, unlike the other sections,
                    // which are objects.
                    aNumber = json.getJSONObject("result_data").getJSONArray("arr1").length();
                    JSONArray jsonArray4 = json.getJSONObject("result_data").getJSONArray("arr1");
                    aTitle = new String[aNumber];
                    aText = new String[aNumber];
                    for(int i=0; i<aNumber; i++){
                        aTitle[i] = jsonArray4.getJSONObject(i).getString("title");
                        aText[i] = jsonArray4.getJSONObject(i).getString("text");
                    }

                    // arr2 holds a totals object, a heading and the month array; point values stay
                    // as strings.
                    total_title = json.getJSONObject("result_data").getJSONObject("arr2").getJSONObject("totalArr").getString("title");
                    total_text = json.getJSONObject("result_data").getJSONObject("arr2").getJSONObject("totalArr").getString("text");

                    month_title = json.getJSONObject("result_data").getJSONObject("arr2").getString("title");
                    mNumber = json.getJSONObject("result_data").getJSONObject("arr2").getJSONArray("monthArr").length();
                    JSONArray jsonArray5 = json.getJSONObject("result_data").getJSONObject("arr2").getJSONArray("monthArr");
                    mName = new String[mNumber];
                    mPoint = new String[mNumber];
                    mText = new String[mNumber];
                    mAdvice = new String[mNumber];
                    for(int i=0; i<mNumber; i++){
                        mName[i] = jsonArray5.getJSONObject(i).getString("name");
                        mPoint[i] = jsonArray5.getJSONObject(i).getString("point");
                        mText[i] = jsonArray5.getJSONObject(i).getString("text");
                        mAdvice[i] = jsonArray5.getJSONObject(i).getString("advice");
                    }

                    sumup_title = json.getJSONObject("result_data").getJSONObject("arr3").getString("title");
                    // sumupArr is also logged entry by entry as it is read.
                    suNumber = json.getJSONObject("result_data").getJSONObject("arr3").getJSONArray("sumupArr").length();
                    JSONArray jsonArray6 = json.getJSONObject("result_data").getJSONObject("arr3").getJSONArray("sumupArr");
                    sDate = new String[suNumber];
                    sText = new String[suNumber];
                    for(int i=0; i<suNumber; i++){
                        sDate[i] = jsonArray6.getJSONObject(i).getString("date");
                        sText[i] = jsonArray6.getJSONObject(i).getString("text");
                        Log.e(TAG, "sText[i]" + sText[i]);
                    }

                    // The course and hwahae blocks are single title and text objects under arr3.
                    course_title = json.getJSONObject("result_data").getJSONObject("arr3").getJSONObject("courseArr").getString("title");
                    course_text = json.getJSONObject("result_data").getJSONObject("arr3").getJSONObject("courseArr").getString("text");
                    hwahae_title = json.getJSONObject("result_data").getJSONObject("arr3").getJSONObject("hwahaeArr").getString("title");
                    hwahae_text = json.getJSONObject("result_data").getJSONObject("arr3").getJSONObject("hwahaeArr").getString("text");

                    // result_more sits beside result_data, not inside it; its items feed the
                    // recommendation panels and onClick.
                    more_number = json.getJSONObject("result_more").getJSONArray("more").length();
                    JSONArray jsonArray7 = json.getJSONObject("result_more").getJSONArray("more");
                    more_action = new String[more_number];
                    more_sub = new String[more_number];
                    more_result = new String[more_number];
                    more_title = new String[more_number];
                    more_image = new String[more_number];
                    more_cid = new String[more_number];
                    more_price = new String[more_number];
                    more_free = new String[more_number];
                    for(int i=0; i<more_number; i++){
                        more_action[i] = jsonArray7.getJSONObject(i).getString("action");
                        more_sub[i] = jsonArray7.getJSONObject(i).getString("sub");
                        more_result[i] = jsonArray7.getJSONObject(i).getString("result");
                        more_title[i] = jsonArray7.getJSONObject(i).getString("title");
                        more_image[i] = jsonArray7.getJSONObject(i).getString("image");
                        more_cid[i] = jsonArray7.getJSONObject(i).getString("cid");
                        more_price[i] = jsonArray7.getJSONObject(i).getString("price");
                        more_free[i] = jsonArray7.getJSONObject(i).getString("free");
                    }

                }

            } catch (IOException | JSONException e) {
                // An IOException or JSONException leaves any later fields unset; the error flag
                // keeps onPostExecute from reading them.
                e.printStackTrace();
                error = true;
            }
            // The outcome travels through fields and the error flag, not the return value.
            return null;
        }
        // 받아온 결과 에러 또는 결과값 처리
        @Override
        protected void onPostExecute(String testString) {

            // Either failure path shows one long toast and leaves the views as laid out.
            if(error || resultCode != 0) {
                Toast.makeText( getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {

                textView_result_name.setText( my_name );
                textView_result_date.setText( my_date );

                // Loops run to the parsed counts, not to the array lengths, so a shorter response
                // leaves the remaining slots untouched.
                for(int i=0; i<sNumber; i++){
                    textView_chungan_arr[i].setText( saju_name_1[i] );
                    textView_jiji_arr[i].setText( saju_name_2[i] );
                }

                for(int i=0; i<oNumber; i++){
                    // Scales each count by 20 before it goes to the bar, for example "3" becomes
                    // 60; Integer.parseInt throws on a non-numeric value.
                    int num = Integer.parseInt(ohaeng_number[i]) * 20; // * 10 -> (10/5) * 10 으로 환산
                    progressBar_power_arr[i].setProgress(num);
                    textView_power_arr[i].setText( ohaeng_name[i] );
                }

                // Section headings come from title by position: 0 for arr0, 1 for arr1, 2 for
                // arr2, 3 for arr3.
                textView_arr0.setText( title[0] );
                textView_affection_title.setText( affection_title );
                textView_affection_text.setText( common.setContentReplace( affection_text ));

                textView_charm_title.setText( charm_title );
                textView_charm_name.setText( charm_name );
                textView_charm_point.setText( charm_point );
                textView_charm_text.setText( common.setContentReplace( charm_text ));

                textView_mywind_title.setText( mywind_title );
                textView_mywind_name.setText( mywind_name );
                textView_mywind_point.setText( mywind_point );
                textView_mywind_text.setText( common.setContentReplace( mywind_text ));

                textView_sextype_title.setText( sextype_title );
                textView_sextype_text.setText( common.setContentReplace( sextype_text ));

                textView_timeline_title.setText( timeline_title );
                for(int i=0; i<tNumber; i++){
                    // Labels get a fixed separator after the name and a fixed unit after the
                    // point; the text and tip go through setContentReplace.
                    textView_timeline_name[i].setText( tName[i] + " : ");
                    textView_timeline_point[i].setText( tPoint[i] + "점" );
                    textView_timeline_text[i].setText( common.setContentReplace( tText[i] ));
                    textView_tip_text[i].setText( common.setContentReplace( tTip[i] ));
                }

                textView_arr1.setText( title[1] );
                for(int i=0; i<aNumber; i++){
                    textView_title_arr1[i].setText( aTitle[i] );
                    textView_text_arr1[i].setText( common.setContentReplace( aText[i] ));
                }

                textView_arr2.setText( title[2] );
                textView_total_title.setText( total_title );
                textView_total_text.setText( common.setContentReplace( total_text ));
                textView_month_title.setText( month_title );
                for(int i=0; i<mNumber; i++){
                    textView_graph_month[i].setText( mName[i] );
                    // The month point is used unscaled as the bar progress and is also shown as
                    // text.
                    progressBar_graph[i].setProgress(Integer.parseInt(mPoint[i]));
                    textView_graph_point[i].setText( mPoint[i] );
                }
                for(int i=0; i<mNumber; i++){
                    // Picks a numbered month drawable by loop index, index 0 for the first month,
                    // looked up by name in the com.solrinex package.
                    imageView_month[i].setImageResource(getResources().getIdentifier("img_fortune_2022_month_" + i, "drawable", "com.solrinex"));
                    textView_month_name[i].setText( mName[i] + " 애정운 : ");
                    textView_month_point[i].setText( mPoint[i] + "점" );
                    textView_month_text[i].setText( common.setContentReplace( mText[i] ));
                    textView_advice_text[i].setText( common.setContentReplace( mAdvice[i] ));
                }

                textView_arr3.setText( title[3] );
                textView_sumup_title.setText( sumup_title );
                for(int i=0; i<suNumber; i++){
                    textView_sumup_date[i].setText( sDate[i] );
                    textView_sumup_text[i].setText( common.setContentReplace( sText[i] ));
                }
                textView_course_title.setText( course_title );
                textView_course_text.setText( common.setContentReplace( course_text ));
                textView_hwahae_title.setText( hwahae_title );
                textView_hwahae_text.setText( common.setContentReplace( hwahae_text ));

                // 첫번째 추천상품 관련
                ImageView imageViewMore1 = findViewById(R.id.imageView_more_image_1);
                // The placeholder shows until the image from more_image[0] arrives; the size
                // override uses the view's current width and height.
                RequestOptions requestOptions1 = new RequestOptions().placeholder(R.drawable.img_fortune_loading).override(imageViewMore1.getWidth(), imageViewMore1.getHeight()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                Glide.with(getContext()).load(more_image[0]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(requestOptions1).into( imageViewMore1 );
                // 두번째 추천상품 관련
                ImageView imageViewMore2 = findViewById(R.id.imageView_more_image_2);
                // Same loading setup for the second recommendation image, taken from
                // more_image[1].
                RequestOptions requestOptions2 = new RequestOptions().placeholder(R.drawable.img_fortune_loading).override(imageViewMore2.getWidth(), imageViewMore2.getHeight()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                Glide.with(getContext()).load(more_image[1]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(requestOptions2).into( imageViewMore2 );

                ((TextView) findViewById(R.id.textView_more_title_1)).setText( common.setContentReplace( more_title[0] ));
                ((TextView) findViewById(R.id.textView_more_price_1)).setText( common.setContentReplace( more_price[0] ));
                ((TextView) findViewById(R.id.textView_more_title_2)).setText( common.setContentReplace( more_title[1] ));
                ((TextView) findViewById(R.id.textView_more_price_2)).setText( common.setContentReplace( more_price[1] ));

            }
        }
    }
}
