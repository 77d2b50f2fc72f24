/*
 * Shows a daily reading for the birth data received from TodayActivity. It requests JSON from a
 * remote endpoint through the inner AsyncTaskParseJson and fills up to eight title/content text
 * view pairs from the returned items. Picking a date in the calendar dialog cancels the running
 * task and starts a new request that adds current_date; onPostExecute then shows that date and the
 * new results. The task writes resultCode, resultMsg, number, title, content and error on its
 * background thread, and onPostExecute reads them afterwards on the UI thread. An interstitial ad
 * is shown on leaving and destroyed in onDestroy.
 */
package com.solrinex;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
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
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayResultActivity extends AppCompatActivity implements View.OnClickListener,Paths, Vars {

    private static final String TAG = "TodayResultActivity";

    private Common common;
    private AdPopcornSSPInterstitialAd interstitialAd;

    // action bar
    private ImageButton imageButtonBack;
    private TextView textViewCalendar;

    // calendar
    private LinearLayout linearLayoutCalendar;

    private String category;
    private String my_name;
    private String my_year;
    private String my_month;
    private String my_day;
    private String my_hour;
    private String my_solunar;
    private String my_gender;

    private TextView[] textViewTitleArray;
    private TextView[] textViewContentArray;

    private ProgressBar progressBarTodayResult;
    /**
     * Set by doInBackground from result_code; 0 is the only value treated as success.
     */
    private int resultCode;
    private String resultMsg;

    /**
     * number is the item count; title and content are parallel arrays of that length, filled from
     * result_data.data.
     */
    private  int number;
    private  String[] title;
    private  String[] content;

    /**
     * Holds the latest request so that picking a new date can cancel it.
     */
    private AsyncTask<String, String, String> task;

    /**
     * mYear, mMonth and mDay hold the date shown and preset in the picker; mMonth is 0-based like
     * Calendar.MONTH.
     */
    private int mYear, mMonth, mDay, cYear, cMonth, cDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_result);

        common = new Common(getContext());

        // Starts from today's date, which is what the first request and the dialog begin with.
        Calendar cal = Calendar.getInstance();
        mYear = cal.get(Calendar.YEAR);
        mMonth = cal.get(Calendar.MONTH);
        mDay = cal.get(Calendar.DAY_OF_MONTH);
        category = getIntent().getExtras().getString("category");
        my_name = getIntent().getExtras().getString("my_name");
        my_year = getIntent().getExtras().getString("my_year");
        my_month = getIntent().getExtras().getString("my_month");
        my_day = getIntent().getExtras().getString("my_day");
        my_hour = getIntent().getExtras().getString("my_hour");
        my_solunar = getIntent().getExtras().getString("my_solunar");
        my_gender = getIntent().getExtras().getString("my_gender");

        /** Action Bar**/
        /** SubActivity Header Name **/
        TextView textViewActionBar = (TextView)findViewById(R.id.textView_actionbar);
        textViewActionBar.setText(category);

        /** Top Banner Ad **/
        new Ad().igawBannerTopAd(this);

        /** Bottom Banner Ad **/
        new Ad().igawBannerBottomAd(this);

        /** Interstitial Ad **/
        interstitialAd = new Ad().interstitialAd(this);

        /** On Click : Back Button
         * SubActivity -> Main Activity 으로 이동 **/
        imageButtonBack = (ImageButton)findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        /** 선택한 날짜 read.**/
        textViewCalendar = (TextView) findViewById(R.id.textView_calendar);

        /** On Click : Calendar
         * 날짜 선택 후 결과 갱신 **/
        linearLayoutCalendar = (LinearLayout) findViewById(R.id.linearLayout_calendar);
        linearLayoutCalendar.setOnClickListener(this);

        // Eight pairs. Their ids are looked up by name, from textView_result_title_0 to
        // textView_result_content_7. A name with no resource gives id 0, and findViewById then
        // returns null.
        textViewTitleArray = new TextView[8];
        textViewContentArray = new TextView[8];
        for(int i = 0; i < textViewContentArray.length;i++){
            textViewTitleArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_title_"+i, "id", getPackageName()));
            textViewContentArray[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_content_"+i, "id", getPackageName()));
        }
        progressBarTodayResult = (ProgressBar) findViewById(R.id.progressBar_today_result);

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);

        // The URL is built by concatenation. Only my_name is URI-encoded; the other values are
        // inserted as they are. This first request has no current_date.
        task = new AsyncTaskParseJson().execute(
                "https://api.example/app/today" + "?"
                        + "my_name" + "=" + Uri.encode(my_name)
                        + "&" + "my_year" + "=" + my_year
                        + "&" + "my_month" + "=" + my_month
                        + "&" + "my_day" + "=" + my_day
                        + "&" + "my_hour" + "=" + my_hour
                        + "&" + "my_solunar" + "=" + my_solunar
                        + "&" + "my_gender" + "=" + my_gender);

        Log.e(TAG,"url : " + "https://api.example/app/today" + "?"
                + "my_name" + "=" + my_name
                + "&" + "my_year" + "=" + my_year
                + "&" + "my_month" + "=" + my_month
                + "&" + "my_day" + "=" + my_day
                + "&" + "my_hour" + "=" + my_hour
                + "&" + "my_solunar" + "=" + my_solunar
                + "&" + "my_gender" + "=" + my_gender);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the interstitial ad together with the activity.
        interstitialAd.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first; the ad is shown after that.
        interstitialAd.showAd();
    }

    /**
     * Back button and calendar click handling
     *
     * @param view clicked view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_back:
                interstitialAd.showAd();
                finish();
                break;
            case R.id.linearLayout_calendar:
                // The dialog opens on the stored date; picking a date starts a new request.
                DatePickerDialog datePickerDialog = new DatePickerDialog(TodayResultActivity.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Stores the picked date so that onPostExecute displays it and the dialog
                        // reopens on it.
                        mYear = year;
                        mMonth = month;
                        mDay = dayOfMonth;
                        // The month is shifted from 0-based and padded, so index 0 shows as 01.
                        // The day is not padded here, so 5 shows as 5 until onPostExecute rewrites
                        // it as 05.
                        textViewCalendar.setText(year + "." + formatNumber(month + 1) + "." + dayOfMonth);

                        if (task != null) {
                            // After cancel(true), doInBackground returns early once its read ends,
                            // and AsyncTask skips onPostExecute for a cancelled task, so stale
                            // results are not shown.
                            task.cancel(true);
                        }

                        task = new AsyncTaskParseJson().execute(
                                "https://api.example/app/today" + "?"
                                        + "my_name" + "=" + Uri.encode(my_name)
                                        + "&" + "my_year" + "=" + my_year
                                        + "&" + "my_month" + "=" + my_month
                                        + "&" + "my_day" + "=" + my_day
                                        + "&" + "my_hour" + "=" + my_hour
                                        + "&" + "my_solunar" + "=" + my_solunar
                                        + "&" + "my_gender" + "=" + my_gender
                                        + "&" + "current_date" + "=" + year
                                        + "-" + formatNumber(month + 1)
                                        + "-" + formatNumber(dayOfMonth));

                        Log.e(TAG,"url : " + "https://api.example/app/today" + "?"
                                + "my_name" + "=" + my_name
                                + "&" + "my_year" + "=" + my_year
                                + "&" + "my_month" + "=" + my_month
                                + "&" + "my_day" + "=" + my_day
                                + "&" + "my_hour" + "=" + my_hour
                                + "&" + "my_solunar" + "=" + my_solunar
                                + "&" + "my_gender" + "=" + my_gender
                                + "&" + "current_date" + "=" + year
                                + "-" + formatNumber(month + 1)
                                + "-" + formatNumber(dayOfMonth));
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
                break;
        }
    }

    /**
     * String Format Number (two digits, zero padded)
     */
    private String formatNumber(int num) {
        // Pads to at least two digits: 3 becomes 03, 12 stays 12, and 123 stays 123.
        return String.format("%02d", num);
    }

    /**
     * Setting : Foreground Activity Context return
     *
     * @return Context this
     */
    private Context getContext() {
        return this;
    }

    /**
     * Shared between the task's threads: reset in onPreExecute, set in doInBackground on failure,
     * read in onPostExecute.
     */
    private Boolean error = false;

    /**
     * JSON Parsing using AsyncTask
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the UI thread before each run, so an earlier failure does not carry over
            // to the new request.
            error = false;
        }

        @Override
        protected String doInBackground(String... params) {

            //url values
            String data = params[0];

            try {
                JSONObject json = JsonParser.readJsonFromUrl(data);
                // A cancelled task stops here, before it overwrites the shared result fields.
                if (isCancelled()) {
                    return null;
                }
                Log.d(TAG, "JSON : " + json);
                /**
                 *use the json map to parse the data.
                 **/

                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                if(resultCode == 0) {

                    // result_data.data is looked up again for each item; title and content are
                    // taken from the same object i.
                    number =  json.getJSONObject("result_data").getJSONArray("data").length();
                    title = new String[number];
                    content = new String[number];
                    for(int i = 0; i < number;i++){
                        title[i] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("title");
                        content[i] = json.getJSONObject("result_data").getJSONArray("data").getJSONObject(i).getString("content");
                    }

                }

            } catch (IOException | JSONException e) {
                // Both I/O and JSON failures end the same way: error is set, and onPostExecute
                // shows the generic message.
                e.printStackTrace();
                error = true;
            }
            // Always returns null; results travel through the activity's fields, not through this
            // value.
            return null;
        }

        /**
         * Setting AsyncTask Post Execute : 결과 화면에 표시
         *
         * @param strJson via doInBackground get from Results
         */
        @Override
        protected void onPostExecute(String strJson) {
            // Checked in order: a transport or parse failure, then a non-zero code with the server
            // message, and only then the results.
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else if (resultCode != 0) {
                Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
            } else {

                // The date is redrawn here with both month and day padded.
                textViewCalendar.setText(mYear + "." + formatNumber(mMonth + 1) + "." + formatNumber(mDay) );

                // Fills at most eight pairs. With 10 items, 8 are shown; with 3 items, only the
                // first 3 change and the rest keep their earlier text.
                int count = Math.min(number, Math.min(textViewTitleArray.length, textViewContentArray.length));
                for(int i = 0; i < count;i++) {
                    // Each title and content string goes through common.setContentReplace before
                    // display.
                    textViewTitleArray[i].setText(common.setContentReplace(title[i]));
                    textViewContentArray[i].setText(common.setContentReplace(content[i]));
                }
                // The progress value is the first item's content read as an integer. This needs at
                // least one item whose content is integer text, or the call throws.
                progressBarTodayResult.setProgress(Integer.parseInt(content[0]));
            }
        }

    }

}
