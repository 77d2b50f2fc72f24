/*
 * Shows a fortune screen. When its view is created, it looks up 42 tappable rows and their title
 * labels by name, then starts a background task that downloads JSON for the year stored in shared
 * preferences. The task reads a header (date, animal, fortune text, month) and a menu object whose
 * keys become groups. It copies each entry's action, sub, result, title, year, cid and free
 * strings into parallel arrays indexed [group][entry]. Back on the main thread it fills the header
 * and writes each title into the next label in flattened order. Taps are ignored until those
 * arrays exist; after that each row maps to one fixed [group][entry] pair and launches the
 * activity named by that entry's action.
 */
package com.solrinex.ui.unse;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solrinex.R;
import com.solrinex.utils.Common;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Keys;
import com.solrinex.utils.Paths;
import com.solrinex.utils.SharedPreferenceUtils;
import com.solrinex.utils.Vars;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All parsed data lives in instance fields, so the background task, its main-thread callback and
 * the click handler share one copy: the task writes them and onClick and onPostExecute read them.
 */
public class UnseFragment extends Fragment implements View.OnClickListener, Paths, Keys, Vars {

    /**
     * Log tag used for the request URL and the raw JSON response.
     */
    private static final String TAG = "UnseFragment";

    private ImageView imageViewIcon;
    private TextView textViewDate;
    private TextView textViewAnimal;
    private TextView textViewUnse;
    /**
     * Row containers indexed 0 to 41, where index i comes from the view id linearLayout_unse_i;
     * onClick maps each of these ids to a fixed group and entry.
     */
    private LinearLayout[] linearLayoutUnseArray;
    /**
     * Title labels indexed 0 to 41 in the same order as the rows; onPostExecute fills them one
     * after another across all groups.
     */
    private TextView[] textViewUnseTitleArray;
    /**
     * Created in onCreateView and used only to transform titles before they are shown.
     */
    private Common common;

    /**
     * Status from the response: a resultCode of 0 means result_data was read, and any other value
     * leaves the menu arrays unset and shows resultMsg as a toast.
     */
    private String resultMsg;
    private int resultCode;

    /**
     * Header values from result_data; month also picks the drawable named ic_unse_animal_ followed
     * by the month string.
     */
    private String month;
    private String date;
    private String animal;
    private String unse;

    /**
     * Group keys of the menu object, in the order its key iterator returned them; row i of every
     * array below belongs to menu[i].
     */
    private String[] menu;
    /**
     * Entry count of each group, for example num[2] = 8 when the third group's array holds eight
     * objects; it bounds the inner loops in both parsing and title filling.
     */
    private int[] num;
    /**
     * Number of groups, which is the key count of the menu object.
     */
    private int number;
    /**
     * Parallel arrays indexed [group][entry], each allocated with ten slots per group; slots past
     * num[group] stay null. action is appended to the package name to form the target activity
     * class.
     */
    private String[][] action;
    private String[][] sub;
    private String[][] result;
    private String[][] title;
    private String[][] year;
    private String[][] cid;
    private String[][] free;

    /**
     * Set by the background task when reading or parsing fails; checked in both onPostExecute and
     * onClick.
     */
    private Boolean error = false;

    /**
     * Group row indices into the parsed arrays. They assume the menu keys arrive in this order:
     * the first key's entries serve rows 0 to 3, the second key's serve rows 4 to 11, and so on up
     * to row 41.
     */
    private int menu_popular = 0;
    private int menu_new = 1;
    private int menu_love = 2;
    private int menu_stella = 3;
    private int menu_life = 4;
    private int menu_money = 5;
    private int menu_theme = 6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to
        // container itself.
        View root = inflater.inflate(R.layout.fragment_unse, container, false);

        // Needs a context, so it is built here once the fragment is attached rather than at field
        // initialisation.
        common = new Common(getContext());


        // Header views that onPostExecute fills from result_data once the download succeeds.
        textViewDate = root.findViewById(R.id.textView_date);
        textViewAnimal = root.findViewById(R.id.textView_animal);
        textViewUnse = root.findViewById(R.id.textView_unse);
        imageViewIcon = root.findViewById(R.id.imageView_icon);

        //운세
        linearLayoutUnseArray = new LinearLayout[42];
        // Resolves linearLayout_unse_0 through linearLayout_unse_41 by name at runtime. The layout
        // must define all 42 ids, because each lookup result is used immediately.
        for (int i = 0; i < linearLayoutUnseArray.length; i++) {
            linearLayoutUnseArray[i] = (LinearLayout) root.findViewById(getResources().getIdentifier("linearLayout_unse_" + i, "id", getActivity().getPackageName()));
            // Every row shares this fragment as its listener; onClick tells them apart by view id.
            linearLayoutUnseArray[i].setOnClickListener(this);
        }
        textViewUnseTitleArray = new TextView[42];
        // Same name-based lookup for textView_unse_title_0 to 41; these labels are not clickable
        // and only receive titles.
        for (int i = 0; i < textViewUnseTitleArray.length; i++) {
            textViewUnseTitleArray[i] = (TextView) root.findViewById(getResources().getIdentifier("textView_unse_title_" + i, "id", getActivity().getPackageName()));
        }

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // Starts the fetch with the year from shared preferences appended as a query parameter.
        // Results arrive later in onPostExecute, so every data field stays unset until then.
        new AsyncTaskParseJson().execute("https://fortune.example/fortune/fortune2021?year=" + SharedPreferenceUtils.getStringPreference(getContext(), "year"));

        // Logs the same URL that was requested, for matching against the JSON logged in the task.
        Log.d(TAG, "unse url : https://fortune.example/fortune/fortune2021?year=" + SharedPreferenceUtils.getStringPreference(getContext(), "year"));

        // Returned before the download finishes; the header and titles keep their layout defaults
        // until onPostExecute runs.
        return root;
    }

    /**
     * Builds an explicit intent for the tapped row and starts it. Each case hardcodes a group
     * index and an entry index. Most rows copy the six menu_ strings, but rows 15, 30, 38 to 41
     * and the keyword rows send other extras, so their target activities must expect those keys.
     */
    @Override
    public void onClick(View view) {
        // action stays null until a parse with result code 0 completes. Taps during loading, after
        // a non-zero result code, or after an error flag therefore do nothing.
        if (action == null || error) {
            return;
        }
        // Starts empty; each case sets its component by class name. Every view given this listener
        // has a case, so the intent always has a target before startActivity.
        Intent intent = new Intent();

        // Example: a tap on linearLayout_unse_9 reads action[menu_new][5], meaning group 1 and
        // entry 5, and launches the package name plus "." plus that action string.
        switch (view.getId()) {

            //인기운세
            case R.id.linearLayout_unse_0:
                // The component is the app's package name, a dot and the server-provided action.
                // action must therefore name an activity class relative to the package that is
                // declared in the manifest.
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_popular][0]);
                // Each extra comes from the same [group][entry] slot as the action, so all seven
                // parsed strings of one entry travel together.
                intent.putExtra("menu_sub", sub[menu_popular][0]);
                intent.putExtra("menu_cid", cid[menu_popular][0]);
                intent.putExtra("menu_free", free[menu_popular][0]);
                intent.putExtra("menu_result", result[menu_popular][0]);
                intent.putExtra("menu_year", year[menu_popular][0]);
                intent.putExtra("menu_title", title[menu_popular][0]);
                break;
            case R.id.linearLayout_unse_1:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_popular][1]);
                intent.putExtra("menu_sub", sub[menu_popular][1]);
                intent.putExtra("menu_cid", cid[menu_popular][1]);
                intent.putExtra("menu_free", free[menu_popular][1]);
                intent.putExtra("menu_result", result[menu_popular][1]);
                intent.putExtra("menu_year", year[menu_popular][1]);
                intent.putExtra("menu_title", title[menu_popular][1]);
                break;
            case R.id.linearLayout_unse_2:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_popular][2]);
                intent.putExtra("menu_sub", sub[menu_popular][2]);
                intent.putExtra("menu_cid", cid[menu_popular][2]);
                intent.putExtra("menu_free", free[menu_popular][2]);
                intent.putExtra("menu_result", result[menu_popular][2]);
                intent.putExtra("menu_year", year[menu_popular][2]);
                intent.putExtra("menu_title", title[menu_popular][2]);
                break;
            case R.id.linearLayout_unse_3:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_popular][3]);
                intent.putExtra("menu_sub", sub[menu_popular][3]);
                intent.putExtra("menu_cid", cid[menu_popular][3]);
                intent.putExtra("menu_free", free[menu_popular][3]);
                intent.putExtra("menu_result", result[menu_popular][3]);
                intent.putExtra("menu_year", year[menu_popular][3]);
                intent.putExtra("menu_title", title[menu_popular][3]);
                break;

            //새해운세
            case R.id.linearLayout_unse_4:
                // New-year group: rows 4 to 11 map to entries 0 to 7 of group 1.
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_new][0]);
                intent.putExtra("menu_sub", sub[menu_new][0]);
                intent.putExtra("menu_cid", cid[menu_new][0]);
                intent.putExtra("menu_free", free[menu_new][0]);
                intent.putExtra("menu_result", result[menu_new][0]);
                intent.putExtra("menu_year", year[menu_new][0]);
                intent.putExtra("menu_title", title[menu_new][0]);
                break;
            case R.id.linearLayout_unse_5:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_new][1]);
                intent.putExtra("menu_sub", sub[menu_new][1]);
                intent.putExtra("menu_cid", cid[menu_new][1]);
                intent.putExtra("menu_free", free[menu_new][1]);
                intent.putExtra("menu_result", result[menu_new][1]);
                intent.putExtra("menu_year", year[menu_new][1]);
                intent.putExtra("menu_title", title[menu_new][1]);
                break;
            case R.id.linearLayout_unse_6:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_new][2]);
                intent.putExtra("menu_sub", sub[menu_new][2]);
                intent.putExtra("menu_cid", cid[menu_new][2]);
                intent.putExtra("menu_free", free[menu_new][2]);
                intent.putExtra("menu_result", result[menu_new][2]);
                intent.putExtra("menu_year", year[menu_new][2]);
                intent.putExtra("menu_title", title[menu_new][2]);
                break;
            case R.id.linearLayout_unse_7:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_new][3]);
                intent.putExtra("menu_sub", sub[menu_new][3]);
                intent.putExtra("menu_cid", cid[menu_new][3]);
                intent.putExtra("menu_free", free[menu_new][3]);
                intent.putExtra("menu_result", result[menu_new][3]);
                intent.putExtra("menu_year", year[menu_new][3]);
                intent.putExtra("menu_title", title[menu_new][3]);
                break;
            case R.id.linearLayout_unse_8:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_new][4]);
                intent.putExtra("menu_sub", sub[menu_new][4]);
                intent.putExtra("menu_cid", cid[menu_new][4]);
                intent.putExtra("menu_free", free[menu_new][4]);
                intent.putExtra("menu_result", result[menu_new][4]);
                intent.putExtra("menu_year", year[menu_new][4]);
                intent.putExtra("menu_title", title[menu_new][4]);
                break;
            case R.id.linearLayout_unse_9:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_new][5]);
                intent.putExtra("menu_sub", sub[menu_new][5]);
                intent.putExtra("menu_cid", cid[menu_new][5]);
                intent.putExtra("menu_free", free[menu_new][5]);
                intent.putExtra("menu_result", result[menu_new][5]);
                intent.putExtra("menu_year", year[menu_new][5]);
                intent.putExtra("menu_title", title[menu_new][5]);
                break;
            case R.id.linearLayout_unse_10:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_new][6]);
                intent.putExtra("menu_sub", sub[menu_new][6]);
                intent.putExtra("menu_cid", cid[menu_new][6]);
                intent.putExtra("menu_free", free[menu_new][6]);
                intent.putExtra("menu_result", result[menu_new][6]);
                intent.putExtra("menu_year", year[menu_new][6]);
                intent.putExtra("menu_title", title[menu_new][6]);
                break;
            case R.id.linearLayout_unse_11:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_new][7]);
                intent.putExtra("menu_sub", sub[menu_new][7]);
                intent.putExtra("menu_cid", cid[menu_new][7]);
                intent.putExtra("menu_free", free[menu_new][7]);
                intent.putExtra("menu_result", result[menu_new][7]);
                intent.putExtra("menu_year", year[menu_new][7]);
                intent.putExtra("menu_title", title[menu_new][7]);
                break;

            //연애운세
            case R.id.linearLayout_unse_12:
                // Love group: rows 12 to 19 map to entries 0 to 7 of group 2.
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_love][0]);
                intent.putExtra("menu_sub", sub[menu_love][0]);
                intent.putExtra("menu_cid", cid[menu_love][0]);
                intent.putExtra("menu_free", free[menu_love][0]);
                intent.putExtra("menu_result", result[menu_love][0]);
                intent.putExtra("menu_year", year[menu_love][0]);
                intent.putExtra("menu_title", title[menu_love][0]);
                break;
            case R.id.linearLayout_unse_13:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_love][1]);
                intent.putExtra("menu_sub", sub[menu_love][1]);
                intent.putExtra("menu_cid", cid[menu_love][1]);
                intent.putExtra("menu_free", free[menu_love][1]);
                intent.putExtra("menu_result", result[menu_love][1]);
                intent.putExtra("menu_year", year[menu_love][1]);
                intent.putExtra("menu_title", title[menu_love][1]);
                break;
            case R.id.linearLayout_unse_14:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_love][2]);
                intent.putExtra("menu_sub", sub[menu_love][2]);
                intent.putExtra("menu_cid", cid[menu_love][2]);
                intent.putExtra("menu_free", free[menu_love][2]);
                intent.putExtra("menu_result", result[menu_love][2]);
                intent.putExtra("menu_year", year[menu_love][2]);
                intent.putExtra("menu_title", title[menu_love][2]);
                break;
            case R.id.linearLayout_unse_15:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_love][3]);
                // linearLayout_unse_15 sends result, year and category instead of the menu_ keys,
                // and leaves out sub, cid and free. category carries the entry's title.
                intent.putExtra("result", result[menu_love][3]);
                intent.putExtra("year", year[menu_love][3]);
                intent.putExtra("category", title[menu_love][3]);
                break;
            case R.id.linearLayout_unse_16:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_love][4]);
                intent.putExtra("menu_sub", sub[menu_love][4]);
                intent.putExtra("menu_cid", cid[menu_love][4]);
                intent.putExtra("menu_free", free[menu_love][4]);
                intent.putExtra("menu_result", result[menu_love][4]);
                intent.putExtra("menu_year", year[menu_love][4]);
                intent.putExtra("menu_title", title[menu_love][4]);
                break;
            case R.id.linearLayout_unse_17:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_love][5]);
                intent.putExtra("menu_sub", sub[menu_love][5]);
                intent.putExtra("menu_cid", cid[menu_love][5]);
                intent.putExtra("menu_free", free[menu_love][5]);
                intent.putExtra("menu_result", result[menu_love][5]);
                intent.putExtra("menu_year", year[menu_love][5]);
                intent.putExtra("menu_title", title[menu_love][5]);
                break;
            case R.id.linearLayout_unse_18:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_love][6]);
                intent.putExtra("menu_sub", sub[menu_love][6]);
                intent.putExtra("menu_cid", cid[menu_love][6]);
                intent.putExtra("menu_free", free[menu_love][6]);
                intent.putExtra("menu_result", result[menu_love][6]);
                intent.putExtra("menu_year", year[menu_love][6]);
                intent.putExtra("menu_title", title[menu_love][6]);
                break;
            case R.id.linearLayout_unse_19:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_love][7]);
                intent.putExtra("menu_sub", sub[menu_love][7]);
                intent.putExtra("menu_cid", cid[menu_love][7]);
                intent.putExtra("menu_free", free[menu_love][7]);
                intent.putExtra("menu_result", result[menu_love][7]);
                intent.putExtra("menu_year", year[menu_love][7]);
                intent.putExtra("menu_title", title[menu_love][7]);
                break;

            //별자리 운세
            case R.id.linearLayout_unse_20:
                // Star-sign group rows 20 to 22 also pass a fixed keyword: single, love and couple
                // in that order. Rows 23 to 25 send only the usual menu_ extras.
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_stella][0]);
                intent.putExtra("keyword", "single");
                intent.putExtra("menu_sub", sub[menu_stella][0]);
                intent.putExtra("menu_cid", cid[menu_stella][0]);
                intent.putExtra("menu_free", free[menu_stella][0]);
                intent.putExtra("menu_result", result[menu_stella][0]);
                intent.putExtra("menu_year", year[menu_stella][0]);
                intent.putExtra("menu_title", title[menu_stella][0]);
                break;
            case R.id.linearLayout_unse_21:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_stella][1]);
                intent.putExtra("keyword", "love");
                intent.putExtra("menu_sub", sub[menu_stella][1]);
                intent.putExtra("menu_cid", cid[menu_stella][1]);
                intent.putExtra("menu_free", free[menu_stella][1]);
                intent.putExtra("menu_result", result[menu_stella][1]);
                intent.putExtra("menu_year", year[menu_stella][1]);
                intent.putExtra("menu_title", title[menu_stella][1]);
                break;
            case R.id.linearLayout_unse_22:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_stella][2]);
                intent.putExtra("keyword", "couple");
                intent.putExtra("menu_sub", sub[menu_stella][2]);
                intent.putExtra("menu_cid", cid[menu_stella][2]);
                intent.putExtra("menu_free", free[menu_stella][2]);
                intent.putExtra("menu_result", result[menu_stella][2]);
                intent.putExtra("menu_year", year[menu_stella][2]);
                intent.putExtra("menu_title", title[menu_stella][2]);
                break;
            case R.id.linearLayout_unse_23:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_stella][3]);
                intent.putExtra("menu_sub", sub[menu_stella][3]);
                intent.putExtra("menu_cid", cid[menu_stella][3]);
                intent.putExtra("menu_free", free[menu_stella][3]);
                intent.putExtra("menu_result", result[menu_stella][3]);
                intent.putExtra("menu_year", year[menu_stella][3]);
                intent.putExtra("menu_title", title[menu_stella][3]);
                break;
            case R.id.linearLayout_unse_24:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_stella][4]);
                intent.putExtra("menu_sub", sub[menu_stella][4]);
                intent.putExtra("menu_cid", cid[menu_stella][4]);
                intent.putExtra("menu_free", free[menu_stella][4]);
                intent.putExtra("menu_result", result[menu_stella][4]);
                intent.putExtra("menu_year", year[menu_stella][4]);
                intent.putExtra("menu_title", title[menu_stella][4]);
                break;
            case R.id.linearLayout_unse_25:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_stella][5]);
                intent.putExtra("menu_sub", sub[menu_stella][5]);
                intent.putExtra("menu_cid", cid[menu_stella][5]);
                intent.putExtra("menu_free", free[menu_stella][5]);
                intent.putExtra("menu_result", result[menu_stella][5]);
                intent.putExtra("menu_year", year[menu_stella][5]);
                intent.putExtra("menu_title", title[menu_stella][5]);
                break;

            //생활운
            case R.id.linearLayout_unse_26:
                // Life group: rows 26 to 33 map to entries 0 to 7 of group 4.
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_life][0]);
                intent.putExtra("menu_sub", sub[menu_life][0]);
                intent.putExtra("menu_cid", cid[menu_life][0]);
                intent.putExtra("menu_free", free[menu_life][0]);
                intent.putExtra("menu_result", result[menu_life][0]);
                intent.putExtra("menu_year", year[menu_life][0]);
                intent.putExtra("menu_title", title[menu_life][0]);
                break;
            case R.id.linearLayout_unse_27:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_life][1]);
                intent.putExtra("menu_sub", sub[menu_life][1]);
                intent.putExtra("menu_cid", cid[menu_life][1]);
                intent.putExtra("menu_free", free[menu_life][1]);
                intent.putExtra("menu_result", result[menu_life][1]);
                intent.putExtra("menu_year", year[menu_life][1]);
                intent.putExtra("menu_title", title[menu_life][1]);
                break;
            case R.id.linearLayout_unse_28:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_life][2]);
                intent.putExtra("menu_sub", sub[menu_life][2]);
                intent.putExtra("menu_cid", cid[menu_life][2]);
                intent.putExtra("menu_free", free[menu_life][2]);
                intent.putExtra("menu_result", result[menu_life][2]);
                intent.putExtra("menu_year", year[menu_life][2]);
                intent.putExtra("menu_title", title[menu_life][2]);
                break;
            case R.id.linearLayout_unse_29:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_life][3]);
                // linearLayout_unse_29 adds the fixed keyword job alongside the usual menu_
                // extras.
                intent.putExtra("keyword", "job");
                intent.putExtra("menu_sub", sub[menu_life][3]);
                intent.putExtra("menu_cid", cid[menu_life][3]);
                intent.putExtra("menu_free", free[menu_life][3]);
                intent.putExtra("menu_result", result[menu_life][3]);
                intent.putExtra("menu_year", year[menu_life][3]);
                intent.putExtra("menu_title", title[menu_life][3]);
                break;
            case R.id.linearLayout_unse_30:
                // linearLayout_unse_30 passes no extras; only the target class comes from the
                // parsed data.
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_life][4]);
                break;
            case R.id.linearLayout_unse_31:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_life][5]);
                intent.putExtra("menu_sub", sub[menu_life][5]);
                intent.putExtra("menu_cid", cid[menu_life][5]);
                intent.putExtra("menu_free", free[menu_life][5]);
                intent.putExtra("menu_result", result[menu_life][5]);
                intent.putExtra("menu_year", year[menu_life][5]);
                intent.putExtra("menu_title", title[menu_life][5]);
                break;
            case R.id.linearLayout_unse_32:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_life][6]);
                intent.putExtra("menu_sub", sub[menu_life][6]);
                intent.putExtra("menu_cid", cid[menu_life][6]);
                intent.putExtra("menu_free", free[menu_life][6]);
                intent.putExtra("menu_result", result[menu_life][6]);
                intent.putExtra("menu_year", year[menu_life][6]);
                intent.putExtra("menu_title", title[menu_life][6]);
                break;
            case R.id.linearLayout_unse_33:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_life][7]);
                intent.putExtra("menu_sub", sub[menu_life][7]);
                intent.putExtra("menu_cid", cid[menu_life][7]);
                intent.putExtra("menu_free", free[menu_life][7]);
                intent.putExtra("menu_result", result[menu_life][7]);
                intent.putExtra("menu_year", year[menu_life][7]);
                intent.putExtra("menu_title", title[menu_life][7]);
                break;

            //돈복운
            case R.id.linearLayout_unse_34:
                // Money group: rows 34 to 37 map to entries 0 to 3 of group 5.
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_money][0]);
                intent.putExtra("menu_sub", sub[menu_money][0]);
                intent.putExtra("menu_cid", cid[menu_money][0]);
                intent.putExtra("menu_free", free[menu_money][0]);
                intent.putExtra("menu_result", result[menu_money][0]);
                intent.putExtra("menu_year", year[menu_money][0]);
                intent.putExtra("menu_title", title[menu_money][0]);
                break;
            case R.id.linearLayout_unse_35:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_money][1]);
                intent.putExtra("menu_sub", sub[menu_money][1]);
                intent.putExtra("menu_cid", cid[menu_money][1]);
                intent.putExtra("menu_free", free[menu_money][1]);
                intent.putExtra("menu_result", result[menu_money][1]);
                intent.putExtra("menu_year", year[menu_money][1]);
                intent.putExtra("menu_title", title[menu_money][1]);
                break;
            case R.id.linearLayout_unse_36:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_money][2]);
                intent.putExtra("menu_sub", sub[menu_money][2]);
                intent.putExtra("menu_cid", cid[menu_money][2]);
                intent.putExtra("menu_free", free[menu_money][2]);
                intent.putExtra("menu_result", result[menu_money][2]);
                intent.putExtra("menu_year", year[menu_money][2]);
                intent.putExtra("menu_title", title[menu_money][2]);
                break;
            case R.id.linearLayout_unse_37:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_money][3]);
                intent.putExtra("menu_sub", sub[menu_money][3]);
                intent.putExtra("menu_cid", cid[menu_money][3]);
                intent.putExtra("menu_free", free[menu_money][3]);
                intent.putExtra("menu_result", result[menu_money][3]);
                intent.putExtra("menu_year", year[menu_money][3]);
                intent.putExtra("menu_title", title[menu_money][3]);
                break;

            //테마운세
            case R.id.linearLayout_unse_38:
                // Theme group: rows 38 to 41 map to entries 0 to 3 of group 6 and pass only
                // category, taken from the entry's title.
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_theme][0]);
                intent.putExtra("category", title[menu_theme][0]);
                break;
            case R.id.linearLayout_unse_39:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_theme][1]);
                intent.putExtra("category", title[menu_theme][1]);
                break;
            case R.id.linearLayout_unse_40:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_theme][2]);
                intent.putExtra("category", title[menu_theme][2]);
                break;
            case R.id.linearLayout_unse_41:
                intent.setClassName(getContext(), getContext().getPackageName() + "." + action[menu_theme][3]);
                intent.putExtra("category", title[menu_theme][3]);
                break;
        }
        // Launches the chosen activity. If no activity with the built class name is declared,
        // startActivity throws ActivityNotFoundException.
        startActivity(intent);
    }

    /**
     * Non-static inner task, so it can write the fragment's fields directly. doInBackground runs
     * off the main thread, and onPostExecute runs on it; onPostExecute is the only place the task
     * touches views.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        /**
         * No setup or progress display happens before the request.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first argument is used: the full request URL built in onCreateView.
            String url = params[0];
            JSONObject json = null;
            try {
                // The parsed response is logged in full before any field is read.
                json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                // result_code and result_msg are read before the status check, so both must be
                // present even on failure. A missing key throws JSONException and sets error.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");

                // Only code 0 goes on to read result_data; other codes leave the header strings
                // and menu arrays untouched.
                if (resultCode == 0) {
                    month = json.getJSONObject("result_data").getString("month");
                    date = json.getJSONObject("result_data").getString("date");
                    animal = json.getJSONObject("result_data").getString("animal");
                    unse = json.getJSONObject("result_data").getString("unse");

                    // The key count of result_data.menu, for example 7 for the seven groups that
                    // onClick indexes as 0 to 6.
                    number = json.getJSONObject("result_data").getJSONObject("menu").length();
                    //menu개수만큼 get
                    JSONArray Jarray = null;
                    // The iterator order decides which group gets which index, and onClick's fixed
                    // indices depend on that order.
                    Iterator keys = json.getJSONObject("result_data").getJSONObject("menu").keys();
                    menu = new String[number];
                    num = new int[number];
                    // The inner dimension is fixed at ten, so each group may hold at most ten
                    // entries.
                    action = new String[number][10];
                    sub = new String[number][10];
                    result = new String[number][10];
                    title = new String[number][10];
                    year = new String[number][10];
                    cid = new String[number][10];
                    free = new String[number][10];
                    for (int i = 0; i < number; i++) {
                        // Group i takes the i-th key, so the group index follows iteration order,
                        // not any numbering inside the key names.
                        menu[i] = keys.next().toString();
                        // Entry count of this group's array; it bounds the inner loop and, later,
                        // how many labels this group fills.
                        num[i] = json.getJSONObject("result_data").getJSONObject("menu").getJSONArray(menu[i]).length();
                        Jarray = json.getJSONObject("result_data").getJSONObject("menu").getJSONArray(menu[i]);

                        // Each entry object must carry all seven string keys. getString throws
                        // JSONException for a missing key, which ends parsing and sets error while
                        // the arrays are only partly filled.
                        for (int v = 0; v < num[i]; v++) {
                            action[i][v] = Jarray.getJSONObject(v).getString("action");
                            sub[i][v] = Jarray.getJSONObject(v).getString("sub");
                            result[i][v] = Jarray.getJSONObject(v).getString("result");
                            title[i][v] = Jarray.getJSONObject(v).getString("title");
                            year[i][v] = Jarray.getJSONObject(v).getString("year");
                            cid[i][v] = Jarray.getJSONObject(v).getString("cid");
                            free[i][v] = Jarray.getJSONObject(v).getString("free");
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Network or read failure; the flag makes onPostExecute show the generic error
                // toast and makes onClick ignore taps.
                error = true;
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON or a missing key; handled the same way as a read failure.
                error = true;
            }
            // Returns null: all results travel through the fragment fields, and onPostExecute
            // ignores its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The fragment may have been detached while the request ran. getContext, getResources
            // and getActivity need it attached, so nothing is shown in that case.
            if (!isAdded()) {
                return;
            } else if (error) {
                // Generic error text; the server message is not available, because the failure may
                // have come before result_msg was read.
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                // Both a successful read and a non-zero code reach this branch, since neither sets
                // error.
                if (resultCode == 0) {

                    textViewDate.setText(date);
                    // Looks up the drawable by name; for example, month "3" gives
                    // ic_unse_animal_3, so month must match an existing drawable suffix.
                    int imgId = getResources().getIdentifier("ic_unse_animal_" + month, "drawable", getActivity().getPackageName());
                    imageViewIcon.setImageResource(imgId);
                    textViewAnimal.setText(animal);
                    textViewUnse.setText(unse);

                    // count walks the 42 labels in flattened order. With groups of 4, 8, 8, 6, 8,
                    // 4 and 4 entries, group 1's entries land on labels 4 to 11, matching the rows
                    // onClick maps to group 1. The total across all groups must not exceed 42.
                    int count = 0;
                    for (int i = 0; i < number; i++) {
                        for (int v = 0; v < num[i]; v++) {
                            // Each title passes through Common.setContentReplace before display;
                            // the unchanged string stays in title for the click extras.
                            textViewUnseTitleArray[count].setText(common.setContentReplace(title[i][v]));
                            count++;
                        }
                    }
                } else {
                    // Non-zero code: shows the server's result_msg instead of the generic error
                    // text.
                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
