/*
 * Shows one person's result screen for the "defend_money" request. It reads the person's details
 * from the launching intent and builds an encoded query URL. It then fetches JSON on a background
 * thread through the inner AsyncTask and copies the values into activity fields. onPostExecute
 * reads those fields on the UI thread and fills fixed five-slot groups of image, text and progress
 * views looked up by composed resource ids. Top and bottom banners are set up on create, and an
 * interstitial ad is shown when the user leaves through the back button or system back and
 * destroyed with the activity.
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

public class DefendMoneyResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = DefendMoneyResultActivity.class.getSimpleName();

    private ImageButton imageButtonBack;

    private LinearLayout linearLayoutPower, linearLayoutContent;
    private ProgressBar[] progressBarPowerArray;

    private View viewPower;

    private ImageView[] imageViewChunganArray, imageViewJiJiArray;
    private TextView textViewResultName, textViewResultDate;
    private TextView[] textViewChunganArray, textViewJiJiArray, textViewPowerArray;
    private TextView[] textViewTitleArray, textViewContentArray, textViewSummaryArray;

    /**
     * Entry counts of the chungan, power and data arrays. They are written by doInBackground and
     * read in onPostExecute, where each one is clamped to the length of its five-slot view array
     * before it is used as a loop bound.
     */
    private int resultCode, number, pNumber;

    private String resultMsg, name, date, chungan_image[], chungan_name[],
            jiji_image[], jiji_name[],
            power_num[], power_name[];

    /**
     * Set when result_code is non-zero or when fetching or parsing throws. onPostExecute then
     * shows only a toast, and nothing in this class sets the flag back to false.
     */
    private Boolean error = false;

    /**
     * Whether the detail content is currently shown. It starts true, so the first tap on the power
     * section hides the content.
     */
    boolean isBoolean = true;

    private String title[], summary[], content[];

    private Common common;

    /**
     * Created in onCreate, shown by both back paths and destroyed in onDestroy, so it must be
     * non-null before any of those callbacks run.
     */
    private AdPopcornSSPInterstitialAd interstitialAd = null;

    private int dNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_money_result);

        // Must exist before the task finishes, because onPostExecute passes every title, content
        // and summary string through common.setContentReplace.
        common = new Common(getContext());

        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);
        interstitialAd = new Ad().interstitialAd(this);

        // getExtras() returns null when the intent carries no extras, which would throw here, so
        // the launching screen must supply these string keys.
        String category = getIntent().getExtras().getString("category");
        String year = getIntent().getExtras().getString("year");

        String my_name = getIntent().getExtras().getString("my_name");
        String my_year = getIntent().getExtras().getString("my_year");
        String my_month = getIntent().getExtras().getString("my_month");
        String my_day = getIntent().getExtras().getString("my_day");
        String my_hour = getIntent().getExtras().getString("my_hour");
        String my_solunar = getIntent().getExtras().getString("my_solunar");
        String my_gender = getIntent().getExtras().getString("my_gender");

        linearLayoutPower = findViewById(R.id.linearLayout_power);
        linearLayoutPower.setOnClickListener(this);
        linearLayoutContent = findViewById(R.id.linearLayout_content);

        viewPower = findViewById(R.id.view_power);

        TextView textViewActionbar = findViewById(R.id.textView_actionbar);
        textViewActionbar.setText(category);

        textViewResultName = findViewById(R.id.textView_result_name);
        textViewResultDate = findViewById(R.id.textView_result_date);

        // Ids are resolved by name, for example "imageView_result_chungan_0" through "_4", so the
        // layout must define all five of each; getIdentifier returns 0 for a missing name.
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

        imageButtonBack = findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        textViewTitleArray = new TextView[5];
        textViewContentArray = new TextView[5];
        for (int i = 0; i < textViewContentArray.length; i++) {
            textViewTitleArray[i] = findViewById(getResources().getIdentifier("textView_result_title_" + i, "id", getPackageName()));
            textViewContentArray[i] = findViewById(getResources().getIdentifier("textView_result_content_" + i, "id", getPackageName()));
        }

        // Only one summary slot exists, and its id uses suffix 1 to match summary[1], the single
        // summary entry that onPostExecute displays.
        textViewSummaryArray = new TextView[1];
        textViewSummaryArray[0] = findViewById(getResources().getIdentifier("textView_result_summary_" + 1, "id", getPackageName()));

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // Each value is Uri.encode'd, so a name such as "A B" becomes "A%20B" and characters like
        // & cannot split the query string.
        new AsyncTaskParseJson().execute("https://fortune-api.example/api/defend_money" +
                "?my_name=" + Uri.encode(my_name) +
                "&my_year=" + Uri.encode(my_year) +
                "&my_month=" + Uri.encode(my_month) +
                "&my_day=" + Uri.encode(my_day) +
                "&my_hour=" + Uri.encode(my_hour) +
                "&my_solunar=" + Uri.encode(my_solunar) +
                "&my_gender=" + Uri.encode(my_gender));
        // Logs the same URL but with the raw values, so it can differ from the request actually
        // sent.
        Log.e(TAG, "url : https://fortune-api.example/api/defend_money" +
                "?my_name=" + my_name +
                "&my_year=" + my_year +
                "&my_month=" + my_month +
                "&my_day=" + my_day +
                "&my_hour=" + my_hour +
                "&my_solunar=" + my_solunar +
                "&my_gender=" + my_gender);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        interstitialAd.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed() runs first and finishes the activity, and the interstitial is
        // shown afterwards.
        interstitialAd.showAd();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linearLayout_power:
                // toggles the detail content below the power section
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

            case R.id.imageButton_back:
                // The on-screen back button mirrors the system back path: it shows the ad, then
                // finishes.
                interstitialAd.showAd();
                finish();
                break;
        }
    }

    private Context getContext() {
        return this;
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread after it
     * completes. The activity fields are the hand-off between them, not the String result.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];

            try {
                JSONObject jsonObject = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + jsonObject);

                // getInt and getString throw JSONException when a key is missing, which the catch
                // below turns into the error flag.
                resultCode = jsonObject.getInt("result_code");
                resultMsg = jsonObject.getString("result_msg");

                if (resultCode == 0) {
                    name = jsonObject.getJSONObject("result_data").getJSONObject("info").getString("name");
                    date = jsonObject.getJSONObject("result_data").getJSONObject("info").getString("date");

                    // The chungan length also bounds the jiji loop. If jiji has fewer entries,
                    // getJSONObject throws JSONException and the whole result is reported as an
                    // error.
                    number = jsonObject.getJSONObject("result_data").getJSONArray("chungan").length();

                    JSONArray jsonArrayChungan = jsonObject.getJSONObject("result_data").getJSONArray("chungan");
                    JSONArray jsonArrayJiJi = jsonObject.getJSONObject("result_data").getJSONArray("jiji");

                    chungan_image = new String[number];
                    chungan_name = new String[number];
                    jiji_image = new String[number];
                    jiji_name = new String[number];

                    for (int i = 0; i < number; i++) {
                        chungan_image[i] = jsonArrayChungan.getJSONObject(i).getString("image");
                        chungan_name[i] = jsonArrayChungan.getJSONObject(i).getString("name");
                        jiji_image[i] = jsonArrayJiJi.getJSONObject(i).getString("image");
                        jiji_name[i] = jsonArrayJiJi.getJSONObject(i).getString("name");
                    }

                    JSONArray jsonArrayPower = jsonObject.getJSONObject("result_data").getJSONArray("power");

                    pNumber = jsonObject.getJSONObject("result_data").getJSONArray("power").length();

                    power_num = new String[pNumber];
                    power_name = new String[pNumber];

                    for (int i = 0; i < pNumber; i++) {
                        // Kept as a string here and parsed with Integer.parseInt in onPostExecute.
                        // A value that is not an integer throws NumberFormatException there,
                        // outside this try block.
                        power_num[i] = jsonArrayPower.getJSONObject(i).getString("num");
                        power_name[i] = jsonArrayPower.getJSONObject(i).getString("name");
                    }

                    JSONArray jsonArrayResult = jsonObject.getJSONObject("result_data").getJSONArray("data");

                    dNumber = jsonObject.getJSONObject("result_data").getJSONArray("data").length();

                    title = new String[dNumber];
                    summary = new String[dNumber];
                    content = new String[dNumber];

                    for (int i = 0; i < dNumber; i++) {
                        title[i] = jsonArrayResult.getJSONObject(i).getString("title");
                        summary[i] = jsonArrayResult.getJSONObject(i).getString("summary");
                        content[i] = jsonArrayResult.getJSONObject(i).getString("content");
                    }
                } else {
                    error = true;
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            // The result travels through the fields, so the return value is unused.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                textViewResultName.setText(name);
                textViewResultDate.setText(date);

                // Math.min keeps indexes inside both arrays. For example, 4 entries fill slots 0
                // to 3 and leave slot 4 as the layout defines it, while 7 entries show only the
                // first 5.
                for (int i = 0; i < Math.min(number, imageViewChunganArray.length); i++) {
                    // The drawable is looked up by the name "ic_" plus the image string from the
                    // server, in the com.solrinex package.
                    imageViewChunganArray[i].setImageResource(getResources().getIdentifier("ic_" + chungan_image[i], "drawable", "com.solrinex"));
                    textViewChunganArray[i].setText(chungan_name[i]);
                }

                for (int i = 0; i < Math.min(number, imageViewJiJiArray.length); i++) {
                    imageViewJiJiArray[i].setImageResource(getResources().getIdentifier("ic_" + jiji_image[i], "drawable", "com.solrinex"));
                    textViewJiJiArray[i].setText(jiji_name[i]);
                }

                for (int i = 0; i < Math.min(pNumber, progressBarPowerArray.length); i++) {
                    progressBarPowerArray[i].setProgress(Integer.parseInt(power_num[i]));
                    textViewPowerArray[i].setText(power_name[i]);
                }

                for (int i = 0; i < Math.min(dNumber, textViewContentArray.length); i++) {
                    textViewTitleArray[i].setText(common.setContentReplace(title[i]));
                    textViewContentArray[i].setText(common.setContentReplace(content[i]));
                }
                // Only the second summary is displayed. With zero or one entries the guard leaves
                // the summary view unchanged instead of indexing past the end.
                if (summary != null && summary.length > 1) {
                    textViewSummaryArray[0].setText(common.setContentReplace(summary[1]));
                }
            }
        }
    }
}
