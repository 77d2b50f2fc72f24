/*
 * Collects a name, birth date, calendar type and gender, sends them to a remote endpoint, and on a
 * result code of 0 starts a Google Play in-app purchase for the product named by the launching
 * intent. onCreate reads the menu extras, connects the BillingClient, queries fifteen product ids,
 * checks for purchases already held and restores saved form values. Spinner and radio listeners
 * keep my_year, my_month, my_day, my_solunar and my_gender in step with the widgets. Submit runs
 * AsyncTaskParseJson, whose result code 0 calls purchase(). Every PURCHASED purchase, whether new
 * via onPurchasesUpdated or already held at connection, goes to handlePurchase, which consumes it,
 * forwards the form and order values to the activity named by menu_result and finishes this one.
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the BillingClient listener in onCreate, so the outcome of every billing flow
 * launched here arrives in onPurchasesUpdated.
 */
public class FortunSingleTwoActivity extends AppCompatActivity implements Keys, Vars, PurchasesUpdatedListener {
    private static final String TAG = "FortunSingleTwoActivity";

    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the UI thread;
     * onPreExecute resets it so a failure from an earlier submit does not leak into the next one.
     */
    private Boolean error = false;
    /**
     * Filled from the JSON reply's result_code and result_msg in doInBackground, then read in
     * onPostExecute to choose between purchasing and showing the message.
     */
    private int resultCode;
    private String resultMsg;
    /**
     * Set in handlePurchase from the purchase's original JSON and passed on as extras; a field
     * whose key is missing keeps its previous value, which is null before the first purchase.
     */
    private String inapp_orderId, inapp_purchaseTime, inapp_packageName, inapp_android_id, inapp_productId;

    private EditText editText_my_name;
    private Spinner spinner_my_year, spinner_my_month, spinner_my_day;
    /**
     * Hold the text of the selected spinner items, set only by the spinner listeners; they are
     * concatenated into the birth1 request parameter and forwarded unchanged to the next activity.
     */
    private String my_year, my_month, my_day;
    private RadioButton radioButton_my_solar_calendar, radioButton_my_lunar_calendar, radioButton_my_leap_month;
    private RadioButton radioButton_my_male, radioButton_my_female;
    private RadioGroup radioGroup_my_solunar, radioGroup_my_gender;
    /**
     * Hold values from the item_solunar_value and item_gender_value arrays, set by the radio
     * listeners, or the strings stored under "solunar" and "gender" when the screen opens.
     */
    private String my_solunar, my_gender;
    private Button button_submit;

    /**
     * Text colours for the checked radio button and for the unchecked ones, resolved once in
     * onCreate.
     */
    private int color_on, color_off;
    /**
     * Copied from the launching intent's extras; menu_pid names the product to buy and menu_result
     * the activity class to open after payment.
     */
    private String menu_title, menu_result, menu_cid, menu_pid, menu_free;
    /**
     * Index 0 to 2 of the solunar array and 0 to 1 of the gender array are used, so the resource
     * arrays need at least that many entries.
     */
    private String[] array_solunar_value, array_gender_value;

    /**
     * Created and connected in onCreate, used for queries, purchases and consumes, and
     * disconnected in onDestroy.
     */
    private BillingClient mBillingClient;
    /**
     * Stays null until the product query answers OK with a non-null list; while it is null,
     * purchase() does nothing.
     */
    private List<SkuDetails> mSkuDetailsList;
    /**
     * All fifteen ids are sent in a single product details query once the billing connection is
     * up.
     */
    private String skuId_NO_1 = "no.1", skuId_NO_2 = "no.2", skuId_NO_3 = "no.3", skuId_NO_4 = "no.4", skuId_NO_5 = "no.5";
    private String skuId_NO_6 = "no.6", skuId_NO_7 = "no.7", skuId_NO_8 = "no.8", skuId_NO_9 = "no.9", skuId_NO_10 = "no.10";
    private String skuId_NO_11 = "no.11", skuId_NO_12 = "no.12", skuId_NO_13 = "no.13", skuId_NO_14 = "no.14", skuId_NO_15 = "no.15";

    /**
     * Tracks the billing connection: waiting until setup answers, then connected, fail or
     * disconnected, as set by the connection callbacks.
     */
    public enum connectStatusTypes {
        waiting, // 기본값
        connected, // 연결
        fail, // 연결 실패
        disconnected // 연결 끊어짐
    }

    public connectStatusTypes connectStatus = connectStatusTypes.waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortun_single_two);

        // Intent 값 가져오기 (menu_title, menu_result, menu_cid)
        menu_result = getIntent().getExtras().getString("menu_result");
        // menu_result is later joined to the package name to build the next activity's class name;
        // the intent must carry extras, since getExtras() is dereferenced directly.
        Log.d(TAG, "menu_result : " + menu_result);
        menu_title = getIntent().getExtras().getString("menu_title");
        Log.d(TAG, "menu_title : " + menu_title);
        menu_cid = getIntent().getExtras().getString("menu_cid");
        Log.d(TAG, "menu_cid : " + menu_cid);
        menu_pid = getIntent().getExtras().getString("menu_pid");
        Log.d(TAG, "menu_pid : " + menu_pid);
        menu_free = getIntent().getExtras().getString("menu_free");
        Log.d(TAG, "menu_free : " + menu_free);

        // 1) BillingClient 초기화
        mBillingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        // 2) BillingClient 구글 Play 결제 서비스로 접속
        mBillingClient.startConnection(new BillingClientStateListener() {
            // 2-1) 접속 응답
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Runs asynchronously after startConnection; only an OK response marks the client
                // connected and starts both the product query and the check for purchases already
                // held.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connectStatus = connectStatusTypes.connected;
                    Log.d(TAG, "구글 결제 서버 접속");
                    // 2-2) 등록된 아이템 가져오기 (sku로 등록된 아이템)
                    List<String> skuList = new ArrayList<> ();
                    // Each id must match a product registered in Play for its details to appear in
                    // the response.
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
                    // The query type is INAPP, and the reply arrives later on its own callback, so
                    // mSkuDetailsList can still be null if the user submits quickly.
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        // A null list ends the callback early and leaves
                                        // mSkuDetailsList null, so later purchase() calls do
                                        // nothing.
                                        if (skuDetailsList == null) {
                                            Log.d(TAG, "(인앱) 상품 정보가 존재하지 않습니다.");
                                            return;
                                        }
                                        Log.d(TAG, "(인앱) 응답 받은 데이터 숫자: "+skuDetailsList.size());
                                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                            for (int i=0; i< skuDetailsList.size(); i++) {
                                                SkuDetails skuDetails = skuDetailsList.get(i);
                                                Log.d(TAG, skuDetails.getSku() + ": " + skuDetails.getTitle() + ", " + skuDetails.getPrice());
                                                Log.d(TAG, skuDetails.getOriginalJson());
                                            }
                                            // The stored list is what purchase() searches for the
                                            // sku equal to menu_pid.
                                            mSkuDetailsList = skuDetailsList;
                                        }
                                    } else {
                                        Log.d(TAG, "(인앱) 상품 정보를 가지고 오던 중 오류가 발생했습니다.\n오류코드: " + billingResult.getResponseCode());
                                    }
                                }
                            });
                    // 2-2) 기존에 구매한 물품 체크하기
                    Purchase.PurchasesResult queryPurchase = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    Log.d(TAG, "queryPurchases result_item : " + queryPurchase);
                    // queryPurchases answers synchronously with the in-app purchases the account
                    // holds; each PURCHASED one goes to handlePurchase, which consumes it and
                    // moves straight to the result screen.
                    List<Purchase> list_item = queryPurchase.getPurchasesList();
                    for(int i = 0 ;i < list_item.size() ; i++){
                        Purchase purchase = list_item.get(i);
                        Log.d(TAG, "queryPurchases purchase : " + purchase );
                        Log.d(TAG, "queryPurchases list_item.get(i) : " + list_item.get(i));
                        // Purchases in any other state, such as pending card approval, are only
                        // logged and left untouched here.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED){
                            Log.d(TAG, "카드사 승인중인 결제 또는 결제 보류중");
                            // 카드사 승인중인 결제 등은 여기서 처리를 하지 않기로 함.
                        } else {
                            Log.d(TAG, "결제 승인된 경우");
                            handlePurchase(list_item.get(i)); // 전용 메서드호출
                        }
                    }
                } else {
                    // On failure only the status changes; no product query runs, so
                    // mSkuDetailsList stays null and purchase() has nothing to launch.
                    connectStatus = connectStatusTypes.fail;
                    Log.d(TAG, "구글 결제 서버 접속 실패(오류코드) " + billingResult.getResponseCode());
                }
            }
            // 2-3) 접속 끊어짐 (결제와 관련 없음)
            @Override
            public void onBillingServiceDisconnected() {
                // Invoked by the library when the Play service connection drops after setup; only
                // the status is updated.
                connectStatus = connectStatusTypes.disconnected;
                Log.d(TAG, "구글 결제 서버와 접속 끊어짐");
            }
        });

        // Resolved here because the radio listeners apply these colours when the saved selections
        // are restored further down.
        color_on = ContextCompat.getColor(getContext(), R.color.color_333333);
        color_off = ContextCompat.getColor(getContext(), R.color.color_BBBBBB);

        // Spinner positions index these arrays, and the saved positions restored below must lie
        // within their lengths.
        String[] item_year = getResources().getStringArray(R.array.item_year);
        String[] item_month = getResources().getStringArray(R.array.item_month);
        String[] item_day = getResources().getStringArray(R.array.item_day);

        editText_my_name = findViewById(R.id.editText_my_name);

        spinner_my_year = findViewById(R.id.spinner_my_year);
        spinner_my_month = findViewById(R.id.spinner_my_month);
        spinner_my_day = findViewById(R.id.spinner_my_day);

        // Each spinner uses its own item and drop-down layouts, with the raw string arrays as
        // data.
        ArrayAdapter spinnerYearAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, item_year);
        spinnerYearAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_year.setAdapter(spinnerYearAdapter);
        // Listeners are attached before the saved positions are restored, so the restored
        // selections are reported into my_year, my_month and my_day.
        spinner_my_year.setOnItemSelectedListener(spinnerYearSelectedListener);

        ArrayAdapter spinnerMonthAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, item_month);
        spinnerMonthAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_month.setAdapter(spinnerMonthAdapter);
        spinner_my_month.setOnItemSelectedListener(spinnerMonthSelectedListener);

        ArrayAdapter spinnerDayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_item, item_day);
        spinnerDayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_day.setAdapter(spinnerDayAdapter);
        spinner_my_day.setOnItemSelectedListener(spinnerDaySelectedListener);

        radioButton_my_solar_calendar = findViewById(R.id.radioButton_my_solar_calendar);
        radioButton_my_lunar_calendar = findViewById(R.id.radioButton_my_lunar_calendar);
        radioButton_my_leap_month = findViewById(R.id.radioButton_my_leap_month);

        radioGroup_my_solunar = findViewById(R.id.radioGroup_my_solunar);
        // Clearing before attaching the listener keeps the clear from reaching it; the later
        // setChecked call does trigger it, colouring the buttons and setting my_solunar.
        radioGroup_my_solunar.clearCheck();
        radioGroup_my_solunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener);

        radioButton_my_male = findViewById(R.id.radioButton_my_male);
        radioButton_my_female = findViewById(R.id.radioButton_my_female);

        radioGroup_my_gender = findViewById(R.id.radioGroup_my_gender);
        radioGroup_my_gender.clearCheck();
        radioGroup_my_gender.setOnCheckedChangeListener(radioGroupGenderChangeListener);

        // These arrays must be loaded before the saved radio selections are checked, because the
        // listeners index them as soon as a button becomes checked.
        array_solunar_value = getResources().getStringArray(R.array.item_solunar_value);
        array_gender_value = getResources().getStringArray(R.array.item_gender_value);

        // 저장된 값 가져오기
        editText_my_name.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name"));
        // Positions default to 0 when nothing is stored; the radio group child index restored next
        // must likewise name an existing RadioButton child.
        spinner_my_year.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0));
        spinner_my_month.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
        spinner_my_day.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));
        ((RadioButton) radioGroup_my_solunar.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0))).setChecked(true); // 0 == 양력
        ((RadioButton) radioGroup_my_gender.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0))).setChecked(true);
        // These stored strings replace what the setChecked calls just derived from the value
        // arrays, so they agree with the checked buttons only if they were saved together.
        my_solunar = SharedPreferenceUtils.getStringPreference(getContext(), "solunar");
        my_gender = SharedPreferenceUtils.getStringPreference(getContext(), "gender");

        button_submit = findViewById(R.id.buttonSubmit);
        button_submit.setOnClickListener(buttonSubmitClickListener);
    }

    /**
     * Stores the selected item's text, for example the year string shown at the chosen position.
     */
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            my_year = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "year() : " + my_year);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    /**
     * Same as the year listener, for the month spinner.
     */
    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            my_month = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "month() : " + my_month);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };
    /**
     * Same as the year listener, for the day spinner.
     */
    AdapterView.OnItemSelectedListener spinnerDaySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            my_day = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "day() : " + my_day);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    };

    /**
     * Highlights the checked button and stores its value: solar maps to index 0, lunar to 1 and
     * leap month to 2 of array_solunar_value; an id matching none of them changes nothing.
     */
    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (i == R.id.radioButton_my_solar_calendar) {
                radioButton_my_solar_calendar.setTextColor(color_on);
                radioButton_my_lunar_calendar.setTextColor(color_off);
                radioButton_my_leap_month.setTextColor(color_off);

                my_solunar = array_solunar_value[0];
                Log.e(TAG, "solunar : " + my_solunar);
            } else if (i == R.id.radioButton_my_lunar_calendar) {
                radioButton_my_solar_calendar.setTextColor(color_off);
                radioButton_my_lunar_calendar.setTextColor(color_on);
                radioButton_my_leap_month.setTextColor(color_off);

                my_solunar = array_solunar_value[1];
                Log.e(TAG, "solunar : " + my_solunar);
            } else if (i == R.id.radioButton_my_leap_month) {
                radioButton_my_solar_calendar.setTextColor(color_off);
                radioButton_my_lunar_calendar.setTextColor(color_off);
                radioButton_my_leap_month.setTextColor(color_on);

                my_solunar = array_solunar_value[2];
                Log.e(TAG, "solunar : " + my_solunar);
            }
        }
    };

    /**
     * Highlights the checked gender button and stores its value: male maps to index 0 and female
     * to index 1 of array_gender_value.
     */
    RadioGroup.OnCheckedChangeListener radioGroupGenderChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            if (i == R.id.radioButton_my_male) {
                radioButton_my_male.setTextColor(color_on);
                radioButton_my_female.setTextColor(color_off);

                my_gender = array_gender_value[0];
                Log.e(TAG, "gender : " + my_gender);
            } else if (i == R.id.radioButton_my_female) {
                radioButton_my_male.setTextColor(color_off);
                radioButton_my_female.setTextColor(color_on);

                my_gender = array_gender_value[1];
                Log.e(TAG, "gender : " + my_gender);
            }
        }
    };

    View.OnClickListener buttonSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // An empty name stops the submit with a toast and returns focus to the field; no
            // request is sent.
            if (editText_my_name.getText().toString().equals("")) {
                Toast.makeText(getApplication(), "이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editText_my_name.requestFocus();
            } else {
                // For example, if the items read "1990", "05" and "12", birth1 becomes "19900512";
                // the format depends entirely on the resource strings.
                String birth1 = my_year + my_month + my_day;
                AsyncTaskParseJson asyncTaskParseJson = new AsyncTaskParseJson();
                asyncTaskParseJson.isCancelled();
                asyncTaskParseJson.cancel(false);
                // ======= AsyncTask 실행
                AsyncTaskParseJson json = new AsyncTaskParseJson();
                // Only the name is URL-encoded; the other values are inserted as they are, and the
                // payment fields stay empty in this request.
                json.execute("https://fortune.example/service/fortun_check" +
                        "?cid=" + menu_cid +
                        "&free=" + menu_free +
                        "&name1=" + Uri.encode(editText_my_name.getText().toString()) +
                        "&sex1=" + my_gender +
                        "&birth1=" + birth1 +
                        "&lunar1=" + my_solunar +
                        "&orderId=&purchaseTime=&packageName=&androidId=&productId="
                );

                Log.e(TAG, "url : " + "https://fortune.example/service/fortun_result" +
                        "?cid=" + menu_cid +
                        "&free=" + menu_free +
                        "&name1=" + editText_my_name.getText().toString() +
                        "&sex1=" + my_gender +
                        "&birth1=" + birth1 +
                        "&lunar1=" + my_solunar +
                        "&orderId=&purchaseTime=&packageName=&androidId=&productId="
                );
            }
        }
    };
    /**
     * Inner, non-static class, so it reads and writes the activity's error, resultCode and
     * resultMsg fields directly.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            super.onPreExecute();
            // 이전 요청의 오류 상태 초기화
            error = false;
        }
        @Override
        protected String doInBackground(String... params) {
            // The only parameter is the complete request URL built in the submit handler.
            final String url = params[0];

            try {
                // Network and parsing run off the UI thread; an IOException or JSONException sets
                // error instead of reaching onPostExecute.
                JSONObject json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);
                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            // The result travels through fields rather than the return value, so null is returned.
            return null;
        }
        @Override
        protected void onPostExecute(String unsins) {
            // Runs on the UI thread, so it can show toasts and launch the billing flow.
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                switch (resultCode) {
                    // Code 0 starts the payment for menu_pid; any other code shows the server's
                    // result_msg instead.
                    case 0:
                        // 결제 진행
                        purchase(menu_pid);
                        break;
                    default :
                        Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
    }

    /**
     * Searches mSkuDetailsList for the entry whose sku equals menu_pid, builds billing parameters
     * from it and opens the Play payment sheet.
     */
    public void purchase(String pid) {
        if (mSkuDetailsList != null ) {
            SkuDetails skuDetails = null ;
            for (int i=0; i< mSkuDetailsList.size(); i++) {
                SkuDetails details = mSkuDetailsList.get(i);
                if (details.getSku().equals(menu_pid)) {
                    skuDetails = details;
                    break;
                }
            }
            Log.e(TAG, "skuDetails :" + skuDetails);
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails) // 상세정보 정리
                    .build();
            // 결제창 호출
            BillingResult responseCode = mBillingClient.launchBillingFlow(this, billingFlowParams);
                // This code only reports whether the flow could be launched; each listed failure
                // is logged without any message to the user, and the payment outcome itself
                // arrives in onPurchasesUpdated.
                switch (responseCode.getResponseCode()) {
                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        Log.e(TAG, "BillingResponseCode ITEM_ALREADY_OWNED Code :"+BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED);
                        break;
                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        Log.e(TAG, "BillingResponseCode ITEM_UNAVAILABLE Code :"+BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
                        break;
                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        Log.e(TAG, "BillingResponseCode DEVELOPER_ERROR Code :"+BillingClient.BillingResponseCode.DEVELOPER_ERROR);
                        break;
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        Log.e(TAG, "BillingResponseCode BILLING_UNAVAILABLE Code :"+BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                        Log.e(TAG, "BillingResponseCode SERVICE_DISCONNECTED Code :"+BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
                        break;
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        Log.e(TAG, "BillingResponseCode FEATURE_NOT_SUPPORTED Code :"+BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED);
                        break;
                    case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                        Log.e(TAG, "BillingResponseCode SERVICE_TIMEOUT Code :"+BillingClient.BillingResponseCode.SERVICE_TIMEOUT);
                        break;
                    default:
                        Log.e(TAG, "BillingResponseCode Default");
                        break;
                }
        }
    }

    // 결제 승인에 대한 후속 수신자 (결제 성공 혹은 실패시 콜백 수신 메소드)
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {   // (유저 결제 결과 구현(빌링 성공시))
        // Only an OK result with a non-null list reaches handlePurchase, which is called once per
        // purchase in the list.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            Log.d(TAG, "결제에 성공했으며, 아래에 구매한 상품 나열");
            for (Purchase purchase: purchases) {  // 여러개를 구매할 수도 있으니 list for문 형태로 하겠다.
                Log.e(TAG, "purchases: " +  purchases);
                // 2) 구매 처리 후속 조치하기 (결제 완료된 상품는 소모시키기: 다시 구매할 수 있게 하기 위해서)
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 결제 취소
            Log.d(TAG, "사용자에 의해 결제가 취소 되었습니다.");
        } else {
            // 그외 오류
            Log.d(TAG, "결제가 취소 되었습니다.(종료코드) " + billingResult.getResponseCode());
            // An already-owned result is only logged; an unconsumed item is picked up by the
            // purchases check the next time the billing connection is set up.
            if (billingResult.getResponseCode() == 7) {  // 7. 이미 해당 상품이 구매된 경우
                Log.d(TAG, "해당 아이템에 대해 소모되지 않은 결제가 있을시");
            }
        }
    }
    /**
     * Acts only on PURCHASED purchases: it requests a consume so the product can be bought again,
     * copies the order fields, then opens the result screen without waiting for the consume to
     * finish.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            //새로운 거래 진행 PURCHASED = 1
            Log.d(TAG, "결제에 대해 응답 받은 데이터 : " + purchase.getOriginalJson());
            // The token identifies this purchase to Play and is the only value the consume request
            // needs.
            String purchaseToken = purchase.getPurchaseToken();
            // 2-2. 구글 play에 해당 상품 소비처리 요청
            // 2-2-1. 리스너 객체 만들기
            ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String s) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG, "상품을 성공적으로 소모하였습니다. 소모된 상품 : " + s );
                    } else {
                        Log.d(TAG, "상품 소모에 실패하였습니다.(오류 코드) b" + billingResult.getResponseCode());
                        Log.d(TAG, "상품 소모에 실패하였습니다.(오류 코드) s" + s);
                    }
                }
            };
            // 2-2-2. 구글 play에 해당 상품 소비처리 request
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(purchaseToken)
                    .build();
            // Asynchronous; its result is only logged, so navigation below goes ahead whether or
            // not the consume succeeds.
            mBillingClient.consumeAsync(consumeParams, consumeResponseListener);

            // 2-3. 구매 데이터 중 필요한 값을 추출한다.
            try {
                // The original JSON carries orderId, purchaseTime, packageName, productId and
                // purchaseToken; a missing key throws, skipping the remaining fields.
                JSONObject json = new JSONObject(purchase.getOriginalJson());
                inapp_orderId = json.getString("orderId");
                Log.e(TAG, "orderId : " + json.getString("orderId"));
                inapp_purchaseTime = json.getString("purchaseTime");
                Log.e(TAG, "purchaseToken : " + json.getString("purchaseTime"));
                inapp_packageName = json.getString("packageName");
                Log.e(TAG, "packageName : " + json.getString("packageName"));
                // Read from preferences under the key "appAndoridId", spelled exactly as stored.
                inapp_android_id = SharedPreferenceUtils.getStringPreference(getContext(), "appAndoridId");
                Log.e(TAG, "android_id : " + SharedPreferenceUtils.getStringPreference(getContext(), "appAndoridId"));
                inapp_productId = json.getString("productId");
                Log.e(TAG, "productId : " + json.getString("productId"));
                Log.e(TAG, "purchaseToken : " + json.getString("purchaseToken"));
                Log.e(TAG, "productId : " + json.getString("productId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "menu_result : " + menu_result);
            // For example, with application package com.solrinex and menu_result "ResultActivity",
            // the class becomes "com.solrinex.ResultActivity".
            String className = getContext().getPackageName() + "." + menu_result;
            // 명시적 intent 생성
            Intent goLogin = new Intent();
            // 인텐트에 클래스 정보 포함
            goLogin.setClassName(getContext(), className);
            Log.e(TAG, "className : " + className);
            // 다음 화면으로 값 넘기기
            goLogin.putExtra("menu_title", menu_title);
            goLogin.putExtra("menu_cid", menu_cid);
            goLogin.putExtra("menu_free", menu_free);
            // menu_path is always sent empty from this screen.
            goLogin.putExtra("menu_path", "");
            goLogin.putExtra("my_name", editText_my_name.getText().toString());
            goLogin.putExtra("my_year", my_year);
            goLogin.putExtra("my_month", my_month);
            goLogin.putExtra("my_day", my_day);
            goLogin.putExtra("my_solunar", my_solunar);
            goLogin.putExtra("my_gender", my_gender);
            goLogin.putExtra("inapp_orderId", inapp_orderId);
            goLogin.putExtra("inapp_purchaseTime", inapp_purchaseTime);
            goLogin.putExtra("inapp_packageName", inapp_packageName);
            goLogin.putExtra("inapp_android_id", inapp_android_id);
            goLogin.putExtra("inapp_productId", inapp_productId);
            // Finishing after starting the next activity removes this form from the back stack;
            // onDestroy then closes the billing connection.
            startActivity(goLogin);
            finish();
        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // Pending purchases are only logged here; nothing is consumed and no screen is opened.
            Log.d(TAG, "소모되지 않은 결제가 있을시");
        }
    }

    @Override
    public void onDestroy() {
        // Ends the billing connection created in onCreate, so no further billing calls can be made
        // through this client afterwards.
        super.onDestroy();
        // 클라이언트 연결 종료
        mBillingClient.endConnection();
        Log.d(TAG,"onDestroy");
    }

    // Context 정보를 제공하기 위한 메소드
    private Context getContext() {
        // Returns the activity itself, used wherever a Context is needed, including by the inner
        // listeners and the AsyncTask.
        return this;
    }
}
