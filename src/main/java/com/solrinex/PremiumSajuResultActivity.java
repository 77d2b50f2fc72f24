/*
 * Fetches a result document as JSON from a server and shows it in a fixed layout of text views and
 * progress bars. onCreate reads the user's details and purchase data from the intent extras, binds
 * arrays of views looked up by generated id names, and starts an AsyncTaskParseJson with one of
 * two request URLs. In the background, the task copies each section of result_data into parallel
 * String arrays held as activity fields. onPostExecute, on the main thread, then copies those
 * arrays into the bound views. The view arrays must be bound before the task runs, and the parsed
 * fields are only displayed when result_code is 0 and error was not set.
 */
package com.solrinex;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solrinex.utils.Common;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener itself so that the back button in the action bar is routed
 * through onClick.
 */
public class PremiumSajuResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = "PremiumSajuResultActivity";
    private Common common;

    /**
     * Set to true by doInBackground when the download or any JSON lookup throws, and read by
     * onPostExecute to choose the error toast over filling views; nothing in the shown code sets
     * it back to false.
     */
    private Boolean error = false;
    boolean isBoolean = true;

    private TextView textView_result_name;
    private TextView textView_result_date;
    private TextView textView_saju_title;
    private TextView textView_daeun_title;
    private TextView textView_flow_title;
    private TextView textView_graph_title;
    private TextView textView_answer_title;
    private TextView textView_month_title;
    private TextView textView_lflow_title;
    private TextView textView_lflow_name;
    private TextView textView_lflow_text;
    private TextView textView_money_name;
    private TextView textView_money_text;
    private TextView[] textView_chungan_arr;
    private TextView[] textView_jiji_arr;
    private TextView[] textView_power_arr;
    private TextView[] textView_daeun_name1;
    private TextView[] textView_daeun_name2;
    private TextView[] textView_daeun_age;
    private TextView[] textView_total_title;
    private TextView[] textView_total_text;
    private TextView[] textView_unflow_title;
    private TextView[] textView_unflow_text;
    private TextView[] textView_graph_name;
    private TextView[] textView_graph_point;
    private TextView[] textView_month_graph_title;
    private TextView[] textView_month_graph_text;
    private TextView[] textView_answer_type_title;
    private TextView[][] textView_answer_name;
    private TextView[][] textView_answer_text;
    private TextView[][] textView_month_graph_name;
    private TextView[][] textView_month_graph_point;
    private TextView[][] textView_month_un_name;
    private TextView[][] textView_month_un_text;

    private ProgressBar[] progressBar_power_arr;
    private ProgressBar[] progressBar_graph;
    private ProgressBar[][] progressBar_month_graph;

    /**
     * result_code and result_msg are read from the top level of every response, and only a
     * result_code of 0 makes the task read result_data.
     */
    private int result_code;
    private String result_msg;

    /**
     * Filled from the server response rather than from the intent, so the header shows the name
     * and date as the server returns them.
     */
    private String my_name;
    private String my_date;

    /**
     * Each *Number field holds the length of one JSON array and sizes the String arrays declared
     * after it; onPostExecute compares it with the matching view array so that neither array is
     * indexed past its end.
     */
    private int number;
    private String[] title;
    private int sNumber;
    private String[] saju_title;
    private String[] saju_name_1;
    private String[] saju_name_2;
    private int oNumber;
    private String[] ohaeng_name_1;
    private String[] ohaeng_name_2;
    private String[] ohaeng_number;
    private String daeun_title;
    private int dNumber;
    private String[] daeun_name_1;
    private String[] daeun_name_2;
    private String[] daeun_age;
    private String total_title;
    private int tNumber;
    private String[] total_name;
    private String[] total_text;

    private String flow_title;
    private int uNumber;
    private String[] unflow_title;
    private String[] unflow_text;

    private String graph_title;
    private int gNumber;
    private int graphNumber;
    private String[] graph_name;
    private String[] graph_point;

    private int aNumber;
    private String[] answer_title;
    /**
     * Sized [aNumber][3]: every answer group keeps exactly its first three entries, whatever the
     * server sends.
     */
    private String[][] answer_name;
    private String[][] answer_text;

    private String month_title;
    private int mNumber;
    private String[] month_name;
    private String[] month_text;
    /**
     * Graph arrays are [mNumber][6] and un arrays [mNumber][7], matching the six bars and seven
     * text rows per month in the layout.
     */
    private String[][] month_graph_name;
    private String[][] month_graph_point;
    private String[][] month_un_name;
    private String[][] month_un_text;

    private int unNumber;

    private String lflow_title;
    private String lflow_name;
    private String lflow_text;
    private String money_name;
    private String money_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_saju_result);

        // Used to process the action bar title and every long body text before it is displayed.
        common = new Common(this);

        // Every value is read as a String; an absent key yields null, which string concatenation
        // below turns into the text "null".
        Bundle bundle = getIntent().getExtras();
        String menu_title = bundle.getString("menu_title");
        String menu_cid = bundle.getString("menu_cid");
        String menu_path = bundle.getString("menu_path");
        String menu_free = bundle.getString("menu_free");
        // This local shadows the field of the same name; the header later shows the field, which
        // doInBackground fills from the response.
        String my_name = bundle.getString("my_name");
        String my_year = bundle.getString("my_year");
        String my_month = bundle.getString("my_month");
        String my_day = bundle.getString("my_day");
        String my_fortun_h = bundle.getString("my_fortun_h");
        String my_fortun_i = bundle.getString("my_fortun_i");
        String my_solunar = bundle.getString("my_solunar");
        String my_gender = bundle.getString("my_gender");
        String my_marry = bundle.getString("my_marry");
        String inapp_orderId = bundle.getString("inapp_orderId");
        String inapp_purchaseTime = bundle.getString("inapp_purchaseTime");
        String inapp_packageName = bundle.getString("inapp_packageName");
        String inapp_android_id = bundle.getString("inapp_android_id");
        String inapp_productId = bundle.getString("inapp_productId");

        // Parts are joined with no separator, so year "1990", month "05" and day "12" give
        // "19900512"; any zero padding must already be present in the extras.
        String birth_date = my_year+my_month+my_day;
        String birth_time = my_fortun_h+my_fortun_i;

        TextView textView_title = findViewById(R.id.textView_actionbar);
        // The menu title from the extras is passed through common.setTagRemove before it becomes
        // the action bar text.
        textView_title.setText(common.setTagRemove(menu_title));
        ImageButton imageButton_back = findViewById(R.id.imageButton_back);
        imageButton_back.setOnClickListener(this);

        textView_result_name = (TextView) findViewById(R.id.textView_result_name);
        textView_result_date = (TextView) findViewById(R.id.textView_result_date);

        // Repeated views are found by building their id names at runtime, so the layout must
        // define textView_result_chungan_0 to _3 and textView_result_jiji_0 to _3.
        textView_chungan_arr = new TextView[4];
        textView_jiji_arr = new TextView[4];
        for (int i=0; i < textView_chungan_arr.length; i++) {
            textView_chungan_arr[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_chungan_"+i, "id", getPackageName()));
            textView_jiji_arr[i] = (TextView) findViewById(getResources().getIdentifier("textView_result_jiji_"+i, "id", getPackageName()));
        }

        // Five bars with five labels; onPostExecute fills at most this many ohaeng entries.
        progressBar_power_arr = new ProgressBar[5];
        textView_power_arr = new TextView[5];
        for (int i=0; i < progressBar_power_arr.length; i++) {
            progressBar_power_arr[i] = (ProgressBar) findViewById(getResources().getIdentifier("progressBar_power_"+i, "id", getPackageName()));
            textView_power_arr[i] = (TextView) findViewById(getResources().getIdentifier("textView_power_"+i, "id", getPackageName()));
        }

        textView_daeun_title = (TextView) findViewById(R.id.textView_daeun_title);
        // Eight slots each for the two names and the age; all three arrays share one length, which
        // the display loop relies on.
        textView_daeun_name1 = new TextView[8];
        textView_daeun_name2 = new TextView[8];
        textView_daeun_age = new TextView[8];
        for (int i=0; i < textView_daeun_name1.length; i++) {
            textView_daeun_name1[i] = (TextView) findViewById(getResources().getIdentifier("textView_daeun_name1_"+i, "id", getPackageName()));
            textView_daeun_name2[i] = (TextView) findViewById(getResources().getIdentifier("textView_daeun_name2_"+i, "id", getPackageName()));
            textView_daeun_age[i] = (TextView) findViewById(getResources().getIdentifier("textView_daeun_age_"+i, "id", getPackageName()));
        }

        textView_saju_title = (TextView) findViewById(R.id.textView_saju_title);
        // Three title and text pairs for the total section.
        textView_total_title = new TextView[3];
        textView_total_text = new TextView[3];
        for (int i=0; i < textView_total_title.length; i++) {
            textView_total_title[i] = (TextView) findViewById(getResources().getIdentifier("textView_total_title_"+i, "id", getPackageName()));
            textView_total_text[i] = (TextView) findViewById(getResources().getIdentifier("textView_total_text_"+i, "id", getPackageName()));
        }

        textView_flow_title = (TextView) findViewById(R.id.textView_flow_title);
        textView_graph_title = (TextView) findViewById(R.id.textView_graph_title);
        // Six graph rows, each a name, a bar and a printed point value.
        textView_graph_name = new TextView[6];
        progressBar_graph = new ProgressBar[6];
        textView_graph_point = new TextView[6];
        for (int i=0; i < progressBar_graph.length; i++) {
            textView_graph_name[i] = (TextView) findViewById(getResources().getIdentifier("textView_graph_name_"+i, "id", getPackageName()));
            progressBar_graph[i] = (ProgressBar) findViewById(getResources().getIdentifier("progressBar_graph_"+i, "id", getPackageName()));
            textView_graph_point[i] = (TextView) findViewById(getResources().getIdentifier("textView_graph_point_"+i, "id", getPackageName()));
        }

        textView_unflow_title = new TextView[6];
        textView_unflow_text = new TextView[6];
        for (int i=0; i < textView_unflow_title.length; i++) {
            textView_unflow_title[i] = (TextView) findViewById(getResources().getIdentifier("textView_unflow_title_"+i, "id", getPackageName()));
            textView_unflow_text[i] = (TextView) findViewById(getResources().getIdentifier("textView_unflow_text_"+i, "id", getPackageName()));
        }

        textView_answer_title = (TextView) findViewById(R.id.textView_answer_title);
        textView_answer_type_title = new TextView[5];
        // Two-level id names: group 2, entry 1 resolves "textView_answer_2_name_1" and
        // "textView_answer_2_text_1".
        textView_answer_name = new TextView[5][3];
        textView_answer_text = new TextView[5][3];
        for (int i=0; i < textView_answer_type_title.length; i++) {
            textView_answer_type_title[i] = (TextView) findViewById(getResources().getIdentifier("textView_answer_type_title_"+i, "id", getPackageName()));
            for (int j=0; j<3; j++) {
                textView_answer_name[i][j] = (TextView) findViewById(getResources().getIdentifier("textView_answer_"+i+"_name_"+j, "id", getPackageName()));
                textView_answer_text[i][j] = (TextView) findViewById(getResources().getIdentifier("textView_answer_"+i+"_text_"+j, "id", getPackageName()));
            }
        }

        textView_month_title = (TextView) findViewById(R.id.textView_month_title);
        textView_month_graph_title = new TextView[12];
        textView_month_graph_text = new TextView[12];
        // Twelve month blocks, each with six graph rows and seven un rows; ids follow the pattern
        // textView_month_<i>_graph_name_<j> and textView_month_<i>_un_name_<k>.
        textView_month_graph_name = new TextView[12][6];
        progressBar_month_graph = new ProgressBar[12][6];
        textView_month_graph_point = new TextView[12][6];
        textView_month_un_name = new TextView[12][7];
        textView_month_un_text = new TextView[12][7];
        for (int i=0; i < textView_month_graph_title.length; i++) {
            textView_month_graph_title[i] = (TextView) findViewById(getResources().getIdentifier("textView_month_graph_title_"+i, "id", getPackageName()));
            textView_month_graph_text[i] = (TextView) findViewById(getResources().getIdentifier("textView_month_graph_text_"+i, "id", getPackageName()));
            for (int j=0; j<6; j++) {
                textView_month_graph_name[i][j] = (TextView) findViewById(getResources().getIdentifier("textView_month_"+i+"_graph_name_"+j, "id", getPackageName()));
                progressBar_month_graph[i][j] = (ProgressBar) findViewById(getResources().getIdentifier("progressBar_month_"+i+"_graph_"+j, "id", getPackageName()));
                textView_month_graph_point[i][j] = (TextView) findViewById(getResources().getIdentifier("textView_month_"+i+"_graph_point_"+j, "id", getPackageName()));
            }
            for (int k=0; k<7; k++) {
                textView_month_un_name[i][k] = (TextView) findViewById(getResources().getIdentifier("textView_month_"+i+"_un_name_"+k, "id", getPackageName()));
                textView_month_un_text[i][k] = (TextView) findViewById(getResources().getIdentifier("textView_month_"+i+"_un_text_"+k, "id", getPackageName()));
            }
        }

        textView_lflow_title = (TextView) findViewById(R.id.textView_lflow_title);
        textView_lflow_name = (TextView) findViewById(R.id.textView_lflow_name);
        textView_lflow_text = (TextView) findViewById(R.id.textView_lflow_text);

        textView_money_name = (TextView) findViewById(R.id.textView_money_name);
        textView_money_text = (TextView) findViewById(R.id.textView_money_text);

        // An empty path requests a new result; otherwise a stored result is fetched again
        if (menu_path.equals("")) {
            new AsyncTaskParseJson().isCancelled();

            new AsyncTaskParseJson().cancel(false);

            // Only the name is passed through Uri.encode; every other value is placed in the query
            // string exactly as given.
            String url = "https://fortune-service.example/api/fortun_result?cid=" + menu_cid + "&free=" + menu_free + "&name1=" + Uri.encode(my_name) + "&sex1=" + my_gender + "&birth1=" + birth_date + "&birthtime1=" + birth_time + "&lunar1=" + my_solunar + "&marriage1=" + my_marry + "&orderId=" + inapp_orderId + "&purchaseTime=" + inapp_purchaseTime + "&packageName=" + inapp_packageName + "&androidId=" + inapp_android_id + "&productId=" + inapp_productId;

            // The URL becomes arg0[0] in doInBackground; the result arrives later in
            // onPostExecute.
            new AsyncTaskParseJson().execute(url);
            Log.e(TAG, "url : " + url);
        } else {
            new AsyncTaskParseJson().isCancelled();

            new AsyncTaskParseJson().cancel(false);

            // Only the content id, the free flag and the stored path are sent, since the server
            // already holds the user details for that path.
            String url = "https://fortune-service.example/api/fortun_again?cid=" + menu_cid + "&free=" + menu_free + "&path=" + menu_path;

            new AsyncTaskParseJson().execute(url);
            Log.e(TAG, "url : " + url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        switch(v.getId()) {
            case R.id.imageButton_back:
                finish();
                break;
        }
    }

    /**
     * Lets the inner task pass the activity to Toast, because inside AsyncTaskParseJson the word
     * this would refer to the task.
     */
    private Context getContext() {
        return this;
    }

    /**
     * Returns "" instead of throwing when the title array is missing or too short; for example,
     * with a two-entry title array, titleAt(3) gives "".
     */
    private String titleAt(int index) {
        return (title != null && index >= 0 && index < title.length) ? title[index] : "";
    }

    /**
     * Takes the URL as its parameter; the String result type is unused, because results are passed
     * back through the activity's fields.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Only the first argument is read, so each execute call handles one URL.
            String url = arg0[0];

            try {
                // Any missing key or wrong type in the lookups below throws JSONException, which
                // aborts the rest of the parse and is caught at the end.
                JSONObject json = JsonParser.readJsonFromUrl(url);

                Log.d(TAG, "JSON : "+json);

                result_code = json.getInt("result_code");
                result_msg = json.getString("result_msg");

                // On a non-zero code none of the sections are read, and onPostExecute shows the
                // error toast.
                if (result_code == 0) {
                    my_name = json.getJSONObject("result_data").getString("my_name");
                    my_date = json.getJSONObject("result_data").getString("my_date");

                    number = json.getJSONObject("result_data").getJSONArray("title").length();
                    title = new String[number];
                    // The title array is walked again on every pass; its entries become the
                    // section headings that titleAt serves by index 0 to 3.
                    for (int i=0; i< number; i++) {
                        title[i] = json.getJSONObject("result_data").getJSONArray("title").getString(i);
                    }

                    sNumber = json.getJSONObject("result_data").getJSONObject("saju").getJSONArray("sajuArr").length();
                    JSONArray sajuArr = json.getJSONObject("result_data").getJSONObject("saju").getJSONArray("sajuArr");
                    saju_title = new String[sNumber];
                    saju_name_1 = new String[sNumber];
                    saju_name_2 = new String[sNumber];
                    for (int i=0; i< sNumber; i++) {
                        saju_title[i] = sajuArr.getJSONObject(i).getString("title");
                        saju_name_1[i] = sajuArr.getJSONObject(i).getString("name1");
                        saju_name_2[i] = sajuArr.getJSONObject(i).getString("name2");
                    }

                    // Counts are kept as strings here and converted with Integer.parseInt only
                    // when the bars are filled.
                    oNumber = json.getJSONObject("result_data").getJSONObject("saju").getJSONArray("ohaengArr").length();
                    JSONArray ohaengArr = json.getJSONObject("result_data").getJSONObject("saju").getJSONArray("ohaengArr");
                    ohaeng_name_1 = new String[oNumber];
                    ohaeng_name_2 = new String[oNumber];
                    ohaeng_number = new String[oNumber];
                    for (int i=0; i< oNumber; i++) {
                        ohaeng_name_1[i] = ohaengArr.getJSONObject(i).getString("name1");
                        ohaeng_name_2[i] = ohaengArr.getJSONObject(i).getString("name2");
                        ohaeng_number[i] = ohaengArr.getJSONObject(i).getString("number");
                    }

                    // The daeun title is read from the nested daeun object, and its entries come
                    // from the daeunArr array inside it.
                    daeun_title = json.getJSONObject("result_data").getJSONObject("saju").getJSONObject("daeun").getString("title");
                    dNumber = json.getJSONObject("result_data").getJSONObject("saju").getJSONObject("daeun").getJSONArray("daeunArr").length();
                    JSONArray daeunArr = json.getJSONObject("result_data").getJSONObject("saju").getJSONObject("daeun").getJSONArray("daeunArr");
                    daeun_name_1 = new String[dNumber];
                    daeun_name_2 = new String[dNumber];
                    daeun_age = new String[dNumber];
                    for (int i=0; i< dNumber; i++) {
                        daeun_name_1[i] = daeunArr.getJSONObject(i).getString("name1");
                        daeun_name_2[i] = daeunArr.getJSONObject(i).getString("name2");
                        daeun_age[i] = daeunArr.getJSONObject(i).getString("age");
                    }

                    // Each total entry contributes a name and a text, and the text is later passed
                    // through setContentReplace.
                    total_title = json.getJSONObject("result_data").getJSONObject("saju").getJSONObject("total").getString("title");
                    tNumber = json.getJSONObject("result_data").getJSONObject("saju").getJSONObject("total").getJSONArray("totalArr").length();
                    JSONArray totalArr = json.getJSONObject("result_data").getJSONObject("saju").getJSONObject("total").getJSONArray("totalArr");
                    total_name = new String[tNumber];
                    total_text = new String[tNumber];
                    for (int i=0; i< tNumber; i++) {
                        total_name[i] = totalArr.getJSONObject(i).getString("name");
                        total_text[i] = totalArr.getJSONObject(i).getString("text");
                    }

                    // The unflow object holds both the flow entries and, nested under graph, the
                    // graph title and points.
                    flow_title = json.getJSONObject("result_data").getJSONObject("unflow").getString("title");
                    uNumber = json.getJSONObject("result_data").getJSONObject("unflow").getJSONArray("unflowArr").length();
                    JSONArray unflow = json.getJSONObject("result_data").getJSONObject("unflow").getJSONArray("unflowArr");
                    unflow_title = new String[uNumber];
                    unflow_text = new String[uNumber];
                    for (int i=0; i< uNumber; i++) {
                        unflow_title[i] = unflow.getJSONObject(i).getString("title");
                        unflow_text[i] = unflow.getJSONObject(i).getString("text");
                    }

                    graph_title = json.getJSONObject("result_data").getJSONObject("unflow").getJSONObject("graph").getString("title");
                    gNumber = json.getJSONObject("result_data").getJSONObject("unflow").getJSONObject("graph").getJSONArray("graphArr").length();
                    JSONArray graph = json.getJSONObject("result_data").getJSONObject("unflow").getJSONObject("graph").getJSONArray("graphArr");
                    graph_name = new String[gNumber];
                    graph_point = new String[gNumber];
                    for (int i=0; i< gNumber; i++) {
                        graph_name[i] = graph.getJSONObject(i).getString("name");
                        graph_point[i] = graph.getJSONObject(i).getString("point");
                    }

                    // The length of the answer array sets aNumber, but only three entries of each
                    // answerArr are copied.
                    aNumber = json.getJSONObject("result_data").getJSONArray("answer").length();
                    JSONArray answer = json.getJSONObject("result_data").getJSONArray("answer");
                    answer_title = new String[aNumber];
                    answer_name = new String[aNumber][3];
                    answer_text = new String[aNumber][3];
                    for (int i=0; i< aNumber; i++) {
                        answer_title[i] = answer.getJSONObject(i).getString("title");
                        // If any answerArr has fewer than three entries, getJSONObject(j) throws,
                        // and the whole result is reported as an error; entries after the third
                        // are ignored.
                        JSONArray aArr = answer.getJSONObject(i).getJSONArray("answerArr");
                        for (int j=0;j<3;j++) {
                            answer_name[i][j] = aArr.getJSONObject(j).getString("name");
                            answer_text[i][j] = aArr.getJSONObject(j).getString("text");
                        }
                    }

                    month_title = json.getJSONObject("result_data").getJSONObject("month").getString("title");
                    mNumber = json.getJSONObject("result_data").getJSONObject("month").getJSONArray("monthArr").length();
                    JSONArray monthArr = json.getJSONObject("result_data").getJSONObject("month").getJSONArray("monthArr");
                    month_name = new String[mNumber];
                    month_text = new String[mNumber];
                    month_graph_name = new String[mNumber][6];
                    month_graph_point = new String[mNumber][6];
                    month_un_name = new String[mNumber][7];
                    month_un_text = new String[mNumber][7];
                    for (int i=0; i< mNumber; i++) {
                        month_name[i] = monthArr.getJSONObject(i).getString("name");
                        month_text[i] = monthArr.getJSONObject(i).getString("text");
                        // Each month must provide at least six graph entries and seven un entries,
                        // otherwise the parse stops with a JSONException.
                        JSONArray graph_arr = monthArr.getJSONObject(i).getJSONArray("graph");
                        for (int j=0;j<6;j++) {
                            month_graph_name[i][j] = graph_arr.getJSONObject(j).getString("name");
                            month_graph_point[i][j] = graph_arr.getJSONObject(j).getString("point");
                        }
                        JSONArray un_arr = monthArr.getJSONObject(i).getJSONArray("un");
                        for (int k=0;k<7;k++) {
                            month_un_name[i][k] = un_arr.getJSONObject(k).getString("name");
                            month_un_text[i][k] = un_arr.getJSONObject(k).getString("text");
                        }
                    }

                    // lflowArr and moneyArr are read as JSON objects with single named fields, not
                    // as arrays.
                    lflow_title = json.getJSONObject("result_data").getJSONObject("lflow").getString("title");
                    lflow_name = json.getJSONObject("result_data").getJSONObject("lflow").getJSONObject("lflowArr").getString("lflowName");
                    lflow_text = json.getJSONObject("result_data").getJSONObject("lflow").getJSONObject("lflowArr").getString("lflowText");
                    money_name = json.getJSONObject("result_data").getJSONObject("lflow").getJSONObject("moneyArr").getString("moneyName");
                    money_text = json.getJSONObject("result_data").getJSONObject("lflow").getJSONObject("moneyArr").getString("moneyText");

                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            // Always returns null; onPostExecute reads the fields instead of its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String strJson) {
            // The toast shows one fixed string resource for both cases, and the server's
            // result_msg is not displayed.
            if (error || result_code != 0) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                textView_result_name.setText(my_name);
                textView_result_date.setText(my_date);

                // Fills only as many cells as both the data and the views allow: an sNumber of 5
                // with four views fills four, and 2 fills two, leaving the other two with their
                // layout text.
                int sCount = Math.min(sNumber, Math.min(textView_chungan_arr.length, textView_jiji_arr.length));
                for (int i=0; i< sCount; i++) {
                    textView_chungan_arr[i].setText(saju_name_1[i]);
                    textView_jiji_arr[i].setText(saju_name_2[i]);
                }

                int oCount = Math.min(oNumber, Math.min(progressBar_power_arr.length, textView_power_arr.length));
                for (int i=0; i< oCount; i++) {
                    // The count must be a plain decimal integer string for Integer.parseInt.
                    int num = Integer.parseInt(ohaeng_number[i]);
                    // each ohaeng count fills 20 points of the bar
                    int width = num * 20;

                    progressBar_power_arr[i].setProgress(width);
                    textView_power_arr[i].setText(ohaeng_name_1[i]);
                }

                textView_daeun_title.setText(daeun_title);
                // Only name1's length is checked, which works because name2 and age were created
                // with the same length of eight.
                int dCount = Math.min(dNumber, textView_daeun_name1.length);
                for (int i=0; i< dCount; i++) {
                    textView_daeun_name1[i].setText(daeun_name_1[i]);
                    textView_daeun_name2[i].setText(daeun_name_2[i]);
                    textView_daeun_age[i].setText(daeun_age[i]);
                }

                // Section headings come from the title array by position: 0 for saju, 1 for flow,
                // 2 for answers and 3 for months.
                textView_saju_title.setText(titleAt(0));
                int tCount = Math.min(tNumber, textView_total_title.length);
                for (int i=0; i< tCount; i++) {
                    textView_total_title[i].setText(total_name[i]);
                    textView_total_text[i].setText(common.setContentReplace(total_text[i]));
                }

                textView_flow_title.setText(titleAt(1));
                textView_graph_title.setText(graph_title);
                int gCount = Math.min(gNumber, progressBar_graph.length);
                for (int i=0; i< gCount; i++) {
                    textView_graph_name[i].setText(graph_name[i]);

                    // The same point string drives the bar directly and is also shown as text, so
                    // a point of 75 sets progress 75 and shows "75".
                    int num = Integer.parseInt(graph_point[i]);
                    progressBar_graph[i].setProgress(num);
                    textView_graph_point[i].setText(graph_point[i]);
                }

                int uCount = Math.min(uNumber, textView_unflow_title.length);
                for (int i=0; i< uCount; i++) {
                    textView_unflow_title[i].setText(unflow_title[i]);
                    textView_unflow_text[i].setText(common.setContentReplace(unflow_text[i]));
                }

                textView_answer_title.setText(titleAt(2));
                // Each group fills exactly three rows, which matches the three entries the parse
                // copies per group.
                int aCount = Math.min(aNumber, textView_answer_type_title.length);
                for (int i=0; i< aCount; i++) {
                    textView_answer_type_title[i].setText(answer_title[i]);
                    for (int j=0; j<3; j++) {
                        textView_answer_name[i][j].setText(answer_name[i][j]);
                        textView_answer_text[i][j].setText(common.setContentReplace(answer_text[i][j]));
                    }
                }

                textView_month_title.setText(titleAt(3));
                // At most twelve months are shown; the inner loops use the fixed 6 and 7, which
                // match the parsed inner array sizes.
                int mCount = Math.min(mNumber, textView_month_graph_title.length);
                for (int i=0; i< mCount; i++) {
                    textView_month_graph_title[i].setText(month_name[i]);
                    textView_month_graph_text[i].setText(common.setContentReplace(month_text[i]));

                    for (int j=0; j<6; j++) {
                        textView_month_graph_name[i][j].setText(month_graph_name[i][j]);

                        // The monthly points are applied directly as progress values, without the
                        // 20-point scaling used for the ohaeng bars.
                        int width = Integer.parseInt(month_graph_point[i][j]);
                        progressBar_month_graph[i][j].setProgress(width);
                        textView_month_graph_point[i][j].setText(month_graph_point[i][j]);
                    }

                    for (int k=0; k<7; k++) {
                        textView_month_un_name[i][k].setText(month_un_name[i][k]);
                        textView_month_un_text[i][k].setText(common.setContentReplace(month_un_text[i][k]));
                    }
                }

                // The lflow and money texts go through setContentReplace like the other long
                // texts, while their titles and names are set unchanged.
                textView_lflow_title.setText(lflow_title);
                textView_lflow_name.setText(lflow_name);
                textView_lflow_text.setText(common.setContentReplace(lflow_text));
                textView_money_name.setText(money_name);
                textView_money_text.setText(common.setContentReplace(money_text));
            }
        }
    }
}
