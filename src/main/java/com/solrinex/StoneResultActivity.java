/*
 * Fetches and shows the description of one month's stone. onCreate reads the category and month
 * extras, titles the screen with the category and runs AsyncTaskParseJson with the month as the
 * query. The task fills month, name and content on a background thread. onPostExecute then picks
 * one of three outcomes: a generic error toast after an exception, the server's result_msg for a
 * non-zero result code, or the three text views.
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

public class StoneResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = StoneResultActivity.class.getSimpleName();

    private ImageButton imageButtonBack;

    private TextView textView_stone_result_name, textView_stone_result_month, textView_stone_result_content;

    private String month, name, content;
    private int resultCode;
    private String resultMsg;

    /**
     * Set only when the request or JSON parsing throws; a non-zero result code alone leaves it
     * false.
     */
    private Boolean error = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stone_result);

        // getExtras() is null when there are no extras, so the caller must supply both values;
        // StoneActivity sends category and the raw month value.
        final String category = getIntent().getExtras().getString("category");
        final String selectedMonth = getIntent().getExtras().getString("month");

        TextView textViewTitle = findViewById(R.id.textView_actionbar);
        textViewTitle.setText(category);

        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);

        imageButtonBack = findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        textView_stone_result_name = findViewById(R.id.textView_stone_result_name);
        textView_stone_result_month = findViewById(R.id.textView_stone_result_month);
        textView_stone_result_content = findViewById(R.id.textView_stone_result_content);

        // The month extra is appended to the query unchanged.
        String url = "https://api.example/fortune/stone?month=" + selectedMonth;
        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        new AsyncTaskParseJson().execute(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageButton_back:
                finish();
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
        protected String doInBackground(String... params) {
            String urlString = params[0];
            try {
                final JSONObject json = JsonParser.readJsonFromUrl(urlString);
                Log.d(TAG, "JSON : " + json);
                // A missing result_code or result_msg throws JSONException and takes the error
                // path, so resultMsg is always set when the else-if branch shows it.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");
                // Only result code 0 assigns month, name and content. Any other code leaves them
                // null, and onPostExecute shows the server's message instead.
                if(resultCode == 0){
                    month = json.getJSONObject("result_data").getString("month");
                    name = json.getJSONObject("result_data").getString("name");
                    content = json.getJSONObject("result_data").getString("content");
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // error is checked first, so after an exception resultCode is not consulted, even
            // though it may still hold its default of 0.
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else if (resultCode != 0) {
                Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
            } else {
                textView_stone_result_name.setText(name);
                // Adds the 월 suffix to the server month, e.g. 3 shows as 3월.
                textView_stone_result_month.setText(month + "월");
                // content is treated as HTML, so its tags are rendered as styled text rather than
                // shown literally.
                textView_stone_result_content.setText(Html.fromHtml(content));
            }
        }

    }

}
