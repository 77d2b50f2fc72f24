/*
 * Shows a fortune-result screen built from a remote JSON response. onCreate reads the launch
 * extras, binds every view into index-addressed arrays by building resource names such as a prefix
 * plus a slot number, then starts one AsyncTaskParseJson with one of two request URLs depending on
 * whether menu_path is empty. doInBackground fetches and parses the response into the activity's
 * fields, and onPostExecute either shows an error toast or copies those fields into the bound
 * views. The views must be bound before the task starts, because onPostExecute writes to them
 * without further lookups, and onClick reads the parsed recommendation arrays to launch another
 * activity.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solrinex.utils.Common;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the back button and both recommendation tiles
 * registered in onCreate all route into the single onClick switch, which tells them apart by view
 * id.
 */
public class PremiumUnseResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {
    /**
     * Derived from the simple class name so the Log calls in onCreate and doInBackground carry a
     * tag matching this activity.
     */
    private static final String TAG = PremiumUnseResultActivity.class.getSimpleName();

    // Vars
    private TextView textView_result_name, textView_result_date;
    /**
     * Sized in onCreate: the chungan and jiji arrays get four slots each, filled as pairs by one
     * loop, and textView_power_arr gets five slots that line up index for index with
     * progressBar_power_arr.
     */
    private TextView[] textView_chungan_arr, textView_jiji_arr, textView_power_arr;
    /**
     * Each bar's progress is set in onPostExecute from the matching ohaeng_number entry multiplied
     * by twenty, so slot i of this array and slot i of textView_power_arr always describe the same
     * entry.
     */
    private ProgressBar[] progressBar_power_arr;
    /**
     * Bound by fixed R.id references rather than by name lookup; the title views get the raw
     * strings while the text views get the strings after common.setContentReplace.
     */
    private TextView textView_innate_title, textView_innate_text;

    private TextView textView_totalun_title, textView_totalun_text;
    private TextView textView_advice_title, textView_advice_text;
    /**
     * textView_arr0 shows title[0] from the response, while textView_month_arr0 shows the title
     * field inside the arr0 object, so the two come from different parts of the JSON.
     */
    private TextView textView_arr0, textView_month_arr0;

    /**
     * Each of these arr0 view arrays has twelve slots, one per entry of the arr0 monthArr list,
     * bound from names ending in _0 through _11.
     */
    private ProgressBar[] progressBar_graph_arr0;
    private TextView[] textView_graph_month_arr0, textView_graph_point_arr0;
    private ImageView[] imageView_month_arr0;
    private TextView[] textView_month_name_arr0;
    /**
     * Only the arr0 section has a per-month advice view; the arr1 to arr6 sections carry their
     * advice in separate three-slot title and text arrays instead.
     */
    private TextView[] textView_month_point_arr0, textView_month_text_arr0, textView_advice_text_arr0;

    private TextView textView_arr1, textView_title_arr1, textView_text_arr1, textView_month_arr1;
    /**
     * Three keyword frames per section; onPostExecute switches a frame to VISIBLE only when the
     * response supplies a keyword for that slot, so unused frames keep the visibility the layout
     * gave them.
     */
    private FrameLayout[] frameLayout_keyword_arr1;
    private TextView[] textView_keyword_name_arr1, textView_keyword_number_arr1;

    private ProgressBar[] progressBar_graph_arr1;
    private TextView[] textView_graph_month_arr1, textView_graph_point_arr1;
    private ImageView[] imageView_month_arr1;
    private TextView[] textView_month_name_arr1;
    private TextView[] textView_month_point_arr1, textView_month_text_arr1;
    /**
     * Three advice slots per section, filled from the section's adviceArr in order, so
     * adTitle_1[i] always lands in textView_advice_title_arr1[i].
     */
    private TextView[] textView_advice_title_arr1, textView_advice_text_arr1;

    private TextView textView_arr2, textView_title_arr2, textView_text_arr2, textView_month_arr2;
    private FrameLayout[] frameLayout_keyword_arr2;
    private TextView[] textView_keyword_name_arr2, textView_keyword_number_arr2;

    private ProgressBar[] progressBar_graph_arr2;
    private TextView[] textView_graph_month_arr2, textView_graph_point_arr2;
    private ImageView[] imageView_month_arr2;
    private TextView[] textView_month_name_arr2;
    private TextView[] textView_month_point_arr2, textView_month_text_arr2;
    private TextView[] textView_advice_title_arr2, textView_advice_text_arr2;

    private TextView textView_arr3, textView_title_arr3, textView_text_arr3, textView_month_arr3;
    private FrameLayout[] frameLayout_keyword_arr3;
    private TextView[] textView_keyword_name_arr3, textView_keyword_number_arr3;

    private ProgressBar[] progressBar_graph_arr3;
    private TextView[] textView_graph_month_arr3, textView_graph_point_arr3;
    private ImageView[] imageView_month_arr3;
    private TextView[] textView_month_name_arr3;
    private TextView[] textView_month_point_arr3, textView_month_text_arr3;
    private TextView[] textView_advice_title_arr3, textView_advice_text_arr3;

    private TextView textView_arr4, textView_title_arr4, textView_text_arr4, textView_month_arr4;
    private FrameLayout[] frameLayout_keyword_arr4;
    private TextView[] textView_keyword_name_arr4, textView_keyword_number_arr4;

    private ProgressBar[] progressBar_graph_arr4;
    private TextView[] textView_graph_month_arr4, textView_graph_point_arr4;
    private ImageView[] imageView_month_arr4;
    private TextView[] textView_month_name_arr4;
    private TextView[] textView_month_point_arr4, textView_month_text_arr4;
    private TextView[] textView_advice_title_arr4, textView_advice_text_arr4;

    private TextView textView_arr5, textView_title_arr5, textView_text_arr5, textView_month_arr5;
    private FrameLayout[] frameLayout_keyword_arr5;
    private TextView[] textView_keyword_name_arr5, textView_keyword_number_arr5;

    private ProgressBar[] progressBar_graph_arr5;
    private TextView[] textView_graph_month_arr5, textView_graph_point_arr5;
    private ImageView[] imageView_month_arr5;
    private TextView[] textView_month_name_arr5;
    private TextView[] textView_month_point_arr5, textView_month_text_arr5;
    private TextView[] textView_advice_title_arr5, textView_advice_text_arr5;

    private TextView textView_arr6, textView_title_arr6, textView_text_arr6, textView_month_arr6;
    private FrameLayout[] frameLayout_keyword_arr6;
    private TextView[] textView_keyword_name_arr6, textView_keyword_number_arr6;

    private ProgressBar[] progressBar_graph_arr6;
    private TextView[] textView_graph_month_arr6, textView_graph_point_arr6;
    private ImageView[] imageView_month_arr6;
    private TextView[] textView_month_name_arr6;
    private TextView[] textView_month_point_arr6, textView_month_text_arr6;
    private TextView[] textView_advice_title_arr6, textView_advice_text_arr6;

    /**
     * The brackets sit after the variable names, so textView_arr7 is a single TextView while
     * textView_title_arr7 and textView_text_arr7 are TextView arrays, sized to three in onCreate.
     */
    private TextView textView_arr7, textView_title_arr7[], textView_text_arr7[];

    /**
     * The arr8 section has a single title and text view plus a twelve-slot graph, but no keyword
     * frames and no advice arrays.
     */
    private TextView textView_arr8, textView_title_arr8, textView_text_arr8;

    private ProgressBar[] progressBar_graph_arr8;
    private TextView[] textView_graph_month_arr8, textView_graph_point_arr8;
    private ImageView[] imageView_month_arr8;
    private TextView[] textView_month_name_arr8;
    private TextView[] textView_month_point_arr8, textView_month_text_arr8;

    // Data
    private Common common;
    /**
     * title holds the section headers from result_data.title; onPostExecute reads indexes 0
     * through 8, so the response must supply at least nine. saju_name_1 and saju_name_2 feed the
     * chungan and jiji views, and ohaeng_number holds integer strings parsed at display time.
     */
    private String[] title, saju_name_1, saju_name_2, ohaeng_name, ohaeng_number;
    private String[] saju_title;
    /**
     * Set from the response in doInBackground, not from the intent; the my_name read from the
     * extras in onCreate is a local variable that shadows this field.
     */
    private String my_name, my_date;
    private String innate_title, innate_text;
    private String totalun_title, totalun_text;
    private String advice_title, advice_text;
    private String month_arr0;
    /**
     * Parallel arrays for the arr0 monthArr list: index i of the name, point, text and advice
     * arrays all come from the same JSON object, and their length is aNumber_0.
     */
    private String[] aName_0, aPoint_0, aText_0, aAdvice_0;
    private String title_arr1, month_arr1;
    /**
     * keyword_name_1 and keyword_number_1 are filled pairwise from the keyword list, and adTitle_1
     * and adText_1 pairwise from adviceArr, so each pair shares its index and its count field.
     */
    private String[] keyword_name_1, keyword_number_1, adTitle_1, adText_1;
    private String text_arr1;
    private String[] aName_1, aPoint_1, aText_1;
    private String title_arr2, month_arr2, text_arr2;
    private String[] keyword_name_2, keyword_number_2, adTitle_2, adText_2;
    private String[] aName_2, aPoint_2, aText_2;
    private String title_arr3, month_arr3, text_arr3;
    private String[] keyword_name_3, keyword_number_3, adTitle_3, adText_3;
    private String[] aName_3, aPoint_3, aText_3;
    private String title_arr4, month_arr4, text_arr4;
    private String[] keyword_name_4, keyword_number_4, adTitle_4, adText_4;
    private String[] aName_4, aPoint_4, aText_4;
    private String title_arr5, month_arr5, text_arr5;
    private String[] keyword_name_5, keyword_number_5, adTitle_5, adText_5;
    private String[] aName_5, aPoint_5, aText_5;
    private String title_arr6, month_arr6, text_arr6;
    private String[] keyword_name_6, keyword_number_6, adTitle_6, adText_6;
    private String[] aName_6, aPoint_6, aText_6;
    private String[] aTitle_7, aText_7;
    private String title_arr8, text_arr8;
    private String[] aName_8, aPoint_8, aText_8;
    /**
     * Parallel arrays from result_more.more, one index per recommendation. They stay null until a
     * parse reaches that block, which is what the null check in onClick relies on.
     */
    private String[] more_action, more_sub, more_result, more_title, more_image, more_cid, more_price, more_free;
    /**
     * Each count holds the length of one parsed JSON array and bounds the matching display loop in
     * onPostExecute; a count the parser never reached keeps its default of zero, so its loop does
     * nothing.
     */
    private int sNumber, oNumber, aNumber_0, kNumber1, aNumber_1, adNumber_1;
    private int kNumber2, aNumber_2, adNumber_2, kNumber3, aNumber_3, adNumber_3;
    private int kNumber4, aNumber_4, adNumber_4, kNumber5, aNumber_5, adNumber_5;
    private int kNumber6, aNumber_6, adNumber_6, aNumber_7, aNumber_8, number, more_number;
    boolean isBoolean = true;

    // 에러
    private Boolean error        = false;
    /**
     * Holds the task started in onCreate so onDestroy can cancel it.
     */
    private AsyncTaskParseJson asyncTask;
    private String resultMsg;
    /**
     * Starts at zero and is overwritten only by the response. If the fetch fails before
     * result_code is read, it stays zero, so the error flag alone makes onPostExecute show the
     * toast.
     */
    private int    resultCode;


    /**
     * Reads the launch extras, binds every view the result needs, then starts the fetch. The
     * binding has to finish first, because onPostExecute may run as soon as the response arrives
     * and writes straight into these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_premium_unse_result);
        // Built with this activity as its context; later used for setTagRemove on the action-bar
        // title and setContentReplace on every long text from the response.
        common = new Common(getContext());

        // getExtras() must return a non-null bundle, and each key is read as a String; getString
        // returns null for an absent key, which then travels into the concatenations and URL
        // below.
        String menu_title = getIntent().getExtras().getString("menu_title");
        String menu_cid = getIntent().getExtras().getString("menu_cid");
        String menu_path = getIntent().getExtras().getString("menu_path");
        String menu_free = getIntent().getExtras().getString("menu_free");
        String my_name = getIntent().getExtras().getString("my_name");
        String my_year = getIntent().getExtras().getString("my_year");
        String my_month = getIntent().getExtras().getString("my_month");
        String my_day = getIntent().getExtras().getString("my_day");
        String my_fortun_h = getIntent().getExtras().getString("my_fortun_h");
        String my_fortun_i = getIntent().getExtras().getString("my_fortun_i");
        String my_solunar = getIntent().getExtras().getString("my_solunar");
        String my_gender = getIntent().getExtras().getString("my_gender");

        // These purchase fields are sent only in the first-request URL, never in the path-based
        // request.
        String inapp_orderId = getIntent().getExtras().getString("inapp_orderId");
        String inapp_purchaseTime = getIntent().getExtras().getString("inapp_purchaseTime");
        String inapp_packageName = getIntent().getExtras().getString("inapp_packageName");
        String inapp_android_id = getIntent().getExtras().getString("inapp_android_id");
        String inapp_productId = getIntent().getExtras().getString("inapp_productId");

        // Plain concatenation with no separators: a year "1990", month "05" and day "12" give
        // "19900512". A null part becomes the literal text "null" in the result.
        String my_birth = my_year + my_month + my_day;
        // Hour and minute joined the same way, so "07" and "30" give "0730".
        String my_birth_time = my_fortun_h + my_fortun_i;

        // 1. actionbar
        TextView textView_actionbar = findViewById(R.id.textView_actionbar);
        ImageButton imageButton_back = findViewById(R.id.imageButton_back);

        // The menu title passes through common.setTagRemove before it is shown in the action bar.
        textView_actionbar.setText(common.setTagRemove(menu_title));
        imageButton_back.setOnClickListener(this);

        LinearLayout linearLayout_more_1 = findViewById(R.id.linearLayout_more_1);
        LinearLayout linearLayout_more_2 = findViewById(R.id.linearLayout_more_2);

        // Clicks on these tiles are accepted at once, but onClick ignores them until the response
        // has filled more_action.
        linearLayout_more_1.setOnClickListener(this);
        linearLayout_more_2.setOnClickListener(this);

        // 2. layout
        textView_result_name = findViewById(R.id.textView_result_name);
        textView_result_date = findViewById(R.id.textView_result_date);
        // Four slots, and the loop below builds names such as "textView_result_chungan_0" through
        // "_3" so the layout ids and the array index stay in step.
        textView_chungan_arr = new TextView[4];
        textView_jiji_arr = new TextView[4];
        for (int i = 0; i < textView_chungan_arr.length; i++) {
            // getIdentifier returns 0 for a name the layout does not define; findViewById(0) then
            // gives null, and the failure surfaces only later, at setText in onPostExecute.
            int resID_chungan = getResources().getIdentifier("textView_result_chungan_"+i,"id",getPackageName());
            int resID_jiji = getResources().getIdentifier("textView_result_jiji_"+i,"id",getPackageName());
            textView_chungan_arr[i] = (TextView)findViewById(resID_chungan);
            textView_jiji_arr[i] = (TextView)findViewById(resID_jiji);
        }

        // Five slots for the bars and their labels, looked up by names ending in _0 through _4.
        progressBar_power_arr = new ProgressBar[5];
        textView_power_arr = new TextView[5];
        for (int i = 0; i < progressBar_power_arr.length; i++) {
            int resID_bar = getResources().getIdentifier("progressBar_power_"+i,"id",getPackageName());
            int resID_title = getResources().getIdentifier("textView_power_"+i,"id",getPackageName());
            progressBar_power_arr[i] = (ProgressBar)findViewById(resID_bar);
            textView_power_arr[i] = (TextView)findViewById(resID_title);
        }

        // These six views are unique, so they are bound through R.id directly rather than through
        // name building.
        textView_innate_title = (TextView)findViewById(R.id.textView_innate_title);
        textView_innate_text = (TextView)findViewById(R.id.textView_innate_text);
        textView_totalun_title = (TextView)findViewById(R.id.textView_totalun_title);
        textView_totalun_text = (TextView)findViewById(R.id.textView_totalun_text);
        textView_advice_title = (TextView)findViewById(R.id.textView_advice_title);
        textView_advice_text = (TextView)findViewById(R.id.textView_advice_text);

        textView_arr0 = (TextView)findViewById(R.id.textView_arr0);
        textView_month_arr0 = (TextView)findViewById(R.id.textView_month_arr0);
        // Twelve slots, and each pass of the loop binds eight views for one slot, all sharing the
        // suffix i.
        progressBar_graph_arr0 = new ProgressBar[12];
        textView_graph_month_arr0 = new TextView[12];
        textView_graph_point_arr0 = new TextView[12];
        imageView_month_arr0 = new ImageView[12];
        textView_month_name_arr0 = new TextView[12];
        textView_month_point_arr0 = new TextView[12];
        textView_month_text_arr0 = new TextView[12];
        textView_advice_text_arr0 = new TextView[12];
        for (int i = 0; i < progressBar_graph_arr0.length; i++) {
            // For i equal to 11 this looks up "progressBar_graph_arr0_11"; every name here must
            // exist in the layout for all twelve values of i.
            int rId_bar = getResources().getIdentifier("progressBar_graph_arr0_"+i,"id",getPackageName());
            int rId_month = getResources().getIdentifier("textView_graph_month_arr0_"+i,"id",getPackageName());
            int rId_point = getResources().getIdentifier("textView_graph_point_arr0_"+i,"id",getPackageName());
            int rId_imageView = getResources().getIdentifier("imageView_month_arr0_"+i,"id",getPackageName());
            int rId_month_name = getResources().getIdentifier("textView_month_name_arr0_"+i,"id",getPackageName());
            int rId_month_point = getResources().getIdentifier("textView_month_point_arr0_"+i,"id",getPackageName());
            int rId_month_text = getResources().getIdentifier("textView_month_text_arr0_"+i,"id",getPackageName());
            int rId_month_advice = getResources().getIdentifier("textView_advice_text_arr0_"+i,"id",getPackageName());
            progressBar_graph_arr0[i] = (ProgressBar)findViewById(rId_bar);
            textView_graph_month_arr0[i] = (TextView)findViewById(rId_month);
            textView_graph_point_arr0[i] = (TextView)findViewById(rId_point);
            imageView_month_arr0[i] = (ImageView)findViewById(rId_imageView);
            textView_month_name_arr0[i] = (TextView)findViewById(rId_month_name);
            textView_month_point_arr0[i] = (TextView)findViewById(rId_month_point);
            textView_month_text_arr0[i] = (TextView)findViewById(rId_month_text);
            textView_advice_text_arr0[i] = (TextView)findViewById(rId_month_advice);
        }

        // The section header uses R.id, while the title, text and month views are found by name,
        // which resolves to the same view as long as the string matches the layout id exactly.
        textView_arr1 = (TextView)findViewById(R.id.textView_arr1);
        textView_title_arr1 = new TextView(this);
        textView_text_arr1 = new TextView(this);
        textView_month_arr1 = new TextView(this);
        textView_title_arr1 = (TextView)findViewById(getResources().getIdentifier("textView_title_arr1","id",getPackageName()));
        textView_text_arr1 = (TextView)findViewById(getResources().getIdentifier("textView_text_arr1","id",getPackageName()));
        textView_month_arr1 = (TextView)findViewById(getResources().getIdentifier("textView_month_arr1","id",getPackageName()));
        // Three keyword slots, each made of a frame plus a name view and a number view sharing the
        // suffix.
        frameLayout_keyword_arr1 = new FrameLayout[3];
        textView_keyword_name_arr1 = new TextView[3];
        textView_keyword_number_arr1 = new TextView[3];
        for (int i = 0; i < frameLayout_keyword_arr1.length; i++) {
            int rId_frame = getResources().getIdentifier("frameLayout_arr1_"+i,"id",getPackageName());
            int rId_name = getResources().getIdentifier("textView_keyword_name_arr1_"+i,"id",getPackageName());
            int rId_number = getResources().getIdentifier("textView_keyword_number_arr1_"+i,"id",getPackageName());
            frameLayout_keyword_arr1[i] = (FrameLayout)findViewById(rId_frame);
            textView_keyword_name_arr1[i] = (TextView)findViewById(rId_name);
            textView_keyword_number_arr1[i] = (TextView)findViewById(rId_number);
        }

        // The arr1 graph has the same twelve slots as arr0 but only seven views per slot, since
        // this section keeps its advice in the separate three-slot arrays.
        progressBar_graph_arr1 = new ProgressBar[12];
        textView_graph_month_arr1 = new TextView[12];
        textView_graph_point_arr1 = new TextView[12];
        imageView_month_arr1 = new ImageView[12];
        textView_month_name_arr1 = new TextView[12];
        textView_month_point_arr1 = new TextView[12];
        textView_month_text_arr1 = new TextView[12];
        for (int i = 0; i < progressBar_graph_arr1.length; i++) {
            int rId_bar = getResources().getIdentifier("progressBar_graph_arr1_"+i,"id",getPackageName());
            int rId_month = getResources().getIdentifier("textView_graph_month_arr1_"+i,"id",getPackageName());
            int rId_point = getResources().getIdentifier("textView_graph_point_arr1_"+i,"id",getPackageName());
            int rId_imageView = getResources().getIdentifier("imageView_month_arr1_"+i,"id",getPackageName());
            int rId_month_name = getResources().getIdentifier("textView_month_name_arr1_"+i,"id",getPackageName());
            int rId_month_point = getResources().getIdentifier("textView_month_point_arr1_"+i,"id",getPackageName());
            int rId_month_text = getResources().getIdentifier("textView_month_text_arr1_"+i,"id",getPackageName());
            progressBar_graph_arr1[i] = (ProgressBar)findViewById(rId_bar);
            textView_graph_month_arr1[i] = (TextView)findViewById(rId_month);
            textView_graph_point_arr1[i] = (TextView)findViewById(rId_point);
            imageView_month_arr1[i] = (ImageView)findViewById(rId_imageView);
            textView_month_name_arr1[i] = (TextView)findViewById(rId_month_name);
            textView_month_point_arr1[i] = (TextView)findViewById(rId_month_point);
            textView_month_text_arr1[i] = (TextView)findViewById(rId_month_text);
        }

        // Three advice title and text pairs, bound by names ending in _0 through _2.
        textView_advice_title_arr1 = new TextView[3];
        textView_advice_text_arr1 = new TextView[3];
        for (int i = 0; i < textView_advice_title_arr1.length; i++) {
            int rId_title = getResources().getIdentifier("textView_advice_title_arr1_"+i,"id",getPackageName());
            int rId_text = getResources().getIdentifier("textView_advice_text_arr1_"+i,"id",getPackageName());
            textView_advice_title_arr1[i] = (TextView)findViewById(rId_title);
            textView_advice_text_arr1[i] = (TextView)findViewById(rId_text);
        }

        // The arr2 section repeats the arr1 binding pattern with "arr2" in every name, so adding
        // or renaming a layout id means changing the matching string here too.
        textView_arr2 = (TextView)findViewById(R.id.textView_arr2);
        textView_title_arr2 = new TextView(this);
        textView_text_arr2 = new TextView(this);
        textView_month_arr2 = new TextView(this);
        textView_title_arr2 = (TextView)findViewById(getResources().getIdentifier("textView_title_arr2","id",getPackageName()));
        textView_text_arr2 = (TextView)findViewById(getResources().getIdentifier("textView_text_arr2","id",getPackageName()));
        textView_month_arr2 = (TextView)findViewById(getResources().getIdentifier("textView_month_arr2","id",getPackageName()));
        frameLayout_keyword_arr2 = new FrameLayout[3];
        textView_keyword_name_arr2 = new TextView[3];
        textView_keyword_number_arr2 = new TextView[3];
        for (int i = 0; i < frameLayout_keyword_arr2.length; i++) {
            int rId_frame = getResources().getIdentifier("frameLayout_arr2_"+i,"id",getPackageName());
            int rId_name = getResources().getIdentifier("textView_keyword_name_arr2_"+i,"id",getPackageName());
            int rId_number = getResources().getIdentifier("textView_keyword_number_arr2_"+i,"id",getPackageName());
            frameLayout_keyword_arr2[i] = (FrameLayout)findViewById(rId_frame);
            textView_keyword_name_arr2[i] = (TextView)findViewById(rId_name);
            textView_keyword_number_arr2[i] = (TextView)findViewById(rId_number);
        }

        // Twelve graph slots for arr2, filled in onPostExecute from aName_2, aPoint_2 and aText_2.
        progressBar_graph_arr2 = new ProgressBar[12];
        textView_graph_month_arr2 = new TextView[12];
        textView_graph_point_arr2 = new TextView[12];
        imageView_month_arr2 = new ImageView[12];
        textView_month_name_arr2 = new TextView[12];
        textView_month_point_arr2 = new TextView[12];
        textView_month_text_arr2 = new TextView[12];
        for (int i = 0; i < progressBar_graph_arr2.length; i++) {
            int rId_bar = getResources().getIdentifier("progressBar_graph_arr2_"+i,"id",getPackageName());
            int rId_month = getResources().getIdentifier("textView_graph_month_arr2_"+i,"id",getPackageName());
            int rId_point = getResources().getIdentifier("textView_graph_point_arr2_"+i,"id",getPackageName());
            int rId_imageView = getResources().getIdentifier("imageView_month_arr2_"+i,"id",getPackageName());
            int rId_month_name = getResources().getIdentifier("textView_month_name_arr2_"+i,"id",getPackageName());
            int rId_month_point = getResources().getIdentifier("textView_month_point_arr2_"+i,"id",getPackageName());
            int rId_month_text = getResources().getIdentifier("textView_month_text_arr2_"+i,"id",getPackageName());
            progressBar_graph_arr2[i] = (ProgressBar)findViewById(rId_bar);
            textView_graph_month_arr2[i] = (TextView)findViewById(rId_month);
            textView_graph_point_arr2[i] = (TextView)findViewById(rId_point);
            imageView_month_arr2[i] = (ImageView)findViewById(rId_imageView);
            textView_month_name_arr2[i] = (TextView)findViewById(rId_month_name);
            textView_month_point_arr2[i] = (TextView)findViewById(rId_month_point);
            textView_month_text_arr2[i] = (TextView)findViewById(rId_month_text);
        }

        textView_advice_title_arr2 = new TextView[3];
        textView_advice_text_arr2 = new TextView[3];
        for (int i = 0; i < textView_advice_title_arr2.length; i++) {
            int rId_title = getResources().getIdentifier("textView_advice_title_arr2_"+i,"id",getPackageName());
            int rId_text = getResources().getIdentifier("textView_advice_text_arr2_"+i,"id",getPackageName());
            textView_advice_title_arr2[i] = (TextView)findViewById(rId_title);
            textView_advice_text_arr2[i] = (TextView)findViewById(rId_text);
        }

        // The arr3 section follows the same binding pattern, with "arr3" in each looked-up name.
        textView_arr3 = (TextView)findViewById(R.id.textView_arr3);
        textView_title_arr3 = new TextView(this);
        textView_text_arr3 = new TextView(this);
        textView_month_arr3 = new TextView(this);
        textView_title_arr3 = (TextView)findViewById(getResources().getIdentifier("textView_title_arr3","id",getPackageName()));
        textView_text_arr3 = (TextView)findViewById(getResources().getIdentifier("textView_text_arr3","id",getPackageName()));
        textView_month_arr3 = (TextView)findViewById(getResources().getIdentifier("textView_month_arr3","id",getPackageName()));
        frameLayout_keyword_arr3 = new FrameLayout[3];
        textView_keyword_name_arr3 = new TextView[3];
        textView_keyword_number_arr3 = new TextView[3];
        for (int i = 0; i < frameLayout_keyword_arr3.length; i++) {
            int rId_frame = getResources().getIdentifier("frameLayout_arr3_"+i,"id",getPackageName());
            int rId_name = getResources().getIdentifier("textView_keyword_name_arr3_"+i,"id",getPackageName());
            int rId_number = getResources().getIdentifier("textView_keyword_number_arr3_"+i,"id",getPackageName());
            frameLayout_keyword_arr3[i] = (FrameLayout)findViewById(rId_frame);
            textView_keyword_name_arr3[i] = (TextView)findViewById(rId_name);
            textView_keyword_number_arr3[i] = (TextView)findViewById(rId_number);
        }

        progressBar_graph_arr3 = new ProgressBar[12];
        textView_graph_month_arr3 = new TextView[12];
        textView_graph_point_arr3 = new TextView[12];
        imageView_month_arr3 = new ImageView[12];
        textView_month_name_arr3 = new TextView[12];
        textView_month_point_arr3 = new TextView[12];
        textView_month_text_arr3 = new TextView[12];
        for (int i = 0; i < progressBar_graph_arr3.length; i++) {
            int rId_bar = getResources().getIdentifier("progressBar_graph_arr3_"+i,"id",getPackageName());
            int rId_month = getResources().getIdentifier("textView_graph_month_arr3_"+i,"id",getPackageName());
            int rId_point = getResources().getIdentifier("textView_graph_point_arr3_"+i,"id",getPackageName());
            int rId_imageView = getResources().getIdentifier("imageView_month_arr3_"+i,"id",getPackageName());
            int rId_month_name = getResources().getIdentifier("textView_month_name_arr3_"+i,"id",getPackageName());
            int rId_month_point = getResources().getIdentifier("textView_month_point_arr3_"+i,"id",getPackageName());
            int rId_month_text = getResources().getIdentifier("textView_month_text_arr3_"+i,"id",getPackageName());
            progressBar_graph_arr3[i] = (ProgressBar)findViewById(rId_bar);
            textView_graph_month_arr3[i] = (TextView)findViewById(rId_month);
            textView_graph_point_arr3[i] = (TextView)findViewById(rId_point);
            imageView_month_arr3[i] = (ImageView)findViewById(rId_imageView);
            textView_month_name_arr3[i] = (TextView)findViewById(rId_month_name);
            textView_month_point_arr3[i] = (TextView)findViewById(rId_month_point);
            textView_month_text_arr3[i] = (TextView)findViewById(rId_month_text);
        }

        textView_advice_title_arr3 = new TextView[3];
        textView_advice_text_arr3 = new TextView[3];
        for (int i = 0; i < textView_advice_title_arr3.length; i++) {
            int rId_title = getResources().getIdentifier("textView_advice_title_arr3_"+i,"id",getPackageName());
            int rId_text = getResources().getIdentifier("textView_advice_text_arr3_"+i,"id",getPackageName());
            textView_advice_title_arr3[i] = (TextView)findViewById(rId_title);
            textView_advice_text_arr3[i] = (TextView)findViewById(rId_text);
        }

        // The arr4 section follows the same pattern; its twelve month labels get a different fixed
        // label in onPostExecute.
        textView_arr4 = (TextView)findViewById(R.id.textView_arr4);
        textView_title_arr4 = new TextView(this);
        textView_text_arr4 = new TextView(this);
        textView_month_arr4 = new TextView(this);
        textView_title_arr4 = (TextView)findViewById(getResources().getIdentifier("textView_title_arr4","id",getPackageName()));
        textView_text_arr4 = (TextView)findViewById(getResources().getIdentifier("textView_text_arr4","id",getPackageName()));
        textView_month_arr4 = (TextView)findViewById(getResources().getIdentifier("textView_month_arr4","id",getPackageName()));
        frameLayout_keyword_arr4 = new FrameLayout[3];
        textView_keyword_name_arr4 = new TextView[3];
        textView_keyword_number_arr4 = new TextView[3];
        for (int i = 0; i < frameLayout_keyword_arr4.length; i++) {
            int rId_frame = getResources().getIdentifier("frameLayout_arr4_"+i,"id",getPackageName());
            int rId_name = getResources().getIdentifier("textView_keyword_name_arr4_"+i,"id",getPackageName());
            int rId_number = getResources().getIdentifier("textView_keyword_number_arr4_"+i,"id",getPackageName());
            frameLayout_keyword_arr4[i] = (FrameLayout)findViewById(rId_frame);
            textView_keyword_name_arr4[i] = (TextView)findViewById(rId_name);
            textView_keyword_number_arr4[i] = (TextView)findViewById(rId_number);
        }

        progressBar_graph_arr4 = new ProgressBar[12];
        textView_graph_month_arr4 = new TextView[12];
        textView_graph_point_arr4 = new TextView[12];
        imageView_month_arr4 = new ImageView[12];
        textView_month_name_arr4 = new TextView[12];
        textView_month_point_arr4 = new TextView[12];
        textView_month_text_arr4 = new TextView[12];
        for (int i = 0; i < progressBar_graph_arr4.length; i++) {
            int rId_bar = getResources().getIdentifier("progressBar_graph_arr4_"+i,"id",getPackageName());
            int rId_month = getResources().getIdentifier("textView_graph_month_arr4_"+i,"id",getPackageName());
            int rId_point = getResources().getIdentifier("textView_graph_point_arr4_"+i,"id",getPackageName());
            int rId_imageView = getResources().getIdentifier("imageView_month_arr4_"+i,"id",getPackageName());
            int rId_month_name = getResources().getIdentifier("textView_month_name_arr4_"+i,"id",getPackageName());
            int rId_month_point = getResources().getIdentifier("textView_month_point_arr4_"+i,"id",getPackageName());
            int rId_month_text = getResources().getIdentifier("textView_month_text_arr4_"+i,"id",getPackageName());
            progressBar_graph_arr4[i] = (ProgressBar)findViewById(rId_bar);
            textView_graph_month_arr4[i] = (TextView)findViewById(rId_month);
            textView_graph_point_arr4[i] = (TextView)findViewById(rId_point);
            imageView_month_arr4[i] = (ImageView)findViewById(rId_imageView);
            textView_month_name_arr4[i] = (TextView)findViewById(rId_month_name);
            textView_month_point_arr4[i] = (TextView)findViewById(rId_month_point);
            textView_month_text_arr4[i] = (TextView)findViewById(rId_month_text);
        }

        textView_advice_title_arr4 = new TextView[3];
        textView_advice_text_arr4 = new TextView[3];
        for (int i = 0; i < textView_advice_title_arr4.length; i++) {
            int rId_title = getResources().getIdentifier("textView_advice_title_arr4_"+i,"id",getPackageName());
            int rId_text = getResources().getIdentifier("textView_advice_text_arr4_"+i,"id",getPackageName());
            textView_advice_title_arr4[i] = (TextView)findViewById(rId_title);
            textView_advice_text_arr4[i] = (TextView)findViewById(rId_text);
        }

        // The arr5 section follows the same pattern of one header, three keyword slots, twelve
        // graph slots and three advice slots.
        textView_arr5 = (TextView)findViewById(R.id.textView_arr5);
        textView_title_arr5 = new TextView(this);
        textView_text_arr5 = new TextView(this);
        textView_month_arr5 = new TextView(this);
        textView_title_arr5 = (TextView)findViewById(getResources().getIdentifier("textView_title_arr5","id",getPackageName()));
        textView_text_arr5 = (TextView)findViewById(getResources().getIdentifier("textView_text_arr5","id",getPackageName()));
        textView_month_arr5 = (TextView)findViewById(getResources().getIdentifier("textView_month_arr5","id",getPackageName()));
        frameLayout_keyword_arr5 = new FrameLayout[3];
        textView_keyword_name_arr5 = new TextView[3];
        textView_keyword_number_arr5 = new TextView[3];
        for (int i = 0; i < frameLayout_keyword_arr5.length; i++) {
            int rId_frame = getResources().getIdentifier("frameLayout_arr5_"+i,"id",getPackageName());
            int rId_name = getResources().getIdentifier("textView_keyword_name_arr5_"+i,"id",getPackageName());
            int rId_number = getResources().getIdentifier("textView_keyword_number_arr5_"+i,"id",getPackageName());
            frameLayout_keyword_arr5[i] = (FrameLayout)findViewById(rId_frame);
            textView_keyword_name_arr5[i] = (TextView)findViewById(rId_name);
            textView_keyword_number_arr5[i] = (TextView)findViewById(rId_number);
        }

        progressBar_graph_arr5 = new ProgressBar[12];
        textView_graph_month_arr5 = new TextView[12];
        textView_graph_point_arr5 = new TextView[12];
        imageView_month_arr5 = new ImageView[12];
        textView_month_name_arr5 = new TextView[12];
        textView_month_point_arr5 = new TextView[12];
        textView_month_text_arr5 = new TextView[12];
        for (int i = 0; i < progressBar_graph_arr5.length; i++) {
            int rId_bar = getResources().getIdentifier("progressBar_graph_arr5_"+i,"id",getPackageName());
            int rId_month = getResources().getIdentifier("textView_graph_month_arr5_"+i,"id",getPackageName());
            int rId_point = getResources().getIdentifier("textView_graph_point_arr5_"+i,"id",getPackageName());
            int rId_imageView = getResources().getIdentifier("imageView_month_arr5_"+i,"id",getPackageName());
            int rId_month_name = getResources().getIdentifier("textView_month_name_arr5_"+i,"id",getPackageName());
            int rId_month_point = getResources().getIdentifier("textView_month_point_arr5_"+i,"id",getPackageName());
            int rId_month_text = getResources().getIdentifier("textView_month_text_arr5_"+i,"id",getPackageName());
            progressBar_graph_arr5[i] = (ProgressBar)findViewById(rId_bar);
            textView_graph_month_arr5[i] = (TextView)findViewById(rId_month);
            textView_graph_point_arr5[i] = (TextView)findViewById(rId_point);
            imageView_month_arr5[i] = (ImageView)findViewById(rId_imageView);
            textView_month_name_arr5[i] = (TextView)findViewById(rId_month_name);
            textView_month_point_arr5[i] = (TextView)findViewById(rId_month_point);
            textView_month_text_arr5[i] = (TextView)findViewById(rId_month_text);
        }

        textView_advice_title_arr5 = new TextView[3];
        textView_advice_text_arr5 = new TextView[3];
        for (int i = 0; i < textView_advice_title_arr5.length; i++) {
            int rId_title = getResources().getIdentifier("textView_advice_title_arr5_"+i,"id",getPackageName());
            int rId_text = getResources().getIdentifier("textView_advice_text_arr5_"+i,"id",getPackageName());
            textView_advice_title_arr5[i] = (TextView)findViewById(rId_title);
            textView_advice_text_arr5[i] = (TextView)findViewById(rId_text);
        }

        // The arr6 section is the last one to use the keyword, graph and advice layout.
        textView_arr6 = (TextView)findViewById(R.id.textView_arr6);
        textView_title_arr6 = new TextView(this);
        textView_text_arr6 = new TextView(this);
        textView_month_arr6 = new TextView(this);
        textView_title_arr6 = (TextView)findViewById(getResources().getIdentifier("textView_title_arr6","id",getPackageName()));
        textView_text_arr6 = (TextView)findViewById(getResources().getIdentifier("textView_text_arr6","id",getPackageName()));
        textView_month_arr6 = (TextView)findViewById(getResources().getIdentifier("textView_month_arr6","id",getPackageName()));
        frameLayout_keyword_arr6 = new FrameLayout[3];
        textView_keyword_name_arr6 = new TextView[3];
        textView_keyword_number_arr6 = new TextView[3];
        for (int i = 0; i < frameLayout_keyword_arr6.length; i++) {
            int rId_frame = getResources().getIdentifier("frameLayout_arr6_"+i,"id",getPackageName());
            int rId_name = getResources().getIdentifier("textView_keyword_name_arr6_"+i,"id",getPackageName());
            int rId_number = getResources().getIdentifier("textView_keyword_number_arr6_"+i,"id",getPackageName());
            frameLayout_keyword_arr6[i] = (FrameLayout)findViewById(rId_frame);
            textView_keyword_name_arr6[i] = (TextView)findViewById(rId_name);
            textView_keyword_number_arr6[i] = (TextView)findViewById(rId_number);
        }

        progressBar_graph_arr6 = new ProgressBar[12];
        textView_graph_month_arr6 = new TextView[12];
        textView_graph_point_arr6 = new TextView[12];
        imageView_month_arr6 = new ImageView[12];
        textView_month_name_arr6 = new TextView[12];
        textView_month_point_arr6 = new TextView[12];
        textView_month_text_arr6 = new TextView[12];
        for (int i = 0; i < progressBar_graph_arr6.length; i++) {
            int rId_bar = getResources().getIdentifier("progressBar_graph_arr6_"+i,"id",getPackageName());
            int rId_month = getResources().getIdentifier("textView_graph_month_arr6_"+i,"id",getPackageName());
            int rId_point = getResources().getIdentifier("textView_graph_point_arr6_"+i,"id",getPackageName());
            int rId_imageView = getResources().getIdentifier("imageView_month_arr6_"+i,"id",getPackageName());
            int rId_month_name = getResources().getIdentifier("textView_month_name_arr6_"+i,"id",getPackageName());
            int rId_month_point = getResources().getIdentifier("textView_month_point_arr6_"+i,"id",getPackageName());
            int rId_month_text = getResources().getIdentifier("textView_month_text_arr6_"+i,"id",getPackageName());
            progressBar_graph_arr6[i] = (ProgressBar)findViewById(rId_bar);
            textView_graph_month_arr6[i] = (TextView)findViewById(rId_month);
            textView_graph_point_arr6[i] = (TextView)findViewById(rId_point);
            imageView_month_arr6[i] = (ImageView)findViewById(rId_imageView);
            textView_month_name_arr6[i] = (TextView)findViewById(rId_month_name);
            textView_month_point_arr6[i] = (TextView)findViewById(rId_month_point);
            textView_month_text_arr6[i] = (TextView)findViewById(rId_month_text);
        }

        textView_advice_title_arr6 = new TextView[3];
        textView_advice_text_arr6 = new TextView[3];
        for (int i = 0; i < textView_advice_title_arr6.length; i++) {
            int rId_title = getResources().getIdentifier("textView_advice_title_arr6_"+i,"id",getPackageName());
            int rId_text = getResources().getIdentifier("textView_advice_text_arr6_"+i,"id",getPackageName());
            textView_advice_title_arr6[i] = (TextView)findViewById(rId_title);
            textView_advice_text_arr6[i] = (TextView)findViewById(rId_text);
        }

        // The arr7 section has only three title and text pairs: no graph, keywords or month
        // images.
        textView_arr7 = (TextView)findViewById(R.id.textView_arr7);
        textView_title_arr7 = new TextView[3];
        textView_text_arr7 = new TextView[3];
        for (int i = 0; i < textView_title_arr7.length; i++) {
            int rId_title = getResources().getIdentifier("textView_title_arr7_"+i,"id",getPackageName());
            int rId_text = getResources().getIdentifier("textView_text_arr7_"+i,"id",getPackageName());
            textView_title_arr7[i] = (TextView)findViewById(rId_title);
            textView_text_arr7[i] = (TextView)findViewById(rId_text);
        }

        // The arr8 section binds a title, a text and a twelve-slot graph with month images.
        textView_arr8 = (TextView)findViewById(R.id.textView_arr8);
        textView_title_arr8 = new TextView(this);
        textView_text_arr8 = new TextView(this);
        textView_title_arr8 = (TextView)findViewById(getResources().getIdentifier("textView_title_arr8","id",getPackageName()));
        textView_text_arr8 = (TextView)findViewById(getResources().getIdentifier("textView_text_arr8","id",getPackageName()));

        progressBar_graph_arr8 = new ProgressBar[12];
        textView_graph_month_arr8 = new TextView[12];
        textView_graph_point_arr8 = new TextView[12];
        imageView_month_arr8 = new ImageView[12];
        textView_month_name_arr8 = new TextView[12];
        textView_month_point_arr8 = new TextView[12];
        textView_month_text_arr8 = new TextView[12];
        for (int i = 0; i < progressBar_graph_arr8.length; i++) {
            int rId_bar = getResources().getIdentifier("progressBar_graph_arr8_"+i,"id",getPackageName());
            int rId_month = getResources().getIdentifier("textView_graph_month_arr8_"+i,"id",getPackageName());
            int rId_point = getResources().getIdentifier("textView_graph_point_arr8_"+i,"id",getPackageName());
            int rId_imageView = getResources().getIdentifier("imageView_month_arr8_"+i,"id",getPackageName());
            int rId_month_name = getResources().getIdentifier("textView_month_name_arr8_"+i,"id",getPackageName());
            int rId_month_point = getResources().getIdentifier("textView_month_point_arr8_"+i,"id",getPackageName());
            int rId_month_text = getResources().getIdentifier("textView_month_text_arr8_"+i,"id",getPackageName());
            progressBar_graph_arr8[i] = (ProgressBar)findViewById(rId_bar);
            textView_graph_month_arr8[i] = (TextView)findViewById(rId_month);
            textView_graph_point_arr8[i] = (TextView)findViewById(rId_point);
            imageView_month_arr8[i] = (ImageView)findViewById(rId_imageView);
            textView_month_name_arr8[i] = (TextView)findViewById(rId_month_name);
            textView_month_point_arr8[i] = (TextView)findViewById(rId_month_point);
            textView_month_text_arr8[i] = (TextView)findViewById(rId_month_text);
        }

        // 3. get json data
        if (menu_path.equals("")) {
            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);

            // An empty menu_path selects the first-request endpoint, which sends the full profile
            // and purchase data; any other value selects the path-based endpoint. menu_path must
            // be present, since equals on a null extra throws before any request is made.
            asyncTask = new AsyncTaskParseJson();

            // Only the name is passed through Uri.encode; every other value is appended raw, so it
            // must already be URL-safe. With a cid "A1" and free "0", the query begins
            // "cid=A1&free=0&name1=".
            String url = "https://fortune-api.example/app/fortun_result?cid="+menu_cid+"&free="+menu_free+"&name1="+Uri.encode(my_name)+"&sex1="+my_gender+"&birth1="+my_birth+"&birthtime1="+my_birth_time+"&lunar1="+my_solunar+"&orderId="+inapp_orderId+"&purchaseTime="+inapp_purchaseTime+"&packageName="+inapp_packageName+"&androidId="+inapp_android_id+"&productId="+inapp_productId;
            // execute returns at once and runs doInBackground on a background thread, so onCreate
            // finishes before any data arrives.
            asyncTask.execute(url);

            // query carries purchase and device data, so only the endpoint is logged
            Log.e(TAG, "url : " + url.substring(0, url.indexOf('?')));
        } else {
            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);

            asyncTask = new AsyncTaskParseJson();

            // The path-based request sends only cid, free and path, leaving the profile and
            // purchase fields out.
            String url = "https://fortune-api.example/app/fortun_again?cid="+menu_cid+"&free="+menu_free+"&path="+menu_path;
            asyncTask.execute(url);

            Log.e(TAG, "url : " + url);
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(true) may interrupt the running fetch, and a cancelled AsyncTask does not get
        // onPostExecute, so the views of a destroyed activity are not written.
        super.onDestroy();
        if (asyncTask != null) {
            asyncTask.cancel(true);
        }
    }

    /**
     * Takes the request URL as its only argument, publishes no progress and returns null; the
     * parsed data travels back through the activity's fields, which AsyncTask makes visible to
     * onPostExecute on the UI thread.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Fetches the JSON and copies it section by section into the activity's fields. Any
         * missing key or wrong type throws JSONException, which ends the parse at that point and
         * sets error; fields filled before that point keep their values.
         */
        @Override
        protected String doInBackground(String... args) {
            final String TAG_result_code = "result_code";
            final String TAG_result_msg = "result_msg";
            final String TAG_result_data = "result_data";
            final String TAG_result_more = "result_more";
            final String TAG_my_name = "my_name";
            final String TAG_my_date = "my_date";
            final String TAG_title = "title";
            final String TAG_sajuArr = "sajuArr";
            final String TAG_sajuTitle = "sajuTitle";
            final String TAG_sajuName1 = "sajuName1";
            final String TAG_sajuName2 = "sajuName2";
            final String TAG_ohaengArr = "ohaengArr";
            final String TAG_ohaengName = "ohaengName";
            final String TAG_ohaengNumber = "ohaengNumber";
            final String TAG_innate = "innateArr";
            final String TAG_text = "text";
            final String TAG_totalun = "totalunArr";
            final String TAG_advice = "adviceArr";
            final String TAG_arr0 = "arr0";
            // This one key, "monthArr", is reused to read the month list of arr0 through arr6 and
            // arr8.
            final String TAG_monthArr0 = "monthArr";
            final String TAG_name = "name";
            final String TAG_number = "number";
            final String TAG_point = "point";
            final String TAG_month_advice = "advice";
            final String TAG_arr1 = "arr1";
            // Every section's keyword list sits under the same "keyword" key, so TAG_keyword_1
            // through TAG_keyword_6 all hold the same text, and TAG_adviceArr1 holds the same key
            // as TAG_advice.
            final String TAG_keyword_1 = "keyword";
            final String TAG_subTitle = "subTitle";
            final String TAG_adviceArr1 = "adviceArr";

            final String TAG_arr2 = "arr2";
            final String TAG_keyword_2 = "keyword";

            final String TAG_arr3 = "arr3";
            final String TAG_keyword_3 = "keyword";

            final String TAG_arr4 = "arr4";
            final String TAG_keyword_4 = "keyword";

            final String TAG_arr5 = "arr5";
            final String TAG_keyword_5 = "keyword";

            final String TAG_arr6 = "arr6";
            final String TAG_keyword_6 = "keyword";

            final String TAG_arr7 = "arr7";

            final String TAG_arr8 = "arr8";
            final String TAG_more_arr = "more";
            final String TAG_action = "action";
            final String TAG_sub = "sub";
            final String TAG_result = "result";
            final String TAG_image = "image";
            final String TAG_cid = "cid";
            final String TAG_price = "price";
            final String TAG_free = "free";

            // Only the first argument is used; onCreate passes exactly one URL.
            String url = args[0];

            // Holds the arr1 title just long enough to be copied into the title_arr1 field.
            String title_arr_1;

            try {
                // 1. json object
                JSONObject json = JsonParser.readJsonFromUrl(url);

                Log.d(TAG, "JSON : " + json);

                // 2. json data
                resultCode = json.getInt(TAG_result_code);
                resultMsg = json.getString(TAG_result_msg);

                // Only result_code 0 fills the data fields. For any other code this block is
                // skipped, and onPostExecute shows the error toast.
                if (resultCode == 0) {
                    // Each lookup starts again from json and walks down through result_data, so
                    // the same nested object is resolved many times over; the values read do not
                    // depend on that.
                    my_name = json.getJSONObject(TAG_result_data).getString(TAG_my_name);
                    my_date = json.getJSONObject(TAG_result_data).getString(TAG_my_date);

                    // number is the length of result_data.title and sizes the title array;
                    // onPostExecute then reads title[0] through title[8] without checking it.
                    number = json.getJSONObject(TAG_result_data).getJSONArray(TAG_title).length();
                    title = new String[number];
                    for (int i = 0; i < number; i++) {
                        title[i] = json.getJSONObject(TAG_result_data).getJSONArray(TAG_title).getString(i);
                    }

                    // Each sajuArr entry yields a sajuTitle, sajuName1 and sajuName2, stored at
                    // the same index in three arrays of length sNumber.
                    sNumber = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr0).getJSONArray(TAG_sajuArr).length();
                    JSONArray saju_arr = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr0).getJSONArray(TAG_sajuArr);
                    saju_title = new String[sNumber];
                    saju_name_1 = new String[sNumber];
                    saju_name_2 = new String[sNumber];
                    for (int i = 0; i < sNumber; i++) {
                        saju_title[i] = saju_arr.getJSONObject(i).getString(TAG_sajuTitle);
                        saju_name_1[i] = saju_arr.getJSONObject(i).getString(TAG_sajuName1);
                        saju_name_2[i] = saju_arr.getJSONObject(i).getString(TAG_sajuName2);
                    }

                    // ohaengNumber is kept as a string here and parsed to an int only at display
                    // time.
                    oNumber = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr0).getJSONArray(TAG_ohaengArr).length();
                    JSONArray ohaeng_arr = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr0).getJSONArray(TAG_ohaengArr);
                    ohaeng_name = new String[oNumber];
                    ohaeng_number = new String[oNumber];
                    for (int i = 0; i < oNumber; i++) {
                        ohaeng_name[i] = ohaeng_arr.getJSONObject(i).getString(TAG_ohaengName);
                        ohaeng_number[i] = ohaeng_arr.getJSONObject(i).getString(TAG_ohaengNumber);
                    }

                    // The innateArr, totalunArr and adviceArr keys each name an object with a
                    // title and a text, not an array.
                    innate_title = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr0).getJSONObject(TAG_innate).getString(TAG_title);
                    innate_text = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr0).getJSONObject(TAG_innate).getString(TAG_text);
                    totalun_title = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr0).getJSONObject(TAG_totalun).getString(TAG_title);
                    totalun_text = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr0).getJSONObject(TAG_totalun).getString(TAG_text);
                    advice_title = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr0).getJSONObject(TAG_advice).getString(TAG_title);
                    advice_text = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr0).getJSONObject(TAG_advice).getString(TAG_text);

                    // The arr0 title goes into month_arr0, the field shown in textView_month_arr0.
                    month_arr0 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr0).getString(TAG_title);
                    // Each arr0 month object supplies a name, point, text and advice, stored at
                    // the same index; no other section reads advice from its month entries.
                    aNumber_0 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr0).getJSONArray(TAG_monthArr0).length();
                    JSONArray arr_0 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr0).getJSONArray(TAG_monthArr0);
                    aName_0 = new String[aNumber_0];
                    aPoint_0 = new String[aNumber_0];
                    aText_0 = new String[aNumber_0];
                    aAdvice_0 = new String[aNumber_0];
                    for (int i = 0; i < aNumber_0; i++) {
                        aName_0[i] = arr_0.getJSONObject(i).getString(TAG_name);
                        aPoint_0[i] = arr_0.getJSONObject(i).getString(TAG_point);
                        aText_0[i] = arr_0.getJSONObject(i).getString(TAG_text);
                        aAdvice_0[i] = arr_0.getJSONObject(i).getString(TAG_month_advice);
                    }

                    // The arr1 object supplies a title, a keyword list, a text, a subTitle, a
                    // month list and an adviceArr, read in that order.
                    title_arr_1 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr1).getString(TAG_title);
                    title_arr1 = title_arr_1;
                    kNumber1 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr1).getJSONArray(TAG_keyword_1).length();
                    JSONArray arr_1k = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr1).getJSONArray(TAG_keyword_1);
                    keyword_name_1 = new String[kNumber1];
                    keyword_number_1 = new String[kNumber1];
                    for (int i = 0; i < kNumber1; i++) {
                        keyword_name_1[i] = arr_1k.getJSONObject(i).getString(TAG_name);
                        keyword_number_1[i] = arr_1k.getJSONObject(i).getString(TAG_number);
                    }

                    text_arr1 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr1).getString(TAG_text);
                    // The subTitle string is stored as month_arr1 and shown in the section's month
                    // view.
                    month_arr1 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr1).getString(TAG_subTitle);
                    aNumber_1 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr1).getJSONArray(TAG_monthArr0).length();
                    JSONArray arr_1a = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr1).getJSONArray(TAG_monthArr0);
                    aName_1 = new String[aNumber_1];
                    aPoint_1 = new String[aNumber_1];
                    aText_1 = new String[aNumber_1];
                    for (int i = 0; i < aNumber_1; i++) {
                        aName_1[i] = arr_1a.getJSONObject(i).getString(TAG_name);
                        aPoint_1[i] = arr_1a.getJSONObject(i).getString(TAG_point);
                        aText_1[i] = arr_1a.getJSONObject(i).getString(TAG_text);
                    }
                    // The adviceArr length fixes how many of the three advice slots get filled; a
                    // longer list overruns them in onPostExecute.
                    adNumber_1 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr1).getJSONArray(TAG_adviceArr1).length();
                    JSONArray arr_1d = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr1).getJSONArray(TAG_adviceArr1);
                    adTitle_1 = new String[adNumber_1];
                    adText_1 = new String[adNumber_1];
                    for (int i = 0; i < adNumber_1; i++) {
                        adTitle_1[i] = arr_1d.getJSONObject(i).getString(TAG_title);
                        adText_1[i] = arr_1d.getJSONObject(i).getString(TAG_text);
                    }

                    // The arr2 object has the same shape as arr1 and is read the same way.
                    title_arr2 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr2).getString(TAG_title);
                    kNumber2 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr2).getJSONArray(TAG_keyword_2).length();
                    JSONArray arr_2k = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr2).getJSONArray(TAG_keyword_2);
                    keyword_name_2 = new String[kNumber2];
                    keyword_number_2 = new String[kNumber2];
                    for (int i = 0; i < kNumber2; i++) {
                        keyword_name_2[i] = arr_2k.getJSONObject(i).getString(TAG_name);
                        keyword_number_2[i] = arr_2k.getJSONObject(i).getString(TAG_number);
                    }

                    text_arr2 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr2).getString(TAG_text);
                    month_arr2 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr2).getString(TAG_subTitle);
                    aNumber_2 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr2).getJSONArray(TAG_monthArr0).length();
                    JSONArray arr_2a = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr2).getJSONArray(TAG_monthArr0);
                    aName_2 = new String[aNumber_2];
                    aPoint_2 = new String[aNumber_2];
                    aText_2 = new String[aNumber_2];
                    for (int i = 0; i < aNumber_2; i++) {
                        aName_2[i] = arr_2a.getJSONObject(i).getString(TAG_name);
                        aPoint_2[i] = arr_2a.getJSONObject(i).getString(TAG_point);
                        aText_2[i] = arr_2a.getJSONObject(i).getString(TAG_text);
                    }
                    adNumber_2 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr2).getJSONArray(TAG_adviceArr1).length();
                    JSONArray arr_2d = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr2).getJSONArray(TAG_adviceArr1);
                    adTitle_2 = new String[adNumber_2];
                    adText_2 = new String[adNumber_2];
                    for (int i = 0; i < adNumber_2; i++) {
                        adTitle_2[i] = arr_2d.getJSONObject(i).getString(TAG_title);
                        adText_2[i] = arr_2d.getJSONObject(i).getString(TAG_text);
                    }

                    // The arr3 object is read the same way as arr1.
                    title_arr3 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr3).getString(TAG_title);
                    kNumber3 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr3).getJSONArray(TAG_keyword_3).length();
                    JSONArray arr_3k = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr3).getJSONArray(TAG_keyword_3);
                    keyword_name_3 = new String[kNumber3];
                    keyword_number_3 = new String[kNumber3];
                    for (int i = 0; i < kNumber3; i++) {
                        keyword_name_3[i] = arr_3k.getJSONObject(i).getString(TAG_name);
                        keyword_number_3[i] = arr_3k.getJSONObject(i).getString(TAG_number);
                    }

                    text_arr3 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr3).getString(TAG_text);
                    month_arr3 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr3).getString(TAG_subTitle);
                    aNumber_3 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr3).getJSONArray(TAG_monthArr0).length();
                    JSONArray arr_3a = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr3).getJSONArray(TAG_monthArr0);
                    aName_3 = new String[aNumber_3];
                    aPoint_3 = new String[aNumber_3];
                    aText_3 = new String[aNumber_3];
                    for (int i = 0; i < aNumber_3; i++) {
                        aName_3[i] = arr_3a.getJSONObject(i).getString(TAG_name);
                        aPoint_3[i] = arr_3a.getJSONObject(i).getString(TAG_point);
                        aText_3[i] = arr_3a.getJSONObject(i).getString(TAG_text);
                    }
                    adNumber_3 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr3).getJSONArray(TAG_adviceArr1).length();
                    JSONArray arr_3d = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr3).getJSONArray(TAG_adviceArr1);
                    adTitle_3 = new String[adNumber_3];
                    adText_3 = new String[adNumber_3];
                    for (int i = 0; i < adNumber_3; i++) {
                        adTitle_3[i] = arr_3d.getJSONObject(i).getString(TAG_title);
                        adText_3[i] = arr_3d.getJSONObject(i).getString(TAG_text);
                    }

                    // The arr4 object is read the same way as arr1.
                    title_arr4 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr4).getString(TAG_title);
                    kNumber4 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr4).getJSONArray(TAG_keyword_4).length();
                    JSONArray arr_4k = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr4).getJSONArray(TAG_keyword_4);
                    keyword_name_4 = new String[kNumber4];
                    keyword_number_4 = new String[kNumber4];
                    for (int i = 0; i < kNumber4; i++) {
                        keyword_name_4[i] = arr_4k.getJSONObject(i).getString(TAG_name);
                        keyword_number_4[i] = arr_4k.getJSONObject(i).getString(TAG_number);
                    }

                    text_arr4 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr4).getString(TAG_text);
                    month_arr4 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr4).getString(TAG_subTitle);
                    aNumber_4 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr4).getJSONArray(TAG_monthArr0).length();
                    JSONArray arr_4a = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr4).getJSONArray(TAG_monthArr0);
                    aName_4 = new String[aNumber_4];
                    aPoint_4 = new String[aNumber_4];
                    aText_4 = new String[aNumber_4];
                    for (int i = 0; i < aNumber_4; i++) {
                        aName_4[i] = arr_4a.getJSONObject(i).getString(TAG_name);
                        aPoint_4[i] = arr_4a.getJSONObject(i).getString(TAG_point);
                        aText_4[i] = arr_4a.getJSONObject(i).getString(TAG_text);
                    }
                    adNumber_4 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr4).getJSONArray(TAG_adviceArr1).length();
                    JSONArray arr_4d = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr4).getJSONArray(TAG_adviceArr1);
                    adTitle_4 = new String[adNumber_4];
                    adText_4 = new String[adNumber_4];
                    for (int i = 0; i < adNumber_4; i++) {
                        adTitle_4[i] = arr_4d.getJSONObject(i).getString(TAG_title);
                        adText_4[i] = arr_4d.getJSONObject(i).getString(TAG_text);
                    }

                    // The arr5 object is read the same way as arr1.
                    title_arr5 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr5).getString(TAG_title);
                    kNumber5 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr5).getJSONArray(TAG_keyword_5).length();
                    JSONArray arr_5k = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr5).getJSONArray(TAG_keyword_5);
                    keyword_name_5 = new String[kNumber5];
                    keyword_number_5 = new String[kNumber5];
                    for (int i = 0; i < kNumber5; i++) {
                        keyword_name_5[i] = arr_5k.getJSONObject(i).getString(TAG_name);
                        keyword_number_5[i] = arr_5k.getJSONObject(i).getString(TAG_number);
                    }

                    text_arr5 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr5).getString(TAG_text);
                    month_arr5 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr5).getString(TAG_subTitle);
                    aNumber_5 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr5).getJSONArray(TAG_monthArr0).length();
                    JSONArray arr_5a = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr5).getJSONArray(TAG_monthArr0);
                    aName_5 = new String[aNumber_5];
                    aPoint_5 = new String[aNumber_5];
                    aText_5 = new String[aNumber_5];
                    for (int i = 0; i < aNumber_5; i++) {
                        aName_5[i] = arr_5a.getJSONObject(i).getString(TAG_name);
                        aPoint_5[i] = arr_5a.getJSONObject(i).getString(TAG_point);
                        aText_5[i] = arr_5a.getJSONObject(i).getString(TAG_text);
                    }
                    adNumber_5 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr5).getJSONArray(TAG_adviceArr1).length();
                    JSONArray arr_5d = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr5).getJSONArray(TAG_adviceArr1);
                    adTitle_5 = new String[adNumber_5];
                    adText_5 = new String[adNumber_5];
                    for (int i = 0; i < adNumber_5; i++) {
                        adTitle_5[i] = arr_5d.getJSONObject(i).getString(TAG_title);
                        adText_5[i] = arr_5d.getJSONObject(i).getString(TAG_text);
                    }

                    // The arr6 object is the last one of this shape.
                    title_arr6 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr6).getString(TAG_title);
                    kNumber6 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr6).getJSONArray(TAG_keyword_6).length();
                    JSONArray arr_6k = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr6).getJSONArray(TAG_keyword_6);
                    keyword_name_6 = new String[kNumber6];
                    keyword_number_6 = new String[kNumber6];
                    for (int i = 0; i < kNumber6; i++) {
                        keyword_name_6[i] = arr_6k.getJSONObject(i).getString(TAG_name);
                        keyword_number_6[i] = arr_6k.getJSONObject(i).getString(TAG_number);
                    }

                    text_arr6 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr6).getString(TAG_text);
                    month_arr6 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr6).getString(TAG_subTitle);
                    aNumber_6 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr6).getJSONArray(TAG_monthArr0).length();
                    JSONArray arr_6a = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr6).getJSONArray(TAG_monthArr0);
                    aName_6 = new String[aNumber_6];
                    aPoint_6 = new String[aNumber_6];
                    aText_6 = new String[aNumber_6];
                    for (int i = 0; i < aNumber_6; i++) {
                        aName_6[i] = arr_6a.getJSONObject(i).getString(TAG_name);
                        aPoint_6[i] = arr_6a.getJSONObject(i).getString(TAG_point);
                        aText_6[i] = arr_6a.getJSONObject(i).getString(TAG_text);
                    }
                    adNumber_6 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr6).getJSONArray(TAG_adviceArr1).length();
                    JSONArray arr_6d = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr6).getJSONArray(TAG_adviceArr1);
                    adTitle_6 = new String[adNumber_6];
                    adText_6 = new String[adNumber_6];
                    for (int i = 0; i < adNumber_6; i++) {
                        adTitle_6[i] = arr_6d.getJSONObject(i).getString(TAG_title);
                        adText_6[i] = arr_6d.getJSONObject(i).getString(TAG_text);
                    }

                    // arr7 is read as an array directly under result_data, not as an object, and
                    // each of its entries supplies a title and a text.
                    aNumber_7 = json.getJSONObject(TAG_result_data).getJSONArray(TAG_arr7).length();
                    JSONArray arr_7a = json.getJSONObject(TAG_result_data).getJSONArray(TAG_arr7);
                    aTitle_7 = new String[aNumber_7];
                    aText_7 = new String[aNumber_7];
                    for (int i = 0; i < aNumber_7; i++) {
                        aTitle_7[i] = arr_7a.getJSONObject(i).getString(TAG_title);
                        aText_7[i] = arr_7a.getJSONObject(i).getString(TAG_text);
                    }

                    // The arr8 object supplies a title, a text and a month list, but no keywords
                    // or advice.
                    title_arr8 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr8).getString(TAG_title);
                    text_arr8 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr8).getString(TAG_text);

                    aNumber_8 = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr8).getJSONArray(TAG_monthArr0).length();
                    JSONArray arr_8a = json.getJSONObject(TAG_result_data).getJSONObject(TAG_arr8).getJSONArray(TAG_monthArr0);
                    aName_8 = new String[aNumber_8];
                    aPoint_8 = new String[aNumber_8];
                    aText_8 = new String[aNumber_8];
                    for (int i = 0; i < aNumber_8; i++) {
                        aName_8[i] = arr_8a.getJSONObject(i).getString(TAG_name);
                        aPoint_8[i] = arr_8a.getJSONObject(i).getString(TAG_point);
                        aText_8[i] = arr_8a.getJSONObject(i).getString(TAG_text);
                    }

                    // result_more is read from the top level of the response, beside result_data,
                    // not inside it. It is parsed last, so any earlier failure leaves more_action
                    // null.
                    more_number = json.getJSONObject(TAG_result_more).getJSONArray(TAG_more_arr).length();
                    JSONArray more_arr = json.getJSONObject(TAG_result_more).getJSONArray(TAG_more_arr);
                    more_action = new String[more_number];
                    more_sub = new String[more_number];
                    more_result = new String[more_number];
                    more_title = new String[more_number];
                    more_image = new String[more_number];
                    more_cid = new String[more_number];
                    more_price = new String[more_number];
                    more_free = new String[more_number];
                    for (int i = 0; i < more_number; i++) {
                        more_action[i] = more_arr.getJSONObject(i).getString(TAG_action);
                        more_sub[i] = more_arr.getJSONObject(i).getString(TAG_sub);
                        more_result[i] = more_arr.getJSONObject(i).getString(TAG_result);
                        more_title[i] = more_arr.getJSONObject(i).getString(TAG_title);
                        more_image[i] = more_arr.getJSONObject(i).getString(TAG_image);
                        more_cid[i] = more_arr.getJSONObject(i).getString(TAG_cid);
                        more_price[i]  = more_arr.getJSONObject(i).getString(TAG_price);
                        more_free[i]  = more_arr.getJSONObject(i).getString(TAG_free);
                    }
                }
            } catch (IOException | JSONException e) {
                // Marks the failure for onPostExecute; resultCode keeps whatever value was read
                // before the exception.
                e.printStackTrace();
                error = true;
            }

            // The returned value is ignored by onPostExecute, which reads the fields instead.
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground, so touching the views here is allowed.
         */
        @Override
        protected void onPostExecute(String result) {
            // A thrown exception, or a response code other than zero, leads to the toast and no
            // view is filled. With a response code of 3, the toast shows even though error is
            // false; with a network failure, the code stays 0 and error alone triggers it.
            if (error || resultCode != 0) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                // 1. result_data
                textView_result_name.setText(my_name);
                textView_result_date.setText(my_date);

                // 2. saju
                for (int i = 0; i < sNumber; i++) {
                    // sNumber must be at most four, the size of the chungan and jiji arrays, or
                    // the fifth entry throws ArrayIndexOutOfBoundsException.
                    textView_chungan_arr[i].setText(saju_name_1[i]);
                    textView_jiji_arr[i].setText(saju_name_2[i]);
                }

                // 3. ohaeng
                for (int i = 0; i < oNumber; i++) {
                    String number = ohaeng_number[i];
                    // The count must parse as a decimal integer; a value of 3 becomes progress 60,
                    // and what that fills depends on the bar's configured maximum.
                    int value = Integer.parseInt(number);
                    int value_float = value * 20;

                    progressBar_power_arr[i].setProgress(value_float);
                    textView_power_arr[i].setText(ohaeng_name[i]);
                }

                // 4. innatet, totalun, advice
                textView_arr0.setText(title[0]);
                // Section headers use title[0] to title[8] in order, one per section, read in this
                // method without a length check.
                textView_innate_title.setText(innate_title);
                textView_innate_text.setText(common.setContentReplace(innate_text));
                textView_totalun_title.setText(totalun_title);
                textView_totalun_text.setText(common.setContentReplace(totalun_text));
                textView_advice_title.setText(advice_title);
                textView_advice_text.setText(common.setContentReplace(advice_text));

                // 5. arr0
                textView_month_arr0.setText(month_arr0);
                // aNumber_0 must not exceed twelve, the number of bound slots for this section.
                for (int i = 0; i < aNumber_0; i++) {
                    textView_graph_month_arr0[i].setText(aName_0[i]);
                    // The point string is parsed for the bar and also shown as text, so "85" gives
                    // progress 85 and the label "85".
                    progressBar_graph_arr0[i].setProgress(Integer.parseInt(aPoint_0[i]));
                    textView_graph_point_arr0[i].setText(aPoint_0[i]);
                }

                // The image is chosen by slot index i, not by the month name, so slot 0 always
                // shows the drawable with suffix 0. The lookup names the package "com.solrinex"
                // explicitly, not getPackageName().
                for (int i = 0; i < aNumber_0; i++) {
                    int drawable_arr0 = getResources().getIdentifier("img_fortune_2022_month_"+i,"drawable","com.solrinex");
                    imageView_month_arr0[i].setImageResource(drawable_arr0);
                    // Each month label is the entry's name followed by a fixed label and a colon,
                    // and the point is followed by a fixed unit text.
                    textView_month_name_arr0[i].setText(aName_0[i] + " 총운 : ");
                    textView_month_point_arr0[i].setText(aPoint_0[i] + "점");
                    textView_month_text_arr0[i].setText(common.setContentReplace(aText_0[i]));
                    textView_advice_text_arr0[i].setText(common.setContentReplace(aAdvice_0[i]));
                }

                // arr1
                textView_arr1.setText(title[1]);
                // The arr1 title from the object goes here, while title[1] went into the section
                // header just above.
                textView_title_arr1.setText(title_arr1);
                for (int i = 0; i < kNumber1; i++) {
                    // Only the first kNumber1 frames become visible; kNumber1 must be at most
                    // three.
                    frameLayout_keyword_arr1[i].setVisibility(View.VISIBLE);
                    textView_keyword_name_arr1[i].setText(keyword_name_1[i]);
                    textView_keyword_number_arr1[i].setText(keyword_number_1[i]);
                }
                // The section text passes through common.setContentReplace before display.
                textView_text_arr1.setText(common.setContentReplace(text_arr1));
                textView_month_arr1.setText(month_arr1);
                for (int i = 0; i < aNumber_1; i++) {
                    textView_graph_month_arr1[i].setText(aName_1[i]);
                    // Each arr1 point must parse as an integer, as in arr0.
                    progressBar_graph_arr1[i].setProgress(Integer.parseInt(aPoint_1[i]));
                    textView_graph_point_arr1[i].setText(aPoint_1[i]);
                }
                for (int i = 0; i < aNumber_1; i++) {
                    // The month images for arr1 are picked by slot index, as in arr0, so every
                    // section shows the same image set in the same order.
                    int drawable_arr0 = getResources().getIdentifier("img_fortune_2022_month_"+i,"drawable","com.solrinex");
                    imageView_month_arr1[i].setImageResource(drawable_arr0);
                    textView_month_name_arr1[i].setText(aName_1[i] + " 재물운 : ");
                    textView_month_point_arr1[i].setText(aPoint_1[i] + "점");
                    textView_month_text_arr1[i].setText(common.setContentReplace(aText_1[i]));
                }
                // adNumber_1 must be at most three, the number of advice slots bound for arr1.
                for (int i = 0; i < adNumber_1; i++) {
                    textView_advice_title_arr1[i].setText(adTitle_1[i]);
                    textView_advice_text_arr1[i].setText(common.setContentReplace(adText_1[i]));
                }

                // arr2
                textView_arr2.setText(title[2]);
                // The arr2 block mirrors arr1, reading the arr2 fields and counts.
                textView_title_arr2.setText(title_arr2);
                for (int i = 0; i < kNumber2; i++) {
                    frameLayout_keyword_arr2[i].setVisibility(View.VISIBLE);
                    textView_keyword_name_arr2[i].setText(keyword_name_2[i]);
                    textView_keyword_number_arr2[i].setText(keyword_number_2[i]);
                }
                textView_text_arr2.setText(common.setContentReplace(text_arr2));
                textView_month_arr2.setText(month_arr2);
                for (int i = 0; i < aNumber_2; i++) {
                    textView_graph_month_arr2[i].setText(aName_2[i]);
                    progressBar_graph_arr2[i].setProgress(Integer.parseInt(aPoint_2[i]));
                    textView_graph_point_arr2[i].setText(aPoint_2[i]);
                }
                for (int i = 0; i < aNumber_2; i++) {
                    int drawable_arr0 = getResources().getIdentifier("img_fortune_2022_month_"+i,"drawable","com.solrinex");
                    imageView_month_arr2[i].setImageResource(drawable_arr0);
                    // Only the fixed label text differs between the sections' month labels.
                    textView_month_name_arr2[i].setText(aName_2[i] + " 애정운 : ");
                    textView_month_point_arr2[i].setText(aPoint_2[i] + "점");
                    textView_month_text_arr2[i].setText(common.setContentReplace(aText_2[i]));
                }
                for (int i = 0; i < adNumber_2; i++) {
                    textView_advice_title_arr2[i].setText(adTitle_2[i]);
                    textView_advice_text_arr2[i].setText(common.setContentReplace(adText_2[i]));
                }

                // arr3
                textView_arr3.setText(title[3]);
                // The arr3 block mirrors arr1, with its own label text.
                textView_title_arr3.setText(title_arr3);
                for (int i = 0; i < kNumber3; i++) {
                    frameLayout_keyword_arr3[i].setVisibility(View.VISIBLE);
                    textView_keyword_name_arr3[i].setText(keyword_name_3[i]);
                    textView_keyword_number_arr3[i].setText(keyword_number_3[i]);
                }
                textView_text_arr3.setText(common.setContentReplace(text_arr3));
                textView_month_arr3.setText(month_arr3);
                for (int i = 0; i < aNumber_3; i++) {
                    textView_graph_month_arr3[i].setText(aName_3[i]);
                    progressBar_graph_arr3[i].setProgress(Integer.parseInt(aPoint_3[i]));
                    textView_graph_point_arr3[i].setText(aPoint_3[i]);
                }
                for (int i = 0; i < aNumber_3; i++) {
                    int drawable_arr0 = getResources().getIdentifier("img_fortune_2022_month_"+i,"drawable","com.solrinex");
                    imageView_month_arr3[i].setImageResource(drawable_arr0);
                    textView_month_name_arr3[i].setText(aName_3[i] + " 사업운 : ");
                    textView_month_point_arr3[i].setText(aPoint_3[i] + "점");
                    textView_month_text_arr3[i].setText(common.setContentReplace(aText_3[i]));
                }
                for (int i = 0; i < adNumber_3; i++) {
                    textView_advice_title_arr3[i].setText(adTitle_3[i]);
                    textView_advice_text_arr3[i].setText(common.setContentReplace(adText_3[i]));
                }

                // 3-1. arr4
                textView_arr4.setText(title[4]);
                // The arr4 block mirrors arr1.
                textView_title_arr4.setText(title_arr4);
                for (int i = 0; i < kNumber4; i++) {
                    frameLayout_keyword_arr4[i].setVisibility(View.VISIBLE);
                    textView_keyword_name_arr4[i].setText(keyword_name_4[i]);
                    textView_keyword_number_arr4[i].setText(keyword_number_4[i]);
                }
                textView_text_arr4.setText(common.setContentReplace(text_arr4));
                textView_month_arr4.setText(month_arr4);
                for (int i = 0; i < aNumber_4; i++) {
                    textView_graph_month_arr4[i].setText(aName_4[i]);
                    progressBar_graph_arr4[i].setProgress(Integer.parseInt(aPoint_4[i]));
                    textView_graph_point_arr4[i].setText(aPoint_4[i]);
                }
                for (int i = 0; i < aNumber_4; i++) {
                    int drawable_arr0 = getResources().getIdentifier("img_fortune_2022_month_"+i,"drawable","com.solrinex");
                    imageView_month_arr4[i].setImageResource(drawable_arr0);
                    textView_month_name_arr4[i].setText(aName_4[i] + " 학업운 : ");
                    textView_month_point_arr4[i].setText(aPoint_4[i] + "점");
                    textView_month_text_arr4[i].setText(common.setContentReplace(aText_4[i]));
                }
                for (int i = 0; i < adNumber_4; i++) {
                    textView_advice_title_arr4[i].setText(adTitle_4[i]);
                    textView_advice_text_arr4[i].setText(common.setContentReplace(adText_4[i]));
                }

                // 3-2. arr5
                textView_arr5.setText(title[5]);
                // The arr5 block mirrors arr1.
                textView_title_arr5.setText(title_arr5);
                for (int i = 0; i < kNumber5; i++) {
                    frameLayout_keyword_arr5[i].setVisibility(View.VISIBLE);
                    textView_keyword_name_arr5[i].setText(keyword_name_5[i]);
                    textView_keyword_number_arr5[i].setText(keyword_number_5[i]);
                }
                textView_text_arr5.setText(common.setContentReplace(text_arr5));
                textView_month_arr5.setText(month_arr5);
                for (int i = 0; i < aNumber_5; i++) {
                    textView_graph_month_arr5[i].setText(aName_5[i]);
                    progressBar_graph_arr5[i].setProgress(Integer.parseInt(aPoint_5[i]));
                    textView_graph_point_arr5[i].setText(aPoint_5[i]);
                }
                for (int i = 0; i < aNumber_5; i++) {
                    int drawable_arr0 = getResources().getIdentifier("img_fortune_2022_month_"+i,"drawable","com.solrinex");
                    imageView_month_arr5[i].setImageResource(drawable_arr0);
                    textView_month_name_arr5[i].setText(aName_5[i] + " 대인운 : ");
                    textView_month_point_arr5[i].setText(aPoint_5[i] + "점");
                    textView_month_text_arr5[i].setText(common.setContentReplace(aText_5[i]));
                }
                for (int i = 0; i < adNumber_5; i++) {
                    textView_advice_title_arr5[i].setText(adTitle_5[i]);
                    textView_advice_text_arr5[i].setText(common.setContentReplace(adText_5[i]));
                }

                // 3-3. arr6
                textView_arr6.setText(title[6]);
                // The arr6 block mirrors arr1; it is the last section with keywords and advice.
                textView_title_arr6.setText(title_arr6);
                for (int i = 0; i < kNumber6; i++) {
                    frameLayout_keyword_arr6[i].setVisibility(View.VISIBLE);
                    textView_keyword_name_arr6[i].setText(keyword_name_6[i]);
                    textView_keyword_number_arr6[i].setText(keyword_number_6[i]);
                }
                textView_text_arr6.setText(common.setContentReplace(text_arr6));
                textView_month_arr6.setText(month_arr6);
                for (int i = 0; i < aNumber_6; i++) {
                    textView_graph_month_arr6[i].setText(aName_6[i]);
                    progressBar_graph_arr6[i].setProgress(Integer.parseInt(aPoint_6[i]));
                    textView_graph_point_arr6[i].setText(aPoint_6[i]);
                }
                for (int i = 0; i < aNumber_6; i++) {
                    int drawable_arr0 = getResources().getIdentifier("img_fortune_2022_month_"+i,"drawable","com.solrinex");
                    imageView_month_arr6[i].setImageResource(drawable_arr0);
                    textView_month_name_arr6[i].setText(aName_6[i] + " 건강운 : ");
                    textView_month_point_arr6[i].setText(aPoint_6[i] + "점");
                    textView_month_text_arr6[i].setText(common.setContentReplace(aText_6[i]));
                }
                for (int i = 0; i < adNumber_6; i++) {
                    textView_advice_title_arr6[i].setText(adTitle_6[i]);
                    textView_advice_text_arr6[i].setText(common.setContentReplace(adText_6[i]));
                }

                // 3-4. arr7
                textView_arr7.setText(title[7]);
                // aNumber_7 must be at most three, the size of the arr7 title and text arrays.
                for (int i = 0; i < aNumber_7; i++) {
                    textView_title_arr7[i].setText(aTitle_7[i]);
                    textView_text_arr7[i].setText(common.setContentReplace(aText_7[i]));
                }

                // 3-5. arr8
                textView_arr8.setText(title[8]);
                // The arr8 title and text are single views; the text passes through
                // setContentReplace.
                textView_title_arr8.setText(title_arr8);
                textView_text_arr8.setText(common.setContentReplace(text_arr8));
                for (int i = 0; i < aNumber_8; i++) {
                    textView_graph_month_arr8[i].setText(aName_8[i]);
                    // The arr8 graph uses the same integer parsing as the other sections.
                    progressBar_graph_arr8[i].setProgress(Integer.parseInt(aPoint_8[i]));
                    textView_graph_point_arr8[i].setText(aPoint_8[i]);
                }
                for (int i = 0; i < aNumber_8; i++) {
                    int drawable_arr0 = getResources().getIdentifier("img_fortune_2022_month_"+i,"drawable","com.solrinex");
                    imageView_month_arr8[i].setImageResource(drawable_arr0);
                    // arr8 month labels use the same label text as arr0.
                    textView_month_name_arr8[i].setText(aName_8[i] + " 총운 : ");
                    textView_month_point_arr8[i].setText(aPoint_8[i] + "점");
                    textView_month_text_arr8[i].setText(common.setContentReplace(aText_8[i]));
                }

                // 4. 추천 더보기
                ImageView imageView_1 = findViewById(R.id.imageView_more_image_1);
                // The loading drawable is shown until the image arrives, the target size is taken
                // from the view's current width and height, and dontAnimate turns off Glide's
                // transition.
                RequestOptions requestOptions_1 = new RequestOptions().placeholder(R.drawable.img_fortune_loading).override(imageView_1.getWidth(), imageView_1.getHeight()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                // Reads more_image[0] and more_image[1], so the more list needs at least two
                // entries; this request also skips the memory cache.
                Glide.with(getContext()).load(more_image[0]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(requestOptions_1).into(imageView_1);

                ImageView imageView_2 = findViewById(R.id.imageView_more_image_2);
                RequestOptions requestOptions_2 = new RequestOptions().placeholder(R.drawable.img_fortune_loading).override(imageView_2.getWidth(), imageView_2.getHeight()).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate();
                Glide.with(getContext()).load(more_image[1]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).apply(requestOptions_2).into(imageView_2);

                TextView textView_title_1 = findViewById(R.id.textView_more_title_1);
                // The recommendation title and price both pass through setContentReplace before
                // display.
                textView_title_1.setText(common.setContentReplace(more_title[0]));
                TextView textView_price_1 = findViewById(R.id.textView_more_price_1);
                textView_price_1.setText(common.setContentReplace(more_price[0]));

                TextView textView_title_2 = findViewById(R.id.textView_more_title_2);
                textView_title_2.setText(common.setContentReplace(more_title[1]));
                TextView textView_price_2 = findViewById(R.id.textView_more_price_2);
                textView_price_2.setText(common.setContentReplace(more_price[1]));
            }
        }
    }

    /**
     * Only delegates to the default behaviour, which closes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the clicked view's id: the back button closes the screen, and each
     * recommendation tile opens the activity named in the matching more entry.
     */
    @Override
    public void onClick(View v) {
        // Created before the switch but used only by the two tile cases.
        Intent intent = new Intent();

        switch (v.getId()) {
            // toolbar - back
            case R.id.imageButton_back: {
                finish();
                break;
            }
            // more 1
            case R.id.linearLayout_more_1: {
                // more_action stays null until a successful parse, so a tap before the data
                // arrives, or after a failed fetch, does nothing.
                if (more_action == null) break;
                // The target class is this app's package name plus a dot plus the action string,
                // so an action "ResultActivity" resolves to that class inside this package.
                intent.setClassName(getContext(), getContext().getPackageName() + "." + more_action[0]);
                intent.putExtra("menu_sub", more_sub[0]);
                intent.putExtra("menu_cid", more_cid[0]);
                intent.putExtra("menu_free", more_free[0]);
                intent.putExtra("menu_result", more_result[0]);
                intent.putExtra("menu_year", "");
                intent.putExtra("menu_title", more_title[0]);
                startActivity(intent);

                // Finishing after the launch takes this screen off the back stack, so leaving the
                // new activity does not return here.
                finish();
                break;
            }
            // more 2
            case R.id.linearLayout_more_2: {
                if (more_action == null) break;
                // The second tile uses index 1 of each more array, which needs at least two
                // entries.
                intent.setClassName(getContext(), getContext().getPackageName() + "." + more_action[1]);
                intent.putExtra("menu_sub", more_sub[1]);
                intent.putExtra("menu_cid", more_cid[1]);
                intent.putExtra("menu_free", more_free[1]);
                intent.putExtra("menu_result", more_result[1]);
                intent.putExtra("menu_year", "");
                intent.putExtra("menu_title", more_title[1]);
                startActivity(intent);

                finish();
                break;
            }
        }
    }

    /**
     * Returns the activity itself, so the calls above can pass getContext() wherever a Context is
     * required.
     */
    private Context getContext() {
        return this;
    }
}
