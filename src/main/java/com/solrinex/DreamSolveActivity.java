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

import com.solrinex.RecyclerView.adapters.AdapterDreamSolve;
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

/**
 * Lists dream-interpretation categories with their menu titles and opens the keyword search. The
 * category name shown as the title comes from the intent.
 */
public class DreamSolveActivity extends AppCompatActivity implements View.OnClickListener, Vars {
    /*
     * Variables
     * */

    // Debug
    private static final String TAG = "DreamSolveActivity";
    private Boolean error = false;

    // JSON
    private int resultCode;
    private String resultMsg;
    private int number;
    private String[] category;
    private String[][] menu;
    private int num[];

    // View
    private ImageButton imageButtonBack, imageButtonSearch;
    private EditText editTextSearch;
    private InputMethodManager imm;
    private RecyclerView recyclerViewDream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dream_solve);

        // Get Bundle
        String cCategory = getIntent().getExtras().getString("category");

        // Set ActionBar Title
        TextView textViewTitle = (TextView) findViewById(R.id.textView_actionbar);
        textViewTitle.setText(cCategory);

        // Banner Ad.
        Ad ad = new Ad();
        ad.igawBannerTopAd(this);

        // Set Button
        imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        imageButtonSearch = (ImageButton) findViewById(R.id.imageButton_search);
        imageButtonSearch.setOnClickListener(this);

        // Set EditText
        editTextSearch = (EditText) findViewById(R.id.editText_search);

        // Set Manager
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Set RecyclerView
        recyclerViewDream = (RecyclerView) findViewById(R.id.recyclerView_dream);
        recyclerViewDream.setHasFixedSize(true);
        recyclerViewDream.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewDream.setItemAnimator(new DefaultItemAnimator());

        // AsyncTask
        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // The category list is fetched once per creation; the result is built into
        // recyclerViewDream in onPostExecute.
        new AsyncTaskParseJson().execute("https://dream-api.example/app/solve_list");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 뒤로가기 버튼
            case R.id.imageButton_back: {
                finish();
                break;
            }
            // 검색 버튼
            case R.id.imageButton_search: {
                // DreamSolveResultActivity reads exactly these two extras. A search always starts
                // at page 1, and an empty field is sent as an empty keyword.
                Intent intent = new Intent(v.getContext(), DreamSolveResultActivity.class);
                intent.putExtra("keyword", editTextSearch.getText().toString());
                intent.putExtra("page", 1);
                startActivity(intent);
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

                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // Only result_code 0 fills the arrays. Any other code leaves number at 0, which
                // onPostExecute reports with the error_async_task toast.
                if (resultCode == 0) {
                    number = json.getJSONArray("result_data").length();
                    JSONArray jsonArray = json.getJSONArray("result_data");
                    num = new int[number];
                    category = new String[number];
                    // Each category row is sized to num[i] rounded up to a multiple of four. Slots
                    // past num[i] stay null, and getData later turns them into "".
                    menu = new String[number][];

                    for (int i = 0; i < number; i++) {
                        category[i] = jsonArray.getJSONObject(i).getString("category");
                        num[i] = jsonArray.getJSONObject(i).getJSONArray("menu").length();
                        menu[i] = new String[(num[i] + 3) / 4 * 4];
                        Log.d(TAG, "i : " + i + " num : " + num[i]);

                        JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("menu");
                        // The row holds every menu entry, so no title is dropped here.
                        for (int j = 0; j < num[i]; j++) {
                            menu[i][j] = jsonArray1.getJSONObject(j).getString("title");
                            Log.d(TAG, "menu : " + jsonArray1.getJSONObject(j).getString("title"));
                        }
                    }
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            return null;
        }

        /**
         * Runs on the main thread; error takes precedence over number, so a failed parse never
         * reads the arrays.
         */
        @Override
        protected void onPostExecute(String result) {

            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {

                // number is 0 both for a nonzero result_code and for an empty result_data, and
                // both get the same toast.
                if (number != 0) {
                    /*
                     *  데이터 리스트 검색 결과
                     * */
                    // 부모 리스트 ArrayList 초기화
                    ArrayList<ItemDreamParent> parentItems = new ArrayList<>();
                    // 부모 아이템 세팅
                    for (int i = 0; i < number; i++) {

                        // 자식 리스트 ArrayList 초기화
                        ArrayList<ItemDreamChild> childItems = new ArrayList<>();

                        // 자식 리스트 담기
                        for (int j = 0; j < num[i]; j = j+4) {
                            // Titles are packed four to a child row. With num[i] = 6, rows start
                            // at j = 0 and 4, and the second row reads slots 4 to 7, where 6 and 7
                            // are null and become "". Each row is padded to a multiple of four, so
                            // j + 3 always stays within the row.
                            childItems.add(new ItemDreamChild(getData(menu[i][j]), getData(menu[i][j + 1]), getData(menu[i][j + 2]), getData(menu[i][j + 3])));
                        }

                        // 부모 리스트 담기
                        parentItems.add(new ItemDreamParent(category[i], childItems));

                    }

                    // Adapter
                    AdapterDreamSolve adapterDreamSolve = new AdapterDreamSolve(getContext(), parentItems);
                    recyclerViewDream.setAdapter(adapterDreamSolve);

                } else {
                    /*
                     * Error Msg
                     * 결과 없음 or 시스템 에러 Plz Try Again
                     * */
                    Toast.makeText(getContext(), R.string.error_async_task, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /*
     * 혹시나 모를 Null Point Error를 위해 데이터 값을 판별하여 리턴할 메서드
     * Null Point Error는 아니지만 데이터 위치가 밀려 값이 뒤틀릴 오류를 방지한다.
     */
    private String getData(String data) {
        // Maps null to "" so a short last row still yields four strings, and filled titles keep
        // their positions.
        if (data != null && data != "") {
            return data;
        } else {
            return "";
        }
    }

    /**
     * Lets the inner AsyncTask pass this activity wherever a Context is needed.
     */
    private Context getContext(){
        return this;
    }
}
