/*
 * Shows a menu list loaded from the server. onCreate reads the menu extras, sets up a vertical
 * RecyclerView and starts AsyncTaskParseJson on a fixed menu endpoint. The task reads the array
 * named by the keyword extra inside result_data into seven parallel string arrays. onPostExecute
 * then builds one ItemList per entry from its title and installs an AdapterList. Tapping a row
 * starts the activity whose class name is the package name plus that entry's action, passing the
 * entry's other fields as extras.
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
import com.solrinex.utils.Vars;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListActivity extends AppCompatActivity implements View.OnClickListener, Vars {

    private static final String TAG = ListActivity.class.getSimpleName();

    /**
     * Set when the fetch or parse throws; onPostExecute checks it before looking at number.
     */
    private Boolean error = false;

    private int resultCode;
    private String resultMsg;

    private RecyclerView recyclerViewList;

    private String menu;
    private String menu_sub;
    private String menu_cid;
    private String menu_free;
    private String menu_result;
    private String menu_year;
    private String menu_title;

    /**
     * keyword names which array under result_data is read; number is that array's length, and it
     * also bounds clicks and the adapter list.
     */
    private String keyword;
    private int number;

    /**
     * Parallel arrays indexed by list position, all of length number; they stay null until a
     * successful parse.
     */
    private String[] action;
    private String[] sub;
    private String[] title;
    private String[] result;
    private String[] year;
    private String[] cid;
    private String[] free;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        keyword = getIntent().getExtras().getString("keyword");
        menu_sub = getIntent().getExtras().getString("menu_sub");
        menu_result = getIntent().getExtras().getString("menu_result");
        menu_year = getIntent().getExtras().getString("menu_year");
        menu_cid = getIntent().getExtras().getString("menu_cid");
        menu_free = getIntent().getExtras().getString("menu_free");
        menu_title = getIntent().getExtras().getString("menu_title");

        TextView textView_actionbar = (TextView) findViewById(R.id.textView_actionbar);
        textView_actionbar.setText(menu_title);

        // igaw
        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);

        ImageButton imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        recyclerViewList = (RecyclerView) findViewById(R.id.recyclerView_list);
        recyclerViewList.setHasFixedSize(true);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(getContext())); // If you want grid, it should be GridLayoutManager

        recyclerViewList.setItemAnimator(new DefaultItemAnimator());

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        new AsyncTaskParseJson().execute("https://service.example/app/menuu");

        // list click listener
        ItemClickSupport.addTo(recyclerViewList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View v, int position, long id) {
                // A tap can arrive before loading finishes; number is still 0 then, so this check
                // keeps the still-null arrays from being indexed.
                if (position < number) {

                    // Example: with package com.solrinex and action "FooActivity", the target
                    // class becomes com.solrinex.FooActivity, resolved within this app through
                    // setClassName.
                    String url = getContext().getPackageName() + "." + action[position];

                    Intent intentActivity = new Intent();
                    intentActivity.setClassName(getContext(), url);

                    intentActivity.putExtra("menu_sub", sub[position]);
                    intentActivity.putExtra("menu_cid", cid[position]);
                    intentActivity.putExtra("menu_free", free[position]);
                    intentActivity.putExtra("menu_result", result[position]);
                    intentActivity.putExtra("menu_year", year[position]);
                    intentActivity.putExtra("menu_title", title[position]);
                    // The title is passed twice, under menu_title and under category.
                    intentActivity.putExtra("category", title[position]);

                    startActivity(intentActivity);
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


    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];

            try {
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                if (resultCode == 0) {
                    // getJSONArray throws JSONException when keyword is absent or is not an array,
                    // which turns into the generic error toast.
                    number = json.getJSONObject("result_data").getJSONArray(keyword).length();

                    JSONArray array = json.getJSONObject("result_data").getJSONArray(keyword);

                    action = new String[number];
                    sub = new String[number];
                    title = new String[number];
                    result = new String[number];
                    year = new String[number];
                    cid = new String[number];
                    free = new String[number];

                    // Every entry must contain all seven keys or the whole parse fails and error
                    // is set.
                    for (int i = 0; i < number; i++) {
                        action[i] = array.getJSONObject(i).getString("action");
                        sub[i] = array.getJSONObject(i).getString("sub");
                        result[i] = array.getJSONObject(i).getString("result");
                        title[i] = array.getJSONObject(i).getString("title");
                        year[i] = array.getJSONObject(i).getString("year");
                        cid[i] = array.getJSONObject(i).getString("cid");
                        free[i] = array.getJSONObject(i).getString("free");
                    }
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (error) {
                // Json loading or parsing error
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                // number is 0 both when the result code was nonzero (the array was never read) and
                // when the array was empty; both cases toast resultMsg.
                if (number != 0) {
                    ArrayList<ItemList> rv_arrList = new ArrayList<>();

                    // Attach values for each item
                    for (int i = 0; i < number; i++) {
                        rv_arrList.add(new ItemList(title[i]));
                    }

                    // RecyclerView Adapter
                    AdapterList adapterList = new AdapterList(getContext(), rv_arrList);
                    // set adapter
                    recyclerViewList.setAdapter(adapterList);
                    adapterList.notifyDataSetChanged();

                } else {
                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Returns the activity itself for use as a Context inside the inner task and click listener.
     */
    private Context getContext() {
        return this;
    }
}
