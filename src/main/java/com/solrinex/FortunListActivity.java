/*
 * Fetches this device's list of fortune menus as JSON and shows their titles in a RecyclerView;
 * tapping a row opens the activity that the row's data names. onCreate sets up the header, back
 * button and list, then starts AsyncTaskParseJson. Its doInBackground fills the parallel arrays
 * and number from the response, and its onPostExecute builds the adapter on the UI thread. The
 * click listener reads those same arrays, with number as the bound. A network or parse failure
 * sets error, and a toast is shown instead of a list.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinex.RecyclerView.adapters.AdapterList;
import com.solrinex.RecyclerView.classes.ItemList;
import com.solrinex.RecyclerView.utils.ItemClickSupport;
import com.solrinex.utils.Ad;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Keys;
import com.solrinex.utils.Paths;
import com.solrinex.utils.SharedPreferenceUtils;
import com.solrinex.utils.Vars;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FortunListActivity extends AppCompatActivity implements View.OnClickListener, Keys, Paths, Vars {

    private static final String TAG = "FortunListActivity";

    /**
     * Parallel arrays: index i in each describes the same list entry. All are sized to number when
     * a response carries result_code 0.
     */
    private String[] title;
    private String[] cid;
    private String[] result;
    private String[] free;
    private String[] path;
    private String[] android_id;
    /**
     * Entry count from the last successful parse, and 0 until then. It bounds item clicks and
     * chooses between the list and the message toast in onPostExecute.
     */
    private int number;
    private RecyclerView recyclerView_list;
    private int resultCode;
    private String resultMsg;
    /**
     * Set by the background task when the fetch or parse throws, and read by onPostExecute on the
     * UI thread.
     */
    private Boolean error = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortun_list);

        // The launching intent must carry extras, since a null bundle would throw on getString.
        Bundle bundle = getIntent().getExtras();
        String actionbar = bundle.getString("actionbar");

        TextView textView_actionbar = findViewById(R.id.textView_actionbar);
        textView_actionbar.setText(actionbar);

        ImageButton imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        imageButton_back.setOnClickListener(this);

        recyclerView_list = (RecyclerView) findViewById(R.id.recyclerView_list);
        recyclerView_list.setHasFixedSize(true);
        recyclerView_list.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView_list.setItemAnimator(new DefaultItemAnimator());

        //JSON Parsing
        AsyncTaskParseJson parseJson = new AsyncTaskParseJson();
        parseJson.isCancelled();
        parseJson.cancel(false);

        AsyncTaskParseJson fortun_list = new AsyncTaskParseJson();
        // The stored preference is URL-encoded; a null preference is sent as the text "null"
        // because encodeParam applies String.valueOf.
        String listUrl = "https://fortune-api.example/app/fortun_list/?androidId=" + encodeParam(SharedPreferenceUtils.getStringPreference(getContext(), "appAndoridId"));
        // doInBackground runs off the UI thread; onPostExecute then runs on it, so all array
        // filling finishes before the adapter is built.
        fortun_list.execute(listUrl);
        Log.d(TAG, "url : " + listUrl);

        Ad ad = new Ad();
        ad.igawBannerTopAd(FortunListActivity.this);

        // Open the result screen named by the tapped item
        ItemClickSupport.addTo(recyclerView_list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, long id) {

                // Ignores positions outside the parsed data, so the arrays are never indexed past
                // number.
                if (position < number) {

                    // The entry's result value is a class name relative to the app package:
                    // package com.solrinex and result "X" give com.solrinex.X. An unknown name
                    // makes startActivity throw ActivityNotFoundException.
                    String url = getContext().getPackageName() + "." + result[position];
                    Intent fortun_single_result = new Intent();
                    fortun_single_result.setClassName(getContext(), url);
                    // These extra keys are the ones FortunSingleResultActivity reads from its
                    // bundle.
                    fortun_single_result.putExtra("menu_cid", cid[position]);
                    fortun_single_result.putExtra("menu_free", free[position]);
                    fortun_single_result.putExtra("menu_title", title[position]);
                    fortun_single_result.putExtra("menu_path", path[position]);
                    startActivity(fortun_single_result);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageButton_back:
                finish();
                break;
        }
    }

    private Context getContext() {
        return FortunListActivity.this;
    }

    /**
     * Encodes a query parameter as UTF-8; null becomes "null". UTF-8 is always supported, so the
     * checked exception can only be rethrown unchecked.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fortune list JSON Parsing
     */
    private class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            final String url = strings[0];

            try {

                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                // Any code other than 0 leaves the arrays and number as they were, and
                // onPostExecute then shows result_msg.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                if (resultCode == 0) {

                    number = json.getJSONObject("result_data").getJSONArray("list").length();


                    JSONArray list = json.getJSONObject("result_data").getJSONArray("list");

                    android_id = new String[number];
                    cid = new String[number];
                    title = new String[number];
                    result = new String[number];
                    free = new String[number];
                    path = new String[number];

                    // Every key is required in each entry: a missing one makes getString throw
                    // JSONException, which ends the loop and sets error.
                    for (int i = 0; i < number; i++) {

                        android_id[i] = list.getJSONObject(i).getString("android_id");
                        cid[i] = list.getJSONObject(i).getString("cid");
                        title[i] = list.getJSONObject(i).getString("title");
                        result[i] = list.getJSONObject(i).getString("result");
                        free[i] = list.getJSONObject(i).getString("free");
                        path[i] = list.getJSONObject(i).getString("path");
                    }
                }

            } catch (final IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }

            // Results travel through the outer fields, not the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {

                // number is 0 with no error when the code was nonzero or the list was empty; the
                // server message is shown in both cases.
                if (number != 0) {

                    ArrayList<ItemList> object = new ArrayList<>();
                    for (int i = 0; i < number; i++) {
                        // Only titles reach the adapter; the other arrays stay on the activity for
                        // the click handler.
                        object.add(new ItemList(title[i]));
                    }

                    //RecyclerView
                    AdapterList adapter = new AdapterList(getContext(), object);
                    recyclerView_list.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {

                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                }
            }

        }

    }

}
