/*
 * Shows a policy text fetched as JSON. onCreate sets the title from the Intent's "actionbar"
 * extra, wires the back button to finish() and starts AsyncTaskParseJson. doInBackground stores
 * result_code and result_msg in activity fields, and also result_data when result_code is 0.
 * onPostExecute then either shows an error toast or passes result_data through
 * common.setContentReplace into the content TextView.
 */
package com.solrinex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solrinex.utils.Common;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = PolicyActivity.class.getSimpleName();

    private ImageButton imageButtonBack;
    private TextView textViewPolicyContent;

    /**
     * Created in onCreate before the task starts, so it is ready when onPostExecute uses it.
     */
    private Common common;

    private int resultCode;
    private String resultMsg;
    private String resultData;

    /**
     * Set only in the catch below. onPostExecute combines it with resultCode, so a thrown
     * exception and a non-zero code give the same toast.
     */
    private Boolean error = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);

        common = new Common(getContext());

        // getExtras() is used without a check, so the launching Intent must carry extras.
        String actionbar = getIntent().getExtras().getString("actionbar");
        TextView textViewActionBar = (TextView) findViewById(R.id.textView_actionbar);
        textViewActionBar.setText(actionbar);

        imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        textViewPolicyContent = (TextView) findViewById(R.id.textView_policy_content);

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        new AsyncTaskParseJson().execute("https://service.example/app/policy");
    }


    /**
     * Click Event
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imageButton_back:
                finish();
                break;

        }

    }


    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {

            String urlData = urls[0];

            try {
                JSONObject json = JsonParser.readJsonFromUrl(urlData);
                Log.d(TAG, "JSON : " + json);

                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                if (resultCode == 0) {
                    // Read only on success, so on a non-zero code resultData stays null; the
                    // resultCode check in onPostExecute keeps that null away from setText.
                    resultData = json.getString("result_data");
                }

            } catch (IOException | JSONException ex) {
                ex.printStackTrace();
                error = true;
            }

            // The returned value is unused; onPostExecute reads the fields set above.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (error || resultCode != 0) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();

            } else {

                // Reached for every response with result_code 0 that threw no exception.
                textViewPolicyContent.setText(common.setContentReplace(resultData));

            }

        }

    }

    /**
     * Lets Common's constructor and the inner task use this activity as their Context.
     */
    private Context getContext() {
        return this;
    }

}
