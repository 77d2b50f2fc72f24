/*
 * Shows a wealth-fortune result for the person described by the launching Intent's extras.
 * onCreate binds fixed-size view arrays, builds a GET URL from URL-encoded birth details and
 * starts AsyncTaskParseJson. Its doInBackground parses the JSON reply into the activity's fields:
 * result code, name, date, chungan, jiji and power entries, title, content and a year list.
 * onPostExecute then reads those same fields on the UI thread to fill the views or show a toast.
 * textView appends one row per list entry, and onClick either finishes or toggles the content
 * section.
 */
package com.solrinex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.solrinex.utils.Ad;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 재물운
 */

public class MyMoneyResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = MyMoneyResultActivity.class.getSimpleName();

    private ImageButton imageButtonBack;
    private TextView textViewResultName, textViewResultDate;
    /**
     * Both arrays hold five slots bound in onCreate; onPostExecute indexes them from 0 up to the
     * response's chungan array length.
     */
    private ImageView[] imageViewChunganArray, imageViewJiJiArray;
    private TextView[] textViewChunganArray, textViewJiJiArray;
    /**
     * Written by doInBackground and read by onPostExecute; all four arrays share the length
     * number, taken from the chungan array.
     */
    private String[] chungan_image, chungan_name, jiji_image, jiji_name;
    private int number;

    private ProgressBar[] progressBarPowerArray;
    private TextView[] textViewPowerArray;
    /**
     * power_num keeps each progress value as a string, and onPostExecute parses it with
     * Integer.parseInt; pNumber is the power array length.
     */
    private String[] power_num, power_name;
    private int pNumber;

    private LinearLayout linearLayoutPower, linearLayoutContent;
    private View viewPower;
    private TextView textViewResultTitle, textViewResultContent, textViewResultTitle_1;
    /**
     * Count of result_data.list entries; each one becomes a label, a text and a divider in
     * linearLayoutData.
     */
    private int dNumber;
    private LinearLayout linearLayoutData;

    private String name, date, title, content, year[], text[];
    /**
     * Zero means success; any other value makes onPostExecute show resultMsg instead of the
     * result.
     */
    private int resultCode;
    private String resultMsg;
    /**
     * Set to true on a network or JSON failure and never reset, so onPostExecute checks it before
     * anything else.
     */
    private Boolean error = false;

    /**
     * True while linearLayoutContent and viewPower are shown; onClick flips it on each tap of
     * linearLayoutPower.
     */
    boolean isBoolean = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_money_result);

        String category = getIntent().getExtras().getString("category");
        getIntent().getExtras().getString("year");
        // This local shadows the name field; the field is filled later from the response's info
        // object.
        String name = getIntent().getExtras().getString("my_name");
        final String my_year = getIntent().getExtras().getString("my_year");
        final String my_month = getIntent().getExtras().getString("my_month");
        final String my_day = getIntent().getExtras().getString("my_day");
        final String my_hour = getIntent().getExtras().getString("my_hour");
        final String my_solunar = getIntent().getExtras().getString("my_solunar");
        final String my_gender = getIntent().getExtras().getString("my_gender");

        ((TextView) findViewById(R.id.textView_actionbar)).setText(category);

        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);

        imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        linearLayoutPower = (LinearLayout) findViewById(R.id.linearLayout_power);
        linearLayoutPower.setOnClickListener(this);

        linearLayoutContent = (LinearLayout) findViewById(R.id.linearLayout_content);
        viewPower = (View) findViewById(R.id.view_power);

        textViewResultName = (TextView) findViewById(R.id.textView_result_name);
        textViewResultDate = (TextView) findViewById(R.id.textView_result_date);

        // Ids are built from a prefix plus the index, e.g. imageView_result_chungan_0 to _4, and
        // resolved by name with getIdentifier.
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

        textViewResultTitle = (TextView) findViewById(R.id.textView_result_title);
        textViewResultContent = (TextView) findViewById(R.id.textView_result_content);
        textViewResultTitle_1 = (TextView) findViewById(R.id.textView_result_title_1);

        linearLayoutData = (LinearLayout) findViewById(R.id.linearLayout_data);

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);

        // These fixed values go into every request as job and annual_salary; they are not read
        // from the Intent.
        String job = "47";
        String annual_salary = "3000";

        // Each value passes through encodeQueryValue so spaces, '&' or non-ASCII text cannot split
        // the query, e.g. a name "A B" is sent as "A+B"; job_type is a literal.
        String url = "https://fortune.example/api/my_money" + "?my_name=" + encodeQueryValue(name) + "&my_year=" + encodeQueryValue(my_year) + "&my_month=" + encodeQueryValue(my_month) + "&my_day=" + encodeQueryValue(my_day) + "&my_hour=" + encodeQueryValue(my_hour) + "&my_solunar=" + encodeQueryValue(my_solunar) + "&my_gender=" + encodeQueryValue(my_gender) + "&job_type=job1" + "&job=" + encodeQueryValue(job) + "&annual_salary=" + encodeQueryValue(annual_salary);

        // execute runs doInBackground off the UI thread, so onCreate returns at once and the
        // result views stay empty until onPostExecute runs.
        new AsyncTaskParseJson().execute(url);

        Log.e(TAG, "url : " + url);
    }

    /**
     * String.valueOf turns a missing extra (null) into the text "null" before encoding, so this
     * never throws on null; UTF-8 is a required charset, so the catch branch is not expected to
     * run.
     */
    private static String encodeQueryValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... JSON) {
            // Only the first argument is used, as the request URL.
            String json = JSON[0];

            try {
                JSONObject jsonObject = JsonParser.readJsonFromUrl(json);
                Log.d(TAG, "JSON : " + jsonObject);

                // getInt and getString throw JSONException when a key is missing, which lands in
                // the catch below and sets error.
                resultCode = jsonObject.getInt("result_code");
                resultMsg = jsonObject.getString("result_msg");

                // result_data is read only on code 0; other codes leave the data fields untouched
                // and only result_msg is shown.
                if (resultCode == 0) {

                    name = jsonObject.getJSONObject("result_data").getJSONObject("info").getString("name");
                    date = jsonObject.getJSONObject("result_data").getJSONObject("info").getString("date");

                    // The chungan length also bounds the jiji loop, so a jiji array shorter than
                    // chungan makes getJSONObject throw and takes the error path.
                    number = jsonObject.getJSONObject("result_data").getJSONArray("chungan").length();
                    JSONArray chunganArray = jsonObject.getJSONObject("result_data").getJSONArray("chungan");
                    JSONArray jijiArray = jsonObject.getJSONObject("result_data").getJSONArray("jiji");

                    chungan_image = new String[number];
                    chungan_name = new String[number];
                    jiji_image = new String[number];
                    jiji_name = new String[number];

                    for (int i = 0; i < number; i++) {
                        chungan_image[i] = chunganArray.getJSONObject(i).getString("image");
                        chungan_name[i] = chunganArray.getJSONObject(i).getString("name");
                        jiji_image[i] = jijiArray.getJSONObject(i).getString("image");
                        jiji_name[i] = jijiArray.getJSONObject(i).getString("name");
                    }

                    JSONArray powerArray = jsonObject.getJSONObject("result_data").getJSONArray("power");
                    pNumber = jsonObject.getJSONObject("result_data").getJSONArray("power").length();
                    power_num = new String[pNumber];
                    power_name = new String[pNumber];

                    for (int i = 0; i < pNumber; i++) {
                        // num stays a string here; it is converted to an int on the UI thread.
                        power_num[i] = powerArray.getJSONObject(i).getString("num");
                        power_name[i] = powerArray.getJSONObject(i).getString("name");
                    }

                    title = jsonObject.getJSONObject("result_data").getJSONObject("data").getString("title");
                    content = jsonObject.getJSONObject("result_data").getJSONObject("data").getString("content");

                    dNumber = jsonObject.getJSONObject("result_data").getJSONArray("list").length();
                    year = new String[dNumber];
                    text = new String[dNumber];

                    for (int i = 0; i < dNumber; i++) {
                        // Every list item must carry both year and text, or the whole parse fails.
                        year[i] = jsonObject.getJSONObject("result_data").getJSONArray("list").getJSONObject(i).getString("year");
                        text[i] = jsonObject.getJSONObject("result_data").getJSONArray("list").getJSONObject(i).getString("text");
                    }

                }
            } catch (IOException | JSONException e) {
                // Fields parsed before the failure keep their values but are never shown, because
                // onPostExecute tests error first.
                e.printStackTrace();
                error = true;
            }
            // The return value is unused; results reach onPostExecute through the activity's
            // fields.
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            // Precedence is failure toast first, then the server's message for a non-zero code,
            // and only then the result.
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else if (resultCode != 0) {
                Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
            } else {

                textViewResultName.setText(name);
                textViewResultDate.setText(date);

                for (int i = 0; i < number; i++) {
                    // The drawable name is "ic_" plus the image value, e.g. "abc" resolves to
                    // ic_abc in the com.solrinex package; an unknown name gives 0.
                    imageViewChunganArray[i].setImageResource(getResources().getIdentifier("ic_" + chungan_image[i], "drawable", "com.solrinex"));
                    textViewChunganArray[i].setText(chungan_name[i]);
                }

                for (int i = 0; i < number; i++) {
                    imageViewJiJiArray[i].setImageResource(getResources().getIdentifier("ic_" + jiji_image[i], "drawable", "com.solrinex"));
                    textViewJiJiArray[i].setText(jiji_name[i]);
                }

                for (int i = 0; i < pNumber; i++) {
                    // num must be an integer string; "70" sets the bar's progress to 70 on its own
                    // max scale.
                    progressBarPowerArray[i].setProgress(Integer.parseInt(power_num[i]));
                    textViewPowerArray[i].setText(power_name[i]);
                }

                // Rows are appended to linearLayoutData, so running this again would add a second
                // copy of every row.
                for (int i = 0; i < dNumber; i++) {
                    textView(year[i], text[i]);
                }

                // Both strings arrive with encoded line-break tags, which setContentReplace turns
                // into real line breaks.
                textViewResultTitle.setText(setContentReplace(title));
                textViewResultContent.setText(setContentReplace(content));
                textViewResultTitle_1.setText(R.string.my_money_name);

            }
        }
    }

    /**
     * 텍스트 출력
     */
    public void textView(String text, String content) {
        // Each call adds three views in order: the label in the medium font, the content in the
        // demilight font with an 8dp top margin, and a 1-pixel divider with 16dp margins above and
        // below.
        TextView textView = new TextView(this);
        // getDimensionPixelSize already yields pixels, hence COMPLEX_UNIT_PX in setTextSize so the
        // size is not scaled a second time.
        int dimen = getResources().getDimensionPixelSize(R.dimen.scale_independent_pixels_14);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
        textView.setTypeface(ResourcesCompat.getFont(getContext(), R.font.notosanscjkkrmedium));
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        textView.setIncludeFontPadding(false);
        textView.setText(text);

        // Copies only the container's width and height settings; this first view gets no margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(linearLayoutData.getLayoutParams());

        textView.setLayoutParams(layoutParams);
        linearLayoutData.addView(textView);

        TextView textView2 = new TextView(this);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen);
        textView2.setTypeface(ResourcesCompat.getFont(getContext(), R.font.notosanscjkkrdemilight));
        textView2.setTextColor(ContextCompat.getColor(getContext(), R.color.color_333333));
        textView2.setIncludeFontPadding(false);
        textView2.setText(content);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(linearLayoutData.getLayoutParams());
        layoutParams2.setMargins(0, getResources().getDimensionPixelSize(R.dimen.density_independent_pixels_8), 0, 0);
        textView2.setLayoutParams(layoutParams2);
        linearLayoutData.addView(textView2);

        View view = new View(this);
        view.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_F5F5F5));

        // Width is the container's current measured width, which is 0 until it has been laid out;
        // the height is one pixel.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(linearLayoutData.getWidth(), 1);
        int dimen2 = getResources().getDimensionPixelSize(R.dimen.density_independent_pixels_16);
        layoutParams3.setMargins(0, dimen2, 0, dimen2);
        view.setLayoutParams(layoutParams3);

        linearLayoutData.addView(view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_back:
                finish();
                break;
            case R.id.linearLayout_power:

                // Hiding uses GONE, not INVISIBLE, so the hidden section also gives up its space
                // in the layout.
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

    /**
     * 다음줄 문자
     */
    private String setContentReplace(String textContent) {
        // replaceAll reads its first argument as a regex, but this one has no special characters
        // and matches literally. For example "a&lt;br/&gt;b" becomes "a" and "b" on separate
        // lines.
        return textContent.replaceAll("&lt;br/&gt;", System.getProperty("line.separator"));
    }

    /**
     * Context 반환
     */
    private Context getContext() {
        // Returns the activity, so code inside AsyncTaskParseJson that needs a Context gets the
        // activity rather than the task.
        return this;
    }
}
