/*
 * Shows the compatibility result between a chosen person and the user. onCreate reads both
 * people's details from intent extras, finds title, summary and content TextViews by building
 * resource id names from an index, and starts AsyncTaskParseJson with a URI-encoded query URL.
 * doInBackground fetches the JSON and stores the score and parallel title, summary and content
 * arrays in activity fields, setting error on a nonzero result_code or an IO/JSON failure.
 * onPostExecute then either shows a toast or fills the views from those fields.
 */
package com.solrinex;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solrinex.utils.Ad;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GunghapResultActivity extends AppCompatActivity implements Paths, Vars {

    private static final String TAG = GunghapResultActivity.class.getSimpleName();

    /**
     * Set in doInBackground and read in onPostExecute; nothing resets it, so once true it stays
     * true.
     */
    private Boolean error = false;
    private int resultCode;
    private String resultMsg;

    private String score;
    /**
     * Parallel arrays: title[i], summary[i] and content[i] come from the same data item.
     */
    private String[] title, summary, content;

    /**
     * Count of items in result_data.data; it bounds the summary and content loops in
     * onPostExecute.
     */
    private int number;

    /**
     * Four title views: slot 0 holds the score line and slots 1 to 3 hold data titles.
     */
    private TextView[] textViewGunghapResultTitle;
    /**
     * Nine slots, but only indexes 1 to 8 are bound, so slot 0 stays null.
     */
    private TextView[] textViewGunghapResultSummary;
    private TextView[] textViewGunghapResultContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gunghap_result);


        String idx = getIntent().getExtras().getString("idx");
        String name = getIntent().getExtras().getString("name");
        String year = getIntent().getExtras().getString("year");
        String month = getIntent().getExtras().getString("month");
        String day = getIntent().getExtras().getString("day");
        String gender = getIntent().getExtras().getString("gender");

        String my_name = getIntent().getExtras().getString("my_name");
        String my_year = getIntent().getExtras().getString("my_year");
        String my_month = getIntent().getExtras().getString("my_month");
        String my_day = getIntent().getExtras().getString("my_day");
        String my_hour = getIntent().getExtras().getString("my_hour");
        String my_solunar = getIntent().getExtras().getString("my_solunar");
        String my_gender = getIntent().getExtras().getString("my_gender");

        TextView textViewActionBar = (TextView) findViewById(R.id.textView_actionbar);
        // The action bar title is a fixed string, not taken from the extras.
        textViewActionBar.setText("스타궁합");

        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);

        textViewGunghapResultTitle = new TextView[4];

        for (int i = 0; i < textViewGunghapResultTitle.length; i++) {
            String resId = "textView_gunghap_result_title_" + i;
            textViewGunghapResultTitle[i] = (TextView) findViewById(getResources().getIdentifier(resId, "id", getPackageName()));
        }

        textViewGunghapResultSummary = new TextView[9];

        // Starts at 1 to match the summary loop in onPostExecute, which also starts at 1, so data
        // item 0's summary is never shown.
        for (int i = 1; i < textViewGunghapResultSummary.length; i++) {
            String resId = "textView_gunghap_result_summary_" + i;
            textViewGunghapResultSummary[i] = (TextView) findViewById(getResources().getIdentifier(resId, "id", getPackageName()));
        }

        textViewGunghapResultContent = new TextView[9];

        for (int i = 0; i < textViewGunghapResultContent.length; i++) {
            String resId = "textView_gunghap_result_content_" + i;
            textViewGunghapResultContent[i] = (TextView) findViewById(getResources().getIdentifier(resId, "id", getPackageName()));
        }

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // Every extra goes through Uri.encode so that names with spaces or non-ASCII text stay
        // intact as query values. The result arrives in onPostExecute on the main thread.
        new AsyncTaskParseJson().execute("https://api.fortune.example/service/star_gunghap?idx=" + Uri.encode(idx) + "&name=" + Uri.encode(name) + "&year=" + Uri.encode(year) + "&month=" + Uri.encode(month) + "&day=" + Uri.encode(day) + "&gender=" + Uri.encode(gender) + "&my_name=" + Uri.encode(my_name) + "&my_year=" + Uri.encode(my_year) + "&my_month=" + Uri.encode(my_month) + "&my_day=" + Uri.encode(my_day) + "&my_hour=" + Uri.encode(my_hour) + "&my_solunar=" + Uri.encode(my_solunar) + "&my_gender=" + Uri.encode(my_gender));
        Log.e(TAG, "url : https://api.fortune.example/service/star_gunghap?idx=" + idx + "&name=" + name + "&year=" + year + "&month=" + month + "&day=" + day + "&gender=" + gender + "&my_name=" + my_name + "&my_year=" + my_year + "&my_month=" + my_month + "&my_day=" + my_day + "&my_hour=" + my_hour + "&my_solunar=" + my_solunar + "&my_gender=" + my_gender);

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
        protected String doInBackground(String... params) {

            String url = params[0];

            try {
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // Only result_code 0 fills score and the arrays. Other codes leave them unset and
                // set error.
                if (resultCode == 0) {
                    score = json.getJSONObject("result_data").getString("score");
                    // Data arrays larger than nine items would exceed the nine-slot view arrays
                    // when shown.
                    number = json.getJSONObject("result_data").getJSONArray("data").length();

                    JSONArray data = json.getJSONObject("result_data").getJSONArray("data");
                    title = new String[number];
                    summary = new String[number];
                    content = new String[number];

                    for (int i = 0; i < number; i++) {
                        title[i] = data.getJSONObject(i).getString("title");
                        summary[i] = data.getJSONObject(i).getString("summary");
                        content[i] = data.getJSONObject(i).getString("content");
                    }
                } else {
                    error = true;
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            // The return value is unused; onPostExecute reads the activity fields directly.
            return null;
        }

        @Override
        protected void onPostExecute(String strUrl) {

            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();

            } else {
                // The score string is placed inside a font tag with a color and rendered through
                // Html.fromHtml, so only the score and its unit appear colored.
                textViewGunghapResultTitle[0].setText(Html.fromHtml("두 분의 궁합 점수는 <font color=\"#EA5868\">" + score + "점</font>입니다."));
                // Title slots 1 to 3 take data items 0, 1 and 5, so data must hold at least six
                // items.
                textViewGunghapResultTitle[1].setText(title[0]);
                textViewGunghapResultTitle[2].setText(title[1]);
                textViewGunghapResultTitle[3].setText(title[5]);
                // Sets summaries for items 1 up to number − 1, matching the views bound from index
                // 1 in onCreate.
                for (int i = 1; i < number; i++) {
                    textViewGunghapResultSummary[i].setText(summary[i]);
                }
                for (int i = 0; i < number; i++) {
                    textViewGunghapResultContent[i].setText(content[i]);
                }
            }
        }
    }

}
