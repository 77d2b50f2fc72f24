/*
 * Shows a savings-fortune result screen: onCreate reads the user's birth details from the
 * launching intent, binds fixed sets of views by building their resource ids from numbered names,
 * and starts an AsyncTask that fetches a JSON result for those details. The task parses the
 * response into string arrays held in activity fields on a background thread, then onPostExecute
 * copies them into the views on the UI thread. Banner and interstitial ads are set up in onCreate.
 * The interstitial is shown on the way out and destroyed in onDestroy. Tapping the power section
 * toggles the detailed content below it.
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

public class SaveMoneyResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {
    private final static String TAG = "SaveMoneyResultActivity";

    /**
     * Set to true by the background task when the request or JSON parsing fails, and only ever set
     * to true, so onPostExecute then shows a toast instead of filling the views.
     */
    private Boolean error = false;

    /**
     * True while the content section and the power divider are visible; flipped on each tap of the
     * power section.
     */
    boolean isBoolean = true;

    private ImageButton imageButtonBack;
    private LinearLayout linearLayoutPower;
    private LinearLayout linearLayoutContent;
    private View viewPower;
    private AdPopcornSSPInterstitialAd interstitialAd;

    private TextView textViewResultName;
    private TextView textViewResultDate;

    /**
     * Each view array below has a fixed number of slots, so results with more entries than slots
     * show only the first ones.
     */
    private ImageView[] imageViewChunganArray;
    private TextView[] textViewChunganArray;

    private ImageView[] imageViewJiJiArray;
    private TextView[] textViewJiJiArray;

    private ProgressBar[] progressBarPowerArray;
    private TextView[] textViewPowerArray;
    private TextView[] textViewTitleArray;
    private TextView[] textViewContentArray;
    private TextView[] textViewSummaryArray;

    /**
     * Parsed response values, written in doInBackground and read in onPostExecute.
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

    private int resultCode;
    private String resultMsg;
    private String name;
    private String date;
    /**
     * Number of entries in the chungan array; it is used as the count for both chungan and jiji.
     */
    private int number;
    /**
     * Entry count of the power array.
     */
    private int pNumber;
    /**
     * Entry count of the data array, which supplies title, summary and content.
     */
    private int dNumber;

    private Common common;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_result);

        common = new Common(getContext());
        // 액션바 커스텀
        TextView tv_title = (TextView) findViewById(R.id.textView_actionbar);

        // 인텐트 받기
        String category = getIntent().getExtras().getString("category");
        getIntent().getExtras().getString("year");
        String userName = getIntent().getExtras().getString("my_name");
        String userYear = getIntent().getExtras().getString("my_year");
        String userMonth = getIntent().getExtras().getString("my_month");
        String userDay = getIntent().getExtras().getString("my_day");
        String userHour = getIntent().getExtras().getString("my_hour");
        String userSolunar = getIntent().getExtras().getString("my_solunar");
        String userGender = getIntent().getExtras().getString("my_gender");

        tv_title.setText(category);

        // Each Ad instance is used for one call; the interstitial is kept so that it can be shown
        // on exit and destroyed with the activity.
        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);
        interstitialAd = new Ad().interstitialAd(this);

        imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);
        linearLayoutPower = (LinearLayout) findViewById(R.id.linearLayout_power);
        linearLayoutPower.setOnClickListener(this);
        linearLayoutContent = (LinearLayout) findViewById(R.id.linearLayout_content);
        viewPower = (View) findViewById(R.id.view_power);

        textViewResultName = (TextView) findViewById(R.id.textView_result_name);
        textViewResultDate = (TextView) findViewById(R.id.textView_result_date);

        // Views are found by names built from a prefix and an index. For example, i = 2 resolves
        // "imageView_result_chungan_2" in this app's package.
        imageViewChunganArray = new ImageView[5];
        textViewChunganArray = new TextView[5];
        for (int i = 0; i < textViewChunganArray.length; i++) {
            imageViewChunganArray[i] = (ImageView) findViewById(getResources()
                    .getIdentifier("imageView_result_chungan_" + i, "id",
                            getPackageName()));
            textViewChunganArray[i] = (TextView) findViewById(getResources()
                    .getIdentifier("textView_result_chungan_" + i, "id",
                            getPackageName()));
        }

        imageViewJiJiArray = new ImageView[5];
        textViewJiJiArray = new TextView[5];
        for (int i = 0; i < textViewJiJiArray.length; i++) {
            imageViewJiJiArray[i] = (ImageView) findViewById(getResources()
                    .getIdentifier("imageView_result_jiji_" + i, "id",
                            getPackageName()));
            textViewJiJiArray[i] = (TextView) findViewById(getResources()
                    .getIdentifier("textView_result_jiji_" + i, "id",
                            getPackageName()));
        }

        progressBarPowerArray = new ProgressBar[5];
        textViewPowerArray = new TextView[5];
        for (int i = 0; i < progressBarPowerArray.length; i++) {
            progressBarPowerArray[i] = (ProgressBar) findViewById(getResources()
                    .getIdentifier("progressBar_power_" + i, "id",
                            getPackageName()));
            textViewPowerArray[i] = (TextView) findViewById(getResources()
                    .getIdentifier("textView_power_" + i, "id", getPackageName()));
        }

        textViewTitleArray = new TextView[5];
        textViewContentArray = new TextView[5];
        for (int i = 0; i < textViewContentArray.length; i++) {
            textViewTitleArray[i] = (TextView) findViewById(getResources()
                    .getIdentifier("textView_result_title_" + i, "id",
                            getPackageName()));
            textViewContentArray[i] = (TextView) findViewById(getResources()
                    .getIdentifier("textView_result_content_" + i, "id",
                            getPackageName()));
        }

        // Only one summary view is bound, and its id suffix starts at 1 because of j = i + 1, so
        // the view found is "textView_result_summary_1".
        textViewSummaryArray = new TextView[1];
        for (int i = 0; i < textViewSummaryArray.length; i++) {
            int j = i + 1;
            textViewSummaryArray[i] = (TextView) findViewById(getResources()
                    .getIdentifier("textView_result_summary_" + (j), "id",
                            getPackageName()));
        }
        AsyncTaskParseJson asyncTaskParseJson = new AsyncTaskParseJson();
        if (asyncTaskParseJson.isCancelled())
            asyncTaskParseJson.cancel(false);

        // Each parameter value is passed through Uri.encode so that spaces and reserved characters
        // survive in the query string. For example, a space becomes %20.
        asyncTaskParseJson.execute("https://fortune-service.example/fortune/save_money"
                + "?my_name="
                + Uri.encode(userName)
                + "&my_year="
                + Uri.encode(userYear)
                + "&my_month="
                + Uri.encode(userMonth)
                + "&my_day="
                + Uri.encode(userDay)
                + "&my_hour="
                + Uri.encode(userHour)
                + "&my_solunar="
                + Uri.encode(userSolunar)
                + "&my_gender="
                + Uri.encode(userGender)
        );

        // Logs the same request with the parameter values left unencoded.
        Log.e(TAG, "url : " + "https://fortune-service.example/fortune/save_money"
                + "?my_name="
                + userName
                + "&my_year="
                + userYear
                + "&my_month="
                + userMonth
                + "&my_day="
                + userDay
                + "&my_hour="
                + userHour
                + "&my_solunar="
                + userSolunar
                + "&my_gender="
                + userGender
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the interstitial created in onCreate.
        interstitialAd.destroy();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and the interstitial is then shown over the closing
        // screen.
        super.onBackPressed();
        interstitialAd.showAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_back:
                // Unlike the system back path, the ad is shown before finish() is called.
                interstitialAd.showAd();
                finish();
                break;
            case R.id.linearLayout_power:
                // Hides or shows the content block together with its divider view, depending on
                // the current visibility flag.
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
     * Returns the activity itself, which serves as the context for Common and the error toast.
     */
    private Context getContext() {
        return this;
    }

    /**
     * Runs the network request and the parsing in doInBackground, handing results to onPostExecute
     * through the outer activity's fields rather than through its return value, which is always
     * null.
     */
    public class AsyncTaskParseJson extends
            AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            final String url = params[0];

            try {
                // Any IOException or JSONException from here on sets error and skips the rest of
                // the parsing.
                JSONObject json = JsonParser.readJsonFromUrl(url);

                Log.d(TAG, "JSON : " + json);

                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // Only a result_code of 0 fills the data fields. Any other code leaves them at
                // their earlier values, which start as null and zero, so the loops in
                // onPostExecute do nothing.
                if (resultCode == 0) {
                    name = json.getJSONObject("result_data").getJSONObject("info").getString("name");
                    date = json.getJSONObject("result_data").getJSONObject("info").getString("date");
                    number = json.getJSONObject("result_data").getJSONArray("chungan").length();
                    JSONArray json_chungan = json.getJSONObject("result_data").getJSONArray("chungan");
                    JSONArray json_jiji = json.getJSONObject("result_data").getJSONArray("jiji");
                    chungan_image = new String[number];
                    chungan_name = new String[number];
                    jiji_image = new String[number];
                    jiji_name = new String[number];
                    // The jiji array is indexed with the chungan count. It therefore needs at
                    // least that many entries, or getJSONObject throws a JSONException and error
                    // is set.
                    for (int i = 0; i < number; i++) {
                        chungan_image[i] = json_chungan.getJSONObject(i).getString("image");
                        chungan_name[i] = json_chungan.getJSONObject(i).getString("name");
                        jiji_image[i] = json_jiji.getJSONObject(i).getString("image");
                        jiji_name[i] = json_jiji.getJSONObject(i).getString("name");
                    }
                    JSONArray json_power = json.getJSONObject("result_data").getJSONArray("power");
                    pNumber = json.getJSONObject("result_data").getJSONArray("power").length();
                    power_num = new String[pNumber];
                    power_name = new String[pNumber];
                    for (int i = 0; i < pNumber; i++) {
                        power_num[i] = json_power.getJSONObject(i).getString("num");
                        power_name[i] = json_power.getJSONObject(i).getString("name");
                    }
                    dNumber = json.getJSONObject("result_data").getJSONArray("data").length();
                    title = new String[dNumber];
                    summary = new String[dNumber];
                    content = new String[dNumber];
                    // Each pass looks up result_data and data again and reads title, summary and
                    // content from the same element i.
                    for (int i = 0; i < dNumber; i++) {
                        title[i] = json.getJSONObject("result_data")
                                .getJSONArray("data").getJSONObject(i)
                                .getString("title");
                        summary[i] = json.getJSONObject("result_data")
                                .getJSONArray("data").getJSONObject(i)
                                .getString("summary");
                        content[i] = json.getJSONObject("result_data")
                                .getJSONArray("data").getJSONObject(i)
                                .getString("content");
                    }

                }
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            } catch (JSONException e) {
                error = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after doInBackground, so the fields it wrote are complete by
            // this point.
            if (error) {
                Toast.makeText(SaveMoneyResultActivity.this.getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                textViewResultName.setText(name);
                textViewResultDate.setText(date);
                // Each bound is the smaller of the parsed count and the number of view slots. For
                // example, 8 entries fill only the 5 slots, while 3 entries leave slots 3 and 4
                // unchanged.
                for (int i = 0; i < number && i < imageViewChunganArray.length; i++) {
                    // The image name from the response is mapped to a drawable named "ic_" plus
                    // that name in the com.solrinex package. For example, "abc" resolves to
                    // ic_abc.
                    imageViewChunganArray[i].setImageResource(getResources().getIdentifier("ic_" + chungan_image[i], "drawable", "com.solrinex"));
                    textViewChunganArray[i].setText(chungan_name[i]);
                }
                for (int i = 0; i < number && i < imageViewJiJiArray.length; i++) {
                    imageViewJiJiArray[i].setImageResource(getResources().getIdentifier("ic_" + jiji_image[i], "drawable", "com.solrinex"));
                    textViewJiJiArray[i].setText(jiji_name[i]);
                }
                for (int i = 0; i < pNumber && i < progressBarPowerArray.length; i++) {
                    // The "num" value must be integer text, because Integer.parseInt converts it
                    // to the bar's progress. For example, "72" sets the progress to 72.
                    progressBarPowerArray[i].setProgress(Integer.parseInt(power_num[i]));
                    textViewPowerArray[i].setText(power_name[i]);
                }

                for (int i = 0; i < dNumber && i < textViewTitleArray.length; i++) {
                    // The title and content pass through Common.setContentReplace before being
                    // displayed, and the summary does too.
                    textViewTitleArray[i].setText(common.setContentReplace(title[i]));
                    textViewContentArray[i].setText(common.setContentReplace(content[i]));
                }
                // Uses the second summary entry (index 1), so it needs at least two data entries.
                // With one entry or none, the summary view keeps its layout text.
                if (summary != null && summary.length > 1) {
                    textViewSummaryArray[0].setText(common.setContentReplace(summary[1]));
                }
            }
        }
    }
}
