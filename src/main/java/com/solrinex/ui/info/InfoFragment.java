/*
 * Builds the profile screen. It shows the stored name and birth date, and gives a fixed menu of
 * six rows; five of them open screens or dialogs. In the background it fetches a month value for
 * the stored year, and that value picks the header icon. onCreateView fills the static parts from
 * shared preferences first, then cancels any running AsyncTaskParseJson and starts a new one. The
 * inner task writes its result into the fragment's own fields from the background thread, and
 * onPostExecute reads them back on the main thread to choose between an error toast, the server
 * message, or the icon.
 */
package com.solrinex.ui.info;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrinex.FortunListActivity;
import com.solrinex.ModifyActivity;
import com.solrinex.NoticeActivity;
import com.solrinex.PolicyActivity;
import com.solrinex.R;
import com.solrinex.RecyclerView.adapters.AdapterInfo;
import com.solrinex.RecyclerView.classes.ItemInfo;
import com.solrinex.RecyclerView.utils.ItemClickSupport;
import com.solrinex.utils.Ad;
import com.solrinex.utils.CustomDialog;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Keys;
import com.solrinex.utils.Paths;
import com.solrinex.utils.SharedPreferenceUtils;
import com.solrinex.utils.Vars;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoFragment extends Fragment implements View.OnClickListener, Paths, Keys, Vars {

    private static final String TAG = "InfoFragment";

    private ImageView imageViewIcon;
    private RecyclerView recyclerViewInfo;
    private CustomDialog customDialog;

    /**
     * Shared with the inner task; it is set on any network or parse failure.
     */
    private Boolean error = false;
    private int resultCode;
    private String resultMsg;
    /**
     * Filled by the task only when result_code is 0, and used to build the icon's resource name.
     */
    private String month;
    private AsyncTaskParseJson asyncTaskParseJson;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_info, container, false);
        new Ad().igawBannerMainAd(view);

        TextView textViewName = view.findViewById(R.id.textView_info_name);
        // Appends the Korean honorific suffix to the stored name.
        textViewName.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name") + "님");
        TextView textViewDate = view.findViewById(R.id.textView_info_date);
        // Renders the stored year, month and day, each followed by its Korean unit word.
        textViewDate.setText(SharedPreferenceUtils.getStringPreference(getContext(), "year")
                + "년 " + SharedPreferenceUtils.getStringPreference(getContext(), "month") + "월 "
                + SharedPreferenceUtils.getStringPreference(getContext(), "day") + "일");

        Button button = view.findViewById(R.id.button_info);
        button.setOnClickListener(this);
        imageViewIcon = view.findViewById(R.id.imageView_icon);

        recyclerViewInfo = view.findViewById(R.id.recyclerView_info);
        recyclerViewInfo.setHasFixedSize(true);
        recyclerViewInfo.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewInfo.setItemAnimator(new DefaultItemAnimator());

        // Row order matters: the click handler maps positions 0 to 4 to actions by index, so
        // inserting or reordering rows here changes what each tap opens.
        ArrayList<ItemInfo> itemInfoList = new ArrayList<>();
        itemInfoList.add(new ItemInfo(ContextCompat.getDrawable(getActivity(), R.drawable.ic_my_premium),
                "유료운세 다시보기", ContextCompat.getDrawable(getActivity(), R.drawable.ic_right_big), ""));
        itemInfoList.add(new ItemInfo(ContextCompat.getDrawable(getActivity(), R.drawable.ic_my_notice),
                "공지사항", ContextCompat.getDrawable(getActivity(), R.drawable.ic_right_big), ""));
        itemInfoList.add(new ItemInfo(ContextCompat.getDrawable(getActivity(), R.drawable.ic_my_inquiry),
                "문의하기", ContextCompat.getDrawable(getActivity(), R.drawable.ic_right_big), ""));
        itemInfoList.add(new ItemInfo(ContextCompat.getDrawable(getActivity(), R.drawable.ic_my_review),
                "평가하기", ContextCompat.getDrawable(getActivity(), R.drawable.ic_right_big), ""));
        itemInfoList.add(new ItemInfo(ContextCompat.getDrawable(getActivity(), R.drawable.ic_my_terms),
                "이용약관", ContextCompat.getDrawable(getActivity(), R.drawable.ic_right_big), ""));
        // The version row has no arrow drawable and shows the stored app version name as its
        // trailing text.
        itemInfoList.add(new ItemInfo(ContextCompat.getDrawable(getActivity(), R.drawable.ic_my_ver),
                "버전정보", null, SharedPreferenceUtils.getStringPreference(getContext(), "appVersionName")));
        AdapterInfo adapterInfo = new AdapterInfo(getActivity(), itemInfoList);
        recyclerViewInfo.setAdapter(adapterInfo);
        adapterInfo.notifyDataSetChanged();

        customDialog = new CustomDialog(getContext());

        ItemClickSupport.addTo(recyclerViewInfo).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {

                // Index 5 is the version row, which has no action, so only positions 0 to 4 are
                // dispatched.
                if (position < 5) {
                    switch (position) {
                        case 0:
                            Intent fortuneIntent = new Intent(getContext(), FortunListActivity.class);
                            fortuneIntent.putExtra("actionbar", "유료운세 다시보기");
                            startActivity(fortuneIntent);
                            break;
                        case 1:
                            Intent noticeIntent = new Intent(getContext(), NoticeActivity.class);
                            noticeIntent.putExtra("actionbar", "공지사항");
                            startActivity(noticeIntent);
                            break;
                        case 2:
                            // The second argument tells the dialog which flow to run; the inquiry
                            // and review rows differ only in that key and their string resources.
                            customDialog.createDialog(customDialog, "question", getString(R.string.question_title), getString(R.string.question_message));
                            break;
                        case 3:
                            customDialog.createDialog(customDialog, "review", getString(R.string.review_title), getString(R.string.review_message));
                            break;
                        case 4:
                            Intent termsIntent = new Intent(getContext(), PolicyActivity.class);
                            termsIntent.putExtra("actionbar", "이용약관");
                            startActivity(termsIntent);
                            break;
                    }
                }
            }
        });

        // Skips cancel when the previous task is already cancelled. Otherwise cancel(false) lets
        // it finish but routes it to onCancelled instead of onPostExecute.
        if (asyncTaskParseJson != null && !asyncTaskParseJson.isCancelled()) {
            asyncTaskParseJson.cancel(false);
        }
        asyncTaskParseJson = new AsyncTaskParseJson();
        // The stored birth year is the only query value; the server's month field for that year
        // decides the icon.
        asyncTaskParseJson.execute("https://fortune.example/app/unse?year=" + SharedPreferenceUtils.getStringPreference(getContext(), "year"));
        Log.d(TAG, "info url : https://fortune.example/app/unse?year=" + SharedPreferenceUtils.getStringPreference(getContext(), "year"));

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_info:
                // Opens the screen for editing the profile values shown above.
                startActivity(new Intent(getContext(), ModifyActivity.class));
                break;
        }
    }

    /**
     * Unlike the counsel task, this one has no fields of its own. It reads and writes the
     * fragment's error, resultCode, resultMsg and month directly.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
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

                // A missing key or a non-JSON response ends in the catch block with error set.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // For a non-zero code, month keeps its earlier value and resultMsg is shown
                // instead.
                if (resultCode == 0) {
                    month = json.getJSONObject("result_data").getString("month");
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Results are dropped when the fragment is no longer attached, since getResources and
            // getContext need an attached host.
            if (isAdded()) {
                if (error) {
                    Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
                } else if (resultCode != 0) {
                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                } else {
                    // Icon is picked by name from the month value returned by the server
                    int iconResId = getResources().getIdentifier("ic_my_animal_" + month, "drawable", "com.solrinex");
                    // For example month "3" looks up ic_my_animal_3 in the app package;
                    // getIdentifier returns 0 when no drawable has that name.
                    imageViewIcon.setImageResource(iconResId);
                }
            }
        }
    }
}
