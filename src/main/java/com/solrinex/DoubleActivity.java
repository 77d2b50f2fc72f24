/*
 * Collects birth details for two people, the user and a partner, and forwards them to another
 * activity chosen by name, along with the incoming "result", "year" and "category" extras.
 * onCreate reads the extras and builds hour lookup tables from string-array resources. It then
 * attaches one adapter per field kind to both people's spinners, restores the user's last inputs
 * from stored preferences, and resets the partner's inputs to the first entries. Spinner and
 * radio-group listeners copy each selection into the my_* and you_* string fields, and the radio
 * listeners also recolour the chosen label. The submit listener checks both names and then reads
 * those fields into an Intent. A banner ad is loaded in onCreate and stopped in onDestroy.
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

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.AdPopcornSSPBannerAd;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;
import com.solrinex.utils.Keys;
import com.solrinex.utils.SharedPreferenceUtils;
import com.solrinex.utils.Vars;

import java.util.HashMap;

public class DoubleActivity extends AppCompatActivity implements Keys, Vars {

    private final static String TAG = "DoubleActivity";

    /**
     * Banner view taken from the layout; onCreate configures and loads it, and onDestroy stops it.
     */
    private AdPopcornSSPBannerAd igawBannerCenterAd;

    /**
     * Text colours for the checked and unchecked radio labels, resolved once in onCreate before
     * any radio listener is attached.
     */
    private int color_on, color_off;

    /**
     * Extras from the launching intent: result becomes the last part of the next activity's class
     * name, while category and year are passed on unchanged.
     */
    private String result, category, year;

    /**
     * Codes submitted for the radio choices. The listeners use gender index 0 for male and 1 for
     * female, and solunar index 0 for solar, 1 for lunar and 2 for leap month; both people's
     * listeners index the same two arrays.
     */
    private String[] arrayGenderValue, arrayGenderValue_you;
    private String[] arraySolunarValue, arraySolunarValue_you;
    /**
     * Maps each hour label shown in the hour spinners to the value that is submitted; both
     * people's hour listeners look up hashMapHour.
     */
    private HashMap<String, String> hashMapHour, hashMapHour_t, hashMapHour_you, hashMapHour_t_you;
    private EditText editTextMyName, editTextYouName;
    private Spinner spinnerMyYear, spinnerMyMonth, spinnerMyDay, spinnerMyHour;
    private Spinner spinnerYouYear, spinnerYouMonth, spinnerYouDay, spinnerYouHour;
    private RadioGroup radioGroupMySolunar, radioGroupMyGender, radioGroupYouSolunar, radioGroupYouGender;
    private RadioButton radioButtonMySolarCalendar, radioButtonMyLunarCalendar, radioButtonMyLeapMonth, radioButtonMyMale,
            radioButtonMyFemale, radioButtonYouSolarCalendar, radioButtonYouLunarCalendar, radioButtonYouLeapMonth,
            radioButtonYouMale, radioButtonYouFemale;
    private Button buttonSubmit;

    /**
     * The user's current selections as strings, written by the listeners and by the preference
     * restore in onCreate, and read by the submit listener.
     */
    private String my_year, my_month, my_day, my_hour, my_solunar, my_gender;
    /**
     * The partner's current selections; each stays null until its matching listener fires.
     */
    private String you_year, you_month, you_day, you_hour, you_solunar, you_gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double);

        igawBannerCenterAd = findViewById(R.id.banner_center);
        // Placement and size are set before loadAd so the ad request is made with them.
        igawBannerCenterAd.setPlacementId("YOUR_PLACEMENT_ID");
        igawBannerCenterAd.setAdSize(AdSize.BANNER_320x50);
        igawBannerCenterAd.setBannerAnimType(BannerAnimType.NONE);
        igawBannerCenterAd.loadAd();
        // The callback only logs: a success writes an info line, a failure logs the error code and
        // message, and clicks are ignored.
        igawBannerCenterAd.setBannerEventCallbackListener(new IBannerEventCallbackListener() {
            @Override
            public void OnBannerAdReceiveSuccess() {
                Log.i("igawBannerMainAd", "320x50 bannerAdView.getCurrentNetwork() : ");
            }
            @Override
            public void OnBannerAdClicked() {
            }

            @Override
            public void OnBannerAdReceiveFailed(SSPErrorCode sspErrorCode) {
                Log.d("igawBannerMainAd", "Fail Loading Banner Ad, ResultCode : " +
                        sspErrorCode.getErrorCode() + ", ResultMsg : " + sspErrorCode.getErrorMessage());
            }
        });

        // Colours are resolved before the radio listeners are attached further down, because those
        // listeners read them.
        color_on = ContextCompat.getColor(getContext(), R.color.color_333333);
        color_off = ContextCompat.getColor(getContext(), R.color.color_BBBBBB);
        // Requires the launching intent to carry extras; getExtras returns null when there are
        // none, and these calls would then throw a NullPointerException.
        result = getIntent().getExtras().getString("result");
        year = getIntent().getExtras().getString("year");
        category = getIntent().getExtras().getString("category");

        hashMapHour = new HashMap<String, String>();
        hashMapHour_t = new HashMap<String, String>();
        String[] item_year = getResources().getStringArray(R.array.item_year);
        String[] item_month = getResources().getStringArray(R.array.item_month);
        String[] item_day = getResources().getStringArray(R.array.item_day);
        String[] item_hour_key = getResources().getStringArray(R.array.item_hour_key);
        String[] item_hour_value = getResources().getStringArray(R.array.item_hour_value);
        // Pairs keys and values by index, so item_hour_value needs at least as many entries as
        // item_hour_key. For example, the label at key index 3 maps to the value at index 3, and a
        // repeated key keeps the later value.
        for (int i = 0; i < item_hour_key.length; i++) {
            hashMapHour.put(item_hour_key[i], item_hour_value[i]);
        }
        // Builds a second table from the same hour keys, this time paired with the
        // item_hour_value_t entries.
        String[] item_hour_key_t = getResources().getStringArray(R.array.item_hour_key);
        String[] item_hour_value_t = getResources().getStringArray(R.array.item_hour_value_t);
        for (int i = 0; i < item_hour_key_t.length; i++) {
            hashMapHour_t.put(item_hour_key_t[i], item_hour_value_t[i]);
        }

        editTextMyName = findViewById(R.id.editText_my_name);

        spinnerMyYear = findViewById(R.id.spinner_my_year);
        spinnerMyMonth = findViewById(R.id.spinner_my_month);
        spinnerMyDay = findViewById(R.id.spinner_my_day);
        spinnerMyHour = findViewById(R.id.spinner_my_hour);

        // Each field kind gets one adapter over its resource array. The same four adapter
        // instances are later attached to the partner's spinners, so both people choose from
        // identical lists.
        ArrayAdapter<CharSequence> adapterYear = new ArrayAdapter<>(getContext(), R.layout.spinner_item, item_year);
        adapterYear.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyYear.setAdapter(adapterYear);
        spinnerMyYear.setOnItemSelectedListener(spinnerYearSelectedListener);

        ArrayAdapter<CharSequence> adapterMonth = new ArrayAdapter<>(getContext(), R.layout.spinner_item, item_month);
        adapterMonth.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyMonth.setAdapter(adapterMonth);
        spinnerMyMonth.setOnItemSelectedListener(spinnerMonthSelectedListener);

        ArrayAdapter<CharSequence> adapterDay = new ArrayAdapter<>(getContext(), R.layout.spinner_item, item_day);
        adapterDay.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyDay.setAdapter(adapterDay);
        spinnerMyDay.setOnItemSelectedListener(spinnerDaySelectedListener);

        ArrayAdapter<CharSequence> adapterHour = new ArrayAdapter<>(getContext(), R.layout.spinner_item, item_hour_key);
        adapterHour.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyHour.setAdapter(adapterHour);
        spinnerMyHour.setOnItemSelectedListener(spinnerHourSelectedListener);

        arraySolunarValue = getResources().getStringArray(R.array.item_solunar_value);
        radioButtonMySolarCalendar = findViewById(R.id.radioButton_my_solar_calendar);
        radioButtonMyLunarCalendar = findViewById(R.id.radioButton_my_lunar_calendar);
        radioButtonMyLeapMonth = findViewById(R.id.radioButton_my_leap_month);
        radioGroupMySolunar = findViewById(R.id.radioGroup_my_solunar);
        // clearCheck runs before the listener is attached, so it triggers no callback and does not
        // touch my_solunar.
        radioGroupMySolunar.clearCheck();
        radioGroupMySolunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener);

        radioButtonMyMale = findViewById(R.id.radioButton_my_male);
        radioButtonMyFemale = findViewById(R.id.radioButton_my_female);
        arrayGenderValue = getResources().getStringArray(R.array.item_gender_value);
        radioGroupMyGender = findViewById(R.id.radioGroup_my_gender);
        radioGroupMyGender.clearCheck();
        radioGroupMyGender.setOnCheckedChangeListener(radioGroupGenderChangeListener);

        // Restores the user's last name and stored spinner positions. Setting a position makes the
        // spinner report its selection to the listeners, which fill my_year, my_month, my_day and
        // my_hour.
        editTextMyName.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name"));
        spinnerMyYear.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0));
        spinnerMyMonth.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
        spinnerMyDay.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));
        spinnerMyHour.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posHour", 0));
        ((RadioButton) radioGroupMySolunar.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0))).setChecked(true);
        ((RadioButton) radioGroupMyGender.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0))).setChecked(true);
        // Checking the restored radio child fires the listeners, which recolour the labels and set
        // my_solunar and my_gender from the arrays; for example, a stored posSolunar of 1 checks
        // the second child. These two lines then replace both values with the stored strings.
        my_solunar = SharedPreferenceUtils.getStringPreference(getContext(), "solunar");
        my_gender = SharedPreferenceUtils.getStringPreference(getContext(), "gender");

        editTextYouName = (EditText) findViewById(R.id.editText_you_name);

        spinnerYouYear = findViewById(R.id.spinner_you_year);
        spinnerYouMonth = findViewById(R.id.spinner_you_month);
        spinnerYouDay = findViewById(R.id.spinner_you_day);
        spinnerYouHour = findViewById(R.id.spinner_you_hour);

        ArrayAdapter<CharSequence> adapterYear_you = new ArrayAdapter<>(getContext(), R.layout.spinner_item, item_year);
        adapterYear.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // The partner's spinners share the user's adapters but have their own listeners, which
        // write the you_* fields.
        spinnerYouYear.setAdapter(adapterYear);
        spinnerYouYear.setOnItemSelectedListener(spinnerYearSelectedListener_you);

        ArrayAdapter<CharSequence> adapterMonth_you = new ArrayAdapter<>(getContext(), R.layout.spinner_item, item_month);
        adapterMonth.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerYouMonth.setAdapter(adapterMonth);
        spinnerYouMonth.setOnItemSelectedListener(spinnerMonthSelectedListener_you);

        ArrayAdapter<CharSequence> adapterDay_you = new ArrayAdapter<>(getContext(), R.layout.spinner_item, item_day);
        adapterDay.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerYouDay.setAdapter(adapterDay);
        spinnerYouDay.setOnItemSelectedListener(spinnerDaySelectedListener_you);

        ArrayAdapter<CharSequence> adapterHour_you = new ArrayAdapter<>(getContext(), R.layout.spinner_item, item_hour_key);
        adapterHour.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerYouHour.setAdapter(adapterHour);
        spinnerYouHour.setOnItemSelectedListener(spinnerHourSelectedListener_you);

        radioButtonYouSolarCalendar = findViewById(R.id.radioButton_you_solar_calendar);
        radioButtonYouLunarCalendar = findViewById(R.id.radioButton_you_lunar_calendar);
        radioButtonYouLeapMonth = findViewById(R.id.radioButton_you_leap_month);
        radioGroupYouSolunar = findViewById(R.id.radioGroup_you_solunar);
        // As for the user's group, clearing before the listener is attached produces no callback.
        radioGroupYouSolunar.clearCheck();
        radioGroupYouSolunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener_you);

        radioButtonYouMale = findViewById(R.id.radioButton_you_male);
        radioButtonYouFemale = findViewById(R.id.radioButton_you_female);
        radioGroupYouGender = findViewById(R.id.radioGroup_you_gender);
        radioGroupYouGender.clearCheck();
        radioGroupYouGender.setOnCheckedChangeListener(radioGroupGenderChangeListener_you);

        // Partner inputs always start fresh: no name, the first entry in each spinner, and the
        // first radio child of each group checked. Through the listeners, those checks set
        // you_solunar and you_gender.
        editTextYouName.setText(null);
        spinnerYouYear.setSelection(0);
        spinnerYouMonth.setSelection(0);
        spinnerYouDay.setSelection(0);
        spinnerYouHour.setSelection(0);
        ((RadioButton) radioGroupYouSolunar.getChildAt(0)).setChecked(true);
        ((RadioButton) radioGroupYouGender.getChildAt(0)).setChecked(true);

        buttonSubmit = findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(buttonSubmitClickListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner when the screen is destroyed; the callback set afterwards only logs,
        // under a different tag.
        igawBannerCenterAd.stopAd();
        igawBannerCenterAd.setBannerEventCallbackListener(new IBannerEventCallbackListener() {
            @Override
            public void OnBannerAdReceiveSuccess() {
                Log.i("igawBannerTopAd", "320x50 bannerAdView.getCurrentNetwork() : ");
            }
            @Override
            public void OnBannerAdClicked() {
            }

            @Override
            public void OnBannerAdReceiveFailed(SSPErrorCode sspErrorCode) {
                Log.d("igawBannerTopAd", "Fail Loading Banner Ad, ResultCode : " +
                        sspErrorCode.getErrorCode() + ", ResultMsg : " + sspErrorCode.getErrorMessage());
            }
        });
    }

    /**
     * my_year holds the displayed item text, not its position.
     */
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            my_year = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "year() : " + my_year);
        }
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            my_month = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "month() : " + my_month);
        }
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    AdapterView.OnItemSelectedListener spinnerDaySelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            my_day = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "day() : " + my_day);
        }
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    AdapterView.OnItemSelectedListener spinnerHourSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The hour spinner lists item_hour_key, the same array the map was built from, so
            // every label has an entry. The submitted my_hour is the mapped value, not the label.
            my_hour = hashMapHour.get(parent.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position hour() : " + my_hour);
        }
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * The checked id picks which single label is drawn in color_on and which arraySolunarValue
     * index is stored. An id outside the three, such as -1 when the group is cleared, changes
     * nothing.
     */
    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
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
     * Works like the solunar listener, but with two choices: the male id stores index 0 and the
     * female id stores index 1. Any other id leaves the colours and my_gender as they were.
     */
    RadioGroup.OnCheckedChangeListener radioGroupGenderChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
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
     * Partner copy of the year listener, writing the displayed text into you_year.
     */
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener_you = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            you_year = parent.getItemAtPosition(position).toString();
            Log.e(TAG, " year() : " + you_year);
        }
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener_you = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            you_month = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "month() : " + you_month);
        }
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    AdapterView.OnItemSelectedListener spinnerDaySelectedListener_you = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            you_day = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "day() : " + you_day);
        }
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    AdapterView.OnItemSelectedListener spinnerHourSelectedListener_you = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Uses the same hashMapHour as the user's hour, so both hour values come from one
            // table.
            you_hour = hashMapHour.get(parent.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position hour() : " + you_hour);
        }
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Mirrors the user's solunar listener for the partner's fields. The difference is that any
     * other id, such as -1 from a cleared group, highlights the leap-month label without changing
     * you_solunar.
     */
    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener_you = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.radioButton_you_solar_calendar) {
                radioButtonYouSolarCalendar.setTextColor(color_on);
                radioButtonYouLunarCalendar.setTextColor(color_off);
                radioButtonYouLeapMonth.setTextColor(color_off);
                you_solunar = arraySolunarValue[0];
                Log.e(TAG, "solunar : " + you_solunar);
            } else if (checkedId == R.id.radioButton_you_lunar_calendar) {
                radioButtonYouSolarCalendar.setTextColor(color_off);
                radioButtonYouLunarCalendar.setTextColor(color_on);
                radioButtonYouLeapMonth.setTextColor(color_off);
                you_solunar = arraySolunarValue[1];
                Log.e(TAG, "solunar : " + you_solunar);
            } else if (checkedId == R.id.radioButton_you_leap_month) {
                radioButtonYouSolarCalendar.setTextColor(color_off);
                radioButtonYouLunarCalendar.setTextColor(color_off);
                radioButtonYouLeapMonth.setTextColor(color_on);
                you_solunar = arraySolunarValue[2];
                Log.e(TAG, "solunar : " + you_solunar);
            } else {
                radioButtonYouSolarCalendar.setTextColor(color_off);
                radioButtonYouLunarCalendar.setTextColor(color_off);
                radioButtonYouLeapMonth.setTextColor(color_on);
            }
        }
    };

    RadioGroup.OnCheckedChangeListener radioGroupGenderChangeListener_you = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Same two-way choice as the user's gender listener, writing into you_gender.
            if (checkedId == R.id.radioButton_you_male) {
                radioButtonYouMale.setTextColor(color_on);
                radioButtonYouFemale.setTextColor(color_off);
                you_gender = arrayGenderValue[0];
                Log.e(TAG, "gender : " + you_gender);
            } else if (checkedId == R.id.radioButton_you_female) {
                radioButtonYouMale.setTextColor(color_off);
                radioButtonYouFemale.setTextColor(color_on);
                you_gender = arrayGenderValue[1];
                Log.e(TAG, "gender : " + you_gender);
            }
        }
    };


    View.OnClickListener buttonSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Names are checked in order, the user's first. On an empty name a toast is shown,
            // focus moves to that field, and nothing is sent. Only an exact empty string fails, so
            // a name made of spaces passes.
            if (editTextMyName.getText().toString().equals("")) {
                Toast.makeText(getApplication(), "이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editTextMyName.requestFocus();
            } else if (editTextYouName.getText().toString().equals("")) {
                Toast.makeText(getApplication(), "상대방 이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editTextYouName.requestFocus();
            } else {
                // The target activity is named by the "result" extra
                String className = getContext().getPackageName() + "." + result;
                // The class name joins the app's package name and result with a dot. For example,
                // a package of com.solrinex and a result of ResultActivity give
                // com.solrinex.ResultActivity.
                Intent intent = new Intent();
                intent.setClassName(getContext(), className);
                // Passes category and year through, then each person's name and the values
                // collected by the listeners. A field that no listener has set is sent as a null
                // extra.
                intent.putExtra("category", category);
                intent.putExtra("year", year);
                intent.putExtra("my_name", editTextMyName.getText().toString());
                intent.putExtra("my_year", my_year);
                intent.putExtra("my_month", my_month);
                intent.putExtra("my_day", my_day);
                intent.putExtra("my_hour", my_hour);
                intent.putExtra("my_solunar", my_solunar);
                intent.putExtra("my_gender", my_gender);
                intent.putExtra("you_name", editTextYouName.getText().toString());
                intent.putExtra("you_year", you_year);
                intent.putExtra("you_month", you_month);
                intent.putExtra("you_day", you_day);
                intent.putExtra("you_hour", you_hour);
                intent.putExtra("you_solunar", you_solunar);
                intent.putExtra("you_gender", you_gender);
                // Calling finish after startActivity removes this screen, so pressing Back in the
                // target does not return here.
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Returns the activity itself as the Context used for colours, adapters, preferences and the
     * target intent.
     */
    private Context getContext() {
        return this;
    }

}
