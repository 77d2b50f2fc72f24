/*
 * Shows a saju result screen by reading birth details from the launching intent, fetching a JSON
 * result in the background, and filling the layout with the response. onCreate binds every view
 * first and only then starts AsyncTaskParseJson. Its doInBackground writes parsed values into the
 * activity's fields, and onPostExecute reads those same fields on the UI thread, so the fields are
 * state shared between the two steps. The result shows a name and date, up to five stem and branch
 * image-label pairs, up to 17 title/content blocks, up to five power bars and six summary lines.
 * An interstitial ad created in onCreate is shown on leaving and released in onDestroy, and
 * tapping the power row toggles the content section.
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

public class SajuResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    /** 디버그 태그 */
    private static final String TAG = "SajuResultActivity";

    /**
     * Used only to pass title, content and summary text through setContentReplace before it is set
     * on a view.
     */
    private Common common;
    /**
     * Server status read from result_code; only 0 counts as success. It keeps its default 0 if the
     * request fails before this key is read, which is why onPostExecute checks error first.
     */
    private int resultCode;
    private String resultMsg;
    private String name;
    private String date;
    /**
     * Length of the chungan array; it also sizes the jiji arrays, so both lists are read with the
     * same index count.
     */
    private int number;
    private String[] chungan_image;
    private String[] chungan_name;
    private String[] jiji_image;
    private String[] jiji_name;
    /**
     * title, summary and content are parallel arrays: index i in each comes from entry i of the
     * data array, and all are sized by dNumber.
     */
    private String[] title;
    private String[] summary;
    private String[] content;
    /**
     * Kept as strings and converted to int only when applied to a progress bar.
     */
    private String[] power_num;
    private String[] power_name;
    /**
     * Set in doInBackground when reading or parsing fails, and read in onPostExecute to choose
     * between the error toast and the result.
     */
    private Boolean error = false;
    /**
     * dNumber and pNumber hold the lengths of the data and power arrays, so the display loops can
     * cap them against the fixed view counts.
     */
    private int dNumber;
    private int pNumber;

    private ImageButton imageButtonBack;
    private LinearLayout linearLayoutPower;
    private LinearLayout linearLayoutContent;
    private View viewPower;
    private TextView textViewResultName;
    private TextView textViewResultDate;
    private ImageView[] imageViewChunganArray;
    private TextView[] textViewChunganArray;
    private ImageView[] imageViewJiJiArray;
    private TextView[] textViewJiJiArray;
    private TextView[] textViewTitleArray;
    private TextView[] textViewContentArray;
    private ProgressBar[] progressBarPowerArray;
    private TextView[] textViewPowerArray;
    private TextView textViewResultSummary_0;
    private TextView textViewResultSummary_4;
    private TextView textViewResultSummary_6;
    private TextView textViewResultSummary_8;
    private TextView textViewResultSummary_11;
    private TextView textViewResultSummary_13;
    private AdPopcornSSPInterstitialAd interstitialAd;
    /**
     * True means the next tap on the power row hides the content section and divider; each tap
     * flips it.
     */
    boolean isBoolean = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saju_result);

        common = new Common(getContext());

        // getExtras() must be non-null. Every value is a string extra that is later URL-encoded
        // into the request.
        String navi = getIntent().getExtras().getString("category");
        String my_name = getIntent().getExtras().getString("my_name");
        String my_year = getIntent().getExtras().getString("my_year");
        String my_month = getIntent().getExtras().getString("my_month");
        String my_day = getIntent().getExtras().getString("my_day");
        String my_hour = getIntent().getExtras().getString("my_hour");
        String my_solunar = getIntent().getExtras().getString("my_solunar");
        String my_gender = getIntent().getExtras().getString("my_gender");

        TextView mTitleTextView = (TextView) findViewById(R.id.textView_actionbar);
        mTitleTextView.setText(navi);

        /* 광고 */
        // 배너
        new Ad().igawBannerTopAd(SajuResultActivity.this);
        new Ad().igawBannerBottomAd(SajuResultActivity.this);

        // 전면
        interstitialAd = new Ad().interstitialAd(SajuResultActivity.this);

        /* 액션바 */
        imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        /* 버튼 */
        linearLayoutPower = (LinearLayout) findViewById(R.id.linearLayout_power);
        linearLayoutPower.setOnClickListener(this);
        linearLayoutContent = (LinearLayout) findViewById(R.id.linearLayout_content);
        viewPower = (View) findViewById(R.id.view_power);

        /* 요약 및 내용 */
        textViewResultName = (TextView) findViewById(R.id.textView_result_name);
        textViewResultDate = (TextView) findViewById(R.id.textView_result_date);

        textViewResultSummary_0 = (TextView) findViewById(R.id.textView_result_summary_0);
        textViewResultSummary_4 = (TextView) findViewById(R.id.textView_result_summary_4);
        textViewResultSummary_6 = (TextView) findViewById(R.id.textView_result_summary_6);
        textViewResultSummary_8 = (TextView) findViewById(R.id.textView_result_summary_8);
        textViewResultSummary_11 = (TextView) findViewById(R.id.textView_result_summary_11);
        textViewResultSummary_13 = (TextView) findViewById(R.id.textView_result_summary_13);

        // Slots are matched to layout ids by numeric suffix, e.g. i = 3 finds
        // imageView_result_chungan_3, so the layout must define suffixes 0 to 4.
        imageViewChunganArray = new ImageView[5];
        textViewChunganArray = new TextView[5];
        for (int i = 0; i < textViewChunganArray.length; i++) {
            imageViewChunganArray[i] = (ImageView) findViewById(getResources().getIdentifier("imageView_result_chungan_" + i, "id", getPackageName()));
            textViewChunganArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_chungan_" + i, "id", getPackageName()));
        }

        imageViewJiJiArray = new ImageView[5];
        textViewJiJiArray = new TextView[5];
        for (int i = 0; i < textViewJiJiArray.length; i++) {
            imageViewJiJiArray[i] = (ImageView) findViewById(getResources().getIdentifier("imageView_result_jiji_" + i, "id", getPackageName()));
            textViewJiJiArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_jiji_" + i, "id", getPackageName()));
        }

        // 17 title/content pairs, looked up the same way as the suffix ids above.
        textViewTitleArray = new TextView[17];
        textViewContentArray = new TextView[17];

        for (int i = 0; i < textViewContentArray.length; i++) {
            textViewTitleArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_title_" + i, "id", getPackageName()));
            textViewContentArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_content_" + i, "id", getPackageName()));
        }

        /* 강약 */
        progressBarPowerArray = new ProgressBar[5];
        textViewPowerArray = new TextView[5];
        for (int i = 0; i < progressBarPowerArray.length; i++) {
            progressBarPowerArray[i] = (ProgressBar) findViewById(getResources().getIdentifier("progressBar_power_" + i, "id", getPackageName()));
            textViewPowerArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_power_" + i, "id", getPackageName()));
        }


        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // The birth details from the intent extras are encoded into the query string; the task
        // fills the activity fields that onPostExecute later reads on the UI thread.
        new AsyncTaskParseJson().execute("https://fortune.example/api/saju?my_name=" + Uri.encode(my_name) + "&my_year="+ Uri.encode(my_year) +
                "&my_month="+ Uri.encode(my_month) + "&my_day="+ Uri.encode(my_day) + "&my_hour="+ Uri.encode(my_hour) +
                "&my_solunar="+ Uri.encode(my_solunar) + "&my_gender="+ Uri.encode(my_gender));

        // Logs the raw values rather than the encoded ones, so the logged URL can differ from the
        // one sent when a value contains spaces or '&'.
        Log.e(TAG, "url : https://fortune.example/api/saju?my_name=" + my_name + "&my_year="+ my_year +
                "&my_month="+ my_month + "&my_day="+ my_day + "&my_hour="+ my_hour +
                "&my_solunar="+ my_solunar + "&my_gender="+ my_gender);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the interstitial created in onCreate.
        interstitialAd.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first and finishes the activity, and the interstitial is then
        // shown over it.
        interstitialAd.showAd();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.imageButton_back :
                // The ad is shown before finish() so it appears as the screen closes.
                interstitialAd.showAd();
                finish();
                break;
            case R.id.linearLayout_power :
                // Hides or restores the content block and the divider together, so the two always
                // share one visibility.
                if (isBoolean == true) {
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

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is used; it is the complete request URL built in onCreate.
            final String url = params[0];
            try {
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // On a nonzero code, only resultCode and resultMsg are filled, and onPostExecute
                // shows the error toast instead of reading the other fields.
                if (resultCode == 0) {
                    name = json.getJSONObject("result_data").getJSONObject("info").getString("name");
                    date = json.getJSONObject("result_data").getJSONObject("info").getString("date");

                    // The jiji array is indexed with this same count. If jiji is shorter,
                    // getJSONObject throws JSONException and error is set; any extra jiji entries
                    // are ignored.
                    number = json.getJSONObject("result_data").getJSONArray("chungan").length();
                    JSONArray json_chungan = json.getJSONObject("result_data").getJSONArray("chungan");
                    JSONArray json_jiji = json.getJSONObject("result_data").getJSONArray("jiji");

                    chungan_image = new String[number];
                    chungan_name = new String[number];
                    jiji_image = new String[number];
                    jiji_name = new String[number];

                    for (int j = 0; number > j; j++) {
                        chungan_image[j] = json_chungan.getJSONObject(j).getString("image");
                        chungan_name[j] = json_chungan.getJSONObject(j).getString("name");
                        jiji_image[j] = json_jiji.getJSONObject(j).getString("image");
                        jiji_name[j] = json_jiji.getJSONObject(j).getString("name");
                    }


                    JSONArray json_power = json.getJSONObject("result_data").getJSONArray("power");
                    // The power array's length bounds its own loop and later caps how many
                    // progress bars are filled.
                    pNumber = json.getJSONObject("result_data").getJSONArray("power").length();
                    power_num = new String[pNumber];
                    power_name = new String[pNumber];

                    for (int a = 0; pNumber > a; a++) {
                        power_num[a] = json_power.getJSONObject(a).getString("num");
                        power_name[a] = json_power.getJSONObject(a).getString("name");
                    }

                    // Each data entry must have title, summary and content strings, or the
                    // JSONException marks the whole result as failed.
                    dNumber = json.getJSONObject("result_data").getJSONArray("data").length();
                    title = new String[dNumber];
                    summary = new String[dNumber];
                    content = new String[dNumber];

                    for (int i = 0; dNumber > i; i++) {
                        title[i] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("title");
                        summary[i] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("summary");
                        content[i] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("content");
                    }
                }
            } catch (IOException | JSONException ex) {
                // Any IO or JSON failure lands here. The task returns null either way, and
                // onPostExecute ignores the returned string.
                ex.printStackTrace();
                error = true;
            }
            return null;
        }

        protected void onPostExecute(String strFromDoInBg) {
            // error is tested before resultCode because resultCode stays 0 when the failure
            // happened before it was read.
            if (error || resultCode != 0) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                textViewResultName.setText(name);
                textViewResultDate.setText(date);

                // Math.min caps the loop at the five bound views: 4 entries fill slots 0 to 3, and
                // 6 entries fill slots 0 to 4 and skip the last.
                for (int i = 0; i < Math.min(number, imageViewChunganArray.length); i++) {
                    // The drawable is found by prefixing the server's image name with "ic_" inside
                    // package com.solrinex; for example, "wood" resolves to ic_wood.
                    imageViewChunganArray[i].setImageResource(getResources().getIdentifier("ic_" + chungan_image[i], "drawable", "com.solrinex"));
                    textViewChunganArray[i].setText(chungan_name[i]);
                }

                for (int j = 0; j < Math.min(number, imageViewJiJiArray.length); j++) {
                    imageViewJiJiArray[j].setImageResource(getResources().getIdentifier("ic_" + jiji_image[j], "drawable", "com.solrinex"));
                    textViewJiJiArray[j].setText(jiji_name[j]);
                }

                // At most 17 blocks are filled, and any extra data entries are not shown. Title
                // and content both pass through setContentReplace.
                for (int b = 0; b < Math.min(dNumber, textViewTitleArray.length); b++) {
                    textViewTitleArray[b].setText(common.setContentReplace(title[b]));
                    textViewContentArray[b].setText(common.setContentReplace(content[b]));
                }

                for (int c = 0; c < Math.min(pNumber, progressBarPowerArray.length); c++) {
                    // Integer.parseInt needs each num to be an integer string. A
                    // NumberFormatException here is not covered by the catch in doInBackground.
                    progressBarPowerArray[c].setProgress(Integer.parseInt(power_num[c]));
                    textViewPowerArray[c].setText(power_name[c]);
                }

                // These fixed indices 0, 4, 6, 8, 11 and 13 rely on the data array holding at
                // least 14 entries.
                textViewResultSummary_0.setText(common.setContentReplace(summary[0]));
                textViewResultSummary_4.setText(common.setContentReplace(summary[4]));
                textViewResultSummary_6.setText(common.setContentReplace(summary[6]));
                textViewResultSummary_8.setText(common.setContentReplace(summary[8]));
                textViewResultSummary_11.setText(common.setContentReplace(summary[11]));
                textViewResultSummary_13.setText(common.setContentReplace(summary[13]));
            }
        }
    }
    /**
     * Returns the activity itself; Common and the error toast receive it as their Context.
     */
    private Context getContext() { return this; }
}
