/*
 * Shows a job-themed result screen. onCreate reads the user's profile values from the intent
 * extras, binds fixed-size arrays of views by building resource ids from a name prefix plus an
 * index, and starts AsyncTaskParseJson with those values sent as encoded query parameters.
 * doInBackground fills the activity's fields from the JSON reply off the main thread, and
 * onPostExecute then copies those fields into the bound views, so the fields are state written by
 * one step and read by the next. Clicking the power row toggles the content section, and leaving
 * the screen shows an interstitial ad.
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

public class JobResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = "JobResultActivity";
    /**
     * Set by doInBackground when reading or parsing fails. onPostExecute checks it before
     * resultCode, so a failure shows the generic error string rather than a server message.
     */
    private Boolean error = false;
    /**
     * Records the toggle state for the power row: true means the next click hides
     * linearLayoutContent and viewPower, and false means the next click shows them again.
     */
    boolean isBoolean = true;
    private AdPopcornSSPInterstitialAd interstitialAd;

    private Common common;

    private ImageButton imageButtonBack;
    private LinearLayout linearLayoutPower, linearLayoutContent;
    private View viewPower;

    private TextView textViewResultName, textViewResultDate;
    private ImageView[] imageViewChunganArray, imageViewJiJiArray;
    private TextView[] textViewChunganArray, textViewJiJiArray;
    private ProgressBar[] progressBarPowerArray;
    private TextView[] textViewPowerArray;

    private TextView[] textViewTitleArray, textViewContentArray, textViewSummaryArray;

    /**
     * Zero means success; only then does doInBackground fill the data fields below, and only then
     * does onPostExecute show them.
     */
    private int resultCode;
    private String resultMsg;

    private String name, date;
    private String[] chungan_image, chungan_name, jiji_image, jiji_name;

    /**
     * Length of the chungan array in the reply, which is also used as the count for jiji. The jiji
     * array therefore needs at least this many entries, or getJSONObject throws and error is set.
     */
    private int number;

    private String[] power_num;
    private String[] power_name;

    /**
     * Entry count of the power array; it sizes power_num and power_name.
     */
    private int pNumber;

    /**
     * Entry count of the data array; it sizes title, summary and content and bounds each of their
     * display loops.
     */
    private int dNumber;
    private String[] title;
    private String[] content;
    private String[] summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_result);

        common = new Common(getContext());

        // The launching intent must carry these extras; getExtras() returns null when it has none,
        // and each call here depends on it.
        String category = getIntent().getExtras().getString("menu_title");
        String job_type = getIntent().getExtras().getString("year");
        String my_name = getIntent().getExtras().getString("my_name");
        String my_year = getIntent().getExtras().getString("my_year");
        String my_month = getIntent().getExtras().getString("my_month");
        String my_day = getIntent().getExtras().getString("my_day");
        String my_hour = getIntent().getExtras().getString("my_hour");
        String my_solunar = getIntent().getExtras().getString("my_solunar");
        String my_gender = getIntent().getExtras().getString("my_gender");
        String my_sung = getIntent().getExtras().getString("my_sung");
        String you_sung = getIntent().getExtras().getString("you_sung");
        String you_sung_2 = getIntent().getExtras().getString("you_sung_2");

        TextView textView_actionbar = findViewById(R.id.textView_actionbar);
        textView_actionbar.setText(category);

        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);
        // Kept in a field so that onClick, onBackPressed and onDestroy all use the same
        // interstitial instance.
        interstitialAd = new Ad().interstitialAd(this);

        imageButtonBack = findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        linearLayoutPower = findViewById(R.id.linearLayout_power);
        linearLayoutPower.setOnClickListener(this);

        linearLayoutContent = findViewById(R.id.linearLayout_content);
        viewPower = findViewById(R.id.view_power);

        // TextView
        textViewResultName = findViewById(R.id.textView_result_name);
        textViewResultDate = findViewById(R.id.textView_result_date);

        // ImageView, TextView
        // ImageView imageView_result_chungan_#, textView_result_chungan_#
        imageViewChunganArray = new ImageView[5];
        textViewChunganArray = new TextView[5];
        for(int i = 0; i < textViewChunganArray.length; i++){
            imageViewChunganArray[i] = findViewById(getResources().getIdentifier("imageView_result_chungan_"+i, "id", getPackageName()));
            textViewChunganArray[i] = findViewById(getResources().getIdentifier("textView_result_chungan_"+i, "id", getPackageName()));
        }

        // ImageView imageView_result_jiji_#, textView_result_jiji_#
        imageViewJiJiArray = new ImageView[5];
        textViewJiJiArray = new TextView[5];
        for(int i = 0; i < textViewJiJiArray.length; i++){
            imageViewJiJiArray[i] = findViewById(getResources().getIdentifier("imageView_result_jiji_"+i, "id", getPackageName()));
            textViewJiJiArray[i] = findViewById(getResources().getIdentifier("textView_result_jiji_"+i, "id", getPackageName()));
        }

        // ProgressBar progressBar_power_#, TextView textView_power_#
        progressBarPowerArray = new ProgressBar[5];
        textViewPowerArray = new TextView[5];
        for(int i = 0; i < progressBarPowerArray.length; i++){
            progressBarPowerArray[i] = findViewById(getResources().getIdentifier("progressBar_power_"+i, "id", getPackageName()));
            textViewPowerArray[i] = findViewById(getResources().getIdentifier("textView_power_"+i, "id", getPackageName()));
        }

        // TextView textView_result_title_#, textView_result_content_#
        textViewTitleArray = new TextView[4];
        for(int i = 0; i < textViewTitleArray.length; i++){
            textViewTitleArray[i] = findViewById(getResources().getIdentifier("textView_result_title_"+i, "id", getPackageName()));
        }
        textViewContentArray = new TextView[6];
        for(int i = 0; i < textViewContentArray.length; i++){
            textViewContentArray[i] = findViewById(getResources().getIdentifier("textView_result_content_"+i, "id", getPackageName()));
        }
        // TextView textView_result_summary_#
        textViewSummaryArray = new TextView[3];
        textViewSummaryArray[0] = findViewById(getResources().getIdentifier("textView_result_summary_3", "id", getPackageName()));
        textViewSummaryArray[1] = findViewById(getResources().getIdentifier("textView_result_summary_4", "id", getPackageName()));
        textViewSummaryArray[2] = findViewById(getResources().getIdentifier("textView_result_summary_5", "id", getPackageName()));

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);

        // Json Parse 시작
        new AsyncTaskParseJson().execute("https://api.example/app/job" + "?" +
                "my_name=" + Uri.encode(my_name) + "&" +
                "my_year=" + Uri.encode(my_year) + "&" +
                "my_month=" + Uri.encode(my_month) + "&" +
                "my_day=" + Uri.encode(my_day) + "&" +
                "my_hour=" + Uri.encode(my_hour) + "&" +
                "my_solunar=" + Uri.encode(my_solunar) + "&" +
                "my_gender=" + Uri.encode(my_gender) + "&" +
                "msung=" + Uri.encode(my_sung) + "&" +
                "ysung=" + Uri.encode(you_sung) + "&" +
                "ysung2=" + Uri.encode(you_sung_2)
        );
        // Logs the same query without Uri.encode, so the logged text shows the raw values and can
        // differ from the string actually requested.
        Log.e(TAG, "url : " + "https://api.example/app/job" + "?" +
                "my_name=" + my_name + "&" +
                "my_year=" + my_year + "&" +
                "my_month=" + my_month + "&" +
                "my_day=" + my_day + "&" +
                "my_hour=" + my_hour + "&" +
                "my_solunar=" + my_solunar + "&" +
                "my_gender=" + my_gender + "&" +
                "msung=" + my_sung + "&" +
                "ysung=" + you_sung + "&" +
                "ysung2=" + you_sung_2
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the interstitial together with the activity; interstitialAd is set in onCreate,
        // so it exists by this point.
        interstitialAd.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() runs first and finishes the activity, and the ad is shown
        // afterwards.
        interstitialAd.showAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageButton_back:
                // The ad is requested before finish(), the same order the back button uses, though
                // there it comes after super.
                interstitialAd.showAd();
                finish();
                break;

            case R.id.linearLayout_power:
                // Flips both views together and updates isBoolean, so repeated clicks alternate
                // between hide and show.
                if(isBoolean){
                    linearLayoutContent.setVisibility(View.GONE);
                    viewPower.setVisibility(View.GONE);
                    isBoolean = false;
                }else{
                    linearLayoutContent.setVisibility(View.VISIBLE);
                    viewPower.setVisibility(View.VISIBLE);
                    isBoolean = true;
                }

                break;

        }
    }

    /**
     * Takes the request URL as params[0]. Results are passed back through the activity's fields,
     * not through the return value, which is always null.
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
                // Any IOException from reading or JSONException from parsing is caught below and
                // turned into error = true.
                JSONObject jObject = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + jObject);

                // getInt and getString throw JSONException when a key is absent, so a reply
                // without result_code or result_msg also counts as an error.
                resultCode = jObject.getInt("result_code");
                resultMsg = jObject.getString("result_msg");
                if(resultCode == 0){
                    name = jObject.getJSONObject("result_data").getJSONObject("info").getString("name");
                    date = jObject.getJSONObject("result_data").getJSONObject("info").getString("date");

                    number = jObject.getJSONObject("result_data").getJSONArray("chungan").length();

                    JSONArray json_chungan = jObject.getJSONObject("result_data").getJSONArray("chungan");
                    JSONArray json_jiji = jObject.getJSONObject("result_data").getJSONArray("jiji");

                    chungan_image = new String[number];
                    chungan_name = new String[number];
                    jiji_image = new String[number];
                    jiji_name = new String[number];

                    // For example, a chungan array of 4 entries gives four-slot arrays, filled
                    // from jiji indexes 0 to 3 as well.
                    for(int i = 0; i < number; i++){
                        chungan_image[i] = json_chungan.getJSONObject(i).getString("image");
                        chungan_name[i] = json_chungan.getJSONObject(i).getString("name");
                        jiji_image[i] = json_jiji.getJSONObject(i).getString("image");
                        jiji_name[i] = json_jiji.getJSONObject(i).getString("name");
                    }

                    JSONArray json_power = jObject.getJSONObject("result_data").getJSONArray("power");

                    // Same array as json_power, read again only to take its length.
                    pNumber = jObject.getJSONObject("result_data").getJSONArray("power").length();
                    power_num = new String[pNumber];
                    power_name = new String[pNumber];

                    for(int i = 0; i < pNumber; i++) {
                        power_num[i] = json_power.getJSONObject(i).getString("num");
                        power_name[i] = json_power.getJSONObject(i).getString("name");
                    }

                    dNumber = jObject.getJSONObject("result_data").getJSONArray("data").length();
                    title = new String[dNumber];
                    summary = new String[dNumber];
                    content = new String[dNumber];


                    // Each entry must have title, summary and content keys; one missing key aborts
                    // the whole parse and sets error.
                    for(int i = 0; i < dNumber; i++) {
                        title[i] = jObject.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("title");
                        summary[i] = jObject.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("summary");
                        content[i] = jObject.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("content");
                    }
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            // onPostExecute ignores this value and reads the fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            //set json to TextView
            if(error){
                // Checks run in a fixed order: a parse failure first, then a nonzero server code
                // that shows result_msg, then the success path that fills the views.
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            }else if(resultCode != 0){
                Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
            }else{
                textViewResultName.setText(name);
                textViewResultDate.setText(date);

                // chungan image, name
                for(int i = 0; i < number && i < imageViewChunganArray.length; i++){
                    // The drawable is found by adding "ic_" to the image value. An unknown name
                    // gives id 0, and the loop is capped by the five views, so with 6 entries only
                    // the first 5 are shown.
                    imageViewChunganArray[i].setImageResource(getResources().getIdentifier("ic_"+chungan_image[i], "drawable", "com.solrinex"));
                    textViewChunganArray[i].setText(chungan_name[i]);
                }

                // jiji image, name
                for(int i = 0; i < number && i < imageViewJiJiArray.length; i++){
                    imageViewJiJiArray[i].setImageResource(getResources().getIdentifier("ic_"+jiji_image[i], "drawable", "com.solrinex"));
                    textViewJiJiArray[i].setText(jiji_name[i]);
                }

                for(int i = 0; i < pNumber && i < progressBarPowerArray.length; i++) {
                    // num must be a plain integer string for parseInt; it becomes the bar's
                    // progress value directly.
                    progressBarPowerArray[i].setProgress(Integer.parseInt(power_num[i]));
                    textViewPowerArray[i].setText(power_name[i]);
                }

                // 맛보기
                for(int i = 0; i < textViewTitleArray.length && i < dNumber; i++){
                    // Shows the first four data titles, or fewer when dNumber is smaller.
                    textViewTitleArray[i].setText(title[i]);
                }

                for(int i = 0; i < textViewSummaryArray.length && i + 3 < dNumber; i++){
                    // Summary view i shows data entry i + 3. For example, with dNumber = 5,
                    // entries 3 and 4 fill views 0 and 1, and view 2 keeps its layout text.
                    textViewSummaryArray[i].setText(summary[i + 3]);
                }

                for(int i = 0; i < dNumber && i < textViewContentArray.length; i++ ){
                    // Each of the first six contents goes through common.setContentReplace before
                    // display; the Common instance comes from onCreate.
                    textViewContentArray[i].setText(common.setContentReplace(content[i]));
                }

            }
        }
    }

    /**
     * Returns the activity itself. Code inside AsyncTaskParseJson calls this for the Toast,
     * because there "this" would be the task, not a Context.
     */
    private Context getContext() {
        return this;
    }
}
