/*
 * Shows a computed result for the birth details passed in the launching intent: name, date, two
 * rows of image-and-label slots, power bars and two text sections. onCreate reads the extras,
 * binds every slot view by building its resource id name at runtime, then starts
 * AsyncTaskParseJson with the details URL-encoded into the query string. doInBackground fetches
 * and parses the JSON into the activity's fields, and onPostExecute, back on the UI thread, copies
 * those fields into the bound views or shows a toast when the error flag is set. Interstitial ads
 * are shown on leaving, and tapping the power row toggles the content section.
 */
package com.solrinex;

import android.content.Context;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back button and the power row, and onClick tells them apart
 * by view id.
 */
public class TechMoneyResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = TechMoneyResultActivity.class.getSimpleName();

    // UI Component
    private ImageButton imageButtonBack;

    private LinearLayout linearLayoutPower;
    private LinearLayout linearLayoutContent;
    private View viewPower;

    private TextView textViewResultName;
    private TextView textViewResultDate;
    /**
     * Five slots each, bound to ids suffixed 0 to 4; the same holds for the jiji and power arrays
     * below.
     */
    private ImageView[] imageViewChunganArray;
    private TextView[] textViewChunganArray;

    private ImageView[] imageViewJiJiArray;
    private TextView[] textViewJiJiArray;

    private ProgressBar[] progressBarPowerArray;
    private TextView[] textViewPowerArray;

    private TextView[] textViewTitleArray;
    private TextView[] textViewSummaryArray;
    private TextView[] textViewContentArray;

    private Common common;

    // IgaWorks
    private AdPopcornSSPInterstitialAd interstitialAd;

    /**
     * Written by the background task and read in onPostExecute; it starts false and is only ever
     * set to true.
     */
    private Boolean error = false;

    // Data
    private int resultCode;
    /**
     * Stays null unless the response carried result_msg, which onPostExecute checks before showing
     * it.
     */
    private String resultMsg;

    private String name;
    private String date;

    private String[] chungan_image;
    private String[] chungan_name;
    private String[] jiji_image;
    private String[] jiji_name;

    /**
     * Entry count of the chungan array, which also sets how many jiji entries are read and shown.
     */
    private int number;

    private String[] power_num;
    private String[] power_name;

    /**
     * Entry count of the power array from the response.
     */
    private int pNumber;

    private String[] title;
    private String[] summary;
    private String[] content;

    /**
     * Entry count of the data array, filling the title, summary and content slots.
     */
    private int dNumber;

    /**
     * True while the content section is visible; the first tap on the power row hides it.
     */
    boolean isBoolean = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tech_money_result);

        // Initialize Common
        common = new Common(getContext());

        // Get Bundle
        String category = getIntent().getExtras().getString("category");
        getIntent().getExtras().getString("year");
        String my_name = getIntent().getExtras().getString("my_name");
        String myYear = getIntent().getExtras().getString("my_year");
        String myMonth = getIntent().getExtras().getString("my_month");
        String myDay = getIntent().getExtras().getString("my_day");
        String myHour = getIntent().getExtras().getString("my_hour");
        String mySolunar = getIntent().getExtras().getString("my_solunar");
        String myGender = getIntent().getExtras().getString("my_gender");

        // Set Layout
        ((TextView) findViewById(R.id.textView_actionbar)).setText(category);

        // Create Igaworks Banner
        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);
        interstitialAd = new Ad().interstitialAd(this);

        imageButtonBack = findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        linearLayoutPower = findViewById(R.id.linearLayout_power);
        linearLayoutPower.setOnClickListener(this);

        linearLayoutContent = findViewById(R.id.linearLayout_content);
        viewPower = findViewById(R.id.view_power);

        textViewResultName = findViewById(R.id.textView_result_name);
        textViewResultDate = findViewById(R.id.textView_result_date);

        imageViewChunganArray = new ImageView[5];
        textViewChunganArray = new TextView[5];

        for (int i = 0; i < textViewChunganArray.length; i++) {

            // Ids are resolved by name, so for i = 2 this looks up imageView_result_chungan_2;
            // getIdentifier returns 0 when the layout has no id by that name.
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

        // Only two title, summary and content slots exist, unlike the five-slot rows above.
        textViewTitleArray = new TextView[2];
        textViewSummaryArray = new TextView[2];
        textViewContentArray = new TextView[2];

        for (int i = 0; i < textViewTitleArray.length; i++) {

            textViewTitleArray[i] = findViewById(getResources().getIdentifier("textView_result_title_" + i, "id", getPackageName()));
            textViewSummaryArray[i] = findViewById(getResources().getIdentifier("textView_result_summary_" + i, "id", getPackageName()));
            textViewContentArray[i] = findViewById(getResources().getIdentifier("textView_result_content_" + i, "id", getPackageName()));

        }

        /** Parsing Data Start >>> **/
        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);

        // Each value is form-encoded, so a name typed as "a b&c" is sent as my_name=a+b%26c and
        // cannot break the query into extra parameters.
        new AsyncTaskParseJson().execute("https://solrinex.example/solrinex/tech_money" + "?" +

                "my_name=" + encodeParam(my_name) + "&" +
                "my_year=" + encodeParam(myYear) + "&" +
                "my_month=" + encodeParam(myMonth) + "&" +
                "my_day=" + encodeParam(myDay) + "&" +
                "my_hour=" + encodeParam(myHour) + "&" +
                "my_solunar=" + encodeParam(mySolunar) + "&" +
                "my_gender=" + encodeParam(myGender)

        );

        Log.e(TAG, "url : " + "https://solrinex.example/solrinex/tech_money");
    }

    private static String encodeParam(String value) {
        try {
            // String.valueOf turns a missing extra into the text "null", which is then sent as
            // that literal value.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java platforms are required to support UTF-8, so this branch exists only to satisfy
            // the checked exception.
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the interstitial ad created in onCreate along with the activity.
        interstitialAd.destroy();   // IgaWorks SSPInterstitialAd destroy
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity first, and the ad is shown afterwards.
        super.onBackPressed();
        interstitialAd.showAd();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imageButton_back:

                // Shows the ad before finishing, the same order that onBackPressed produces.
                interstitialAd.showAd();
                finish();

                break;

            case R.id.linearLayout_power:

                // Hides or shows both the content layout and the power divider together, then
                // flips the flag so the next tap reverses it.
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

    /**
     * Returns the activity itself, used as the Context for Common and for the toasts.
     */
    private Context getContext() {
        return this;
    }

    /** Parsing Data Start >>> **/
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

                // A network failure throws IOException here, and a missing key throws
                // JSONException in any getter below; both land in the catch and set the error
                // flag.
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // A result code of 0 means success; any other code sets the error flag so that
                // onPostExecute can show the server's own message.
                if (resultCode == 0) {

                    // Information
                    name = json.getJSONObject("result_data").getJSONObject("info").getString("name");
                    date = json.getJSONObject("result_data").getJSONObject("info").getString("date");

                    // This length sizes all four arrays, so the jiji array must have at least as
                    // many entries as chungan, or getJSONObject throws and the whole result is
                    // treated as an error.
                    number = json.getJSONObject("result_data").getJSONArray("chungan").length();

                    JSONArray chungan = json.getJSONObject("result_data").getJSONArray("chungan");
                    JSONArray jiji = json.getJSONObject("result_data").getJSONArray("jiji");

                    chungan_image = new String[number];
                    chungan_name  = new String[number];
                    jiji_image    = new String[number];
                    jiji_name     = new String[number];

                    for (int i = 0; i < number; i++) {

                        chungan_image[i] = chungan.getJSONObject(i).getString("image");
                        chungan_name[i]  = chungan.getJSONObject(i).getString("name");

                        jiji_image[i] = jiji.getJSONObject(i).getString("image");
                        jiji_name[i]  = jiji.getJSONObject(i).getString("name");

                    }

                    JSONArray power = json.getJSONObject("result_data").getJSONArray("power");

                    // Power entries are read independently of the chungan count.
                    pNumber = json.getJSONObject("result_data").getJSONArray("power").length();

                    power_num  = new String[pNumber];
                    power_name = new String[pNumber];

                    for (int i = 0; i < pNumber; i++) {

                        power_num[i] = power.getJSONObject(i).getString("num");
                        power_name[i] = power.getJSONObject(i).getString("name");

                    }

                    dNumber = json.getJSONObject("result_data").getJSONArray("data").length();

                    title = new String[dNumber];
                    summary  = new String[dNumber];
                    content = new String[dNumber];

                    for (int i = 0; i < dNumber; i++) {

                        // Every data element must carry title, summary and content, or the
                        // JSONException marks the whole result as failed.
                        title[i] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("title");
                        summary[i]  = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("summary");
                        content[i] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("content");

                    }
                    
                } else {
                    error = true;
                }

            } catch (IOException | JSONException e) {
                // Fields already assigned before the failure keep their values, but the error flag
                // stops onPostExecute from displaying them.
                e.printStackTrace();

                error = true; // ERROR
            }

            // The return value is unused because results pass back through the activity's fields.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // For an IOException or JSONException, resultCode keeps its default of 0, so the
            // generic error string is shown; a non-zero code with a message shows the server text
            // instead.
            if (error) {

                if (resultCode != 0 && resultMsg != null) {
                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
                }

            } else {

                // Runs on the UI thread after doInBackground has finished, so the fields it wrote
                // are complete here.
                textViewResultName.setText(name);
                textViewResultDate.setText(date);

                // Image Setting
                for (int i = 0; i < number; i++) {

                    // An image value of "x" maps to the drawable named ic_x in the com.solrinex
                    // package.
                    imageViewChunganArray[i].setImageResource(getResources().getIdentifier("ic_" + chungan_image[i], "drawable", "com.solrinex"));
                    textViewChunganArray[i].setText(chungan_name[i]);

                }

                // Uses number again, so the jiji row shows the same count of slots as the chungan
                // row.
                for (int i = 0; i < number; i++) {

                    imageViewJiJiArray[i].setImageResource(getResources().getIdentifier("ic_" + jiji_image[i], "drawable", "com.solrinex"));
                    textViewJiJiArray[i].setText(jiji_name[i]);

                }

                for (int i = 0; i < pNumber; i++) {

                    // num must be a decimal string; "40" sets the bar to 40 on the progress bar's
                    // scale.
                    progressBarPowerArray[i].setProgress(Integer.parseInt(power_num[i]));
                    textViewPowerArray[i].setText(power_name[i]);

                }

                for (int i = 0; i < dNumber; i++) {

                    // Every text passes through Common.setContentReplace before it is displayed.
                    textViewTitleArray[i].setText(common.setContentReplace(title[i]));
                    textViewSummaryArray[i].setText(common.setContentReplace(summary[i]));
                    textViewContentArray[i].setText(common.setContentReplace(content[i]));

                }

                // 결과 text 지우기.
                textViewSummaryArray[0].setVisibility(View.GONE);

            }

        }
    }
}
