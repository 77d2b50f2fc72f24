package com.solrinex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.solrinex.utils.Keys;
import com.solrinex.utils.SharedPreferenceUtils;
import com.solrinex.utils.Vars;

import java.util.HashMap;

/**
 * Collects the user's name, birth date, birth hour, calendar kind and gender, then opens the
 * result screen whose class name arrives in the "menu_result" extra and hands it these values.
 */
public class SingleActivity extends AppCompatActivity implements Keys, Vars {

    private static final String TAG = SingleActivity.class.getSimpleName();

    /**
     * Text color for the checked radio button and for the unchecked ones.
     */
    private int color_on, color_off;

    private EditText editTextMyName;
    private Spinner spinnerMyYear, spinnerMyMonth, spinnerMyDay, spinnerMyHour;
    private HashMap<String, String> hashMapHour, hashMapHour_t;
    private RadioGroup radioGroupMySolunar, radioGroupMyGender;
    private RadioButton radioButtonMySolarCalendar, radioButtonMyLunarCalendar, radioButtonMyLeapMonth;
    private RadioButton radioButtonMyMale, radioButtonMyFemale;
    private String[] arraySolunarValue, arrayGenderValue;

    private String my_year, my_month, my_day, my_hour, my_solunar, my_gender;

    private String menu_year, menu_cid, menu_title, menu_result, menu_pid, menu_free;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single);

        color_on = ContextCompat.getColor(getContext(), R.color.color_333333);
        color_off = ContextCompat.getColor(getContext(), R.color.color_BBBBBB);

        // The launching intent must carry extras; getExtras() returns null otherwise and every
        // read below would throw.
        menu_result = getIntent().getExtras().getString("menu_result");
        Log.d(TAG, "menu_result : " + menu_result);

        menu_year = getIntent().getExtras().getString("menu_year");
        Log.d(TAG, "menu_title : " + menu_title);

        menu_title = getIntent().getExtras().getString("menu_title");
        Log.d(TAG, "menu_title : " + menu_title);

        menu_cid = getIntent().getExtras().getString("menu_cid");
        Log.d(TAG, "menu_cid : " + menu_cid);

        menu_pid = getIntent().getExtras().getString("menu_pid");
        Log.d(TAG, "menu_pid : " + menu_pid);

        menu_free = getIntent().getExtras().getString("menu_free");
        Log.d(TAG, "menu_free : " + menu_free);

        hashMapHour = new HashMap<>();
        hashMapHour_t = new HashMap<>();

        String[] arrayYear = getResources().getStringArray(R.array.item_year);
        String[] arrayMonth = getResources().getStringArray(R.array.item_month);
        String[] arrayDay = getResources().getStringArray(R.array.item_day);

        // Keys and values are paired by index, so item_hour_value needs at least as many entries
        // as item_hour_key or the loop throws ArrayIndexOutOfBoundsException; extra values are
        // ignored.
        String[] arrayHour_Key = getResources().getStringArray(R.array.item_hour_key);
        String[] arrayHour_Value = getResources().getStringArray(R.array.item_hour_value);
        for (int i = 0; i < arrayHour_Key.length; i++) {
            hashMapHour.put(arrayHour_Key[i], arrayHour_Value[i]);
        }

        // Same hour labels as keys, paired by index with item_hour_value_t under the same length
        // rule.
        String[] arrayHour_Key_t = getResources().getStringArray(R.array.item_hour_key);
        String[] arrayHour_Value_t = getResources().getStringArray(R.array.item_hour_value_t);
        for (int i = 0; i < arrayHour_Key_t.length; i++) {
            hashMapHour_t.put(arrayHour_Key_t[i], arrayHour_Value_t[i]);
        }

        editTextMyName = (EditText) findViewById(R.id.editText_my_name);
        spinnerMyYear = (Spinner) findViewById(R.id.spinner_my_year);
        spinnerMyMonth = (Spinner) findViewById(R.id.spinner_my_month);
        spinnerMyDay = (Spinner) findViewById(R.id.spinner_my_day);
        spinnerMyHour = (Spinner) findViewById(R.id.spinner_my_hour);

        ArrayAdapter<String> adapterMyYear = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arrayYear);
        adapterMyYear.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyYear.setAdapter(adapterMyYear);
        spinnerMyYear.setOnItemSelectedListener(spinnerYearSelectedListener);

        ArrayAdapter<String> adapterMyMonth = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arrayMonth);
        adapterMyMonth.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyMonth.setAdapter(adapterMyMonth);
        spinnerMyMonth.setOnItemSelectedListener(spinnerMonthSelectedListener);

        ArrayAdapter<String> adapterMyDay = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arrayDay);
        adapterMyDay.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyDay.setAdapter(adapterMyDay);
        spinnerMyDay.setOnItemSelectedListener(spinnerDaySelectedListener);

        // The hour spinner shows the map keys, so every label it can report has an entry in
        // hashMapHour, which the lookup in the hour listener relies on.
        ArrayAdapter<String> adapterMyHour = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arrayHour_Key);
        adapterMyHour.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyHour.setAdapter(adapterMyHour);
        spinnerMyHour.setOnItemSelectedListener(spinnerHourSelectedListener);

        arraySolunarValue = getResources().getStringArray(R.array.item_solunar_value);
        radioButtonMySolarCalendar = (RadioButton) findViewById(R.id.radioButton_my_solar_calendar);
        radioButtonMyLunarCalendar = (RadioButton) findViewById(R.id.radioButton_my_lunar_calendar);
        radioButtonMyLeapMonth = (RadioButton) findViewById(R.id.radioButton_my_leap_month);
        radioGroupMySolunar = (RadioGroup) findViewById(R.id.radioGroup_my_solunar);
        radioGroupMySolunar.clearCheck();
        // The listener is attached before the saved choice is checked below, so restoring the
        // choice fires it, sets the button colors and writes my_solunar.
        radioGroupMySolunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener);

        radioButtonMyMale = (RadioButton) findViewById(R.id.radioButton_my_male);
        radioButtonMyFemale = (RadioButton) findViewById(R.id.radioButton_my_female);
        arrayGenderValue = getResources().getStringArray(R.array.item_gender_value);
        radioGroupMyGender = (RadioGroup) findViewById(R.id.radioGroup_my_gender);
        radioGroupMyGender.clearCheck();
        radioGroupMyGender.setOnCheckedChangeListener(radioGroupGenderChangeListener);

        editTextMyName.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name"));
        // Saved spinner positions default to 0, the first item, and must stay within the adapter's
        // range. The selected listeners then report the restored items, which fills my_year,
        // my_month, my_day and my_hour. posSolunar and posGender are child indexes into the radio
        // groups, so every child must be a RadioButton in the same order as its value array; an
        // index past the last child yields null.
        spinnerMyYear.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0));
        spinnerMyMonth.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
        spinnerMyDay.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));
        spinnerMyHour.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posHour", 0));
        ((RadioButton) radioGroupMySolunar.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0))).setChecked(true);
        ((RadioButton) radioGroupMyGender.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0))).setChecked(true);
        // These stored strings replace the values the check listeners wrote a moment ago when the
        // saved buttons were checked.
        my_solunar = SharedPreferenceUtils.getStringPreference(getContext(), "solunar");
        my_gender = SharedPreferenceUtils.getStringPreference(getContext(), "gender");

        Button submit = (Button) findViewById(R.id.buttonSubmit);
        submit.setOnClickListener(buttonSubmitClickListener);
    }

    /**
     * Each date spinner listener keeps the selected label as a string.
     */
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener = new AdapterView.OnItemSelectedListener() {
        /**
         * Callback method to be invoked when an item in this view has been selected.
         * This callback is invoked only when the newly selected position is different from the previously selected position or if there was no selected item.
         * Implementers can call getItemAtPosition(position) if they need to access the data associated with the selected item.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            my_year = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "year() : " + my_year);
        }

        /**
         * Callback method to be invoked when the selection disappears from this view. The selection can disappear for instance when touch is activated
         * or when the adapter becomes empty.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener = new AdapterView.OnItemSelectedListener() {
        /**
         * Callback method to be invoked when an item in this view has been selected.
         * This callback is invoked only when the newly selected position is different from the previously selected position or if there was no selected item.
         * Implementers can call getItemAtPosition(position) if they need to access the data associated with the selected item.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            my_month = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "month() : " + my_month);
        }

        /**
         * Callback method to be invoked when the selection disappears from this view. The selection can disappear for instance when touch is activated
         * or when the adapter becomes empty.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener spinnerDaySelectedListener = new AdapterView.OnItemSelectedListener() {
        /**
         * Callback method to be invoked when an item in this view has been selected.
         * This callback is invoked only when the newly selected position is different from the previously selected position or if there was no selected item.
         * Implementers can call getItemAtPosition(position) if they need to access the data associated with the selected item.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            my_day = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "day() : " + my_day);
        }

        /**
         * Callback method to be invoked when the selection disappears from this view. The selection can disappear for instance when touch is activated
         * or when the adapter becomes empty.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener spinnerHourSelectedListener = new AdapterView.OnItemSelectedListener() {
        /**
         * Callback method to be invoked when an item in this view has been selected.
         * This callback is invoked only when the newly selected position is different from the previously selected position or if there was no selected item.
         * Implementers can call getItemAtPosition(position) if they need to access the data associated with the selected item.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stores the mapped value for the displayed hour label, not the label itself.
            my_hour = hashMapHour.get(parent.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position hour() : " + my_hour);
        }

        /**
         * Callback method to be invoked when the selection disappears from this view. The selection can disappear for instance when touch is activated
         * or when the adapter becomes empty.
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.radioButton_my_solar_calendar) {
                radioButtonMySolarCalendar.setTextColor(color_on);
                radioButtonMyLunarCalendar.setTextColor(color_off);
                radioButtonMyLeapMonth.setTextColor(color_off);
                // Button order maps to item_solunar_value indexes 0, 1 and 2 for solar, lunar and
                // leap month, so that array needs at least three entries.
                my_solunar = arraySolunarValue[0];
                Log.e(TAG, "solunar : " + my_solunar);
            } else if (checkedId == R.id.radioButton_my_lunar_calendar) {
                radioButtonMySolarCalendar.setTextColor(color_off);
                radioButtonMyLunarCalendar.setTextColor(color_on);
                radioButtonMyLeapMonth.setTextColor(color_off);
                my_solunar = arraySolunarValue[1];
                Log.e(TAG, "solunar : " + my_solunar);
            } else if (checkedId == R.id.radioButton_my_leap_month) {
                radioButtonMySolarCalendar.setTextColor(color_off);
                radioButtonMyLunarCalendar.setTextColor(color_off);
                radioButtonMyLeapMonth.setTextColor(color_on);
                my_solunar = arraySolunarValue[2];
                Log.e(TAG, "solunar : " + my_solunar);
            }
        }
    };

    RadioGroup.OnCheckedChangeListener radioGroupGenderChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.radioButton_my_male) {
                radioButtonMyMale.setTextColor(color_on);
                radioButtonMyFemale.setTextColor(color_off);
                // Index 0 is used for male and 1 for female in item_gender_value.
                my_gender = arrayGenderValue[0];
                Log.e(TAG, "gender : " + my_gender);
            } else if (checkedId == R.id.radioButton_my_female) {
                radioButtonMyMale.setTextColor(color_off);
                radioButtonMyFemale.setTextColor(color_on);
                my_gender = arrayGenderValue[1];
                Log.e(TAG, "gender : " + my_gender);
            }
        }
    };

    View.OnClickListener buttonSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the name is validated; the date, hour, calendar and gender values are forwarded
            // as they are.
            if (editTextMyName.getText().toString().equals("")) {
                Toast.makeText(getApplication(), "이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editTextMyName.requestFocus();
            } else {
                // menu_result is a class name relative to the package, so with package name
                // com.solrinex a value of "ResultActivity" becomes "com.solrinex.ResultActivity".
                String pid_result = getContext().getPackageName() + "." + menu_result;

                Intent results_intent = new Intent();
                // The target class must be an activity declared in this app's manifest, or
                // startActivity throws ActivityNotFoundException.
                results_intent.setClassName(SingleActivity.this.getContext(), pid_result);

                results_intent.putExtra("category", menu_title);
                results_intent.putExtra("year", menu_year);

                results_intent.putExtra("my_name", editTextMyName.getText().toString());
                results_intent.putExtra("my_year", my_year);
                results_intent.putExtra("my_month", my_month);
                results_intent.putExtra("my_day", my_day);
                results_intent.putExtra("my_hour", my_hour);
                results_intent.putExtra("my_solunar", my_solunar);
                results_intent.putExtra("my_gender", my_gender);
                startActivity(results_intent);
                // Finishing removes the form from the back stack, so Back on the result screen
                // skips it.
                finish();
            }
        }
    };
    
    /**
     * Returns the activity itself so the anonymous listeners can get a Context without writing
     * SingleActivity.this.
     */
    private Context getContext() {
        return this;
    }
}
