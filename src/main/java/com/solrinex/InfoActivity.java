/*
 * Collects a user's name, birth year, month, day and hour, calendar type, gender and notification
 * choice. The form is shown only once all five permissions are granted. checkVerify either builds
 * it at once through init() or asks for the permissions, and onRequestPermissionsResult builds it
 * after a full grant. Each spinner or radio selection is written to shared preferences at once,
 * both as its position and as its value, and init() reads the stored positions back to refill the
 * form. Submitting with a name stores it, sets addCheck, opens MainActivity and closes this
 * screen.
 */
package com.solrinex;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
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

public class InfoActivity extends AppCompatActivity implements Keys {

    private static final String TAG = InfoActivity.class.getSimpleName();

    /**
     * The spinners use the same stored-position scheme: each one's selection index goes under a
     * "pos..." key, and its shown text or mapped value goes under a second key.
     */
    private Spinner spinnerYear, spinnerMonth, spinnerDay, spinnerHour;
    private EditText editTextName;
    private RadioButton radioButtonSolarCalendar, radioButtonLunarCalendar, radioButtonLeapMonth; // 달력
    private RadioButton radioButtonMale, radioButtonFemale; // 성별
    private RadioButton radioButtonAgree, radioButtonDisagree; // 알림
    private RadioGroup radioGroupSolunar, radioGroupGender, radioGroupNotification; // 그룹
    private Button buttonSubmit;

    /**
     * Both maps use the same hour keys from item_hour_key. hashMapHour gives the item_hour_value
     * entry and hashMapHour_t gives the item_hour_value_t entry at the same index.
     */
    private HashMap<String, String> hashMapHour, hashMapHour_t;
    /**
     * Indexed by the stored position: 0, 1, 2 for solar, lunar and leap month, and 0, 1 for male
     * and female.
     */
    private String[] arraySolunarValue, arrayGenderValue;

    /**
     * Text color of the checked option in each radio group (color_on) and of the unchecked ones
     * (color_off).
     */
    private int color_on, color_off;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before checkVerify, because init() looks up every view in it.
        setContentView(R.layout.activity_info);

        checkVerify();
    }

    /**
     * Without a call to super, the back button does nothing, so this screen is left only by
     * submitting or by the exit button of the permission dialog.
     */
    @Override
    public void onBackPressed() {
        // 뒤로가기 버튼 클릭으로 종료 막기
    }

    /**
     * Builds the form. Each listener is attached before the stored positions are restored, so
     * restoring a spinner or radio group runs its listener, which writes the preferences again and
     * sets the text colors.
     */
    public void init() {
        color_on = ContextCompat.getColor(getContext(), R.color.color_333333);
        color_off = ContextCompat.getColor(getContext(), R.color.color_BBBBBB);

        // Filled from resources just below; the hour listener reads these maps, so they must exist
        // before spinnerHour gets its listener.
        hashMapHour = new HashMap<>();
        hashMapHour_t = new HashMap<>();

        // 이름
        editTextName = (EditText) findViewById(R.id.editTextName);

        // 출생 년, 월, 일
        spinnerYear = (Spinner) findViewById(R.id.spinnerYear);
        spinnerMonth = (Spinner) findViewById(R.id.spinnerMonth);
        spinnerDay = (Spinner) findViewById(R.id.spinnerDay);

        // 시간
        spinnerHour = (Spinner) findViewById(R.id.spinnerHour);

        // 년
        String[] items = getResources().getStringArray(R.array.item_year);
        // The year, month and day spinners each show a string array as is, and their listeners
        // store the chosen text.
        ArrayAdapter<String> adapterYear = new ArrayAdapter<>(getContext(), R.layout.spinner_item, items);
        adapterYear.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerYear.setAdapter(adapterYear);
        spinnerYear.setOnItemSelectedListener(spinnerYearSelectedListener);

        // 월
        items = getResources().getStringArray(R.array.item_month);
        ArrayAdapter<String> adapterMonth = new ArrayAdapter<>(getContext(), R.layout.spinner_item, items);
        adapterMonth.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerMonth.setAdapter(adapterMonth);
        spinnerMonth.setOnItemSelectedListener(spinnerMonthSelectedListener);

        // 일
        items = getResources().getStringArray(R.array.item_day);
        ArrayAdapter<String> adapterDay = new ArrayAdapter<>(getContext(), R.layout.spinner_item, items);
        adapterDay.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerDay.setAdapter(adapterDay);
        spinnerDay.setOnItemSelectedListener(spinnerDaySelectedListener);

        // 시간 키 -> 값
        String[] items_key = getResources().getStringArray(R.array.item_hour_key);
        String[] items_value = getResources().getStringArray(R.array.item_hour_value);

        for (int i = 0; i < items_key.length; i++) {
            hashMapHour.put(items_key[i], items_value[i]);
        }

        // 시간 키 -> 값(_t)
        items_key = getResources().getStringArray(R.array.item_hour_key);
        items_value = getResources().getStringArray(R.array.item_hour_value_t);

        for (int i = 0; i < items_key.length; i++) {
            hashMapHour_t.put(items_key[i], items_value[i]);
        }

        // The hour spinner shows the keys; the values are reached only through the maps.
        ArrayAdapter<String> adapterHour = new ArrayAdapter<>(getContext(), R.layout.spinner_item, items_key);
        adapterHour.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinnerHour.setAdapter(adapterHour);
        spinnerHour.setOnItemSelectedListener(spinnerHourSelectedListener);

        // 양력, 음력, 음력윤달
        arraySolunarValue = getResources().getStringArray(R.array.item_solunar_value);
        radioButtonSolarCalendar = (RadioButton) findViewById(R.id.radioButtonSolarCalendar);
        radioButtonLunarCalendar = (RadioButton) findViewById(R.id.radioButtonLunarCalendar);
        radioButtonLeapMonth = (RadioButton) findViewById(R.id.radioButtonLeapMonth);
        radioGroupSolunar = (RadioGroup) findViewById(R.id.radioGroupSolunar);
        // Clearing before the listener is attached means the clear does not reach the listener's
        // fallback branch.
        radioGroupSolunar.clearCheck();
        radioGroupSolunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener);

        // 남, 여
        radioButtonMale = (RadioButton) findViewById(R.id.radioButtonMale);
        radioButtonFemale = (RadioButton) findViewById(R.id.radioButtonFemale);
        arrayGenderValue = getResources().getStringArray(R.array.item_gender_value);
        radioGroupGender = (RadioGroup) findViewById(R.id.radioGroupGender);
        radioGroupGender.clearCheck();
        radioGroupGender.setOnCheckedChangeListener(radioGroupGenderChangeListener);

        // 네, 아니오
        radioButtonAgree = (RadioButton) findViewById(R.id.radioButtonAgree);
        radioButtonDisagree = (RadioButton) findViewById(R.id.radioButtonDisagree);
        radioGroupNotification = (RadioGroup) findViewById(R.id.radioGroupNotification);
        radioGroupNotification.clearCheck();
        radioGroupNotification.setOnCheckedChangeListener(radioGroupNotificationChangeListener);

        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(buttonSubmitClickListener);

        // 설정
        editTextName.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name"));

        // On first run the year spinner starts at index 50 of item_year, and the other spinners
        // start at their first entry.
        spinnerYear.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 50));
        spinnerMonth.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
        spinnerDay.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));
        spinnerHour.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posHour", 0));

        // The stored position is used as a child index, so the group's children must be
        // RadioButtons in the order the listener numbers them (0 solar, 1 lunar, 2 leap). Checking
        // the button fires radioGroupSolunarChangeListener.
        RadioButton sButton = (RadioButton) radioGroupSolunar.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0));
        sButton.setChecked(true);

        RadioButton gButton = (RadioButton) radioGroupGender.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0));
        gButton.setChecked(true);

        RadioButton nButton = (RadioButton) radioGroupNotification.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posNotification", 0));
        nButton.setChecked(true);
    }

    /**
     * Back from the system settings that the permission dialog opens, init() has not run yet: the
     * permissions are checked again, so one granted there takes effect now.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // editTextName is assigned only in init(), so null here means the form has not been built.
        if (editTextName == null) {
            checkVerify();
        }
    }

    /**
     * Runs from onCreate, and from onRestart until init() has run.
     */
    public void checkVerify() {

        // All five must be granted; any one missing sends the whole set to the request below.
        if (checkSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            init();
        } else {
            // The whole set is requested with request code 1, which onRequestPermissionsResult
            // checks.
            String permission[] = {Manifest.permission.INTERNET
                    , Manifest.permission.ACCESS_NETWORK_STATE
                    , Manifest.permission.CALL_PHONE
                    , Manifest.permission.READ_EXTERNAL_STORAGE
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE};

            shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestPermissions(permission, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Answers with other request codes are ignored.
        if (requestCode == 1) {

            // An empty result array (an interrupted request) builds nothing and shows no dialog,
            // so the screen stays blank until onRestart checks again.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    // The first denied entry shows the dialog; the return skips init(), so the
                    // form is built only when every entry is granted.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {

                        // The dialog cannot be cancelled, so the user must pick "종료", which closes
                        // the activity, or "권한 설정", which opens this app's system settings page.
                        AlertDialog.Builder builder = new AlertDialog.Builder(InfoActivity.this);

                        builder.setTitle("알림")
                                .setMessage("권한을 허용해주셔야 앱을 이용할 수 있습니다.")
                                .setPositiveButton("종료", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        finish();
                                    }
                                }).setNegativeButton("권한 설정", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // The package URI points the settings screen at this app;
                                // onRestart runs checkVerify again when the user comes back.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", InfoActivity.this.getPackageName(), null));
                                startActivity(intent);
                            }
                        }).setCancelable(false).show();

                        return;
                    }
                }

                init();
            }
        }
    }

    /*
     * OnItemSelectedListener
     * */
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stores the index used to restore the spinner and the shown year text; the same
            // happens on the initial selection made by init().
            SharedPreferenceUtils.setIntegerPreference(getContext(), "posYear", position);
            SharedPreferenceUtils.setStringPreference(getContext(), "year", parent.getItemAtPosition(position).toString());

            Log.e(TAG, "position : " + position);
            Log.e(TAG, "position year : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0));
            Log.e(TAG, "user year : " + SharedPreferenceUtils.getStringPreference(getContext(), "year"));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Same pattern as the year listener, under "posMonth" and "month".
     */
    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SharedPreferenceUtils.setIntegerPreference(getContext(), "posMonth", position);
            SharedPreferenceUtils.setStringPreference(getContext(), "month", parent.getItemAtPosition(position).toString());

            Log.e(TAG, "position : " + position);
            Log.e(TAG, "position month : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
            Log.e(TAG, "user month : " + SharedPreferenceUtils.getStringPreference(getContext(), "month"));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Same pattern as the year listener, under "posDay" and "day".
     */
    AdapterView.OnItemSelectedListener spinnerDaySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            SharedPreferenceUtils.setIntegerPreference(getContext(), "posDay", position);
            SharedPreferenceUtils.setStringPreference(getContext(), "day", parent.getItemAtPosition(position).toString());

            Log.e(TAG, "position : " + position);
            Log.e(TAG, "position day : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));
            Log.e(TAG, "user day : " + SharedPreferenceUtils.getStringPreference(getContext(), "day"));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener spinnerHourSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            // The position restores the spinner, and "keyHour" holds the shown key.
            SharedPreferenceUtils.setIntegerPreference(getContext(), "posHour", position);
            SharedPreferenceUtils.setStringPreference(getContext(), "keyHour", parent.getItemAtPosition(position).toString());
            // Looks up the key just stored in hashMapHour and stores its value; a key missing from
            // the map would make get() return null.
            SharedPreferenceUtils.setStringPreference(getContext(), "valueHour", hashMapHour.get(SharedPreferenceUtils.getStringPreference(getContext(), "keyHour")).toString());

            // "keyHour_t" gets the same key, and its value comes from hashMapHour_t instead.
            SharedPreferenceUtils.setStringPreference(getContext(), "keyHour_t", parent.getItemAtPosition(position).toString());
            SharedPreferenceUtils.setStringPreference(getContext(), "valueHour_t", hashMapHour_t.get(SharedPreferenceUtils.getStringPreference(getContext(), "keyHour_t")).toString());

            Log.e(TAG, "position hour : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posHour", 0));
            Log.e(TAG, "user hour : " + SharedPreferenceUtils.getStringPreference(getContext(), "keyHour"));
            Log.e(TAG, "user value hour : " + SharedPreferenceUtils.getStringPreference(getContext(), "valueHour"));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /*
     * OnCheckedChangeListener
     * */
    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener = new RadioGroup.OnCheckedChangeListener() {
        // For each of the three buttons, colors it on and the others off, then stores its fixed
        // position and the arraySolunarValue entry at that position.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (checkedId == R.id.radioButtonSolarCalendar) {
                radioButtonSolarCalendar.setTextColor(color_on);
                radioButtonLunarCalendar.setTextColor(color_off);
                radioButtonLeapMonth.setTextColor(color_off);

                SharedPreferenceUtils.setIntegerPreference(getContext(), "posSolunar", 0);
                SharedPreferenceUtils.setStringPreference(getContext(), "solunar", arraySolunarValue[0]);

                Log.e(TAG, "position solunar : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0));
                Log.e(TAG, "user solunar : " + SharedPreferenceUtils.getStringPreference(getContext(), "solunar"));
            } else if (checkedId == R.id.radioButtonLunarCalendar) {
                radioButtonSolarCalendar.setTextColor(color_off);
                radioButtonLunarCalendar.setTextColor(color_on);
                radioButtonLeapMonth.setTextColor(color_off);

                SharedPreferenceUtils.setIntegerPreference(getContext(), "posSolunar", 1);
                SharedPreferenceUtils.setStringPreference(getContext(), "solunar", arraySolunarValue[1]);

                Log.e(TAG, "position solunar : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0));
                Log.e(TAG, "user solunar : " + SharedPreferenceUtils.getStringPreference(getContext(), "solunar"));
            } else if (checkedId == R.id.radioButtonLeapMonth) {
                radioButtonSolarCalendar.setTextColor(color_off);
                radioButtonLunarCalendar.setTextColor(color_off);
                radioButtonLeapMonth.setTextColor(color_on);

                SharedPreferenceUtils.setIntegerPreference(getContext(), "posSolunar", 2);
                SharedPreferenceUtils.setStringPreference(getContext(), "solunar", arraySolunarValue[2]);

                Log.e(TAG, "position solunar : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0));
                Log.e(TAG, "user solunar : " + SharedPreferenceUtils.getStringPreference(getContext(), "solunar"));
            } else {
                // Reached when checkedId matches no button, for example -1 from a cleared group:
                // all three are greyed but position 0 and the solar value are stored.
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

    /**
     * Male stores position 0 and arrayGenderValue[0], and female stores 1 and arrayGenderValue[1].
     */
    RadioGroup.OnCheckedChangeListener radioGroupGenderChangeListener = new RadioGroup.OnCheckedChangeListener() {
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
                // Unlike the solunar fallback, this one colors male as on and stores male,
                // although no button is checked.
                radioButtonMale.setTextColor(color_on);
                radioButtonFemale.setTextColor(color_off);

                SharedPreferenceUtils.setIntegerPreference(getContext(), "posGender", 0);
                SharedPreferenceUtils.setStringPreference(getContext(), "gender", arrayGenderValue[0]);

                Log.e(TAG, "position gender : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0));
                Log.e(TAG, "user gender : " + SharedPreferenceUtils.getStringPreference(getContext(), "gender"));
            }
        }
    };

    /**
     * Agree stores position 0 and notification true, and disagree stores 1 and false.
     */
    RadioGroup.OnCheckedChangeListener radioGroupNotificationChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            if (checkedId == R.id.radioButtonAgree) {
                radioButtonAgree.setTextColor(color_on);
                radioButtonDisagree.setTextColor(color_off);

                SharedPreferenceUtils.setIntegerPreference(getContext(), "posNotification", 0);
                SharedPreferenceUtils.setBooleanPreference(getContext(), "notification", true);

                Log.e(TAG, "position notification : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posNotification", 0));
                Log.e(TAG, "user notification : " + SharedPreferenceUtils.getBooleanPreference(getContext(), "notification", true));
            } else if (checkedId == R.id.radioButtonDisagree) {
                radioButtonAgree.setTextColor(color_off);
                radioButtonDisagree.setTextColor(color_on);

                SharedPreferenceUtils.setIntegerPreference(getContext(), "posNotification", 1);
                SharedPreferenceUtils.setBooleanPreference(getContext(), "notification", false);

                Log.e(TAG, "position notification : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posNotification", 0));
                Log.e(TAG, "user notification : " + SharedPreferenceUtils.getBooleanPreference(getContext(), "notification", true));
            } else {
                // The fallback treats no choice as agreement: position 0 and notification true.
                radioButtonAgree.setTextColor(color_on);
                radioButtonDisagree.setTextColor(color_off);

                SharedPreferenceUtils.setIntegerPreference(getContext(), "posNotification", 0);
                SharedPreferenceUtils.setBooleanPreference(getContext(), "notification", true);

                Log.e(TAG, "position notification : " + SharedPreferenceUtils.getIntegerPreference(getContext(), "posNotification", 0));
                Log.e(TAG, "user notification : " + SharedPreferenceUtils.getBooleanPreference(getContext(), "notification", true));
            }
        }
    };

    /*
     * OnClickListener
     * */
    View.OnClickListener buttonSubmitClickListener = new View.OnClickListener() {
        // Only the name is validated; every other field was already stored by its listener.
        @Override
        public void onClick(View v) {

            // Only an exactly empty text is refused, so a name of spaces passes.
            if (editTextName.getText().toString().equals("")) {
                Toast.makeText(getApplication(), "이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editTextName.requestFocus();
            } else {
                SharedPreferenceUtils.setStringPreference(getContext(), "name", editTextName.getText().toString());

                // None of the listeners here writes -1, but any stored -1 is reset to 0, since
                // init() uses these positions as child indexes.
                if (SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0) == -1) {
                    SharedPreferenceUtils.setIntegerPreference(getContext(), "posSolunar", 0);
                }

                if (SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0) == -1) {
                    SharedPreferenceUtils.setIntegerPreference(getContext(), "posGender", 0);
                }

                // 정보 등록 여부 저장
                SharedPreferenceUtils.setBooleanPreference(getContext(), "addCheck", true);

                // By this point addCheck is set to true, marking the information as registered.
                Toast.makeText(getApplicationContext(), "사주정보가 등록되었습니다.", Toast.LENGTH_SHORT).show();

                // finish() after starting MainActivity removes this screen from the back stack.
                startActivity(new Intent(InfoActivity.this, MainActivity.class));
                finish();
            }
        }
    };

    /**
     * Returns the activity itself; every preference call and adapter uses it as the Context.
     */
    private Context getContext() {
        return this;
    }
}
