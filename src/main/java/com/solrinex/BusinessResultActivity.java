/*
 * Shows a result fetched as JSON from a remote service for the person described by the launching
 * intent's my_* extras. onCreate binds numbered result views, starts top, bottom and full-screen
 * ads, builds the query URL and starts AsyncTaskParseJson. The task parses the response on a
 * background thread into this activity's fields (counts plus parallel string arrays), and
 * onPostExecute copies them onto the views on the main thread, so those fields are the only
 * channel between the two steps. Both back paths show the full-screen ad, and tapping the power
 * section shows or hides the content section.
 */
package com.solrinex;

import android.content.Context;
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

import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd;
import com.solrinex.utils.Ad;
import com.solrinex.utils.Common;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; onClick dispatches on the view id of the back button and the
 * power layout.
 */
public class BusinessResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = BusinessResultActivity.class.getSimpleName();

    private View viewPower;

    private ImageButton imageButtonBack;

    private TextView textViewResultName;

    private TextView textViewResultDate;

    /**
     * Five slots, bound in onCreate from ids ending _0 to _4; onPostExecute indexes it by the
     * parsed count, so a response must not list more entries than this.
     */
    private ImageView[] imageViewChunganArray;

    private TextView[] textViewChunganArray;

    private ImageView[] imageViewJiJiArray;

    private TextView[] textViewJiJiArray;

    private ProgressBar[] progressBarPowerArray;

    private TextView[] textViewPowerArray;

    /**
     * Six title and content pairs; the response's data array must have at most six entries for
     * onPostExecute to stay in range.
     */
    private TextView[] textViewTitleArray;

    private TextView[] textViewContentArray;

    private LinearLayout linearLayoutPower, linearLayoutContent;

    /**
     * Set by the background task when fetching or parsing throws; onPostExecute then shows a toast
     * instead of filling any view.
     */
    private Boolean error = false;

    /**
     * Entry counts from the last parse: number for chungan (also used for jiji), pNumber for power
     * and dNumber for data; all stay zero until a parse with result code 0 succeeds.
     */
    private int resultCode, number, pNumber, dNumber;

    private String resultMsg, name, date;

    /**
     * Parallel arrays written in doInBackground and read in onPostExecute; index i of an image
     * array pairs with index i of its name array.
     */
    private String[] chungan_image;
    private String[] chungan_name;
    private String[] jiji_image;
    private String[] jiji_name;
    private String[] power_num;
    private String[] power_name;
    private String[] title;
    private String[] summary;
    private String[] content;

    /**
     * True while the content section is shown; it starts true, so the first tap on the power
     * layout hides the content.
     */
    boolean isBoolean = true;

    private AdPopcornSSPInterstitialAd interstitialAd;

    private Common common;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_result);

        // Kept for onPostExecute, which passes each title and content through setContentReplace.
        common = new Common(getContext());

        String category = getIntent().getExtras().getString("category");
        getIntent().getExtras().getString("year");

        String myName = getIntent().getExtras().getString("my_name");
        String myYear = getIntent().getExtras().getString("my_year");
        String myMonth = getIntent().getExtras().getString("my_month");
        String myDay = getIntent().getExtras().getString("my_day");
        String myHour = getIntent().getExtras().getString("my_hour");
        String mySolunar = getIntent().getExtras().getString("my_solunar");
        String myGender = getIntent().getExtras().getString("my_gender");

        linearLayoutPower = (LinearLayout) findViewById(R.id.linearLayout_power);
        linearLayoutPower.setOnClickListener(this);

        linearLayoutContent = (LinearLayout) findViewById(R.id.linearLayout_content);

        viewPower = (View) findViewById(R.id.view_power);

        TextView textViewActionBar = (TextView) findViewById(R.id.textView_actionbar);
        textViewActionBar.setText(category);

        // 상단 베너 광고
        new Ad().igawBannerTopAd(this);

        // 하단 베너 광고
        new Ad().igawBannerBottomAd(this);

        // 전면 광고
        interstitialAd = new Ad().interstitialAd(this);

        imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        // 성명
        textViewResultName = (TextView) findViewById(R.id.textView_result_name);

        // 생년월일
        textViewResultDate = (TextView) findViewById(R.id.textView_result_date);

        // 천간
        imageViewChunganArray = new ImageView[5];
        textViewChunganArray = new TextView[5];
        // Ids are looked up by name, so for i = 2 this binds imageView_result_chungan_2 and
        // textView_result_chungan_2; the loop bound comes from the TextView array, which has the
        // same length as the ImageView array.
        for (int i = 0; i < textViewChunganArray.length; i++) {
            imageViewChunganArray[i] = (ImageView) findViewById(getResources().getIdentifier("imageView_result_chungan_" + i, "id", getPackageName()));
            textViewChunganArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_chungan_" + i, "id", getPackageName()));
        }

        // 지지
        imageViewJiJiArray = new ImageView[5];
        textViewJiJiArray = new TextView[5];
        for (int i = 0; i < textViewJiJiArray.length; i++) {
            imageViewJiJiArray[i] = (ImageView) findViewById(getResources().getIdentifier("imageView_result_jiji_" + i, "id", getPackageName()));
            textViewJiJiArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_jiji_" + i, "id", getPackageName()));
        }

        // 사주 세력
        progressBarPowerArray = new ProgressBar[5];
        textViewPowerArray = new TextView[5];
        for (int i = 0; i < progressBarPowerArray.length; i++) {
            progressBarPowerArray[i] = (ProgressBar) findViewById(getResources().getIdentifier("progressBar_power_" + i, "id", getPackageName()));
            textViewPowerArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_power_" + i, "id", getPackageName()));
        }

        // 결과
        textViewTitleArray = new TextView[6];
        textViewContentArray = new TextView[6];
        // Same name-based lookup as above, pairing textView_result_title_i with
        // textView_result_content_i for i from 0 to 5.
        for (int i = 0; i < textViewContentArray.length; i++) {
            textViewTitleArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_title_" + i, "id", getPackageName()));
            textViewContentArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_content_" + i, "id", getPackageName()));
        }
        new BusinessResultActivity.AsyncTaskParseJson().isCancelled();
        new BusinessResultActivity.AsyncTaskParseJson().cancel(false);
        // Only the name goes through Uri.encode, since it may hold spaces or non-ASCII characters;
        // the other values are appended as given. This call comes last because the task writes
        // into fields whose views must already be bound.
        new BusinessResultActivity.AsyncTaskParseJson().execute(new String[]{"https://fortune.example/app/business?my_name=" + Uri.encode(myName) +
                "&my_year=" + myYear +
                "&my_month=" + myMonth +
                "&my_day=" + myDay +
                "&my_hour=" + myHour +
                "&my_solunar=" + mySolunar +
                "&my_gender=" + myGender});
        Log.e(TAG, "url : https://fortune.example/app/business?my_name=" + myName +
                "&my_year=" + myYear +
                "&my_month=" + myMonth +
                "&my_day=" + myDay +
                "&my_hour=" + myHour +
                "&my_solunar=" + mySolunar +
                "&my_gender=" + myGender);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the full-screen ad together with the activity.
        interstitialAd.destroy();
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the activity is already finishing when the full-screen ad is
        // requested.
        super.onBackPressed();

        interstitialAd.showAd();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_back:
                // Requests the ad before finish(), the same order as the system back path.
                interstitialAd.showAd();
                finish();
                break;

            case R.id.linearLayout_power:
                // Hides or shows the content section and the view_power view together, then flips
                // the flag so the next tap reverses it.
                if (isBoolean) {
                    linearLayoutContent.setVisibility(View.GONE);
                    viewPower.setVisibility(View.GONE);
                    isBoolean = false;
                } else {
                    linearLayoutContent.setVisibility(View.VISIBLE);
                    viewPower.setVisibility(View.VISIBLE);
                    isBoolean = true;
                }
                break;
            default:
                break;
        }
    }

    private Context getContext() {
        return this;
    }

    /**
     * Returns null in every case; everything it parses reaches the UI through the outer activity's
     * fields, read in onPostExecute on the main thread.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Only the first argument is read; onCreate passes exactly one URL.
            final String url = strings[0];

            try {
                // Fetch and parse JSON from the URL
                JSONObject json = JsonParser.readJsonFromUrl(url);

                Log.d(TAG, "JSON : " + json);

                // A missing result_code or result_msg key throws JSONException and sets error.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // Any nonzero code skips all parsing, so onPostExecute writes whatever name and
                // date already hold (null on a fresh activity) and its loops run zero times while
                // the counts are still zero.
                if (resultCode == 0) {

                    name = "" + json.getJSONObject("result_data").getJSONObject("info").getString("name");
                    date = "" + json.getJSONObject("result_data").getJSONObject("info").getString("date");

                    // The chungan length also sizes the jiji arrays, so jiji needs at least as
                    // many entries; with 4 chungan and 3 jiji, index 3 makes getJSONObject throw
                    // JSONException, which sets error.
                    number = json.getJSONObject("result_data").getJSONArray("chungan").length();

                    JSONArray chungan = json.getJSONObject("result_data").getJSONArray("chungan");
                    JSONArray jiji = json.getJSONObject("result_data").getJSONArray("jiji");

                    chungan_image = new String[number];
                    chungan_name = new String[number];
                    jiji_image = new String[number];
                    jiji_name = new String[number];

                    for (int i = 0; i < number; i++) {
                        chungan_image[i] = chungan.getJSONObject(i).getString("image");
                        chungan_name[i] = chungan.getJSONObject(i).getString("name");

                        jiji_image[i] = jiji.getJSONObject(i).getString("image");
                        jiji_name[i] = jiji.getJSONObject(i).getString("name");
                    }

                    JSONArray power = json.getJSONObject("result_data").getJSONArray("power");

                    pNumber = json.getJSONObject("result_data").getJSONArray("power").length();

                    power_num = new String[pNumber];
                    power_name = new String[pNumber];

                    // Each power entry needs both num and name keys; num is kept as text here and
                    // parsed to an int only in onPostExecute.
                    for (int i = 0; i < pNumber; i++) {
                        power_num[i] = power.getJSONObject(i).getString("num");
                        power_name[i] = power.getJSONObject(i).getString("name");
                    }

                    dNumber = json.getJSONObject("result_data").getJSONArray("data").length();

                    title = new String[dNumber];
                    summary = new String[dNumber];
                    content = new String[dNumber];

                    // Each data entry needs title, summary and content; a missing key throws
                    // JSONException and sets error, leaving the arrays partly filled.
                    for (int i = 0; i < dNumber; i++) {
                        title[i] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("title");
                        summary[i] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("summary");
                        content[i] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("content");
                    }
                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // On error the toast is the only output and the views keep their layout defaults.
            if (error) {
                Toast.makeText(getContext(), "일시적인 현상이거나 네트워크 문제일 수 있으니, 잠시 후 다시 시도해주세요.", Toast.LENGTH_LONG).show();
            } else {
                textViewResultName.setText(name);
                textViewResultDate.setText(date);

                for (int i = 0; i < number; i++) {
                    // The drawable is looked up as ic_ plus the image value, so an image value of
                    // x resolves to R.drawable.ic_x; getIdentifier returns 0 when no such drawable
                    // exists.
                    imageViewChunganArray[i].setImageResource(getResources().getIdentifier("ic_" + chungan_image[i], "drawable", "com.solrinex"));
                    textViewChunganArray[i].setText(chungan_name[i]);
                }

                for (int i = 0; i < number; i++) {
                    imageViewJiJiArray[i].setImageResource(getResources().getIdentifier("ic_" + jiji_image[i], "drawable", "com.solrinex"));
                    textViewJiJiArray[i].setText(jiji_name[i]);
                }

                for (int i = 0; i < pNumber; i++) {
                    // num must be a base-10 integer string, so "60" sets the bar to 60; this
                    // parseInt runs on the main thread outside the task's try block, where a
                    // NumberFormatException is not caught.
                    progressBarPowerArray[i].setProgress(Integer.parseInt(power_num[i]));
                    textViewPowerArray[i].setText(power_name[i]);
                }

                for (int i = 0; i < dNumber; i++) {
                    // Text passes through Common.setContentReplace before display.
                    textViewTitleArray[i].setText(common.setContentReplace(title[i]));
                    textViewContentArray[i].setText(common.setContentReplace(content[i]));
                }
            }
        }
    }
}
