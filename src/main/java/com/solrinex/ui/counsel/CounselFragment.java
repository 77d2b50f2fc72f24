/*
 * Shows a list of counsel entries fetched from the server, lets two toggle buttons switch between
 * two categories, and opens a detail screen for a tapped entry. Each load cancels the previous
 * AsyncTaskParseJson and starts a new one. The task parses the JSON list off the main thread into
 * its own parallel arrays. In onPostExecute it copies them into the fragment's fields and builds a
 * fresh adapter. The click listener reads those fragment arrays, so taps see only data from the
 * last task that finished without being cancelled.
 */
package com.solrinex.ui.counsel;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd;
import com.solrinex.CounselActivity;
import com.solrinex.R;
import com.solrinex.RecyclerView.adapters.AdapterCounsel;
import com.solrinex.RecyclerView.classes.ItemCounsel;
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

public class CounselFragment extends Fragment implements View.OnClickListener, Paths, Vars {

    private static final String TAG = "CounselFragment";

    private RecyclerView recyclerViewCounsel;
    private Button buttonArs, buttonTarot;
    private Common common;

    private Boolean error = false;
    private int resultCode;
    private String resultMsg;
    /**
     * Count of rows in the list published last; the click handler uses it as an upper bound before
     * indexing the arrays below.
     */
    private int number;
    /**
     * Parallel arrays indexed by list position, so entry i is described by name[i], idx[i],
     * type[i] and so on; all have length number.
     */
    private String[] name, summary, area, idx, image, type;
    private AsyncTaskParseJson task;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_counsel, container, false);
        common = new Common(getContext());
        new Ad().igawBannerMainAd(view);

        buttonArs = view.findViewById(R.id.button_ars);
        buttonTarot = view.findViewById(R.id.button_tarot);
        buttonArs.setOnClickListener(this);
        buttonTarot.setOnClickListener(this);

        recyclerViewCounsel = view.findViewById(R.id.recyclerView_counsel);
        recyclerViewCounsel.setHasFixedSize(true);
        recyclerViewCounsel.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewCounsel.setItemAnimator(new DefaultItemAnimator());

        // On a fresh view no task exists yet; if one does, cancel(false) lets it run to the end
        // but routes it to onCancelled instead of onPostExecute, so its results never reach the
        // fragment.
        if (task != null) task.cancel(false);
        task = new AsyncTaskParseJson();
        task.execute("https://fortune.example/app/counsel?type=ars");
        Log.d(TAG, "counsel url : https://fortune.example/app/counsel?type=ars");

        ItemClickSupport.addTo(recyclerViewCounsel).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                // Guards against rows that outlast a reload: after a load with zero entries,
                // number is 0 and every tap is ignored.
                if (position < number) {
                    Intent intent = new Intent(getContext(), CounselActivity.class);
                    intent.putExtra("type", type[position]);
                    intent.putExtra("idx", idx[position]);
                    getActivity().startActivity(intent);
                    // Passing 0 for both animations switches off the activity transition.
                    getActivity().overridePendingTransition(0, 0);
                }
            }
        });

        return view;
    }

    /**
     * Looks up the top banner view by id and hands that single view to the ad helper, whereas
     * onCreateView passes the whole root view.
     */
    public void igawBannerAd(View view) {
        AdPopcornSSPBannerAd adPopcornSSPBanner = view.findViewById(R.id.banner_top);
        new Ad().igawBannerMainAd(adPopcornSSPBanner);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_ars:
                // Marks the pressed button as selected and the other as not, so exactly one
                // category looks active; the tarot branch below mirrors this.
                common.onSelectButton(buttonArs);
                common.offSelectButton(buttonTarot);
                if (task != null) task.cancel(false);
                task = new AsyncTaskParseJson();
                task.execute("https://fortune.example/app/counsel?type=ars");
                break;
            case R.id.button_tarot:
                common.onSelectButton(buttonTarot);
                common.offSelectButton(buttonArs);
                if (task != null) task.cancel(false);
                task = new AsyncTaskParseJson();
                task.execute("https://fortune.example/app/counsel?type=tarot");
                break;
        }
    }

    /**
     * Keeps its own copies of error, number and the arrays so a half-filled result never touches
     * the fragment until onPostExecute. resultCode and resultMsg are not shadowed, so they go
     * straight to the fragment's fields.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        private Boolean error = false;
        private int number;
        private String[] name, summary, area, idx, image, type;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... yourURL) {

            String jsonurl = yourURL[0];

            try {
                JSONObject json = JsonParser.readJsonFromUrl(jsonurl);
                Log.d(TAG, "JSON : " + json);

                // A missing result_code or result_msg key throws JSONException and lands in the
                // catch block as an error.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // A non-zero code leaves number at 0 and the arrays null, which onPostExecute then
                // reports as an empty result.
                if (resultCode == 0) {
                    number = json.getJSONObject("result_data").getJSONArray("list").length();
                    JSONArray jsonArray = json.getJSONObject("result_data").getJSONArray("list");

                    name = new String[number];
                    summary = new String[number];
                    area = new String[number];
                    idx = new String[number];
                    image = new String[number];
                    type = new String[number];

                    // Each entry must carry all six string keys; one missing key aborts the whole
                    // parse through JSONException, leaving later slots null.
                    for (int i = 0; i < number; i++) {
                        name[i] = jsonArray.getJSONObject(i).getString("name");
                        summary[i] = jsonArray.getJSONObject(i).getString("summary");
                        area[i] = jsonArray.getJSONObject(i).getString("area");
                        idx[i] = jsonArray.getJSONObject(i).getString("idx");
                        image[i] = jsonArray.getJSONObject(i).getString("image");
                        type[i] = jsonArray.getJSONObject(i).getString("type");
                    }
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            // The return value is unused; results travel through the task's fields instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // The task can finish after the fragment has been detached, when getContext would
            // return null; in that case the results are dropped.
            if (isAdded()) {
                if (error) {
                    Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
                } else {
                    // Published before the empty check, so even an empty result resets the
                    // fragment's bounds and the click guard.
                    CounselFragment.this.number = number;
                    CounselFragment.this.name = name;
                    CounselFragment.this.summary = summary;
                    CounselFragment.this.area = area;
                    CounselFragment.this.idx = idx;
                    CounselFragment.this.image = image;
                    CounselFragment.this.type = type;
                    if (number != 0) {
                        ArrayList<ItemCounsel> counselList = new ArrayList<>();
                        for (int i = 0; i < number; i++) {
                            // For example name "Kim" with idx "12" is shown as "Kim (No.12)".
                            counselList.add(new ItemCounsel(name[i] + " (No." + idx[i] + ")", summary[i], area[i], image[i]));
                        }
                        AdapterCounsel adapterCounsel = new AdapterCounsel(getActivity(), counselList);
                        // A new adapter replaces the old one on each successful load; with zero
                        // entries the earlier adapter stays in place.
                        recyclerViewCounsel.setAdapter(adapterCounsel);
                        adapterCounsel.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), R.string.error_async_task, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
