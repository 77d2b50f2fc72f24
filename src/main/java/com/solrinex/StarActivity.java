/*
 * Shows a star-fortune result fetched from a web service. onCreate reads the idx, year, month, day
 * and gender extras, binds fixed rows of five chungan, five jiji and five power views, then starts
 * an AsyncTaskParseJson with a query built from those extras. The task parses the JSON reply into
 * the activity's fields on a background thread. onPostExecute then copies those fields into the
 * views on the UI thread, or shows an error toast when the error flag is set. Tapping the power
 * row toggles the content block, and the back button closes the screen.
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

import com.solrinex.utils.Ad;
import com.solrinex.utils.Common;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = StarActivity.class.getSimpleName();

    private TextView textViewResultName, textViewResultDate;
    /**
     * Slots 0 to 4 of each array are bound in onCreate to views whose ids end in that index, so
     * server entries past index 4 have no slot and are not shown.
     */
    private ImageView[] imageViewChunganArray, imageViewJiJiArray;
    private TextView[] textViewChunganArray, textViewJiJiArray;
    private ProgressBar[] progressBarPowerArray;
    private TextView[] textViewPowerArray;
    private ImageButton imageButtonBack;

    private LinearLayout linearLayoutPower, linearLayoutContent;
    private View viewPower;

    private String name, date;
    /**
     * number is the size of the chungan array and also bounds the jiji reads, while pNumber is the
     * size of the power array.
     */
    private int number, pNumber;
    private String[] chungan_image, chungan_name, jiji_image, jiji_name;
    private String[] power_num, power_name;
    private String data_1, data_2;
    private int resultCode;
    private String resultMsg;
    private TextView textViewStarUnse, textViewStarStyle;

    private Common common;

    /**
     * Set only by the background task, when the result code is not 0 or the request or parsing
     * throws; onPostExecute reads it once the task has finished.
     */
    private Boolean error = false;
    /**
     * True while the content block is visible; each tap on the power row flips it together with
     * the visibility.
     */
    boolean isBoolean = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star);
        // Built with this activity as context; onPostExecute passes data_1 and data_2 through it
        // before display.
        common = new Common(getContext());

        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);

        // getExtras() returns null when the intent has no extras, so the launching screen must
        // supply all five string values; they go unchanged into the request query below.
        String idx = getIntent().getExtras().getString("idx");
        String year = getIntent().getExtras().getString("year");
        String month = getIntent().getExtras().getString("month");
        String day = getIntent().getExtras().getString("day");
        String gender = getIntent().getExtras().getString("gender");

        linearLayoutPower = findViewById(R.id.linearLayout_power);
        linearLayoutPower.setOnClickListener(this);

        linearLayoutContent = findViewById(R.id.linearLayout_content);
        viewPower = findViewById(R.id.view_power);

        TextView textViewTitle = findViewById(R.id.textView_actionbar);
        textViewTitle.setText("스타운세");

        textViewResultName = findViewById(R.id.textView_result_name);
        textViewResultDate = findViewById(R.id.textView_result_date);

        imageViewChunganArray = new ImageView[5];
        textViewChunganArray = new TextView[5];
        for (int i = 0; i < textViewChunganArray.length; i++) {
            // Ids are resolved by name, e.g. index 2 looks up imageView_result_chungan_2, so the
            // layout must define these ids for every index from 0 to 4.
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

        textViewStarUnse = findViewById(R.id.textView_star_unse);
        textViewStarStyle = findViewById(R.id.textView_star_style);

        imageButtonBack = findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        // Each extra is appended as its own query parameter (idx, yyyy, mm, dd, sex) exactly as
        // received.
        String url = "https://api.example/fortune/star?idx=" + idx + "&yyyy=" + year + "&mm=" + month + "&dd=" + day + "&sex=" + gender;
        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // The request runs off the UI thread, and its results reach the views only through
        // onPostExecute.
        new AsyncTaskParseJson().execute(url);
        Log.e(TAG, "url : " + url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_back:
                finish();
                break;
            case R.id.linearLayout_power:
                // The first tap hides linearLayoutContent and viewPower, the next shows them
                // again, and so on.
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

    private Context getContext() {
        return this;
    }

    /**
     * doInBackground writes the outer activity's fields and returns null, and onPostExecute, which
     * runs on the UI thread after it, reads them; nothing is passed through the result parameter.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String urlString = params[0];
            try {
                final JSONObject json = JsonParser.readJsonFromUrl(urlString);
                Log.d(TAG, "JSON : " + json);
                // getInt and getString throw JSONException when a key is missing, and the catch
                // below turns that into error = true.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");
                // Only result code 0 fills the fields. Any other code sets error, so the error
                // message is shown instead.
                if(resultCode == 0){
                    name = json.getJSONObject("result_data").getJSONObject("star").getString("name");
                    date = json.getJSONObject("result_data").getJSONObject("star").getString("date");

                    // The chungan length sizes all four arrays. A jiji array with fewer entries
                    // makes getJSONObject throw JSONException, which sets error, while extra jiji
                    // entries are ignored.
                    number = json.getJSONObject("result_data").getJSONArray("chungan").length();
                    JSONArray jsonArrayChungan = json.getJSONObject("result_data").getJSONArray("chungan");
                    JSONArray jsonArrayJiJi = json.getJSONObject("result_data").getJSONArray("jiji");

                    chungan_image = new String[number];
                    chungan_name = new String[number];
                    jiji_image = new String[number];
                    jiji_name = new String[number];
                    for(int i=0; i<number; i++){
                        chungan_image[i] = jsonArrayChungan.getJSONObject(i).getString("image");
                        chungan_name[i] = jsonArrayChungan.getJSONObject(i).getString("name");
                        jiji_image[i] = jsonArrayJiJi.getJSONObject(i).getString("image");
                        jiji_name[i] = jsonArrayJiJi.getJSONObject(i).getString("name");
                    }

                    JSONArray jsonArrayPower = json.getJSONObject("result_data").getJSONArray("power");
                    // pNumber is independent of number, so the power list can have its own length,
                    // e.g. three power entries fill only bars 0 to 2.
                    pNumber = json.getJSONObject("result_data").getJSONArray("power").length();
                    power_num = new String[pNumber];
                    power_name = new String[pNumber];
                    for(int i=0; i<pNumber; i++){
                        power_num[i] = jsonArrayPower.getJSONObject(i).getString("num");
                        power_name[i] = jsonArrayPower.getJSONObject(i).getString("name");
                    }

                    data_1 = json.getJSONObject("result_data").getString("data_1");
                    data_2 = json.getJSONObject("result_data").getString("data_2");
                } else {
                    error = true;
                }
            } catch (IOException | JSONException e) {
                // Any network or parse failure ends here. Fields assigned before the throw keep
                // their values, but error keeps onPostExecute from showing them.
                e.printStackTrace();
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // error takes priority: when it is set, none of the fields are read, so partly filled
            // arrays are never shown.
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                textViewResultName.setText(name);
                textViewResultDate.setText(date);

                // Bounded by both the server count and the five view slots. For example, number 7
                // fills slots 0 to 4 and drops entries 5 and 6, while number 2 leaves slots 2 to 4
                // as laid out.
                for (int i = 0; i < number && i < imageViewChunganArray.length; i++) {
                    // The drawable is looked up as "ic_" plus the server image name, so an image
                    // value "x" needs a drawable named ic_x in com.solrinex.
                    imageViewChunganArray[i].setImageResource(getResources().getIdentifier("ic_" + chungan_image[i], "drawable", "com.solrinex"));
                    textViewChunganArray[i].setText(chungan_name[i]);
                }

                // Uses number, the chungan count, for the jiji rows, matching how doInBackground
                // filled the jiji arrays.
                for (int i = 0; i < number && i < imageViewJiJiArray.length; i++) {
                    imageViewJiJiArray[i].setImageResource(getResources().getIdentifier("ic_" + jiji_image[i], "drawable", "com.solrinex"));
                    textViewJiJiArray[i].setText(jiji_name[i]);
                }

                for(int i=0; i<pNumber && i<progressBarPowerArray.length; i++){
                    // Each num must be an integer string: "72" sets bar i to progress 72, and
                    // Integer.parseInt throws NumberFormatException for any other text.
                    progressBarPowerArray[i].setProgress(Integer.parseInt(power_num[i]));
                    textViewPowerArray[i].setText(power_name[i]);
                }

                textViewStarUnse.setText(common.setContentReplace(data_1));
                textViewStarStyle.setText(common.setContentReplace(data_2));
            }
        }

    }

}
