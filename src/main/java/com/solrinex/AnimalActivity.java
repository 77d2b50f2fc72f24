/*
 * Shows one fortune entry per animal in an expandable grid, using twelve entries from a JSON API.
 * onCreate sets the title, adds top and bottom banners, wires the back button, then starts an
 * AsyncTask that fetches the JSON. doInBackground fills thirteen parallel String arrays, one per
 * field and indexed by entry. onPostExecute turns those arrays into parent items (month, name) and
 * child items (date, summary, five year/content pairs), then attaches the parents to the grid.
 * Tapping a cell expands it with the child list, so the parent and child lists must stay in the
 * same order. The background thread and the UI thread share the results through the activity's
 * fields.
 */
package com.solrinex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solrinex.RecyclerView.adapters.AdapterAnimalParent;
import com.solrinex.RecyclerView.classes.ItemAnimalChild;
import com.solrinex.RecyclerView.classes.ItemAnimalParent;
import com.solrinex.utils.Ad;
import com.solrinex.utils.ExpandableGridView;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimalActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = AnimalActivity.class.getSimpleName();

    /**
     * A single date taken from result_data. Every child item gets the same value.
     */
    private String date; // 3. 날짜
    /**
     * Number of entries in result_data.data. It stays 0 until a successful parse, and
     * onPostExecute treats 0 as "no data".
     */
    private int number;
    private int pos; // 3. data 배열 position
    private ImageButton imageButtonBack;

    /**
     * Parallel arrays: index i of each array holds one field of data entry i, and all of them are
     * sized to number.
     */
    private String[] month; // 2-3. month 배열
    private String[] name;  // 2-3. name 배열
    private String[] summary;   // 3. summary 배열
    private String[] year_1; // 3. 년도 1
    private String[] content_1;  // 3. 내용 1
    private String[] year_2; // 3. 년도 2
    private String[] content_2;  // 3. 내용 2
    private String[] year_3; // 3. 년도 3
    private String[] content_3;  // 3. 내용 3
    private String[] year_4; // 3. 년도 4
    private String[] content_4;  // 3. 내용 4
    private String[] year_5; // 3. 년도 5
    private String[] content_5;  // 3. 내용 5

    private ExpandableGridView expandableGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_animal);

        TextView textView = findViewById(R.id.textView_actionbar);
        textView.setText("오늘의 띠별운세");

        // 광고
        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);

        // 뒤로가기
        imageButtonBack = findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        // 오늘의 띠별운세 json 받아오기
        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        new AsyncTaskParseJson().execute("https://fortune-api.example/api/animal");

        expandableGridView = findViewById(R.id.expandableGridView_animal);
        expandableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Passes the whole child list plus the tapped position. This relies on grid
                // position i matching itemAnimalChild entry i, which onPostExecute keeps by adding
                // to both lists together.
                expandableGridView.expandGridViewAtView(view,itemAnimalChild,position);
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageButton_back :
                finish();
                break;
        }
    }

    /**
     * Filled in step in onPostExecute, so entry i of both lists describes the same animal.
     */
    ArrayList<ItemAnimalParent> itemAnimalParent;
    private ArrayList<ItemAnimalChild> itemAnimalChild;

    /**
     * Set by the background task on a network or JSON failure, and read on the UI thread in
     * onPostExecute.
     */
    private Boolean error = false;
    private int resultCode;
    private String resultMsg;

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            final String url = params[0];

            try {

                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                // A non-zero result_code skips parsing and leaves number at 0, so the UI shows
                // error_async_task. onPostExecute does not read resultMsg.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                if (resultCode == 0){

                    date = json.getJSONObject("result_data").getString("date");

                    number = json.getJSONObject("result_data").getJSONArray("data").length();

                    // The same JSONArray whose length was just stored in number, so the loop below
                    // stays within its bounds.
                    JSONArray jsonArray = json.getJSONObject("result_data").getJSONArray("data");
                    
                    month = new String[number];
                    name = new String[number];
                    summary = new String[number];
                    year_1 = new String[number];
                    content_1 = new String[number];
                    year_2 = new String[number];
                    content_2 = new String[number];
                    year_3 = new String[number];
                    content_3 = new String[number];
                    year_4 = new String[number];
                    content_4 = new String[number];
                    year_5 = new String[number];
                    content_5 = new String[number];
                    
                    // 3. 파싱
                    for (int i=0; i<number; i++){

                        // Every field is required. A missing key throws JSONException, which ends
                        // the parse and marks the whole task as an error.
                        month[i] = jsonArray.getJSONObject(i).getString("month");
                        name[i] = jsonArray.getJSONObject(i).getString("name");
                        summary[i] = jsonArray.getJSONObject(i).getString("summary");
                        year_1[i] = jsonArray.getJSONObject(i).getString("year_1");
                        content_1[i] = jsonArray.getJSONObject(i).getString("content_1");
                        year_2[i] = jsonArray.getJSONObject(i).getString("year_2");
                        content_2[i] = jsonArray.getJSONObject(i).getString("content_2");
                        year_3[i] = jsonArray.getJSONObject(i).getString("year_3");
                        content_3[i] = jsonArray.getJSONObject(i).getString("content_3");
                        year_4[i] = jsonArray.getJSONObject(i).getString("year_4");
                        content_4[i] = jsonArray.getJSONObject(i).getString("content_4");
                        year_5[i] = jsonArray.getJSONObject(i).getString("year_5");
                        content_5[i] = jsonArray.getJSONObject(i).getString("content_5");
                    }
                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            // Results reach the UI through the activity fields rather than the return value, so
            // onPostExecute ignores its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {

            if (error){
                Toast.makeText(getContext(),R.string.error_msg, Toast.LENGTH_LONG).show();
            }else {

                // number is 0 either because result_code was non-zero or because the data array
                // was empty.
                if (number != 0){
                    itemAnimalParent = new ArrayList<>();
                    itemAnimalChild = new ArrayList<>();

                    // Entries 10 and 11 go first, then 0 to 9. With twelve entries the grid order
                    // is 10, 11, 0, 1, …, 9. With fewer than twelve entries these index reads
                    // throw ArrayIndexOutOfBoundsException, and any entry past index 11 is not
                    // shown.
                    itemAnimalParent.add(new ItemAnimalParent(month[10], name[10]));
                    itemAnimalChild.add(new ItemAnimalChild(date, summary[10], year_1[10], content_1[10], year_2[10], content_2[10], year_3[10], content_3[10], year_4[10], content_4[10], year_5[10], content_5[10]));

                    itemAnimalParent.add(new ItemAnimalParent(month[11], name[11]));
                    itemAnimalChild.add(new ItemAnimalChild(date, summary[11], year_1[11], content_1[11], year_2[11], content_2[11], year_3[11], content_3[11], year_4[11], content_4[11], year_5[11], content_5[11]));

                    for (int i=0; i<10; i++){
                        itemAnimalParent.add(new ItemAnimalParent(month[i], name[i]));
                        itemAnimalChild.add(new ItemAnimalChild(date, summary[i], year_1[i], content_1[i], year_2[i], content_2[i], year_3[i], content_3[i], year_4[i], content_4[i], year_5[i], content_5[i]));
                    }

                    // Only the parent list goes to the adapter. The children stay in
                    // itemAnimalChild for the item click handler.
                    AdapterAnimalParent adapterAnimalParent = new AdapterAnimalParent(getContext(), itemAnimalParent);

                    expandableGridView.setAdapter(adapterAnimalParent);

                    adapterAnimalParent.notifyDataSetChanged();
                }else {
                    Toast.makeText(getContext(),R.string.error_async_task, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns the activity itself, so the inner task can use it as the Context for toasts and the
     * adapter.
     */
    private Context getContext(){
        return this;
    }
}
