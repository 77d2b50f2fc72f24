/*
 * Lists categories of menu titles and offers a keyword search. On create it fetches "birth_list"
 * JSON on a background thread into the counts and the padded menu arrays. onPostExecute groups
 * each category's titles into rows of four children under one parent item and hands the list to an
 * AdapterDreamBrith. The search button opens DreamBirthResultActivity with the typed keyword and
 * page 1.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinex.RecyclerView.adapters.AdapterDreamBrith;
import com.solrinex.RecyclerView.classes.ItemDreamChild;
import com.solrinex.RecyclerView.classes.ItemDreamParent;
import com.solrinex.utils.Ad;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Vars;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DreamBirthActivity extends AppCompatActivity implements View.OnClickListener, Vars {

    private static final String TAG = DreamBirthActivity.class.getSimpleName();

    private ImageButton imageButtonBack, imageButtonSearch;
    private EditText editTextSearch;

    private RecyclerView recyclerViewDream;

    private InputMethodManager imm;

    /**
     * number is the category count, num[i] the real title count of category i, and menu[i] holds
     * those titles in an array padded to a multiple of four.
     */
    private int resultCode, number, num[];

    private String resultMsg, menu[][], category[];

    /**
     * Set only when fetching or parsing throws; a non-zero result_code is handled through number
     * instead.
     */
    private Boolean error = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dream_birth);

        // Requires the launching intent to carry extras, because getExtras() returning null would
        // throw.
        String category = getIntent().getExtras().getString("category");

        TextView textViewActionbar = findViewById(R.id.textView_actionbar);
        textViewActionbar.setText(category);

        new Ad().igawBannerTopAd(this);

        imageButtonBack = findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        imageButtonSearch = findViewById(R.id.imageButton_search);
        imageButtonSearch.setOnClickListener(this);

        editTextSearch = findViewById(R.id.editText_search);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        recyclerViewDream = findViewById(R.id.recyclerView_dream);
        // setHasFixedSize tells RecyclerView that adapter content changes do not alter the list's
        // own size.
        recyclerViewDream.setHasFixedSize(true);
        recyclerViewDream.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewDream.setItemAnimator(new DefaultItemAnimator());

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // The list URL takes no parameters, so every visit loads the same category list.
        new AsyncTaskParseJson().execute("https://fortune-api.example/api/birth_list");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageButton_back:
                finish();
                break;

            // The raw search text is passed even when it is empty, and the results screen always
            // starts at page 1.
            case R.id.imageButton_search:
                Intent intent = new Intent(v.getContext(), DreamBirthResultActivity.class);
                intent.putExtra("keyword", editTextSearch.getText().toString());
                intent.putExtra("page", 1);
                startActivity(intent);
                break;
        }

    }

    private Context getContext() {
        return this;
    }

    /**
     * Turns a null menu slot into "", so padded slots that were never filled render as blank
     * titles.
     */
    private String getData(String str) {
        if (str == null || str == "") {
            str = "";
        }
        return str;
    }

    private class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];

            try {
                JSONObject jsonObject = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + jsonObject);

                resultCode = jsonObject.getInt("result_code");
                resultMsg = jsonObject.getString("result_msg");

                // When result_code is non-zero, number keeps its initial 0 and onPostExecute shows
                // the error_async_task toast rather than error_msg.
                if (resultCode == 0) {
                    number = jsonObject.getJSONArray("result_data").length();

                    JSONArray jsonArrayResult = jsonObject.getJSONArray("result_data");

                    num = new int[number];
                    category = new String[number];
                    menu = new String[number][];

                    for (int i = 0; i < number; i++) {
                        category[i] = jsonArrayResult.getJSONObject(i).getString("category");
                        num[i] = jsonArrayResult.getJSONObject(i).getJSONArray("menu").length();
                        // rows of four titles, so round the slot count up to a multiple of four
                        menu[i] = new String[((num[i] + 3) / 4) * 4];

                        Log.d(TAG, "i : " + i + " num : " + num[i]);

                        JSONArray jsonArrayMenu = jsonArrayResult.getJSONObject(i).getJSONArray("menu");
                        for (int j = 0; j < num[i]; j++) {
                            menu[i][j] = jsonArrayMenu.getJSONObject(j).getString("title");
                            Log.d(TAG, "menu : " + jsonArrayMenu.getJSONObject(j).getString("title"));
                        }
                    }
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                if (number != 0) {
                    // The raw list holds ItemDreamParent entries, one per category, in server
                    // order.
                    ArrayList parentObjects = new ArrayList<>();

                    for (int i = 0; i < number; i++) {

                        ArrayList<ItemDreamChild> childList = new ArrayList<>();

                        // each child row holds four menu titles
                        for (int j = 0; j < num[i]; j = j + 4) {
                            // Reading j + 3 is always in bounds because of the padding. For
                            // example, 6 titles give 8 slots and rows at j = 0 and j = 4, and the
                            // second row's slots 6 and 7 are null, which getData turns into "".
                            childList.add(new ItemDreamChild(getData(menu[i][j]), getData(menu[i][j + 1]), getData(menu[i][j + 2]), getData(menu[i][j + 3])));
                        }

                        parentObjects.add(new ItemDreamParent(category[i], childList));

                    }

                    // The adapter is built once from the complete list, so no incremental updates
                    // follow.
                    AdapterDreamBrith adapterDream = new AdapterDreamBrith(getContext(), parentObjects);
                    recyclerViewDream.setAdapter(adapterDream);
                } else {
                    Toast.makeText(getContext(), getString(R.string.error_async_task), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
