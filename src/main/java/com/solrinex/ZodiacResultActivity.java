/*
 * A screen that fetches a zodiac reading over HTTP for a name passed in the launching Intent, then
 * lets the user switch between parts of the reading with five buttons. onCreate sets the title
 * from the category extra, places top and bottom ads, wires up the back button and the five
 * buttons, marks the first button selected, and starts AsyncTaskParseJson with the name appended
 * to the request address. The task parses the JSON on a background thread into this activity's
 * fields, and onPostExecute either shows an error toast or fills in the name, date and first
 * content text. Until content is set, onClick ignores every button except back.
 */
package com.solrinex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZodiacResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private final static String TAG = "ZodiacResultActivity";

    /* ==================================================
     * variable
     * ================================================== */

    // json value
    private Boolean error = false;
    /**
     * Written by doInBackground. Code 0 means result_data was read; any other value leaves content
     * null.
     */
    private int resultCode;
    private String resultMsg;
    private String name;
    private String date;
    /**
     * One string per entry of result_data.data. It stays null until a successful parse, and
     * onClick and onPostExecute treat null as "not loaded".
     */
    private String[] content;
    /**
     * Length of the data array, and therefore also the length of content.
     */
    private int number;

    // custom class
    private Common common;

    // widget id
    private ImageButton imageButtonBack;
    private TextView textView_zodiac_result_name;
    private TextView textView_zodiac_result_date;
    private TextView textView_zodiac_result_content;
    /**
     * Index i holds the view found under the id button_zodiac_i.
     */
    private Button[] buttonZodiacArray;

    /* ==================================================
     * onCreate
     * ================================================== */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zodiac_result);

        // custom class
        common = new Common(getContext());

        /* ==================================================
         * 카테고리, 이름
         * ================================================== */

        String category = getIntent().getExtras().getString("category");
        // This local name is the request parameter taken from the Intent, and it shadows the
        // field, which later holds the name returned by the server. getExtras must not be null, so
        // the activity has to be started with extras.
        String name = getIntent().getExtras().getString("name");

        /* ==================================================
         * view
         * ================================================== */

        // widget id : actionbar
        ((TextView) findViewById(R.id.textView_actionbar)).setText(category);

        // ad
        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);

        // widget id : main_body
        imageButtonBack = findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);
        textView_zodiac_result_name = findViewById(R.id.textView_zodiac_result_name);
        textView_zodiac_result_date = findViewById(R.id.textView_zodiac_result_date);
        textView_zodiac_result_content = findViewById(R.id.textView_zodiac_result_content);
        // The five button ids are built from the loop index, button_zodiac_0 to button_zodiac_4.
        // The layout must define each one, or findViewById returns null and setOnClickListener
        // throws.
        buttonZodiacArray = new Button[5];
        for (int i = 0; i < buttonZodiacArray.length; i++) {
            buttonZodiacArray[i] = findViewById(getResources().getIdentifier("button_zodiac_" + i, "id", getPackageName()));
            buttonZodiacArray[i].setOnClickListener(this);
        }

        // custom class
        common.onSelectButton(buttonZodiacArray[0]);

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // The fetch runs on AsyncTask's background executor. Results come back through the fields
        // and onPostExecute, not through the returned String, which doInBackground always leaves
        // null.
        new AsyncTaskParseJson().execute("https://fortune.example/api/zodiac?what=" + name);
    }

    /* ==================================================
     * onClick
     * ================================================== */

    @Override
    public void onClick(View v) {
        // Blocks the five buttons before a successful fetch, since each case below indexes the
        // content array; back still works.
        if (content == null && v.getId() != R.id.imageButton_back) {
            return;
        }
        // Each button case marks its own button selected and the other four unselected, clears the
        // text, then shows one content entry. Buttons 0 to 4 show entries 0, 1, 4, 5 and 3, so
        // content needs at least six entries or buttons 2 and 3 throw
        // ArrayIndexOutOfBoundsException.
        switch (v.getId()) {
            /* ==================================================
             * button
             * ================================================== */
            case R.id.button_zodiac_0:
                common.onSelectButton(buttonZodiacArray[0]);
                common.offSelectButton(buttonZodiacArray[4]);
                common.offSelectButton(buttonZodiacArray[1]);
                common.offSelectButton(buttonZodiacArray[2]);
                common.offSelectButton(buttonZodiacArray[3]);
                textView_zodiac_result_content.setText(null);
                textView_zodiac_result_content.setText(common.setContentReplace(content[0]));
                break;
            case R.id.button_zodiac_1:
                common.onSelectButton(buttonZodiacArray[1]);
                common.offSelectButton(buttonZodiacArray[0]);
                common.offSelectButton(buttonZodiacArray[4]);
                common.offSelectButton(buttonZodiacArray[2]);
                common.offSelectButton(buttonZodiacArray[3]);
                textView_zodiac_result_content.setText(null);
                textView_zodiac_result_content.setText(common.setContentReplace(content[1]));
                break;
            case R.id.button_zodiac_2:
                common.onSelectButton(buttonZodiacArray[2]);
                common.offSelectButton(buttonZodiacArray[0]);
                common.offSelectButton(buttonZodiacArray[1]);
                common.offSelectButton(buttonZodiacArray[4]);
                common.offSelectButton(buttonZodiacArray[3]);
                textView_zodiac_result_content.setText(null);
                textView_zodiac_result_content.setText(common.setContentReplace(content[4]));
                break;
            case R.id.button_zodiac_3:
                common.onSelectButton(buttonZodiacArray[3]);
                common.offSelectButton(buttonZodiacArray[0]);
                common.offSelectButton(buttonZodiacArray[1]);
                common.offSelectButton(buttonZodiacArray[2]);
                common.offSelectButton(buttonZodiacArray[4]);
                textView_zodiac_result_content.setText(null);
                textView_zodiac_result_content.setText(common.setContentReplace(content[5]));
                break;
            case R.id.button_zodiac_4:
                common.onSelectButton(buttonZodiacArray[4]);
                common.offSelectButton(buttonZodiacArray[0]);
                common.offSelectButton(buttonZodiacArray[1]);
                common.offSelectButton(buttonZodiacArray[2]);
                common.offSelectButton(buttonZodiacArray[3]);
                textView_zodiac_result_content.setText(null);
                textView_zodiac_result_content.setText(common.setContentReplace(content[3]));
                break;

            /* ==================================================
             * imageButton
             * ================================================== */
            case R.id.imageButton_back:
                finish();
                break;
        }
    }

    /* ==================================================
     * method
     * ================================================== */

    private Context getContext() {
        // Returns the activity itself, used as the Context for Common and for the Toast.
        return this;
    }

    /* ==================================================
     * AsyncTaskParseJson
     * ================================================== */

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Only the first argument is read, so execute must pass the request address.
            final String url = params[0];

            try {

                // create JsonObject
                JSONObject json = JsonParser.readJsonFromUrl(url);
                // Logs the whole parsed response under this screen's tag.
                Log.d(TAG, "JSON : " + json);

                // get JSON Data
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // Only code 0 is parsed further. Any other code raises no exception, so error
                // stays false but content stays null, and onPostExecute still reports a failure.
                if (resultCode == 0) {
                    name = json.getJSONObject("result_data").getString("name");
                    date = json.getJSONObject("result_data").getString("date");
                    JSONArray content_array = json.getJSONObject("result_data").getJSONArray("data");
                    // Read from the same data array again, so it equals content_array.length().
                    number = json.getJSONObject("result_data").getJSONArray("data").length();
                    content = new String[number];

                    // For example, data [{content:"a"},{content:"b"}] gives number 2 and content
                    // {"a","b"}. An entry without a content key throws JSONException.
                    for (int i = 0; i < number; i++)
                        content[i] = content_array.getJSONObject(i).getString("content");
                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // A network or parse failure sets error. content may already exist in part at that
                // point, but onPostExecute checks error first.
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs on the main thread after doInBackground finishes, so it can touch the views.
            // The first entry is shown to match button 0, which onCreate marked selected.
            if (error || content == null) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                textView_zodiac_result_name.setText(name);
                textView_zodiac_result_date.setText(date);
                textView_zodiac_result_content.setText(common.setContentReplace(content[0]));
            }
        }
    }
}
