/*
 * Shows one counsel entry and up to three suggested entries, all fetched as JSON from a web API.
 * onCreate reads the "type" and "idx" extras, binds the views and starts an AsyncTaskParseJson.
 * That task parses the response off the main thread into this activity's fields. Its onPostExecute
 * then reads those fields on the main thread to fill the views or show a toast. The same type
 * value later decides which call dialog onClick opens, and onDestroy cancels the task if it is
 * still running.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solrinex.utils.Ad;
import com.solrinex.utils.CustomDialog;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CounselActivity extends AppCompatActivity implements View.OnClickListener, Vars, Paths {

    private static final String TAG = "CounselActivity";

    /**
     * Taken from the "type" extra; it becomes the API path segment and is compared in onClick,
     * where only "ars" and "tarot" open a dialog.
     */
    private String type;               // 상담종류

    /**
     * 0 means success; any other value makes onPostExecute show resultMsg instead of the content.
     */
    private int resultCode;            // 결과코드
    private String resultMsg;          // 결과메시지
    private String resultHelp;         // 결과도움말
    private String resultInfo;         // 결과세부정보

    private String counsel_name;       // 이름
    private String counsel_image;      // 이미지
    private String counsel_area;       // 지역
    private String counsel_play;       // 재생시간
    private String counsel_summary;    // 요약
    private String counsel_idx;        // 번호(고유번호)
    private String counsel_num;        // 번호(상담번호)
    private String counsel_type;       // 종류

    /**
     * Equals the length of the "suggest" array and sizes the four suggest arrays below, which stay
     * null unless a response with result_code 0 was parsed.
     */
    private int number;                // 추천한 상담갯수
    private String[] suggest_idx;      // 추천 상담번호(고유번호)
    private String[] suggest_name;     // 추천 이름
    private String[] suggest_image;    // 추천 이미지
    private String[] suggest_summary;  // 추천 요약

    /**
     * Set in doInBackground on IOException or JSONException; onPostExecute checks it before
     * resultCode, so a failure after result_code was read still shows the generic error.
     */
    private Boolean error = false;     // 에러
    private AsyncTaskParseJson task;

    // 뷰타입
    private ImageButton imageButtonBack;             // 뒤로가기
    private TextView textViewCounselName;            // 텍스트 상담이름
    private TextView textViewCounselArea;            // 텍스트 상담지역
    private ImageView imageViewCounselImage;         // 이미지 상담이미지
    private TextView textViewCounselSummary;         // 텍스트 상담요약
    private TextView textViewCounselPlay;            // 텍스트 재생시간
    private TextView textViewCounselHelp;            // 텍스트 상담도움
    private TextView textViewCounselInfo;            // 텍스트 도움정보
    private TextView textViewSuggestName_1;          // 텍스트 추천이름(1)
    private TextView textViewSuggestSummary_1;       // 텍스트 추천요약(1)
    private TextView textViewSuggestName_2;          // 텍스트 추천이름(2)
    private TextView textViewSuggestSummary_2;       // 텍스트 추천요약(2)
    private TextView textViewSuggestName_3;          // 텍스트 추천이름(3)
    private TextView textViewSuggestSummary_3;       // 텍스트 추천요약(3)
    private ImageView imageViewSuggestImage_1;       // 이미지 추천이미지(1)
    private ImageView imageViewSuggestImage_2;       // 이미지 추천이미지(2)
    private ImageView imageViewSuggestImage_3;       // 이미지 추천이미지(3)
    private Button button_counsel_call;              // 버튼 상담전화

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counsel);

        // Both extras are read through getExtras(), so the starting Intent must carry a bundle; a
        // missing "type" leaves type null, and onClick calls equals on it.
        Intent intent = getIntent();
        this.type = intent.getExtras().getString("type");
        String idx = intent.getExtras().getString("idx");

        // 뷰초기화
        this.imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        this.imageButtonBack.setOnClickListener(this);
        this.textViewCounselName = (TextView) findViewById(R.id.textView_counsel_name);
        this.textViewCounselArea = (TextView) findViewById(R.id.textView_counsel_area);
        this.imageViewCounselImage = (ImageView) findViewById(R.id.imageView_counsel_image);
        this.textViewCounselSummary = (TextView) findViewById(R.id.textView_counsel_summary);
        this.textViewCounselPlay = (TextView) findViewById(R.id.textView_counsel_play);
        this.textViewCounselHelp = (TextView) findViewById(R.id.textView_counsel_help);
        this.textViewCounselInfo = (TextView) findViewById(R.id.textView_counsel_info);
        this.textViewSuggestName_1 = (TextView) findViewById(R.id.textView_suggest_name_1);
        this.textViewSuggestSummary_1 = (TextView) findViewById(R.id.textView_suggest_summary_1);
        this.textViewSuggestName_2 = (TextView) findViewById(R.id.textView_suggest_name_2);
        this.textViewSuggestSummary_2 = (TextView) findViewById(R.id.textView_suggest_summary_2);
        this.textViewSuggestName_3 = (TextView) findViewById(R.id.textView_suggest_name_3);
        this.textViewSuggestSummary_3 = (TextView) findViewById(R.id.textView_suggest_summary_3);
        this.imageViewSuggestImage_1 = (ImageView) findViewById(R.id.imageView_suggest_image_1);
        this.imageViewSuggestImage_2 = (ImageView) findViewById(R.id.imageView_suggest_image_2);
        this.imageViewSuggestImage_3 = (ImageView) findViewById(R.id.imageView_suggest_image_3);
        this.button_counsel_call = (Button) findViewById(R.id.button_counsel_call);
        this.button_counsel_call.setOnClickListener(this);

        // 데이터 가져오기 및 화면 동적 출력
        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // Only this task is kept in the field, so it is the one onDestroy cancels; type and idx
        // are concatenated into the URL as given, with no encoding.
        task = new AsyncTaskParseJson();
        task.execute("https://counsel.example/api/" + this.type + "?idx=" + idx);
        Log.d(TAG, "URL : https://counsel.example/api/" + this.type + "?idx=" + idx);

        // 배너 광고 삽입
        igawBannerAd();
    }

    @Override
    protected void onDestroy() {
        // cancel(true) may interrupt the download, and under AsyncTask rules a cancelled task runs
        // onCancelled instead of onPostExecute, so the views of a destroyed activity are not
        // touched.
        super.onDestroy();
        if (task != null) {
            task.cancel(true);
        }
    }

    // 배너 광고
    private void igawBannerAd() {
        Ad ad = new Ad();
        ad.igawBannerBottomAd(this);
    }
    @Override
    public void onClick(View view) {
        // A dialog is built on every click, including the back button, but only the call button
        // uses it.
        CustomDialog customDialog = new CustomDialog(getContext());
        switch (view.getId()) {
            case R.id.imageButton_back:
                finish();
                break;
            case R.id.button_counsel_call:
                // Both types share the ars_title string and differ only in the message; any other
                // type makes the call button do nothing.
                if(this.type.equals("ars")) customDialog.createDialog(customDialog, "ars", getString(R.string.ars_title), getString(R.string.ars_message));
                else if(this.type.equals("tarot")) customDialog.createDialog(customDialog, "tarot", getString(R.string.ars_title), getString(R.string.tarot_message));
                break;
        }
    }
    // 상담 소스 읽어오기 및 화면 동적 출력이 이루어지는 클래스
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the first parameter is used; execute is called with exactly one URL.
            final String url = strings[0];  // 요청 URL값
            try {
                JSONObject jsonObject = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + jsonObject);

                // 공통태그
                resultCode = jsonObject.getInt("result_code");
                resultMsg = jsonObject.getString("result_msg");
                resultHelp = jsonObject.getString("result_help");
                resultInfo = jsonObject.getString("result_info");

                // result_data and result_suggest are read only on success, so on failure the
                // suggest arrays keep their previous value, null on a first run.
                if(resultCode == 0) {
                    // 주요태그
                    counsel_name = jsonObject.getJSONObject("result_data").getString("name");     // 이름
                    counsel_image = jsonObject.getJSONObject("result_data").getString("image");   // 이미지
                    counsel_area = jsonObject.getJSONObject("result_data").getString("area");     // 지역
                    counsel_play = jsonObject.getJSONObject("result_data").getString("play");     // 재생시간
                    counsel_summary = jsonObject.getJSONObject("result_data").getString("summary"); // 요약
                    counsel_idx = jsonObject.getJSONObject("result_data").getString("idx");       // 고유번호
                    counsel_num = jsonObject.getJSONObject("result_data").getString("num");       // 상담번호
                    counsel_type = jsonObject.getJSONObject("result_data").getString("type");     // 종류
                    // For example, a "suggest" array of 5 objects gives number 5 and five-slot
                    // arrays, although onPostExecute displays at most the first three.
                    number = jsonObject.getJSONObject("result_suggest").getJSONArray("suggest").length(); // 추천상담개수
                    JSONArray jsonArray = jsonObject.getJSONObject("result_suggest").getJSONArray("suggest"); // 추천
                    suggest_idx = new String[number];      // 추천번호
                    suggest_name = new String[number];     // 추천이름
                    suggest_image = new String[number];    // 추천이미지
                    suggest_summary = new String[number];  // 추천요약
                    // Every suggestion object must have all four keys; one missing key aborts the
                    // loop with a JSONException, sets error, and leaves the arrays partly filled.
                    for(int i = 0; i<number; i++) {
                        suggest_idx[i] = jsonArray.getJSONObject(i).getString("suggest_idx");
                        suggest_name[i] = jsonArray.getJSONObject(i).getString("suggest_name");
                        suggest_image[i] = jsonArray.getJSONObject(i).getString("suggest_image");
                        suggest_summary[i] = jsonArray.getJSONObject(i).getString("suggest_summary");
                    }
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            // Results reach onPostExecute through the outer fields, not the return value, so the
            // parameter s there is always null.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Precedence is I/O or parse error first, then the server's own result_msg, and only
            // then the content.
            if(error) {
                // 네트워크 혹은 서버장애 에러발생
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else if(resultCode != 0) {
                Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
            } else {
                // 화면초기화
                textViewCounselName.setText(counsel_name + "(No." + counsel_idx + ")");
                textViewCounselArea.setText(counsel_area);
                // A black color fills the view while loading; the request is sized to the view's
                // current width and height, and the transformed result is what Glide keeps in its
                // disk cache.
                RequestOptions requestOptions = new RequestOptions().placeholder(R.color.md_black_1000).override(imageViewCounselImage.getWidth(), imageViewCounselImage.getHeight()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                Glide.with(getContext()).load(counsel_image).apply(requestOptions).into(imageViewCounselImage);
                // play, summary, help and info are rendered as HTML, while name, area and the
                // suggestion texts are set as plain text.
                textViewCounselPlay.setText(Html.fromHtml(counsel_play));
                textViewCounselSummary.setText(Html.fromHtml(counsel_summary));
                textViewCounselHelp.setText(Html.fromHtml(resultHelp));
                // Each slot is filled only if the array reaches its index. With two suggestions,
                // slots 1 and 2 are set and slot 3 keeps its layout defaults. suggest_summary and
                // suggest_image are indexed the same way because they were built with the same
                // length.
                if(suggest_name != null && suggest_name.length > 0) {
                textViewSuggestName_1.setText(suggest_name[0]);
                textViewSuggestSummary_1.setText(suggest_summary[0]);
                RequestOptions requestOptions1 = new RequestOptions().placeholder(R.color.md_black_1000).override(imageViewSuggestImage_1.getWidth(), imageViewSuggestImage_1.getHeight()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                Glide.with(getContext()).load(suggest_image[0]).apply(requestOptions1).into(imageViewSuggestImage_1);
                }
                if(suggest_name != null && suggest_name.length > 1) {
                textViewSuggestName_2.setText(suggest_name[1]);
                textViewSuggestSummary_2.setText(suggest_summary[1]);
                RequestOptions requestOptions2 = new RequestOptions().placeholder(R.color.md_black_1000).override(imageViewSuggestImage_2.getWidth(), imageViewSuggestImage_2.getHeight()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                Glide.with(getContext()).load(suggest_image[1]).apply(requestOptions2).into(imageViewSuggestImage_2);
                }
                if(suggest_name != null && suggest_name.length > 2) {
                textViewSuggestName_3.setText(suggest_name[2]);
                textViewSuggestSummary_3.setText(suggest_summary[2]);
                RequestOptions requestOptions3 = new RequestOptions().placeholder(R.color.md_black_1000).override(imageViewSuggestImage_3.getWidth(), imageViewSuggestImage_3.getHeight()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                Glide.with(getContext()).load(suggest_image[2]).apply(requestOptions3).into(imageViewSuggestImage_3);
                }
                // Info is set only on success; the error branches above leave it and every other
                // view unchanged.
                textViewCounselInfo.setText(Html.fromHtml(resultInfo));
            }
        }
    }

    /**
     * Returns the activity itself, so the inner task and onClick can pass it wherever a Context is
     * needed.
     */
    private Context getContext() { return this; }
}
