/*
 * Collects a person's name, birth year, month, day and hour, calendar type and gender, then starts
 * another screen whose class is named by an incoming extra. onCreate fills the spinners and radio
 * groups from string-array resources and restores earlier choices from shared preferences. The
 * listeners copy each choice into the my_* fields, which the submit listener reads. Submitting
 * checks that a name is present and that the age is under 60, then forwards the choices with the
 * incoming category and year extras and closes this screen.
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

import java.util.Calendar;
import java.util.HashMap;

public class MyMoneyActivity extends AppCompatActivity implements Keys, Vars {

    private static final String TAG = MyMoneyActivity.class.getSimpleName();

    /**
     * hashMapHour maps each hour label shown in the spinner to the value sent as my_hour;
     * hashMapHour_t pairs the same labels with a second value array.
     */
    private HashMap<String, String>  hashMapHour, hashMapHour_t;
    private Button buttonSubmit;
    /**
     * Text colors for the checked and unchecked radio buttons, read once in onCreate before any
     * listener can fire.
     */
    private int color_on, color_off;

    private EditText editTextMyName;
    private Spinner spinnerMyYear, spinnerMyMonth, spinnerMyDay, spinnerMyHour;
    /**
     * Filled only by the spinner listeners, so they hold whatever item each spinner last reported.
     */
    private String my_year, my_month, my_day, my_hour;

    private RadioGroup radioGroupMySolunar, radioGroupMyGender;
    private RadioButton radioButtonMySolarCalendar, radioButtonMyLunarCalendar, radioButtonMyLeapMonth,
                        radioButtonMyMale, radioButtonMyFemale;
    /**
     * Each holds one entry of arraySolunarValue or arrayGenderValue, or the string last stored in
     * preferences.
     */
    private String   my_solunar, my_gender;
    private String[] arraySolunarValue, arrayGenderValue;

    /**
     * Passed in by the launching intent; result is joined to the package name to pick the next
     * activity, and year and category are forwarded unchanged.
     */
    private String result, year, category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single);

        color_on = ContextCompat.getColor(getContext(), R.color.color_333333);
        color_off = ContextCompat.getColor(getContext(), R.color.color_BBBBBB);

        // The three extras are read before any view is set up, so the launching intent must carry
        // an extras bundle.
        result = getIntent().getExtras().getString("result");
        year = getIntent().getExtras().getString("year");
        category = getIntent().getExtras().getString("category");

        hashMapHour = new HashMap<>();
        hashMapHour_t = new HashMap<>();

        String[] arrayYear = getResources().getStringArray(R.array.item_year);
        String[] arrayMonth = getResources().getStringArray(R.array.item_month);
        String[] arrayDay = getResources().getStringArray(R.array.item_day);

        String[] arrayHour_key = getResources().getStringArray(R.array.item_hour_key);
        String[] arrayHour_value = getResources().getStringArray(R.array.item_hour_value);
        // The loop runs over the key array, so the value array needs at least as many entries; a
        // repeated key keeps the value of its last position.
        for(int i = 0; i < arrayHour_key.length; i++) hashMapHour.put(arrayHour_key[i], arrayHour_value[i]);
        String[] arrayHour_key_t = getResources().getStringArray(R.array.item_hour_key);
        String[] arrayHour_value_t = getResources().getStringArray(R.array.item_hour_value_t);
        for(int i = 0; i < arrayHour_key_t.length; i++) hashMapHour_t.put(arrayHour_key_t[i], arrayHour_value_t[i]);

        editTextMyName = (EditText) findViewById(R.id.editText_my_name);

        spinnerMyYear = (Spinner)findViewById(R.id.spinner_my_year);
        spinnerMyMonth = (Spinner)findViewById(R.id.spinner_my_month);
        spinnerMyDay = (Spinner)findViewById(R.id.spinner_my_day);
        spinnerMyHour = (Spinner)findViewById(R.id.spinner_my_hour);

        ArrayAdapter<String> adapterMyYear = new ArrayAdapter<>(getContext(), R.layout.spinner_item, arrayYear);
        adapterMyYear.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyYear.setAdapter(adapterMyYear);
        spinnerMyYear.setOnItemSelectedListener(spinnerYearSelectedListener);

        ArrayAdapter<String> adapterMyMonth = new ArrayAdapter<>(getContext(), R.layout.spinner_item, arrayMonth);
        adapterMyMonth.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyMonth.setAdapter(adapterMyMonth);
        spinnerMyMonth.setOnItemSelectedListener(spinnerMonthSelectedListener);

        ArrayAdapter<String> adapterMyDay = new ArrayAdapter<>(getContext(), R.layout.spinner_item, arrayDay);
        adapterMyDay.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyDay.setAdapter(adapterMyDay);
        spinnerMyDay.setOnItemSelectedListener(spinnerDaySelectedListener);

        // The hour spinner shows the same key array that filled hashMapHour, so every label it can
        // report has a map entry.
        ArrayAdapter<String> adapterMyHour = new ArrayAdapter<>(getContext(), R.layout.spinner_item, arrayHour_key);
        adapterMyHour.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyHour.setAdapter(adapterMyHour);
        spinnerMyHour.setOnItemSelectedListener(spinnerHourSelectedListener);

        arraySolunarValue = getResources().getStringArray(R.array.item_solunar_value);

        radioButtonMySolarCalendar = (RadioButton)findViewById(R.id.radioButton_my_solar_calendar);
        radioButtonMyLunarCalendar = (RadioButton)findViewById(R.id.radioButton_my_lunar_calendar);
        radioButtonMyLeapMonth = (RadioButton)findViewById(R.id.radioButton_my_leap_month);

        radioGroupMySolunar = (RadioGroup)findViewById(R.id.radioGroup_my_solunar);
        // Clearing the check before the listener is attached fires no callback; the stored choice
        // is applied further down.
        radioGroupMySolunar.clearCheck();
        radioGroupMySolunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener);

        radioButtonMyMale = (RadioButton)findViewById(R.id.radioButton_my_male);
        radioButtonMyFemale = (RadioButton)findViewById(R.id.radioButton_my_female);

        arrayGenderValue = getResources().getStringArray(R.array.item_gender_value);

        radioGroupMyGender = (RadioGroup)findViewById(R.id.radioGroup_my_gender);
        radioGroupMyGender.clearCheck();
        radioGroupMyGender.setOnCheckedChangeListener(radioGroupGenderChangeListener);

        editTextMyName.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name"));
        // Restores saved spinner positions with 0 as default; the item-selected listeners
        // registered above then set my_year, my_month, my_day and my_hour from these positions.
        spinnerMyYear.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0));
        spinnerMyMonth.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
        spinnerMyDay.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));
        spinnerMyHour.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posHour", 0));
        ((RadioButton)radioGroupMySolunar.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0))).setChecked(true);
        ((RadioButton)radioGroupMyGender.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0))).setChecked(true);

        // Checking a radio child above fires the group listener, which sets my_solunar and
        // my_gender from the value arrays; these two lines then replace them with the stored
        // strings.
        my_solunar = SharedPreferenceUtils.getStringPreference(getContext(), "solunar");
        my_gender = SharedPreferenceUtils.getStringPreference(getContext(), "gender");

        buttonSubmit = (Button)findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(buttonSubmitClickListener);
    }

    AdapterView.OnItemSelectedListener spinnerYearSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Keeps the displayed item text as is, so the year is later parsed straight from the
            // label.
            my_year = adapterView.getItemAtPosition(i).toString();
            Log.e(TAG, "year() : " + my_year);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            my_month = adapterView.getItemAtPosition(i).toString();
            Log.e(TAG, "month() : " + my_month);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    AdapterView.OnItemSelectedListener spinnerDaySelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            my_day = adapterView.getItemAtPosition(i).toString();
            Log.e(TAG, "day() : " + my_day);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    AdapterView.OnItemSelectedListener spinnerHourSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            // Translates the displayed hour label into its stored value; a label with no key in
            // hashMapHour would fail here.
            my_hour = hashMapHour.get(adapterView.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position hour() : " + my_hour);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Each branch greys the other buttons and picks the value by fixed index: solar 0,
            // lunar 1, leap month 2, so item_solunar_value needs at least three entries.
            if(checkedId == R.id.radioButton_my_solar_calendar) {
                radioButtonMySolarCalendar.setTextColor(color_on);
                radioButtonMyLunarCalendar.setTextColor(color_off);
                radioButtonMyLeapMonth.setTextColor(color_off);
                my_solunar = arraySolunarValue[0];
                Log.e(TAG, "solunar : " + my_solunar);
            } else if(checkedId == R.id.radioButton_my_lunar_calendar) {
                radioButtonMySolarCalendar.setTextColor(color_off);
                radioButtonMyLunarCalendar.setTextColor(color_on);
                radioButtonMyLeapMonth.setTextColor(color_off);
                my_solunar = arraySolunarValue[1];
                Log.e(TAG, "solunar : " + my_solunar);
            } else if(checkedId == R.id.radioButton_my_leap_month) {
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
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Male takes index 0 and female index 1 of arrayGenderValue; an id matching neither
            // leaves my_gender unchanged.
            if(checkedId == R.id.radioButton_my_male) {
                radioButtonMyMale.setTextColor(color_on);
                radioButtonMyFemale.setTextColor(color_off);
                my_gender = arrayGenderValue[0];
                Log.e(TAG, "gender : " + my_gender);
            } else if(checkedId == R.id.radioButton_my_female) {
                radioButtonMyMale.setTextColor(color_off);
                radioButtonMyFemale.setTextColor(color_on);
                my_gender = arrayGenderValue[1];
                Log.e(TAG, "gender : " + my_gender);
            }
        }
    };

    View.OnClickListener buttonSubmitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // An empty name shows a toast, moves focus to the name field and stops before anything
            // is sent.
            if (editTextMyName.getText().toString().equals("")) {
                Toast.makeText(MyMoneyActivity.this.getApplication(), "이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editTextMyName.requestFocus();
                return;
            }

            // my_year comes from the year spinner label, so that label must parse as an integer.
            int age = getAge(Integer.parseInt(my_year));
            Log.e(TAG, "age() : " + age);

            // Ages of 60 and above are rejected with a toast; with the count used in getAge, a
            // birth year 59 years before the current one gives 60 and is refused, while 58 years
            // gives 59 and passes.
            if(age >= 60) {
                Toast.makeText(MyMoneyActivity.this.getApplication(), "'금전사주'는 60세까지의 정보만 보여집니다.", Toast.LENGTH_SHORT).show();
                return;
            }

            // The target is resolved by name at run time: for a result of "X" the class becomes
            // the app's package plus ".X", which must be an activity in this package.
            String classNamePackage = MyMoneyActivity.this.getContext().getPackageName();
            String className = classNamePackage + "." + result;

            Intent intent = new Intent();
            intent.setClassName(MyMoneyActivity.this.getContext(), className);
            // Every collected value is sent as a string extra under its field name, next to the
            // category and year received at launch.
            intent.putExtra("category", category);
            intent.putExtra("year", year);
            intent.putExtra("my_name", editTextMyName.getText().toString());
            intent.putExtra("my_year", my_year);
            intent.putExtra("my_month", my_month);
            intent.putExtra("my_day", my_day);
            intent.putExtra("my_hour", my_hour);
            intent.putExtra("my_solunar", my_solunar);
            intent.putExtra("my_gender", my_gender);
            startActivity(intent);

            // Finishing after the launch takes this screen off the back stack, so going back from
            // the target does not return here.
            MyMoneyActivity.this.finish();
        }
    };

    /**
     * Counts years the way the age check expects: the current calendar year minus the birth year
     * plus one, so a person born in the current year is 1 and one born 30 years earlier is 31,
     * with month and day ignored.
     */
    public int getAge(int year) {
        Calendar today = Calendar.getInstance();
        // 년도 차 구하기
        return today.get(Calendar.YEAR) - year + 1;
    }

    /**
     * Returns the activity itself, which the listeners use as context in place of the outer this.
     */
    private Context getContext() {
        return this;
    }
}
