/*
 * Collects a name, a year, month, day and hour, a calendar choice, a gender and two picks from one
 * shared key list, then opens a result screen that the caller names. onCreate reads menu strings
 * from the launching intent, builds lookup maps from string-array resources, wires spinners and
 * radio groups to listeners, and restores earlier choices from SharedPreferenceUtils. Each
 * listener copies its choice into a String field as soon as the widget reports it, so those fields
 * always hold the latest state. The submit listener reads the fields, starts the activity whose
 * class name comes from menu_result, and closes this screen.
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

/**
 * The listener objects below are field initializers, so they are built when the activity is
 * constructed and already exist by the time onCreate registers them.
 */
public class ThemeActivity extends AppCompatActivity implements Keys, Vars {

    private static final String TAG = "ThemeActivity";

    private EditText editTextMyName;
    private Spinner spinnerMyYear, spinnerMyMonth, spinnerMyDay, spinnerMyHour;
    private Spinner spinnerMySung, spinnerYouSung;
    private RadioGroup radioGroupMySolunar;
    private RadioButton radioButtonMySolarCalendar, radioButtonMyLunarCalendar, radioButtonMyLeapMonth;
    private RadioGroup radioGroupMyGender;
    private RadioButton radioButtonMyMale, radioButtonMyFemale;
    private Button buttonSubmit;

    /**
     * hashMapHour and hashMapSung turn the label shown in a spinner into the value stored for
     * submit; onCreate fills all three maps from paired resource arrays.
     */
    private HashMap<String, String> hashMapHour, hashMapHour_t;
    private HashMap<String, String> hashMapSung;

    /**
     * Current choices, written by the listeners and by the restore step in onCreate; a field the
     * listeners never reach stays null, and that null is what gets put into the intent.
     */
    private String my_year, my_month, my_day, my_hour, my_solunar, my_gender, my_sung, you_sung;
    /**
     * Indexed by radio position: solar, lunar and leap month use indexes 0, 1 and 2, and male and
     * female use 0 and 1.
     */
    private String[] arraySolunarValue, arrayGenderValue;

    /**
     * Text colors for the checked radio button and for the unchecked ones.
     */
    private int color_on, color_off;

    /**
     * Strings from the launching intent; menu_result names the next activity and menu_title is
     * forwarded to it.
     */
    private String menu_sub, menu_result, menu_year, menu_cid, menu_free, menu_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        // Colors are resolved once here so the radio listeners can reuse the int values.
        color_on = ContextCompat.getColor(getContext(), R.color.color_333333);
        color_off = ContextCompat.getColor(getContext(), R.color.color_BBBBBB);

        // Each key is read as a String, and a key the caller did not put gives null.
        menu_sub = getIntent().getExtras().getString("menu_sub");
        menu_result = getIntent().getExtras().getString("menu_result");
        menu_year = getIntent().getExtras().getString("menu_year");
        menu_cid = getIntent().getExtras().getString("menu_cid");
        menu_free = getIntent().getExtras().getString("menu_free");
        menu_title = getIntent().getExtras().getString("menu_title");

        hashMapHour = new HashMap<String, String>();
        hashMapHour_t = new HashMap<String, String>();
        hashMapSung = new HashMap<String, String>();

        String[] arrayYear = getResources().getStringArray(R.array.item_year);
        String[] arrayMonth = getResources().getStringArray(R.array.item_month);
        String[] arrayDay = getResources().getStringArray(R.array.item_day);

        String[] arrayHourKey = getResources().getStringArray(R.array.item_hour_key);
        String[] arrayHourValue = getResources().getStringArray(R.array.item_hour_value);

        // Keys and values are paired by index, so the value array must be at least as long as the
        // key array; if a key repeats, the later entry replaces the earlier one.
        for (int i=0; i<arrayHourKey.length; i++) {
            hashMapHour.put(arrayHourKey[i], arrayHourValue[i]);
        }

        // The same key resource is paired with a second value array, so hashMapHour_t has exactly
        // the keys of hashMapHour.
        String[] arrayHourKey_t = getResources().getStringArray(R.array.item_hour_key);
        String[] arrayHourValue_t = getResources().getStringArray(R.array.item_hour_value_t);

        for (int i=0; i<arrayHourKey_t.length; i++) {
            hashMapHour_t.put(arrayHourKey_t[i], arrayHourValue_t[i]);
        }

        String[] arraySungKey = getResources().getStringArray(R.array.item_sung_key);
        String[] arraySungValue = getResources().getStringArray(R.array.item_sung_value);

        // The same index pairing is used here; both sung spinners show these keys and are resolved
        // through this one map.
        for (int i=0; i<arraySungKey.length; i++) {
            hashMapSung.put(arraySungKey[i], arraySungValue[i]);
        }

        // 이름 초기화
        editTextMyName = (EditText) findViewById(R.id.editText_my_name);

        // 년, 월, 일, 시간 초기화
        spinnerMyYear = (Spinner) findViewById(R.id.spinner_my_year);
        spinnerMyMonth = (Spinner) findViewById(R.id.spinner_my_month);
        spinnerMyDay = (Spinner) findViewById(R.id.spinner_my_day);
        spinnerMyHour = (Spinner) findViewById(R.id.spinner_my_hour);

        // 생년 초기화
        spinnerMySung = (Spinner) findViewById(R.id.spinner_my_sung);

        // 생년 초기화
        spinnerYouSung = (Spinner) findViewById(R.id.spinner_you_sung);

        // 년 설정
        ArrayAdapter arrayAdapter_year = new ArrayAdapter(getContext(), R.layout.spinner_item, arrayYear);
        // Every spinner uses spinner_item for its closed view and spinner_dropdown_item for rows
        // in the open list.
        arrayAdapter_year.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyYear.setAdapter(arrayAdapter_year);
        spinnerMyYear.setOnItemSelectedListener(spinnerYearSelectedListener);

        // 월 설정
        ArrayAdapter arrayAdapter_month = new ArrayAdapter(getContext(), R.layout.spinner_item, arrayMonth);
        arrayAdapter_month.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyMonth.setAdapter(arrayAdapter_month);
        spinnerMyMonth.setOnItemSelectedListener(spinnerMonthSelectedListener);

        // 일 설정
        ArrayAdapter arrayAdapter_day = new ArrayAdapter(getContext(), R.layout.spinner_item, arrayDay);
        arrayAdapter_day.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyDay.setAdapter(arrayAdapter_day);
        spinnerMyDay.setOnItemSelectedListener(spinnerDaySelectedListener);

        // 시간 설정
        ArrayAdapter arrayAdapter_hour = new ArrayAdapter(getContext(), R.layout.spinner_item, arrayHourKey);
        // The hour spinner shows the keys of hashMapHour, so every item it shows has an entry for
        // the hour listener to look up.
        arrayAdapter_hour.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyHour.setAdapter(arrayAdapter_hour);
        spinnerMyHour.setOnItemSelectedListener(spinnerHourSelectedListener);

        // 본인 생년 설정
        ArrayAdapter arrayAdapter_my_sung = new ArrayAdapter(getContext(), R.layout.spinner_item, arraySungKey);
        // My and your sung spinners share arraySungKey, so a position means the same label in
        // both.
        arrayAdapter_my_sung.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMySung.setAdapter(arrayAdapter_my_sung);
        spinnerMySung.setOnItemSelectedListener(spinnerMySungSelectedListener);

        // 배우자 설정
        ArrayAdapter arrayAdapter_you_sung = new ArrayAdapter(getContext(), R.layout.spinner_item, arraySungKey);
        arrayAdapter_you_sung.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerYouSung.setAdapter(arrayAdapter_you_sung);
        spinnerYouSung.setOnItemSelectedListener(spinnerYouSungSelectedListener);

        // 음/양력 설정
        arraySolunarValue = getResources().getStringArray(R.array.item_solunar_value);

        radioButtonMySolarCalendar = (RadioButton) findViewById(R.id.radioButton_my_solar_calendar);
        radioButtonMyLunarCalendar = (RadioButton) findViewById(R.id.radioButton_my_lunar_calendar);
        radioButtonMyLeapMonth = (RadioButton) findViewById(R.id.radioButton_my_leap_month);

        radioGroupMySolunar = (RadioGroup) findViewById(R.id.radioGroup_my_solunar);
        // clearCheck runs before the listener is set, so clearing does not call it; the restore
        // step below checks a button afterwards, and that does call it and sets the colors.
        radioGroupMySolunar.clearCheck();
        radioGroupMySolunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener);

        // 성별 설정
        radioButtonMyMale = (RadioButton) findViewById(R.id.radioButton_my_male);
        radioButtonMyFemale = (RadioButton) findViewById(R.id.radioButton_my_female);

        arrayGenderValue = getResources().getStringArray(R.array.item_gender_value);

        radioGroupMyGender = (RadioGroup) findViewById(R.id.radioGroup_my_gender);
        radioGroupMyGender.clearCheck();
        radioGroupMyGender.setOnCheckedChangeListener(radioGroupGenderChangeListener);

        // The spinner listeners then report the restored positions, which is how my_year,
        // my_month, my_day and my_hour get their first values without a user tap.
        editTextMyName.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name")); // 이름
        spinnerMyYear.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0)); // 년
        spinnerMyMonth.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0)); // 월
        spinnerMyDay.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0)); // 일
        spinnerMyHour.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posHour", 0)); // 시간

        // The stored int is a child index in the group, so 0 checks the first radio button and 2
        // checks the third, in layout order.
        int posSolunarBtn = SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0);
        RadioButton radioButtonSelectSolunar = (RadioButton)radioGroupMySolunar.getChildAt(posSolunarBtn);
        radioButtonSelectSolunar.setChecked(true); // 음/양력

        int posGenderBtn = SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0);
        RadioButton radioButtonSelectGender = (RadioButton)radioGroupMyGender.getChildAt(posGenderBtn);
        radioButtonSelectGender.setChecked(true); // 성별

        // These two lines replace the values the checked-change listener has just written, so
        // until the user taps a radio button the submitted strings are the stored ones.
        my_solunar = SharedPreferenceUtils.getStringPreference(getContext(), "solunar"); // 음/양력
        my_gender = SharedPreferenceUtils.getStringPreference(getContext(), "gender"); // 성별

        // 결과보기 버튼
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(buttonSubmitClickListener);

    }

    /**
     * Returns the activity itself, used as the Context for adapters, colors and preferences.
     */
    private Context getContext() {
        return ThemeActivity.this;
    }

    /**
     * Spinner 선택값 가져오기 (년)
     */
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Stores the shown label text itself, with no map lookup, unlike the hour and sung
            // spinners.
            my_year = adapterView.getItemAtPosition(position).toString();
            Log.e(TAG, "year() : " + my_year);
        }

        // Left empty, so my_year keeps whatever it last held.
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Spinner 선택값 가져오기 (월)
     */
    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            my_month = adapterView.getItemAtPosition(position).toString();
            Log.e(TAG, "month() : " + my_month);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Spinner 선택값 가져오기 (일)
     */
    AdapterView.OnItemSelectedListener spinnerDaySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            my_day = adapterView.getItemAtPosition(position).toString();
            Log.e(TAG, "day() : " + my_day);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Spinner 선택값 가져오기 (시간)
     */
    AdapterView.OnItemSelectedListener spinnerHourSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Looks up the shown label in hashMapHour and keeps the mapped value, so the result
            // screen gets the value string rather than the label.
            my_hour = hashMapHour.get(adapterView.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position hour() : " + my_hour);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Spinner 선택값 가져오기 (본인 생년)
     */
    AdapterView.OnItemSelectedListener spinnerMySungSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Same lookup as the hour spinner, but through hashMapSung.
            my_sung = hashMapSung.get(adapterView.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position sung() : " + my_sung);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Spinner 선택값 가져오기 (배우자)
     */
    AdapterView.OnItemSelectedListener spinnerYouSungSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // Uses the same hashMapSung as my_sung, so equal labels give equal values.
            you_sung = hashMapSung.get(adapterView.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position sung() : " + you_sung);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * 음/양력 라디오버튼 선택 값 가져오기
     */
    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            // Each branch gives color_on to the checked button and color_off to the other two; a
            // checkId matching no button, such as -1 after a clear, changes nothing.
            if (checkId == R.id.radioButton_my_solar_calendar) {
                radioButtonMySolarCalendar.setTextColor(color_on);
                radioButtonMyLunarCalendar.setTextColor(color_off);
                radioButtonMyLeapMonth.setTextColor(color_off);

                // Index 0 goes with the solar button, 1 with lunar and 2 with leap month.
                my_solunar = arraySolunarValue[0];
                Log.e(TAG, "solunar : " + my_solunar);
            }else if (checkId == R.id.radioButton_my_lunar_calendar) {
                radioButtonMySolarCalendar.setTextColor(color_off);
                radioButtonMyLunarCalendar.setTextColor(color_on);
                radioButtonMyLeapMonth.setTextColor(color_off);

                my_solunar = arraySolunarValue[1];
                Log.e(TAG, "solunar : " + my_solunar);
            }else if (checkId == R.id.radioButton_my_leap_month) {
                radioButtonMySolarCalendar.setTextColor(color_off);
                radioButtonMyLunarCalendar.setTextColor(color_off);
                radioButtonMyLeapMonth.setTextColor(color_on);

                my_solunar = arraySolunarValue[2];
                Log.e(TAG, "solunar : " + my_solunar);
            }
        }
    };

    /**
     * 성별 라디오버튼 선택 값 가져오기
     */
    RadioGroup.OnCheckedChangeListener radioGroupGenderChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkId) {
            // Same pattern as the calendar group, with two buttons and arrayGenderValue indexes 0
            // and 1.
            if (checkId == R.id.radioButton_my_male) {
                radioButtonMyMale.setTextColor(color_on);
                radioButtonMyFemale.setTextColor(color_off);

                my_gender = arrayGenderValue[0];
                Log.e(TAG, "gender : " + my_gender);
            }else if (checkId == R.id.radioButton_my_female) {
                radioButtonMyMale.setTextColor(color_off);
                radioButtonMyFemale.setTextColor(color_on);

                my_gender = arrayGenderValue[1];
                Log.e(TAG, "gender : " + my_gender);
            }
        }
    };

    /**
     * 결과보기 버튼 클릭 이벤트
     */
    View.OnClickListener buttonSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Only fully empty text is rejected; a name of just spaces passes. On rejection the
            // field gets focus and nothing is started.
            if(editTextMyName.getText().toString().equals("")) {
                Toast.makeText(getApplication(), "이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editTextMyName.requestFocus();
            } else {
                // The target class is the app's package name plus menu_result; for example,
                // package com.solrinex with menu_result ResultActivity gives
                // com.solrinex.ResultActivity.
                String packageName = getContext().getPackageName() + "." + menu_result;
                Intent intent = new Intent();
                intent.setClassName(getContext(), packageName);
                // Every current field is sent as a String extra, including any that are still
                // null.
                intent.putExtra("menu_title", menu_title);
                intent.putExtra("my_name", editTextMyName.getText().toString()); // 이름
                intent.putExtra("my_year", my_year); // 연
                intent.putExtra("my_month", my_month); // 월
                intent.putExtra("my_day", my_day); // 일
                intent.putExtra("my_hour", my_hour); // 시간
                intent.putExtra("my_solunar", my_solunar); // 음/양력
                intent.putExtra("my_gender", my_gender); // 성별
                intent.putExtra("my_sung", my_sung); // 본인 생년
                intent.putExtra("you_sung", you_sung); // 배우자 생년
                startActivity(intent);
                // finish runs after startActivity, so going back from the result screen skips this
                // form.
                finish();
            }

        }
    };

}
