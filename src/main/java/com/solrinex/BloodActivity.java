/*
 * Shows personality text for one blood type, split into a male section and a female section. Four
 * toggle buttons choose the type. onCreate puts the category extra in the action bar, wires the
 * back button and the four buttons, highlights the first button and fetches type a. Each button
 * click moves the highlight, sets what and fetches again. The AsyncTask stores blood, male and
 * female in activity fields off the main thread, and onPostExecute writes them into four
 * TextViews, rendering the male and female text as HTML. Errors appear as a toast: a generic
 * message on exceptions, or the server's result_msg when result_code is non-zero.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solrinex.utils.Ad;
import com.solrinex.utils.Common;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class BloodActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = BloodActivity.class.getSimpleName();

    private String blood; // 3. blood
    private String male; // 3. male
    private String female;   // 3. female

    private ImageButton imageButtonBack;

    private TextView textViewBloodMale;
    private TextView textViewBloodMaleContent;
    private TextView textViewBloodFemale;
    private TextView textViewBloodFemaleContent;

    /**
     * Query value for the last blood button tapped. It is null until a button is clicked.
     */
    private String what;

    /**
     * Index 0 to 3 matches the ids button_blood_0 to button_blood_3, which the block comment below
     * maps to A, B, O and AB.
     */
    private Button buttonBloodArray[];

    private Common common;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood);

        common = new Common(getContext());

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry extras, or this line throws NullPointerException. A
        // missing category only leaves the title empty.
        String category = bundle.getString("category");

        TextView textView = findViewById(R.id.textView_actionbar);
        textView.setText(category);

        // 광고
        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);

        // 뒤로가기
        imageButtonBack = findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        // 버튼 초기화
        buttonBloodArray = new Button[4];
        /*
        button_blood_0 : A형
        button_blood_1 : B형
        button_blood_2 : O형
        button_blood_3 : AB형
         */
        for (int i=0; i<buttonBloodArray.length; i++){
            // Ids are looked up by name at run time, so the layout must define button_blood_0
            // through button_blood_3. Otherwise findViewById returns null and the next line
            // throws.
            buttonBloodArray[i] = findViewById(getResources().getIdentifier("button_blood_" + i, "id", getPackageName()));
            buttonBloodArray[i].setOnClickListener(this);

        }

        textViewBloodMale = findViewById(R.id.textView_blood_male);
        textViewBloodMaleContent = findViewById(R.id.textView_blood_male_content);
        textViewBloodFemale = findViewById(R.id.textView_blood_female);
        textViewBloodFemaleContent = findViewById(R.id.textView_blood_female_content);

        // The starting highlight matches the first request below: A is selected and what=a is
        // fetched.
        common.onSelectBig(buttonBloodArray[0]);
        common.offSelectBig(buttonBloodArray[1]);
        common.offSelectBig(buttonBloodArray[2]);
        common.offSelectBig(buttonBloodArray[3]);

        // 혈액형별 성격 데이터 받아오기
        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        new AsyncTaskParseJson().execute("https://fortune-api.example/api/blood?what=a");

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageButton_back :
                finish();
                // Uses return rather than break, so the back button skips the fetch after the
                // switch.
                return;

            case R.id.button_blood_0 :
                common.onSelectBig(buttonBloodArray[0]);
                common.offSelectBig(buttonBloodArray[1]);
                common.offSelectBig(buttonBloodArray[2]);
                common.offSelectBig(buttonBloodArray[3]);
                what = "a";
                break;

            case R.id.button_blood_1 :
                common.offSelectBig(buttonBloodArray[0]);
                common.onSelectBig(buttonBloodArray[1]);
                common.offSelectBig(buttonBloodArray[2]);
                common.offSelectBig(buttonBloodArray[3]);
                what = "b";
                break;

            case R.id.button_blood_2 :
                common.offSelectBig(buttonBloodArray[0]);
                common.offSelectBig(buttonBloodArray[1]);
                common.onSelectBig(buttonBloodArray[2]);
                common.offSelectBig(buttonBloodArray[3]);
                what = "o";
                break;

            case R.id.button_blood_3 :
                common.offSelectBig(buttonBloodArray[0]);
                common.offSelectBig(buttonBloodArray[1]);
                common.offSelectBig(buttonBloodArray[2]);
                common.onSelectBig(buttonBloodArray[3]);
                what = "ab";
                break;
        }
        // Reached for all four blood buttons. Each click starts a new request with the current
        // what, and the results are written to the shared fields when the request finishes.
        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        new AsyncTaskParseJson().execute("https://fortune-api.example/api/blood?what=" + what);
    }

    private Boolean error = false;
    private int resultCode;
    private String resultMsg;

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears any failure left by an earlier request, so one failed fetch does not block
            // the results of later ones.
            error = false;
        }

        @Override
        protected String doInBackground(String... params) {

            final String url = params[0];

            try {

                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // On a non-zero result_code, blood, male and female keep their previous values and
                // only resultMsg is shown.
                if (resultCode == 0){

                    blood = json.getJSONObject("result_data").getString("blood");

                    male = json.getJSONObject("result_data").getString("male");
                    female = json.getJSONObject("result_data").getString("female");
                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {

            if (error){
                Toast.makeText(getContext(),R.string.error_msg, Toast.LENGTH_LONG).show();
            }else if (resultCode != 0){
                Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
            }else {

                // The label comes from the blood value the server returns, not from what, followed
                // by a fixed suffix.
                textViewBloodMale.setText(blood + "형 남자");
                // male is parsed as HTML, so markup in the server text is rendered as formatting
                // rather than shown as tags.
                textViewBloodMaleContent.setText(Html.fromHtml(male));

                textViewBloodFemale.setText(blood + "형 여자");
                textViewBloodFemaleContent.setText(Html.fromHtml(female));

            }
        }
    }

    private Context getContext(){
        return this;
    }
}
