/*
 * Collects a person's name, birth date, calendar type, gender and marital status, checks them
 * against a remote service, and on approval starts a Google Play in-app purchase whose completion
 * opens a result screen. onCreate opens a BillingClient connection that loads product details and
 * any owned purchases in the background, while it binds the form widgets and restores saved
 * selections. The spinner and radio listeners keep the my_* fields in step with the form.
 * Submitting builds a query URL and runs AsyncTaskParseJson, whose onPostExecute calls purchase
 * when result_code is 0. Completed purchases, from onPurchasesUpdated or from the startup query,
 * go through handlePurchase, which consumes them and starts the activity named by menu_result.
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
import com.solrinex.utils.Paths;
import com.solrinex.utils.SharedPreferenceUtils;
import com.solrinex.utils.Vars;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PurchasesUpdatedListener so that the BillingClient built in onCreate reports the
 * outcome of each billing flow to onPurchasesUpdated on this activity.
 */
public class PremiumInputTwoActivity extends AppCompatActivity implements Keys, Vars, Paths, PurchasesUpdatedListener {
    private static final String TAG = PremiumInputTwoActivity.class.getSimpleName();
    /**
     * Filled from intent extras in onCreate: menu_pid selects the product to buy, menu_result
     * names the activity class opened after payment, and menu_cid and menu_free go into both the
     * check URL and the result intent.
     */
    private String menu_result, menu_title, menu_cid, menu_pid, menu_free;
    private EditText editText_my_name;
    private Spinner spinner_my_year, spinner_my_month, spinner_my_day;
    private Spinner spinner_my_fortun_h, spinner_my_fortun_i;
    private RadioButton radioButton_my_solar_calendar, radioButton_my_lunar_calendar, radioButton_my_leap_month;
    private RadioGroup radioGroup_my_solunar;
    private RadioButton radioButton_my_male, radioButton_my_female;
    private RadioGroup radioGroup_my_gender;
    private RadioButton radioButton_my_single, radioButton_my_marry;
    private RadioGroup radioGroup_my_marry;
    private Button button_submit;
    /**
     * Text colours for radio labels: color_on for the checked button of a group and color_off for
     * the rest, applied by the group listeners.
     */
    private int color_on, color_off;
    /**
     * Codes sent to the server, indexed in the same order as the radio buttons of each group, so
     * index 0 belongs to the first button.
     */
    private String[] array_solunar_value, array_gender_value, array_marry_value;
    /**
     * Map each label shown in the two fortun spinners to the value that is sent, built from
     * parallel key and value resource arrays.
     */
    private HashMap<String, String> hashMap_h, hashMap_i;
    /**
     * Hold the text of the selected spinner items, written by the item listeners and concatenated
     * into the birth values on submit.
     */
    private String my_year, my_month, my_day;
    private String my_fortun_h, my_fortun_i;
    private String my_solunar, my_gender, my_marry;
    /**
     * Written by AsyncTaskParseJson on its worker thread and read in onPostExecute on the main
     * thread after the request ends.
     */
    private int resultCode;
    private String resultMsg;
    //결제관련
    private String inapp_orderId, inapp_purchaseTime, inapp_packageName, inapp_productId;
    /**
     * Copied from the purchase JSON in handlePurchase and forwarded as extras to the result
     * activity.
     */
    private String inapp_android_id;
    /**
     * Stays null until the product query succeeds; purchase does nothing while it is null.
     */
    private List<SkuDetails> mSkuDetailsList;
    private BillingClient mBillingClient;// 구글 결제 클라이언트
    /**
     * The fifteen product ids requested after connecting; menu_pid has to equal one of the
     * returned ids for purchase to find its product.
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
    /**
     * Starts as waiting and is set to connected, fail or disconnected by the connection callbacks
     * in onCreate.
     */
    public connectStatusTypes connectStatus = connectStatusTypes.waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_input_two);

        // Assumes the starting intent carries extras; getExtras() returning null here would throw
        // before the screen is built.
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

        // BillingClient 를 생성한다
        mBillingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        // The connection is asynchronous, so the form below is set up while billing setup is still
        // running and the callbacks arrive later.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Products and owned purchases are queried only after a successful setup; any
                // other code leaves mSkuDetailsList null.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connectStatus = connectStatusTypes.connected;
                    Log.d(TAG, "구글 결제 서버 접속");
                    List<String> skuIds = new ArrayList<>();
                    skuIds.add(skuId_NO_1);
                    skuIds.add(skuId_NO_2);
                    skuIds.add(skuId_NO_3);
                    skuIds.add(skuId_NO_4);
                    skuIds.add(skuId_NO_5);
                    skuIds.add(skuId_NO_6);
                    skuIds.add(skuId_NO_7);
                    skuIds.add(skuId_NO_8);
                    skuIds.add(skuId_NO_9);
                    skuIds.add(skuId_NO_10);
                    skuIds.add(skuId_NO_11);
                    skuIds.add(skuId_NO_12);
                    skuIds.add(skuId_NO_13);
                    skuIds.add(skuId_NO_14);
                    skuIds.add(skuId_NO_15);
                    SkuDetailsParams.Builder skuBuilder = SkuDetailsParams.newBuilder();
                    // All fifteen ids are queried as one-time INAPP products.
                    skuBuilder.setSkusList(skuIds).setType(BillingClient.SkuType.INAPP);

                    // The response arrives later; if the user submits before it does, purchase
                    // finds mSkuDetailsList still null and does nothing.
                    mBillingClient.querySkuDetailsAsync(skuBuilder.build(), new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            // A failed query or a null list leaves mSkuDetailsList untouched, so
                            // no purchase can start.
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                Log.d(TAG, "(인앱) 상품 정보를 가지고 오던 중 오류가 발생했습니다.\n오류코드: " + billingResult.getResponseCode());
                                return;
                            }
                            if (skuDetailsList == null) {
                                Log.d(TAG, "(인앱) 상품 정보가 존재하지 않습니다.");
                                return;
                            }
                            // 성공시 결제
                            Log.d(TAG, "(인앱) 응답 받은 데이터 숫자: " + skuDetailsList.size());
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                for (int i = 0; i < skuDetailsList.size(); i++) {
                                    SkuDetails skuDetails = skuDetailsList.get(i); // 상품 하나하나의 데이터.

                                    Log.d(TAG, skuDetails.getSku() + ": " + skuDetails.getTitle() + ", " + skuDetails.getPrice());
                                    Log.d(TAG, skuDetails.getOriginalJson());
                                }
                                // Replaces any earlier list; purchase searches this list for
                                // menu_pid.
                                mSkuDetailsList = skuDetailsList;
                            }
                        }
                    });
                    // Synchronous lookup of purchases the account already owns, which picks up a
                    // payment from an earlier session that was never consumed.
                    Purchase.PurchasesResult result_item = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    Log.d(TAG, "queryPurchases result_item : " + result_item);
                    List<Purchase> list_item = result_item.getPurchasesList();
                    for (int i = 0; i < list_item.size(); i++) {
                        Purchase purchase = list_item.get(i);
                        Log.d(TAG, "queryPurchases purchase : " + purchase);
                        Log.d(TAG, "queryPurchases list_item.get(i) : " + list_item.get(i));
                        // Purchases that are not yet PURCHASED are only logged and left as they
                        // are.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            // 결제 상태가 PURCHASED 가 아니면
                            // 카드사 승인중인 결제 또는 결제 보류중
                            Log.d(TAG, "카드사 승인중인 결제 또는 결제 보류중");
                        } else { // 결제가 승인된 경우
                            Log.d(TAG, "결제 승인된 경우");
                            // handlePurchase consumes the purchase and leaves for the result
                            // screen, so an owned item sends the user straight on at startup.
                            handlePurchase(list_item.get(i));
                        }

                    }

                } else { // billingResult에 따른 response 코드
                    // On failure no products are loaded, so a later purchase call returns without
                    // launching a billing flow.
                    connectStatus = connectStatusTypes.fail;
                    Log.d(TAG, "구글 결제 서버 접속 실패(오류코드) " + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Records the dropped connection.
                connectStatus = connectStatusTypes.disconnected;
                Log.d(TAG, "구글 결제 서버와 접속 끊어짐");
            }
        });

        // Resolved once here and reused by every radio listener.
        color_on = ContextCompat.getColor(getContext(), R.color.color_333333);
        color_off = ContextCompat.getColor(getContext(), R.color.color_BBBBBB);

        hashMap_h = new HashMap<>();
        hashMap_i = new HashMap<>();
        String[] array_item_year = getResources().getStringArray(R.array.item_year);
        String[] array_item_month = getResources().getStringArray(R.array.item_month);
        String[] array_item_day = getResources().getStringArray(R.array.item_day);
        String[] array_fortun_h_key = getResources().getStringArray(R.array.item_fortun_h_key);
        String[] array_fortun_h_value = getResources().getStringArray(R.array.item_fortun_h_value);
        // Key i pairs with value i, so the value array needs at least as many entries as the key
        // array; a repeated key keeps the last value.
        for (int i = 0; i < array_fortun_h_key.length; i++) {
            hashMap_h.put(array_fortun_h_key[i], array_fortun_h_value[i]);
        }
        String[] array_fortun_i_key = getResources().getStringArray(R.array.item_fortun_i_key);
        String[] array_fortun_i_value = getResources().getStringArray(R.array.item_fortun_i_value);
        for (int i = 0; i < array_fortun_i_key.length; i++) {
            hashMap_i.put(array_fortun_i_key[i], array_fortun_i_value[i]);
        }

        editText_my_name = (EditText) findViewById(R.id.editText_my_name);
        spinner_my_year = (Spinner) findViewById(R.id.spinner_my_year);
        spinner_my_month = (Spinner) findViewById(R.id.spinner_my_month);
        spinner_my_day = (Spinner) findViewById(R.id.spinner_my_day);
        spinner_my_fortun_h = (Spinner) findViewById(R.id.spinner_my_fortun_h);
        spinner_my_fortun_i = (Spinner) findViewById(R.id.spinner_my_fortun_i);

        // Each spinner shows its resource array through the shared item and dropdown layouts.
        ArrayAdapter<String> adapter_year = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_item_year);
        adapter_year.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_year.setAdapter(adapter_year);
        // A Spinner reports its current selection to its listener after layout, which is how
        // my_year, my_month and my_day get their first values.
        spinner_my_year.setOnItemSelectedListener(spinnerYearSelectedListener);
        ArrayAdapter<String> adapter_month = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_item_month);
        adapter_month.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_month.setAdapter(adapter_month);
        spinner_my_month.setOnItemSelectedListener(spinnerMonthSelectedListener);
        ArrayAdapter<String> adapter_day = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_item_day);
        adapter_day.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_day.setAdapter(adapter_day);
        spinner_my_day.setOnItemSelectedListener(spinnerDaySelectedListener);
        // The fortun spinners display the map keys, and their listeners turn the selected key into
        // its mapped value.
        ArrayAdapter<String> adapter_fortun_h = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_fortun_h_key);
        adapter_fortun_h.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_fortun_h.setAdapter(adapter_fortun_h);
        spinner_my_fortun_h.setOnItemSelectedListener(spinnerFortunHSelectedListener);
        ArrayAdapter<String> adapter_fortun_i = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_fortun_i_key);
        adapter_fortun_i.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_fortun_i.setAdapter(adapter_fortun_i);
        spinner_my_fortun_i.setOnItemSelectedListener(spinnerFortunISelectedListener);

        radioButton_my_solar_calendar = (RadioButton) findViewById(R.id.radioButton_my_solar_calendar);
        radioButton_my_lunar_calendar = (RadioButton) findViewById(R.id.radioButton_my_lunar_calendar);
        radioButton_my_leap_month = (RadioButton) findViewById(R.id.radioButton_my_leap_month);

        radioGroup_my_solunar = (RadioGroup) findViewById(R.id.radioGroup_my_solunar);
        // Cleared before the listener is attached so that the setChecked call further down fires
        // the listener, which colours the labels and sets my_solunar.
        radioGroup_my_solunar.clearCheck();
        radioGroup_my_solunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener);

        radioButton_my_male = (RadioButton) findViewById(R.id.radioButton_my_male);
        radioButton_my_female = (RadioButton) findViewById(R.id.radioButton_my_female);

        radioGroup_my_gender = (RadioGroup) findViewById(R.id.radioGroup_my_gender);
        radioGroup_my_gender.clearCheck();
        radioGroup_my_gender.setOnCheckedChangeListener(radioGroupGenderChangeListener);

        radioButton_my_single = (RadioButton) findViewById(R.id.radioButton_my_single);
        radioButton_my_marry = (RadioButton) findViewById(R.id.radioButton_my_marry);

        radioGroup_my_marry = (RadioGroup) findViewById(R.id.radioGroup_my_marry);
        radioGroup_my_marry.clearCheck();
        radioGroup_my_marry.setOnCheckedChangeListener(radioGroupMarryChangeListener);

        array_solunar_value = getResources().getStringArray(R.array.item_solunar_value);
        array_gender_value = getResources().getStringArray(R.array.item_gender_value);
        array_marry_value = getResources().getStringArray(R.array.item_marry_value);

        // 1.불러오기
        editText_my_name.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name"));
        // Restores saved positions, defaulting to 0; a saved position must lie inside the array or
        // setSelection fails.
        spinner_my_year.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0));
        spinner_my_month.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
        spinner_my_day.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));

        // These two start at fixed positions 12 and 0 on every launch instead of saved values, so
        // item_fortun_h_key needs at least 13 entries.
        spinner_my_fortun_h.setSelection(12);
        spinner_my_fortun_i.setSelection(0);

        // The saved index picks a child of the group, which assumes the group's children are
        // RadioButtons in the same order as the value arrays; an index past the last child gives
        // null here.
        int solunar_value = SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0);
        ((RadioButton) radioGroup_my_solunar.getChildAt(solunar_value)).setChecked(true);

        int gender_value = SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0);
        ((RadioButton) radioGroup_my_gender.getChildAt(gender_value)).setChecked(true);

        int marry_value = SharedPreferenceUtils.getIntegerPreference(getContext(), "posMarry", 0);
        ((RadioButton) radioGroup_my_marry.getChildAt(marry_value)).setChecked(true);

        // Replaces the value the check listener just set, so the stored string is what gets sent
        // until the user picks another calendar option.
        my_solunar = SharedPreferenceUtils.getStringPreference(getContext(), "solunar");

        my_gender = SharedPreferenceUtils.getStringPreference(getContext(), "gender");

        // Sets my_marry to the first marriage code after the check above, and that code is sent
        // unless the user taps a different marriage button.
        my_marry = array_marry_value[0];
        Log.d(TAG, "my_marry : " + my_marry);

        button_submit = (Button) findViewById(R.id.buttonSubmit);
        button_submit.setOnClickListener(buttonSubmitClickListener);
    }

    /**
     * Stores the shown text of the chosen year; onNothingSelected keeps the previous value.
     */
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            my_year = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "year() : "+my_year);
        }

        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            my_month = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "month() : "+my_month);
        }

        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    AdapterView.OnItemSelectedListener spinnerDaySelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            my_day = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "day() : "+my_day);
        }

        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    AdapterView.OnItemSelectedListener spinnerFortunHSelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // The key comes from the same array that filled the map, so the lookup finds a value;
            // a key absent from the map would make get return null and toString throw.
            my_fortun_h = hashMap_h.get(parent.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position my_fortun_h() : "+my_fortun_h);
        }

        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    AdapterView.OnItemSelectedListener spinnerFortunISelectedListener = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // Same lookup as the other fortun spinner, against hashMap_i.
            my_fortun_i = hashMap_i.get(parent.getItemAtPosition(position).toString()).toString();
            Log.e(TAG, "position fortun_i() : "+my_fortun_i);
        }

        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };

    /**
     * Each branch highlights the checked button, dims the other two and takes the code at the
     * matching index; clearCheck reports an id of -1, which matches no branch and changes nothing.
     */
    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if(checkedId == R.id.radioButton_my_solar_calendar) {
                radioButton_my_solar_calendar.setTextColor(color_on);
                radioButton_my_lunar_calendar.setTextColor(color_off);
                radioButton_my_leap_month.setTextColor(color_off);
                my_solunar = array_solunar_value[0];
                Log.e(TAG, "solunar : "+my_solunar);
            } else if(checkedId == R.id.radioButton_my_lunar_calendar) {
                radioButton_my_solar_calendar.setTextColor(color_off);
                radioButton_my_lunar_calendar.setTextColor(color_on);
                radioButton_my_leap_month.setTextColor(color_off);
                my_solunar = array_solunar_value[1];
                Log.e(TAG, "solunar : "+my_solunar);
            } else if(checkedId == R.id.radioButton_my_leap_month) {
                radioButton_my_solar_calendar.setTextColor(color_off);
                radioButton_my_lunar_calendar.setTextColor(color_off);
                radioButton_my_leap_month.setTextColor(color_on);
                my_solunar = array_solunar_value[2];
                Log.e(TAG, "solunar : "+my_solunar);
            }
        }
    };

    /**
     * Same pattern for gender: male maps to index 0 and female to index 1 of array_gender_value.
     */
    RadioGroup.OnCheckedChangeListener radioGroupGenderChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if(checkedId == R.id.radioButton_my_male) {
                radioButton_my_male.setTextColor(color_on);
                radioButton_my_female.setTextColor(color_off);
                my_gender = array_gender_value[0];
                Log.e(TAG, "gender : "+my_gender);
            } else if(checkedId == R.id.radioButton_my_female) {
                radioButton_my_male.setTextColor(color_off);
                radioButton_my_female.setTextColor(color_on);
                my_gender = array_gender_value[1];
                Log.e(TAG, "gender : "+my_gender);
            }
        }
    };

    /**
     * Same pattern for marital status: single maps to index 0 and married to index 1 of
     * array_marry_value.
     */
    RadioGroup.OnCheckedChangeListener radioGroupMarryChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if(checkedId == R.id.radioButton_my_single) {
                radioButton_my_single.setTextColor(color_on);
                radioButton_my_marry.setTextColor(color_off);
                my_marry = array_marry_value[0];
                Log.e(TAG, "marry : "+my_marry);
            } else if(checkedId == R.id.radioButton_my_marry) {
                radioButton_my_single.setTextColor(color_off);
                radioButton_my_marry.setTextColor(color_on);
                my_marry = array_marry_value[1];
                Log.e(TAG, "marry : "+my_marry);
            }
        }
    };

    /**
     * Shared by every AsyncTaskParseJson run: reset in onPreExecute, set on failure in
     * doInBackground and read in onPostExecute.
     */
    private Boolean error = false;
    View.OnClickListener buttonSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only an empty name blocks the request; the other fields go out with whatever values
            // the listeners last stored.
            if(editText_my_name.getText().toString().equals("")) {
                Toast.makeText(getApplication(), "이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editText_my_name.requestFocus();
            } else {
                // Plain concatenation: spinner texts 1990, 05 and 07 give a birth value of
                // 19900507.
                String my_birth = my_year + my_month + my_day;
                // The two mapped fortun values are joined the same way into the birthtime1
                // parameter.
                String my_birth_time = my_fortun_h + my_fortun_i;

                new AsyncTaskParseJson().isCancelled();
                new AsyncTaskParseJson().cancel(false);

                String url = "https://fortune-api.example/app/fortun_check";
                url += "?cid=" + menu_cid;//앱번호
                url += "&free=" + menu_free;//무료
                // Only the name passes through Uri.encode; every other value is appended
                // unchanged.
                url += "&name1=" + Uri.encode(editText_my_name.getText().toString());//이름
                url += "&sex1=" + my_gender;//성별
                url += "&birth1=" + my_birth;//생년월일
                url += "&birthtime1=" + my_birth_time;//생시
                url += "&lunar1=" + my_solunar;//양력 음력 구분
                url += "&marriage1=" + my_marry;//결혼유무

                //결제 url
                url += "&orderId=&purchaseTime=&packageName=&androidId=&productId=";

                // Each tap starts a new task; its onPostExecute decides whether the billing flow
                // starts.
                new AsyncTaskParseJson().execute(url);
                Log.e(TAG, "url : " + url);
            }
        }
    };

    /**
     * Connection states stored in connectStatus by the BillingClientStateListener in onCreate.
     */
    public enum connectStatusTypes{
        waiting,
        connected,
        fail,
        disconnected
    }

    //결제처리
    public void purchase(String productId){
        // Without loaded product details the method returns without showing any payment screen.
        if(mSkuDetailsList != null) {
            // sku ID가 일치하는 상품 정보, 없으면 null
            SkuDetails skuDetails = null;

            // 반복문을 돌면서 sku ID가 일치하는 것을 찾습니다.
            for (int index = 0; index < mSkuDetailsList.size(); index++) {
                // Compares each product id with menu_pid and keeps the first match.
                if (mSkuDetailsList.get(index).getSku().equals(menu_pid)) {
                    skuDetails = mSkuDetailsList.get(index);
                    break;
                }
            }

            Log.e(TAG, "skuDetails :" + skuDetails);
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
            // Shows the Play payment screen; the user's final choice arrives later in
            // onPurchasesUpdated, and this return code reports only whether the flow could be
            // launched.
            BillingResult responseCode = mBillingClient.launchBillingFlow(this, billingFlowParams);
            int ResponseCodeStr = responseCode.getResponseCode();
            // Known launch errors are logged with their numeric code; OK and any other code fall
            // through to the default log.
            switch (ResponseCodeStr) {
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                    Log.e(TAG, "BillingResponseCode SERVICE_TIMEOUT Code :" + -3);
                    break;
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    Log.e(TAG, "BillingResponseCode FEATURE_NOT_SUPPORTED Code :" + -2);
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    Log.e(TAG, "BillingResponseCode SERVICE_DISCONNECTED Code :" + -1);
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    Log.e(TAG, "BillingResponseCode BILLING_UNAVAILABLE Code :" + 3);
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    Log.e(TAG, "BillingResponseCode ITEM_UNAVAILABLE Code :" + 4);
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    Log.e(TAG, "BillingResponseCode DEVELOPER_ERROR Code :" + 5);
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    Log.e(TAG, "BillingResponseCode ITEM_ALREADY_OWNED Code :" + 7);
                    break;
                default:
                    Log.e(TAG, "BillingResponseCode Default");
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Each purchase in a successful update goes to handlePurchase, which acts only on
        // PURCHASED ones.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            Log.d(TAG, "결제에 성공했으며, 아래에 구매한 상품 나열");
                for (Purchase purchase : purchases) {
                    Log.e(TAG, "purchases: " + purchases);
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "사용자에 의해 결제가 취소 되었습니다.");
        } else {
            Log.d(TAG, "결제가 취소 되었습니다.(종료코드) " + billingResult.getResponseCode());
            // ITEM_ALREADY_OWNED means an earlier purchase of this product was not consumed; the
            // startup query in onCreate handles such purchases the next time this screen opens.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Log.d(TAG, "해당 아이템에 대해 소모되지 않은 결제가 있을시");
            }
        }
    }

    void handlePurchase(Purchase purchase) {
        // Only PURCHASED purchases are consumed and forwarded; PENDING ones are just logged below.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Log.d(TAG, "결제에 대해 응답 받은 데이터 : " + purchase.getOriginalJson());

            // (1) Purchase 소모 처리.
            String purchaseToken = purchase.getPurchaseToken();
            // Consuming lets the same product be bought again; consumeAsync returns at once, and
            // the result screen opens without waiting for consumeResponseListener.
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            mBillingClient.consumeAsync(consumeParams, consumeResponseListener);
            //결제에 대한 응답
            try {
                // If a key is missing, JSONException skips the remaining fields, which keep their
                // earlier values, and the result screen still opens.
                JSONObject obj = new JSONObject(purchase.getOriginalJson());
                inapp_orderId = obj.getString("orderId");
                Log.e(TAG, "orderId : " + obj.getString("orderId"));
                inapp_purchaseTime = obj.getString("purchaseTime");
                Log.e(TAG, "purchaseToken : " + obj.getString("purchaseTime"));
                inapp_packageName = obj.getString("packageName");
                Log.e(TAG, "packageName : " + obj.getString("packageName"));
                // The device id is read from preferences under the key appAndoridId as stored
                // elsewhere in the app, not from the purchase JSON.
                inapp_android_id = SharedPreferenceUtils.getStringPreference(getContext(), "appAndoridId");
                Log.e(TAG, "android_id : " + SharedPreferenceUtils.getStringPreference(getContext(), "appAndoridId"));
                inapp_productId = obj.getString("productId");
                Log.e(TAG, "productId : " + obj.getString("productId"));
                Log.e(TAG, "purchaseToken : " + obj.getString("purchaseToken"));
                Log.e(TAG, "productId : " + obj.getString("productId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // (2) 결과 화면으로 이동
            Log.e(TAG, "menu_result : " + menu_result);
            // The target is this app's package plus menu_result, so menu_result ResultActivity
            // gives packageName.ResultActivity; if no such activity is declared, startActivity
            // throws.
            String className = getContext().getPackageName() + "." + menu_result;
            Intent intent = new Intent();
            Log.e(TAG, "className : " + className);
            intent.setClassName(getContext(), className);
            intent.putExtra("menu_title", menu_title);
            intent.putExtra("menu_cid", menu_cid);
            intent.putExtra("menu_free", menu_free);
            // menu_path is always passed empty from this screen.
            intent.putExtra("menu_path", "");
            // The form values are read here, at purchase time, so a purchase found at startup
            // forwards the restored values.
            intent.putExtra("my_name", editText_my_name.getText().toString());
            intent.putExtra("my_year", my_year);
            intent.putExtra("my_month", my_month);
            intent.putExtra("my_day", my_day);
            intent.putExtra("my_fortun_h", my_fortun_h);
            intent.putExtra("my_fortun_i", my_fortun_i);
            intent.putExtra("my_solunar", my_solunar);
            intent.putExtra("my_gender", my_gender);
            intent.putExtra("my_marry", my_marry);
            //결제처리
            intent.putExtra("inapp_orderId", inapp_orderId);
            intent.putExtra("inapp_purchaseTime", inapp_purchaseTime);
            intent.putExtra("inapp_packageName", inapp_packageName);
            intent.putExtra("inapp_android_id", inapp_android_id);
            intent.putExtra("inapp_productId", inapp_productId);
            // Finishing after starting the result screen removes the form from the back stack.
            startActivity(intent);
            finish();
        }
        // 결제 보류중인 경우
        else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Log.d(TAG, "소모되지 않은 결제가 있을시");
        }
    }

    // 결제 소모 응답 코드
    ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            // 결제 소모 성공
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                Log.d(TAG, "상품을 성공적으로 소모하였습니다. 소모된 상품 : " + purchaseToken);
            }
            // 실패시 아래 로그 표시
            else {
                Log.d(TAG, "상품 소모에 실패하였습니다.(오류 코드) b" + billingResult.getResponseCode());
                Log.d(TAG, "상품 소모에 실패하였습니다.(오류 코드) s" + purchaseToken);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Play billing connection; mBillingClient must not be used after this point.
        mBillingClient.endConnection();
        Log.d(TAG, "onDestroy");
    }

    /**
     * Returns the activity itself, which also works inside the anonymous listeners.
     */
    private Context getContext() {
        return PremiumInputTwoActivity.this;
    }

    /**
     * Runs the eligibility check off the main thread and uses the outer activity's fields to pass
     * its result to onPostExecute.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 이전 요청의 오류 상태 초기화
            error = false;
        }

        protected String doInBackground(String... args) {
            // The only argument is the complete request URL built in the submit listener.
            String urlCheckAvailability = args[0];

            try {
                // Network and parsing run on the worker thread; JsonParser.readJsonFromUrl is
                // expected to return the parsed response body.
                JSONObject json = JsonParser.readJsonFromUrl(urlCheckAvailability);
                Log.d(TAG, "JSON : " + json);

                // A missing result_code or result_msg throws JSONException, which sets error so
                // onPostExecute shows the generic message.
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            // The return value is unused; results travel through resultCode, resultMsg and error.
            return null;
        }

        protected void onPostExecute(String file_url) {
            // Runs on the main thread: a failure shows a generic error, result_code 0 starts the
            // purchase for menu_pid, and any other code shows the server's message.
            if(error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                if(resultCode == 0) {
                    purchase(menu_pid);
                } else {
                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

}
