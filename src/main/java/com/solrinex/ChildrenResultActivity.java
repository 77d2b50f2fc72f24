/*
 * Shows a child-related reading for one person: birth details arrive as intent extras, go out as a
 * query to a remote "children" endpoint, and come back as JSON that fills fixed sets of views. The
 * fetch and parse run in an AsyncTask whose doInBackground writes the activity's result fields and
 * whose onPostExecute reads them on the UI thread, so those fields are only valid once
 * onPostExecute runs. The view arrays must be bound in onCreate before the task starts. Tapping
 * the power section toggles the content area, and back navigation shows an interstitial ad.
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
 * Implements its own click listener, so one onClick handles both the back button and the power
 * section, dispatching on the view id.
 */
public class ChildrenResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {
    private static final String TAG = ChildrenResultActivity.class.getSimpleName();

    /**
     * Inside the inner AsyncTask, "this" is the task, so Toasts there need this helper to reach
     * the activity as a Context.
     */
    private Context getContext() {
        return ChildrenResultActivity.this;
    }

    private TextView textViewResultName, textViewResultDate;
    /**
     * Each array slot i is bound to the layout view whose id name ends in "_" + i, so slot order
     * matches layout order.
     */
    private ImageView[] imageViewChunganArray, imageViewJiJiArray;
    private TextView[] textViewChunganArray, textViewJiJiArray, textViewPowerArray, textViewTitleArray, textViewSummaryArray, textViewContentArray;
    private ProgressBar[] progressBarPowerArray;
    private ImageButton imageButtonBack;
    private LinearLayout linearLayoutPower, linearLayoutContent;
    private View viewPower;
    private AdPopcornSSPInterstitialAd interstitialAd;

    private Common common;

    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs the first before the
     * second, so the UI thread sees the parsed values.
     */
    private String resultMsg, name, date;
    private int resultCode;

    /**
     * Count of "chungan" entries; the same count is used to read "jiji", so the response must hold
     * at least that many jiji entries or a JSONException ends parsing with error set.
     */
    private int number;

    private String[] chungan_image;
    private String[] chungan_name;
    private String[] jiji_image;
    private String[] jiji_name;

    /**
     * Number of "power" entries actually returned, which may differ from the five progress bars.
     */
    private int pNumber;

    private String[] power_num;
    private String[] power_name;

    /**
     * Number of "data" entries; only the first four reach the screen because four title/content
     * view pairs exist.
     */
    private int dNumber;

    private String[] title;
    private String[] summary;
    private String[] content;


    /**
     * Starts false and becomes true only when the fetch or parse throws; onPostExecute checks it
     * before resultCode.
     */
    private Boolean error = false;

    /**
     * True while the content area is shown; each tap on the power section flips it and the two
     * views' visibility together.
     */
    boolean isBoolean = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children_result);

        common = new Common(getContext());

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        // The category extra becomes the action bar title; the "my_" extras are sent to the server
        // unchanged.
        String category = bundle.getString("category");
        bundle.getString("year");
        String my_name = bundle.getString("my_name");
        String my_year = bundle.getString("my_year");
        String my_month = bundle.getString("my_month");
        String my_day = bundle.getString("my_day");
        String my_hour = bundle.getString("my_hour");
        String my_solunar = bundle.getString("my_solunar");
        String my_gender = bundle.getString("my_gender");

        ((TextView) findViewById(R.id.textView_actionbar)).setText(category);

        // 광고 불러오기
        new Ad().igawBannerTopAd(ChildrenResultActivity.this);
        // 광고 불러오기
        new Ad().igawBannerBottomAd(ChildrenResultActivity.this);
        // 전면 팝업 광고 불러오기
        interstitialAd = new Ad().interstitialAd(ChildrenResultActivity.this);

        imageButtonBack = findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);
        linearLayoutPower = findViewById(R.id.linearLayout_power);
        linearLayoutPower.setOnClickListener(this);
        linearLayoutContent = findViewById(R.id.linearLayout_content);
        viewPower = findViewById(R.id.view_power);

        textViewResultName = findViewById(R.id.textView_result_name);
        textViewResultDate = findViewById(R.id.textView_result_date);

        // Five heavenly-stem slots are bound by resource name, "imageView_result_chungan_0"
        // through "_4", with getIdentifier turning each name into an id at runtime.
        imageViewChunganArray = new ImageView[5];
        textViewChunganArray = new TextView[5];

        for (int i = 0; i < textViewChunganArray.length; i++) {
            imageViewChunganArray[i] = findViewById(getResources().getIdentifier("imageView_result_chungan_" + i, "id", getPackageName()));
            textViewChunganArray[i] = findViewById(getResources().getIdentifier("textView_result_chungan_" + i, "id", getPackageName()));
        }

        imageViewJiJiArray = new ImageView[5];
        textViewJiJiArray = new TextView[5];

        for (int i = 0; i < textViewJiJiArray.length; i++) {
            imageViewJiJiArray[i] = findViewById(getResources().getIdentifier("imageView_result_jiji_" + i, "id", getPackageName()));
            textViewJiJiArray[i] = findViewById(getResources().getIdentifier("textView_result_jiji_" + i, "id", getPackageName()));
        }

        progressBarPowerArray = new ProgressBar[5];
        textViewPowerArray = new TextView[5];

        for (int i = 0; i < progressBarPowerArray.length; i++) {
            progressBarPowerArray[i] = findViewById(getResources().getIdentifier("progressBar_power_" + i, "id", getPackageName()));
            textViewPowerArray[i] = findViewById(getResources().getIdentifier("textView_power_" + i, "id", getPackageName()));
        }

        // Four title/content pairs, so the display loop stops at four even if the server sends
        // more data entries.
        textViewTitleArray = new TextView[4];
        textViewContentArray = new TextView[4];

        for (int i = 0; i < textViewContentArray.length; i++) {
            textViewTitleArray[i] = findViewById(getResources().getIdentifier("textView_result_title_" + i, "id", getPackageName()));
            textViewContentArray[i] = findViewById(getResources().getIdentifier("textView_result_content_" + i, "id", getPackageName()));
        }

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);

        // Only my_name goes through Uri.encode; the year, month, day, hour, solunar and gender
        // values are appended as they are, so they must already be URL-safe text.
        new AsyncTaskParseJson().execute("https://solrinex.example/solrinex/children"
                + "?my_name=" + Uri.encode(my_name)
                + "&my_year=" + my_year
                + "&my_month=" + my_month
                + "&my_day=" + my_day
                + "&my_hour=" + my_hour
                + "&my_solunar=" + my_solunar
                + "&my_gender=" + my_gender);

        Log.e(TAG, "url : " + "https://solrinex.example/solrinex/children"
                + "?my_name=" + my_name
                + "&my_year=" + my_year
                + "&my_month=" + my_month
                + "&my_day=" + my_day
                + "&my_hour=" + my_hour
                + "&my_solunar=" + my_solunar
                + "&my_gender=" + my_gender);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the interstitial ad created in onCreate when the activity goes away.
        interstitialAd.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first and finishes the activity, and the ad is shown after
        // that.
        interstitialAd.showAd();
    }

    /**
     * Declared as an inner class so its methods can reach the activity's fields and views
     * directly.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is read; execute is called with the single request URL.
            final String url = params[0];

            try {
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                // result_code is read before anything else; a nonzero code skips all parsing, and
                // onPostExecute shows result_msg instead.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                if (resultCode == 0) {
                    name = json.getJSONObject("result_data").getJSONObject("info").getString("name");
                    date = json.getJSONObject("result_data").getJSONObject("info").getString("date");

                    // Example: three chungan entries give number = 3, so four arrays of length 3
                    // are filled from indexes 0 to 2 of both chungan and jiji.
                    number = json.getJSONObject("result_data").getJSONArray("chungan").length();

                    JSONArray chunganArray = json.getJSONObject("result_data").getJSONArray("chungan");
                    JSONArray jijiArray = json.getJSONObject("result_data").getJSONArray("jiji");

                    chungan_image = new String[number];
                    chungan_name = new String[number];
                    jiji_image = new String[number];
                    jiji_name = new String[number];

                    for (int i = 0; i < number; i++) {
                        chungan_image[i] = chunganArray.getJSONObject(i).getString("image");
                        chungan_name[i] = chunganArray.getJSONObject(i).getString("name");
                        jiji_image[i] = jijiArray.getJSONObject(i).getString("image");
                        jiji_name[i] = jijiArray.getJSONObject(i).getString("name");
                    }

                    JSONArray powerArray = json.getJSONObject("result_data").getJSONArray("power");

                    pNumber = json.getJSONObject("result_data").getJSONArray("power").length();

                    power_num = new String[pNumber];
                    power_name = new String[pNumber];

                    for (int i = 0; i < pNumber; i++) {
                        power_num[i] = powerArray.getJSONObject(i).getString("num");
                        power_name[i] = powerArray.getJSONObject(i).getString("name");
                    }

                    dNumber = json.getJSONObject("result_data").getJSONArray("data").length();

                    title = new String[dNumber];
                    summary = new String[dNumber];
                    content = new String[dNumber];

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
            // The return value is unused; the outcome travels through the activity's fields
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Checked in this order, so a thrown exception wins over any result code that was
            // already read.
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else if (resultCode != 0) {
                Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
            } else {
                textViewResultName.setText(name);
                textViewResultDate.setText(date);

                // Math.min bounds the loop by both the data and the five slots: number 3 fills
                // slots 0 to 2 and leaves 3 and 4 as laid out, while number 7 fills only 0 to 4.
                for (int i = 0; i < Math.min(number, imageViewChunganArray.length); i++) {
                    // The image string is turned into a drawable name by prefixing "ic_" and is
                    // looked up in the hard-coded com.solrinex package.
                    imageViewChunganArray[i].setImageResource(getResources().getIdentifier("ic_" + chungan_image[i], "drawable", "com.solrinex"));
                    textViewChunganArray[i].setText(chungan_name[i]);
                }

                for (int i = 0; i < Math.min(number, imageViewJiJiArray.length); i++) {
                    imageViewJiJiArray[i].setImageResource(getResources().getIdentifier("ic_" + jiji_image[i], "drawable", "com.solrinex"));
                    textViewJiJiArray[i].setText(jiji_name[i]);
                }

                for (int i = 0; i < Math.min(pNumber, progressBarPowerArray.length); i++) {
                    // Each "num" string is parsed as a decimal integer and becomes the bar's
                    // progress, so the server must send plain digits there.
                    progressBarPowerArray[i].setProgress(Integer.parseInt(power_num[i]));
                    textViewPowerArray[i].setText(power_name[i]);
                }

                for (int i = 0; i < Math.min(dNumber, textViewTitleArray.length); i++) {
                    // Title and content go through common.setContentReplace before display.
                    textViewTitleArray[i].setText(common.setContentReplace(title[i]));
                    textViewContentArray[i].setText(common.setContentReplace(content[i]));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_back:
                // The ad is requested before finish, so it is shown while the activity closes.
                interstitialAd.showAd();
                finish();
                break;
            case R.id.linearLayout_power:
                // Starting from true, the first tap hides the content and the divider view and
                // sets false, and the next tap shows both again and sets true.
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
        }

    }
}
