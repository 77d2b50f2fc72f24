/*
 * Collects a name, birth date, birth time, region, calendar type and gender, asks a remote fortune
 * service whether the chosen menu may go ahead, and then runs a Google Play in-app purchase for
 * that menu's product before opening a result screen. onCreate reads the menu extras, starts the
 * billing connection (which loads product details and checks for purchases already held) and wires
 * spinners and radio groups whose listeners copy each choice into the my_* fields. The submit
 * button runs AsyncTaskParseJson; on a zero result code its onPostExecute calls purchase, and the
 * Play result returns through onPurchasesUpdated to handlePurchase. handlePurchase consumes the
 * purchase, forwards the form fields and purchase data as extras to the activity named by
 * menu_result, and finishes this one. mSkuDetailsList is filled asynchronously, and purchase does
 * nothing until it is set.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Keys;
import com.solrinex.utils.SharedPreferenceUtils;
import com.solrinex.utils.Vars;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing PurchasesUpdatedListener lets the billing client built with setListener(this)
 * deliver every purchase outcome to onPurchasesUpdated in this activity.
 */
public class FortunSingleActivity extends AppCompatActivity implements Keys, Vars, PurchasesUpdatedListener {
    private static final String TAG = FortunSingleActivity.class.getSimpleName();

    /**
     * Written by AsyncTaskParseJson.doInBackground from the server reply and read by onPostExecute
     * to decide between launching the purchase and showing resultMsg.
     */
    private int resultCode;
    private String resultMsg;
    /**
     * Cleared in onPreExecute before each request and set in doInBackground when fetching or
     * parsing fails, so a failure from an earlier request does not carry over.
     */
    private Boolean error = false;

    /**
     * Copied from the launching intent: menu_cid and menu_free go into the check URL and the
     * result extras, menu_pid selects the product to buy, and menu_result is appended to the
     * package name to form the result activity's class name.
     */
    private String menu_result, menu_title, menu_cid, menu_pid, menu_free;
    /**
     * Each my_* field holds the value of the current selection, written by the listeners below and
     * read when the URL and the result intent are built, so each stays null until its listener has
     * run.
     */
    private String my_year;
    private String my_month;
    private String my_day;
    private String my_fortun_h;
    private String my_fortun_i;
    private String my_fortun_add;
    private String my_solunar;
    private String my_gender;

    private EditText editText_my_name;
    private Spinner spinner_my_year, spinner_my_month, spinner_my_day;
    private Spinner spinner_my_fortun_h, spinner_my_fortun_i, spinner_my_fortun_add;
    private RadioButton radioButton_my_solar_calendar, radioButton_my_lunar_calendar, radioButton_my_leap_month;
    private RadioGroup radioGroup_my_solunar;
    private RadioButton radioButton_my_male, radioButton_my_female;
    private RadioGroup radioGroup_my_gender;
    private Button button_submit;

    /**
     * Map the label shown in a spinner to the value that is sent, built from parallel key and
     * value resource arrays in onCreate.
     */
    private HashMap<String, String> hashMap_h;
    private HashMap<String, String> hashMap_i;
    private HashMap<String, String> hashMap_add;

    /**
     * Indexed by radio choice: solunar 0, 1 and 2 for solar, lunar and leap month, and gender 0
     * and 1 for male and female.
     */
    private String[] array_solunar_value, array_gender_value;
    /**
     * Text colours for the checked radio button (color_on) and the unchecked ones (color_off).
     */
    private int color_on, color_off;

    /**
     * Billing connection state stored in connectStatus: waiting until setup answers, then
     * connected or fail, and disconnected if the service drops.
     */
    public enum connectStatusTypes {
        waiting, connected, fail, disconnected;
    }
    private BillingClient mBillingClient;
    /**
     * Stays null until the product query succeeds; purchase() skips all work while it is null.
     */
    private List<SkuDetails> mSkuDetailsList;

    /**
     * All fifteen product ids are requested together once the billing client connects; menu_pid
     * must equal one of them for purchase() to find its SkuDetails.
     */
    private String skuId_NO_1 = "no.1";
    private String skuId_NO_2 = "no.2";
    private String skuId_NO_3 = "no.3";
    private String skuId_NO_4 = "no.4";
    private String skuId_NO_5 = "no.5";
    private String skuId_NO_6 = "no.6";
    private String skuId_NO_7 = "no.7";
    private String skuId_NO_8 = "no.8";
    private String skuId_NO_9 = "no.9";
    private String skuId_NO_10 = "no.10";
    private String skuId_NO_11 = "no.11";
    private String skuId_NO_12 = "no.12";
    private String skuId_NO_13 = "no.13";
    private String skuId_NO_14 = "no.14";
    private String skuId_NO_15 = "no.15";

    public connectStatusTypes connectStatus = connectStatusTypes.waiting;

    /**
     * Filled from the purchase JSON (and the stored Android id) in handlePurchase and passed to
     * the result activity as extras.
     */
    private String inapp_orderId, inapp_purchaseTime, inapp_packageName, inapp_android_id, inapp_productId;


    /**
     * Setup order: the intent extras are read first, billing is connected asynchronously, the
     * lookup maps and adapters are built, and saved choices are restored only after the listeners
     * are attached, so the listeners fill the my_* fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortun_single);

        // getExtras() must not be null here; the launching activity has to supply these menu_*
        // extras.
        menu_result = getIntent().getExtras().getString("menu_result");
        Log.d(TAG, "menu_result : " + menu_result);

        menu_title = getIntent().getExtras().getString("menu_title");
        Log.d(TAG, "menu_title : " + menu_title);

        menu_cid = getIntent().getExtras().getString("menu_cid");
        Log.d(TAG, "menu_cid : " + menu_cid);

        menu_pid = getIntent().getExtras().getString("menu_pid");
        Log.d(TAG, "menu_pid : " + menu_pid);

        menu_free = getIntent().getExtras().getString("menu_free");
        Log.d(TAG, "menu_free : " + menu_free);

        // enablePendingPurchases is needed to build the client, and setListener(this) routes
        // purchase results to onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        // startConnection returns at once; product and purchase queries wait until
        // onBillingSetupFinished reports an OK response.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup goes on to query product details and purchases already
                // held; any other code just records fail.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connectStatus = connectStatusTypes.connected;
                    Log.d(TAG, "구글 결제 서버 접속");

                    //모든 상품 정보 받아오기
                    List<String> skuList = new ArrayList<>();

                    skuList.add(skuId_NO_1);
                    skuList.add(skuId_NO_2);
                    skuList.add(skuId_NO_3);
                    skuList.add(skuId_NO_4);
                    skuList.add(skuId_NO_5);
                    skuList.add(skuId_NO_6);
                    skuList.add(skuId_NO_7);
                    skuList.add(skuId_NO_8);
                    skuList.add(skuId_NO_9);
                    skuList.add(skuId_NO_10);
                    skuList.add(skuId_NO_11);
                    skuList.add(skuId_NO_12);
                    skuList.add(skuId_NO_13);
                    skuList.add(skuId_NO_14);
                    skuList.add(skuId_NO_15);
                    // Asks for details of the fifteen ids as one-time (INAPP) products; the reply
                    // comes later on the listener below.
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    // Process the result.
                                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                        Log.d(TAG, "(인앱) 상품 정보를 가지고 오던 중 오류가 발생했습니다.\n" + "오류코드: " + billingResult.getResponseCode());
                                        return;
                                    }
                                    if (skuDetailsList == null) {
                                        Log.d(TAG, "(인앱) 상품 정보가 존재하지 않습니다.");
                                        return;
                                    }

                                    Log.d(TAG, "(인앱) 응답 받은 데이터 숫자: " + skuDetailsList.size());
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                        for (int i = 0; i < skuDetailsList.size(); i++) {
                                            SkuDetails skuDetails = skuDetailsList.get(i);
                                            Log.d(TAG, skuDetails.getSku() + ": " + skuDetails.getTitle() + ", " + skuDetails.getPrice());
                                            Log.d(TAG, skuDetails.getOriginalJson());
                                        }
                                        // Kept for purchase(), which searches it for the entry
                                        // whose sku equals menu_pid.
                                        mSkuDetailsList = skuDetailsList;
                                    }
                                }
                            });

                    // 상품의 구매 정보 (+ 일회성 상품) 데이터 가져오기
                    Purchase.PurchasesResult result_item = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    // queryPurchases answers synchronously with the INAPP purchases the Play
                    // client knows about for this user.
                    Log.d(TAG, "queryPurchases result_item : " + result_item);

                    List<Purchase> list_item = result_item.getPurchasesList();
                    for (int i = 0; i < list_item.size(); i++) {
                        Purchase purchase = list_item.get(i);

                        Log.d(TAG, "queryPurchases purchase : " + purchase);
                        Log.d(TAG, "queryPurchases list_item.get(i) : " + list_item.get(i));

                        // Pending purchases are only logged; a PURCHASED one goes to
                        // handlePurchase, which consumes it and opens the result screen with the
                        // form values held at that moment.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            //카드사 승인중인 결제 또는 결제보류중
                            Log.d(TAG, "카드사 승인중인 결제 또는 결제 보류중");
                        } else {
                            //결제 승인된 경우
                            Log.d(TAG, "결제 승인된 경우");
                            handlePurchase(list_item.get(i));
                        }
                    }
                } else {
                    // Setup failed; the response code is only logged and no queries are made.
                    connectStatus = connectStatusTypes.fail;
                    Log.d(TAG, "구글 결제 서버 접속 실패(오류코드) " + billingResult.getResponseCode());
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Called when the service drops; this only records the state.
                connectStatus = connectStatusTypes.disconnected;
                Log.d(TAG, "구글 결제 서버와 접속 끊어짐");
            }
        });

        color_on = ContextCompat.getColor(getContext(), R.color.color_333333);
        color_off = ContextCompat.getColor(getContext(), R.color.color_BBBBBB);

        hashMap_h = new HashMap<>();
        hashMap_i = new HashMap<>();
        hashMap_add = new HashMap<>();

        // Year, month and day labels fill their spinners directly, and the chosen label text
        // itself becomes my_year, my_month or my_day.
        String[] item_year = getResources().getStringArray(R.array.item_year);
        String[] item_month = getResources().getStringArray(R.array.item_month);
        String[] item_day = getResources().getStringArray(R.array.item_day);
        String[] item_fortun_h_key = getResources().getStringArray(R.array.item_fortun_h_key);
        String[] item_fortun_h_value = getResources().getStringArray(R.array.item_fortun_h_value);
        // The value array must be at least as long as the key array or the loop throws
        // ArrayIndexOutOfBoundsException; a repeated key keeps the value of its last occurrence.
        for (int i = 0; i < item_fortun_h_key.length; i++) {
            hashMap_h.put(item_fortun_h_key[i], item_fortun_h_value[i]);
        }
        String[] item_fortun_i_key = getResources().getStringArray(R.array.item_fortun_i_key);
        String[] item_fortun_i_value = getResources().getStringArray(R.array.item_fortun_i_value);
        for (int i = 0; i < item_fortun_i_key.length; i++) {
            hashMap_i.put(item_fortun_i_key[i], item_fortun_i_value[i]);
        }
        String[] item_fortun_add_key = getResources().getStringArray(R.array.item_fortun_add_key);
        String[] item_fortun_add_value = getResources().getStringArray(R.array.item_fortun_add_value);
        for (int i = 0; i < item_fortun_add_key.length; i++) {
            hashMap_add.put(item_fortun_add_key[i], item_fortun_add_value[i]);
        }
        editText_my_name = findViewById(R.id.editText_my_name);
        spinner_my_year = findViewById(R.id.spinner_my_year);
        spinner_my_month = findViewById(R.id.spinner_my_month);
        spinner_my_day = findViewById(R.id.spinner_my_day);
        spinner_my_fortun_h = findViewById(R.id.spinner_my_fortun_h);
        spinner_my_fortun_i = findViewById(R.id.spinner_my_fortun_i);
        spinner_my_fortun_add = findViewById(R.id.spinner_my_fortun_add);
        ArrayAdapter<String> adapter_year = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, item_year);
        adapter_year.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_year.setAdapter(adapter_year);
        spinner_my_year.setOnItemSelectedListener(spinnerYearSelectedListener);
        ArrayAdapter<String> adapter_month = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, item_month);
        adapter_month.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_month.setAdapter(adapter_month);
        spinner_my_month.setOnItemSelectedListener(spinnerMonthSelectedListener);
        ArrayAdapter<String> adapter_day = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, item_day);
        adapter_day.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_day.setAdapter(adapter_day);
        spinner_my_day.setOnItemSelectedListener(spinnerDaySelectedListener);
        // The hour, minute and region spinners show the key labels; their listeners translate the
        // chosen label through the matching map.
        ArrayAdapter<String> adapter_fortun_h = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, item_fortun_h_key);
        adapter_fortun_h.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_fortun_h.setAdapter(adapter_fortun_h);
        spinner_my_fortun_h.setOnItemSelectedListener(spinnerFortunHSelectedListener);
        ArrayAdapter<String> adapter_fortun_i = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, item_fortun_i_key);
        adapter_fortun_i.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_fortun_i.setAdapter(adapter_fortun_i);
        spinner_my_fortun_i.setOnItemSelectedListener(spinnerFortunISelectedListener);
        ArrayAdapter<String> adapter_fortun_add = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, item_fortun_add_key);
        adapter_fortun_add.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_fortun_add.setAdapter(adapter_fortun_add);
        spinner_my_fortun_add.setOnItemSelectedListener(spinnerFortunAddSelectedListener);
        radioButton_my_solar_calendar = findViewById(R.id.radioButton_my_solar_calendar);
        radioButton_my_lunar_calendar = findViewById(R.id.radioButton_my_lunar_calendar);
        radioButton_my_leap_month = findViewById(R.id.radioButton_my_leap_month);
        radioGroup_my_solunar = findViewById(R.id.radioGroup_my_solunar);
        // The group starts unchecked, so the setChecked call further down fires
        // radioGroupSolunarChangeListener and sets the colours and my_solunar.
        radioGroup_my_solunar.clearCheck();
        radioGroup_my_solunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener);
        radioButton_my_male = findViewById(R.id.radioButton_my_male);
        radioButton_my_female = findViewById(R.id.radioButton_my_female);
        radioGroup_my_gender = findViewById(R.id.radioGroup_my_gender);
        // Same as the solunar group: cleared first so the restored setChecked triggers the gender
        // listener.
        radioGroup_my_gender.clearCheck();
        radioGroup_my_gender.setOnCheckedChangeListener(radioGroupGenderChangeListener);
        array_solunar_value = getResources().getStringArray(R.array.item_solunar_value);
        array_gender_value = getResources().getStringArray(R.array.item_gender_value);
        // 이름 가져오기
        editText_my_name.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name"));
        // 날짜 가져오기
        spinner_my_year.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0));
        // Saved spinner positions default to 0 when no preference is stored.
        spinner_my_month.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
        spinner_my_day.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));
        // Hour, minute and region are not restored; they start at index 12, 0 and 0 on every
        // launch.
        spinner_my_fortun_h.setSelection(12);
        spinner_my_fortun_i.setSelection(0);
        spinner_my_fortun_add.setSelection(0);
        // 음양력 가져오기
        ((RadioButton) radioGroup_my_solunar.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0))).setChecked(true);
        // 성별 가져오기
        ((RadioButton) radioGroup_my_gender.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0))).setChecked(true);
        // These run after the setChecked calls, so the stored strings replace the values the
        // change listeners just set.
        my_solunar = SharedPreferenceUtils.getStringPreference(getContext(), "solunar");
        my_gender = SharedPreferenceUtils.getStringPreference(getContext(), "gender");

        // Until the button is pressed nothing is sent; the click handler below builds the request
        // from the current my_* fields.
        button_submit = findViewById(R.id.buttonSubmit);
        button_submit.setOnClickListener(buttonSubmitClickListener);
    }

    /**
     * Year, month and day listeners keep the shown label itself, so the label text is sent exactly
     * as it appears in the resource array.
     */
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            my_year = parent.getItemAtPosition(position).toString();

            Log.e(TAG, "year() : " + my_year);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            my_month = parent.getItemAtPosition(position).toString();

            Log.e(TAG, "month() : " + my_month);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener spinnerDaySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            my_day = parent.getItemAtPosition(position).toString();

            Log.e(TAG, "day() : " + my_day);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener spinnerFortunHSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // A label missing from hashMap_h makes get return null and toString throw; for example
            // a label mapped to "13" makes my_fortun_h "13".
            my_fortun_h = hashMap_h.get(parent.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position my_fortun_h() : " + my_fortun_h);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener spinnerFortunISelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Same lookup as the hour spinner, through hashMap_i.
            my_fortun_i = hashMap_i.get(parent.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position fortun_i() : " + my_fortun_i);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener spinnerFortunAddSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Same lookup through hashMap_add; the value becomes region1 in the URL and
            // my_fortun_add in the result intent.
            my_fortun_add = hashMap_add.get(parent.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position fortun_add() : " + my_fortun_add);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Highlights the checked button, greys the other two, and picks array_solunar_value by
     * position; an id matching none of the three (such as -1 after clearCheck) changes nothing.
     */
    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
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
     * Two-way version of the solunar listener: male takes array_gender_value[0] and female takes
     * [1].
     */
    RadioGroup.OnCheckedChangeListener radioGroupGenderChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.radioButton_my_male) {
                radioButton_my_male.setTextColor(color_on);
                radioButton_my_female.setTextColor(color_off);
                my_gender = array_gender_value[0];

                Log.e(TAG, "gender : " + my_gender);
            } else if (checkedId == R.id.radioButton_my_female) {
                radioButton_my_male.setTextColor(color_off);
                radioButton_my_female.setTextColor(color_on);
                my_gender = array_gender_value[1];

                Log.e(TAG, "gender : " + my_gender);
            }
        }
    };

    //버튼 클릭 이벤트 추가
    View.OnClickListener buttonSubmitClickListener = new View.OnClickListener() {
        // Checks that a name was entered, then builds the check URL from the current fields and
        // runs it on AsyncTaskParseJson; the purchase only starts from that task's onPostExecute.
        @Override
        public void onClick(View v) {
            // Only an exactly empty name is rejected; a name of spaces passes.
            if (editText_my_name.getText().toString().equals("")) {
                Toast.makeText(getApplication(), "이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editText_my_name.requestFocus();
            } else {
                // Plain concatenation with no separator: labels "1990", "05" and "07" would give
                // "19900507", and hour value "13" with minute value "30" would give "1330"; any
                // field still null appears as the text "null".
                String my_birth = my_year + my_month + my_day;
                String my_birthTime = my_fortun_h + my_fortun_i;

                // These two calls act on new task instances that are never executed; only the
                // instance created on the next line sends the request.
                new AsyncTaskParseJson().isCancelled();
                new AsyncTaskParseJson().cancel(false);
                // Only the name goes through Uri.encode; the other values are inserted as they
                // are, and the five purchase parameters are sent empty because no purchase exists
                // yet at this stage.
                new AsyncTaskParseJson().execute(
                        "https://fortune-api.example/api/fortun_check?cid=" + menu_cid + "&free=" + menu_free
                                + "&name1=" + Uri.encode(editText_my_name.getText().toString()) + "&sex1=" + my_gender
                                + "&birth1=" + my_birth + "&birthtime1=" + my_birthTime + "&lunar1=" + my_solunar
                                + "&region1=" + my_fortun_add
                                + "&orderId=" + ""
                                + "&purchaseTime=" + ""
                                + "&packageName=" + ""
                                + "&androidId=" + ""
                                + "&productId=" + ""
                );

                // Logs the same URL but with the name unencoded, so it can differ from what was
                // actually requested.
                Log.e(TAG, "url : https://fortune-api.example/api/fortun_check?cid=" + menu_cid + "&free=" + menu_free
                                + "&name1=" + editText_my_name.getText().toString() + "&sex1=" + my_gender
                                + "&birth1=" + my_birth + "&birthtime1=" + my_birthTime + "&lunar1=" + my_solunar
                                + "&region1=" + my_fortun_add
                                + "&orderId=" + ""
                                + "&purchaseTime=" + ""
                                + "&packageName=" + ""
                                + "&androidId=" + ""
                                + "&productId=" + ""
                );
            }
        }
    };

    // 인앱 결제 구매 특정 상품 선택하기
    public void purchase(final String sku_num) {
        // Picks the first SkuDetails whose sku equals menu_pid, launches the Play purchase screen
        // for it, and logs any immediate failure code; the final outcome arrives later in
        // onPurchasesUpdated. With mSkuDetailsList still null nothing happens and no message is
        // shown.
        if (mSkuDetailsList != null) {
            SkuDetails skuDetails_sku = null;

            for (int i = 0; i < mSkuDetailsList.size(); i++) {
                SkuDetails skuDetails = mSkuDetailsList.get(i);
                if (skuDetails.getSku().equals(menu_pid)) {
                    skuDetails_sku = skuDetails;
                    break;
                }
            }
            Log.e(TAG, "skuDetails :" + skuDetails_sku);

            // If no entry matched menu_pid, skuDetails_sku is still null when it is passed here.
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails_sku)
                    .build();
            // launchBillingFlow needs the activity to show the Play purchase screen; its returned
            // code only reports whether the screen could be started.
            BillingResult responseCode = mBillingClient.launchBillingFlow(this, billingFlowParams);

            // Each listed failure is only logged; an OK start and any unlisted code both fall
            // through to the default log line.
            switch (responseCode.getResponseCode())
            {
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                    Log.e(TAG, "BillingResponseCode SERVICE_TIMEOUT Code :"+BillingClient.BillingResponseCode.SERVICE_TIMEOUT);
                    break;

                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    Log.e(TAG, "BillingResponseCode FEATURE_NOT_SUPPORTED Code :"+BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED);
                    break;

                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    Log.e(TAG, "BillingResponseCode SERVICE_DISCONNECTED Code :"+BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
                    break;

                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    Log.e(TAG, "BillingResponseCode BILLING_UNAVAILABLE Code :"+BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
                    break;

                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    Log.e(TAG, "BillingResponseCode ITEM_UNAVAILABLE Code :"+BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
                    break;

                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    Log.e(TAG, "BillingResponseCode DEVELOPER_ERROR Code :"+BillingClient.BillingResponseCode.DEVELOPER_ERROR);
                    break;

                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    Log.e(TAG, "BillingResponseCode ITEM_ALREADY_OWNED Code :"+BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED);
                    break;

                default:
                    Log.e(TAG, "BillingResponseCode Default");
                    break;

            }
        }
    }

    // 결제 구매 요청이 끝나고 호출됨
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // A successful result with a non-null list hands each purchase to handlePurchase; user
        // cancellation and other codes are only logged, so the user stays on this form.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            Log.d(TAG, "결제에 성공했으며, 아래에 구매한 상품 나열");
            for (Purchase purchase : purchases) {
                // Logs the whole list once for every purchase in it.
                Log.e(TAG, "purchases: " + purchases);
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "사용자에 의해 결제가 취소 되었습니다.");
        } else {
            Log.d(TAG, "결제가 취소 되었습니다.(종료코드) " + billingResult.getResponseCode());
            // This code only gets its own extra log line; it is otherwise handled like any other
            // failure.
            if (billingResult.getResponseCode() == 7) {
                Log.d(TAG, "해당 아이템에 대해 소모되지 않은 결제가 있을시");
            }
        }
    }

    // 결제에 성공하면 호출되는 함수
    void handlePurchase(final Purchase purchase) {
        // Only a PURCHASED state consumes the purchase and opens the result screen; PENDING is
        // logged and any other state is ignored.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Log.d(TAG, "결제에 대해 응답 받은 데이터 : " + purchase.getOriginalJson());

            // 토큰 구글 서버로 보내주기.
            String token = purchase.getPurchaseToken();
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(token).build();

            // Consuming the token lets the same product be bought again; the outcome arrives in
            // consumeResponseListener, and the navigation below does not wait for it.
            mBillingClient.consumeAsync(consumeParams, consumeResponseListener);

            try {
                // A missing key throws JSONException, which is only printed, so the inapp_* fields
                // after that point keep their earlier values (null on a first purchase) and the
                // intent is still sent.
                JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                inapp_orderId = jsonObject.getString("orderId");
                Log.e(TAG, "orderId : " + jsonObject.getString("orderId"));
                inapp_purchaseTime = jsonObject.getString("purchaseTime");
                Log.e(TAG, "purchaseToken : " + jsonObject.getString("purchaseTime"));
                inapp_packageName = jsonObject.getString("packageName");
                Log.e(TAG, "packageName : " + jsonObject.getString("packageName"));
                // The Android id is read from shared preferences, not from the purchase JSON.
                inapp_android_id = SharedPreferenceUtils.getStringPreference(getContext(), "appAndoridId");
                Log.e(TAG, "android_id : " + SharedPreferenceUtils.getStringPreference(getContext(), "appAndoridId"));
                inapp_productId = jsonObject.getString("productId");
                Log.e(TAG, "productId : " + jsonObject.getString("productId"));
                Log.e(TAG, "purchaseToken : " + jsonObject.getString("purchaseToken"));
                Log.e(TAG, "productId : " + jsonObject.getString("productId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "menu_result : " + menu_result);
            // The class name is the application package name, a dot and menu_result; with package
            // "p" and menu_result "R" it becomes "p.R", which must exist in this app or
            // startActivity fails.
            String menu_result_uri = getContext().getPackageName() + "." + menu_result;
            final Intent intent = new Intent();
            Log.e(TAG, "className : " + menu_result_uri);
            intent.setClassName(getContext(), menu_result_uri);

            // 메뉴명
            intent.putExtra("menu_title", menu_title);
            //메뉴 코드값 인앱결제 후 보냄
            intent.putExtra("menu_cid", menu_cid);

            intent.putExtra("menu_free", menu_free);
            // menu_path is always sent as an empty string from this screen.
            intent.putExtra("menu_path", "");

            // 이름
            String my_name = editText_my_name.getText().toString();
            intent.putExtra("my_name", my_name);
            // 년
            intent.putExtra("my_year", my_year);
            // 월
            intent.putExtra("my_month", my_month);
            // 일
            intent.putExtra("my_day", my_day);
            // 시
            intent.putExtra("my_fortun_h", my_fortun_h);
            // 분
            intent.putExtra("my_fortun_i", my_fortun_i);
            // 지역
            intent.putExtra("my_fortun_add", my_fortun_add);
            // 음양력
            intent.putExtra("my_solunar", my_solunar);
            // 성별
            intent.putExtra("my_gender", my_gender);


            // 인앱결제
            intent.putExtra("inapp_orderId", inapp_orderId);
            intent.putExtra("inapp_purchaseTime", inapp_purchaseTime);
            intent.putExtra("inapp_packageName", inapp_packageName);
            intent.putExtra("inapp_android_id", inapp_android_id);
            intent.putExtra("inapp_productId", inapp_productId);
            // Finishing removes the form from the back stack, and the resulting onDestroy ends the
            // billing connection.
            startActivity(intent);
            finish();
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                Log.d(TAG, "소모되지 않은 결제가 있을시");
        }
    }

    /**
     * Only logs whether consumption succeeded; a failed consume is not retried here and does not
     * undo the navigation that already happened.
     */
    ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "상품을 성공적으로 소모하였습니다. 소모된 상품 : " + purchaseToken);
            } else {
                Log.d(TAG, "상품 소모에 실패하였습니다.(오류 코드) b" + billingResult.getResponseCode());
                Log.d(TAG, "상품 소모에 실패하였습니다.(오류 코드) s" + purchaseToken);

            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the billing connection; mBillingClient is not reconnected afterwards, so this
        // activity cannot launch a purchase after onDestroy.
        mBillingClient.endConnection();
        Log.d(TAG, "onDestroy");
    }

    /**
     * Inner (non-static) task, so it reads and writes the activity's resultCode, resultMsg and
     * error fields and can call purchase() on completion.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 이전 요청의 오류 상태 초기화
            error = false;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the first argument is used; the caller passes the fully built check URL.
            String _url = strings[0];

            try {
                JSONObject json = JsonParser.readJsonFromUrl(_url);
                Log.d(TAG, "JSON : " + json);

                // Both result_code and result_msg must be present; a missing key throws
                // JSONException and marks the request as failed.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // A failed request shows the generic error text; result_code 0 starts the purchase of
            // menu_pid, and any other code (for example 1) shows the server's result_msg instead.
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                if (resultCode == 0) {
                    purchase(menu_pid);
                } else {
                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Returns the activity itself, used wherever a Context is needed for resources, preferences,
     * toasts and intents.
     */
    private Context getContext() {
        return this;
    }
}
