/*
 * Collects a person's name, birth year, month, day and hour, calendar type and gender, then opens
 * TodayResultActivity with them. onCreate builds the hour lookup maps from parallel string arrays
 * and gives each spinner and radio group a listener that writes the chosen value into a my_*
 * field. It then restores earlier positions from shared preferences, and those selections reach
 * the listeners, so the fields hold the values on screen. The submit listener checks only that the
 * name is non-empty, puts category and the my_* fields into the intent as extras, and finishes
 * this screen.
 */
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

public class TodayActivity extends AppCompatActivity implements Keys, Vars {

    private static final String TAG = "TodayActivity";

    private String result;
    private String year;
    /**
     * Only category is passed on, unchanged, to the result screen, which uses it as its header
     * title; result and year are read here but not sent.
     */
    private String category;

    private EditText editTextMyName;
    private Spinner spinnerMyYear;
    private Spinner spinnerMyMonth;
    private Spinner spinnerMyDay;
    private Spinner spinnerMyHour;

    private RadioGroup radioGroupMySolunar;
    private RadioButton radioButtonMySolarCalendar;
    private RadioButton radioButtonMyLunarCalendar;
    private RadioButton radioButtonMyLeapMonth;

    private RadioGroup radioGroupMyGender;
    private RadioButton radioButtonMyMale;
    private RadioButton radioButtonMyFemale;

    private Button buttonSubmit;

    /**
     * Written only by the listeners below. These strings are sent as extras and become query
     * parameters of the result request.
     */
    private String my_year;
    private String my_month;
    private String my_day;
    /**
     * Holds the mapped hour value from hashMapHour_t, not the label shown in the hour spinner.
     */
    private String my_hour;
    private String my_solunar;
    private String my_gender;

    /**
     * Keyed by the same hour labels as hashMapHour_t, but its values come from item_hour_value.
     */
    private HashMap<String, String> hashMapHour;
    /**
     * Maps each hour spinner label to the entry at the same index in item_hour_value_t. The hour
     * listener reads this map.
     */
    private HashMap<String, String>hashMapHour_t;

    /**
     * Indexed by the solunar listener as 0 solar, 1 lunar, 2 leap month; gender uses 0 male, 1
     * female.
     */
    private String[] arraySolunarValue;
    private String[] arrayGenderValue;

    /**
     * color_on marks the text of the checked radio button and color_off its siblings. Both are
     * resolved once in onCreate.
     */
    private int color_on;
    private int color_off;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single);

        color_on = ContextCompat.getColor(getContext(), R.color.color_333333);
        color_off = ContextCompat.getColor(getContext(), R.color.color_BBBBBB);

        // getExtras() returns null when the launching intent carries no extras, so this screen
        // must always be started with them.
        result = getIntent().getExtras().getString("result");
        year = getIntent().getExtras().getString("year");
        category = getIntent().getExtras().getString("category");
        hashMapHour = new HashMap<String, String>();
        hashMapHour_t = new HashMap<String, String>();

        String[] arrayYear = getResources().getStringArray(R.array.item_year);
        String[] arrayMonth = getResources().getStringArray(R.array.item_month);
        String[] arrayDay = getResources().getStringArray(R.array.item_day);
        String[] arrayHourKey = getResources().getStringArray(R.array.item_hour_key);
        String[] arrayHourValue = getResources().getStringArray(R.array.item_hour_value);
        // The key and value arrays are paired by index: key i maps to value i. A value array
        // shorter than the key array throws ArrayIndexOutOfBoundsException, and a repeated key
        // keeps the later value.
        for (int i = 0; i < arrayHourKey.length; i++) {
            hashMapHour.put(arrayHourKey[i], arrayHourValue[i]);
        }

        // The key array is loaded again from the same resource, so both maps share the spinner's
        // labels as keys.
        String[] arrayKeyHour_t = getResources().getStringArray(R.array.item_hour_key);
        String[] arrayValueHour_t = getResources().getStringArray(R.array.item_hour_value_t);
        for(int i = 0; i < arrayKeyHour_t.length;i++){
            hashMapHour_t.put(arrayKeyHour_t[i],arrayValueHour_t[i]);
        }

        /** Edit Input Me Name **/
        editTextMyName = (EditText) findViewById(R.id.editText_my_name);

        /** Spinner Me Year, Month, Day, Hour **/
        spinnerMyYear = (Spinner) findViewById(R.id.spinner_my_year);
        spinnerMyMonth = (Spinner) findViewById(R.id.spinner_my_month);
        spinnerMyDay = (Spinner) findViewById(R.id.spinner_my_day);
        spinnerMyHour = (Spinner) findViewById(R.id.spinner_my_hour);

        // Each spinner uses spinner_item for its closed view and spinner_dropdown_item for its
        // open list.
        ArrayAdapter<String> adapterYear = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arrayYear);
        adapterYear.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyYear.setAdapter(adapterYear);
        spinnerMyYear.setOnItemSelectedListener(spinnerYearSelectedListener);

        ArrayAdapter<String> adapterMonth = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arrayMonth);
        adapterMonth.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyMonth.setAdapter(adapterMonth);
        spinnerMyMonth.setOnItemSelectedListener(spinnerMonthSelectedListener);

        ArrayAdapter<String> adapterDay = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arrayDay);
        adapterDay.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyDay.setAdapter(adapterDay);
        spinnerMyDay.setOnItemSelectedListener(spinnerDaySelectedListener);

        // The hour spinner shows the key labels; its listener translates the chosen label through
        // hashMapHour_t.
        ArrayAdapter<String> adapterHour = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arrayHourKey);
        adapterHour.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyHour.setAdapter(adapterHour);
        spinnerMyHour.setOnItemSelectedListener(spinnerHourSelectedListener);

        /** Radio Group Solar or Lunar **/
        arraySolunarValue = getResources().getStringArray(R.array.item_solunar_value);
        radioButtonMySolarCalendar = (RadioButton) findViewById(R.id.radioButton_my_solar_calendar);
        radioButtonMyLunarCalendar = (RadioButton) findViewById(R.id.radioButton_my_lunar_calendar);
        radioButtonMyLeapMonth = (RadioButton) findViewById(R.id.radioButton_my_leap_month);
        radioGroupMySolunar = (RadioGroup) findViewById(R.id.radioGroup_my_solunar);
        // Clearing happens before the listener is attached, so nothing is reported until the saved
        // choice is checked further down.
        radioGroupMySolunar.clearCheck();
        radioGroupMySolunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener);

        /** Radio Group Gender **/
        radioButtonMyMale = (RadioButton) findViewById(R.id.radioButton_my_male);
        radioButtonMyFemale = (RadioButton) findViewById(R.id.radioButton_my_female);
        arrayGenderValue = getResources().getStringArray(R.array.item_gender_value);
        radioGroupMyGender = (RadioGroup) findViewById(R.id.radioGroup_my_gender);
        radioGroupMyGender.clearCheck();
        radioGroupMyGender.setOnCheckedChangeListener(radioGroupGenderChangeListener);

        /** 이전 저장된 Data 값 Load **/
        editTextMyName.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name"));
        // A missing saved position defaults to 0, the first entry. Each spinner reports its
        // selection to its listener, which fills my_year, my_month, my_day and my_hour.
        spinnerMyYear.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0));
        spinnerMyMonth.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
        spinnerMyDay.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));
        spinnerMyHour.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posHour", 0));
        ((RadioButton) radioGroupMySolunar.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0))).setChecked(true);
        ((RadioButton) radioGroupMyGender.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0))).setChecked(true);
        // Runs after the restore above, so the saved strings replace the values the listeners just
        // derived from the saved positions.
        my_solunar = SharedPreferenceUtils.getStringPreference(getContext(), "solunar");
        my_gender = SharedPreferenceUtils.getStringPreference(getContext(), "gender");

        /** Button Submit **/
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        // Submitting is the only way forward; its listener uses every field filled above.
        buttonSubmit.setOnClickListener(buttonSubmitClickListener);


    }

    /**
     * Setting : Foreground Activity Context return
     *
     * @return Context this
     */
    private Context getContext() {
        return this;
    }

    /**
     * 띠 년도 Object Click
     */
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Stores the label of the picked item as text. This runs on the first layout and again
            // on every change.
            my_year = adapterView.getItemAtPosition(position).toString();
            Log.e(TAG, "year() : " + my_year);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * 태어난 월 Object Click
     */
    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Same pattern as the year: the raw month label is kept as text.
            my_month = adapterView.getItemAtPosition(position).toString();
            Log.e(TAG, "month() : " + my_month);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * 태어난 일 Object Click
     */
    AdapterView.OnItemSelectedListener spinnerDaySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Same pattern as the year: the raw day label is kept as text.
            my_day = adapterView.getItemAtPosition(position).toString();
            Log.e(TAG, "day() : " + my_day);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * 태어난 시간 Object Click
     */
    AdapterView.OnItemSelectedListener spinnerHourSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Looks up the label at the picked position; for position k this yields
            // item_hour_value_t[k]. A label with no entry gives null, and toString then throws.
            my_hour = hashMapHour_t.get(adapterView.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position hour() : " + my_hour);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    /**
     * 양력 음력 구분 Radio Group
     */
    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Each branch gives the checked button color_on and the others color_off, then takes
            // the value at that button's index. An id that matches no branch changes nothing.
            if (checkedId == R.id.radioButton_my_solar_calendar) {
                radioButtonMySolarCalendar.setTextColor(color_on);
                radioButtonMyLunarCalendar.setTextColor(color_off);
                radioButtonMyLeapMonth.setTextColor(color_off);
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

    /**
     * 성별 선택 Radio Group
     */
    RadioGroup.OnCheckedChangeListener radioGroupGenderChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Same scheme as the calendar group, with two buttons mapped to indexes 0 and 1.
            if (checkedId == R.id.radioButton_my_male) {
                radioButtonMyMale.setTextColor(color_on);
                radioButtonMyFemale.setTextColor(color_off);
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

    /**
     * 입력값으로 결과 화면 이동 Listener
     */
    View.OnClickListener buttonSubmitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Only an exactly empty name is rejected; a name made only of spaces passes.
            if (editTextMyName.getText().toString().equals("")) {
                Toast.makeText(getApplication(), "이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editTextMyName.requestFocus();
            } else {
                // Any my_* field whose listener never ran is still null and is sent as a null
                // extra.
                Intent intent = new Intent(TodayActivity.this, TodayResultActivity.class);
                intent.putExtra("category", category);
                intent.putExtra("my_name", editTextMyName.getText().toString());
                intent.putExtra("my_year", my_year);
                intent.putExtra("my_month", my_month);
                intent.putExtra("my_day", my_day);
                intent.putExtra("my_hour", my_hour);
                intent.putExtra("my_solunar", my_solunar);
                intent.putExtra("my_gender", my_gender);
                startActivity(intent);
                // Finishing removes this form from the back stack, so Back on the result screen
                // skips it.
                finish();
            }
        }
    };

}
