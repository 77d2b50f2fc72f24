/*
 * Shows a fortune-style result for a subordinate relationship. onCreate reads birth details and
 * two sung values from the launching intent, looks up its view arrays by generated resource names,
 * builds a query URL and starts AsyncTaskParseJson. doInBackground fetches the JSON and stores
 * everything in the activity's fields. onPostExecute then reads those fields on the UI thread to
 * fill the views, or shows an error toast, so the fields must be written before they are read. The
 * back button and system back also show an interstitial ad, and tapping the power layout toggles
 * the content panel.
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

public class SubordinateResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {
    private static final String TAG = SubordinateResultActivity.class.getSimpleName();
    /**
     * True while the content panel and the power divider are visible; each click on the power
     * layout flips it.
     */
    boolean isBoolean = true;
    private AdPopcornSSPInterstitialAd interstitialAd;
    /**
     * Read from "result_code" in the background task, where 0 means success. It stays at its
     * default of 0 if the request fails before parsing, which is why onPostExecute also checks
     * error.
     */
    private int resultCode;
    private String resultMsg;

    /**
     * Set to true only when doInBackground catches an IOException or JSONException, and never
     * reset afterwards.
     */
    private Boolean error = false;

    /**
     * Count of "chungan" entries; it also sizes the jiji arrays, so both arrays are read to the
     * same length.
     */
    private int number;
    private int pNumber;

    private ImageButton imageButtonBack;

    private TextView textViewResultName;
    private TextView textViewResultDate;
    private ImageView[] imageViewChunganArray;
    private TextView[] textViewChunganArray;
    private ImageView[] imageViewJiJiArray;
    private TextView[] textViewJiJiArray;
    private ProgressBar[] progressBarPowerArray;
    private TextView[] textViewPowerArray;
    private TextView[] textViewTitleArray;
    private TextView[] textViewContentArray;
    private TextView[] textViewSummaryArray;
    private LinearLayout linearLayoutContent;
    private LinearLayout linearLayoutPower;
    private View viewPower;


    /**
     * Count of "data" entries. Entries 0 to 3 feed the titles, 3 to 5 the summaries and 0 to 5 the
     * content texts.
     */
    private int dNumber;
    private String[] title;
    private String[] summary;
    private String[] content;
    private String name;
    private String date;

    private Common common;
    private String[]   chungan_image;
    private String[]   chungan_name;
    private String[]   jiji_image;
    private String[]   jiji_name;
    private String[]   power_num;
    private String[]   power_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_result);
        // Created before the task starts because onPostExecute passes every content string through
        // it.
        common = new Common(getContext());
        // The intent must carry extras, because getExtras() is dereferenced directly; a missing
        // key gives null.
        String menu_title = getIntent().getExtras().getString("menu_title");
        String my_name = getIntent().getExtras().getString("my_name");
        String my_year = getIntent().getExtras().getString("my_year");
        String my_month = getIntent().getExtras().getString("my_month");
        String my_day = getIntent().getExtras().getString("my_day");
        String my_hour = getIntent().getExtras().getString("my_hour");
        String my_solunar = getIntent().getExtras().getString("my_solunar");
        String my_gender = getIntent().getExtras().getString("my_gender");
        String my_sung = getIntent().getExtras().getString("my_sung");
        String you_sung = getIntent().getExtras().getString("you_sung");

        TextView textView_actionbar = findViewById(R.id.textView_actionbar);
        textView_actionbar.setText(menu_title);

        Ad ad = new Ad();
        ad.igawBannerTopAd(this);
        ad.igawBannerBottomAd(this);
        // Kept as a field so the back button, system back and onDestroy all act on the same ad.
        interstitialAd = ad.interstitialAd(this);

        imageButtonBack = findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        linearLayoutPower = findViewById(R.id.linearLayout_power);
        linearLayoutPower.setOnClickListener(this);

        linearLayoutContent = findViewById(R.id.linearLayout_content);

        viewPower = findViewById(R.id.view_power);

        textViewResultName = findViewById(R.id.textView_result_name);
        textViewResultDate = findViewById(R.id.textView_result_date);

        // Slots are found by name, for example "imageView_result_chungan_0" to "_4", so the layout
        // ids must follow this numbering.
        imageViewChunganArray = new ImageView[5];
        textViewChunganArray = new TextView[5];
        for (int i = 0; i < textViewChunganArray.length; i++) {
            imageViewChunganArray[i] = findViewById(getResources().getIdentifier("imageView_result_chungan_"+i, "id", getPackageName()));
            textViewChunganArray[i] = findViewById(getResources().getIdentifier("textView_result_chungan_"+i, "id", getPackageName()));
        }

        imageViewJiJiArray = new ImageView[5];
        textViewJiJiArray = new TextView[5];
        for (int i = 0; i < textViewJiJiArray.length; i++) {
            imageViewJiJiArray[i]   = findViewById(getResources().getIdentifier("imageView_result_jiji_"+i, "id", getPackageName()));
            textViewJiJiArray[i] = findViewById(getResources().getIdentifier("textView_result_jiji_"+i, "id", getPackageName()));
        }

        progressBarPowerArray = new ProgressBar[5];
        textViewPowerArray = new TextView[5];
        for (int i = 0; i < progressBarPowerArray.length; i++) {
            progressBarPowerArray[i] = findViewById(getResources().getIdentifier("progressBar_power_"+i, "id", getPackageName()));
            textViewPowerArray[i] = findViewById(getResources().getIdentifier("textView_power_"+i, "id", getPackageName()));
        }

        // Four title views and six content views, matching the index ranges used in onPostExecute.
        textViewTitleArray = new TextView[4];
        for (int i = 0; i < textViewTitleArray.length; i++) {
            textViewTitleArray[i] = findViewById(getResources().getIdentifier("textView_result_title_"+i, "id", getPackageName()));
        }

        textViewContentArray = new TextView[6];
        for (int i = 0; i < textViewContentArray.length; i++) {
            textViewContentArray[i] = findViewById(getResources().getIdentifier("textView_result_content_"+i, "id", getPackageName()));
        }

        textViewSummaryArray = new TextView[3];
        // The summary views are numbered 3 to 5 because onPostExecute fills them from data entries
        // 3 to 5 via summary[i + 3].
        textViewSummaryArray[0] = findViewById(getResources().getIdentifier("textView_result_summary_3", "id", getPackageName()));
        textViewSummaryArray[1] = findViewById(getResources().getIdentifier("textView_result_summary_4", "id", getPackageName()));
        textViewSummaryArray[2] = findViewById(getResources().getIdentifier("textView_result_summary_5", "id", getPackageName()));
        // Each value is percent-encoded with Uri.encode so that spaces or non-ASCII names survive
        // in the query; my_sung and you_sung are sent as msung and ysung.
        String url = "https://fortune.example/api/subordinate?my_name="+Uri.encode(my_name)+"&my_year="+Uri.encode(my_year)+"&my_month="+Uri.encode(my_month)+"&my_day="+Uri.encode(my_day)+"&my_hour="+Uri.encode(my_hour)+"&my_solunar="+Uri.encode(my_solunar)+"&my_gender="+Uri.encode(my_gender)+"&msung="+Uri.encode(my_sung)+"&ysung="+Uri.encode(you_sung);
        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // This instance performs the download; its results reach the views only through
        // onPostExecute.
        new AsyncTaskParseJson().execute(url);
        Log.e(TAG,"url : " + url);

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
        interstitialAd.showAd();
    }

    @Override
    public void onClick(View view) {
        // The back button shows the ad and then finishes; the power layout toggles the panel; any
        // other view is ignored.
        switch (view.getId()){
            case R.id.imageButton_back:
                interstitialAd.showAd();
                finish();
                break;
            case R.id.linearLayout_power:
                // First click (isBoolean true) hides the content and divider; a second click shows
                // them again.
                if(isBoolean) {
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

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {
            // Only the first argument is used: the URL built in onCreate.
            String url = arg0[0];
            try {
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);
                // The code and message are read before the success check, so a response missing
                // either key goes straight to the catch.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");
                // Only code 0 parses result_data, so the result arrays are filled only on success.
                if(resultCode == 0)
                {
                    name = json.getJSONObject("result_data").getJSONObject("info").getString("name");
                    date = json.getJSONObject("result_data").getJSONObject("info").getString("date");

                    JSONArray chungan_data = json.getJSONObject("result_data").getJSONArray("chungan");
                    JSONArray jiji_data = json.getJSONObject("result_data").getJSONArray("jiji");
                    // The jiji arrays use the chungan length. A jiji array with fewer entries
                    // makes getJSONObject throw JSONException and sets error, while extra jiji
                    // entries are ignored.
                    number = json.getJSONObject("result_data").getJSONArray("chungan").length();
                    chungan_image = new String[number];
                    chungan_name   = new String[number];
                    jiji_image    = new String[number];
                    jiji_name    = new String[number];
                    for(int i=0;i<number;i++)
                    {
                        chungan_image[i] = chungan_data.getJSONObject(i).getString("image");
                        chungan_name[i] = chungan_data.getJSONObject(i).getString("name");
                        jiji_image[i] = jiji_data.getJSONObject(i).getString("image");
                        jiji_name[i] = jiji_data.getJSONObject(i).getString("name");
                    }

                    JSONArray power_data = json.getJSONObject("result_data").getJSONArray("power");
                    pNumber = json.getJSONObject("result_data").getJSONArray("power").length();
                    power_num = new String[pNumber];
                    power_name = new String[pNumber];
                    for(int j=0;j<pNumber;j++)
                    {
                        // Kept as a string; it is converted to an int only when the progress bar
                        // is set.
                        power_num[j] = power_data.getJSONObject(j).getString("num");
                        power_name[j] = power_data.getJSONObject(j).getString("name");
                    }


                    // Every data entry must have title, summary and content; any missing key
                    // throws JSONException and takes the error path.
                    dNumber = json.getJSONObject("result_data").getJSONArray("data").length();
                    title = new String[dNumber];
                    summary = new String[dNumber];
                    content = new String[dNumber];

                    for(int i=0;i<dNumber;i++) {
                        title[i] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("title");
                        summary[i] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("summary");
                        content[i] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("content");
                    }

                }
            } catch (IOException | JSONException e) {
                // Fields filled before the failure keep their values, but onPostExecute ignores
                // them because error is checked first.
                e.printStackTrace();
                error = true;
            }

            // The return value carries nothing; all results travel through the activity's fields.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // a non-zero result code leaves the result arrays unset
            if(error || resultCode != 0)
            {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            }
            else
            {
                textViewResultName.setText(name);
                textViewResultDate.setText(date);

                // Math.min keeps the index inside both the parsed data and the view slots. With
                // number 4, slots 0 to 3 are filled and slot 4 keeps its layout default; with
                // number 7, only the five slots are filled.
                for(int i=0;i<Math.min(number, imageViewChunganArray.length);i++)
                {
                    // The drawable is looked up by the name "ic_" plus the server's image string,
                    // so for image "abc" the resource must be ic_abc in the app package.
                    imageViewChunganArray[i].setImageResource(getResources().getIdentifier("ic_"+chungan_image[i], "drawable", "com.solrinex"));
                    textViewChunganArray[i].setText(chungan_name[i]);
                }
                for(int i=0;i<Math.min(number, imageViewJiJiArray.length);i++)
                {
                    imageViewJiJiArray[i].setImageResource(getResources().getIdentifier("ic_"+jiji_image[i], "drawable", "com.solrinex"));
                    textViewJiJiArray[i].setText(jiji_name[i]);
                }

                for(int i=0;i<Math.min(pNumber, progressBarPowerArray.length);i++)
                {
                    try {
                        // A non-numeric num leaves that bar's progress unchanged, but the label
                        // below is still set.
                        progressBarPowerArray[i].setProgress(Integer.parseInt(power_num[i]));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    textViewPowerArray[i].setText(power_name[i]);
                }

                for(int i=0;i<Math.min(dNumber, textViewTitleArray.length);i++)
                {
                    textViewTitleArray[i].setText(title[i]);
                }

                for(int i=0;i<textViewSummaryArray.length;i++)
                {
                    // Example with dNumber 5: i=0 shows summary[3], i=1 shows summary[4], and i=2
                    // is skipped because 5 is not less than 5.
                    if(i + 3 < dNumber) {
                        textViewSummaryArray[i].setText(summary[i + 3]);
                    }
                }

                for(int i=0;i<Math.min(dNumber, textViewContentArray.length);i++)
                {
                    // Up to six content strings are shown, each passed through setContentReplace
                    // before display.
                    textViewContentArray[i].setText(common.setContentReplace(content[i]));
                }
            }
        }
    }
}
