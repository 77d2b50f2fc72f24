/*
 * Collects a birth date and calendar type for the fortune menu passed in through the intent
 * extras, checks it with the server, then opens the result screen. onCreate fills three spinners
 * and a radio group, restoring earlier choices from shared preferences. Their listeners copy each
 * choice into the my_* fields. The submit button joins those fields into a query and runs
 * AsyncTaskParseJson. When the reply's result_code is 0, the activity named by menu_result is
 * started with the menu and birth fields, and this screen closes.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Keys;
import com.solrinex.utils.Paths;
import com.solrinex.utils.SharedPreferenceUtils;
import com.solrinex.utils.Vars;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FortunCardDetailActivity extends AppCompatActivity implements View.OnClickListener, Paths, Keys, Vars {
    private static final String TAG = FortunCardDetailActivity.class.getSimpleName();

    /**
     * Set in doInBackground when the request or parsing fails, and read in onPostExecute;
     * onPreExecute clears it so an earlier failure does not carry over to a new submit.
     */
    private Boolean error = false;
    /**
     * The last task started by submit, kept so onClick can tell whether a request is still
     * running.
     */
    private AsyncTaskParseJson checkTask;
    /**
     * Copied from the intent extras in onCreate; menu_result is the simple class name of the
     * activity opened on success.
     */
    private String menu_sub, menu_result, menu_year, menu_cid, menu_free, menu_title;
    /**
     * Filled only by the spinner and radio listeners, except my_solunar, which onCreate also sets
     * from preferences; these become birth1 and lunar1 in the query.
     */
    private String my_year, my_month, my_day, my_solunar;
    /**
     * Written on the background thread by doInBackground and read on the main thread in
     * onPostExecute.
     */
    private int resultCode;
    private String resultMsg;
    private Spinner spinner_my_year, spinner_my_month, spinner_my_day;
    private RadioButton radioButton_my_solar_calendar, radioButton_my_lunar_calendar, radioButton_my_leap_month;
    private RadioGroup radioGroup_my_solunar;
    /**
     * Entries 0, 1 and 2 are the values sent for the solar, lunar and leap-month radio buttons, in
     * that order.
     */
    private String[] array_solunar_value;

    private int color_on, color_off;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortun_card_detail);

        // getExtras() is assumed non-null; any missing key reads as null and is sent as the text
        // "null" in the query.
        menu_sub = getIntent().getExtras().getString("menu_sub");
        menu_result = getIntent().getExtras().getString("menu_result");
        menu_year = getIntent().getExtras().getString("menu_year");
        menu_cid = getIntent().getExtras().getString("menu_cid");
        menu_free = getIntent().getExtras().getString("menu_free");
        menu_title = getIntent().getExtras().getString("menu_title");

        TextView textView_actionbar = (TextView) findViewById(R.id.textView_actionbar);
        textView_actionbar.setText(menu_title);

        ImageButton imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        imageButton_back.setOnClickListener(this);

        Button buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(this);

        // Text colours the radio listener uses to highlight the checked calendar option and dim
        // the other two.
        color_on = ContextCompat.getColor(getContext(), R.color.color_333333);
        color_off = ContextCompat.getColor(getContext(), R.color.color_BBBBBB);

        String[] array_my_year = getResources().getStringArray(R.array.item_year);
        String[] array_my_month = getResources().getStringArray(R.array.item_month);
        String[] array_my_day = getResources().getStringArray(R.array.item_day);

        spinner_my_year = (Spinner) findViewById(R.id.spinner_my_year);
        spinner_my_month = (Spinner) findViewById(R.id.spinner_my_month);
        spinner_my_day = (Spinner) findViewById(R.id.spinner_my_day);

        ArrayAdapter<String> year_adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_my_year);
        year_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_year.setAdapter(year_adapter);
        spinner_my_year.setOnItemSelectedListener(spinnerYearSelectedListener);

        ArrayAdapter<String> month_adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_my_month);
        month_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_month.setAdapter(month_adapter);
        spinner_my_month.setOnItemSelectedListener(spinnerMonthSelectedListener);

        ArrayAdapter<String> day_adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_my_day);
        day_adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_day.setAdapter(day_adapter);
        spinner_my_day.setOnItemSelectedListener(spinnerDaySelectedListener);

        radioButton_my_solar_calendar = (RadioButton) findViewById(R.id.radioButton_my_solar_calendar);
        radioButton_my_lunar_calendar = (RadioButton) findViewById(R.id.radioButton_my_lunar_calendar);
        radioButton_my_leap_month = (RadioButton) findViewById(R.id.radioButton_my_leap_month);

        radioGroup_my_solunar = (RadioGroup) findViewById(R.id.radioGroup_my_solunar);
        // The listener is attached only on the next line, so clearing here fires no callback and
        // leaves my_solunar unchanged.
        radioGroup_my_solunar.clearCheck();
        radioGroup_my_solunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener);

        array_solunar_value = getResources().getStringArray(R.array.item_solunar_value);

        // Restores saved positions, defaulting to the first item; the spinner listeners then copy
        // the item text into my_year, my_month and my_day.
        spinner_my_year.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0));
        spinner_my_month.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
        spinner_my_day.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));

        // posSolunar is a child index into the radio group, so a stored 2 checks its third child;
        // because the listener is already attached, checking it runs the colour and my_solunar
        // updates.
        RadioButton radioButtonSolunar = (RadioButton) radioGroup_my_solunar.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0));
        radioButtonSolunar.setChecked(true);
        // Runs after the listener has set my_solunar from array_solunar_value, so the stored
        // "solunar" string is what submit sends until the user changes the radio choice.
        my_solunar = SharedPreferenceUtils.getStringPreference(getContext(), "solunar");

        final ImageView image_view = (ImageView) findViewById(R.id.imageView_fortun_image);
        // Shows the loading drawable until the download finishes and turns off the fade-in.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.img_fortune_loading) // 다운로드 중 표시할 이미지
                .override(image_view.getWidth(), image_view.getHeight())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE) // 디스크 캐시 사용 여부
                .dontAnimate();

        Glide.with(getContext())
                .load("http://fortune-host.example/images/app/img_fortune_free_info_76.png")
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .apply(options)
                .into(image_view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonSubmit:
                // The three values are joined with no separator; for example "1990", "05" and "07"
                // give "19900507".
                String birth = my_year + my_month + my_day;

                // A tap while the previous request is pending or running is ignored, so only one
                // check runs at a time.
                if (checkTask != null && checkTask.getStatus() != AsyncTask.Status.FINISHED) {
                    break;
                }
                checkTask = new AsyncTaskParseJson();
                // The cards parameter is always sent empty from this screen.
                checkTask.execute("https://fortune-host.example/app/fortun_check?free=" + menu_free + "&cid=" + menu_cid + "&cards=" + "" + "&birth1=" + birth + "&lunar1=" + my_solunar);
                Log.e(TAG, "url : https://fortune-host.example/app/fortun_check?free=" + menu_free + "&cid=" + menu_cid + "&cards=" + "" + "&birth1=" + birth + "&lunar1=" + my_solunar);
                break;
            case R.id.imageButton_back:
                finish();
                break;
        }
    }

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground.
            error = false;
        }

        @Override
        protected String doInBackground(String... args) {
            String url = args[0];
            JSONObject json = null;
            try {
                // Runs off the main thread; an IOException or JSONException sets error, so
                // onPostExecute shows the generic error toast.
                json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            // The result is passed through the resultCode, resultMsg and error fields, not through
            // the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                // A result_code of 0 means the check passed; any other code shows the server's
                // result_msg and keeps this screen open.
                if (resultCode == 0) {
                    // menu_result is a simple class name inside the app package. For example,
                    // package "com.solrinex" and "FortunCardResultActivity" give
                    // "com.solrinex.FortunCardResultActivity".
                    String className = getContext().getPackageName() + "." + menu_result;
                    Intent intent = new Intent();

                    Log.e(TAG, "className : " + className);
                    // Resolves the target within this app's package, so menu_result must name an
                    // activity declared in it.
                    intent.setClassName(getContext(), className);
                    intent.putExtra("menu_title", menu_title);
                    intent.putExtra("menu_cid", menu_cid);
                    intent.putExtra("menu_free", menu_free);
                    intent.putExtra("my_year", my_year);
                    intent.putExtra("my_month", my_month);
                    intent.putExtra("my_day", my_day);
                    intent.putExtra("my_solunar", my_solunar);
                    // Finishing after the start removes this screen from the back stack, so Back
                    // from the result screen does not return here.
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Keeps my_year equal to the text of the selected year item, including the selection restored
     * in onCreate.
     */
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            my_year = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "year() : " + my_year);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            //Spinner에서 아무것도 선택되지 않았을 때...
        }
    };

    /**
     * Keeps my_month equal to the text of the selected month item.
     */
    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            my_month = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "month() : " + my_month);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            //Spinner에서 아무것도 선택되지 않았을 때...
        }
    };

    /**
     * Keeps my_day equal to the text of the selected day item.
     */
    AdapterView.OnItemSelectedListener spinnerDaySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            my_day = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "day() : " + my_day);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            //Spinner에서 아무것도 선택되지 않았을 때...
        }
    };

    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Highlights the checked button and stores its value from array_solunar_value; a
            // checkedId matching none of the three changes nothing.
            if (checkedId == R.id.radioButton_my_solar_calendar) {
                radioButton_my_solar_calendar.setTextColor(color_on);
                radioButton_my_lunar_calendar.setTextColor(color_off);
                radioButton_my_leap_month.setTextColor(color_off);

                my_solunar = array_solunar_value[0];
                Log.e(TAG, "solunar : " + my_solunar);
            } else if (checkedId == R.id.radioButton_my_lunar_calendar) {
                radioButton_my_solar_calendar.setTextColor(color_off);
                radioButton_my_lunar_calendar.setTextColor(color_on);
                radioButton_my_leap_month.setTextColor(color_off);

                my_solunar = array_solunar_value[1];
                Log.e(TAG, "solunar : " + my_solunar);
            } else if (checkedId == R.id.radioButton_my_leap_month) {
                radioButton_my_solar_calendar.setTextColor(color_off);
                radioButton_my_lunar_calendar.setTextColor(color_off);
                radioButton_my_leap_month.setTextColor(color_on);

                my_solunar = array_solunar_value[2];
                Log.e(TAG, "solunar : " + my_solunar);
            }
        }
    };

    /**
     * Returns the activity itself, so the inner task and listeners can use it as a Context.
     */
    private Context getContext() {
        return this;
    }
}
