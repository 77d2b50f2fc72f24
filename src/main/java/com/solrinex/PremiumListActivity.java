/*
 * Shows a titled list of premium entries fetched as JSON in the background, and opens a screen for
 * an entry when its row is tapped. onCreate reads the launching intent's extras, sets up the list
 * view and starts AsyncTaskParseJson. Its doInBackground fills a shared count and parallel string
 * arrays, and onPostExecute turns the titles into list rows on the main thread. The click listener
 * reads those same arrays by row position, so rows and arrays stay aligned only because both are
 * filled by the same index i. An error flag set in the background decides whether onPostExecute
 * shows rows or a toast.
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

import com.solrinex.RecyclerView.adapters.AdapterPremuimList;
import com.solrinex.RecyclerView.classes.ItemList;
import com.solrinex.RecyclerView.utils.ItemClickSupport;
import com.solrinex.utils.Ad;
import com.solrinex.utils.Common;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PremiumListActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = PremiumListActivity.class.getSimpleName();

    private Common common;
    /**
     * Parallel arrays with one slot per entry of the selected JSON array; index i of each array
     * describes the same entry and the same list row.
     */
    private String[] action, sub, title, result, year, cid, free;
    /**
     * Entry count written in doInBackground; it stays 0 when result_code is not 0, which makes
     * onPostExecute show the error toast and the click guard reject every position.
     */
    private int number;
    private int resultCode;
    private String resultMsg;
    /**
     * Set to true by a failed read or parse and checked first in onPostExecute, so a partial parse
     * never reaches the list.
     */
    private Boolean error = false;
    private String menu, menu_sub, menu_result, menu_year, menu_cid, menu_free, menu_title, keyword;
    private RecyclerView recyclerViewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        common = new Common(getContext());

        // The keyword names which array under result_data is shown, so it must be read before the
        // task starts.
        keyword = getIntent().getExtras().getString("keyword");
        menu_sub = getIntent().getExtras().getString("menu_sub");
        menu_result = getIntent().getExtras().getString("menu_result");
        menu_year = getIntent().getExtras().getString("menu_year");
        menu_cid = getIntent().getExtras().getString("menu_cid");
        menu_free = getIntent().getExtras().getString("menu_free");
        menu_title = getIntent().getExtras().getString("menu_title");

        TextView textViewActionbar = (TextView) findViewById(R.id.textView_actionbar);
        textViewActionbar.setText(menu_title);

        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);

        ImageButton buttonBack = (ImageButton) findViewById(R.id.imageButton_back);
        buttonBack.setOnClickListener(this);

        recyclerViewList = (RecyclerView) findViewById(R.id.recyclerView_list);
        recyclerViewList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerViewList.setLayoutManager(linearLayoutManager);
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // Only this instance runs doInBackground; the arrays and count it fills are read later by
        // onPostExecute and the click listener.
        new AsyncTaskParseJson().execute("https://app.example/api/premium");

        ItemClickSupport.addTo(recyclerViewList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position, long id) {
                // Rows can be tapped before the task finishes, while number is still 0, so this
                // check keeps the array lookups in range.
                if (position < number) {
                    // The target activity class name comes from the server's "action" field
                    String activity = getContext().getPackageName() + "." + action[position];
                    Intent intent = new Intent();
                    // setClassName resolves the activity inside this app's package; for example,
                    // action "Detail" becomes the package name plus ".Detail".
                    intent.setClassName(getContext(), activity);
                    // The tapped entry's fields are passed under the same menu_* keys this screen
                    // reads from its own intent.
                    intent.putExtra("menu_sub", sub[position]);
                    intent.putExtra("menu_cid", cid[position]);
                    intent.putExtra("menu_free", free[position]);
                    intent.putExtra("menu_result", result[position]);
                    intent.putExtra("menu_year", year[position]);
                    intent.putExtra("menu_title", title[position]);
                    startActivity(intent);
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

    /**
     * Does the network read and JSON parse off the main thread, writing results into the
     * activity's fields instead of returning them; doInBackground always returns null.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... url) {

            String memberURL = url[0];

            try {

                // The whole response is read in one call; an IOException or JSONException from
                // here or from any getter below sets error and skips the rest of the parse.
                JSONObject json = JsonParser.readJsonFromUrl(memberURL);
                Log.d(TAG, "JSON : " + json);

                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // Only result_code 0 fills the arrays; any other code leaves number at 0 and the
                // arrays unset, and resultMsg is kept but never shown.
                if (resultCode == 0) {
                    // For example, with keyword "notes" and result_data
                    // {"notes":[{...},{...},{...}]}, number becomes 3 and each array gets three
                    // slots.
                    number = json.getJSONObject("result_data").getJSONArray(keyword).length();
                    JSONArray jsonArray = json.getJSONObject("result_data").getJSONArray(keyword);
                    action = new String[number];
                    sub = new String[number];
                    title = new String[number];
                    result = new String[number];
                    year = new String[number];
                    cid = new String[number];
                    free = new String[number];

                    // Every entry must have all seven string fields; a missing one throws
                    // JSONException, leaving later slots null and error true.
                    for (int i = 0; i < number; i++) {
                        action[i] = jsonArray.getJSONObject(i).getString("action");
                        sub[i] = jsonArray.getJSONObject(i).getString("sub");
                        result[i] = jsonArray.getJSONObject(i).getString("result");
                        title[i] = jsonArray.getJSONObject(i).getString("title");
                        year[i] = jsonArray.getJSONObject(i).getString("year");
                        cid[i] = jsonArray.getJSONObject(i).getString("cid");
                        free[i] = jsonArray.getJSONObject(i).getString("free");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                error = true;
            } catch (JSONException e) {
                e.printStackTrace();
                error = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so touching the RecyclerView and showing
            // toasts is allowed here.
            if (error) {
                Toast toast = Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG);
                toast.show();
            } else {
                // A successful response with an empty array arrives here with number 0 and gets
                // the same error toast as a failure.
                if (number != 0) {
                    ArrayList<ItemList> itemList = new ArrayList<>();

                    for(int i=0; i<number; i++) {
                        // Only titles are shown; setTagRemove filters each one before it becomes a
                        // row, and rows are added in index order so position i matches the arrays.
                        String filteredTitleString = common.setTagRemove(title[i]);
                        itemList.add(new ItemList(filteredTitleString));
                    }
                    // A new adapter is built on each run and replaces any adapter set before.
                    AdapterPremuimList adapterMenuList = new AdapterPremuimList(getContext(), itemList);
                    recyclerViewList.setAdapter(adapterMenuList);
                    adapterMenuList.notifyDataSetChanged();
                } else {
                    Toast toast = Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }
    }

    /**
     * Returns the activity itself so the anonymous listener and the inner task can reach a Context
     * without qualifying this.
     */
    private Context getContext() {
        return PremiumListActivity.this;
    }
}
