/*
 * Shows a multi-section fortune result screen. onCreate reads the request details from the
 * launching Intent, binds every result view, and starts one AsyncTaskParseJson request. Its
 * background step fetches a JSON document, copies each section into parallel String arrays and
 * counts held in activity fields, and sets error on any failure. onPostExecute then runs on the
 * main thread and either shows an error toast or writes those fields into the views bound earlier,
 * so view binding has to finish before the task starts. The two "more" panels respond only after
 * the same fetch has filled the more_* arrays, and each opens another activity whose class name
 * comes from the server.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the back button and both more panels. All parsed data
 * lives in instance fields that the background parse writes and the main-thread render reads, and
 * each instance starts its one fetch from onCreate.
 */
public class PremiumTojungResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    /**
     * Log tag built from the simple class name, used by the request URL log in onCreate and the
     * JSON dump in the background step.
     */
    private static final String TAG = PremiumTojungResultActivity.class.getSimpleName();

    /**
     * Helper built in onCreate. It supplies setTagRemove for the action bar title and
     * setContentReplace for most body texts, so it must exist before onPostExecute runs.
     */
    private Common common;

    /**
     * Set to true by the background step when the server returns a non-zero result_code or when
     * reading or parsing throws. onPostExecute checks it to choose between the toast and the full
     * render. It starts false and nothing sets it back, so one failure decides the outcome for
     * this instance.
     */
    private Boolean error = false;

    private ImageButton imageButtonBack;

    /**
     * Status pair read first from the response; only result_code 0 lets the parse go on into
     * result_data.
     */
    private int result_code;
    private String result_msg;

    /**
     * Values returned by the server in result_data and shown in the header. These fields are
     * separate from the local my_name in onCreate, which only feeds the request URL.
     */
    private String my_name;
    private String my_date;
    /**
     * Length of result_data.title. onPostExecute reads title[0] through title[8], one heading per
     * section, so the response needs at least nine titles.
     */
    private int number;
    /**
     * Parallel arrays filled from arr1.sajuArr. Index i of saju_name_1 goes to the i-th chungan
     * view and index i of saju_name_2 to the i-th jiji view, and four of each are bound.
     */
    private String[] title;
    private String[] saju_title;
    private String[] saju_name_1;
    private String[] saju_name_2;
    /**
     * Parallel arrays from arr1.ohaengArr. ohaeng_number holds decimal strings that onPostExecute
     * parses and scales for the five power bars.
     */
    private String[] ohaeng_name;
    private String[] ohaeng_number;
    /**
     * Heading and body of arr1.inborn, shown in section one; the body goes through
     * setContentReplace.
     */
    private String inborn_title;
    private String inborn_text;
    /**
     * Name/text pairs from arr1.inborn.inbornArr, shown in the four inborn title/text view pairs
     * at matching indexes.
     */
    private String[] inborn_arr_name;
    private String[] inborn_arr_text;

    /**
     * The suffix 2 to 6 names the response objects arr2 to arr6, and every field family below uses
     * the same suffix. Each of those five objects has one shape: title, total (title, totalArr,
     * text), month (title, monthArr), unup (title, text) and an item array. Item titles come from
     * each object's item array.
     */
    private String[] arr_item_title_2;
    private String[] arr_item_title_3;
    private String[] arr_item_title_4;
    private String[] arr_item_title_5;
    private String[] arr_item_title_6;

    /**
     * Heading of each section's total block, shown above its keyword frames.
     */
    private String arr_total_title_2;
    private String arr_total_title_3;
    private String arr_total_title_4;
    private String arr_total_title_5;
    private String arr_total_title_6;

    /**
     * Item count per section. Each one sizes the item arrays and also bounds the render loop, so
     * it must be at most four, the number of item view pairs bound per section.
     */
    private int iNumber_2;
    private int iNumber_3;
    private int iNumber_4;
    private int iNumber_5;
    private int iNumber_6;

    /**
     * Item bodies, index-aligned with arr_item_title_* of the same suffix.
     */
    private String[] arr_item_text_2;
    private String[] arr_item_text_3;
    private String[] arr_item_text_4;
    private String[] arr_item_text_5;
    private String[] arr_item_text_6;

    /**
     * Body text of each section's total block, shown below the keywords after setContentReplace.
     */
    private String arr_total_text_2;
    private String arr_total_text_3;
    private String arr_total_text_4;
    private String arr_total_text_5;
    private String arr_total_text_6;

    private String arr_title_2;
    private String arr_title_3;
    private String arr_title_4;
    private String arr_title_5;
    private String arr_title_6;

    /**
     * Heading and body of arr9. Unlike arr2 to arr6, arr9 holds its monthArr directly instead of
     * inside a month object.
     */
    private String arr_title_9;
    private String arr_text_9;

    /**
     * Heading of each section's unup block.
     */
    private String arr_unup_title_2;
    private String arr_unup_title_3;
    private String arr_unup_title_4;
    private String arr_unup_title_5;
    private String arr_unup_title_6;

    /**
     * Body of each section's unup block, shown after setContentReplace.
     */
    private String arr_unup_text_2;
    private String arr_unup_text_3;
    private String arr_unup_text_4;
    private String arr_unup_text_5;
    private String arr_unup_text_6;

    /**
     * Heading of each section's month block, shown above its graph.
     */
    private String arr_month_2;
    private String arr_month_3;
    private String arr_month_4;
    private String arr_month_5;
    private String arr_month_6;

    /**
     * Per-month labels from monthArr. The same label at index i feeds both the graph label view
     * and the month card at index i.
     */
    private String[] arr_month_name_2;
    private String[] arr_month_name_3;
    private String[] arr_month_name_4;
    private String[] arr_month_name_5;
    private String[] arr_month_name_6;

    /**
     * Per-month scores kept as strings. onPostExecute shows the string as is and also parses it
     * with Integer.parseInt for the bar, so each one must be a plain decimal integer.
     */
    private String[] arr_month_point_2;
    private String[] arr_month_point_3;
    private String[] arr_month_point_4;
    private String[] arr_month_point_5;
    private String[] arr_month_point_6;

    /**
     * Per-month body text for the month cards.
     */
    private String[] arr_month_text_2;
    private String[] arr_month_text_3;
    private String[] arr_month_text_4;
    private String[] arr_month_text_5;
    private String[] arr_month_text_6;

    /**
     * The same three per-month arrays for arr9, read from arr9.monthArr.
     */
    private String[] arr_month_name_9;
    private String[] arr_month_point_9;
    private String[] arr_month_text_9;

    /**
     * Array lengths saved while parsing and reused as loop bounds in onPostExecute. The view
     * arrays from onCreate fix the limits: sNumber at most 4, oNumber at most 5, iNumber at most
     * 4, each tNumber at most 3, each mNumber at most 12, and aNumber_7 and aNumber_8 at most 4.
     */
    private int sNumber;
    private int oNumber;
    private int iNumber;
    private int tNumber_2;
    private int mNumber_2;
    private int tNumber_3;
    private int mNumber_3;
    private int tNumber_4;
    private int mNumber_4;
    private int tNumber_5;
    private int mNumber_5;
    private int tNumber_6;
    private int mNumber_6;
    private int aNumber_7;
    private int aNumber_8;
    private int mNumber_9;

    /**
     * Keyword name/number pairs from each total.totalArr. Both are shown as text with no parsing,
     * so number may hold any string.
     */
    private String[] arr_total_name_2;
    private String[] arr_total_name_3;
    private String[] arr_total_name_4;
    private String[] arr_total_name_5;
    private String[] arr_total_name_6;

    private String[] arr_total_number_2;
    private String[] arr_total_number_3;
    private String[] arr_total_number_4;
    private String[] arr_total_number_5;
    private String[] arr_total_number_6;

    /**
     * Title/text pairs from arr7 and, below, arr8. These two are plain arrays of objects with no
     * nested blocks.
     */
    private String[] arr_title_7;
    private String[] arr_text_7;

    private String[] arr_title_8;
    private String[] arr_text_8;

    /**
     * Parallel arrays for the recommended items in result_more.more. They stay null until the
     * parse reaches that array, and onClick relies on that to ignore taps on the panels. Only
     * indexes 0 and 1 are read, so the response needs at least two entries.
     */
    private String[] more_action;
    private String[] more_sub;
    private String[] more_result;
    private String[] more_title;
    private String[] more_image;
    private String[] more_cid;
    private String[] more_price;
    private String[] more_free;

    /**
     * Header views for the name and date returned by the server.
     */
    private TextView textView_result_name;
    private TextView textView_result_date;
    /**
     * Four views each, found by ID names generated in onCreate with endings 0 to 3.
     */
    private TextView[] textView_chungan_arr;
    private TextView[] textView_jiji_arr;

    /**
     * Five bar/label pairs for the ohaeng values, index-aligned with ohaeng_name and
     * ohaeng_number.
     */
    private ProgressBar[] progressBar_power_arr;
    private TextView[] textView_power_arr;

    private TextView textView_arr1;
    private TextView textView_title_arr1;
    /**
     * Four inborn title/text pairs, filled up to iNumber.
     */
    private TextView[] textView_inborn_title;
    private TextView[] textView_inborn_text;
    private TextView textView_text_arr1;

    /**
     * Views for section 2. Sections 3 to 6 below repeat the same set with their own suffix: a
     * heading, total title and text, month heading, three keyword frames with name and number,
     * twelve graph and month-card slots, the unup pair and four item pairs.
     */
    private TextView textView_arr2;
    private TextView textView_title_arr2;
    private TextView textView_text_arr2;
    private TextView textView_month_arr2;
    private FrameLayout[] frameLayout_keyword_arr2;
    private TextView[] textView_keyword_name_arr2;
    private TextView[] textView_keyword_number_arr2;
    private ProgressBar[] progressBar_graph_arr2;
    private TextView[] textView_graph_month_arr2;
    private TextView[] textView_graph_point_arr2;
    private ImageView[] imageView_month_arr2;
    private TextView[] textView_month_name_arr2;
    private TextView[] textView_month_text_arr2;
    private TextView textView_unup_title_arr2;
    private TextView textView_unup_text_arr2;
    private TextView[] textView_item_title_arr2;
    private TextView[] textView_item_text_arr2;

    private TextView textView_arr3;
    private TextView textView_title_arr3;
    private TextView textView_text_arr3;
    private TextView textView_month_arr3;
    private FrameLayout[] frameLayout_keyword_arr3;
    private TextView[] textView_keyword_name_arr3;
    private TextView[] textView_keyword_number_arr3;
    private ProgressBar[] progressBar_graph_arr3;
    private TextView[] textView_graph_month_arr3;
    private TextView[] textView_graph_point_arr3;
    private ImageView[] imageView_month_arr3;
    private TextView[] textView_month_name_arr3;
    private TextView[] textView_month_text_arr3;
    private TextView textView_unup_title_arr3;
    private TextView textView_unup_text_arr3;
    private TextView[] textView_item_title_arr3;
    private TextView[] textView_item_text_arr3;

    private TextView textView_arr4;
    private TextView textView_title_arr4;
    private TextView textView_text_arr4;
    private TextView textView_month_arr4;
    private FrameLayout[] frameLayout_keyword_arr4;
    private TextView[] textView_keyword_name_arr4;
    private TextView[] textView_keyword_number_arr4;
    private ProgressBar[] progressBar_graph_arr4;
    private TextView[] textView_graph_month_arr4;
    private TextView[] textView_graph_point_arr4;
    private ImageView[] imageView_month_arr4;
    private TextView[] textView_month_name_arr4;
    private TextView[] textView_month_text_arr4;
    private TextView textView_unup_title_arr4;
    private TextView textView_unup_text_arr4;
    private TextView[] textView_item_title_arr4;
    private TextView[] textView_item_text_arr4;

    private TextView textView_arr5;
    private TextView textView_title_arr5;
    private TextView textView_text_arr5;
    private TextView textView_month_arr5;
    private FrameLayout[] frameLayout_keyword_arr5;
    private TextView[] textView_keyword_name_arr5;
    private TextView[] textView_keyword_number_arr5;
    private ProgressBar[] progressBar_graph_arr5;
    private TextView[] textView_graph_month_arr5;
    private TextView[] textView_graph_point_arr5;
    private ImageView[] imageView_month_arr5;
    private TextView[] textView_month_name_arr5;
    private TextView[] textView_month_text_arr5;
    private TextView textView_unup_title_arr5;
    private TextView textView_unup_text_arr5;
    private TextView[] textView_item_title_arr5;
    private TextView[] textView_item_text_arr5;

    private TextView textView_arr6;
    private TextView textView_title_arr6;
    private TextView textView_text_arr6;
    private TextView textView_month_arr6;
    private FrameLayout[] frameLayout_keyword_arr6;
    private TextView[] textView_keyword_name_arr6;
    private TextView[] textView_keyword_number_arr6;
    private ProgressBar[] progressBar_graph_arr6;
    private TextView[] textView_graph_month_arr6;
    private TextView[] textView_graph_point_arr6;
    private ImageView[] imageView_month_arr6;
    private TextView[] textView_month_name_arr6;
    private TextView[] textView_month_text_arr6;
    private TextView textView_unup_title_arr6;
    private TextView textView_unup_text_arr6;
    private TextView[] textView_item_title_arr6;
    private TextView[] textView_item_text_arr6;

    /**
     * Sections 7 and 8 show only a heading plus four title/text pairs each.
     */
    private TextView textView_arr7;
    private TextView[] textView_title_arr7;
    private TextView[] textView_text_arr7;

    private TextView textView_arr8;
    private TextView[] textView_title_arr8;
    private TextView[] textView_text_arr8;

    /**
     * Section 9 has a heading, a title, one body and the twelve-slot graph and month cards, but no
     * keyword or item views.
     */
    private TextView textView_arr9;
    private TextView textView_title_arr9;
    private TextView textView_text_arr9;
    private ProgressBar[] progressBar_graph_arr9;
    private TextView[] textView_graph_month_arr9;
    private TextView[] textView_graph_point_arr9;
    private ImageView[] imageView_month_arr9;
    private TextView[] textView_month_name_arr9;
    private TextView[] textView_month_text_arr9;

    /**
     * Length of result_more.more, used only to size and fill the more_* arrays.
     */
    private int more_number;

    /**
     * Kept so onDestroy can cancel the request that is still running.
     */
    private AsyncTaskParseJson task;

    boolean isBoolean = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before any findViewById call below, or every lookup would
        // return null.
        setContentView(R.layout.activity_premium_tojung_result);

        // Common gets this activity as its context before any text is set.
        common = new Common(getContext());

        // Every extra is read as a string from the launching Intent. getExtras() must return a
        // bundle, and menu_path must not be null because equals is called on it further down. A
        // missing key simply yields null here.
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
        // Purchase details that are sent to the server only in the full request form.
        String inapp_orderId = getIntent().getExtras().getString("inapp_orderId");
        String inapp_purchaseTime = getIntent().getExtras().getString("inapp_purchaseTime");
        String inapp_packageName = getIntent().getExtras().getString("inapp_packageName");
        String inapp_android_id = getIntent().getExtras().getString("inapp_android_id");
        String inapp_productId = getIntent().getExtras().getString("inapp_productId");
        // The date parts and time parts are joined with no separator, so "09" and "30" for hour
        // and minute give "0930". Any padding has to be in the extras already.
        String my_fortun = my_year + my_month + my_day;
        String my_fortun_time = my_fortun_h + my_fortun_i;

        TextView textView_actionbar = (TextView)findViewById(R.id.textView_actionbar);
        // The action bar shows menu_title after Common.setTagRemove.
        textView_actionbar.setText(common.setTagRemove(menu_title));

        imageButtonBack = (ImageButton)findViewById(R.id.imageButton_back);
        // Back button clicks go to onClick, which finishes the activity.
        imageButtonBack.setOnClickListener(this);

        LinearLayout linearLayout_more_1 = (LinearLayout)findViewById(R.id.linearLayout_more_1);
        // Both more panels are registered now, but onClick ignores them until the fetch fills
        // more_action.
        linearLayout_more_1.setOnClickListener(this);

        LinearLayout linearLayout_more_2 = (LinearLayout)findViewById(R.id.linearLayout_more_2);
        linearLayout_more_2.setOnClickListener(this);

        textView_result_name = (TextView)findViewById(R.id.textView_result_name);
        textView_result_date = (TextView)findViewById(R.id.textView_result_date);

        // IDs are looked up from generated names such as textView_result_chungan_0 through
        // textView_result_chungan_3, so the layout must hold IDs with exactly these names.
        // Renaming one would not be caught at compile time.
        textView_chungan_arr = new TextView[4];
        textView_jiji_arr = new TextView[4];
        for (int i = 0; i < textView_chungan_arr.length; i++) {
            textView_chungan_arr[i] = (TextView)findViewById(getResources().getIdentifier("textView_result_chungan_" + i, "id", getPackageName()));
            textView_jiji_arr[i] = (TextView)findViewById(getResources().getIdentifier("textView_result_jiji_" + i, "id", getPackageName()));
        }

        // Five power bars and labels, found by the names progressBar_power_N and textView_power_N.
        progressBar_power_arr = new ProgressBar[5];
        textView_power_arr = new TextView[5];
        for (int i = 0; i < progressBar_power_arr.length; i++) {
            progressBar_power_arr[i] = (ProgressBar)findViewById(getResources().getIdentifier("progressBar_power_" + i, "id", getPackageName()));
            textView_power_arr[i] = (TextView)findViewById(getResources().getIdentifier("textView_power_" + i, "id", getPackageName()));
        }

        // Section 1: heading, inborn title, four inborn pairs and the inborn body.
        textView_arr1 = (TextView)findViewById(R.id.textView_arr1);
        textView_title_arr1 = (TextView)findViewById(R.id.textView_title_arr1);
        textView_inborn_title = new TextView[4];
        textView_inborn_text = new TextView[4];
        for (int i = 0; i < textView_inborn_title.length; i++) {
            textView_inborn_title[i] = (TextView)findViewById(getResources().getIdentifier("textView_inborn_title_" + i, "id", getPackageName()));
            textView_inborn_text[i] = (TextView)findViewById(getResources().getIdentifier("textView_inborn_text_" + i, "id", getPackageName()));
        }
        textView_text_arr1 = (TextView)findViewById(R.id.textView_text_arr1);

        // Section 2 binding. The loops here run to the array lengths, while the render loops later
        // stop at the counts from the response and index into these arrays.
        textView_arr2 = (TextView)findViewById(R.id.textView_arr2);
        textView_title_arr2 = (TextView)findViewById(R.id.textView_title_arr2);
        textView_text_arr2 = (TextView)findViewById(R.id.textView_text_arr2);
        textView_month_arr2 = (TextView)findViewById(R.id.textView_month_arr2);
        frameLayout_keyword_arr2 = new FrameLayout[3];
        textView_keyword_name_arr2 = new TextView[3];
        textView_keyword_number_arr2 = new TextView[3];
        for (int i = 0; i < frameLayout_keyword_arr2.length; i++) {
            frameLayout_keyword_arr2[i] = (FrameLayout)findViewById(getResources().getIdentifier("frameLayout_arr2_" + i, "id", getPackageName()));
            textView_keyword_name_arr2[i] = (TextView)findViewById(getResources().getIdentifier("textView_keyword_name_arr2_" + i, "id", getPackageName()));
            textView_keyword_number_arr2[i] = (TextView)findViewById(getResources().getIdentifier("textView_keyword_number_arr2_" + i, "id", getPackageName()));
        }
        progressBar_graph_arr2 = new ProgressBar[12];
        textView_graph_month_arr2 = new TextView[12];
        textView_graph_point_arr2 = new TextView[12];
        imageView_month_arr2 = new ImageView[12];
        textView_month_name_arr2 = new TextView[12];
        textView_month_text_arr2 = new TextView[12];
        for (int i = 0; i < progressBar_graph_arr2.length; i++) {
            progressBar_graph_arr2[i] = (ProgressBar)findViewById(getResources().getIdentifier("progressBar_graph_arr2_" + i, "id", getPackageName()));
            textView_graph_month_arr2[i] = (TextView)findViewById(getResources().getIdentifier("textView_graph_month_arr2_" + i, "id", getPackageName()));
            textView_graph_point_arr2[i] = (TextView)findViewById(getResources().getIdentifier("textView_graph_point_arr2_" + i, "id", getPackageName()));
            imageView_month_arr2[i] = (ImageView)findViewById(getResources().getIdentifier("imageView_month_arr2_" + i, "id", getPackageName()));
            textView_month_name_arr2[i] = (TextView)findViewById(getResources().getIdentifier("textView_month_name_arr2_" + i, "id", getPackageName()));
            textView_month_text_arr2[i] = (TextView)findViewById(getResources().getIdentifier("textView_month_text_arr2_" + i, "id", getPackageName()));
        }
        textView_unup_title_arr2 = (TextView)findViewById(R.id.textView_unup_title_arr2);
        textView_unup_text_arr2 = (TextView)findViewById(R.id.textView_unup_text_arr2);
        textView_item_title_arr2 = new TextView[4];
        textView_item_text_arr2 = new TextView[4];
        for (int i = 0; i < textView_item_title_arr2.length; i++) {
            textView_item_title_arr2[i] = (TextView)findViewById(getResources().getIdentifier("textView_item_title_arr2_" + i, "id", getPackageName()));
            textView_item_text_arr2[i] = (TextView)findViewById(getResources().getIdentifier("textView_item_text_arr2_" + i, "id", getPackageName()));
        }

        // Same binding as section 2, with the arr3 suffix in every generated name.
        textView_arr3 = (TextView)findViewById(R.id.textView_arr3);
        textView_title_arr3 = (TextView)findViewById(R.id.textView_title_arr3);
        textView_text_arr3 = (TextView)findViewById(R.id.textView_text_arr3);
        textView_month_arr3 = (TextView)findViewById(R.id.textView_month_arr3);
        frameLayout_keyword_arr3 = new FrameLayout[3];
        textView_keyword_name_arr3 = new TextView[3];
        textView_keyword_number_arr3 = new TextView[3];
        for (int i = 0; i < frameLayout_keyword_arr3.length; i++) {
            frameLayout_keyword_arr3[i] = (FrameLayout)findViewById(getResources().getIdentifier("frameLayout_arr3_" + i, "id", getPackageName()));
            textView_keyword_name_arr3[i] = (TextView)findViewById(getResources().getIdentifier("textView_keyword_name_arr3_" + i, "id", getPackageName()));
            textView_keyword_number_arr3[i] = (TextView)findViewById(getResources().getIdentifier("textView_keyword_number_arr3_" + i, "id", getPackageName()));
        }
        progressBar_graph_arr3 = new ProgressBar[12];
        textView_graph_month_arr3 = new TextView[12];
        textView_graph_point_arr3 = new TextView[12];
        imageView_month_arr3 = new ImageView[12];
        textView_month_name_arr3 = new TextView[12];
        textView_month_text_arr3 = new TextView[12];
        for (int i = 0; i < progressBar_graph_arr3.length; i++) {
            progressBar_graph_arr3[i] = (ProgressBar)findViewById(getResources().getIdentifier("progressBar_graph_arr3_" + i, "id", getPackageName()));
            textView_graph_month_arr3[i] = (TextView)findViewById(getResources().getIdentifier("textView_graph_month_arr3_" + i, "id", getPackageName()));
            textView_graph_point_arr3[i] = (TextView)findViewById(getResources().getIdentifier("textView_graph_point_arr3_" + i, "id", getPackageName()));
            imageView_month_arr3[i] = (ImageView)findViewById(getResources().getIdentifier("imageView_month_arr3_" + i, "id", getPackageName()));
            textView_month_name_arr3[i] = (TextView)findViewById(getResources().getIdentifier("textView_month_name_arr3_" + i, "id", getPackageName()));
            textView_month_text_arr3[i] = (TextView)findViewById(getResources().getIdentifier("textView_month_text_arr3_" + i, "id", getPackageName()));
        }
        textView_unup_title_arr3 = (TextView)findViewById(R.id.textView_unup_title_arr3);
        textView_unup_text_arr3 = (TextView)findViewById(R.id.textView_unup_text_arr3);
        textView_item_title_arr3 = new TextView[4];
        textView_item_text_arr3 = new TextView[4];
        for (int i = 0; i < textView_item_title_arr3.length; i++) {
            textView_item_title_arr3[i] = (TextView)findViewById(getResources().getIdentifier("textView_item_title_arr3_" + i, "id", getPackageName()));
            textView_item_text_arr3[i] = (TextView)findViewById(getResources().getIdentifier("textView_item_text_arr3_" + i, "id", getPackageName()));
        }

        // Same binding as section 2, with the arr4 suffix.
        textView_arr4 = (TextView)findViewById(R.id.textView_arr4);
        textView_title_arr4 = (TextView)findViewById(R.id.textView_title_arr4);
        textView_text_arr4 = (TextView)findViewById(R.id.textView_text_arr4);
        textView_month_arr4 = (TextView)findViewById(R.id.textView_month_arr4);
        frameLayout_keyword_arr4 = new FrameLayout[3];
        textView_keyword_name_arr4 = new TextView[3];
        textView_keyword_number_arr4 = new TextView[3];
        for (int i = 0; i < frameLayout_keyword_arr4.length; i++) {
            frameLayout_keyword_arr4[i] = (FrameLayout)findViewById(getResources().getIdentifier("frameLayout_arr4_" + i, "id", getPackageName()));
            textView_keyword_name_arr4[i] = (TextView)findViewById(getResources().getIdentifier("textView_keyword_name_arr4_" + i, "id", getPackageName()));
            textView_keyword_number_arr4[i] = (TextView)findViewById(getResources().getIdentifier("textView_keyword_number_arr4_" + i, "id", getPackageName()));
        }
        progressBar_graph_arr4 = new ProgressBar[12];
        textView_graph_month_arr4 = new TextView[12];
        textView_graph_point_arr4 = new TextView[12];
        imageView_month_arr4 = new ImageView[12];
        textView_month_name_arr4 = new TextView[12];
        textView_month_text_arr4 = new TextView[12];
        for (int i = 0; i < progressBar_graph_arr4.length; i++) {
            progressBar_graph_arr4[i] = (ProgressBar)findViewById(getResources().getIdentifier("progressBar_graph_arr4_" + i, "id", getPackageName()));
            textView_graph_month_arr4[i] = (TextView)findViewById(getResources().getIdentifier("textView_graph_month_arr4_" + i, "id", getPackageName()));
            textView_graph_point_arr4[i] = (TextView)findViewById(getResources().getIdentifier("textView_graph_point_arr4_" + i, "id", getPackageName()));
            imageView_month_arr4[i] = (ImageView)findViewById(getResources().getIdentifier("imageView_month_arr4_" + i, "id", getPackageName()));
            textView_month_name_arr4[i] = (TextView)findViewById(getResources().getIdentifier("textView_month_name_arr4_" + i, "id", getPackageName()));
            textView_month_text_arr4[i] = (TextView)findViewById(getResources().getIdentifier("textView_month_text_arr4_" + i, "id", getPackageName()));
        }
        textView_unup_title_arr4 = (TextView)findViewById(R.id.textView_unup_title_arr4);
        textView_unup_text_arr4 = (TextView)findViewById(R.id.textView_unup_text_arr4);
        textView_item_title_arr4 = new TextView[4];
        textView_item_text_arr4 = new TextView[4];
        for (int i = 0; i < textView_item_title_arr4.length; i++) {
            textView_item_title_arr4[i] = (TextView)findViewById(getResources().getIdentifier("textView_item_title_arr4_" + i, "id", getPackageName()));
            textView_item_text_arr4[i] = (TextView)findViewById(getResources().getIdentifier("textView_item_text_arr4_" + i, "id", getPackageName()));
        }

        // Same binding as section 2, with the arr5 suffix.
        textView_arr5 = (TextView)findViewById(R.id.textView_arr5);
        textView_title_arr5 = (TextView)findViewById(R.id.textView_title_arr5);
        textView_text_arr5 = (TextView)findViewById(R.id.textView_text_arr5);
        textView_month_arr5 = (TextView)findViewById(R.id.textView_month_arr5);
        frameLayout_keyword_arr5 = new FrameLayout[3];
        textView_keyword_name_arr5 = new TextView[3];
        textView_keyword_number_arr5 = new TextView[3];
        for (int i = 0; i < frameLayout_keyword_arr5.length; i++) {
            frameLayout_keyword_arr5[i] = (FrameLayout)findViewById(getResources().getIdentifier("frameLayout_arr5_" + i, "id", getPackageName()));
            textView_keyword_name_arr5[i] = (TextView)findViewById(getResources().getIdentifier("textView_keyword_name_arr5_" + i, "id", getPackageName()));
            textView_keyword_number_arr5[i] = (TextView)findViewById(getResources().getIdentifier("textView_keyword_number_arr5_" + i, "id", getPackageName()));
        }
        progressBar_graph_arr5 = new ProgressBar[12];
        textView_graph_month_arr5 = new TextView[12];
        textView_graph_point_arr5 = new TextView[12];
        imageView_month_arr5 = new ImageView[12];
        textView_month_name_arr5 = new TextView[12];
        textView_month_text_arr5 = new TextView[12];
        for (int i = 0; i < progressBar_graph_arr5.length; i++) {
            progressBar_graph_arr5[i] = (ProgressBar)findViewById(getResources().getIdentifier("progressBar_graph_arr5_" + i, "id", getPackageName()));
            textView_graph_month_arr5[i] = (TextView)findViewById(getResources().getIdentifier("textView_graph_month_arr5_" + i, "id", getPackageName()));
            textView_graph_point_arr5[i] = (TextView)findViewById(getResources().getIdentifier("textView_graph_point_arr5_" + i, "id", getPackageName()));
            imageView_month_arr5[i] = (ImageView)findViewById(getResources().getIdentifier("imageView_month_arr5_" + i, "id", getPackageName()));
            textView_month_name_arr5[i] = (TextView)findViewById(getResources().getIdentifier("textView_month_name_arr5_" + i, "id", getPackageName()));
            textView_month_text_arr5[i] = (TextView)findViewById(getResources().getIdentifier("textView_month_text_arr5_" + i, "id", getPackageName()));
        }
        textView_unup_title_arr5 = (TextView)findViewById(R.id.textView_unup_title_arr5);
        textView_unup_text_arr5 = (TextView)findViewById(R.id.textView_unup_text_arr5);
        textView_item_title_arr5 = new TextView[4];
        textView_item_text_arr5 = new TextView[4];
        for (int i = 0; i < textView_item_title_arr5.length; i++) {
            textView_item_title_arr5[i] = (TextView)findViewById(getResources().getIdentifier("textView_item_title_arr5_" + i, "id", getPackageName()));
            textView_item_text_arr5[i] = (TextView)findViewById(getResources().getIdentifier("textView_item_text_arr5_" + i, "id", getPackageName()));
        }

        // Same binding as section 2, with the arr6 suffix.
        textView_arr6 = (TextView)findViewById(R.id.textView_arr6);
        textView_title_arr6 = (TextView)findViewById(R.id.textView_title_arr6);
        textView_text_arr6 = (TextView)findViewById(R.id.textView_text_arr6);
        textView_month_arr6 = (TextView)findViewById(R.id.textView_month_arr6);
        frameLayout_keyword_arr6 = new FrameLayout[3];
        textView_keyword_name_arr6 = new TextView[3];
        textView_keyword_number_arr6 = new TextView[3];
        for (int i = 0; i < frameLayout_keyword_arr6.length; i++) {
            frameLayout_keyword_arr6[i] = (FrameLayout)findViewById(getResources().getIdentifier("frameLayout_arr6_" + i, "id", getPackageName()));
            textView_keyword_name_arr6[i] = (TextView)findViewById(getResources().getIdentifier("textView_keyword_name_arr6_" + i, "id", getPackageName()));
            textView_keyword_number_arr6[i] = (TextView)findViewById(getResources().getIdentifier("textView_keyword_number_arr6_" + i, "id", getPackageName()));
        }
        progressBar_graph_arr6 = new ProgressBar[12];
        textView_graph_month_arr6 = new TextView[12];
        textView_graph_point_arr6 = new TextView[12];
        imageView_month_arr6 = new ImageView[12];
        textView_month_name_arr6 = new TextView[12];
        textView_month_text_arr6 = new TextView[12];
        for (int i = 0; i < progressBar_graph_arr6.length; i++) {
            progressBar_graph_arr6[i] = (ProgressBar)findViewById(getResources().getIdentifier("progressBar_graph_arr6_" + i, "id", getPackageName()));
            textView_graph_month_arr6[i] = (TextView)findViewById(getResources().getIdentifier("textView_graph_month_arr6_" + i, "id", getPackageName()));
            textView_graph_point_arr6[i] = (TextView)findViewById(getResources().getIdentifier("textView_graph_point_arr6_" + i, "id", getPackageName()));
            imageView_month_arr6[i] = (ImageView)findViewById(getResources().getIdentifier("imageView_month_arr6_" + i, "id", getPackageName()));
            textView_month_name_arr6[i] = (TextView)findViewById(getResources().getIdentifier("textView_month_name_arr6_" + i, "id", getPackageName()));
            textView_month_text_arr6[i] = (TextView)findViewById(getResources().getIdentifier("textView_month_text_arr6_" + i, "id", getPackageName()));
        }
        textView_unup_title_arr6 = (TextView)findViewById(R.id.textView_unup_title_arr6);
        textView_unup_text_arr6 = (TextView)findViewById(R.id.textView_unup_text_arr6);
        textView_item_title_arr6 = new TextView[4];
        textView_item_text_arr6 = new TextView[4];
        for (int i = 0; i < textView_item_title_arr6.length; i++) {
            textView_item_title_arr6[i] = (TextView)findViewById(getResources().getIdentifier("textView_item_title_arr6_" + i, "id", getPackageName()));
            textView_item_text_arr6[i] = (TextView)findViewById(getResources().getIdentifier("textView_item_text_arr6_" + i, "id", getPackageName()));
        }

        // Section 7 binds a heading and four title/text pairs.
        textView_arr7 = (TextView)findViewById(R.id.textView_arr7);
        textView_title_arr7 = new TextView[4];
        textView_text_arr7 = new TextView[4];
        for (int i = 0; i < textView_title_arr7.length; i++) {
            textView_title_arr7[i] = (TextView)findViewById(getResources().getIdentifier("textView_title_arr7_" + i, "id", getPackageName()));
            textView_text_arr7[i] = (TextView)findViewById(getResources().getIdentifier("textView_text_arr7_" + i, "id", getPackageName()));
        }

        // Section 8 binds the same views as section 7.
        textView_arr8 = (TextView)findViewById(R.id.textView_arr8);
        textView_title_arr8 = new TextView[4];
        textView_text_arr8 = new TextView[4];
        for (int i = 0; i < textView_title_arr8.length; i++) {
            textView_title_arr8[i] = (TextView)findViewById(getResources().getIdentifier("textView_title_arr8_" + i, "id", getPackageName()));
            textView_text_arr8[i] = (TextView)findViewById(getResources().getIdentifier("textView_text_arr8_" + i, "id", getPackageName()));
        }

        // Section 9 binds a heading, title, body and the twelve graph and month-card slots.
        textView_arr9 = (TextView)findViewById(R.id.textView_arr9);
        textView_title_arr9 = (TextView)findViewById(R.id.textView_title_arr9);
        textView_text_arr9 = (TextView)findViewById(R.id.textView_text_arr9);
        progressBar_graph_arr9 = new ProgressBar[12];
        textView_graph_month_arr9 = new TextView[12];
        textView_graph_point_arr9 = new TextView[12];
        imageView_month_arr9 = new ImageView[12];
        textView_month_name_arr9 = new TextView[12];
        textView_month_text_arr9 = new TextView[12];
        for (int i = 0; i < progressBar_graph_arr9.length; i++) {
            progressBar_graph_arr9[i] = (ProgressBar)findViewById(getResources().getIdentifier("progressBar_graph_arr9_" + i, "id", getPackageName()));
            textView_graph_month_arr9[i] = (TextView)findViewById(getResources().getIdentifier("textView_graph_month_arr9_" + i, "id", getPackageName()));
            textView_graph_point_arr9[i] = (TextView)findViewById(getResources().getIdentifier("textView_graph_point_arr9_" + i, "id", getPackageName()));
            imageView_month_arr9[i] = (ImageView)findViewById(getResources().getIdentifier("imageView_month_arr9_" + i, "id", getPackageName()));
            textView_month_name_arr9[i] = (TextView)findViewById(getResources().getIdentifier("textView_month_name_arr9_" + i, "id", getPackageName()));
            textView_month_text_arr9[i] = (TextView)findViewById(getResources().getIdentifier("textView_month_text_arr9_" + i, "id", getPackageName()));
        }

        // An empty menu_path chooses the full request, which sends cid, free, name, gender, birth
        // date and time, the calendar flag and the purchase details. Any other value sends only
        // cid, free and path. Both forms go through the same task and parser, so either response
        // must have the same shape.
        if (menu_path.equals("")) {
            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);
            task = new AsyncTaskParseJson();
            // Every value goes through encodeParam, so spaces, ampersands and non-ASCII characters
            // in a name cannot split or corrupt the query string.
            task.execute("https://fortune-api.example/service/fortun_result?cid=" + encodeParam(menu_cid)
                    + "&free=" + encodeParam(menu_free)
                    + "&name1=" + encodeParam(my_name)
                    + "&sex1=" + encodeParam(my_gender)
                    + "&birth1=" + encodeParam(my_fortun)
                    + "&birthtime1=" + encodeParam(my_fortun_time)
                    + "&lunar1=" + encodeParam(my_solunar)
                    + "&orderId=" + encodeParam(inapp_orderId)
                    + "&purchaseTime=" + encodeParam(inapp_purchaseTime)
                    + "&packageName=" + encodeParam(inapp_packageName)
                    + "&androidId=" + encodeParam(inapp_android_id)
                    + "&productId=" + encodeParam(inapp_productId));
            // personal and purchase parameters are left out of the log
            Log.e(TAG, "url : https://fortune-api.example/service/fortun_result?cid=" + menu_cid
                    + "&free=" + menu_free);
        } else {
            new AsyncTaskParseJson().isCancelled();
            new AsyncTaskParseJson().cancel(false);
            task = new AsyncTaskParseJson();
            // Second form, with path encoded the same way as the other values.
            task.execute("https://fortune-api.example/service/fortun_again?cid=" + encodeParam(menu_cid)
                    + "&free=" + encodeParam(menu_free)
                    + "&path=" + encodeParam(menu_path));
            // This log line includes the unencoded path along with cid and free.
            Log.e(TAG, "url : https://fortune-api.example/service/fortun_again?cid=" + menu_cid
                    + "&free=" + menu_free
                    + "&path=" + menu_path);
        }
    }

    @Override
    protected void onDestroy() {
        // cancel(true) may interrupt the thread doing the fetch, and AsyncTask then skips
        // onPostExecute, so the views of a finished activity are not written. task is null only if
        // onCreate never reached an execute call.
        if (task != null) {
            task.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // A new Intent is made on every click, but only the two more cases use it.
        Intent intent = new Intent();

        // The back button always works. Either panel does nothing while more_action is still null,
        // that is before a successful parse has reached result_more, or after a failure that
        // stopped earlier.
        if (v.getId() != R.id.imageButton_back && more_action == null) return;

        switch (v.getId()) {

            case R.id.imageButton_back:
                // Closes this screen with no result set.
                finish();
                break;

            case R.id.linearLayout_more_1:

                // The server's action string is appended to this app's package name to form the
                // target class; for example action "OtherActivity" becomes the package name, a
                // dot, then OtherActivity. If no activity has that name, startActivity throws
                // ActivityNotFoundException.
                intent.setClassName(getContext(), getContext().getPackageName() + "." + more_action[0]);
                intent.putExtra("menu_sub", more_sub[0]);
                intent.putExtra("menu_cid", more_cid[0]);
                intent.putExtra("menu_free", more_free[0]);
                intent.putExtra("menu_result", more_result[0]);
                // menu_year is always sent as an empty string from this screen.
                intent.putExtra("menu_year", "");
                intent.putExtra("menu_title", more_title[0]);
                startActivity(intent);
                // finish() right after startActivity takes this result screen off the back stack,
                // so back from the new screen skips it.
                finish();
                break;

            case R.id.linearLayout_more_2:

                // Same launch as the first panel, using entry 1 of every more_* array.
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

    /**
     * Returns the activity itself; the inner task uses it for Toast and Glide, which both need a
     * Context.
     */
    private Context getContext() { return this; }

    /**
     * Form-encodes one query value as UTF-8, so a space becomes "+", "&" becomes "%26" and "="
     * becomes "%3D". String.valueOf turns a null extra into the four letters null, which are then
     * encoded and sent. Every Java platform supports UTF-8, so the catch branch returning the raw
     * text is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Runs the fetch and parse off the main thread and writes the results into the outer
     * activity's fields. AsyncTask then calls onPostExecute on the main thread, where those fields
     * are read. The String result is unused, so success or failure is passed only through error.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            // Only the first argument is read; onCreate always passes exactly one URL.
            String url = arg0[0];

            try {

                // The network read and JSON parse happen in JsonParser. An IOException or
                // JSONException here, or from any later get call, ends the whole parse in the
                // catch below.
                JSONObject json = JsonParser.readJsonFromUrl(url);
                // Logs the full response body at debug level, including the personal fields the
                // server returns.
                Log.d(TAG, "JSON : " + json);

                // getInt and getString throw JSONException if either key is missing, which counts
                // as a failure like any other.
                result_code = json.getInt("result_code");
                result_msg = json.getString("result_msg");

                // Only code 0 is parsed. Every other code sets error and leaves all data fields at
                // their defaults, so onPostExecute shows only the toast.
                if (result_code == 0) {

                    // Each value is found by looking up result_data again from the root; the path
                    // is the same each time, so the results match a single lookup.
                    my_name = json.getJSONObject("result_data").getString("my_name");
                    my_date = json.getJSONObject("result_data").getString("my_date");
                    // The title array is both counted and copied by index, so title.length always
                    // equals number.
                    number = json.getJSONObject("result_data").getJSONArray("title").length();
                    title = new String[number];
                    for (int i = 0; i < number; i++) {
                        title[i] = json.getJSONObject("result_data").getJSONArray("title").getString(i);
                    }

                    // The count and the array come from two lookups of one path, so sNumber always
                    // matches the array copied below. Each entry needs title, name1 and name2, or
                    // the parse fails.
                    sNumber = json.getJSONObject("result_data").getJSONObject("arr1").getJSONArray("sajuArr").length();
                    JSONArray jsonArray_saju = json.getJSONObject("result_data").getJSONObject("arr1").getJSONArray("sajuArr");
                    saju_title = new String[sNumber];
                    saju_name_1 = new String[sNumber];
                    saju_name_2 = new String[sNumber];
                    for (int i = 0; i < sNumber; i++) {
                        saju_title[i] = jsonArray_saju.getJSONObject(i).getString("title");
                        saju_name_1[i] = jsonArray_saju.getJSONObject(i).getString("name1");
                        saju_name_2[i] = jsonArray_saju.getJSONObject(i).getString("name2");
                    }
                    // Each ohaengArr entry needs name and number; number is kept as a string and
                    // only parsed when rendered.
                    oNumber = json.getJSONObject("result_data").getJSONObject("arr1").getJSONArray("ohaengArr").length();
                    JSONArray jsonArray_ohaeng = json.getJSONObject("result_data").getJSONObject("arr1").getJSONArray("ohaengArr");
                    ohaeng_name = new String[oNumber];
                    ohaeng_number = new String[oNumber];
                    for (int i = 0; i < oNumber; i++) {
                        ohaeng_name[i] = jsonArray_ohaeng.getJSONObject(i).getString("name");
                        ohaeng_number[i] = jsonArray_ohaeng.getJSONObject(i).getString("number");
                    }

                    // arr1.inborn gives a title, a text and inbornArr, whose entries each need
                    // name and text.
                    inborn_title = json.getJSONObject("result_data").getJSONObject("arr1").getJSONObject("inborn").getString("title");
                    inborn_text = json.getJSONObject("result_data").getJSONObject("arr1").getJSONObject("inborn").getString("text");
                    iNumber = json.getJSONObject("result_data").getJSONObject("arr1").getJSONObject("inborn").getJSONArray("inbornArr").length();
                    JSONArray jsonArray_inborn = json.getJSONObject("result_data").getJSONObject("arr1").getJSONObject("inborn").getJSONArray("inbornArr");
                    inborn_arr_name = new String[iNumber];
                    inborn_arr_text = new String[iNumber];
                    for (int i = 0; i < iNumber; i++) {
                        inborn_arr_name[i] = jsonArray_inborn.getJSONObject(i).getString("name");
                        inborn_arr_text[i] = jsonArray_inborn.getJSONObject(i).getString("text");
                    }

                    // arr2 is read in a fixed order: title, total, month, unup, item. A missing
                    // key at any step throws and skips every later section, result_more included,
                    // so more_action stays null after such a failure.
                    arr_title_2 = json.getJSONObject("result_data").getJSONObject("arr2").getString("title");
                    arr_total_title_2 = json.getJSONObject("result_data").getJSONObject("arr2").getJSONObject("total").getString("title");
                    tNumber_2 = json.getJSONObject("result_data").getJSONObject("arr2").getJSONObject("total").getJSONArray("totalArr").length();
                    JSONArray jsonArray_total_2 = json.getJSONObject("result_data").getJSONObject("arr2").getJSONObject("total").getJSONArray("totalArr");
                    arr_total_name_2 = new String[tNumber_2];
                    arr_total_number_2 = new String[tNumber_2];
                    for (int i = 0; i < tNumber_2; i++) {
                        arr_total_name_2[i] = jsonArray_total_2.getJSONObject(i).getString("name");
                        arr_total_number_2[i] = jsonArray_total_2.getJSONObject(i).getString("number");
                    }
                    arr_total_text_2 = json.getJSONObject("result_data").getJSONObject("arr2").getJSONObject("total").getString("text");
                    // month.title becomes the graph heading; each monthArr entry needs name, point
                    // and text.
                    arr_month_2 = json.getJSONObject("result_data").getJSONObject("arr2").getJSONObject("month").getString("title");
                    mNumber_2 = json.getJSONObject("result_data").getJSONObject("arr2").getJSONObject("month").getJSONArray("monthArr").length();
                    JSONArray jsonArray_month_2 = json.getJSONObject("result_data").getJSONObject("arr2").getJSONObject("month").getJSONArray("monthArr");
                    arr_month_name_2 = new String[mNumber_2];
                    arr_month_point_2 = new String[mNumber_2];
                    arr_month_text_2 = new String[mNumber_2];
                    for (int i = 0; i < mNumber_2; i++) {
                        arr_month_name_2[i] = jsonArray_month_2.getJSONObject(i).getString("name");
                        arr_month_point_2[i] = jsonArray_month_2.getJSONObject(i).getString("point");
                        arr_month_text_2[i] = jsonArray_month_2.getJSONObject(i).getString("text");
                    }
                    // unup is an object with title and text, while item is an array of title/text
                    // objects read straight from arr2.
                    arr_unup_title_2 = json.getJSONObject("result_data").getJSONObject("arr2").getJSONObject("unup").getString("title");
                    arr_unup_text_2 = json.getJSONObject("result_data").getJSONObject("arr2").getJSONObject("unup").getString("text");
                    iNumber_2 = json.getJSONObject("result_data").getJSONObject("arr2").getJSONArray("item").length();
                    JSONArray jsonArray_item_2 = json.getJSONObject("result_data").getJSONObject("arr2").getJSONArray("item");
                    arr_item_title_2 = new String[iNumber_2];
                    arr_item_text_2 = new String[iNumber_2];
                    for (int i = 0; i < iNumber_2; i++) {
                        arr_item_title_2[i] = jsonArray_item_2.getJSONObject(i).getString("title");
                        arr_item_text_2[i] = jsonArray_item_2.getJSONObject(i).getString("text");
                    }

                    // arr3 is read exactly like arr2, into the _3 fields.
                    arr_title_3 = json.getJSONObject("result_data").getJSONObject("arr3").getString("title");
                    arr_total_title_3 = json.getJSONObject("result_data").getJSONObject("arr3").getJSONObject("total").getString("title");
                    tNumber_3 = json.getJSONObject("result_data").getJSONObject("arr3").getJSONObject("total").getJSONArray("totalArr").length();
                    JSONArray jsonArray_total_3 = json.getJSONObject("result_data").getJSONObject("arr3").getJSONObject("total").getJSONArray("totalArr");
                    arr_total_name_3 = new String[tNumber_3];
                    arr_total_number_3 = new String[tNumber_3];
                    for (int i = 0; i < tNumber_3; i++) {
                        arr_total_name_3[i] = jsonArray_total_3.getJSONObject(i).getString("name");
                        arr_total_number_3[i] = jsonArray_total_3.getJSONObject(i).getString("number");
                    }
                    arr_total_text_3 = json.getJSONObject("result_data").getJSONObject("arr3").getJSONObject("total").getString("text");
                    arr_month_3 = json.getJSONObject("result_data").getJSONObject("arr3").getJSONObject("month").getString("title");
                    mNumber_3 = json.getJSONObject("result_data").getJSONObject("arr3").getJSONObject("month").getJSONArray("monthArr").length();
                    JSONArray jsonArray_month_3 = json.getJSONObject("result_data").getJSONObject("arr3").getJSONObject("month").getJSONArray("monthArr");
                    arr_month_name_3 = new String[mNumber_3];
                    arr_month_point_3 = new String[mNumber_3];
                    arr_month_text_3 = new String[mNumber_3];
                    for (int i = 0; i < mNumber_3; i++) {
                        arr_month_name_3[i] = jsonArray_month_3.getJSONObject(i).getString("name");
                        arr_month_point_3[i] = jsonArray_month_3.getJSONObject(i).getString("point");
                        arr_month_text_3[i] = jsonArray_month_3.getJSONObject(i).getString("text");
                    }
                    arr_unup_title_3 = json.getJSONObject("result_data").getJSONObject("arr3").getJSONObject("unup").getString("title");
                    arr_unup_text_3 = json.getJSONObject("result_data").getJSONObject("arr3").getJSONObject("unup").getString("text");
                    iNumber_3 = json.getJSONObject("result_data").getJSONObject("arr3").getJSONArray("item").length();
                    JSONArray jsonArray_item_3 = json.getJSONObject("result_data").getJSONObject("arr3").getJSONArray("item");
                    arr_item_title_3 = new String[iNumber_3];
                    arr_item_text_3 = new String[iNumber_3];
                    for (int i = 0; i < iNumber_3; i++) {
                        arr_item_title_3[i] = jsonArray_item_3.getJSONObject(i).getString("title");
                        arr_item_text_3[i] = jsonArray_item_3.getJSONObject(i).getString("text");
                    }

                    // arr4 is read exactly like arr2, into the _4 fields.
                    arr_title_4 = json.getJSONObject("result_data").getJSONObject("arr4").getString("title");
                    arr_total_title_4 = json.getJSONObject("result_data").getJSONObject("arr4").getJSONObject("total").getString("title");
                    tNumber_4 = json.getJSONObject("result_data").getJSONObject("arr4").getJSONObject("total").getJSONArray("totalArr").length();
                    JSONArray jsonArray_total_4 = json.getJSONObject("result_data").getJSONObject("arr4").getJSONObject("total").getJSONArray("totalArr");
                    arr_total_name_4 = new String[tNumber_4];
                    arr_total_number_4 = new String[tNumber_4];
                    for (int i = 0; i < tNumber_4; i++) {
                        arr_total_name_4[i] = jsonArray_total_4.getJSONObject(i).getString("name");
                        arr_total_number_4[i] = jsonArray_total_4.getJSONObject(i).getString("number");
                    }
                    arr_total_text_4 = json.getJSONObject("result_data").getJSONObject("arr4").getJSONObject("total").getString("text");
                    arr_month_4 = json.getJSONObject("result_data").getJSONObject("arr4").getJSONObject("month").getString("title");
                    mNumber_4 = json.getJSONObject("result_data").getJSONObject("arr4").getJSONObject("month").getJSONArray("monthArr").length();
                    JSONArray jsonArray_month_4 = json.getJSONObject("result_data").getJSONObject("arr4").getJSONObject("month").getJSONArray("monthArr");
                    arr_month_name_4 = new String[mNumber_4];
                    arr_month_point_4 = new String[mNumber_4];
                    arr_month_text_4 = new String[mNumber_4];
                    for (int i = 0; i < mNumber_4; i++) {
                        arr_month_name_4[i] = jsonArray_month_4.getJSONObject(i).getString("name");
                        arr_month_point_4[i] = jsonArray_month_4.getJSONObject(i).getString("point");
                        arr_month_text_4[i] = jsonArray_month_4.getJSONObject(i).getString("text");
                    }
                    arr_unup_title_4 = json.getJSONObject("result_data").getJSONObject("arr4").getJSONObject("unup").getString("title");
                    arr_unup_text_4 = json.getJSONObject("result_data").getJSONObject("arr4").getJSONObject("unup").getString("text");
                    iNumber_4 = json.getJSONObject("result_data").getJSONObject("arr4").getJSONArray("item").length();
                    JSONArray jsonArray_item_4 = json.getJSONObject("result_data").getJSONObject("arr4").getJSONArray("item");
                    arr_item_title_4 = new String[iNumber_4];
                    arr_item_text_4 = new String[iNumber_4];
                    for (int i = 0; i < iNumber_4; i++) {
                        arr_item_title_4[i] = jsonArray_item_4.getJSONObject(i).getString("title");
                        arr_item_text_4[i] = jsonArray_item_4.getJSONObject(i).getString("text");
                    }

                    // arr5 is read exactly like arr2, into the _5 fields.
                    arr_title_5 = json.getJSONObject("result_data").getJSONObject("arr5").getString("title");
                    arr_total_title_5 = json.getJSONObject("result_data").getJSONObject("arr5").getJSONObject("total").getString("title");
                    tNumber_5 = json.getJSONObject("result_data").getJSONObject("arr5").getJSONObject("total").getJSONArray("totalArr").length();
                    JSONArray jsonArray_total_5 = json.getJSONObject("result_data").getJSONObject("arr5").getJSONObject("total").getJSONArray("totalArr");
                    arr_total_name_5 = new String[tNumber_5];
                    arr_total_number_5 = new String[tNumber_5];
                    for (int i = 0; i < tNumber_5; i++) {
                        arr_total_name_5[i] = jsonArray_total_5.getJSONObject(i).getString("name");
                        arr_total_number_5[i] = jsonArray_total_5.getJSONObject(i).getString("number");
                    }
                    arr_total_text_5 = json.getJSONObject("result_data").getJSONObject("arr5").getJSONObject("total").getString("text");
                    arr_month_5 = json.getJSONObject("result_data").getJSONObject("arr5").getJSONObject("month").getString("title");
                    mNumber_5 = json.getJSONObject("result_data").getJSONObject("arr5").getJSONObject("month").getJSONArray("monthArr").length();
                    JSONArray jsonArray_month_5 = json.getJSONObject("result_data").getJSONObject("arr5").getJSONObject("month").getJSONArray("monthArr");
                    arr_month_name_5 = new String[mNumber_5];
                    arr_month_point_5 = new String[mNumber_5];
                    arr_month_text_5 = new String[mNumber_5];
                    for (int i = 0; i < mNumber_5; i++) {
                        arr_month_name_5[i] = jsonArray_month_5.getJSONObject(i).getString("name");
                        arr_month_point_5[i] = jsonArray_month_5.getJSONObject(i).getString("point");
                        arr_month_text_5[i] = jsonArray_month_5.getJSONObject(i).getString("text");
                    }
                    arr_unup_title_5 = json.getJSONObject("result_data").getJSONObject("arr5").getJSONObject("unup").getString("title");
                    arr_unup_text_5 = json.getJSONObject("result_data").getJSONObject("arr5").getJSONObject("unup").getString("text");
                    iNumber_5 = json.getJSONObject("result_data").getJSONObject("arr5").getJSONArray("item").length();
                    JSONArray jsonArray_item_5 = json.getJSONObject("result_data").getJSONObject("arr5").getJSONArray("item");
                    arr_item_title_5 = new String[iNumber_5];
                    arr_item_text_5 = new String[iNumber_5];
                    for (int i = 0; i < iNumber_5; i++) {
                        arr_item_title_5[i] = jsonArray_item_5.getJSONObject(i).getString("title");
                        arr_item_text_5[i] = jsonArray_item_5.getJSONObject(i).getString("text");
                    }

                    // arr6 is read exactly like arr2, into the _6 fields.
                    arr_title_6 = json.getJSONObject("result_data").getJSONObject("arr6").getString("title");
                    arr_total_title_6 = json.getJSONObject("result_data").getJSONObject("arr6").getJSONObject("total").getString("title");
                    tNumber_6 = json.getJSONObject("result_data").getJSONObject("arr6").getJSONObject("total").getJSONArray("totalArr").length();
                    JSONArray jsonArray_total_6 = json.getJSONObject("result_data").getJSONObject("arr6").getJSONObject("total").getJSONArray("totalArr");
                    arr_total_name_6 = new String[tNumber_6];
                    arr_total_number_6 = new String[tNumber_6];
                    for (int i = 0; i < tNumber_6; i++) {
                        arr_total_name_6[i] = jsonArray_total_6.getJSONObject(i).getString("name");
                        arr_total_number_6[i] = jsonArray_total_6.getJSONObject(i).getString("number");
                    }
                    arr_total_text_6 = json.getJSONObject("result_data").getJSONObject("arr6").getJSONObject("total").getString("text");
                    arr_month_6 = json.getJSONObject("result_data").getJSONObject("arr6").getJSONObject("month").getString("title");
                    mNumber_6 = json.getJSONObject("result_data").getJSONObject("arr6").getJSONObject("month").getJSONArray("monthArr").length();
                    JSONArray jsonArray_month_6 = json.getJSONObject("result_data").getJSONObject("arr6").getJSONObject("month").getJSONArray("monthArr");
                    arr_month_name_6 = new String[mNumber_6];
                    arr_month_point_6 = new String[mNumber_6];
                    arr_month_text_6 = new String[mNumber_6];
                    for (int i = 0; i < mNumber_6; i++) {
                        arr_month_name_6[i] = jsonArray_month_6.getJSONObject(i).getString("name");
                        arr_month_point_6[i] = jsonArray_month_6.getJSONObject(i).getString("point");
                        arr_month_text_6[i] = jsonArray_month_6.getJSONObject(i).getString("text");
                    }
                    arr_unup_title_6 = json.getJSONObject("result_data").getJSONObject("arr6").getJSONObject("unup").getString("title");
                    arr_unup_text_6 = json.getJSONObject("result_data").getJSONObject("arr6").getJSONObject("unup").getString("text");
                    iNumber_6 = json.getJSONObject("result_data").getJSONObject("arr6").getJSONArray("item").length();
                    JSONArray jsonArray_item_6 = json.getJSONObject("result_data").getJSONObject("arr6").getJSONArray("item");
                    arr_item_title_6 = new String[iNumber_6];
                    arr_item_text_6 = new String[iNumber_6];
                    for (int i = 0; i < iNumber_6; i++) {
                        arr_item_title_6[i] = jsonArray_item_6.getJSONObject(i).getString("title");
                        arr_item_text_6[i] = jsonArray_item_6.getJSONObject(i).getString("text");
                    }

                    // arr7 is an array directly under result_data; each entry needs title and
                    // text.
                    aNumber_7 = json.getJSONObject("result_data").getJSONArray("arr7").length();
                    JSONArray jsonArray_arr7 = json.getJSONObject("result_data").getJSONArray("arr7");
                    arr_title_7 = new String[aNumber_7];
                    arr_text_7 = new String[aNumber_7];
                    for (int i = 0; i < aNumber_7; i++) {
                        arr_title_7[i] = jsonArray_arr7.getJSONObject(i).getString("title");
                        arr_text_7[i] = jsonArray_arr7.getJSONObject(i).getString("text");
                    }

                    // arr8 has the same shape as arr7.
                    aNumber_8 = json.getJSONObject("result_data").getJSONArray("arr8").length();
                    JSONArray jsonArray_arr8 = json.getJSONObject("result_data").getJSONArray("arr8");
                    arr_title_8 = new String[aNumber_8];
                    arr_text_8 = new String[aNumber_8];
                    for (int i = 0; i < aNumber_8; i++) {
                        arr_title_8[i] = jsonArray_arr8.getJSONObject(i).getString("title");
                        arr_text_8[i] = jsonArray_arr8.getJSONObject(i).getString("text");
                    }

                    // arr9 is an object with title, text and monthArr; its month entries have the
                    // same three keys as those of arr2 to arr6.
                    arr_title_9 = json.getJSONObject("result_data").getJSONObject("arr9").getString("title");
                    arr_text_9 = json.getJSONObject("result_data").getJSONObject("arr9").getString("text");
                    mNumber_9 = json.getJSONObject("result_data").getJSONObject("arr9").getJSONArray("monthArr").length();
                    JSONArray jsonArray_month_9 = json.getJSONObject("result_data").getJSONObject("arr9").getJSONArray("monthArr");
                    arr_month_name_9 = new String[mNumber_9];
                    arr_month_point_9 = new String[mNumber_9];
                    arr_month_text_9 = new String[mNumber_9];
                    for (int i = 0; i < mNumber_9; i++) {
                        arr_month_name_9[i] = jsonArray_month_9.getJSONObject(i).getString("name");
                        arr_month_point_9[i] = jsonArray_month_9.getJSONObject(i).getString("point");
                        arr_month_text_9[i] = jsonArray_month_9.getJSONObject(i).getString("text");
                    }

                    // result_more sits next to result_data at the top level, not inside it. Each
                    // more entry needs all eight keys, even though price and image are only used
                    // for display.
                    more_number = json.getJSONObject("result_more").getJSONArray("more").length();
                    JSONArray jsonArray_more = json.getJSONObject("result_more").getJSONArray("more");
                    more_action = new String[more_number];
                    more_sub = new String[more_number];
                    more_result = new String[more_number];
                    more_title = new String[more_number];
                    more_image = new String[more_number];
                    more_cid = new String[more_number];
                    more_price = new String[more_number];
                    more_free = new String[more_number];
                    for (int i = 0; i < more_number; i++) {
                        more_action[i] = jsonArray_more.getJSONObject(i).getString("action");
                        more_sub[i] = jsonArray_more.getJSONObject(i).getString("sub");
                        more_result[i] = jsonArray_more.getJSONObject(i).getString("result");
                        more_title[i] = jsonArray_more.getJSONObject(i).getString("title");
                        more_image[i] = jsonArray_more.getJSONObject(i).getString("image");
                        more_cid[i] = jsonArray_more.getJSONObject(i).getString("cid");
                        more_price[i] = jsonArray_more.getJSONObject(i).getString("price");
                        more_free[i] = jsonArray_more.getJSONObject(i).getString("free");
                    }
                } else {
                    // A non-zero result_code ends up here; result_msg has been read but is not
                    // shown.
                    error = true;
                }

            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }

            // The return value is ignored; onPostExecute works only from the fields and error.
            return null;

        }

        /**
         * Runs on the main thread once doInBackground has returned, and is skipped if onDestroy
         * cancelled the task first.
         */
        protected void onPostExecute(String result) {

            if (error) {
                // Any failure, from the server code or from reading and parsing, shows the same
                // generic message.
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {

                // Header text comes from the server response, not from the extras sent in the
                // request.
                textView_result_name.setText(my_name);
                textView_result_date.setText(my_date);
                // sNumber must be at most four, the size of both the chungan and jiji view arrays.
                for (int i = 0; i < sNumber; i++) {
                    textView_chungan_arr[i].setText(saju_name_1[i]);
                    textView_jiji_arr[i].setText(saju_name_2[i]);
                }
                for (int i = 0; i < oNumber; i++) {
                    // element count is scaled by 20 for the progress bar
                    int number = Integer.parseInt(ohaeng_number[i]) * 20;
                    progressBar_power_arr[i].setProgress(number);
                    textView_power_arr[i].setText(ohaeng_name[i]);
                }
                // Section headings come from the title array by position: title[0] for section 1
                // through title[8] for section 9.
                textView_arr1.setText(title[0]);
                textView_title_arr1.setText(inborn_title);
                for (int i = 0; i < iNumber; i++) {
                    textView_inborn_title[i].setText(inborn_arr_name[i]);
                    // Inborn texts pass through setContentReplace before display, while their
                    // names are shown as received.
                    textView_inborn_text[i].setText(common.setContentReplace(inborn_arr_text[i]));
                }
                textView_text_arr1.setText(common.setContentReplace(inborn_text));

                // Section 2 render; sections 3 to 6 below repeat it with their own data and title
                // index.
                textView_arr2.setText(title[1]);
                textView_title_arr2.setText(arr_total_title_2);
                for (int i = 0; i < tNumber_2; i++) {
                    // Only the first tNumber_2 keyword frames are made visible; the rest keep the
                    // visibility the layout gives them.
                    frameLayout_keyword_arr2[i].setVisibility(View.VISIBLE);
                    textView_keyword_name_arr2[i].setText(arr_total_name_2[i]);
                    textView_keyword_number_arr2[i].setText(arr_total_number_2[i]);
                }
                textView_text_arr2.setText(common.setContentReplace(arr_total_text_2));
                textView_month_arr2.setText(arr_month_2);
                for (int i = 0; i < mNumber_2; i++) {
                    textView_graph_month_arr2[i].setText(arr_month_name_2[i]);
                    // The score string is parsed for the bar and shown raw as the label, so "75"
                    // sets progress 75 and the text "75".
                    progressBar_graph_arr2[i].setProgress(Integer.parseInt(arr_month_point_2[i]));
                    textView_graph_point_arr2[i].setText(arr_month_point_2[i]);
                }
                // A second pass over the same months fills the month cards, so graph slot i and
                // card i show the same month entry.
                for (int i = 0; i < mNumber_2; i++) {
                    // The drawable name is a fixed prefix plus the loop index and is looked up in
                    // a fixed package name string. Month entry i always gets image i, whatever its
                    // own name is.
                    imageView_month_arr2[i].setImageResource(getResources().getIdentifier("img_fortune_2022_month_" + i, "drawable", "com.solrinex"));
                    textView_month_name_arr2[i].setText(arr_month_name_2[i]);
                    textView_month_text_arr2[i].setText(common.setContentReplace(arr_month_text_2[i]));
                }
                // The unup title and text fill one pair of views per section.
                textView_unup_title_arr2.setText(arr_unup_title_2);
                textView_unup_text_arr2.setText(common.setContentReplace(arr_unup_text_2));
                // iNumber_2 must be at most four, the number of item view pairs bound for this
                // section.
                for (int i = 0; i < iNumber_2; i++) {
                    textView_item_title_arr2[i].setText(arr_item_title_2[i]);
                    textView_item_text_arr2[i].setText(common.setContentReplace(arr_item_text_2[i]));
                }

                // Section 3 render, with heading title[2] and the _3 fields.
                textView_arr3.setText(title[2]);
                textView_title_arr3.setText(arr_total_title_3);
                for (int i = 0; i < tNumber_3; i++) {
                    frameLayout_keyword_arr3[i].setVisibility(View.VISIBLE);
                    textView_keyword_name_arr3[i].setText(arr_total_name_3[i]);
                    textView_keyword_number_arr3[i].setText(arr_total_number_3[i]);
                }
                textView_text_arr3.setText(common.setContentReplace(arr_total_text_3));
                textView_month_arr3.setText(arr_month_3);
                for (int i = 0; i < mNumber_3; i++) {
                    textView_graph_month_arr3[i].setText(arr_month_name_3[i]);
                    progressBar_graph_arr3[i].setProgress(Integer.parseInt(arr_month_point_3[i]));
                    textView_graph_point_arr3[i].setText(arr_month_point_3[i]);
                }
                for (int i = 0; i < mNumber_3; i++) {
                    imageView_month_arr3[i].setImageResource(getResources().getIdentifier("img_fortune_2022_month_" + i, "drawable", "com.solrinex"));
                    textView_month_name_arr3[i].setText(arr_month_name_3[i]);
                    textView_month_text_arr3[i].setText(common.setContentReplace(arr_month_text_3[i]));
                }
                textView_unup_title_arr3.setText(arr_unup_title_3);
                textView_unup_text_arr3.setText(common.setContentReplace(arr_unup_text_3));
                for (int i = 0; i < iNumber_3; i++) {
                    textView_item_title_arr3[i].setText(arr_item_title_3[i]);
                    textView_item_text_arr3[i].setText(common.setContentReplace(arr_item_text_3[i]));
                }

                // Section 4 render, with heading title[3] and the _4 fields.
                textView_arr4.setText(title[3]);
                textView_title_arr4.setText(arr_total_title_4);
                for (int i = 0; i < tNumber_4; i++) {
                    frameLayout_keyword_arr4[i].setVisibility(View.VISIBLE);
                    textView_keyword_name_arr4[i].setText(arr_total_name_4[i]);
                    textView_keyword_number_arr4[i].setText(arr_total_number_4[i]);
                }
                textView_text_arr4.setText(common.setContentReplace(arr_total_text_4));
                textView_month_arr4.setText(arr_month_4);
                for (int i = 0; i < mNumber_4; i++) {
                    textView_graph_month_arr4[i].setText(arr_month_name_4[i]);
                    progressBar_graph_arr4[i].setProgress(Integer.parseInt(arr_month_point_4[i]));
                    textView_graph_point_arr4[i].setText(arr_month_point_4[i]);
                }
                for (int i = 0; i < mNumber_4; i++) {
                    imageView_month_arr4[i].setImageResource(getResources().getIdentifier("img_fortune_2022_month_" + i, "drawable", "com.solrinex"));
                    textView_month_name_arr4[i].setText(arr_month_name_4[i]);
                    textView_month_text_arr4[i].setText(common.setContentReplace(arr_month_text_4[i]));
                }
                textView_unup_title_arr4.setText(arr_unup_title_4);
                textView_unup_text_arr4.setText(common.setContentReplace(arr_unup_text_4));
                for (int i = 0; i < iNumber_4; i++) {
                    textView_item_title_arr4[i].setText(arr_item_title_4[i]);
                    textView_item_text_arr4[i].setText(common.setContentReplace(arr_item_text_4[i]));
                }

                // Section 5 render, with heading title[4] and the _5 fields.
                textView_arr5.setText(title[4]);
                textView_title_arr5.setText(arr_total_title_5);
                for (int i = 0; i < tNumber_5; i++) {
                    frameLayout_keyword_arr5[i].setVisibility(View.VISIBLE);
                    textView_keyword_name_arr5[i].setText(arr_total_name_5[i]);
                    textView_keyword_number_arr5[i].setText(arr_total_number_5[i]);
                }
                textView_text_arr5.setText(common.setContentReplace(arr_total_text_5));
                textView_month_arr5.setText(arr_month_5);
                for (int i = 0; i < mNumber_5; i++) {
                    textView_graph_month_arr5[i].setText(arr_month_name_5[i]);
                    progressBar_graph_arr5[i].setProgress(Integer.parseInt(arr_month_point_5[i]));
                    textView_graph_point_arr5[i].setText(arr_month_point_5[i]);
                }
                for (int i = 0; i < mNumber_5; i++) {
                    imageView_month_arr5[i].setImageResource(getResources().getIdentifier("img_fortune_2022_month_" + i, "drawable", "com.solrinex"));
                    textView_month_name_arr5[i].setText(arr_month_name_5[i]);
                    textView_month_text_arr5[i].setText(common.setContentReplace(arr_month_text_5[i]));
                }
                textView_unup_title_arr5.setText(arr_unup_title_5);
                textView_unup_text_arr5.setText(common.setContentReplace(arr_unup_text_5));
                for (int i = 0; i < iNumber_5; i++) {
                    textView_item_title_arr5[i].setText(arr_item_title_5[i]);
                    textView_item_text_arr5[i].setText(common.setContentReplace(arr_item_text_5[i]));
                }

                // Section 6 render, with heading title[5] and the _6 fields.
                textView_arr6.setText(title[5]);
                textView_title_arr6.setText(arr_total_title_6);
                for (int i = 0; i < tNumber_6; i++) {
                    frameLayout_keyword_arr6[i].setVisibility(View.VISIBLE);
                    textView_keyword_name_arr6[i].setText(arr_total_name_6[i]);
                    textView_keyword_number_arr6[i].setText(arr_total_number_6[i]);
                }
                textView_text_arr6.setText(common.setContentReplace(arr_total_text_6));
                textView_month_arr6.setText(arr_month_6);
                for (int i = 0; i < mNumber_6; i++) {
                    textView_graph_month_arr6[i].setText(arr_month_name_6[i]);
                    progressBar_graph_arr6[i].setProgress(Integer.parseInt(arr_month_point_6[i]));
                    textView_graph_point_arr6[i].setText(arr_month_point_6[i]);
                }
                for (int i = 0; i < mNumber_6; i++) {
                    imageView_month_arr6[i].setImageResource(getResources().getIdentifier("img_fortune_2022_month_" + i, "drawable", "com.solrinex"));
                    textView_month_name_arr6[i].setText(arr_month_name_6[i]);
                    textView_month_text_arr6[i].setText(common.setContentReplace(arr_month_text_6[i]));
                }
                textView_unup_title_arr6.setText(arr_unup_title_6);
                textView_unup_text_arr6.setText(common.setContentReplace(arr_unup_text_6));
                for (int i = 0; i < iNumber_6; i++) {
                    textView_item_title_arr6[i].setText(arr_item_title_6[i]);
                    textView_item_text_arr6[i].setText(common.setContentReplace(arr_item_text_6[i]));
                }

                // Section 7 shows aNumber_7 title/text pairs under title[6]; there are four view
                // pairs.
                textView_arr7.setText(title[6]);
                for (int i = 0; i < aNumber_7; i ++) {
                    textView_title_arr7[i].setText(arr_title_7[i]);
                    textView_text_arr7[i].setText(common.setContentReplace(arr_text_7[i]));
                }

                // Section 8 shows aNumber_8 title/text pairs under title[7], the same way as
                // section 7.
                textView_arr8.setText(title[7]);
                for (int i = 0; i < aNumber_8; i ++) {
                    textView_title_arr8[i].setText(arr_title_8[i]);
                    textView_text_arr8[i].setText(common.setContentReplace(arr_text_8[i]));
                }

                // Section 9 shows its heading from title[8], then its own title and body.
                textView_arr9.setText(title[8]);
                textView_title_arr9.setText(arr_title_9);
                textView_text_arr9.setText(common.setContentReplace(arr_text_9));
                // Same graph fill as the other sections: the parsed point for the bar and the raw
                // point for the label.
                for (int i = 0; i < mNumber_9; i++) {
                    textView_graph_month_arr9[i].setText(arr_month_name_9[i]);
                    progressBar_graph_arr9[i].setProgress(Integer.parseInt(arr_month_point_9[i]));
                    textView_graph_point_arr9[i].setText(arr_month_point_9[i]);
                }
                // Month cards for section 9, using the same index-based image lookup.
                for (int i = 0; i < mNumber_9; i++) {
                    imageView_month_arr9[i].setImageResource(getResources().getIdentifier("img_fortune_2022_month_" + i, "drawable", "com.solrinex"));
                    textView_month_name_arr9[i].setText(arr_month_name_9[i]);
                    textView_month_text_arr9[i].setText(common.setContentReplace(arr_month_text_9[i]));
                }

                // The first more panel's image view is found here rather than in onCreate. The
                // override size is its width and height at the moment the task finishes.
                final ImageView imageView_more_image_1 = (ImageView)findViewById(R.id.imageView_more_image_1);
                RequestOptions options_1 = new RequestOptions()
                        .placeholder(R.drawable.img_fortune_loading)
                        .override(imageView_more_image_1.getWidth(), imageView_more_image_1.getHeight())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate();

                // Loads the first recommended image from the server-given more_image[0], showing
                // the loading placeholder until it arrives and skipping Glide's memory cache.
                Glide.with(getContext())
                        .load(more_image[0])
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .apply(options_1)
                        .into(imageView_more_image_1);

                // Second panel, built the same way from entry 1.
                final ImageView imageView_more_image_2 = (ImageView)findViewById(R.id.imageView_more_image_2);
                RequestOptions options_2 = new RequestOptions()
                        .placeholder(R.drawable.img_fortune_loading)
                        .override(imageView_more_image_2.getWidth(), imageView_more_image_2.getHeight())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .dontAnimate();

                // Loads more_image[1] with the same settings as the first image.
                Glide.with(getContext())
                        .load(more_image[1])
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .apply(options_2)
                        .into(imageView_more_image_2);

                // Titles and prices of both panels go through setContentReplace, using entries 0
                // and 1 as in onClick.
                TextView textView_more_title_1 = (TextView)findViewById(R.id.textView_more_title_1);
                textView_more_title_1.setText(common.setContentReplace(more_title[0]));

                TextView textView_more_price_1 = (TextView)findViewById(R.id.textView_more_price_1);
                textView_more_price_1.setText(common.setContentReplace(more_price[0]));

                TextView textView_more_title_2 = (TextView)findViewById(R.id.textView_more_title_2);
                textView_more_title_2.setText(common.setContentReplace(more_title[1]));

                TextView textView_more_price_2 = (TextView)findViewById(R.id.textView_more_price_2);
                textView_more_price_2.setText(common.setContentReplace(more_price[1]));
            }
        }
    }
}
