/*
 * Collects birth details for two people: name, date, a pair of time values, region, calendar type
 * and gender. It sends them as a query to a remote check endpoint, and when the reply carries
 * result code 0 it starts an in-app purchase of the product id passed in the intent. Spinner and
 * radio listeners write the shared my_* and you_* fields, which the submit handler and the result
 * hand-off both read. handlePurchase consumes each purchase reported as PURCHASED, whether it
 * comes from the owned-purchase query at billing setup or from onPurchasesUpdated, then launches
 * the activity named by the menu_result extra with every input and finishes. Buying needs the
 * billing connection and the product-details query to have finished first, since purchase() does
 * nothing while the details list is null.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing PurchasesUpdatedListener lets the builder in onCreate register this activity, so
 * the outcome of every billing flow launched by purchase() comes back to onPurchasesUpdated.
 */
public class FortunDoubleActivity extends AppCompatActivity implements Keys, Vars, PurchasesUpdatedListener {
    private static final String TAG = "FortunDoubleActivity";
    /**
     * Created and connected in onCreate and released in onDestroy; purchase(), handlePurchase and
     * the setup callback all use this one client.
     */
    private BillingClient mBillingClient;
    /**
     * Stays null until the product-details query answers OK with a non-null list; purchase() looks
     * up the product to buy here and skips the billing flow while it is null.
     */
    private List<SkuDetails> mSkuDetailsList;
    /**
     * Shared across the phases of AsyncTaskParseJson: cleared in onPreExecute, set in
     * doInBackground when reading or parsing fails, and read in onPostExecute to choose the error
     * toast.
     */
    private Boolean error = false;
    /**
     * Written on the background thread by doInBackground and read on the UI thread in
     * onPostExecute, which AsyncTask runs only after doInBackground returns.
     */
    private String resultMsg;
    /**
     * A value of 0 here, with no error, is the one outcome that leads on to purchase().
     */
    private int resultCode;
    /**
     * Read once from the intent extras in onCreate and passed unchanged to the result activity;
     * menu_cid and menu_free also go into the query string.
     */
    private String menu_title, menu_cid, menu_free, menu_result;
    private String menu_pid;
    private EditText editText_my_name, editText_you_name;
    private Spinner spinner_my_year, spinner_my_month, spinner_my_day, spinner_my_fortun_h, spinner_my_fortun_i, spinner_my_fortun_add;
    private Spinner spinner_you_year, spinner_you_month, spinner_you_day, spinner_you_fortun_h, spinner_you_fortun_i, spinner_you_fortun_add;
    private RadioButton radioButton_my_solar_calendar, radioButton_my_lunar_calendar, radioButton_my_leap_month, radioButton_my_male, radioButton_my_female,
            radioButton_you_solar_calendar, radioButton_you_lunar_calendar, radioButton_you_leap_month, radioButton_you_male, radioButton_you_female;
    private RadioGroup radioGroup_my_solunar, radioGroup_my_gender,
            radioGroup_you_solunar, radioGroup_you_gender;
    private Button button_submit;
    /**
     * Filled by the listeners below: year, month and day hold the displayed spinner string, while
     * the _h, _i and _add fields hold the value mapped from the displayed key through the hash
     * maps.
     */
    private String my_year, my_month, my_day, my_fortun_h, my_fortun_i, my_fortun_add, my_solunar, my_gender;
    private String you_year, you_month, you_day, you_fortun_h, you_fortun_i, you_fortun_add, you_solunar, you_gender;
    /**
     * Text colors for the checked and unchecked radio buttons; each radio listener paints the
     * checked button color_on and its siblings color_off.
     */
    private int color_on, color_off;
    /**
     * Value strings picked by position: index 0, 1 or 2 for the calendar buttons and 0 or 1 for
     * the gender buttons, matching the order the listeners test.
     */
    private String [] array_solunar_value, array_gender_value;
    /**
     * Each map turns the key a spinner displays into the value that is sent and forwarded; they
     * are filled from paired string-array resources in onCreate.
     */
    private HashMap<String, String> hashMap_h, hashMap_i, hashMap_add;
    /**
     * Filled by handlePurchase from the purchase JSON and preferences, then forwarded as extras to
     * the result activity.
     */
    private String inapp_orderId, inapp_purchaseTime, inapp_packageName, inapp_android_id, inapp_productId;

    /**
     * The seven product ids asked for in the details query; purchase() can start a flow only for a
     * menu_pid whose details came back from that query.
     */
    private String skuId_NO_1 = "no.1";
    private String skuId_NO_2 = "no.2";
    private String skuId_NO_3 = "no.3";
    private String skuId_NO_4 = "no.4";
    private String skuId_NO_5 = "no.5";
    private String skuId_NO_6 = "no.6";
    private String skuId_NO_7 = "no.7";

    /**
     * Tracks the billing connection: waiting until setup reports, then connected or fail, and
     * disconnected if the service drops.
     */
    public enum connectStatusTypes {waiting, connected, fail, disconnected};
    public connectStatusTypes connectStatus = connectStatusTypes.waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before any findViewById call below, or the lookups would return
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortun_double);

        // Every extra read here needs the launching intent to carry an extras bundle; menu_result
        // is later joined to the package name to pick the activity to open.
        menu_result = getIntent().getExtras().getString("menu_result");
        Log.d(TAG, "menu_result : "+menu_result);

        menu_title = getIntent().getExtras().getString("menu_title");
        Log.d(TAG, "menu_title : "+ menu_title);
        menu_cid = getIntent().getExtras().getString("menu_cid");
        Log.d(TAG, "menu_cid : "+ menu_cid);
        menu_pid = getIntent().getExtras().getString("menu_pid");
        Log.d(TAG, "menu_pid : "+ menu_pid);
        menu_free = getIntent().getExtras().getString("menu_free");
        Log.d(TAG, "menu_free : "+ menu_free);

        //구글 결제
        mBillingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        // The connection is asynchronous, so everything in onBillingSetupFinished runs later,
        // after the form below is already built.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The product query and the owned-purchase check run only on an OK setup; any
                // other code just records fail and leaves mSkuDetailsList null.
                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connectStatus = connectStatusTypes.connected;
                    Log.d(TAG, "구글 결제 서버 접속");
                    // The list holds every product id this screen can sell; a menu_pid outside it
                    // never finds details in purchase().
                    List<String> skuList = new ArrayList<>();
                    skuList.add(skuId_NO_1);
                    skuList.add(skuId_NO_2);
                    skuList.add(skuId_NO_3);
                    skuList.add(skuId_NO_4);
                    skuList.add(skuId_NO_5);
                    skuList.add(skuId_NO_6);
                    skuList.add(skuId_NO_7);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    // INAPP asks for one-time products rather than subscriptions, which fits
                    // handlePurchase consuming each purchase so it can be bought again.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    // The details arrive in a later callback; until it stores the list, a submit
                    // that reaches purchase() finds mSkuDetailsList null and starts no flow.
                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    // Process the result.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        // A null list returns early and leaves mSkuDetailsList as
                                        // it was, so purchases stay unavailable.
                                        if (skuDetailsList == null) {
                                            Log.d(TAG, "(인앱) 상품 정보가 존재하지 않습니다.");
                                            return;
                                        } else {
                                            Log.d(TAG, "(인앱) 응답 받은 데이터 숫자: " + skuDetailsList.size());
                                        }
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                                SkuDetails skuDetail = skuDetailsList.get(i);
                                                Log.d(TAG, skuDetail.getSku() + ": " + skuDetail.getTitle() + ", " + skuDetail.getPrice());
                                                Log.d(TAG, skuDetail.getOriginalJson());
                                            }
                                            // Replaces the whole cached list, and purchase()
                                            // searches it by product id.
                                            mSkuDetailsList = skuDetailsList;
                                        }
                                    } else {
                                        Log.d(TAG, "(인앱) 상품 정보를 가지고 오던 중 오류가 발생했습니다.\n오류코드: " + billingResult.getResponseCode());
                                    }
                                }
                            });
                    // Returns the in-app purchases the client already knows the user owns,
                    // including any left unconsumed from an earlier session.
                    Purchase.PurchasesResult result_item = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    Log.d(TAG , "queryPurchases result_item : " + result_item);
                    List<Purchase> list_item = result_item.getPurchasesList();
                    // Each owned purchase that is already PURCHASED goes through handlePurchase,
                    // which consumes it and opens the result screen with the form values held at
                    // that moment, so an unconsumed purchase leads straight to the result screen
                    // without a new submit.
                    for(int i = 0; i < list_item.size(); i++) {
                        Purchase purchase = list_item.get(i);
                        Log.d(TAG , "queryPurchases purchase : " + purchase);
                        Log.d(TAG , "queryPurchases list_item.get(i) : " + list_item.get(i));
                        // Pending or otherwise unsettled purchases are only logged here and get no
                        // further handling in this pass.
                        if(purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED){ //카드사 승인중인 결제 또는 결제 보류중
                            Log.d(TAG , "카드사 승인중인 결제 또는 결제 보류중");
                        } else{ //결제 승인
                            Log.d(TAG , "결제 승인된 경우");
                            handlePurchase(list_item.get(i));
                        }
                    }
                } else {
                    // After a failed setup the details list stays null, so purchase() skips the
                    // flow for the life of this activity.
                    connectStatus = connectStatusTypes.fail;
                    Log.d(TAG, "구글 결제 서버 접속 실패(오류코드) " + billingResult.getResponseCode());
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Called when the billing service drops after setup; this only updates the status
                // and logs it.
                connectStatus = connectStatusTypes.disconnected;
                Log.d(TAG, "구글 결제 서버와 접속 끊어짐");
            }
        });

        // Resolved once here so the radio listeners can recolor buttons without looking the colors
        // up again.
        color_on = ContextCompat.getColor(getContext(), R.color.color_333333);
        color_off = ContextCompat.getColor(getContext(), R.color.color_BBBBBB);

		hashMap_h = new HashMap<String,String>();
		hashMap_i = new HashMap<String,String>();
		hashMap_add = new HashMap<String,String>();

        // These three arrays feed the spinners of both people, so both sides offer the same years,
        // months and days.
        String[] array_my_year = getResources().getStringArray(R.array.item_year);
        String[] array_my_month = getResources().getStringArray(R.array.item_month);
        String[] array_my_day = getResources().getStringArray(R.array.item_day);

		String[] array_h_key = getResources().getStringArray(R.array.item_fortun_h_key);
		String[] array_h_value = getResources().getStringArray(R.array.item_fortun_h_value);

		// Key and value arrays are paired by index, so value i is stored under key i; the loop
		// runs over the key array, so the value array must be at least as long, and a repeated key
		// keeps its last value.
		for(int i=0 ; i < array_h_key.length ; i++) {
			hashMap_h.put(array_h_key[i], array_h_value[i]);
		}

		String[] array_i_key = getResources().getStringArray(R.array.item_fortun_i_key);
		String[] array_i_value = getResources().getStringArray(R.array.item_fortun_i_value);

		// Same pairing as above: the minute-spinner key at index i maps to the value at index i.
		for(int i=0 ; i < array_i_key.length ; i++) {
			hashMap_i.put(array_i_key[i], array_i_value[i]);
		}

		String[] array_add_key = getResources().getStringArray(R.array.item_fortun_add_key);
		String[] array_add_value = getResources().getStringArray(R.array.item_fortun_add_value);

		// Same pairing for the region keys and values, read by both region spinners.
		for(int i=0 ; i < array_add_key.length ; i++) {
			hashMap_add.put(array_add_key[i], array_add_value[i]);
		}

        //나의정보 영역
        editText_my_name = (EditText) findViewById(R.id.editText_my_name);
        
        spinner_my_year = (Spinner) findViewById(R.id.spinner_my_year);
        spinner_my_month = (Spinner) findViewById(R.id.spinner_my_month);
        spinner_my_day = (Spinner) findViewById(R.id.spinner_my_day);

        spinner_my_fortun_h = (Spinner) findViewById(R.id.spinner_my_fortun_h);
        spinner_my_fortun_i = (Spinner) findViewById(R.id.spinner_my_fortun_i);
        spinner_my_fortun_add = (Spinner) findViewById(R.id.spinner_my_fortun_add);

        //'년' Adapter
        ArrayAdapter<String> adapter_my_year = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_my_year);
        adapter_my_year.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_year.setAdapter(adapter_my_year);
        spinner_my_year.setOnItemSelectedListener( spinnerYearSelectedListener );

        //'월' Adapter
        ArrayAdapter<String> adapter_my_month = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_my_month);
        adapter_my_month.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_month.setAdapter(adapter_my_month);
        spinner_my_month.setOnItemSelectedListener( spinnerMonthSelectedListener );

        //'일' Adapter
        ArrayAdapter<String> adapter_my_day = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_my_day);
        adapter_my_day.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_day.setAdapter(adapter_my_day);
        spinner_my_day.setOnItemSelectedListener( spinnerDaySelectedListener );

        //'시' Adapter
        ArrayAdapter<String> adapter_my_fortun_h = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_h_key);
        adapter_my_fortun_h.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_fortun_h.setAdapter(adapter_my_fortun_h);
        spinner_my_fortun_h.setOnItemSelectedListener( spinnerFortunHSelectedListener );

        //'분' Adapter
        ArrayAdapter<String> adapter_my_fortun_i = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_i_key);
        adapter_my_fortun_i.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_fortun_i.setAdapter(adapter_my_fortun_i);
        spinner_my_fortun_i.setOnItemSelectedListener( spinnerFortunISelectedListener );

        //'태어난 곳' Adapter
        ArrayAdapter<String> adapter_my_fortun_add = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_add_key);
        adapter_my_fortun_add.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_fortun_add.setAdapter(adapter_my_fortun_add);
        spinner_my_fortun_add.setOnItemSelectedListener( spinnerFortunAddSelectedListener );

        //'양력','음력','음력(윤)'  radioButton
        radioButton_my_solar_calendar = (RadioButton) findViewById(R.id.radioButton_my_solar_calendar);
        radioButton_my_lunar_calendar = (RadioButton) findViewById(R.id.radioButton_my_lunar_calendar);
        radioButton_my_leap_month = (RadioButton) findViewById(R.id.radioButton_my_leap_month);
        radioGroup_my_solunar = (RadioGroup) findViewById(R.id.radioGroup_my_solunar);
        // Clearing before the listener is attached keeps this reset from running the listener; the
        // programmatic check further down does run it.
        radioGroup_my_solunar.clearCheck(); //그룹 라디오 버튼 모두 해체
        radioGroup_my_solunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener); //라디어 버튼 체크 리스너

        //'남' '여' radioButton
        radioButton_my_male = (RadioButton) findViewById(R.id.radioButton_my_male);
        radioButton_my_female = (RadioButton) findViewById(R.id.radioButton_my_female);
        radioButton_you_male = (RadioButton) findViewById(R.id.radioButton_you_male);
        // The other person's gender buttons are disabled because the my-gender listener always
        // sets them to the opposite gender.
        radioButton_you_male.setEnabled(false);
        radioButton_you_female = (RadioButton) findViewById(R.id.radioButton_you_female);
        radioButton_you_female.setEnabled(false);
        radioGroup_you_gender = (RadioGroup) findViewById(R.id.radioGroup_you_gender);

        radioGroup_my_gender = (RadioGroup) findViewById(R.id.radioGroup_my_gender);
        radioGroup_my_gender.clearCheck(); //그룹 라디오 버튼 모두 해체
        radioGroup_my_gender.setOnCheckedChangeListener(radioGroupGenderChangeListener); //라디어 버튼 체크 리스너

        // Both value arrays must be loaded before the programmatic checks below, because the
        // listeners those checks fire read them by index.
        array_solunar_value = getResources().getStringArray(R.array.item_solunar_value);
        array_gender_value = getResources().getStringArray(R.array.item_gender_value);

        //나의정보 초기 세팅값
        editText_my_name.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name"));
        // The saved spinner positions default to 0; the selection listeners fire once the spinners
        // lay out, which fills my_year, my_month and my_day.
        spinner_my_year.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0));
        spinner_my_month.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
        spinner_my_day.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));
        // Fixed starting positions for the time and region spinners; unlike the date they are not
        // restored from preferences.
        spinner_my_fortun_h.setSelection(12);
        spinner_my_fortun_i.setSelection(0);
        spinner_my_fortun_add.setSelection(0);
        ((RadioButton) radioGroup_my_solunar.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0))).setChecked(true);
        ((RadioButton) radioGroup_my_gender.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0))).setChecked(true);

        // Replaces the values the checks above just produced with stored strings, and those stored
        // strings are what gets sent until the user taps a button.
        my_solunar = SharedPreferenceUtils.getStringPreference(getContext(), "solunar");
        my_gender = SharedPreferenceUtils.getStringPreference(getContext(), "gender");

        //상대방정보 영역
        editText_you_name = (EditText) findViewById(R.id.editText_you_name);
        spinner_you_year = (Spinner) findViewById(R.id.spinner_you_year);
        spinner_you_month = (Spinner) findViewById(R.id.spinner_you_month);
        spinner_you_day = (Spinner) findViewById(R.id.spinner_you_day);

        spinner_you_fortun_h = (Spinner) findViewById(R.id.spinner_you_fortun_h);
        spinner_you_fortun_i = (Spinner) findViewById(R.id.spinner_you_fortun_i);
        spinner_you_fortun_add = (Spinner) findViewById(R.id.spinner_you_fortun_add);

        //'년' Adapter
        ArrayAdapter<String> adapter_you_year = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_my_year);
        adapter_you_year.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_you_year.setAdapter(adapter_you_year);
        spinner_you_year.setOnItemSelectedListener( spinnerYearSelectedListener_you );

        //'월' Adapter
        ArrayAdapter<String> adapter_you_month = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_my_month);
        adapter_you_month.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_you_month.setAdapter(adapter_you_month);
        spinner_you_month.setOnItemSelectedListener( spinnerMonthSelectedListener_you );

        //'일' Adapter
        ArrayAdapter<String> adapter_you_day = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_my_day);
        adapter_you_day.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_you_day.setAdapter(adapter_you_day);
        spinner_you_day.setOnItemSelectedListener( spinnerDaySelectedListener_you );

        //'시' Adapter
        ArrayAdapter<String> adapter_you_fortun_h = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_h_key);
        adapter_you_fortun_h.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_you_fortun_h.setAdapter(adapter_you_fortun_h);
        spinner_you_fortun_h.setOnItemSelectedListener( spinnerFortunHSelectedListener_you );

        //'분' Adapter
        ArrayAdapter<String> adapter_you_fortun_i = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_i_key);
        adapter_you_fortun_i.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_you_fortun_i.setAdapter(adapter_you_fortun_i);
        spinner_you_fortun_i.setOnItemSelectedListener( spinnerFortunISelectedListener_you );

        //'태어난 곳' Adapter
        ArrayAdapter<String> adapter_you_fortun_add = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, array_add_key);
        adapter_you_fortun_add.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_you_fortun_add.setAdapter(adapter_you_fortun_add);
        spinner_you_fortun_add.setOnItemSelectedListener( spinnerFortunAddSelectedListener_you );


        //'양력','음력','음력(윤)'' radioButton
        radioButton_you_solar_calendar = (RadioButton) findViewById(R.id.radioButton_you_solar_calendar);
        radioButton_you_lunar_calendar = (RadioButton) findViewById(R.id.radioButton_you_lunar_calendar);
        radioButton_you_leap_month = (RadioButton) findViewById(R.id.radioButton_you_leap_month);
        radioGroup_you_solunar = (RadioGroup) findViewById(R.id.radioGroup_you_solunar);
        radioGroup_you_solunar.clearCheck(); //그룹 라디오 버튼 모두 해체
        radioGroup_you_solunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener_you); //라디어 버튼 체크 리스너

        //상대방정보 초기 세팅값
        editText_you_name.setText(null);
        // Fixed starting positions; the other person's date is not restored from preferences.
        spinner_you_year.setSelection(50);
        spinner_you_month.setSelection(0);
        spinner_you_day.setSelection(0);
        spinner_you_fortun_h.setSelection(12);
        spinner_you_fortun_i.setSelection(0);
        spinner_you_fortun_add.setSelection(0);
        ((RadioButton) radioGroup_you_solunar.getChildAt(0)).setChecked(true);

        button_submit = (Button) findViewById(R.id.buttonSubmit);
        // Submitting is the only path that starts the server check, and a purchase can start only
        // after that check succeeds.
        button_submit.setOnClickListener(buttonSubmitClickListener);
    }

    //년'
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener = new AdapterView.OnItemSelectedListener(){
        // Stores the displayed year string as chosen, unmapped; submit joins it with month and day
        // into the birth value.
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            my_year = arg0.getItemAtPosition(arg2).toString(); //배열(values)을 받는다(어레이 스트링에  <string-array name="item_year"> value)
            Log.e(TAG, "year() : " + my_year);
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    //'월'
    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // The displayed month string is stored unmapped, as with the year.
            my_month = arg0.getItemAtPosition(arg2).toString();
            Log.e(TAG, "month() : " + my_month);
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    //'일'
    AdapterView.OnItemSelectedListener spinnerDaySelectedListener = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // The displayed day string is stored unmapped and becomes the last part of the joined
            // birth value.
            my_day = arg0.getItemAtPosition(arg2).toString();
            Log.e(TAG, "day() : " + my_day);
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    //'시'
    AdapterView.OnItemSelectedListener spinnerFortunHSelectedListener = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Maps the displayed key to its value: if key index 12 held K and value index 12 held
            // V, picking row 12 stores V, not K.
            my_fortun_h = hashMap_h.get(arg0.getItemAtPosition(arg2).toString()).toString();
            Log.e(TAG, "position my_fortun_h() : " + my_fortun_h );
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    //'분'
    AdapterView.OnItemSelectedListener spinnerFortunISelectedListener = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Same key-to-value lookup as above, using hashMap_i.
            my_fortun_i = hashMap_i.get(arg0.getItemAtPosition(arg2).toString()).toString();
            Log.e(TAG, "position fortun_i() : " + my_fortun_i);
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    //'태어난곳'
    AdapterView.OnItemSelectedListener spinnerFortunAddSelectedListener = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Same lookup through hashMap_add; the mapped value is sent as region1 and forwarded
            // as my_fortun_add.
            my_fortun_add = hashMap_add.get(arg0.getItemAtPosition(arg2).toString()).toString();
            Log.e(TAG, "position fortun_add() : " + my_fortun_add);
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Handles checks in the user's calendar group: the checked button gets color_on, the others
     * color_off, and my_solunar takes the value at that button's index; an id matching none of the
     * buttons, such as the -1 from clearCheck, changes nothing.
     */
    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(checkedId == R.id.radioButton_my_solar_calendar){                 ////'양력'
                radioButton_my_solar_calendar.setTextColor(color_on);
                radioButton_my_lunar_calendar.setTextColor(color_off);
                radioButton_my_leap_month.setTextColor(color_off);
                my_solunar = array_solunar_value[0];
                Log.e(TAG, "solunar : " + my_solunar);
            }
            else if(checkedId == R.id.radioButton_my_lunar_calendar){           ////'음력'
                radioButton_my_solar_calendar.setTextColor(color_off);
                radioButton_my_lunar_calendar.setTextColor(color_on);
                radioButton_my_leap_month.setTextColor(color_off);
                my_solunar = array_solunar_value[1];
                Log.e(TAG, "solunar : " + my_solunar);
            }
            else if(checkedId == R.id.radioButton_my_leap_month){               ////'음력(윤)'
                radioButton_my_solar_calendar.setTextColor(color_off);
                radioButton_my_lunar_calendar.setTextColor(color_off);
                radioButton_my_leap_month.setTextColor(color_on);
                my_solunar = array_solunar_value[2];
                Log.e(TAG, "solunar : " + my_solunar);
            }
        }
    };

    /**
     * Ties the two gender groups together: checking a gender for the user checks the opposite
     * button for the other person and sets you_gender to the opposite value.
     */
    RadioGroup.OnCheckedChangeListener radioGroupGenderChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(checkedId == R.id.radioButton_my_male){ //'남'
                radioButton_my_male.setTextColor(color_on);
                radioButton_my_female.setTextColor(color_off);

                // my_gender takes value index 0, and the lines below check child 1 of the other
                // group and set you_gender to value index 1.
                my_gender = array_gender_value[0];
                Log.e(TAG, "gender OnChecked 남 : " + my_gender);

                ((RadioButton) radioGroup_you_gender.getChildAt(0)).setChecked(false);
                ((RadioButton) radioGroup_you_gender.getChildAt(1)).setChecked(true);

                radioButton_you_male.setTextColor(color_off);
                radioButton_you_female.setTextColor(color_on);

                // The other person's group has no listener of its own, so you_gender changes only
                // here and in the female branch below.
                you_gender = array_gender_value[1];
                Log.e(TAG, "you gender OnChecked 여 : " + you_gender);
            }
            else  if(checkedId == R.id.radioButton_my_female){ //'여'
                radioButton_my_male.setTextColor(color_off);
                radioButton_my_female.setTextColor(color_on);

                // The mirror of the male branch: the user gets value index 1 and the other person
                // gets index 0.
                my_gender = array_gender_value[1];
                Log.e(TAG, "gender OnChecked 여 : " + my_gender);

                ((RadioButton) radioGroup_you_gender.getChildAt(1)).setChecked(false);
                ((RadioButton) radioGroup_you_gender.getChildAt(0)).setChecked(true);

                radioButton_you_male.setTextColor(color_on);
                radioButton_you_female.setTextColor(color_off);

                // you_gender is set to the opposite value directly, since checking the disabled
                // button above does not set it.
                you_gender = array_gender_value[0];
                Log.e(TAG, "you gender OnChecked 남 : " + you_gender);
            }
        }
    };

    //'년'
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener_you = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Stores the other person's displayed year string unmapped, used for you_birth.
            you_year = arg0.getItemAtPosition(arg2).toString();
            Log.e(TAG, " year() : " + you_year);
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    //'월'
    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener_you = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // The other person's month is stored unmapped.
            you_month = arg0.getItemAtPosition(arg2).toString();
            Log.e(TAG, "month() : " + you_month);
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    //'일'
    AdapterView.OnItemSelectedListener spinnerDaySelectedListener_you = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // The other person's day is stored unmapped.
            you_day = arg0.getItemAtPosition(arg2).toString();
            Log.e(TAG, "day() : " + you_day);
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    //'시'
    AdapterView.OnItemSelectedListener spinnerFortunHSelectedListener_you = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Maps the other person's displayed key through the shared hashMap_h.
            you_fortun_h = hashMap_h.get(arg0.getItemAtPosition(arg2).toString()).toString();
            Log.e(TAG, "position you_fortun_h() : " + you_fortun_h );
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    //'분'
    AdapterView.OnItemSelectedListener spinnerFortunISelectedListener_you = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Same lookup through hashMap_i for the other person.
            you_fortun_i = hashMap_i.get(arg0.getItemAtPosition(arg2).toString()).toString();
            Log.e(TAG, "position you_fortun_i() : " + you_fortun_i);
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    //'태어난곳'
    AdapterView.OnItemSelectedListener spinnerFortunAddSelectedListener_you = new AdapterView.OnItemSelectedListener(){
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // Same lookup through hashMap_add for the other person; the result is sent as region2.
            you_fortun_add = hashMap_add.get(arg0.getItemAtPosition(arg2).toString()).toString();
            Log.e(TAG, "position you_fortun_add() : " + you_fortun_add);
        }
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Works like the user's calendar listener but writes you_solunar; an id outside the three
     * buttons, such as -1, highlights the third button and leaves you_solunar unchanged.
     */
    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener_you = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(checkedId == R.id.radioButton_you_solar_calendar){           //'양력'
                radioButton_you_solar_calendar.setTextColor(color_on);
                radioButton_you_lunar_calendar.setTextColor(color_off);
                radioButton_you_leap_month.setTextColor(color_off);
                you_solunar = array_solunar_value[0];
                Log.e(TAG, "you solunar : " + you_solunar);
            }
            else if(checkedId == R.id.radioButton_you_lunar_calendar){      //'음력'
                radioButton_you_solar_calendar.setTextColor(color_off);
                radioButton_you_lunar_calendar.setTextColor(color_on);
                radioButton_you_leap_month.setTextColor(color_off);
                you_solunar = array_solunar_value[1];
                Log.e(TAG, "you solunar : " + you_solunar);
            }
            else if(checkedId == R.id.radioButton_you_leap_month){          //'음력(윤)'
                radioButton_you_solar_calendar.setTextColor(color_off);
                radioButton_you_lunar_calendar.setTextColor(color_off);
                radioButton_you_leap_month.setTextColor(color_on);
                you_solunar = array_solunar_value[2];
                Log.e(TAG, "you solunar : " + you_solunar);
            }
            else {
                // Only the colors change here; you_solunar keeps its previous value.
                radioButton_you_solar_calendar.setTextColor(color_off);
                radioButton_you_lunar_calendar.setTextColor(color_off);
                radioButton_you_leap_month.setTextColor(color_on);
            }
        }
    };

    /**
     * Checks the names in order, the user's first, and shows only the first toast that applies;
     * when both are filled it builds the query from the current fields and runs the server check
     * in the background.
     */
    Button.OnClickListener buttonSubmitClickListener = new Button.OnClickListener(){
        @Override
        public void onClick(View v) {
            if (editText_my_name.getText().toString().equals("")) {
                Toast.makeText(getApplication(), "이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editText_my_name.requestFocus();
            } else if (editText_you_name.getText().toString().equals("")) {
                Toast.makeText(getApplication(), "상대방 이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editText_you_name.requestFocus();
            } else {
                // Plain string joining: if the selected strings were "1990", "05" and "12",
                // my_birth would be "19900512".
                String my_birth = my_year + my_month + my_day;
                // Joins the two mapped time values the same way, with no separator.
                String my_birth_time = my_fortun_h + my_fortun_i;

                String you_birth = you_year + you_month +you_day;
                String you_birth_time = you_fortun_h + you_fortun_i;

                AsyncTaskParseJson asyncTaskParseJson = new AsyncTaskParseJson();
                asyncTaskParseJson.isCancelled();
                asyncTaskParseJson.cancel(false);

                // Each submit creates a new task, because an AsyncTask instance can be executed
                // only once.
                asyncTaskParseJson = new AsyncTaskParseJson();
                // Only the two names go through encodeParam; every other value is placed in the
                // query as stored, and the five purchase parameters are sent with empty values.
                asyncTaskParseJson.execute(new String[]{"https://fortune-service.example/api/fortun_check" + "?cid=" + menu_cid
                        + "&free=" + menu_free
                        + "&name1=" + encodeParam(editText_my_name.getText().toString())
                        + "&sex1=" + my_gender
                        + "&birth1=" + my_birth
                        + "&birthtime1=" + my_birth_time
                        + "&lunar1=" + my_solunar
                        + "&region1=" + my_fortun_add

                        + "&name2=" + encodeParam(editText_you_name.getText().toString())
                        + "&sex2=" + you_gender
                        + "&birth2=" + you_birth
                        + "&birthtime2=" + you_birth_time
                        + "&lunar2=" + you_solunar
                        + "&region2=" + you_fortun_add

                        + "&orderId="
                        + "&purchaseTime="
                        + "&packageName="
                        + "&androidId="
                        + "&productId="
                });
                // Logs a second build of the same query string, including the encoded names.
                Log.e(TAG, "url : " +
                        "https://fortune-service.example/api/fortun_check" + "?cid=" + menu_cid
                            + "&free=" + menu_free
                            + "&name1=" + encodeParam(editText_my_name.getText().toString())
                            + "&sex1=" + my_gender
                            + "&birth1=" + my_birth
                            + "&birthtime1=" + my_birth_time
                            + "&lunar1=" + my_solunar
                            + "&region1=" + my_fortun_add
                            + "&name2=" + encodeParam(editText_you_name.getText().toString())
                            + "&sex2=" + you_gender
                            + "&birth2=" + you_birth
                            + "&birthtime2=" + you_birth_time
                            + "&lunar2=" + you_solunar
                            + "&region2=" + you_fortun_add

                            + "&orderId="
                            + "&purchaseTime="
                            + "&packageName="
                            + "&androidId="
                            + "&productId="
                    );
            }
        }
    };

    //입력값을 URL 쿼리 파라미터로 인코딩한다.
    private static String encodeParam(String value) {
        // Form-encodes the value as UTF-8, so spaces become '+' and non-ASCII characters become
        // percent-escaped bytes.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this fallback returns the raw
            // value only if the encoder rejects the charset name.
            return value;
        }
    }

    //현재 활성 액티비티의 Context 객체를 반환해준다.
    private Context getContext() {
        // The activity is itself a Context, so this returns it directly.
        return this;
    }

    /**
     * Runs the server check off the UI thread; progress is unused, and the result travels through
     * the outer fields rather than the return value.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing the flag on the UI thread before each run keeps an earlier failure from
            // blocking a later success.
            error = false;
        }

        @Override
        protected String doInBackground(String... arg) {
            // Only the first argument is read; the submit handler passes exactly one URL.
            String url = arg[0];
            try {
                // The network read happens here on the worker thread; an IOException while reading
                // lands in the catch below.
                JSONObject jsonObject = JsonParser.readJsonFromUrl(url); //readJsonFromUrl 메소드는 해당 url에서 JSON 데이터를 파싱해서 JSONObject 형태로 반환해준다.
                Log.d(TAG, "JSON : " + jsonObject);

                // Both keys are required: if either is missing, getInt or getString throws
                // JSONException, which sets error, and resultCode and resultMsg then keep their
                // earlier values.
                resultCode = jsonObject.getInt("result_code"); //0 정상
                resultMsg = jsonObject.getString("result_msg"); //진행 메시지
            } catch (IOException | JSONException exception) {
                exception.printStackTrace();
                error = true;
            }
            // Always returns null; onPostExecute decides from error, resultCode and resultMsg
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Three outcomes: a read or parse failure shows the generic error string, code 0 moves
            // on to purchase, and any other code shows the server's message.
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else if (resultCode == 0){
                // Payment starts only after the server accepts the inputs; the purchase result
                // then arrives through onPurchasesUpdated.
                purchase(menu_pid);
            } else {
                Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
            }
        }
    }

    //결제 인앱 처리
    public void purchase(String product_id) {
        // Without product details nothing happens, with no message to the user.
        if (mSkuDetailsList != null) {
            SkuDetails skuDetails = null;
            // A linear search that compares each product id with the field menu_pid; the call in
            // onPostExecute passes that same value as product_id.
            for (int i = 0; i < mSkuDetailsList.size(); i++) {
                if (mSkuDetailsList.get(i).getSku().equals( menu_pid )) {
                    skuDetails = mSkuDetailsList.get(i);
                    break;
                }
            }
            Log.e(TAG, "skuDetails :" + skuDetails);
            // 결제 플로우 실행
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();

            // The returned code says only whether the purchase screen could be shown; the purchase
            // itself is reported later through onPurchasesUpdated.
            BillingResult responseCode = mBillingClient.launchBillingFlow(this, billingFlowParams);
            int resp = responseCode.getResponseCode();
            // Each failure code is only logged, and OK falls through to the default log line;
            // success is handled in onPurchasesUpdated.
            switch (resp) {
                //서비스 타임 아웃
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                    Log.e(TAG, "BillingResponseCode SERVICE_TIMEOUT Code :" +BillingClient.BillingResponseCode.SERVICE_TIMEOUT );
                    break;
                //인앱 결제 애비를 지원하지 않음
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    Log.e(TAG, "BillingResponseCode FEATURE_NOT_SUPPORTED Code :" +BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED );
                    break;
                //클라이언트 서비스 접속 해제
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    Log.e(TAG, "BillingResponseCode SERVICE_DISCONNECTED Code :" +BillingClient.BillingResponseCode.SERVICE_DISCONNECTED );
                    break;
                //결제 불가
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    Log.e(TAG, "BillingResponseCode BILLING_UNAVAILABLE Code :" +BillingClient.BillingResponseCode.BILLING_UNAVAILABLE );
                    break;
                //판매 불가 상품
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    Log.e(TAG, "BillingResponseCode ITEM_UNAVAILABLE Code :" +BillingClient.BillingResponseCode.ITEM_UNAVAILABLE );
                    break;
                //잘못된 요청
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    Log.e(TAG, "BillingResponseCode DEVELOPER_ERROR Code :" +BillingClient.BillingResponseCode.DEVELOPER_ERROR );
                    break;
                //이미 소유한 아이템
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    Log.e(TAG, "BillingResponseCode ITEM_ALREADY_OWNED Code :" +BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED );
                    break;
                default:
                    Log.e(TAG, "BillingResponseCode Default");
                    break;
            }
        }
    }

    //결제가 완료(삭제 등)가 됬을 경우
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Called by the billing client with the result of a flow started in purchase().
        int responseCode = billingResult.getResponseCode();
        // Only an OK result with a non-null list reaches handlePurchase, and each purchase in the
        // list is passed to it in turn.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            Log.d(TAG, "결제에 성공했으며, 아래에 구매한 상품 나열");
            //결제에 성공했으며, 아래에 구매한 상품 나열
            for (Purchase purchase : purchases) {
                Log.e(TAG, "purchases: " + purchases);
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(TAG, "사용자에 의해 결제가 취소 되었습니다.");
            // 사용자가 결제를 취소
        } else {
            Log.d(TAG, "결제가 취소 되었습니다.(종료코드) "+billingResult.getResponseCode());
            // An already-owned item is only logged here; owned purchases are picked up by the
            // queryPurchases pass at billing setup.
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Log.d(TAG, "해당 아이템에 대해 소모되지 않은 결제가 있을시");
            }
        }
    }

    //결제 완료후 인앱 결제 소모
    void handlePurchase(Purchase purchase) {
        // PURCHASED consumes the purchase and opens the result screen, PENDING is only logged, and
        // any other state does nothing.
        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Log.d(TAG, "결제에 대해 응답 받은 데이터 : " + purchase.getOriginalJson());
            // 구매한 아이템 제공
            String purchaseToken = purchase.getPurchaseToken();
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            // Consumption runs asynchronously and the code below does not wait for it; consuming
            // lets the same product be bought again, and its outcome is only logged by
            // consumeResponseListener.
            mBillingClient.consumeAsync(consumeParams, consumeResponseListener);

            try {
                // Reads the fields in order; if a key is missing, JSONException skips the rest, so
                // the inapp fields read before it keep their new values and the later ones keep
                // their previous ones.
                JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());

                inapp_orderId = jsonObject.getString("orderId");
                Log.e(TAG, "orderId : " + jsonObject.getString("orderId"));

                inapp_purchaseTime = jsonObject.getString("purchaseTime");
                Log.e(TAG, "purchaseToken : " + jsonObject.getString("purchaseTime"));


                inapp_packageName = jsonObject.getString("packageName");
                Log.e(TAG, "packageName : " + jsonObject.getString("packageName"));

                // The device id comes from stored preferences rather than from the purchase JSON.
                inapp_android_id = SharedPreferenceUtils.getStringPreference(getContext(), "appAndoridId");
                Log.e(TAG, "android_id : " + SharedPreferenceUtils.getStringPreference(getContext(), "appAndoridId"));

                inapp_productId = jsonObject.getString("productId");
                Log.e(TAG, "productId : " + jsonObject.getString("productId"));

                Log.e(TAG, "purchaseToken : " + jsonObject.getString("purchaseToken"));
                Log.e(TAG, "productId : " + jsonObject.getString("productId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //메뉴 인텐트 선언
            Log.e(TAG, "menu_result : " + menu_result); //이동할 메뉴의 액티비티 class name
            // Builds a fully qualified name from the app's package name: with menu_result
            // "ResultActivity" it becomes "<package>.ResultActivity", and a class must exist under
            // that exact name.
            String classFullName = getContext().getPackageName() + "." + menu_result;
            Intent goSelect = new Intent();
            Log.e(TAG, "className : " + classFullName);
            // The explicit class name targets one activity directly inside this app.
            goSelect.setClassName(getContext(), classFullName); //선택한 메뉴의 액티비티 Class 선언
            goSelect.putExtra("menu_title", menu_title);
            goSelect.putExtra("menu_cid", menu_cid);
            goSelect.putExtra("menu_free", menu_free);
            // menu_path is always forwarded as an empty string from this screen.
            goSelect.putExtra("menu_path", "");
            //나의사주 값을 넘긴다.
            goSelect.putExtra("my_name", editText_my_name.getText().toString());
            goSelect.putExtra("my_year", my_year);
            goSelect.putExtra("my_month", my_month);
            goSelect.putExtra("my_day", my_day);
            goSelect.putExtra("my_fortun_h", my_fortun_h);
            goSelect.putExtra("my_fortun_i", my_fortun_i);
            goSelect.putExtra("my_fortun_add", my_fortun_add);
            goSelect.putExtra("my_solunar", my_solunar);
            goSelect.putExtra("my_gender", my_gender);
            //상대방사주 값 넘긴다.
            goSelect.putExtra("you_name", editText_you_name.getText().toString());
            goSelect.putExtra("you_year", you_year);
            goSelect.putExtra("you_month", you_month);
            goSelect.putExtra("you_day", you_day);
            goSelect.putExtra("you_fortun_h", you_fortun_h);
            goSelect.putExtra("you_fortun_i", you_fortun_i);
            goSelect.putExtra("you_fortun_add", you_fortun_add);
            goSelect.putExtra("you_solunar", you_solunar);
            goSelect.putExtra("you_gender", you_gender);

            // Values from the parse above; if parsing failed they keep whatever they held before.
            goSelect.putExtra("inapp_orderId", inapp_orderId);
            goSelect.putExtra("inapp_purchaseTime", inapp_purchaseTime);
            goSelect.putExtra("inapp_packageName", inapp_packageName);
            goSelect.putExtra("inapp_android_id", inapp_android_id);
            goSelect.putExtra("inapp_productId", inapp_productId);

            //메뉴 인텐트 호출
            startActivity(goSelect);
            // Finishing removes this form from the back stack, so going back from the result
            // screen skips it.
            finish();
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            //소모되지 않은 결제가 있을 경우 표시하는 로깅
            Log.d(TAG , "소모되지 않은 결제가 있을시");
        }
    }

    /**
     * Logs the consume result together with its purchase token; the result screen has already been
     * launched by then.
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
        // The billing connection opened in onCreate is released here.
        super.onDestroy();
        //결제 종료(해제)
        mBillingClient.endConnection();
        Log.d(TAG, "onDestroy");
    }
}
