/*
 * Shows a result screen built from a remote JSON response. It reads birth and profile details from
 * the launching Intent and sends them as query parameters to a web endpoint on a background
 * AsyncTask. The returned name, date, paired image/name entries, percentage bars and text sections
 * are then written into fixed arrays of views. The task stores everything it parses in activity
 * fields, and onPostExecute reads those fields on the main thread. When the request or parsing
 * fails, or the server returns a nonzero result code, a toast is shown instead of the results. An
 * interstitial ad is shown when the user leaves through either back path and is destroyed with the
 * activity, and tapping the power section toggles the content below it.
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
 * Acts as its own click listener; onClick tells the back button and the power section apart by
 * view id.
 */
public class BossResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {
    private static final String TAG = "BossResultActivity";

    private Common common;

    /**
     * Set to true by the background task on any IOException or JSONException and not reset
     * afterwards. onPostExecute checks it before resultCode, so a failure shows the generic error
     * message even though resultCode is still 0.
     */
    private boolean error = false;

    private AdPopcornSSPInterstitialAd interstitialAd; // 전면광고

    private ImageButton imageButtonBack;

    private TextView textViewResultName;
    private TextView textViewResultDate;

    private ImageView[] imageViewChunganArray;
    private TextView[]  textViewChunganArray;
    private ImageView[] imageViewJiJiArray;
    private TextView[]  textViewJiJiArray;
    private LinearLayout linearLayoutPower;
    private ProgressBar[] progressBarPowerArray;
    private TextView[] textViewPowerArray;
    private TextView[] textViewTitleArray;
    private TextView[] textViewSummaryArray;
    private TextView[] textViewContentArray;

    private View viewPower;
    private LinearLayout linearLayoutContent;

    /**
     * Tracks whether the content block and divider are shown; it starts true, so the first tap on
     * the power section hides them.
     */
    boolean isBoolean = true;

    private JSONArray chungan;
    private JSONArray jiji;
    private JSONArray power;

    private String name;
    private String date;

    /**
     * These are parallel arrays filled by the background task, where index i of each array comes
     * from element i of the matching JSON array.
     */
    private String[] chungan_image, chungan_name, jiji_image, jiji_name;
    private String[] power_num, power_name;
    private String[] title, summary, content;

    /**
     * Item counts that bound the fill loops in onPostExecute. They stay 0 unless a zero result
     * code was parsed.
     */
    private int number, pNumber, dNumber;
    /**
     * Keeps its default of 0 when the request throws before the code is read; in that case the
     * error flag decides the outcome.
     */
    private int resultCode;
    private String resultMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_result);

        common = new Common(getContext());

        // The extras are forwarded, after encoding, as query parameters in the request URL built
        // below.
        Bundle extra = getIntent().getExtras();

        String menuTitle =   extra.getString("menu_title");
        String myName    =   extra.getString("my_name");
        String myYear    =   extra.getString("my_year");
        String myMonth   =   extra.getString("my_month");
        String myDay     =   extra.getString("my_day");
        String myHour    =   extra.getString("my_hour");
        String mySolunar =   extra.getString("my_solunar");
        String myGender  =   extra.getString("my_gender");
        String mySung    =   extra.getString("my_sung");
        String youSung   =   extra.getString("you_sung");

        // actionbar 타이틀 설정
        TextView textViewActionBar = (TextView) findViewById(R.id.textView_actionbar);
        textViewActionBar.setText(menuTitle);

        // 상단 베너 광고
        new Ad().igawBannerTopAd(this);

        // 하단 베너 광고
        new Ad().igawBannerBottomAd(this);

        // 전면광고
        interstitialAd = new Ad().interstitialAd(this);

        // 뒤로가기 버튼
        imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        // 세력 클릭시 설명 보임/안보임
        linearLayoutPower = (LinearLayout) findViewById(R.id.linearLayout_power);
        linearLayoutPower.setOnClickListener(this);

        linearLayoutContent = (LinearLayout) findViewById(R.id.linearLayout_content);

        viewPower = (View) findViewById(R.id.view_power);

        textViewResultName = (TextView) findViewById(R.id.textView_result_name);
        textViewResultDate = (TextView) findViewById(R.id.textView_result_date);

        // View ids are composed from a prefix and an index, for example i = 2 gives
        // "imageView_result_chungan_2". The layout must therefore define indexes 0 to 4, or the
        // lookup yields no view.
        imageViewChunganArray = new ImageView[5];
        textViewChunganArray  = new TextView[5];
        for (int i = 0; i < textViewChunganArray.length; i++) {
            imageViewChunganArray[i] = (ImageView) findViewById(getResources().getIdentifier("imageView_result_chungan_" + i, "id", getPackageName()));
            textViewChunganArray[i]  = (TextView)  findViewById(getResources().getIdentifier("textView_result_chungan_" + i, "id", getPackageName()));
        }

        imageViewJiJiArray = new ImageView[5];
        textViewJiJiArray  = new TextView[5];
        for (int i = 0; i < textViewJiJiArray.length; i++) {
            imageViewJiJiArray[i] = (ImageView) findViewById(getResources().getIdentifier("imageView_result_jiji_" + i, "id", getPackageName()));
            textViewJiJiArray[i]  = (TextView)  findViewById(getResources().getIdentifier("textView_result_jiji_" + i, "id", getPackageName()));
        }

        progressBarPowerArray = new ProgressBar[5];
        textViewPowerArray    = new TextView[5];
        for (int i = 0; i < progressBarPowerArray.length; i++) {
            progressBarPowerArray[i] = (ProgressBar) findViewById(getResources().getIdentifier("progressBar_power_" + i, "id", getPackageName()));
            textViewPowerArray[i]    = (TextView)    findViewById(getResources().getIdentifier("textView_power_" + i, "id", getPackageName()));
        }

        // There are four title slots and six content slots, and the fill loops stop at whichever
        // is smaller, the slot count or the number of data entries.
        textViewTitleArray = new TextView[4];
        for (int i = 0; i < textViewTitleArray.length; i++) {
            textViewTitleArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_title_" + i, "id", getPackageName()));
        }

        textViewContentArray = new TextView[6];
        for (int i = 0; i < textViewContentArray.length; i++) {
            textViewContentArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_content_" + i, "id", getPackageName()));
        }

        // Only summaries 3 to 5 have views. onPostExecute fills slot i from summary[i + 3].
        textViewSummaryArray    = new TextView[3];
        textViewSummaryArray[0] = (TextView) findViewById(getResources().getIdentifier("textView_result_summary_3", "id", getPackageName()));
        textViewSummaryArray[1] = (TextView) findViewById(getResources().getIdentifier("textView_result_summary_4", "id", getPackageName()));
        textViewSummaryArray[2] = (TextView) findViewById(getResources().getIdentifier("textView_result_summary_5", "id", getPackageName()));

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);

        // Uri.encode percent-encodes each value, so names with spaces or non-ASCII characters
        // survive in the query. The sung extras are sent under the shorter keys msung and ysung.
        new AsyncTaskParseJson().execute("https://fortune.example/api/boss" + "?" + "my_name=" + Uri.encode(myName) + "&" + "my_year=" + Uri.encode(myYear) + "&" + "my_month=" + Uri.encode(myMonth) + "&" + "my_day=" + Uri.encode(myDay) + "&" + "my_hour=" + Uri.encode(myHour) + "&" + "my_solunar=" + Uri.encode(mySolunar) + "&" + "my_gender=" + Uri.encode(myGender) + "&" + "msung=" + Uri.encode(mySung) + "&" + "ysung=" + Uri.encode(youSung));
        Log.e(TAG, "url : " + "https://fortune.example/api/boss" + "?" + "my_name=" + myName + "&" + "my_year=" + myYear + "&" + "my_month=" + myMonth + "&" + "my_day=" + myDay + "&" + "my_hour=" + myHour + "&" + "my_solunar=" + mySolunar + "&" + "my_gender=" + myGender + "&" + "msung=" + mySung + "&" + "ysung=" + youSung);
    }

    /**
     * The task's only input is the URL; its result is null, and it hands its data back through the
     * activity's fields instead.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() { super.onPreExecute(); }

        @Override
        protected String doInBackground(String... params) {
            String yourJsonStringUrl = params[0];
            try {
                // Failures here surface as IOException or JSONException, which the catch block
                // turns into the error flag.
                JSONObject json = JsonParser.readJsonFromUrl(yourJsonStringUrl);

                Log.d(TAG, "JSON : " + json);

                // A missing result_code or result_msg throws JSONException, so the response is
                // treated as a failure.
                resultCode = json.getInt("result_code");
                resultMsg  = json.getString("result_msg");

                // The result_data block is parsed only for code 0. For any other code, the arrays
                // stay null and onPostExecute shows resultMsg instead.
                if (resultCode == 0) {
                    name = json.getJSONObject("result_data").getJSONObject("info").getString("name");
                    date = json.getJSONObject("result_data").getJSONObject("info").getString("date");

                    chungan = json.getJSONObject("result_data").getJSONArray("chungan");
                    jiji    = json.getJSONObject("result_data").getJSONArray("jiji");

                    // Both the chungan and jiji arrays are sized by the chungan length, and jiji
                    // is read at the same indexes.
                    number = json.getJSONObject("result_data").getJSONArray("chungan").length();
                    chungan_image = new String[number]; chungan_name = new String[number];
                    jiji_image    = new String[number]; jiji_name    = new String[number];

                    for (int i = 0; i < number; i++) {
                        chungan_image[i] = chungan.getJSONObject(i).getString("image");
                        chungan_name[i]  = chungan.getJSONObject(i).getString("name");
                        jiji_image[i]    = jiji.getJSONObject(i).getString("image");
                        jiji_name[i]     = jiji.getJSONObject(i).getString("name");
                    }

                    power = json.getJSONObject("result_data").getJSONArray("power");

                    pNumber = json.getJSONObject("result_data").getJSONArray("power").length();
                    power_num  = new String[pNumber];
                    power_name = new String[pNumber];

                    // Each num is kept as a string here and is converted to an int only when the
                    // progress bars are set.
                    for (int i = 0; i < pNumber; i++) {
                        power_num[i]  = power.getJSONObject(i).getString("num");
                        power_name[i] = power.getJSONObject(i).getString("name");
                    }

                    dNumber = json.getJSONObject("result_data").getJSONArray("data").length();
                    title = new String[dNumber];
                    summary = new String[dNumber];
                    content = new String[dNumber];

                    // Each data element must be an object holding title, summary and content
                    // strings; a missing key aborts parsing through the catch block.
                    for (int i = 0; i < dNumber; i++) {
                        title[i]   = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("title");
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
        protected void onPostExecute(String result) {

            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else if (resultCode != 0) {
                Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
            } else {

                textViewResultName.setText(name);
                textViewResultDate.setText(date);

                // Each loop is bounded by both the item count and the view count. For example,
                // number = 3 fills views 0 to 2 and leaves views 3 and 4 unchanged, while number =
                // 7 stops after view 4.
                for (int i = 0; i < number && i < imageViewChunganArray.length; i++) {
                    // The drawable is looked up by name, "ic_" plus the image value, in the
                    // com.solrinex package.
                    imageViewChunganArray[i].setImageResource(getResources().getIdentifier("ic_" + chungan_image[i], "drawable", "com.solrinex"));
                    textViewChunganArray[i].setText(chungan_name[i]);
                }

                for (int i = 0; i < number && i < imageViewJiJiArray.length; i++) {
                    imageViewJiJiArray[i].setImageResource(getResources().getIdentifier("ic_" + jiji_image[i], "drawable", "com.solrinex"));
                    textViewJiJiArray[i].setText(jiji_name[i]);
                }

                for (int i = 0; i < pNumber && i < progressBarPowerArray.length; i++) {
                    // Each num string becomes the bar's progress value, so "35" sets the bar to
                    // 35.
                    progressBarPowerArray[i].setProgress(Integer.parseInt(power_num[i]));
                    textViewPowerArray[i].setText(power_name[i]);
                }

                // The null checks keep these loops from indexing a null array.
                for (int i = 0; title != null && i < textViewTitleArray.length && i < title.length; i++) {
                    textViewTitleArray[i].setText(title[i]);
                }

                // The summary index is offset by 3. If summary has 6 entries, views 0, 1 and 2 get
                // summary[3], [4] and [5]; with 4 entries, only view 0 is filled, from summary[3].
                for (int i = 0; summary != null && i < textViewSummaryArray.length && i + 3 < summary.length; i++) {
                    textViewSummaryArray[i].setText(summary[i + 3]);
                }

                for (int i = 0; i < dNumber && i < textViewContentArray.length; i++) {
                    // Each content string passes through common.setContentReplace before it is
                    // displayed.
                    textViewContentArray[i].setText(common.setContentReplace(content[i]));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 전면 광고 해제
        interstitialAd.destroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling starts finishing the activity, and showAd is called after it.
        super.onBackPressed();

        // 전면 광고 실행
        interstitialAd.showAd();
    }

    @Override
    public void onClick(View v) {
        // The back button shows the interstitial and then finishes; the power section toggles the
        // content visibility.
        switch (v.getId()) {
            case R.id.imageButton_back:
                // 전면 광고 실행
                interstitialAd.showAd();

                finish();
                break;

            case R.id.linearLayout_power:
                // Flips both views together and records the new state, so each tap alternates
                // between GONE and VISIBLE.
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

    /**
     * Returns the activity itself so that code inside the inner AsyncTask can get a Context
     * without a qualified this.
     */
    private Context getContext() {
        return this;
    }
}
