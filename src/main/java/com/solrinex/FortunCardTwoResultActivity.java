/*
 * Shows the result of one card reading. onCreate reads menu and birth details from the launching
 * intent, sets up banner and interstitial ads, and starts a background task that requests the
 * result as JSON. doInBackground stores the parsed fields and an error flag in this activity's
 * fields. onPostExecute then runs on the main thread and reads those fields to fill the card image
 * and texts, or to show a toast. Either back path shows the interstitial, and onDestroy then
 * releases it.
 */
package com.solrinex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FortunCardTwoResultActivity extends AppCompatActivity implements android.view.View.OnClickListener, Paths, Vars {
    private static final String TAG = FortunCardTwoResultActivity.class.getSimpleName();
    private Common common;
    // 선언
    private String menu_cid, menu_free, menu_title, cid, name, text, keyword, story;
    /**
     * Both are written on the background thread and read only in onPostExecute; resultCode stays 0
     * until a response has been parsed.
     */
    private int resultCode, card;
    private String resultMsg;
    /**
     * Set only by the background task on an IO or JSON failure and never reset, so it describes
     * this screen's single request.
     */
    private Boolean error = false;

    /**
     * Kept in a field so that both back paths can show it and onDestroy can release it.
     */
    private AdPopcornSSPInterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortun_card_result);

        // Class 선언
        common = new Common(getContext());

        // 이전 화면에서 가져오기
        menu_cid = getIntent().getExtras().getString("menu_cid");
        Log.d(TAG, "menu_cid : " + menu_cid);
        menu_free = getIntent().getExtras().getString("menu_free");
        Log.d(TAG, "menu_free : " + menu_free);
        menu_title = getIntent().getExtras().getString("menu_title");
        Log.d(TAG, "menu_title : " + menu_title);
        // getExtras() is dereferenced directly, so the launching intent must carry extras or
        // onCreate throws.
        String year = getIntent().getExtras().getString("my_year");
        String month = getIntent().getExtras().getString("my_month");
        String day = getIntent().getExtras().getString("my_day");
        String lunar = getIntent().getExtras().getString("my_solunar");
        // The parts are joined with no separator, so "1990", "05" and "07" give "19900507", while
        // "1990", "5" and "7" give "199057".
        String birth = year + month + day;

        // Layout 연결
        ((TextView) findViewById(R.id.textView_actionbar)).setText(menu_title);
        ((ImageButton) findViewById(R.id.imageButton_back)).setOnClickListener(this);


        // 광고 선언 및 실행
        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);
        interstitialAd = new Ad().interstitialAd(this);


        // JSON 데이터 가져오기
        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // Sends free, cid, birth1 and lunar1 from the intent, plus an empty cards parameter.
        new AsyncTaskParseJson().execute("https://service.example/app/fortun_result" + "?free=" + menu_free + "&cid=" + menu_cid + "&cards=" + "&birth1=" + birth + "&lunar1=" + lunar);
        Log.e(TAG, "url : " + "https://service.example/app/fortun_result" + "?free=" + menu_free + "&cid=" + menu_cid + "&cards=" + "&birth1=" + birth + "&lunar1=" + lunar);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after either back path has called showAd, so the ad object is released last.
        interstitialAd.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The super call finishes the activity first; the interstitial is shown afterwards.
        interstitialAd.showAd();
    }

    @Override
    public void onClick(View v) {

        // Only the back button is wired to this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.imageButton_back:

                // 전면 배너광고 보여주기
                interstitialAd.showAd();

                finish();
                break;
        }
    }


    /***********************************************************************************************
     * NetWork 연결 및 결과 표시
     **********************************************************************************************/
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {

                String url = arg0[0];
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);
                // A missing result_code or result_msg key throws JSONException, which the catch
                // turns into error = true.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // The result_data fields are parsed only for code 0; any other code leaves them
                // null and card at 0.
                if (resultCode == 0) {

                    // JSON Result_DATA 추출
                    cid = json.getJSONObject("result_data").getString("cid");
                    card = json.getJSONObject("result_data").getInt("card");
                    name = json.getJSONObject("result_data").getString("name");
                    text = json.getJSONObject("result_data").getString("text");
                    keyword = json.getJSONObject("result_data").getString("keyword");
                    story = json.getJSONObject("result_data").getString("story");

                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            // The return value is unused; results reach onPostExecute through the activity's
            // fields.
            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {

            // error is tested first because resultCode still holds its default 0 after a failure,
            // which would otherwise look like success.
            if (error) {

                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();

            } else {

                // The drawable is chosen by name: card 3 looks up "img_tarot_b3" in this package,
                // and an unknown name makes getIdentifier return 0.
                if (resultCode == 0) {

                    //Image 설정
                    ((ImageView) findViewById(R.id.imageView_fortun_card_image)).setImageResource(
                            getResources().getIdentifier("img_tarot_b" + card, "drawable", getPackageName()));

                    // Layout 연결
                    ((TextView) findViewById(R.id.textView_fortun_card)).setText(common.setContentReplace(text));
                    ((TextView) findViewById(R.id.textView_fortun_story)).setText(common.setContentReplace(story));
                    ((TextView) findViewById(R.id.textView_fortun_keyword)).setText(common.setContentReplace(keyword));

                } else {

                    // A non-zero code shows the server's own message and closes the screen.
                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    /**********************************************************************************************
     * Context 설정
     *********************************************************************************************/
    private Context getContext() {
        // Returns the activity itself, so the nested task can use it wherever a Context is needed.
        return this;
    }
}
