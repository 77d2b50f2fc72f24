/*
 * Shows the compatibility score and text for the two blood type codes it receives. onCreate reads
 * the codes from the intent and starts an AsyncTask that fetches JSON for them. doInBackground
 * stores the parsed values and an error flag in the activity's fields. onPostExecute then reads
 * those fields on the main thread and either shows an error toast or fills the title and content
 * views.
 */
package com.solrinex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solrinex.utils.Ad;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 혈액형궁합 결과
 */
public class BloodGunghapResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private final static String TAG = BloodGunghapResultActivity.class.getSimpleName();

    private ImageButton imageButtonBack;

    private TextView textViewBloodResultTitle;
    private TextView textViewBloodResultContent;

    /**
     * Set by doInBackground from result_data; only num and content are read in onPostExecute.
     */
    private String male, female, num, content;

    /**
     * Stays false unless the server returns a nonzero result_code or fetching or parsing throws.
     */
    private Boolean error = false;
    private int resultCode;
    private String resultMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_gunghap_result);

        String actionBar = getIntent().getExtras().getString("category");
        String what_1 = getIntent().getExtras().getString("what_1");
        String what_2 = getIntent().getExtras().getString("what_2");

        ((TextView) findViewById(R.id.textView_actionbar)).setText(actionBar);

        new Ad().igawBannerTopAd(this);     // IGAW 상단 광고 표시
        new Ad().igawBannerBottomAd(this);  // IGAW 하단 광고 표시

        //상단바 뒤로가기
        imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        //여기부터 초기 설정
        textViewBloodResultTitle = (TextView) findViewById(R.id.textView_blood_result_title);
        textViewBloodResultContent = (TextView) findViewById(R.id.textView_blood_result_content);

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // The codes are joined with a comma in the what query parameter; for example, "b" and "o"
        // give what=b,o.
        new AsyncTaskParseJson().execute("https://fortune-service.example/app/blood_gunghap?what=" + what_1 + "," + what_2);
    }

    @Override
    public void onClick(View v) {
        //상단바 뒤로가기
        if (v.getId() == R.id.imageButton_back) {
            finish();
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
        protected String doInBackground(String... params) {
            // Only the first argument is used, as the URL to fetch.
            final String url_ = params[0];
            try {
                // JSON 데이터 가져오기
                JSONObject json = JsonParser.readJsonFromUrl(url_);
                Log.d(TAG, "JSON : " + json);

                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // A result_code of 0 means success; any other value sets error without reading
                // result_data.
                if (resultCode == 0) {
                    // A missing key throws JSONException, which the catch below turns into error =
                    // true.
                    male = json.getJSONObject("result_data").getString("male");
                    female = json.getJSONObject("result_data").getString("female");
                    content = json.getJSONObject("result_data").getString("data");
                    num = json.getJSONObject("result_data").getString("numerical");
                } else {
                    error = true;
                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            // The return value is unused; results reach onPostExecute through the outer fields
            // instead.
            return null;
        }

        /**
         * Runs on the main thread after doInBackground; on success it wraps num in a colored font
         * tag, so num "85" shows as 85점 in that color, and content is rendered as HTML.
         */
        @Override
        protected void onPostExecute(String params) {

            // 서버 오류 확인
            if (error)
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            else {

                // 제목
                textViewBloodResultTitle.setText(Html.fromHtml("두 분의 궁합 점수는 <font color=\"#EA5868\">" + num + "점</font>입니다."));

                // 내용
                textViewBloodResultContent.setText(Html.fromHtml(content));

            }
        }
    }
}
