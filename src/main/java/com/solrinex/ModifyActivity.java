/*
 * Edits a stored personal profile: a name, a birth year, month, day and hour picked from spinners,
 * a solar, lunar or leap-month calendar choice, a gender and a notification consent. onCreate
 * inflates the layout, fills each spinner from string-array resources and builds two hour lookup
 * maps. It then attaches the listeners and finally restores the previous choices from
 * SharedPreferences. Each spinner or radio listener writes its choice to preferences at once, both
 * as a widget position used later for restoring and as a value. The submit button only validates
 * and saves the name, then opens MainActivity and closes this screen.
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

import java.util.HashMap;

/**
 * Every selection is persisted through SharedPreferenceUtils under fixed string keys. The "pos…"
 * keys hold widget indexes read back by onCreate, and the other keys hold the chosen values.
 */
public class ModifyActivity extends AppCompatActivity implements Keys {

    /**
     * Log tag for the Log.e calls that echo each stored preference back after it is written.
     */
    private static final String TAG = ModifyActivity.class.getSimpleName();

    /**
     * Resolved text colours: color_on marks the checked radio button of a group and color_off
     * marks the unchecked ones.
     */
    private int color_on;
    private int color_off;

    private Button buttonSubmit;

    private EditText editTextName;

    private Spinner spinnerYear;
    private Spinner spinnerMonth;
    private Spinner spinnerDay;
    private Spinner spinnerHour;

    /**
     * Both maps use the displayed hour labels from R.array.item_hour_key as keys. This one maps a
     * label to R.array.item_hour_value, and hashMapHour_t maps it to R.array.item_hour_value_t.
     */
    private HashMap<String, String> hashMapHour;
    private HashMap<String, String> hashMapHour_t;

    private RadioGroup radioGroupSolunar;
    private RadioButton radioButtonSolarCalendar;
    private RadioButton radioButtonLunarCalendar;
    private RadioButton radioButtonLeapMonth;
    /**
     * Indexed to match the radio button order used by the solunar listener: 0 solar, 1 lunar, 2
     * leap month.
     */
    private String[] arraySolunarValue;

    private RadioGroup radioGroupGender;
    private RadioButton radioButtonMale;
    private RadioButton radioButtonFemale;
    /**
     * Indexed like the gender listener's positions: 0 for the male button, 1 for the female
     * button.
     */
    private String[] arrayGenderValue;

    private RadioGroup radioGroupNotification;
    private RadioButton radioButtonAgree;
    private RadioButton radioButtonDisagree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views looked up below come from R.layout.activity_info.
        setContentView(R.layout.activity_info);

        // The colours are resolved once here so the listeners can apply them without further
        // resource lookups.
        color_on = ContextCompat.getColor(getContext(), R.color.color_333333);
        color_off = ContextCompat.getColor(getContext(), R.color.color_BBBBBB);

        // 변수 초기화
        hashMapHour = new HashMap<>();
        hashMapHour_t = new HashMap<>();

        editTextName = findViewById(R.id.editTextName);

        // 년
        spinnerYear = findViewById(R.id.spinnerYear);
        // The year, month and day spinners share one pattern: a string array becomes an
        // ArrayAdapter with custom item and dropdown layouts. The listener then stores the
        // selected position and its text.
        String[] items_year = getResources().getStringArray(R.array.item_year);
        ArrayAdapter<String> spinnerAdapterYear = new ArrayAdapter<>(getContext(), R.layout.spinner_item, items_year);
        spinnerAdapterYear.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerYear.setAdapter(spinnerAdapterYear);
        spinnerYear.setOnItemSelectedListener(spinnerYearSelectedListener);

        // 월
        spinnerMonth = findViewById(R.id.spinnerMonth);
        String[] items_month = getResources().getStringArray(R.array.item_month);
        ArrayAdapter<String> spinnerAdapterMonth = new ArrayAdapter<>(getContext(), R.layout.spinner_item, items_month);
        spinnerAdapterMonth.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMonth.setAdapter(spinnerAdapterMonth);
        spinnerMonth.setOnItemSelectedListener(spinnerMonthSelectedListener);

        // 일
        spinnerDay = findViewById(R.id.spinnerDay);
        String[] items_day = getResources().getStringArray(R.array.item_day);
        ArrayAdapter<String> spinnerAdapterDay = new ArrayAdapter<>(getContext(), R.layout.spinner_item, items_day);
        spinnerAdapterDay.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerDay.setAdapter(spinnerAdapterDay);
        spinnerDay.setOnItemSelectedListener(spinnerDaySelectedListener);

        // 시간
        spinnerHour = findViewById(R.id.spinnerHour);
        String[] items_hour_key = getResources().getStringArray(R.array.item_hour_key);
        String[] items_hour_value = getResources().getStringArray(R.array.item_hour_value);

        // The key array drives the loop, so item_hour_value needs at least as many entries as
        // item_hour_key. If keys repeat, a later pair overwrites an earlier one.
        for (int i = 0; i < items_hour_key.length; i++) {
            hashMapHour.put(items_hour_key[i], items_hour_value[i]);
        }

        // The same key array is reused so that both maps answer for exactly the labels the hour
        // spinner shows.
        String[] items_hour_key_t = getResources().getStringArray(R.array.item_hour_key);
        String[] items_hour_value_t = getResources().getStringArray(R.array.item_hour_value_t);

        for (int i = 0; i < items_hour_key_t.length; i++) {
            hashMapHour_t.put(items_hour_key_t[i], items_hour_value_t[i]);
        }

        // The spinner displays the keys themselves, so the text of any selected item is always a
        // key present in both maps.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, items_hour_key);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerHour.setAdapter(spinnerAdapter);
        spinnerHour.setOnItemSelectedListener(spinnerHourSelectedListener);

        // 양력/음력
        arraySolunarValue = getResources().getStringArray(R.array.item_solunar_value);

        radioButtonSolarCalendar = findViewById(R.id.radioButtonSolarCalendar);
        radioButtonLunarCalendar = findViewById(R.id.radioButtonLunarCalendar);
        radioButtonLeapMonth = findViewById(R.id.radioButtonLeapMonth);

        radioGroupSolunar = findViewById(R.id.radioGroupSolunar);
        // Called before the listener is attached, so clearing produces no callback and no
        // preference write. The restore step at the end of onCreate then checks the saved button.
        radioGroupSolunar.clearCheck(); // 초기화
        // Attached before the restore step, so restoring the saved choice runs this listener and
        // rewrites the stored position, value and text colours.
        radioGroupSolunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener);

        // 성별
        radioButtonMale = findViewById(R.id.radioButtonMale);
        radioButtonFemale = findViewById(R.id.radioButtonFemale);

        arrayGenderValue = getResources().getStringArray(R.array.item_gender_value);

        radioGroupGender = findViewById(R.id.radioGroupGender);
        radioGroupGender.clearCheck(); // 초기화
        radioGroupGender.setOnCheckedChangeListener(radioGroupGenderChangeListener);

        // 알림
        radioButtonAgree = findViewById(R.id.radioButtonAgree);
        radioButtonDisagree = findViewById(R.id.radioButtonDisagree);

        radioGroupNotification = findViewById(R.id.radioGroupNotification);
        radioGroupNotification.clearCheck(); // 초기화
        radioGroupNotification.setOnCheckedChangeListener(radioGroupNotificationChangeListener);

        // 완료
        buttonSubmit = findViewById(R.id.buttonSubmit);
        // The submit listener does the final validation; all other fields are already saved by
        // their own listeners.
        buttonSubmit.setOnClickListener(buttonSubmitClickListener);

        // 이전 설정 불러오기
        editTextName.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name"));
        // Restores each spinner to its saved index, defaulting to the first item when nothing has
        // been stored yet.
        spinnerYear.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0));
        spinnerMonth.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
        spinnerDay.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));
        // The radio groups restored next use the saved position as a child index. This requires
        // each group's RadioButtons to be direct children in the same order the listeners number
        // them, with the solunar group holding solar, lunar, leap month and the gender group
        // holding male, female.
        spinnerHour.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posHour", 0));

        ((RadioButton) radioGroupSolunar.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0))).setChecked(true);
        ((RadioButton) radioGroupGender.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0))).setChecked(true);
        ((RadioButton) radioGroupNotification.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posNotification", 0))).setChecked(true);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Listener

    // 년 선택시 리스너
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            // The position lets onCreate restore the spinner, and the item text is the value other
            // code reads under "year".
            SharedPreferenceUtils.setIntegerPreference(getContext(), "posYear", position);
            SharedPreferenceUtils.setStringPreference(getContext(), "year", parent.getItemAtPosition(position).toString());

            // Reads the values back from preferences rather than logging the local variables, so
            // the log shows what was actually stored.
            Log.e(TAG, "position year : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0));
            Log.e(TAG, "user year : " + SharedPreferenceUtils.getStringPreference(getContext(), "year"));
        }

        // Nothing is written when the selection is cleared, so the last stored year stays in
        // effect.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    // 월 선택시 리스너
    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            // Same scheme as the year listener, storing "posMonth" and "month".
            SharedPreferenceUtils.setIntegerPreference(getContext(), "posMonth", position);
            SharedPreferenceUtils.setStringPreference(getContext(), "month", parent.getItemAtPosition(position).toString());

            Log.e(TAG, "position month : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
            Log.e(TAG, "user month : " + SharedPreferenceUtils.getStringPreference(getContext(), "month"));
        }

        // No write happens here, so the previous month value remains.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    // 일 선택시 리스너
    AdapterView.OnItemSelectedListener spinnerDaySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            // Same scheme as the year listener, storing "posDay" and "day".
            SharedPreferenceUtils.setIntegerPreference(getContext(), "posDay", position);
            SharedPreferenceUtils.setStringPreference(getContext(), "day", parent.getItemAtPosition(position).toString());

            Log.e(TAG, "position day : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));
            Log.e(TAG, "user day : " + SharedPreferenceUtils.getStringPreference(getContext(), "day"));
        }

        // No write happens here, so the previous day value remains.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    // 시간 선택시 리스너
    AdapterView.OnItemSelectedListener spinnerHourSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            // Stores the position plus the label and its mapped values under two key sets. For
            // example, selecting index 3 stores posHour 3 and keyHour item_hour_key[3]. valueHour
            // becomes item_hour_value[3] and valueHour_t becomes item_hour_value_t[3].
            SharedPreferenceUtils.setIntegerPreference(getContext(), "posHour", position);
            SharedPreferenceUtils.setStringPreference(getContext(), "keyHour", parent.getItemAtPosition(position).toString());
            // The label is read back from preferences and looked up in hashMapHour. toString()
            // needs a non-null result, which holds because every spinner item is a map key built
            // in onCreate.
            SharedPreferenceUtils.setStringPreference(getContext(), "valueHour", hashMapHour.get(SharedPreferenceUtils.getStringPreference(getContext(), "keyHour")).toString());

            // keyHour_t holds the same label as keyHour. It is kept separately so the alternate
            // hour value has its own key pair.
            SharedPreferenceUtils.setStringPreference(getContext(), "keyHour_t", parent.getItemAtPosition(position).toString());
            SharedPreferenceUtils.setStringPreference(getContext(), "valueHour_t", hashMapHour_t.get(SharedPreferenceUtils.getStringPreference(getContext(), "keyHour_t")).toString());

            Log.e(TAG, "position hour : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posHour", 0));
            Log.e(TAG, "user hour : " + SharedPreferenceUtils.getStringPreference(getContext(), "keyHour"));
            Log.e(TAG, "user value hour : " + SharedPreferenceUtils.getStringPreference(getContext(), "valueHour"));
        }

        // No write happens here, so the previous hour values remain.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    // 양력, 음력, 윤달
    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener = new RadioGroup.OnCheckedChangeListener() {
        // Maps the checked button id to index 0, 1 or 2. It highlights that button, stores the
        // index under "posSolunar" and stores the matching arraySolunarValue entry under
        // "solunar".
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (checkedId == R.id.radioButtonSolarCalendar) {
                radioButtonSolarCalendar.setTextColor(color_on);
                radioButtonLunarCalendar.setTextColor(color_off);
                radioButtonLeapMonth.setTextColor(color_off);

                // Index 0 here must stay in step with the child order onCreate uses to restore the
                // group.
                SharedPreferenceUtils.setIntegerPreference(getContext(), "posSolunar", 0);
                SharedPreferenceUtils.setStringPreference(getContext(), "solunar", arraySolunarValue[0]);

                Log.e(TAG, "position solunar : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0));
                Log.e(TAG, "user solunar : " + SharedPreferenceUtils.getStringPreference(getContext(), "solunar"));
            } else if (checkedId == R.id.radioButtonLunarCalendar) {
                radioButtonSolarCalendar.setTextColor(color_off);
                radioButtonLunarCalendar.setTextColor(color_on);
                radioButtonLeapMonth.setTextColor(color_off);

                // Index 1 selects the second entry of item_solunar_value.
                SharedPreferenceUtils.setIntegerPreference(getContext(), "posSolunar", 1);
                SharedPreferenceUtils.setStringPreference(getContext(), "solunar", arraySolunarValue[1]);

                Log.e(TAG, "position solunar : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0));
                Log.e(TAG, "user solunar : " + SharedPreferenceUtils.getStringPreference(getContext(), "solunar"));
            } else if (checkedId == R.id.radioButtonLeapMonth) {
                radioButtonSolarCalendar.setTextColor(color_off);
                radioButtonLunarCalendar.setTextColor(color_off);
                radioButtonLeapMonth.setTextColor(color_on);

                // Index 2 selects the third entry, so item_solunar_value needs at least three
                // items.
                SharedPreferenceUtils.setIntegerPreference(getContext(), "posSolunar", 2);
                SharedPreferenceUtils.setStringPreference(getContext(), "solunar", arraySolunarValue[2]);

                Log.e(TAG, "position solunar : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0));
                Log.e(TAG, "user solunar : " + SharedPreferenceUtils.getStringPreference(getContext(), "solunar"));
            } else {
                // Reached for any other id, such as -1 when the group is cleared. It greys all
                // three buttons but still stores the solar index and value, so a stored choice
                // always exists.
                radioButtonSolarCalendar.setTextColor(color_off);
                radioButtonLunarCalendar.setTextColor(color_off);
                radioButtonLeapMonth.setTextColor(color_off);

                SharedPreferenceUtils.setIntegerPreference(getContext(), "posSolunar", 0);
                SharedPreferenceUtils.setStringPreference(getContext(), "solunar", arraySolunarValue[0]);

                Log.e(TAG, "position solunar : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0));
                Log.e(TAG, "user solunar : " + SharedPreferenceUtils.getStringPreference(getContext(), "solunar"));
            }
        }
    };

    // 성별
    RadioGroup.OnCheckedChangeListener radioGroupGenderChangeListener = new RadioGroup.OnCheckedChangeListener() {
        // Same pattern for gender: id to index 0 or 1, highlight, and store both "posGender" and
        // the matching arrayGenderValue entry.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (checkedId == R.id.radioButtonMale) {
                radioButtonMale.setTextColor(color_on);
                radioButtonFemale.setTextColor(color_off);

                SharedPreferenceUtils.setIntegerPreference(getContext(), "posGender", 0);
                SharedPreferenceUtils.setStringPreference(getContext(), "gender", arrayGenderValue[0]);

                Log.e(TAG, "position gender : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0));
                Log.e(TAG, "user gender : " + SharedPreferenceUtils.getStringPreference(getContext(), "gender"));
            } else if (checkedId == R.id.radioButtonFemale) {
                radioButtonMale.setTextColor(color_off);
                radioButtonFemale.setTextColor(color_on);

                SharedPreferenceUtils.setIntegerPreference(getContext(), "posGender", 1);
                SharedPreferenceUtils.setStringPreference(getContext(), "gender", arrayGenderValue[1]);

                Log.e(TAG, "position gender : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0));
                Log.e(TAG, "user gender : " + SharedPreferenceUtils.getStringPreference(getContext(), "gender"));
            } else {
                // Unlike the solunar fallback, an unknown id here highlights the male button as
                // well as storing index 0. The display therefore matches the stored default.
                radioButtonMale.setTextColor(color_on);
                radioButtonFemale.setTextColor(color_off);

                SharedPreferenceUtils.setIntegerPreference(getContext(), "posGender", 0);
                SharedPreferenceUtils.setStringPreference(getContext(), "gender", arrayGenderValue[0]);

                Log.e(TAG, "position gender : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0));
                Log.e(TAG, "user gender : " + SharedPreferenceUtils.getStringPreference(getContext(), "gender"));
            }
        }
    };

    // 알림
    RadioGroup.OnCheckedChangeListener radioGroupNotificationChangeListener = new RadioGroup.OnCheckedChangeListener() {
        // Notification consent is stored as a boolean rather than a string value. Agree is
        // position 0 and true, and disagree is position 1 and false.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (checkedId == R.id.radioButtonAgree) {
                radioButtonAgree.setTextColor(color_on);
                radioButtonDisagree.setTextColor(color_off);

                SharedPreferenceUtils.setIntegerPreference(getContext(), "posNotification", 0);
                SharedPreferenceUtils.setBooleanPreference(getContext(), "notification", true);

                Log.e(TAG, "position notification : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posNotification", 0));
                // The default of true in this read only matters if the write above did not
                // persist.
                Log.e(TAG, "user notification : " + SharedPreferenceUtils.getBooleanPreference(getContext(), "notification", true));
            } else if (checkedId == R.id.radioButtonDisagree) {
                radioButtonAgree.setTextColor(color_off);
                radioButtonDisagree.setTextColor(color_on);

                SharedPreferenceUtils.setIntegerPreference(getContext(), "posNotification", 1);
                SharedPreferenceUtils.setBooleanPreference(getContext(), "notification", false);

                Log.e(TAG, "position notification : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posNotification", 0));
                Log.e(TAG, "user notification : " + SharedPreferenceUtils.getBooleanPreference(getContext(), "notification", true));
            } else {
                // An unmatched id, including a cleared group, falls back to agree: it highlights
                // that button, stores position 0 and stores true.
                radioButtonAgree.setTextColor(color_on);
                radioButtonDisagree.setTextColor(color_off);

                SharedPreferenceUtils.setIntegerPreference(getContext(), "posNotification", 0);
                SharedPreferenceUtils.setBooleanPreference(getContext(), "notification", true);

                Log.e(TAG, "position notification : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posNotification", 0));
                Log.e(TAG, "user notification : " + SharedPreferenceUtils.getBooleanPreference(getContext(), "notification", true));
            }
        }
    };

    // 확인 버튼
    View.OnClickListener buttonSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only an exactly empty name is rejected. A name of spaces passes and is saved as
            // typed.
            if (editTextName.getText().toString().equals("")){
                Toast.makeText(getApplication(), "이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editTextName.requestFocus();
                // Returning keeps the screen open. Selections already made stay saved because
                // their listeners wrote them, and only the name is withheld.
                return;
            } else {
                SharedPreferenceUtils.setStringPreference(getContext(), "name", editTextName.getText().toString());
            }

            // 양력/음력
            if (SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0) == -1) {
                // A stored -1 would make getChildAt return null when onCreate next restores the
                // group, so it is reset to the first button. The same applies to gender below.
                SharedPreferenceUtils.setIntegerPreference(getContext(), "posSolunar", 0);
            }
            // 성별
            if (SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0) == -1) {
                SharedPreferenceUtils.setIntegerPreference(getContext(), "posGender", 0);
            }

            // Shown only after the name is saved, confirming the profile update.
            Toast.makeText(getApplicationContext(), "사주정보가 수정되었습니다.", Toast.LENGTH_SHORT).show();

            // Opens MainActivity, and finish() removes this screen so Back does not return to the
            // form.
            startActivity(new Intent(ModifyActivity.this, MainActivity.class));
            finish();
        }
    };

    // 액티비티 Return
    private Context getContext() {
        // Returns the activity itself. Inside the anonymous listener objects, this refers to the
        // listener, so they call getContext() to reach the activity as a Context for preferences
        // and resources.
        return this;
    }

}
