/*
 * Builds a compatibility input screen: the user's own birth details are editable, while a
 * partner's details arrive in the launching Intent and are shown read-only. onCreate reads the
 * partner extras, loads spinner and radio value arrays, restores the user's last choices from
 * shared preferences, and loads a banner ad. Spinner and radio listeners copy each selection into
 * the my_* fields as it changes, and the radio listeners also recolour the labels. The submit
 * listener sends the partner extras plus the my_* fields to GunghapResultActivity and closes this
 * screen.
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
import com.solrinex.utils.Paths;
import com.solrinex.utils.SharedPreferenceUtils;
import com.solrinex.utils.Vars;

import java.util.HashMap;

/**
 * Implements Paths, Keys and Vars so that any constants they declare can be used here without a
 * prefix.
 */
public class GunghapActivity extends AppCompatActivity implements Paths, Keys, Vars {
    private static final String TAG = GunghapActivity.class.getSimpleName();
    /**
     * Banner view looked up from the layout in onCreate and stopped in onDestroy.
     */
    private AdPopcornSSPBannerAd igawBannerCenterAd;
    /**
     * The first six hold the partner values read from the Intent and are passed on unchanged; the
     * my_* ones are filled by the listeners below and by the preference restore in onCreate.
     */
    private String name, idx, year, month, day, gender, my_year, my_month, my_day, my_hour, my_solunar, my_gender;
    private EditText editTextMyName, editTextYouName;
    private Spinner spinnerMyYear, spinnerMyMonth, spinnerMyDay, spinnerMyHour, spinnerYouHour, spinnerYouDay, spinnerYouMonth, spinnerYouYear;
    /**
     * Both maps are keyed by the hour labels that the hour spinner displays; only hashMapHour_t is
     * read, by the hour listener, to turn a label into the value that is sent.
     */
    private HashMap<String, String> hashMapHour, hashMapHour_t;
    /**
     * Value arrays indexed by radio choice: solunar uses indices 0 to 2 and gender uses 0 and 1,
     * so the resources must hold at least that many entries.
     */
    private String[] arraySolunarValue, arrayGenderValue;
    private RadioButton radioButtonMySolarCalendar, radioButtonMyLunarCalendar, radioButtonMyLeapMonth, radioButtonMyMale, radioButtonMyFemale;
    private RadioGroup radioGroupMySolunar, radioGroupMyGender, radioGroupYouGender, radioGroupYouSolunar;
    private RadioButton radioButtonYouSolarCalendar, radioButtonYouLunarCalendar, radioButtonYouLeapMonth, radioButtonYouMale, radioButtonYouFemale;
    private Button buttonSubmit;
    /**
     * Resolved once in onCreate and shared by all four radio listeners to highlight the checked
     * label and dim the others.
     */
    private int color_on, color_off;

    /**
     * Spinners also call onItemSelected for their first selection after layout, so my_year gets a
     * value even if the user never touches the spinner.
     */
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            my_year = adapterView.getItemAtPosition(position).toString();
            Log.e(TAG, "year() : " + my_year);
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            my_month = adapterView.getItemAtPosition(position).toString();
            Log.e(TAG, "month() : " + my_month);
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener spinnerDaySelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            my_day = adapterView.getItemAtPosition(position).toString();
            Log.e(TAG, "day() : " + my_day);
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener spinnerHourSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // The spinner shows hour labels; the label is looked up in hashMapHour_t, so my_hour
            // holds the paired entry from item_hour_value_t rather than the label itself.
            my_hour = hashMapHour_t.get(adapterView.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position hour() : " + my_hour);
        }

        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Fires when setChecked runs in onCreate as well as on user taps, so arraySolunarValue and the
     * colours must be ready before the restore step.
     */
    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            switch (id) {
                case R.id.radioButton_my_solar_calendar:
                    radioButtonMySolarCalendar.setTextColor(color_on);
                    radioButtonMyLunarCalendar.setTextColor(color_off);
                    radioButtonMyLeapMonth.setTextColor(color_off);
                    // Solar, lunar and leap month map to indices 0, 1 and 2 of arraySolunarValue.
                    my_solunar = arraySolunarValue[0];
                    Log.e(TAG, "solunar : " + my_solunar);

                    break;

                case R.id.radioButton_my_lunar_calendar:
                    radioButtonMySolarCalendar.setTextColor(color_off);
                    radioButtonMyLunarCalendar.setTextColor(color_on);
                    radioButtonMyLeapMonth.setTextColor(color_off);
                    my_solunar = arraySolunarValue[1];
                    Log.e(TAG, "solunar : " + my_solunar);

                    break;

                case R.id.radioButton_my_leap_month:
                    radioButtonMySolarCalendar.setTextColor(color_off);
                    radioButtonMyLunarCalendar.setTextColor(color_off);
                    radioButtonMyLeapMonth.setTextColor(color_on);
                    my_solunar = arraySolunarValue[2];
                    Log.e(TAG, "solunar : " + my_solunar);

                    break;
            }
        }
    };

    /**
     * Same pattern as the solunar listener: male takes arrayGenderValue[0], female takes [1].
     */
    RadioGroup.OnCheckedChangeListener radioGroupGenderChangeListener = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            switch (id) {
                case R.id.radioButton_my_male:
                    radioButtonMyMale.setTextColor(color_on);
                    radioButtonMyFemale.setTextColor(color_off);
                    my_gender = arrayGenderValue[0];
                    Log.e(TAG, "gender : " + my_gender);

                    break;

                case R.id.radioButton_my_female:
                    radioButtonMyMale.setTextColor(color_off);
                    radioButtonMyFemale.setTextColor(color_on);
                    my_gender = arrayGenderValue[1];
                    Log.e(TAG, "gender : " + my_gender);

                    break;
            }
        }
    };

    /**
     * The partner listeners only recolour labels and store nothing, because the partner values
     * come from the Intent.
     */
    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener_you = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            switch (id) {
                case R.id.radioButton_you_solar_calendar:
                    radioButtonYouSolarCalendar.setTextColor(color_on);
                    radioButtonYouLunarCalendar.setTextColor(color_off);
                    radioButtonYouLeapMonth.setTextColor(color_off);

                    break;

                case R.id.radioButton_you_lunar_calendar:
                    radioButtonYouSolarCalendar.setTextColor(color_off);
                    radioButtonYouLunarCalendar.setTextColor(color_on);
                    radioButtonYouLeapMonth.setTextColor(color_off);

                    break;

                case R.id.radioButton_you_leap_month:
                    radioButtonYouSolarCalendar.setTextColor(color_off);
                    radioButtonYouLunarCalendar.setTextColor(color_off);
                    radioButtonYouLeapMonth.setTextColor(color_on);

                    break;

                // Any other id, including -1 after a later clearCheck, highlights the leap-month
                // label.
                default:
                    radioButtonYouSolarCalendar.setTextColor(color_off);
                    radioButtonYouLunarCalendar.setTextColor(color_off);
                    radioButtonYouLeapMonth.setTextColor(color_on);

                    break;
            }
        }
    };

    RadioGroup.OnCheckedChangeListener radioGroupGenderChangeListener_you = new RadioGroup.OnCheckedChangeListener() {
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            switch (id) {
                case R.id.radioButton_you_male:
                    radioButtonYouMale.setTextColor(color_on);
                    radioButtonYouFemale.setTextColor(color_off);

                    break;

                case R.id.radioButton_you_female:
                    radioButtonYouMale.setTextColor(color_off);
                    radioButtonYouFemale.setTextColor(color_on);

                    break;
            }
        }
    };

    /**
     * Only an empty name blocks submission; the other values are sent as they stand.
     */
    View.OnClickListener buttonSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A blank name shows a toast and moves focus back to the name field instead of
            // continuing.
            if (editTextMyName.getText().toString().equals("")) {
                Toast.makeText(getApplication(), "이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editTextMyName.requestFocus();
            } else {
                Intent intent = new Intent(GunghapActivity.this, GunghapResultActivity.class);
                // The partner extras are forwarded under the same keys they were read with in
                // onCreate.
                intent.putExtra("idx", idx);
                intent.putExtra("name", name);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                intent.putExtra("gender", gender);
                // The name is read straight from the field rather than from a stored field, so the
                // text typed most recently is sent.
                intent.putExtra("my_name", editTextMyName.getText().toString());
                intent.putExtra("my_year", my_year);
                intent.putExtra("my_month", my_month);
                intent.putExtra("my_day", my_day);
                intent.putExtra("my_hour", my_hour);
                intent.putExtra("my_solunar", my_solunar);
                intent.putExtra("my_gender", my_gender);
                startActivity(intent);

                // Finishing here removes this screen from the back stack, so going back from the
                // result screen skips it.
                finish();
            }
        }
    };

    /**
     * Setup order matters: the colours and value arrays must be loaded before the restored
     * setChecked calls fire the radio listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gunghap);

        // IGAW Banner AD
        igawBannerCenterAd = (AdPopcornSSPBannerAd) findViewById(R.id.banner_center);
        igawBannerCenterAd.setPlacementId("YOUR_PLACEMENT_ID");
        igawBannerCenterAd.setAdSize(AdSize.BANNER_320x50);
        igawBannerCenterAd.setBannerAnimType(BannerAnimType.NONE);
        igawBannerCenterAd.loadAd();
        // The callbacks only log; the ad result does not change anything else on the screen.
        igawBannerCenterAd.setBannerEventCallbackListener(new IBannerEventCallbackListener() {
            @Override
            public void OnBannerAdReceiveSuccess() {

                Log.i("igawBannerMainAd", "320x50 bannerAdView.getCurrentNetwork() : ");
            }

            @Override
            public void OnBannerAdReceiveFailed(SSPErrorCode sspErrorCode) {
                Log.d("igawBannerMainAd", "Fail Loading Banner Ad, ResultCode : " + sspErrorCode.getErrorCode() + ", ResultMsg : " + sspErrorCode.getErrorMessage());
            }

            @Override
            public void OnBannerAdClicked() {

            }
        });

        color_on = ContextCompat.getColor(getContext(), R.color.color_333333);
        color_off = ContextCompat.getColor(getContext(), R.color.color_BBBBBB);

        // Requires the launching Intent to carry extras; gender must also be non-null because
        // equals is later called on it.
        name = getIntent().getExtras().getString("name");
        idx = getIntent().getExtras().getString("idx");
        year = getIntent().getExtras().getString("year");
        month = getIntent().getExtras().getString("month");
        day = getIntent().getExtras().getString("day");
        gender = getIntent().getExtras().getString("gender");

        // Filled from resource arrays by position, so item i of the key array is paired with item
        // i of the value array.
        hashMapHour = new HashMap<String, String>();
        hashMapHour_t = new HashMap<String, String>();

        // ########## 스피너 리소스 가져오기 ##########
        String[] arrayItemYear = getResources().getStringArray(R.array.item_year);
        String[] arrayItemMonth = getResources().getStringArray(R.array.item_month);
        String[] arrayItemDay = getResources().getStringArray(R.array.item_day);
        String[] itemHourKey = getResources().getStringArray(R.array.item_hour_key);
        String[] itemHourValue = getResources().getStringArray(R.array.item_hour_value);
        // Loops over the key array's length, so each value array must be at least as long as
        // item_hour_key.
        for (int i = 0; i < itemHourKey.length; i++) {
            hashMapHour.put(itemHourKey[i], itemHourValue[i]);
        }
        String[] itemHourKey_t = getResources().getStringArray(R.array.item_hour_key);
        // The key array is loaded again so these labels match hashMapHour, while the values come
        // from a separate array.
        String[] itemHourValue_t = getResources().getStringArray(R.array.item_hour_value_t);
        for (int i = 0; i < itemHourKey_t.length; i++) {
            hashMapHour_t.put(itemHourKey_t[i], itemHourValue_t[i]);
        }
        // ########## 스피너 리소스 가져오기 ##########

        // ########## 나 정보 사용자 입력 영역 ##########
        editTextMyName = (EditText) findViewById(R.id.editText_my_name);
        spinnerMyYear = (Spinner) findViewById(R.id.spinner_my_year);
        spinnerMyMonth = (Spinner) findViewById(R.id.spinner_my_month);
        spinnerMyDay = (Spinner) findViewById(R.id.spinner_my_day);
        spinnerMyHour = (Spinner) findViewById(R.id.spinner_my_hour);
        // The user and partner spinners share each adapter, so both show the same item lists.
        ArrayAdapter<String> adapter_my_year = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arrayItemYear);
        adapter_my_year.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyYear.setAdapter(adapter_my_year);
        spinnerMyYear.setOnItemSelectedListener(spinnerYearSelectedListener);
        ArrayAdapter<String> adapter_my_month = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arrayItemMonth);
        adapter_my_month.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyMonth.setAdapter(adapter_my_month);
        spinnerMyMonth.setOnItemSelectedListener(spinnerMonthSelectedListener);
        ArrayAdapter<String> adapter_my_day = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, arrayItemDay);
        adapter_my_day.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyDay.setAdapter(adapter_my_day);
        spinnerMyDay.setOnItemSelectedListener(spinnerDaySelectedListener);
        // Shows the key labels; the listener maps the chosen label to its value.
        ArrayAdapter<String> adapter_my_hour = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, itemHourKey);
        adapter_my_hour.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMyHour.setAdapter(adapter_my_hour);
        spinnerMyHour.setOnItemSelectedListener(spinnerHourSelectedListener);

        // Loaded before any solunar radio is checked, because the listener indexes this array.
        arraySolunarValue = getResources().getStringArray(R.array.item_solunar_value);
        radioButtonMySolarCalendar = (RadioButton) findViewById(R.id.radioButton_my_solar_calendar);
        radioButtonMyLunarCalendar = (RadioButton) findViewById(R.id.radioButton_my_lunar_calendar);
        radioButtonMyLeapMonth = (RadioButton) findViewById(R.id.radioButton_my_leap_month);
        radioGroupMySolunar = (RadioGroup) findViewById(R.id.radioGroup_my_solunar);
        // Clearing first means the restored setChecked below always changes the checked id, so the
        // listener fires and paints the colours.
        radioGroupMySolunar.clearCheck();
        radioGroupMySolunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener);

        radioButtonMyMale = (RadioButton) findViewById(R.id.radioButton_my_male);
        radioButtonMyFemale = (RadioButton) findViewById(R.id.radioButton_my_female);
        arrayGenderValue = getResources().getStringArray(R.array.item_gender_value);
        radioGroupMyGender = (RadioGroup) findViewById(R.id.radioGroup_my_gender);
        radioGroupMyGender.clearCheck();
        radioGroupMyGender.setOnCheckedChangeListener(radioGroupGenderChangeListener);

        // Restores the user's last entries from preferences; each spinner falls back to position 0
        // when nothing is stored.
        editTextMyName.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name"));
        spinnerMyYear.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0));
        spinnerMyMonth.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
        spinnerMyDay.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));
        spinnerMyHour.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posHour", 0));
        // The stored index picks a child of the group, so the layout order of the radio buttons
        // must match the value array order.
        int pos_solunar = SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0);
        ((RadioButton) radioGroupMySolunar.getChildAt(pos_solunar)).setChecked(true);
        int pos_gender = SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0);
        ((RadioButton) radioGroupMyGender.getChildAt(pos_gender)).setChecked(true);
        // These stored strings replace the values the radio listeners just assigned when
        // setChecked fired above.
        my_solunar = SharedPreferenceUtils.getStringPreference(getContext(), "solunar");
        my_gender = SharedPreferenceUtils.getStringPreference(getContext(), "gender");
        // ########## 나 정보 사용자 입력 영역 ##########

        // ########## 상대방 정보 표시 영역 ##########
        editTextYouName = (EditText) findViewById(R.id.editText_you_name);
        // Partner widgets are disabled because they only display the values passed in.
        editTextYouName.setEnabled(false);
        spinnerYouYear = (Spinner) findViewById(R.id.spinner_you_year);
        spinnerYouMonth = (Spinner) findViewById(R.id.spinner_you_month);
        spinnerYouDay = (Spinner) findViewById(R.id.spinner_you_day);
        spinnerYouHour = (Spinner) findViewById(R.id.spinner_you_hour);
        spinnerYouYear.setEnabled(false);
        // Reusing the user's adapters means the partner's year, month and day strings must match
        // entries in those arrays.
        spinnerYouYear.setAdapter(adapter_my_year);
        spinnerYouMonth.setEnabled(false);
        spinnerYouMonth.setAdapter(adapter_my_month);
        spinnerYouDay.setEnabled(false);
        spinnerYouDay.setAdapter(adapter_my_day);
        spinnerYouHour.setEnabled(false);
        spinnerYouHour.setAdapter(adapter_my_hour);

        radioButtonYouSolarCalendar = (RadioButton) findViewById(R.id.radioButton_you_solar_calendar);
        radioButtonYouSolarCalendar.setEnabled(false);
        radioButtonYouLunarCalendar = (RadioButton) findViewById(R.id.radioButton_you_lunar_calendar);
        radioButtonYouLunarCalendar.setEnabled(false);
        radioButtonYouLeapMonth = (RadioButton) findViewById(R.id.radioButton_you_leap_month);
        radioButtonYouLeapMonth.setEnabled(false);
        radioGroupYouSolunar = (RadioGroup) findViewById(R.id.radioGroup_you_solunar);
        radioGroupYouSolunar.clearCheck();
        radioGroupYouSolunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener_you);

        radioButtonYouMale = (RadioButton) findViewById(R.id.radioButton_you_male);
        radioButtonYouMale.setEnabled(false);
        radioButtonYouFemale = (RadioButton) findViewById(R.id.radioButton_you_female);
        radioButtonYouFemale.setEnabled(false);
        radioGroupYouGender = (RadioGroup) findViewById(R.id.radioGroup_you_gender);
        radioGroupYouGender.clearCheck();
        radioGroupYouGender.setOnCheckedChangeListener(radioGroupGenderChangeListener_you);

        editTextYouName.setText(name);
        // getPosition returns the index of the matching string, for example 10 when year equals
        // the eleventh entry, and -1 when nothing matches.
        spinnerYouYear.setSelection(adapter_my_year.getPosition(year));
        spinnerYouMonth.setSelection(adapter_my_month.getPosition(month));
        spinnerYouDay.setSelection(adapter_my_day.getPosition(day));
        // The partner hour is always shown at position 0 and the solunar choice always as the
        // first child, because the Intent carries neither.
        spinnerYouHour.setSelection(0);
        ((RadioButton) radioGroupYouSolunar.getChildAt(0)).setChecked(true);
        Log.e(TAG, "gender : " + gender);
        // pos stays 0 when gender matches neither literal, so the first gender button is checked
        // by default.
        int pos = 0;
        if (gender.equals("남")) pos = 0;
        else {
            if (gender.equals("여")) pos = 1;
        }
        Log.e(TAG, "pos : " + pos);
        ((RadioButton) radioGroupYouGender.getChildAt(pos)).setChecked(true);
        // ########## 상대방 정보 표시 영역 ##########

        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(buttonSubmitClickListener);
    }

    /**
     * Stops the banner and swaps in a new callback listener that only logs under a different tag.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        igawBannerCenterAd.stopAd();
        igawBannerCenterAd.setBannerEventCallbackListener(new IBannerEventCallbackListener() {
            @Override
            public void OnBannerAdReceiveSuccess() {
                Log.i("igawBannerTopAd", "320x50 bannerAdView.getCurrentNetwork() : ");
            }

            @Override
            public void OnBannerAdReceiveFailed(SSPErrorCode sspErrorCode) {
                Log.d("igawBannerTopAd", "Fail Loading Banner Ad, ResultCode : " + sspErrorCode.getErrorCode() + ", ResultMsg : " + sspErrorCode.getErrorMessage());
            }

            @Override
            public void OnBannerAdClicked() {
            }
        });
    }

    /**
     * Returns the activity itself, which is passed wherever a Context is needed for resources,
     * preferences and adapters.
     */
    private Context getContext() {
        return this;
    }
}
