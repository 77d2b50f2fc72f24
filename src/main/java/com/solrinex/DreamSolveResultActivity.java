/*
 * Shows dream-interpretation search results for the keyword and page in the launching Intent;
 * DreamSolveActivity opens it with the typed keyword and page 1. onCreate sets up the views and
 * starts AsyncTaskParseJson on the solve endpoint. The task parses the response in the background
 * into shared fields. onPostExecute then builds one parent row per result, each holding a single
 * child with the result text. A fetch or parse failure only shows a toast.
 */
package com.solrinex;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinex.RecyclerView.adapters.AdapterDreamResult;
import com.solrinex.RecyclerView.classes.ItemDreamChildResult;
import com.solrinex.RecyclerView.classes.ItemDreamParentResult;
import com.solrinex.utils.Ad;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DreamSolveResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    /*
     * Variables
     * */

    // DeBug
    private static final String TAG = "DreamSolveResultActivity";
    /**
     * Raised only in doInBackground's catch; checked first in onPostExecute, so a failed fetch
     * never reaches the list-building code.
     */
    private Boolean error = false;

    // JSON
    private int resultCode;
    private String resultMsg;
    private String total, last, search;
    /**
     * Parallel to data: both are filled from the same list element at the same index.
     */
    private String title[];
    private String data[];
    /**
     * Number of result entries; 0 selects the placeholder row in onPostExecute.
     */
    private int number;

    // View
    private ImageButton imageButtonBack;
    private TextView textViewDreamResultSummery;
    private RecyclerView recyclerViewDreamResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dream_result);

        // Get Bundle
        int cPage = getIntent().getExtras().getInt("page");
        // The keyword fills both the action-bar title and the query; page was read just above and
        // defaults to 0 when missing.
        final String cKeyword = getIntent().getExtras().getString("keyword");

        // Set ActionBar Title
        TextView textViewTitle = (TextView) findViewById(R.id.textView_actionbar);
        textViewTitle.setText(cKeyword);

        // Banner Ad.
        Ad ad = new Ad();
        ad.igawBannerTopAd(this);

        // Button
        imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        // Set TextView
        textViewDreamResultSummery = (TextView) findViewById(R.id.textView_dream_result_summery);

        // Set RecyclerView
        recyclerViewDreamResult = (RecyclerView) findViewById(R.id.recyclerView_dream_result);
        recyclerViewDreamResult.setHasFixedSize(true);
        recyclerViewDreamResult.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewDreamResult.setItemAnimator(new DefaultItemAnimator());

        // AsyncTask
        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // Uri.encode escapes the keyword for the query string, turning "a b&c" into "a%20b%26c".
        // The summary text set after this call is built with TextUtils.htmlEncode, so characters
        // such as < or & typed by the user are displayed rather than treated as markup by
        // Html.fromHtml.
        new AsyncTaskParseJson().execute("https://dream-api.example/app/solve?keyword="+Uri.encode(cKeyword)+"&page="+cPage);

        // HTML Format
        textViewDreamResultSummery.setText(Html.fromHtml("<b><font color=\"#5D31A7\">" +
                "\"" + TextUtils.htmlEncode(cKeyword) + "\"" + "</font></b> 관련 꿈해몽 검색 내용입니다."));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled here; finish returns to the previous screen.
        switch (v.getId()) {
            // 뒤로가기 버튼
            case R.id.imageButton_back: {
                finish();
                break;
            }
        }
    }


    /*
     * Async Task: Parse JSON Data
     */
    private class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            final String urldisplay = arg0[0];

            try {
                JSONObject json = JsonParser.readJsonFromUrl(urldisplay);
                Log.d(TAG, "JSON : " + json);

                // A missing result_code or result_msg throws JSONException and sends control to
                // the catch, setting error.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // The else branch repeats the same parsing, so results are listed regardless of
                // the code value as long as result_data has total, last and list.
                if (resultCode == 0) {
                    total = json.getJSONObject("result_data").getString("total");
                    last = json.getJSONObject("result_data").getString("last");
                    // For a list of two entries, number is 2 and the loop fills indexes 0 and 1 of
                    // both arrays.
                    number = json.getJSONObject("result_data").getJSONArray("list").length();
                    JSONArray jsonArray = json.getJSONObject("result_data").getJSONArray("list");
                    title = new String[number];
                    data = new String[number];

                    for (int i = 0; i < number; i++) {
                        title[i] = jsonArray.getJSONObject(i).getString("title");
                        data[i] = jsonArray.getJSONObject(i).getString("data");
                    }
                } else {
                    total = json.getJSONObject("result_data").getString("total");
                    last = json.getJSONObject("result_data").getString("last");
                    number = json.getJSONObject("result_data").getJSONArray("list").length();
                    JSONArray jsonArray = json.getJSONObject("result_data").getJSONArray("list");
                    title = new String[number];
                    data = new String[number];

                    for (int i = 0; i < number; i++) {
                        title[i] = jsonArray.getJSONObject(i).getString("title");
                        data[i] = jsonArray.getJSONObject(i).getString("data");
                    }
                }

            } catch (IOException | JSONException e) {
                // Catches fetch failures and JSON shape errors alike; the partially filled fields
                // are left as they are, and the error flag decides what onPostExecute shows.
                e.printStackTrace();
                error = true;
            }
            // Nothing is passed back through the return value; onPostExecute reads the fields
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                // Two results give two parents, each with one child holding its data string,
                // handed to AdapterDreamResult.
                if (number != 0) {
                    /*
                     *  데이터 리스트 검색 결과
                     * */
                    // 부모 리스트 ArrayList 초기화
                    ArrayList<ItemDreamParentResult> parentItems = new ArrayList<>();
                    // 부모 아이템 세팅
                    for (int i = 0; i < number; i++) {

                        // 자식 리스트 ArrayList 초기화
                        ArrayList<ItemDreamChildResult> childItems = new ArrayList<>();
                        // 자식 리스트 담기
                        childItems.add(new ItemDreamChildResult(data[i]));

                        // 부모 리스트 담기
                        parentItems.add(new ItemDreamParentResult(title[i], childItems));
                    }

                    // Adapter
                    final AdapterDreamResult adapterDreamResultTest = new AdapterDreamResult(getContext(), parentItems);
                    recyclerViewDreamResult.setAdapter(adapterDreamResultTest);
                } else {
                    /*
                     * 결과 아무것도 안나왔을때
                     * */
                    // 부모 리스트 급조
                    ArrayList<ItemDreamParentResult> parentItems = new ArrayList<>();
                    // 부모 아이템 세팅
                    // 자식 리스트 ArrayList 초기화
                    ArrayList<ItemDreamChildResult> childItems = new ArrayList<>();
                    // 자식 리스트 담기
                    childItems.add(new ItemDreamChildResult(""));
                    // 부모 리스트 담기
                    parentItems.add(new ItemDreamParentResult("관련 내용이 없습니다.", childItems));

                    // Adapter
                    final AdapterDreamResult adapterDreamResultTest = new AdapterDreamResult(getContext(), parentItems);
                    // A successful response with an empty list still attaches an adapter, holding
                    // one parent with the no-results title and an empty child.
                    recyclerViewDreamResult.setAdapter(adapterDreamResultTest);
                }
            }
        }
    }


    /**
     * Returns the activity so the inner task can hand it to Toast and the adapter as a Context.
     */
    private Context getContext(){
        return this;
    }

}
