/*
 * Shows one person's reading on a result screen. onCreate reads the person's details from intent
 * extras, finds fixed-size arrays of views by building resource id names from an index, sets up
 * banner and interstitial ads, and starts AsyncTaskParseJson with a query URL built from
 * URI-encoded extras. doInBackground fetches and parses the JSON off the main thread into activity
 * fields and sets error on a nonzero result_code or an IO/JSON failure. onPostExecute then either
 * shows an error toast or copies those fields into the views. Taps on the power layout toggle the
 * content section, and leaving the screen shows the interstitial ad.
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

public class GunghapMyloverResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = GunghapMyloverResultActivity.class.getSimpleName();
    private Common common;

    /**
     * Written by doInBackground and read by onPostExecute. Nothing sets it back to false, so once
     * true it stays true for this activity instance.
     */
    private Boolean error = false;
    private int resultCode;
    private String resultMsg;

    private String name, date;
    /**
     * Parallel arrays sized from the response: chungan_image[i] and chungan_name[i] describe the
     * same item, and the jiji pair works the same way.
     */
    private String[] chungan_name, chungan_image, jiji_name, jiji_image;
    private String[] power_num, power_name;
    private String[] title, summary, content;

    /**
     * number is the chungan count and also drives the jiji loops; pNumber is the power count and
     * dNumber is the data count.
     */
    private int number, pNumber, dNumber;

    private ImageButton imageButtonBack;
    /**
     * Each array has five slots, and onPostExecute indexes it by the response counts, so a
     * response with more than five chungan, jiji or power items would run past the end.
     */
    private ImageView[] imageViewChunganArray, imageViewJiJiArray;
    private TextView[] textViewChunganArray, textViewJiJiArray;
    private LinearLayout linearLayoutPower;
    private LinearLayout linearLayoutContent;
    private View viewPower;
    private TextView textViewResultName, textViewResultDate;
    private ProgressBar[] progressBarPowerArray;
    /**
     * Sizes differ by section: two title views, five summary views (0 to 4) and six content views
     * (0 to 5).
     */
    private TextView[] textViewPowerArray, textViewTitleArray, textViewSummaryArray, textViewContentArray;

    /**
     * True means the content section is shown; the first tap on the power layout hides it.
     */
    boolean isBoolean = true;
    private AdPopcornSSPInterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gunghap_lover_result);


        common = new Common(getContext());

        // getExtras() must be non-null here. category is used only as the action bar title.
        String category = getIntent().getExtras().getString("category");
        getIntent().getExtras().getString("year");

        String my_name = getIntent().getExtras().getString("my_name");
        String my_year = getIntent().getExtras().getString("my_year");
        String my_month = getIntent().getExtras().getString("my_month");
        String my_day = getIntent().getExtras().getString("my_day");
        String my_hour = getIntent().getExtras().getString("my_hour");
        String my_solunar = getIntent().getExtras().getString("my_solunar");
        String my_gender = getIntent().getExtras().getString("my_gender");

        TextView textViewActionBar = (TextView) findViewById(R.id.textView_actionbar);
        textViewActionBar.setText(category);

        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);

        // Kept so the back button, the system back press and onDestroy all act on the same
        // interstitial instance.
        interstitialAd = new Ad().interstitialAd(this);

        imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        linearLayoutPower = (LinearLayout) findViewById(R.id.linearLayout_power);
        linearLayoutPower.setOnClickListener(this);
        linearLayoutContent = (LinearLayout) findViewById(R.id.linearLayout_content);
        viewPower = (View) findViewById(R.id.view_power);

        textViewResultName = (TextView) findViewById(R.id.textView_result_name);
        textViewResultDate = (TextView) findViewById(R.id.textView_result_date);

        // Views are found by name, for example index 3 gives "imageView_result_chungan_3" and
        // "textView_result_chungan_3", resolved through getIdentifier.
        imageViewChunganArray = new ImageView[5];
        textViewChunganArray = new TextView[5];

        for (int i = 0; i < textViewChunganArray.length; i++) {
            String imageId = "imageView_result_chungan_" + i;
            String textId = "textView_result_chungan_" + i;

            imageViewChunganArray[i] = (ImageView) findViewById(getResources().getIdentifier(imageId, "id", getPackageName()));
            textViewChunganArray[i] = (TextView) findViewById(getResources().getIdentifier(textId, "id", getPackageName()));
        }

        imageViewJiJiArray = new ImageView[5];
        textViewJiJiArray = new TextView[5];

        for (int i = 0; i < textViewJiJiArray.length; i++) {
            String imageId = "imageView_result_jiji_" + i;
            String textId = "textView_result_jiji_" + i;

            imageViewJiJiArray[i] = (ImageView) findViewById(getResources().getIdentifier(imageId, "id", getPackageName()));
            textViewJiJiArray[i] = (TextView) findViewById(getResources().getIdentifier(textId, "id", getPackageName()));
        }

        progressBarPowerArray = new ProgressBar[5];
        textViewPowerArray = new TextView[5];

        // Pairs each power bar with its label view at the same index.
        for (int i = 0; i < progressBarPowerArray.length; i++) {
            String progressBarId = "progressBar_power_" + i;
            String textViewId = "textView_power_" + i;

            progressBarPowerArray[i] = (ProgressBar) findViewById(getResources().getIdentifier(progressBarId, "id", getPackageName()));
            textViewPowerArray[i] = (TextView) findViewById(getResources().getIdentifier(textViewId, "id", getPackageName()));
        }

        textViewTitleArray = new TextView[2];

        textViewTitleArray[0] = (TextView) findViewById(getResources().getIdentifier("textView_result_title_0", "id", getPackageName()));
        // The second title slot is bound to the view with suffix 5, not 1, so that it matches data
        // item 5 in onPostExecute.
        textViewTitleArray[1] = (TextView) findViewById(getResources().getIdentifier("textView_result_title_5", "id", getPackageName()));

        textViewSummaryArray = new TextView[5];
        textViewContentArray = new TextView[6];

        for (int i = 0; i < textViewContentArray.length; i++) {
            // Index 5 has a content view but no summary view, so at i == 5 only
            // textView_result_content_5 is bound, and the five-slot summary array is never written
            // at index 5.
            if (i != 5) {
                String summaryId = "textView_result_summary_" + i;
                textViewSummaryArray[i] = (TextView) findViewById(getResources().getIdentifier(summaryId, "id", getPackageName()));
            }
            String contentId = "textView_result_content_" + i;
            textViewContentArray[i] = (TextView) findViewById(getResources().getIdentifier(contentId, "id", getPackageName()));
        }

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // Each extra goes through Uri.encode, so spaces or non-ASCII names stay intact as query
        // values. execute runs doInBackground on a worker thread and onPostExecute back on the
        // main thread.
        new AsyncTaskParseJson().execute("https://api.fortune.example/service/gunghap_mylover?my_name=" + Uri.encode(my_name) + "&my_year=" + Uri.encode(my_year) + "&my_month=" + Uri.encode(my_month) + "&my_day=" + Uri.encode(my_day) + "&my_hour=" + Uri.encode(my_hour) + "&my_solunar=" + Uri.encode(my_solunar) + "&my_gender=" + Uri.encode(my_gender));
        Log.e(TAG, "url : https://api.fortune.example/service/gunghap_mylover?my_name=" + my_name + "&my_year=" + my_year + "&my_month=" + my_month + "&my_day=" + my_day + "&my_hour=" + my_hour + "&my_solunar=" + my_solunar + "&my_gender=" + my_gender);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        interstitialAd.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes the activity first; the interstitial is shown afterwards.
        interstitialAd.showAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_back:
                // The back button shows the interstitial before finishing, which is the reverse of
                // the order in onBackPressed.
                interstitialAd.showAd();
                finish();
                break;
            case R.id.linearLayout_power:
                // Toggles the content section below the power chart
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
     * Returns the activity itself, used as the Context for Common and for the toast in the inner
     * task.
     */
    private Context getContext() {
        return this;
    }


    /**
     * A non-static inner class, so it writes the enclosing activity's fields directly instead of
     * returning a result.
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
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                // A missing result_code or result_msg throws JSONException, which the catch below
                // turns into error = true.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // Only result_code 0 fills the result fields. Other codes leave them unset and
                // set error.
                if (resultCode == 0) {
                    name = json.getJSONObject("result_data").getJSONObject("info").getString("name");
                    date = json.getJSONObject("result_data").getJSONObject("info").getString("date");

                    // The chungan length also sizes the jiji arrays, so jiji must hold at least as
                    // many items. If it is shorter, getJSONObject throws JSONException and the
                    // whole result becomes an error.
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

                    for (int j = 0; j < pNumber; j++) {
                        // num is stored as a string here and parsed to an int only when it is
                        // shown.
                        power_num[j] = power.getJSONObject(j).getString("num");
                        power_name[j] = power.getJSONObject(j).getString("name");
                    }

                    dNumber = json.getJSONObject("result_data").getJSONArray("data").length();

                    title = new String[dNumber];
                    summary = new String[dNumber];
                    content = new String[dNumber];

                    // Each data item supplies one title, summary and content at the same index k.
                    for (int k = 0; k < dNumber; k++) {
                        title[k] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(k).getString("title");
                        summary[k] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(k).getString("summary");
                        content[k] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(k).getString("content");
                    }
                } else {
                    error = true;
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            // The return value is unused; onPostExecute reads the activity fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String strUrl) {

            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();

            } else {
                textViewResultName.setText(name);
                textViewResultDate.setText(date);

                for (int i = 0; i < number; i++) {
                    // The drawable name is "ic_" plus the response's image value, so an image
                    // value x resolves to R.drawable.ic_x in package com.solrinex.
                    imageViewChunganArray[i].setImageResource(getResources().getIdentifier("ic_" + chungan_image[i], "drawable", "com.solrinex"));
                    textViewChunganArray[i].setText(chungan_name[i]);
                }

                for (int i = 0; i < number; i++) {
                    imageViewJiJiArray[i].setImageResource(getResources().getIdentifier("ic_" + jiji_image[i], "drawable", "com.solrinex"));
                    textViewJiJiArray[i].setText(jiji_name[i]);
                }

                for (int i = 0; i < pNumber; i++) {
                    // num must parse as an integer; for example "75" sets that bar's progress to
                    // 75.
                    progressBarPowerArray[i].setProgress(Integer.parseInt(power_num[i]));
                    textViewPowerArray[i].setText(power_name[i]);
                }

                // Title slot 0 shows data item 0 and slot 1 shows item 5, so data needs at least
                // six items. Each text goes through common.setContentReplace before display.
                textViewTitleArray[0].setText(common.setContentReplace(title[0]));
                textViewTitleArray[1].setText(common.setContentReplace(title[5]));

                for (int i = 0; i < dNumber; i++) {
                    // Mirrors the binding in onCreate: item 5 has only a content view, so its
                    // summary is skipped. The loop runs to dNumber, so data beyond six items would
                    // exceed the content array.
                    if (i != 5) {
                        textViewSummaryArray[i].setText(common.setContentReplace(summary[i]));
                    }
                    textViewContentArray[i].setText(common.setContentReplace(content[i]));
                }
            }
        }
    }
}
