/*
 * Gathers a person's name, birth year, month, day and hour, calendar type, gender and three picks
 * from one shared list, then opens the activity named by an intent extra and closes itself.
 * onCreate reads the menu extras and builds lookup maps from parallel string-array resources. It
 * then wires each spinner and radio group to a listener and restores earlier positions from shared
 * preferences. The listeners write the chosen display text or its mapped code into the my_* and
 * you_* fields. The submit handler reads only those fields and the name box, so it sends whatever
 * the listeners last stored.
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
 * Activity that both collects the form input and hands it off. It implements Keys and Vars, but
 * this class refers to no constant from either directly.
 */
public class JobActivity extends AppCompatActivity implements Keys, Vars
{
    private static final String TAG = JobActivity.class.getSimpleName();

    private Spinner spinnerMyYear;
    private Spinner spinnerMyMonth;
    private Spinner spinnerMyDay;
    private Spinner spinnerMyHour;
    private EditText editTextMyName;

    private RadioGroup radioGroupMySolunar;
    private RadioButton radioButtonMySolarCalendar;
    private RadioButton radioButtonMyLunarCalendar;
    private RadioButton radioButtonMyLeapMonth;

    private RadioGroup radioGroupMyGender;
    private RadioButton radioButtonMyMale;
    private RadioButton radioButtonMyFemale;

    private Spinner spinnerMySung;
    private Spinner spinnerYouSung;
    private Spinner spinnerYouSung_2;

    /**
     * Indexed by the position of the checked button in each radio group: 0, 1 and 2 for the
     * calendar group, and 0 and 1 for the gender group.
     */
    private String []arraySolunarValue;
    private String []arrayGenderValue;

    /**
     * Each map takes the text shown in a spinner to the code sent on submit. The two hour maps
     * share their keys but take their values from different arrays.
     */
    private HashMap<String, String> hashMapHour;
    private HashMap<String, String> hashMapHour_t;
    private HashMap<String, String> hashMapSung;

    /**
     * Filled only by the listeners and by the two preference reads at the end of onCreate. A field
     * whose listener has not fired yet is still null on submit.
     */
    private String my_day, my_month, my_year, my_hour, my_solunar, my_gender, my_sung, you_sung, you_sung_2;

    private Button buttonSubmit;

    /**
     * Copied from the launching intent. Of these, only menu_result and menu_title are used on
     * submit.
     */
    private String menu_sub, menu_result, menu_title, menu_cid, menu_free, menu_year;

    /**
     * Text colour for the checked radio button; color_off dims the unchecked ones.
     */
    private int color_on;
    private int color_off;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job);

        color_on = ContextCompat.getColor(getContext(), R.color.color_333333);
        color_off = ContextCompat.getColor(getContext(), R.color.color_BBBBBB);

        // The launching intent must carry extras. With none, getExtras returns null and the next
        // line throws.
        Bundle extra = getIntent().getExtras();
        menu_sub = extra.getString("menu_sub");
        menu_result = extra.getString("menu_result");
        menu_year = extra.getString("menu_year");
        menu_cid = extra.getString("menu_cid");
        menu_free = extra.getString("menu_free");
        menu_title = extra.getString("menu_title");

        hashMapHour = new HashMap<String, String>();
        hashMapHour_t = new HashMap<String, String>();
        hashMapSung = new HashMap<String, String>();

        String []arrayYearKey = getResources().getStringArray(R.array.item_year);
        String []arrayMonthKey = getResources().getStringArray(R.array.item_month);
        String []arrayDayKey = getResources().getStringArray(R.array.item_day);

        String []arrayHourKey = getResources().getStringArray(R.array.item_hour_key);
        String []arrayHourValue= getResources().getStringArray(R.array.item_hour_value);
        // Pairs keys and values by index, so each value array must be at least as long as its key
        // array or the loop throws. If a key repeats, the later value replaces the earlier one.
        for(int i = 0; i < arrayHourKey.length; i++)
            hashMapHour.put(arrayHourKey[i], arrayHourValue[i]);

        // Reads the same hour keys again but takes values from the other array, so both hour maps
        // share one key set.
        arrayHourKey = getResources().getStringArray(R.array.item_hour_key);
        arrayHourValue= getResources().getStringArray(R.array.item_hour_value_t);
        for(int i = 0; i < arrayHourKey.length; i++)
            hashMapHour_t.put(arrayHourKey[i], arrayHourValue[i]);

        String []arrayKeySung = getResources().getStringArray(R.array.item_sung_key);
        String []arrayValueSung = getResources().getStringArray(R.array.item_sung_value);
        for(int i = 0; i < arrayKeySung.length; i++)
            hashMapSung.put(arrayKeySung[i], arrayValueSung[i]);

        editTextMyName = findViewById(R.id.editText_my_name);

        spinnerMyYear = findViewById(R.id.spinner_my_year);
        spinnerMyMonth = findViewById(R.id.spinner_my_month);
        spinnerMyDay = findViewById(R.id.spinner_my_day);
        spinnerMyHour = findViewById(R.id.spinner_my_hour);
        spinnerMySung = findViewById(R.id.spinner_my_sung);
        spinnerYouSung = findViewById(R.id.spinner_you_sung);
        spinnerYouSung_2 = findViewById(R.id.spinner_you_sung_2);

        // Every spinner lists display keys. The listeners, not the adapters, turn a key into the
        // code that is sent.
        ArrayAdapter<String> mYearAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, arrayYearKey);
        mYearAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyYear.setAdapter(mYearAdapter);
        spinnerMyYear.setOnItemSelectedListener(spinnerYearSelectedListener);

        ArrayAdapter<String> mMonthAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, arrayMonthKey);
        mMonthAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyMonth.setAdapter(mMonthAdapter);
        spinnerMyMonth.setOnItemSelectedListener(spinnerMonthSelectedListener);

        ArrayAdapter<String> mDayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, arrayDayKey);
        mDayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyDay.setAdapter(mDayAdapter);
        spinnerMyDay.setOnItemSelectedListener(spinnerDaySelectedListener);

        ArrayAdapter<String> mHourAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, arrayHourKey);
        mHourAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyHour.setAdapter(mHourAdapter);
        spinnerMyHour.setOnItemSelectedListener(spinnerHourSelectedListener);

        ArrayAdapter<String> mSungAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, arrayKeySung);
        mSungAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMySung.setAdapter(mSungAdapter);
        spinnerMySung.setOnItemSelectedListener(spinnerMySungSelectedListener);

        // The three list spinners each get their own adapter over the same key array, so selection
        // in one does not affect the others.
        mSungAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, arrayKeySung);
        mSungAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerYouSung.setAdapter(mSungAdapter);
        spinnerYouSung.setOnItemSelectedListener(spinnerYouSungSelectedListener);

        mSungAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, arrayKeySung);
        mSungAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerYouSung_2.setAdapter(mSungAdapter);
        spinnerYouSung_2.setOnItemSelectedListener(spinnerYouSungSelectedListener_2);

        arraySolunarValue = getResources().getStringArray(R.array.item_solunar_value);
        radioButtonMySolarCalendar = findViewById(R.id.radioButton_my_solar_calendar);
        radioButtonMyLunarCalendar = findViewById(R.id.radioButton_my_lunar_calendar);
        radioButtonMyLeapMonth = findViewById(R.id.radioButton_my_leap_month);
        radioGroupMySolunar = findViewById(R.id.radioGroup_my_solunar);
        // Clearing before the listener is attached means this clear fires no callback. The
        // restored check further down is what triggers the first callback.
        radioGroupMySolunar.clearCheck();
        radioGroupMySolunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener);

        radioButtonMyMale = findViewById(R.id.radioButton_my_male);
        radioButtonMyFemale = findViewById(R.id.radioButton_my_female);
        arrayGenderValue = getResources().getStringArray(R.array.item_gender_value);
        radioGroupMyGender = findViewById(R.id.radioGroup_my_gender);
        radioGroupMyGender.clearCheck();
        radioGroupMyGender.setOnCheckedChangeListener(radioGroupGenderChangeListener);

        // Restores the last saved name, so the empty-name check on submit only blocks if nothing
        // was saved or the box was cleared.
        editTextMyName.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name"));

        // A stored position defaults to 0, the first entry. The spinner callbacks that fill
        // my_year and the other fields arrive after layout, not during this call.
        spinnerMyYear.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0));
        spinnerMyMonth.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
        spinnerMyDay.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));
        spinnerMyHour.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posHour", 0));

        // The stored index picks a child of the group by position, so child order in the layout
        // must match arraySolunarValue. Checking it fires the listener at once. That sets the
        // colours and my_solunar; for example, index 1 selects the lunar button and
        // arraySolunarValue[1]. An index past the last child gives null, and setChecked then
        // throws.
        RadioButton radioButton = (RadioButton) radioGroupMySolunar.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0));
        radioButton.setChecked(true);

        radioButton = (RadioButton) radioGroupMyGender.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0));
        radioButton.setChecked(true);

        // Runs after the checks above have already fired their listeners, so these stored strings
        // replace the values the listeners just set.
        my_solunar = SharedPreferenceUtils.getStringPreference(getContext(), "solunar");
        my_gender = SharedPreferenceUtils.getStringPreference(getContext(), "gender");

        buttonSubmit = findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(buttonSubmitClickListener);
    }

    /**
     * Returns the activity itself. The anonymous listeners call this instead of using an outer
     * this.
     */
    private Context getContext()
    {
        return this;
    }

    AdapterView.OnItemSelectedListener spinnerYearSelectedListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // Year, month and day are sent as the display text itself, with no map lookup.
            my_year = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "year() : " + my_year);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    };

    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            my_month = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "month() : " + my_month);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    };

    AdapterView.OnItemSelectedListener spinnerDaySelectedListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            my_day = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "day() : " + my_day);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    };

    AdapterView.OnItemSelectedListener spinnerHourSelectedListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // Turns the shown hour label into its paired value from item_hour_value. If the label
            // is not a key in the map, get returns null and toString throws.
            my_hour = hashMapHour.get(parent.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position hour() : " + my_hour);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    };

    AdapterView.OnItemSelectedListener spinnerMySungSelectedListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // Looks up the code at the same index as the chosen label in the list arrays. The two
            // you_* spinners below do the same with their own fields.
            my_sung = hashMapSung.get(parent.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position sung() : " + my_sung);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    };

    AdapterView.OnItemSelectedListener spinnerYouSungSelectedListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // Writes you_sung only. The third spinner writes you_sung_2 through its own listener,
            // so the two picks stay independent.
            you_sung = hashMapSung.get(parent.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position sung() : " + you_sung);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    };

    AdapterView.OnItemSelectedListener spinnerYouSungSelectedListener_2 = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            you_sung_2 = hashMapSung.get(parent.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position sung() : " + you_sung_2);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        }
    };

    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            // Each branch highlights the chosen button, dims the other two, and stores the code at
            // that button's index. A checkedId of -1, as sent after a clear, matches no branch and
            // leaves the colours and my_solunar unchanged.
            if(checkedId == R.id.radioButton_my_solar_calendar)
            {
                radioButtonMySolarCalendar.setTextColor(color_on);
                radioButtonMyLunarCalendar.setTextColor(color_off);
                radioButtonMyLeapMonth.setTextColor(color_off);

                my_solunar = arraySolunarValue[0];
                Log.e(TAG, "solunar : " + my_solunar);
            }
            else if(checkedId == R.id.radioButton_my_lunar_calendar)
            {
                radioButtonMySolarCalendar.setTextColor(color_off);
                radioButtonMyLunarCalendar.setTextColor(color_on);
                radioButtonMyLeapMonth.setTextColor(color_off);

                my_solunar = arraySolunarValue[1];
                Log.e(TAG, "solunar : " + my_solunar);
            }
            else if(checkedId == R.id.radioButton_my_leap_month)
            {
                radioButtonMySolarCalendar.setTextColor(color_off);
                radioButtonMyLunarCalendar.setTextColor(color_off);
                radioButtonMyLeapMonth.setTextColor(color_on);

                my_solunar = arraySolunarValue[2];
                Log.e(TAG, "solunar : " + my_solunar);
            }
        }
    };

    RadioGroup.OnCheckedChangeListener radioGroupGenderChangeListener = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId)
        {
            // Same pattern as the calendar group but with two buttons. Any id other than these two
            // leaves my_gender as it was.
            if(checkedId == R.id.radioButton_my_male)
            {
                radioButtonMyMale.setTextColor(color_on);
                radioButtonMyFemale.setTextColor(color_off);

                my_gender = arrayGenderValue[0];
                Log.e(TAG, "gender : " + my_gender);
            }
            else if(checkedId == R.id.radioButton_my_female)
            {
                radioButtonMyMale.setTextColor(color_off);
                radioButtonMyFemale.setTextColor(color_on);

                my_gender = arrayGenderValue[1];
                Log.e(TAG, "gender : " + my_gender);
            }
        }
    };

    View.OnClickListener buttonSubmitClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only an exactly empty box is refused; a name of spaces passes.
            if(editTextMyName.getText().toString().equals(""))
            {
                // Asks the user to enter a name and moves focus to the name box, and nothing is
                // sent.
                Toast.makeText(getApplication(), "이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editTextMyName.requestFocus();
            }
            else
            {
                // Target class is the package name plus menu_result. For example, menu_result
                // "a.B" gives com.solrinex.a.B. That class must be declared in the manifest, or
                // startActivity throws ActivityNotFoundException.
                String classMenuTitle = getContext().getPackageName() + "." + menu_result;
                Intent intent = new Intent();
                intent.setClassName(getContext(), classMenuTitle);
                intent.putExtra("menu_title", menu_title);
                intent.putExtra("my_name", editTextMyName.getText().toString());
                // Passes each field as it stands, so a value whose listener never fired goes
                // through as null.
                intent.putExtra("my_year", my_year);
                intent.putExtra("my_month", my_month);
                intent.putExtra("my_day", my_day);
                intent.putExtra("my_hour", my_hour);
                intent.putExtra("my_solunar", my_solunar);
                intent.putExtra("my_gender", my_gender);
                intent.putExtra("my_sung", my_sung);
                intent.putExtra("you_sung", you_sung);
                intent.putExtra("you_sung_2", you_sung_2);
                JobActivity.this.startActivity(intent);
                // Finishing after the start removes this form from the back stack, so going back
                // skips it.
                JobActivity.this.finish();
            }
        }
    };
}
