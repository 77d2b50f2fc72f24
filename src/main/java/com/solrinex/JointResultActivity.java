/*
 * Shows a joint result screen built from a server response. onCreate reads the person's name and
 * birth details plus the my_sung and you_sung extras, finds fixed sets of views by generated
 * resource ids, and starts AsyncTaskParseJson with those values URL-encoded into a query string.
 * The task's doInBackground fetches and parses the JSON into this activity's fields. Its
 * onPostExecute then either toasts an error or the server's message, or copies those fields into
 * the views. Tapping the power row toggles the content section, and both the back button and
 * system back call showAd on the interstitial object.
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

public class JointResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = JointResultActivity.class.getSimpleName();

    /**
     * Set by doInBackground when the fetch or parse throws; onPostExecute checks it before
     * resultCode, so once set it wins over any server result.
     */
    private Boolean error = false;

    private Common common;

    /**
     * A value of 0 is the only one that leads to parsing result_data and filling views; any other
     * value makes onPostExecute toast resultMsg instead.
     */
    private int resultCode;
    private String resultMsg;

    private TextView textViewResultName;
    private TextView textViewResultDate;

    private ImageButton imageButtonBack;
    private LinearLayout linearLayoutPower;

    private LinearLayout linearLayoutContent;
    private View viewPower;

    /**
     * The view arrays have fixed sizes that match the layout: five chungan and five jiji slots,
     * five power bars, five titles, seven contents and three summaries. The loops in onPostExecute
     * stop at these lengths, so extra payload entries are dropped.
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

    // 전면광고
    private AdPopcornSSPInterstitialAd interstitialAd;

    /**
     * Taken from the length of the chungan array and used as the count for jiji as well, so the
     * jiji JSON array needs at least this many entries or getJSONObject throws and error is set.
     */
    private int number;
    private String name;
    private String date;
    private String[] chungan_image;
    private String[] chungan_name;
    private String[] jiji_image;
    private String[] jiji_name;

    /**
     * Count of power entries; each num string is parsed into an int for one progress bar.
     */
    private int pNumber;
    private String[] power_num;
    private String[] power_name;

    /**
     * Count of data entries; title, summary and content are parallel arrays of this length.
     */
    private int dNumber;
    private String[] title;
    private String[] summary;
    private String[] content;

    /**
     * True means the content section and power divider were last made visible (or never toggled);
     * each tap on the power row flips it.
     */
    boolean isBoolean = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joint_result);
        common = new Common(getContext());

        // getExtras() must be non-null, so the launching intent has to carry extras; a missing key
        // gives null for that value.
        String menu_title = getIntent().getExtras().getString("menu_title");
        String my_name = getIntent().getExtras().getString("my_name");
        String my_year = getIntent().getExtras().getString("my_year");
        String my_month = getIntent().getExtras().getString("my_month");
        String my_day = getIntent().getExtras().getString("my_day");
        String my_hour = getIntent().getExtras().getString("my_hour");
        String my_solunar = getIntent().getExtras().getString("my_solunar");
        String my_gender = getIntent().getExtras().getString("my_gender");
        String msung = getIntent().getExtras().getString("my_sung");
        String ysung = getIntent().getExtras().getString("you_sung");

        TextView textView_actionbar = (TextView) findViewById(R.id.textView_actionbar);
        textView_actionbar.setText(menu_title);

        // igaw
        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);

        // 전면광고
        interstitialAd = new Ad().interstitialAd(this);

        imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        linearLayoutPower = (LinearLayout) findViewById(R.id.linearLayout_power);
        linearLayoutPower.setOnClickListener(this);

        linearLayoutContent = (LinearLayout) findViewById(R.id.linearLayout_content);
        viewPower = findViewById(R.id.view_power);

        textViewResultName = (TextView) findViewById(R.id.textView_result_name);
        textViewResultDate = (TextView) findViewById(R.id.textView_result_date);

        // Ids are looked up by name, e.g. imageView_result_chungan_0 to
        // imageView_result_chungan_4, so the layout must declare every one of these names for the
        // slots to be filled.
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

        progressBarPowerArray = new ProgressBar[5];
        textViewPowerArray = new TextView[5];
        for (int i = 0; i < progressBarPowerArray.length; i++) {
            progressBarPowerArray[i] = (ProgressBar) findViewById(getResources().getIdentifier("progressBar_power_" + i, "id", getPackageName()));
            textViewPowerArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_power_" + i, "id", getPackageName()));
        }

        textViewTitleArray = new TextView[5];
        for (int i = 0; i < textViewTitleArray.length; i++) {
            textViewTitleArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_title_" + i, "id", getPackageName()));
        }

        textViewContentArray = new TextView[7];
        for (int i = 0; i < textViewContentArray.length; i++) {
            textViewContentArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_content_" + i, "id", getPackageName()));
        }

        // These three views are named _4, _5 and _6 because they show the summaries of data
        // entries 4 to 6 (see the summary loop in onPostExecute).
        textViewSummaryArray = new TextView[3];
        textViewSummaryArray[0] = (TextView) findViewById(getResources().getIdentifier("textView_result_summary_4", "id", getPackageName()));
        textViewSummaryArray[1] = (TextView) findViewById(getResources().getIdentifier("textView_result_summary_5", "id", getPackageName()));
        textViewSummaryArray[2] = (TextView) findViewById(getResources().getIdentifier("textView_result_summary_6", "id", getPackageName()));

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // Each value goes through Uri.encode so spaces and non-ASCII characters in names become
        // percent escapes, e.g. a space becomes %20, and cannot break the query string.
        new AsyncTaskParseJson().execute("https://service.example/app/joint?my_name=" + Uri.encode(my_name) + "&my_year=" + Uri.encode(my_year) + "&my_month=" + Uri.encode(my_month) + "&my_day=" + Uri.encode(my_day) + "&my_hour=" + Uri.encode(my_hour) + "&my_solunar=" + Uri.encode(my_solunar) + "&my_gender=" + Uri.encode(my_gender) + "&msung=" + Uri.encode(msung) + "&ysung=" + Uri.encode(ysung));
        Log.e(TAG, "url : https://service.example/app/joint");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the interstitial object created in onCreate.
        interstitialAd.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        interstitialAd.showAd();
    }

    @Override
    public void onClick(View v) {
        // The back button shows the interstitial before finishing, and the power row toggles the
        // content section.
        switch (v.getId()) {
            case R.id.imageButton_back:
                interstitialAd.showAd();
                finish();
                break;

            case R.id.linearLayout_power:
                // Example: on the first tap isBoolean is true, so content and divider become GONE
                // and it turns false; the second tap makes both VISIBLE again.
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
     * Each execute call runs doInBackground off the main thread, writing only this activity's
     * fields and returning null. AsyncTask then runs onPostExecute on the main thread, where those
     * fields are read, so views are touched only after parsing has finished.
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
                // An IOException from the fetch and a JSONException from any missing key or wrong
                // type both end in the same catch, which sets error.
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                // result_code and result_msg are read before the success branch, so a response
                // missing either one counts as a load error, not as a server message.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // result_data is parsed only on code 0; otherwise the data fields are left as they
                // were and onPostExecute shows resultMsg.
                if (resultCode == 0) {
                    // 구합 테스트
                    name = json.getJSONObject("result_data").getJSONObject("info").getString("name");
                    date = json.getJSONObject("result_data").getJSONObject("info").getString("date");

                    JSONArray c_array = json.getJSONObject("result_data").getJSONArray("chungan");
                    JSONArray j_array = json.getJSONObject("result_data").getJSONArray("jiji");

                    // Example: a chungan array of 4 entries gives number 4, so entries 0 to 3 are
                    // read from both chungan and jiji.
                    number = json.getJSONObject("result_data").getJSONArray("chungan").length();

                    chungan_image = new String[number];
                    chungan_name = new String[number];

                    jiji_image = new String[number];
                    jiji_name = new String[number];

                    for (int i=0; i<number; i++) {
                        chungan_image[i] = c_array.getJSONObject(i).getString("image");
                        chungan_name[i] = c_array.getJSONObject(i).getString("name");

                        jiji_image[i] = j_array.getJSONObject(i).getString("image");
                        jiji_name[i] = j_array.getJSONObject(i).getString("name");
                    }

                    JSONArray p_array = json.getJSONObject("result_data").getJSONArray("power");
                    pNumber = json.getJSONObject("result_data").getJSONArray("power").length();
                    power_num = new String[pNumber];
                    power_name = new String[pNumber];

                    for (int i=0; i<pNumber; i++) {
                        power_num[i] = p_array.getJSONObject(i).getString("num");
                        power_name[i] = p_array.getJSONObject(i).getString("name");
                    }

                    // The data array is fetched again from result_data on each access; every entry
                    // must have title, summary and content strings.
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
            // The return value is unused; results travel through the activity fields.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Checks run in a fixed order: a thrown error first, then a nonzero result code, then
            // filling the views.
            if (error) {
                // Json loading or parsing error
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else if (resultCode != 0) {
                Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
            } else {

                textViewResultName.setText(name);
                textViewResultDate.setText(date);

                // Chungan
                for (int i = 0; i < number && i < imageViewChunganArray.length; i++) {
                    // The drawable is found by the name "ic_" plus the image value, e.g. image
                    // "abc" looks up ic_abc in com.solrinex; getIdentifier gives 0 when no such
                    // drawable exists.
                    imageViewChunganArray[i].setImageResource(getResources().getIdentifier("ic_" + chungan_image[i], "drawable", "com.solrinex"));
                    textViewChunganArray[i].setText(chungan_name[i]);
                }

                // Jiji
                for (int i = 0; i < number && i < imageViewJiJiArray.length; i++) {
                    imageViewJiJiArray[i].setImageResource(getResources().getIdentifier("ic_" + jiji_image[i], "drawable", "com.solrinex"));
                    textViewJiJiArray[i].setText(jiji_name[i]);
                }

                // Power
                for (int i = 0; i < pNumber && i < progressBarPowerArray.length; i++) {

                    // num must be a decimal integer string, e.g. "72" sets progress 72;
                    // ProgressBar keeps the value within the bar's range.
                    int m_number = Integer.parseInt(power_num[i]);

                    progressBarPowerArray[i].setProgress(m_number);
                    textViewPowerArray[i].setText(power_name[i]);
                }

                // Title
                for (int i = 0; i < textViewTitleArray.length && i < dNumber; i++) {
                    textViewTitleArray[i].setText(title[i]);
                }

                // Summary slot i shows data entry i + 4. Example: with dNumber 7, slots 0 to 2
                // show summaries 4 to 6; with dNumber 6, only slots 0 and 1 are set; with 4 or
                // fewer, none are.
                for (int i = 0; i < textViewSummaryArray.length && i + 4 < dNumber; i++) {
                    textViewSummaryArray[i].setText(summary[i + 4]);
                }

                // 내용
                for (int i = 0; i < dNumber && i < textViewContentArray.length; i++) {
                    textViewContentArray[i].setText(common.setContentReplace(content[i]));
                }
            }
        }

    }

    /**
     * Returns the activity itself, so the inner task and listener classes can pass it where a
     * Context is needed.
     */
    private Context getContext() {
        return this;
    }
}
