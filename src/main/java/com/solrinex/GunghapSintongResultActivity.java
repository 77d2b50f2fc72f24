/*
 * Shows a compatibility result for two people, built from one JSON request. onCreate reads both
 * people's birth details from the intent extras, binds six title/content view pairs and starts
 * AsyncTaskParseJson on the gunghap_sintong endpoint. The task fills the result fields on a worker
 * thread, and onPostExecute reads them on the UI thread. Entry 0 of the returned data carries the
 * score for the headline, and the entries after it fill the six pairs in order. Banner and
 * interstitial ads are created here, the interstitial is shown when leaving, and it is destroyed
 * with the activity.
 */
package com.solrinex;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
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

public class GunghapSintongResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = GunghapSintongResultActivity.class.getSimpleName();

    private Common common;
    private AdPopcornSSPInterstitialAd interstitialAd;
    /**
     * Set only when the fetch or parse throws; onPostExecute then shows a toast instead of filling
     * views.
     */
    private Boolean error = false;

    private ImageButton imageButtonBack;
    private TextView textViewGunghapResultTitle;
    private TextView[] textViewResultTitle;
    private TextView[] textViewResultContent;

    /**
     * Written in doInBackground and read in onPostExecute; number stays 0 unless result_code is 0,
     * so nothing is filled in that case.
     */
    private int resultCode;
    private String resultMsg;
    private int number;
    private String[] title;
    private String[] content;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gunghap_sintong_result);

        common = new Common(getContext());

        // Get Extras
        String category = getIntent().getExtras().getString("category");
        // getExtras() must be non-null or this throws; a missing key just gives null for that
        // value.
        String myName = getIntent().getExtras().getString("my_name");
        String myYear = getIntent().getExtras().getString("my_year");
        String myMonth = getIntent().getExtras().getString("my_month");
        String myDay = getIntent().getExtras().getString("my_day");
        String myHour = getIntent().getExtras().getString("my_hour");
        String mySolunar = getIntent().getExtras().getString("my_solunar");
        String myGender = getIntent().getExtras().getString("my_gender");
        String youName = getIntent().getExtras().getString("you_name");
        String youYear = getIntent().getExtras().getString("you_year");
        String youMonth = getIntent().getExtras().getString("you_month");
        String youDay = getIntent().getExtras().getString("you_day");
        String youHour = getIntent().getExtras().getString("you_hour");
        String youSolunar = getIntent().getExtras().getString("you_solunar");
        String youGender = getIntent().getExtras().getString("you_gender");

        TextView textView_actionbar = findViewById(R.id.textView_actionbar);
        textView_actionbar.setText(category);

        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);
        interstitialAd = new Ad().interstitialAd(this);

        imageButtonBack = findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        textViewGunghapResultTitle = findViewById(R.id.textView_gunghap_result_title);

        // Six slots, resolved by the id names textView_result_title_0..5 and
        // textView_result_content_0..5; an id the layout lacks resolves to 0 and leaves a null
        // slot.
        textViewResultTitle = new TextView[6];
        textViewResultContent = new TextView[6];
        for (int i=0; i<textViewResultTitle.length; i++) {
            textViewResultTitle[i] = findViewById(getResources().getIdentifier("textView_result_title_" + i, "id", getPackageName()));
            textViewResultContent[i] = findViewById(getResources().getIdentifier("textView_result_content_" + i, "id", getPackageName()));
        }

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // Only the two names go through Uri.encode, since they may hold spaces or non-ASCII text;
        // the other values are appended as given.
        new AsyncTaskParseJson().execute("https://fortune-api.example/fortune/gunghap_sintong?my_name=" +Uri.encode(myName) + "&my_year=" +myYear + "&my_month=" +myMonth + "&my_day=" +myDay +
                "&my_hour=" +myHour + "&my_solunar=" +mySolunar + "&my_gender=" +myGender + "&you_name=" +Uri.encode(youName) + "&you_year=" +youYear +
                "&you_month=" +youMonth + "&you_day=" +youDay + "&you_hour=" +youHour + "&you_solunar=" +youSolunar + "&you_gender=" +youGender);
        Log.e(TAG, "url : https://fortune-api.example/fortune/gunghap_sintong?my_name=" +myName + "&my_year=" +myYear + "&my_month=" +myMonth + "&my_day=" +myDay +
                "&my_hour=" +myHour + "&my_solunar=" +mySolunar + "&my_gender=" +myGender + "&you_name=" +youName + "&you_year=" +youYear +
                "&you_month=" +youMonth + "&you_day=" +youDay + "&you_hour=" +youHour + "&you_solunar=" +youSolunar + "&you_gender=" +youGender);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        interstitialAd.destroy();    //전면광고 사용 종료, 메모리 해제
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed() finishes the activity first, then the interstitial is shown.
        interstitialAd.showAd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_back :
                interstitialAd.showAd();
                finish();
                break;
        }
    }

    /* +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ +++++++++++++++++++++++++++++++++++++++++++++++++++++
    +++++++++++++++++++++++++++++++++++++++++++++++++++++ METHOD +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ */

    private Context getContext(){
        return this;
    }

    /* +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ +++++++++++++++++++++++++++++++++++++++++++++++++++++
    ++++++++++++++++++++++++++++++++++++++++++++++++++++ ASYNC TASK +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++ */

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Exactly one argument is passed: the full request URL built in onCreate.
            String url = params[0];

            try {
                // request에서 JSON 데이터 읽어들임
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                // A missing result_code or result_msg throws JSONException, which sets error
                // below.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // When result_code is not 0, error stays false and number stays 0, so
                // onPostExecute shows no toast and changes no view.
                if (resultCode == 0) {
                    number = json.getJSONObject("result_data").getJSONArray("data").length();

                    JSONArray data = json.getJSONObject("result_data").getJSONArray("data");

                    title = new String[number];
                    content = new String[number];

                    // A missing title or content throws part way, leaving the arrays partly filled
                    // but error set.
                    for (int i=0; i< number; i++) {
                        title[i] = data.getJSONObject(i).getString("title");
                        content[i] = data.getJSONObject(i).getString("content");
                    }
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }

            // The return value is unused; onPostExecute works only from the fields set above.
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {

            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                // title[0] holds the score, e.g. "85" yields the headline with "85점" in red via
                // the font tag.
                if (number > 0) {
                    textViewGunghapResultTitle.setText(Html.fromHtml("두 분의 궁합 점수는 <font color=\"#EA5868\">" +
                            title[0] + "점</font>입니다."));
                }
                // View i takes entry i + 1, bounded by both six views and number - 1 entries; e.g.
                // number 4 fills views 0–2 from entries 1–3 and leaves views 3–5 as laid out,
                // while number 10 fills all six and drops entries 7–9.
                for (int i=0; i<textViewResultTitle.length && i + 1 < number; i++) {
                    textViewResultTitle[i].setText(title[i + 1]);
                    textViewResultContent[i].setText(common.setContentReplace(content[i + 1]));
                }
            }
        }
    }
}
