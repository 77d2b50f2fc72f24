/*
 * Fetches a list of people with birth dates and jobs as JSON from a remote endpoint, optionally
 * filtered by a search keyword, and shows them in a RecyclerView under a date label. onCreateView
 * inflates the layout, loads the top banner ad, sets up the list and starts the first fetch, and
 * each search tap starts another. The inner AsyncTask reads and parses the response into the
 * fragment's parallel string arrays off the main thread, and onPostExecute turns those fields into
 * rows or an error toast. The previous task is cancelled before each new one starts.
 */
package com.solrinex.ui.star;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd;
import com.solrinex.R;
import com.solrinex.RecyclerView.adapters.AdapterStar;
import com.solrinex.RecyclerView.classes.ItemStar;
import com.solrinex.utils.Ad;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarFragment extends Fragment implements View.OnClickListener, Paths, Vars {

    private static final String TAG = "StarFragment";

    private EditText editTextSearch;
    private ImageButton imageButtonSearch;
    private TextView textViewCalendar;

    private InputMethodManager imm;

    private RecyclerView recyclerViewStar;

    /**
     * Count of entries in result_data.list from the last parse with result_code 0. All nine arrays
     * below are sized to it, and index i across them describes one entry.
     */
    private int number;
    private String[] idx, name, year, month, day, gender, job, body, image;
    private String new_year, result_msg;
    /**
     * Zero means the server succeeded; any other value makes onPostExecute show result_msg as a
     * toast instead of touching the list.
     */
    private int result_code;
    /**
     * Reset in onPreExecute and set in doInBackground when reading or parsing throws, unless the
     * task was cancelled.
     * onPostExecute checks it to choose between the error toast and showing the list.
     */
    private Boolean error = false;

    private Random rnd;

    /**
     * The most recently started fetch, kept only so it can be cancelled when a new one begins.
     */
    private AsyncTaskParseJson task;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_star, container, false);

        new Ad().igawBannerMainAd(view);

        rnd = new Random();

        imageButtonSearch = view.findViewById(R.id.imageButton_search);
        imageButtonSearch.setOnClickListener(this);
        editTextSearch = view.findViewById(R.id.editText_search);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        textViewCalendar = view.findViewById(R.id.textView_calendar);

        recyclerViewStar = view.findViewById(R.id.recyclerView_star);
        recyclerViewStar.setHasFixedSize(true);
        recyclerViewStar.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewStar.setItemAnimator(new DefaultItemAnimator());

        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older fetch
        // finishing late does not replace the list.
        if (task != null) task.cancel(true);
        task = new AsyncTaskParseJson();
        task.execute("https://fortune.example/app/star_list");
        Log.d(TAG, "star url : https://fortune.example/app/star_list");

        return view;
    }

    public void igawBannerAd(View view) {
        // 애드팝콘 SSP API를 이용한 배너광고 요청및 옵션설정
        AdPopcornSSPBannerAd adPopcornSSPBannerAd = (AdPopcornSSPBannerAd) view.findViewById(R.id.banner_top);
        Ad ad = new Ad();
        ad.igawBannerMainAd(adPopcornSSPBannerAd);

    }

    @Override
    public void onClick(View view) {
        // Only the search button is registered with this listener, so only its id is handled.
        switch (view.getId()) {
            case R.id.imageButton_search:
                if (task != null) task.cancel(true);
                // The text is URL-encoded and appended to the URL. Each tap starts a new fetch,
                // and the list is replaced when that fetch finishes.
                task = new AsyncTaskParseJson();
                task.execute("https://fortune.example/app/star_list?search_keyword=" + Uri.encode(editTextSearch.getText().toString()));
                Log.d(TAG, "star search url : https://fortune.example/app/star_list?search_keyword=" + editTextSearch.getText().toString());
                break;
        }
    }

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            error = false;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            try {
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);
                result_code = json.getInt("result_code");
                result_msg = json.getString("result_msg");
                // Arrays are rebuilt only on success; on a non-zero code the previous arrays and
                // number stay as they were.
                if (result_code == 0) {
                    new_year = json.getJSONObject("result_data").getJSONObject("date").getString("year");
                    number = json.getJSONObject("result_data").getJSONArray("list").length();
                    JSONArray list = json.getJSONObject("result_data").getJSONArray("list");

                    idx = new String[number];
                    name = new String[number];
                    job = new String[number];
                    year = new String[number];
                    month = new String[number];
                    day = new String[number];
                    gender = new String[number];
                    body = new String[number];
                    image = new String[number];
                    // Each getString throws JSONException when a key is missing, so one incomplete
                    // entry sends control to the catch and the whole result is reported as an
                    // error.
                    for (int i = 0; i < number; i++) {
                        idx[i] = list.getJSONObject(i).getString("idx");
                        name[i] = list.getJSONObject(i).getString("artist_name");
                        job[i] = list.getJSONObject(i).getString("job");
                        year[i] = list.getJSONObject(i).getString("birth_yyyy");
                        month[i] = list.getJSONObject(i).getString("birth_mm");
                        day[i] = list.getJSONObject(i).getString("birth_dd");
                        gender[i] = list.getJSONObject(i).getString("sex");
                        body[i] = list.getJSONObject(i).getString("body");
                        image[i] = list.getJSONObject(i).getString("photo");
                    }
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                if (!isCancelled()) error = true;
            }
            // Results travel through the fragment fields, not the return value; onPostExecute
            // ignores its parameter.
            return null;
        }

        @Override
        protected void onPostExecute(final String file_url) {
            // The fetch can outlive the fragment; once it is detached getContext may be null and
            // its views are gone, so nothing is shown.
            if (isAdded()) {
                if (error) {
                    Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
                } else if (result_code != 0) {
                    Toast.makeText(getContext(), result_msg, Toast.LENGTH_LONG).show();
                } else {
                    // An empty list with result_code 0 gets its own toast, and the adapter from
                    // the previous load stays in place.
                    if (number != 0) {
                        // The label joins the response's year with the first entry's month and
                        // day, separated by dots.
                        textViewCalendar.setText(new_year + "." + month[0] + "." + day[0]);
                        final ArrayList<ItemStar> list = new ArrayList<>();
                        for (int i = 0; i < number; i++) {
                            // The second text shows the entry's birth year, month and day, each
                            // followed by its Korean unit (년, 월, 일), so three fields of 1, 2 and 3
                            // become "1년 2월 3일".
                            list.add(new ItemStar(name[i], year[i] + "년 " + month[i] + "월 " + day[i] + "일", job[i], image[i]));
                        }
                        // The adapter also receives the raw arrays, and position i in list lines
                        // up with index i in each array because both come from the same loop.
                        AdapterStar adapter = new AdapterStar(getActivity(), list, name, idx, year, month, day, gender);
                        recyclerViewStar.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        // The keyboard is hidden only after a non-empty list is shown, so after an
                        // error the search text stays open for editing.
                        imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
                    } else {
                        Toast.makeText(getActivity(), R.string.error_async_task, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

}
