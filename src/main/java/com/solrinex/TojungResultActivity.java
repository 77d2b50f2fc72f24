/*
 * Shows a fortune result fetched from a server for the person and year passed in the launching
 * intent. onCreate binds the views, many of them found by building resource id names from an index
 * suffix, then starts an AsyncTaskParseJson with a query URL built from the intent extras.
 * doInBackground parses the JSON reply into this activity's fields, and onPostExecute copies those
 * fields into the bound views on the UI thread, or shows an error toast if parsing failed or
 * result_code is not 0. Tapping the power row hides or shows the content block, and leaving
 * through the back key or the back button shows an interstitial ad.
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
import androidx.core.content.ContextCompat;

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

public class TojungResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {
    private static final String TAG = TojungResultActivity.class.getSimpleName();

    /**
     * Set from result_code in the background. onPostExecute treats any value other than 0 as
     * failure. If the fetch throws before this is assigned, it keeps its default of 0 and the
     * error flag reports the failure instead.
     */
    private int resultCode;
    private String resultMsg;

    private String name;
    private String date;
    /**
     * Chungan and jiji arrays are both sized by the length of the chungan JSON array, and the same
     * index pairs a server entry with view slot i.
     */
    private String[] chungan_image;
    private String[] chungan_name;
    private String[] jiji_image;
    private String[] jiji_name;
    private String[] power_name;
    private String[] power_num;
    private String[] title;
    private String[] summary;
    private String[] content;
    private String luck;
    private String num;
    private String color;
    private String happ;
    private String unhapp;

    /**
     * Count of chungan entries. It bounds both the chungan and the jiji loops when parsing and
     * when displaying, so it must not exceed the five view slots bound in onCreate.
     */
    private int number;
    /**
     * Count of power entries. It is displayed into five progress bars, so more than five would
     * exceed the view arrays.
     */
    private int pNumber;
    /**
     * Count of data entries. It is displayed into seventeen title slots, and onPostExecute reads
     * summary[0] and summary[1], so it must be between 2 and 17.
     */
    private int dNumber;

    private Common common;
    /**
     * Set to true only by the catch in doInBackground. It is read in onPostExecute to choose
     * between the error toast and filling the views.
     */
    private Boolean error = false;

    private ImageButton imageButtonBack;
    private TextView textViewResultName;
    private TextView textViewResultDate;

    private LinearLayout linearLayoutContent;
    private ProgressBar[] progressBarPowerArray;
    private LinearLayout linearLayoutPower;

    private TextView[] textViewTitleArray;
    private TextView[] textViewContentArray;

    private TextView textViewResultSummary_0;
    private TextView textViewResultSummary_1;

    private ImageView[] imageViewChunganArray;
    private TextView[] textViewChunganArray;

    private ImageView[] imageViewJiJiArray;
    private TextView[] textViewJiJiArray;

    private ImageView imageViewResultLuck;
    private TextView textViewResultLuck;
    private TextView textViewResultHapp;
    private TextView textViewResultUnhapp;

    private TextView textViewResultColor;

    private TextView[] textViewPowerArray;
    private View viewPower;

    /**
     * True while the content layout and the power divider are visible. Each click on the power row
     * flips it together with both visibilities.
     */
    private boolean isBoolean = true;

    // 인터스트셜 애드
    private AdPopcornSSPInterstitialAd interstitialAd;

    /**
     * Kept so onDestroy can cancel the request that is still running.
     */
    private AsyncTaskParseJson asyncTaskParseJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tojung_result);
        // Server text for titles, contents, summaries, luck and color is passed through
        // common.setContentReplace before it is displayed.
        common = new Common(getContext());

            // Intent Extra
            String category = getIntent().getExtras().getString("category");
            String year = getIntent().getExtras().getString("year");
            String my_name = getIntent().getExtras().getString("my_name");
            String my_year = getIntent().getExtras().getString("my_year");
            String my_month = getIntent().getExtras().getString("my_month");
            String my_day = getIntent().getExtras().getString("my_day");
            String my_hour = getIntent().getExtras().getString("my_hour");
            String my_solunar = getIntent().getExtras().getString("my_solunar");
            String my_gender = getIntent().getExtras().getString("my_gender");

            // Action Bar Settings
                TextView textView = this.findViewById(R.id.textView_actionbar);
                textView.setText(category);

            // IGW Banner Ad
                new Ad().igawBannerTopAd(this);
                new Ad().igawBannerBottomAd(this);

            // IGW Interstitial Ad
                interstitialAd = new Ad().interstitialAd(this);

            // ImageButton (Back)
                imageButtonBack = this.findViewById(R.id.imageButton_back);
                imageButtonBack.setOnClickListener(this);

            // TextView Initialize
                textViewResultName = this.findViewById(R.id.textView_result_name);
                textViewResultDate = this.findViewById(R.id.textView_result_date);

            // LinearLayout Settings
                linearLayoutPower = this.findViewById(R.id.linearLayout_power);
                linearLayoutPower.setOnClickListener(this);

            // LinearLayout Initialize
                linearLayoutContent = this.findViewById(R.id.linearLayout_content);

            // View
                viewPower = this.findViewById(R.id.view_power);

            // ImageView, TextView Initialize
                imageViewChunganArray = new ImageView[5];
                 int imageViewChungan;

                textViewChunganArray = new TextView[5];
                int textViewChungan;

                for (int imageView_0 = 0; imageView_0 < textViewChunganArray.length; imageView_0++) {
                    imageViewChungan = getResources().getIdentifier("imageView_result_chungan_" + imageView_0, "id", getPackageName());
                    imageViewChunganArray[imageView_0] = (ImageView) this.findViewById(imageViewChungan);

                    textViewChungan = getResources().getIdentifier("textView_result_chungan_" + imageView_0, "id", getPackageName());
                    textViewChunganArray[imageView_0] = (TextView) this.findViewById(textViewChungan);
                }

            // ImageView, TextView Initialize
                imageViewJiJiArray = new ImageView[5];
                int imageViewJiJi;

                textViewJiJiArray = new TextView[5];
                int textViewJiJi;

                // Same pattern as the chungan loop, with the jiji prefix and indices 0 to 4.
                for (int imageView_1 = 0; imageView_1 < textViewJiJiArray.length; imageView_1++) {
                    imageViewJiJi = getResources().getIdentifier("imageView_result_jiji_" + imageView_1, "id", getPackageName());
                    imageViewJiJiArray[imageView_1] = (ImageView) this.findViewById(imageViewJiJi);

                    textViewJiJi = getResources().getIdentifier("textView_result_jiji_" + imageView_1, "id", getPackageName());
                    textViewJiJiArray[imageView_1] = (TextView) this.findViewById(textViewJiJi);
                }

            // ProgressBar, TextView Initialize
                progressBarPowerArray = new ProgressBar[5];
                int progressBarPower;

                textViewPowerArray = new TextView[5];
                int textViewPower;

                // Binds progressBar_power_0..4 and textView_power_0..4 so that power entry i maps
                // to bar i and label i.
                for (int progressBar = 0; progressBar < progressBarPowerArray.length; progressBar++) {
                    progressBarPower = getResources().getIdentifier("progressBar_power_" + progressBar, "id", getPackageName());
                    progressBarPowerArray[progressBar] = (ProgressBar) this.findViewById(progressBarPower);

                    textViewPower = getResources().getIdentifier("textView_power_" + progressBar, "id", getPackageName());
                    textViewPowerArray[progressBar] = (TextView) this.findViewById(textViewPower);
                }

            // TextView Initialize
                textViewResultSummary_0 = this.findViewById(R.id.textView_result_summary_0);
                textViewResultSummary_1 = this.findViewById(R.id.textView_result_summary_1);

            // TextView Initialize
                textViewTitleArray = new TextView[17];
                int textViewTitle;

                textViewContentArray = new TextView[17];
                int textViewContent;

                // index 1 has a title but no content view
                for (int textViewNo = 0; textViewNo < textViewContentArray.length; textViewNo++) {
                    textViewTitle = getResources().getIdentifier("textView_result_title_" + textViewNo, "id", getPackageName());
                    textViewTitleArray[textViewNo] = (TextView) this.findViewById(textViewTitle);

                    if (textViewNo != 1) {
                        textViewContent = getResources().getIdentifier("textView_result_content_" + textViewNo, "id", getPackageName());
                        textViewContentArray[textViewNo] = (TextView) this.findViewById(textViewContent);
                    }
                }

            // ImageView, TextView Initialize
                imageViewResultLuck = this.findViewById(R.id.imageView_result_luck);
                textViewResultLuck = this.findViewById(R.id.textView_result_luck);
                textViewResultHapp = this.findViewById(R.id.textView_result_happ);
                textViewResultUnhapp = this.findViewById(R.id.textView_result_unhapp);

            // TextView Initialize
                textViewResultColor = this.findViewById(R.id.textView_result_color);

            // isCancelled(); - cancel();
                new AsyncTaskParseJson().isCancelled();
                new AsyncTaskParseJson().cancel(false);

            // Execute
                asyncTaskParseJson = new AsyncTaskParseJson();
                // Each value is passed through Uri.encode so that spaces and non-ASCII characters
                // in the query become percent escapes; for example, a name containing a space is
                // sent with %20 in its place.
                asyncTaskParseJson.execute("https://solrinex.example/solrinex/tojung?year=" + Uri.encode(year) + "&my_name=" + Uri.encode(my_name) + "&my_year=" + Uri.encode(my_year) + "&my_month=" + Uri.encode(my_month) + "&my_day=" + Uri.encode(my_day) + "&my_hour=" + Uri.encode(my_hour) + "&my_solunar=" + Uri.encode(my_solunar) + "&my_gender=" + Uri.encode(my_gender));
                // Logs the same query with the raw, unencoded values.
                Log.e(TAG, "url : https://solrinex.example/solrinex/tojung?year=" + year + "&my_name=" + my_name + "&my_year=" + my_year + "&my_month=" + my_month + "&my_day=" + my_day + "&my_hour=" + my_hour + "&my_solunar=" + my_solunar + "&my_gender=" + my_gender);
    }

    // 전면 광고 Destroy
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background fetch. A cancelled AsyncTask runs onCancelled
        // instead of onPostExecute, so the views of a destroyed activity are not written.
        interstitialAd.destroy();
        asyncTaskParseJson.cancel(true);
    }

    // Android Back Key Override
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the ad is shown afterwards.
        super.onBackPressed();
        interstitialAd.showAd();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_back:
                // The ad is shown, then the activity finishes, in the same order as the back key.
                interstitialAd.showAd();
                this.finish();
                break;
            case R.id.linearLayout_power:
                // Hides the content layout and the divider so only the power section stays
                // visible; the next click restores both.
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
     * Runs the network fetch and JSON parsing off the UI thread and hands results to onPostExecute
     * through the activity's fields, not through the return value.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the first URL argument is used.
            String urlTojung = strings[0];

            try {
                // The reply must be a JSON object with result_code and result_msg. Any IOException
                // or JSONException from here to the end of parsing lands in the catch below and
                // sets the error flag.
                JSONObject json = JsonParser.readJsonFromUrl(urlTojung);
                Log.d(TAG, "JSON : " + json);

                // ResultCode
                resultCode = json.getInt("result_code");

                // ResultMsg
                resultMsg = json.getString("result_msg");

                // result_data is parsed only on code 0. With any other code the fields stay unset,
                // and onPostExecute shows the error toast instead of reading them.
                if (resultCode == 0) {
                    String resultInfo = "result_data";

                     // Info
                    JSONObject jsonResultData = json.getJSONObject(resultInfo);
                    JSONObject jsonResultInfo = jsonResultData.getJSONObject("info");
                    name = jsonResultInfo.getString("name");
                    date = jsonResultInfo.getString("date");

                     // Chungan
                    number = json.getJSONObject(resultInfo).getJSONArray("chungan").length();
                    JSONArray jsonArrayChungan = json.getJSONObject(resultInfo).getJSONArray("chungan");

                     // JiJi
                    JSONArray jsonArrayJiJi = json.getJSONObject(resultInfo).getJSONArray("jiji");

                     // Array[] Initialize
                    chungan_image = new String[number];
                    chungan_name = new String[number];

                    jiji_image = new String[number];
                    jiji_name = new String[number];

                    for (int i = 0; i < number; i++) {
                         // Chungan
                        chungan_image[i] = jsonArrayChungan.getJSONObject(i).getString("image");
                        chungan_name[i] = jsonArrayChungan.getJSONObject(i).getString("name");

                         // JiJi
                        jiji_image[i] = jsonArrayJiJi.getJSONObject(i).getString("image");
                        jiji_name[i] = jsonArrayJiJi.getJSONObject(i).getString("name");
                    }

                     // Power
                    JSONArray jsonArrayPower = json.getJSONObject(resultInfo).getJSONArray("power");

                     // pNumber;
                    pNumber = json.getJSONObject(resultInfo).getJSONArray("power").length();
                    power_num = new String[pNumber];
                    power_name = new String[pNumber];

                    // num is read as a string and converted to an int only at display time.
                    for (int i = 0; i < pNumber; i++) {
                         // Power
                        power_num[i] = jsonArrayPower.getJSONObject(i).getString("num");
                        power_name[i] = jsonArrayPower.getJSONObject(i).getString("name");
                    }

                     // Data (Get Des)
                    dNumber = json.getJSONObject(resultInfo).getJSONArray("data").length();
                    title = new String[dNumber];
                    summary = new String[dNumber];
                    content = new String[dNumber];

                    // Each entry must have title, summary and content keys; a missing key throws a
                    // JSONException, which is caught below.
                    for(int i = 0; i < dNumber; i++) {
                         // Data
                        title[i] = json.getJSONObject(resultInfo).getJSONArray("data").getJSONObject(i).getString("title");
                        summary[i] = json.getJSONObject(resultInfo).getJSONArray("data").getJSONObject(i).getString("summary");
                        content[i] = json.getJSONObject(resultInfo).getJSONArray("data").getJSONObject(i).getString("content");
                    }

                    // Result Luck
                    JSONObject jsonResultLuck = json.getJSONObject(resultInfo).getJSONObject("luck");
                    // number is a string used only as a suffix of a drawable name in
                    // onPostExecute.
                    luck = jsonResultLuck.getString("data");
                    num = jsonResultLuck.getString("number");

                     // Result Color
                    JSONObject jsonResultColor = json.getJSONObject(resultInfo).getJSONObject("color");
                    // happ and unhapp are used only as suffixes of resource names:
                    // color_round_<value> drawables and color_<value> colors.
                    color = jsonResultColor.getString("data");
                    happ = jsonResultColor.getString("happ");
                    unhapp = jsonResultColor.getString("unhapp");
                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }

            // The result string is not used; onPostExecute reads the fields written above.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // AsyncTask makes the field writes from doInBackground visible here on the UI thread.
            // Either flag stops every view update, so partially parsed fields are never shown.
            if (error || resultCode != 0) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                 // TextView - Name, Date
                textViewResultName.setText(name);
                textViewResultDate.setText(date);

                 // ImageView, TextView - Chungan
                for(int i = 0; i < number; i++) {
                    // A server image value of "gap" resolves to the drawable ic_gap in package
                    // com.solrinex. An unknown name resolves to id 0.
                    imageViewChunganArray[i].setImageResource(getResources().getIdentifier("ic_" + chungan_image[i], "drawable", "com.solrinex"));
                    textViewChunganArray[i].setText(chungan_name[i]);
                }

                 // ImageView, TextView - JiJi
                for(int i = 0; i < number; i++) {
                    // Uses the same drawable lookup as the chungan loop, ic_<image> in package
                    // com.solrinex.
                    imageViewJiJiArray[i].setImageResource(getResources().getIdentifier("ic_" + jiji_image[i], "drawable", "com.solrinex"));
                    textViewJiJiArray[i].setText(jiji_name[i]);
                }

                 // Title, Content
                for(int i = 0; i < dNumber; i++) {
                    // Index 1 sets only a title, matching the content slot left unbound in
                    // onCreate.
                    textViewTitleArray[i].setText(common.setContentReplace(title[i]));

                    if (i != 1) {
                        textViewContentArray[i].setText(common.setContentReplace(content[i]));
                    }
                }

                 // Power
                for (int i = 0; i < pNumber; i++) {
                    // power_num must be integer text; for example "70" sets progress 70.
                    // Non-numeric text makes Integer.parseInt throw NumberFormatException, and
                    // nothing here catches it.
                    progressBarPowerArray[i].setProgress(Integer.parseInt(power_num[i]));
                    textViewPowerArray[i].setText(power_name[i]);
                }

                 // Summary
                textViewResultSummary_0.setText(common.setContentReplace(summary[0]));
                 // Summary
                textViewResultSummary_1.setText(common.setContentReplace(summary[1]));

                 // Luck
                imageViewResultLuck.setBackgroundResource(getResources().getIdentifier("img_luck_" + num, "drawable", "com.solrinex"));
                textViewResultLuck.setText(common.setContentReplace(luck));

                 // Color
                textViewResultHapp.setBackgroundResource(getResources().getIdentifier("color_round_" + happ, "drawable", "com.solrinex"));
                // ContextCompat.getColor throws Resources.NotFoundException when the lookup yields
                // 0, so a color_<happ> resource must exist for every happ value the server sends.
                textViewResultHapp.setTextColor(ContextCompat.getColor(getContext(), getResources().getIdentifier("color_" + happ, "color", "com.solrinex")));

                textViewResultUnhapp.setBackgroundResource(getResources().getIdentifier("color_round_" + unhapp, "drawable", "com.solrinex"));
                // Same lookup as happ; color_<unhapp> must also exist.
                textViewResultUnhapp.setTextColor(ContextCompat.getColor(getContext(), getResources().getIdentifier("color_" + unhapp, "color", "com.solrinex")));

                 // Color
                textViewResultColor.setText(common.setContentReplace(color));
            }
        }
    }

    // Context
    private Context getContext() {
        // Returns the activity as a Context. Inside the inner task, this would refer to the task
        // instead.
        return this;
    }
}
