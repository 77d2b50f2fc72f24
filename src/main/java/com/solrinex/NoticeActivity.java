/*
 * Shows a list of notices fetched as JSON over the network. onCreate sets the title from the
 * launching Intent's "actionbar" extra, wires the back button to finish(), prepares the
 * RecyclerView and starts AsyncTaskParseJson. Its doInBackground fills the fields number, title,
 * content and date from the response. onPostExecute, which AsyncTask runs on the main thread
 * afterwards, reads those fields to build one parent row per notice, each holding a single child
 * with the notice body. The error flag set in the background decides whether a toast or the list
 * is shown.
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinex.RecyclerView.adapters.AdapterNotice;
import com.solrinex.RecyclerView.classes.ItemNoticeChild;
import com.solrinex.RecyclerView.classes.ItemNoticeParent;
import com.solrinex.utils.Ad;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private static final String TAG = NoticeActivity.class.getSimpleName();

    private ImageButton imageButtonBack;

    private RecyclerView recyclerViewNotice;

    private String[] nickname;
    private String[] title;
    private String[] content;
    private String[] date;

    /**
     * Starts false and is set to true only in doInBackground's catch. onPostExecute checks it
     * before number, so a failure partway through the loop still shows the error toast even though
     * number was already set.
     */
    private Boolean error = false;
    private int resultCode;
    private String resultMsg;
    /**
     * Stays at its default 0 when result_code is non-zero, which onPostExecute turns into the
     * R.string.error_async_task toast; for example, result_code 1 leaves the arrays null and
     * number 0.
     */
    private int number;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        // getExtras() is dereferenced without a check, so the launching Intent must carry extras
        // or this line throws.
        String actionbar = getIntent().getExtras().getString("actionbar");
        TextView textViewActionBar = (TextView) findViewById(R.id.textView_actionbar);
        textViewActionBar.setText(actionbar);

        imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        recyclerViewNotice = (RecyclerView) findViewById(R.id.recyclerView_notice);
        recyclerViewNotice.setHasFixedSize(true);
        // LinearLayoutManager lays the notices out as a single scrolling list.
        recyclerViewNotice.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewNotice.setItemAnimator(new DefaultItemAnimator());

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        new AsyncTaskParseJson().execute("https://service.example/app/notice");
        Log.d(TAG, "url : https://service.example/app/notice");

        Ad ad = new Ad();
        ad.igawBannerTopAd(this);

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


    /**
     * Parsing a json url
     */
    private class AsyncTaskParseJson extends AsyncTask<String, String, String> {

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
                    // number is the data array's length and sizes the four arrays below, so index
                    // i in each of them refers to the same notice; for example, three entries give
                    // number 3 and indexes 0 to 2.
                    number = json.getJSONObject("result_data").getJSONArray("data").length();
                    JSONArray jsonArray = json.getJSONObject("result_data").getJSONArray("data");

                    nickname = new String[number];
                    title = new String[number];
                    content = new String[number];
                    date = new String[number];

                    for (int i = 0; i < number; i++) {
                        // An entry missing any of the four keys makes getString throw
                        // JSONException, which is caught below and sets error.
                        nickname[i] = jsonArray.getJSONObject(i).getString("nickname");
                        title[i] = jsonArray.getJSONObject(i).getString("title");
                        content[i] = jsonArray.getJSONObject(i).getString("content");
                        date[i] = jsonArray.getJSONObject(i).getString("date");
                    }
                }

            } catch (IOException | JSONException ex) {
                ex.printStackTrace();
                error = true;
            }

            // The return value is ignored; results reach onPostExecute through the activity's
            // fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();

            } else {

                // number is 0 here either for an empty data array or for a non-zero result_code.
                if (number != 0) {

                    final ArrayList<ItemNoticeParent> itemParent = new ArrayList<>();

                    for (int i = 0; i < number; i++) {
                        // Each parent gets its own one-element child list, holding the content at
                        // the same index as its title and date.
                        ArrayList<ItemNoticeChild> itemChild = new ArrayList<>();
                        itemChild.add(new ItemNoticeChild(content[i]));
                        itemParent.add(new ItemNoticeParent(
                                title[i],
                                date[i],
                                itemChild));
                    }

                    // RecyclerView - Notice Parent&Child
                    AdapterNotice adapterNotice = new AdapterNotice(getContext(), itemParent);
                    recyclerViewNotice.setAdapter(adapterNotice);

                } else {
                    Toast.makeText(getContext(), R.string.error_async_task, Toast.LENGTH_LONG).show();
                }

            }

        }

    }


    /**
     * Returns the activity itself so code inside the inner task can get a Context without writing
     * NoticeActivity.this.
     */
    private Context getContext() {
        return this;
    }

}
