/*
 * Collects a name, birth date, calendar type and gender for the user and a partner, asks a server
 * whether the reading may go ahead, then buys the matching in-app product and opens the result
 * screen. onCreate reads the menu extras, connects the billing client (which loads product details
 * into mSkuDetailsList and hands already owned items to handlePurchase) and wires listeners that
 * copy each selection into string fields. A submit click runs AsyncTaskParseJson; a result code of
 * 0 calls purchase, the billing flow reports back through onPurchasesUpdated, and handlePurchase
 * consumes the item, starts the activity named by menu_result with every form value, then
 * finishes.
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

/**********************************************
 * Fun : 내 정보와 상대방 정보를 입력받아 결제 후 결과 화면으로 이동
 **********************************************/
public class FortunDoubleTwoActivity extends AppCompatActivity implements Keys, Vars, PurchasesUpdatedListener {
    /**
     * Tag for every log line written by this activity and its inner listeners and task.
     */
    private static final String TAG = FortunDoubleTwoActivity.class.getSimpleName();

    /**********************************************
     * 공통변수
     **********************************************/
    private Boolean error = false;
    /**
     * Server message, written in doInBackground on the worker thread and shown by onPostExecute
     * when resultCode is not 0.
     */
    private String resultMsg;
    /**
     * Server result code parsed from "result_code"; onPostExecute treats 0 as permission to start
     * the purchase. A failed request leaves the value from the previous run in place.
     */
    private int resultCode;

    /**
     * Text color for the checked radio button. It is set in onCreate before any group is checked,
     * because every check listener reads it.
     */
    private int color_on;
    /**
     * Text color applied to the unchecked buttons of a group whenever a check listener runs.
     */
    private int color_off;
    /**
     * Submit button; its click starts the server check that can lead to a purchase.
     */
    private Button button_submit;                   // 확인 버튼

    /**********************************************
     * 이전 화면에서 받은 이벤트
     **********************************************/
    private String menu_result;                   // 결과 리턴될 액티니비명
    /**
     * Title received from the menu screen. It is only forwarded to the result activity.
     */
    private String menu_title;                    // title
    /**
     * Content id from the menu screen, sent as the cid query value and forwarded to the result
     * activity.
     */
    private String menu_cid;
    /**
     * Product id from the menu screen. purchase compares it with each loaded SkuDetails id to
     * choose what to buy.
     */
    private String menu_pid;
    /**
     * Sent unchanged as the free query value and forwarded to the result activity.
     */
    private String menu_free;
    /**********************************************
     * Fun : 내 정보 변수
     **********************************************/
    private EditText editText_my_name;              // 이름
    /**
     * User's birth year picker; its listener stores the chosen item text in my_year.
     */
    private Spinner spinner_my_year;                // 생년원일
    private Spinner spinner_my_month;               // 생년월일
    private Spinner spinner_my_day;                 // 생년월일
    private RadioButton radioButton_my_solar_calendar;  // 양력
    private RadioButton radioButton_my_lunar_calendar;  // 음력
    private RadioButton radioButton_my_leap_month;      // 윤달
    private RadioGroup radioGroup_my_solunar;       // 양/음력
    private RadioButton radioButton_my_male;            // 남
    private RadioButton radioButton_my_female;          // 여
    private RadioGroup radioGroup_my_gender;        // 성변변

    /**
     * Month text taken from the selected item of R.array.item_month; it is concatenated with year
     * and day to form the birth value sent to the server.
     */
    private String my_month;                        // 생년월일
    private String my_day;                          // 생년월일
    private String my_year;                         // 생년월일
    /**
     * User gender value, taken from array_my_gender_value by the gender listener and then replaced
     * in onCreate by the saved "gender" preference.
     */
    private String my_gender;                       // 성별
    /**
     * User calendar value, taken from array_solunar_value by the calendar listener and then
     * replaced in onCreate by the saved "solunar" preference.
     */
    private String my_solunar;                      // 양/음력
    /**
     * Gender values from R.array.item_gender_value; the gender listener uses index 0 for the male
     * button and index 1 for the female button.
     */
    private String[] array_my_gender_value;         // 성별 Value값
    /**
     * Calendar values from R.array.item_solunar_value, shared by both people; index 0 is used for
     * solar, 1 for lunar and 2 for leap month.
     */
    private String [] array_solunar_value;          // 양/음력 Value값

    /**********************************************
     * Fun : 상대방 정보 변수
     **********************************************/
    private EditText editText_you_name;              // 이름
    /**
     * Partner birth year picker; onCreate starts it at position 50 of item_year.
     */
    private Spinner spinner_you_year;                // 생년원일
    private Spinner spinner_you_month;               // 생년월일
    private Spinner spinner_you_day;                 // 생년월일
    private RadioButton radioButton_you_solar_calendar;  // 양력
    private RadioButton radioButton_you_lunar_calendar;  // 음력
    private RadioButton radioButton_you_leap_month;      // 윤달
    private RadioGroup radioGroup_you_solunar;       // 양/음력

    /**
     * Partner gender buttons are disabled in onCreate, so they change only when the user's own
     * gender selection sets them.
     */
    private RadioButton radioButton_you_male;            // 남
    private RadioButton radioButton_you_female;          // 여
    private RadioGroup radioGroup_you_gender;        // 성변변

    private String you_month;                        // 생년월일
    private String you_day;                          // 생년월일
    private String you_year;                         // 생년월일
    /**
     * Partner gender value, always set to the gender opposite the user's by
     * radioGroupGenderChangeListener.
     */
    private String you_gender;                       // 성변변
    private String you_solunar;                      // 양/음력
    /**
     * Separate copy of the same gender value array, indexed the same way as array_my_gender_value.
     */
    private String[] array_you_gender_value;         // 성별 Value값

    /**********************************************
     * 결제시 사용되는 변수
     **********************************************/
    private String inapp_orderId;
    /**
     * Fields from 'inapp_orderId' to 'inapp_productId' are filled by handlePurchase from the
     * purchase JSON and passed to the result activity as extras.
     */
    private String inapp_packageName;
    private String inapp_purchaseTime;
    /**
     * Read from the "appAndoridId" preference rather than from the purchase JSON.
     */
    private String inapp_android_id;
    private String inapp_productId;
    /**********************************************
     * 구글결제시 필요한 변수들
     **********************************************/

    private BillingClient mBillingClient;
    /**
     * Product details returned by the billing query. It stays null until that query succeeds, and
     * purchase does nothing while it is null.
     */
    private List<SkuDetails> mSkuDetailsList;
    /**
     * Fields from 'skuId_NO_1' to 'skuId_NO_7' are the product ids requested from the billing
     * service once the connection is set up; menu_pid must equal one of the returned ids for a
     * purchase to start.
     */
    private String skuId_NO_1 = "no.1";
    private String skuId_NO_2 = "no.2";
    private String skuId_NO_3 = "no.3";
    private String skuId_NO_4 = "no.4";
    private String skuId_NO_5 = "no.5";
    private String skuId_NO_6 = "no.6";
    private String skuId_NO_7 = "no.7";

    /**
     * Connection states of the billing client, set from the callbacks passed to startConnection.
     */
    public enum connectStatusTypes {waiting,connected,fail,disconnected}
    /**
     * Starts as waiting until onBillingSetupFinished or onBillingServiceDisconnected runs.
     */
    public connectStatusTypes connectStatus = connectStatusTypes.waiting;
    /**********************************************
     * Fun : 생년월일(년)
     **********************************************/
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener = new AdapterView.OnItemSelectedListener() {
        // A Spinner reports its initial selection and any setSelection call here too, so my_year
        // gets a value before the user touches the picker.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stores the displayed item text itself, not its position, so the birth value is built
            // from the strings in R.array.item_year.
            my_year = parent.getItemAtPosition(position).toString(); 
            Log.e(TAG, "year() : "+my_year);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**********************************************
     * Fun : 생년월일(월)
     **********************************************/
    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Same pattern as the year listener, storing the text of the chosen month item.
            my_month = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "month() : "+my_month);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**********************************************
     * Fun : 생년월일(일)
     **********************************************/
    AdapterView.OnItemSelectedListener spinnerDaySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Same pattern, storing the text of the chosen day item.
            my_day = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "day() : "+my_day);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**********************************************
     * Fun : 양/음 력 선택
     **********************************************/
    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener =  new RadioGroup.OnCheckedChangeListener() {
        // Colors the checked button with color_on and the other two with color_off, then copies
        // the matching array_solunar_value entry into my_solunar. An id matching none of the three
        // buttons changes nothing.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // 양력
            if (checkedId == R.id.radioButton_my_solar_calendar) {
                // 라디오 버튼값 바꾸기
                radioButton_my_solar_calendar.setTextColor(color_on);
                radioButton_my_lunar_calendar.setTextColor(color_off);
                radioButton_my_leap_month.setTextColor(color_off);
                // 양/음력값 바꾸기
                my_solunar = array_solunar_value[0];
                Log.e(TAG, "solunar : "+my_solunar);
            }
            // 음력
            else if (checkedId == R.id.radioButton_my_lunar_calendar) {
                // 라디오 버튼값 바꾸기
                radioButton_my_solar_calendar.setTextColor(color_off);
                radioButton_my_lunar_calendar.setTextColor(color_on);
                radioButton_my_leap_month.setTextColor(color_off);
                // 양/음력값 바꾸기
                my_solunar = array_solunar_value[1];
                Log.e(TAG, "solunar : "+my_solunar);
            } // 윤달
            else if (checkedId == R.id.radioButton_my_leap_month) {
                // 라디오 버튼값 바꾸기
                radioButton_my_solar_calendar.setTextColor(color_off);
                radioButton_my_lunar_calendar.setTextColor(color_off);
                radioButton_my_leap_month.setTextColor(color_on);
                // 양/음력값 바꾸기
                my_solunar = array_solunar_value[2];
                Log.e(TAG, "solunar : "+my_solunar);
            }
        }
    };
    /**********************************************
     * Fun : 성별 선택
     **********************************************/
    RadioGroup.OnCheckedChangeListener radioGroupGenderChangeListener =  new RadioGroup.OnCheckedChangeListener() {
        // Keeps the partner's gender opposite to the user's, because the partner buttons are
        // disabled. For example, checking the user's male button sets my_gender to
        // array_my_gender_value[0], checks the partner's second child, and sets you_gender to
        // array_you_gender_value[1].
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // 남자
            if (checkedId == R.id.radioButton_my_male) {
                // 라디오 버튼값 바꾸기
                radioButton_my_male.setTextColor(color_on);
                radioButton_my_female.setTextColor(color_off);
                // 성별값 바꾸기
                my_gender = array_my_gender_value[0];
                // After this the partner group is updated by hand; the order unchecks the first
                // child before checking the second.
                Log.e(TAG, "gender OnChecked 남 : "+my_gender);
                // 상대방값 바꾸기
                ((RadioButton) radioGroup_you_gender.getChildAt(0)).setChecked(false);
                ((RadioButton) radioGroup_you_gender.getChildAt(1)).setChecked(true);
                // 라디오 버튼값 바꾸기
                radioButton_you_male.setTextColor(color_off);
                radioButton_you_female.setTextColor(color_on);
                // 성별값 바꾸기
                you_gender = array_you_gender_value[1];
                Log.e(TAG, "you gender OnChecked 여 : "+you_gender);

            }
            // 여자
            else if (checkedId == R.id.radioButton_my_female) {
                // 라디오 버튼값 바꾸기
                radioButton_my_male.setTextColor(color_off);
                radioButton_my_female.setTextColor(color_on);
                // 성별값 바꾸기
                my_gender = array_my_gender_value[1];
                // The female branch mirrors the male one: the user gets index 1 and the partner is
                // moved to the first child with index 0.
                Log.e(TAG, "gender OnChecked 여 : "+my_gender);
                // 상대방값 바꾸기
                ((RadioButton) radioGroup_you_gender.getChildAt(1)).setChecked(false);
                ((RadioButton) radioGroup_you_gender.getChildAt(0)).setChecked(true);
                // 라디오 버튼값 바꾸기
                radioButton_you_male.setTextColor(color_on);
                radioButton_you_female.setTextColor(color_off);
                // 성별값 바꾸기
                you_gender = array_you_gender_value[0];
                Log.e(TAG, "you gender OnChecked 남 : "+you_gender);
            }
        }
    };

    /**********************************************
     * Fun : 상대방의 생년월일(년)
     **********************************************/
    AdapterView.OnItemSelectedListener spinnerYearSelectedListener_you = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stores the partner's chosen year text; onCreate's setSelection(50) fires this once,
            // so you_year is filled before any user input.
            you_year = parent.getItemAtPosition(position).toString();
            Log.e(TAG, " year() : "+you_year);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**********************************************
     * Fun : 상대방의 생년월일(월)
     **********************************************/
    AdapterView.OnItemSelectedListener spinnerMonthSelectedListener_you = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stores the partner's chosen month text.
            you_month = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "month() : "+you_month);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**********************************************
     * Fun : 상대방의 생년월일(일)
     **********************************************/
    AdapterView.OnItemSelectedListener spinnerDaySelectedListener_you = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Stores the partner's chosen day text.
            you_day = parent.getItemAtPosition(position).toString();
            Log.e(TAG, "day() : "+you_day);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**********************************************
     * Fun : 상대방의 양/음 력 선택
     **********************************************/
    RadioGroup.OnCheckedChangeListener radioGroupSolunarChangeListener_you =  new RadioGroup.OnCheckedChangeListener() {
        // Same coloring and value mapping as the user's calendar listener, with one difference:
        // any other checked id highlights only the leap-month button and leaves you_solunar
        // unchanged.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // 양력
            if (checkedId == R.id.radioButton_you_solar_calendar) {
                // 라디오 버튼값 바꾸기
                radioButton_you_solar_calendar.setTextColor(color_on);
                radioButton_you_lunar_calendar.setTextColor(color_off);
                radioButton_you_leap_month.setTextColor(color_off);
                // 양/음력값 바꾸기
                you_solunar = array_solunar_value[0];
                Log.e(TAG, "you solunar : "+you_solunar);
            }
            // 음력
            else if (checkedId == R.id.radioButton_you_lunar_calendar) {
                // 라디오 버튼값 바꾸기
                radioButton_you_solar_calendar.setTextColor(color_off);
                radioButton_you_lunar_calendar.setTextColor(color_on);
                radioButton_you_leap_month.setTextColor(color_off);
                // 양/음력값 바꾸기
                you_solunar = array_solunar_value[1];
                Log.e(TAG, "you solunar : "+you_solunar);
            } // 윤달
            else if (checkedId == R.id.radioButton_you_leap_month) {
                // 라디오 버튼값 바꾸기
                radioButton_you_solar_calendar.setTextColor(color_off);
                radioButton_you_lunar_calendar.setTextColor(color_off);
                radioButton_you_leap_month.setTextColor(color_on);
                // 양/음력값 바꾸기
                you_solunar = array_solunar_value[2];
                Log.e(TAG, "you solunar : "+you_solunar);
            } else {
                // 라디오 버튼값 바꾸기
                radioButton_you_solar_calendar.setTextColor(color_off);
                radioButton_you_lunar_calendar.setTextColor(color_off);
                radioButton_you_leap_month.setTextColor(color_on);
            }
        }
    };

    /**********************************************
     * Fun : 확인 버튼 클릭시 입력값 확인 후 서버에 조회 요청
     **********************************************/
    View.OnClickListener buttonSubmitClickListener = new View.OnClickListener() {
        // Validates both names, then starts the server check with the current form values. The
        // purchase itself begins only after the server answers with code 0.
        @Override
        public void onClick (View v){
            String myBirth;
            String youBirth;
            // 내 이름 유효성 체크
            if (editText_my_name.getText().toString().equals("")) {
                Toast.makeText(getApplication(), "이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editText_my_name.requestFocus();
            }
            // 상대방 이름 유효성 체크
            else if (editText_you_name.getText().toString().equals("")) {
                Toast.makeText(getApplication(), "상대방 이름을 입력하세요.", Toast.LENGTH_SHORT).show();
                editText_you_name.requestFocus();
            } else {
                // Birth values are plain concatenations of the stored item texts. For example,
                // items "1990", "01" and "15" give "19900115".
                myBirth = my_year + my_month + my_day;
                youBirth = you_year + you_month + you_day;
                AsyncTaskParseJson isCancelled=new AsyncTaskParseJson();
                isCancelled.isCancelled();
                AsyncTaskParseJson cancel = new AsyncTaskParseJson();
                cancel.cancel(false);
                // Names are URI-encoded because users type them; the other values come from
                // resource arrays and are appended as they are. The order fields stay empty
                // because no purchase exists yet at this point.
                new AsyncTaskParseJson().execute("https://fortune-service.example/api/fortun_check?cid="+menu_cid+"&free="+ menu_free +"&name1=" + Uri.encode(editText_my_name.getText().toString()) +"&sex1=" + my_gender +"&birth1=" + myBirth +"&lunar1="+ my_solunar +"&name2=" + Uri.encode(editText_you_name.getText().toString()) + "&sex2=" + you_gender + "&birth2=" + youBirth + "&lunar2="+ you_solunar + "&orderId=&purchaseTime=&packageName=&androidId=&productId=");
                Log.e(TAG, "url : https://fortune-service.example/api/fortun_result?cid="+menu_cid+"&free="+ menu_free +"&name1=" + editText_my_name.getText().toString() +"&sex1=" + my_gender +"&birth1=" + myBirth +"&lunar1="+ my_solunar +"&name2=" + editText_you_name.getText().toString() + "&sex2=" + you_gender + "&birth2=" + youBirth + "&lunar2="+ you_solunar + "&orderId=&purchaseTime=&packageName=&androidId=&productId=");

            }
        }
    };

    /**********************************************
     * Fun : 서버에서 API 가져오기
     **********************************************/
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        // 결과 텍스트 화면단에 표시하기...

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the request.
            super.onPreExecute();
            // Clears the shared error flag so a failure from an earlier submit does not block this
            // one.
            error = false;
        }

        @Override
        protected String doInBackground(String... arg0) {

            // Only the first argument is used: the full query URL built by the submit listener.
            final String strUrl =  arg0[0];

            try {

                // Runs on the worker thread; a network failure or an unparsable reply ends in the
                // catch block below.
                JSONObject json = JsonParser.readJsonFromUrl(strUrl);
                Log.d(TAG, "JSON : "+json);

                // 결과 코드와 메시지 가져오기
                resultCode = json.getInt("result_code");
                // Both keys must be present; a missing one throws JSONException and the run counts
                // as an error.
                resultMsg = json.getString("result_msg");

            } catch (IOException | JSONException e) {
                e.printStackTrace();
                // Flags the failure for onPostExecute, which shows a generic error message instead
                // of the server message.
                error = true;
            }
            // The result travels through the resultCode, resultMsg and error fields rather than
            // the return value, so null is returned in every case.
            return null;
        }


        @Override
        protected void onPostExecute(String strFromDoInBg) {

            // Runs on the main thread after doInBackground and reads the fields it wrote.
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                if ( resultCode == 0 ) {
                    // Passes the product id received from the menu screen; the purchase starts
                    // only if the product details have already loaded.
                    purchase(menu_pid);
                } else {
                    // Any non-zero code shows the server's own message and stops the flow.
                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                }
            }
        }

    } // AsyncTaskParseJson
    /**********************************************
     * Function: onCreate() 들어오면서 바로 실행
     *
     **********************************************/
    @Override protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before the findViewById calls below.
        super.onCreate(savedInstanceState);
        // Layout
        setContentView(R.layout.activity_fortun_double_two);

        // 이전 화면에서 보낸 정보 받기
        menu_result = getIntent().getExtras().getString("menu_result");
        // Every extra is read with getExtras, so the menu screen must start this activity with
        // extras attached.
        Log.d(TAG, "menu_result : "+menu_result);
        menu_title = getIntent().getExtras().getString("menu_title");
        Log.d(TAG, "menu_title : "+menu_title);
        menu_cid = getIntent().getExtras().getString("menu_cid");
        Log.d(TAG, "menu_cid : "+menu_cid);
        menu_pid = getIntent().getExtras().getString("menu_pid");
        // menu_pid must match one of the seven product ids queried below.
        Log.d(TAG, "menu_pid : "+menu_pid);
        menu_free = getIntent().getExtras().getString("menu_free");
        Log.d(TAG, "menu_free : "+menu_free);

        // ===================================================================================
        // 2. 구글결제서버 초기화
        // ===================================================================================
        mBillingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        // ===================================================================================
        // 3. 인앱 결제모듈 3단계: 구글결제서버와 접속
        //    3-1. 구글결제서버와 접속 호출
        //    3-2. 접속성공 or 접속해제 or 에러(미설치)
        //    3-3. 정보가 존재하는지 검색요청.(구글결제서버)
        // ===================================================================================
        mBillingClient.startConnection(new BillingClientStateListener() {

            // Called once the billing connection attempt finishes; on success it loads product
            // details and then checks for purchases already owned.
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any response other than OK marks the connection as failed and skips both
                // queries.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ) {

                    // ====================================
                    // 1-1) 구글결제서버 속성 성공
                    // ===================================
                    connectStatus = connectStatusTypes.connected; // 구글결제서버 접속상태 : connected
                    Log.d(TAG, "구글 결제 서버 접속");

                    // ====================================
                    // 1-2) 인앱정보 검색요청
                    // ===================================
                    //여러개의 상품정보를 가져올 때에는 리스트에 담아서 요청해야함
                    List<String> skuList = new ArrayList<>();

                    skuList.add(skuId_NO_1);
                    skuList.add(skuId_NO_2);
                    skuList.add(skuId_NO_3);
                    skuList.add(skuId_NO_4);
                    skuList.add(skuId_NO_5);
                    skuList.add(skuId_NO_6);
                    skuList.add(skuId_NO_7);

                    // Details are requested for one-time in-app products, which handlePurchase
                    // consumes after purchase so they can be bought again.
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                    // The query is asynchronous: mSkuDetailsList is filled only when this listener
                    // runs, so a purchase attempted earlier finds the list null and does nothing.
                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    // 인앱 결제 정보 검색!
                                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                        // A failed query leaves mSkuDetailsList as it was, null on
                                        // first load.
                                        Log.d(TAG, "(인앱) 상품 정보를 가지고 오던 중 오류가 발생했습니다.\n"
                                                + "오류코드: " + billingResult.getResponseCode());
                                        return;
                                    }
                                    // A null list also leaves mSkuDetailsList untouched.
                                    if (skuDetailsList == null) {
                                        Log.d(TAG, "(인앱) 상품 정보가 존재하지 않습니다.");
                                        return;
                                    }
                                    // The count can be lower than seven when some ids are not
                                    // known to the store.
                                    Log.d(TAG, "(인앱) 응답 받은 데이터 숫자: " + skuDetailsList.size());
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                            && skuDetailsList != null) {
                                        // 구매리스트 가져오기...
                                        for (int i = 0; i < skuDetailsList.size(); i++) {
                                            // Each returned product is logged, and then the whole
                                            // list replaces mSkuDetailsList for purchase to search
                                            // by id.
                                            SkuDetails item = skuDetailsList.get(i);

                                            Log.d(TAG, item.getSku() + ": " + item.getTitle() + ", " + item.getPrice());
                                            Log.d(TAG, item.getOriginalJson());
                                        }

                                        // 인앱 상품 정보들을 리스트 변수에 담기!
                                        mSkuDetailsList = skuDetailsList;
                                    }
                                }
                            }
                    );

                    // ====================================
                    // 1-3) 내 결제서버 검색(나의 구매정보 검색) - 현재 앱을 사용하고 있는 사람의 구매물건 리스트
                    // ===================================
                    Purchase.PurchasesResult result_item = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    // Synchronous call that returns the in-app purchases the device already knows
                    // for this user.
                    Log.d(TAG, "queryPurchases result_item : "+result_item);
                    // Completed purchases here were not consumed earlier; handlePurchase consumes
                    // them.
                    List<Purchase> list = result_item.getPurchasesList();



                    // Each completed owned item goes through handlePurchase, which also starts the
                    // result screen and finishes this activity. An unconsumed purchase found at
                    // connection time therefore opens the result screen with whatever the form
                    // holds at that moment.
                    for (int i=0; i< list.size(); i++) {
                        Purchase purchase = list.get(i);
                        Log.d(TAG, "queryPurchases purchase : " + purchase);
                        Log.d(TAG, "queryPurchases list_item.get(i) : " + list.get(i));
                        // Pending purchases are only logged here and are left for a later check.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            // 카드사 승인중인 결제 또는 결제 보류중
                            Log.d(TAG, "카드사 승인중인 결제 또는 결제 보류중");
                        }
                        else {
                            Log.d(TAG, "결제 승인된 경우");
                            handlePurchase(list.get(i));
                        }
                    }

                } else {
                    // ====================================
                    //   2) 구글결제서버 속성 실패
                    // ===================================

                    connectStatus = connectStatusTypes.fail; // 구글결제서버 속성 실패
                    // After a failed setup the product list stays null, so purchase never starts a
                    // billing flow.
                    Log.d(TAG, "구글 결제 서버 접속 실패(오류코드) "+billingResult.getResponseCode());
                }

            }
            // Called when the connection to the billing service drops after it was set up.
            @Override
            public void onBillingServiceDisconnected() {
                // ====================================
                // 3-1) 연결 끊어졌어(재 접속 필요)
                // ===================================
                connectStatus = connectStatusTypes.disconnected; // 결제서버 접속상태 : disconnected
                // Only the status field changes; the client is not reconnected here.
                Log.d(TAG, "구글 결제 서버와 접속 끊어짐");
            }
        });

        // ===================================================================================
        // 1. 글자색, 윤/음력, 성별 설정값 불러오기
        // ===================================================================================
        // 라디오 버튼 글자색
        color_on = ContextCompat.getColor(getContext(), R.color.color_333333);
        color_off = ContextCompat.getColor(getContext(), R.color.color_BBBBBB);
        // 내 생년월일: 스피커의 값 설정
        String[] item_year = getResources().getStringArray(R.array.item_year);
        String[] item_month = getResources().getStringArray(R.array.item_month);
        String[] item_day = getResources().getStringArray(R.array.item_day);
        // 내 정보 설정
        editText_my_name = (EditText)findViewById(R.id.editText_my_name);
        spinner_my_year = (Spinner)findViewById(R.id.spinner_my_year);
        spinner_my_month = (Spinner)findViewById(R.id.spinner_my_month);
        spinner_my_day = (Spinner)findViewById(R.id.spinner_my_day);

        // 배열을 이용해 ArrayAdapter 객체 생성 with Context , Layout, Array
        ArrayAdapter<String> arrayItemYear = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, item_year);
        arrayItemYear.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_year.setAdapter(arrayItemYear);
        // 년도에 선택한 값 구하기
        spinner_my_year.setOnItemSelectedListener(spinnerYearSelectedListener);

        // 배열을 이용해 ArrayAdapter 객체 생성 with Context , Layout, Array
        ArrayAdapter<String> arrayItemMonth = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, item_month);
        arrayItemMonth.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_month.setAdapter(arrayItemMonth);
        // 월에 선택한 값 구하기
        spinner_my_month.setOnItemSelectedListener(spinnerMonthSelectedListener);

        // 배열을 이용해 ArrayAdapter 객체 생성 with Context , Layout, Array
        ArrayAdapter<String> arrayItemDay = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, item_day);
        arrayItemDay.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_my_day.setAdapter(arrayItemDay);
        // 일에 선택한 값 구하기
        spinner_my_day.setOnItemSelectedListener(spinnerDaySelectedListener);

        radioButton_my_solar_calendar = (RadioButton)findViewById(R.id.radioButton_my_solar_calendar);
        radioButton_my_lunar_calendar = (RadioButton)findViewById(R.id.radioButton_my_lunar_calendar);
        radioButton_my_leap_month = (RadioButton)findViewById(R.id.radioButton_my_leap_month);
        radioGroup_my_solunar = (RadioGroup)findViewById(R.id.radioGroup_my_solunar);
        // clearCheck runs before the listener is attached, so it triggers no callback.
        radioGroup_my_solunar.clearCheck();                     // 저장된 값 없애기
        radioGroup_my_solunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener);

        radioButton_my_male = (RadioButton)findViewById(R.id.radioButton_my_male);
        radioButton_my_female = (RadioButton)findViewById(R.id.radioButton_my_female);

        // 상대방 정보 설정
        radioButton_you_solar_calendar = (RadioButton)findViewById(R.id.radioButton_you_solar_calendar);
        radioButton_you_lunar_calendar = (RadioButton)findViewById(R.id.radioButton_you_lunar_calendar);
        radioButton_you_leap_month = (RadioButton)findViewById(R.id.radioButton_you_leap_month);
        radioGroup_you_solunar = (RadioGroup)findViewById(R.id.radioGroup_you_solunar);
        // Cleared before its listener is attached, as for the user's group.
        radioGroup_you_solunar.clearCheck();                     // 저장된 값 없애기
        radioGroup_you_solunar.setOnCheckedChangeListener(radioGroupSolunarChangeListener_you);

        radioButton_you_male = (RadioButton)findViewById(R.id.radioButton_you_male);
        radioButton_you_male.setEnabled(false);
        radioButton_you_female= (RadioButton)findViewById(R.id.radioButton_you_female);
        radioButton_you_female.setEnabled(false);
        radioGroup_you_gender= (RadioGroup)findViewById(R.id.radioGroup_you_gender);

        radioGroup_my_gender = (RadioGroup)findViewById(R.id.radioGroup_my_gender);       // 이값은 설정시 불러오는 값
        // Cleared before the listener is attached so the clear does not move the partner's
        // selection.
        radioGroup_my_gender.clearCheck();                   // 저장된 값 없애기
        radioGroup_my_gender.setOnCheckedChangeListener(radioGroupGenderChangeListener);

        // The value arrays must be loaded before the saved radio positions are checked just below,
        // because those checks run listeners that index into them.
        array_solunar_value = getResources().getStringArray(R.array.item_solunar_value);       // 이값은 설정시 불러오는 값
        array_my_gender_value = getResources().getStringArray(R.array.item_gender_value);     // 이값은 설정시 불러오는 값
        array_you_gender_value = getResources().getStringArray(R.array.item_gender_value);    // 이값은 설정시 불러오는 값

        // 저장된 값 불러오기
        editText_my_name.setText(SharedPreferenceUtils.getStringPreference(getContext(), "name"));
        // Saved spinner positions default to 0, the first item, when nothing is stored.
        spinner_my_year.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posYear", 0));
        spinner_my_month.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posMonth", 0));
        spinner_my_day.setSelection(SharedPreferenceUtils.getIntegerPreference(getContext(), "posDay", 0));
        ((RadioButton) radioGroup_my_solunar.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posSolunar", 0))).setChecked(true);
        ((RadioButton) radioGroup_my_gender.getChildAt(SharedPreferenceUtils.getIntegerPreference(getContext(), "posGender", 0))).setChecked(true);

        // Checking the saved calendar and gender children has already run the listeners, which set
        // my_solunar and my_gender from the arrays; these two lines then replace both with the
        // saved strings. you_gender keeps the value the gender listener chose.
        my_solunar = SharedPreferenceUtils.getStringPreference(getContext(), "solunar");
        my_gender = SharedPreferenceUtils.getStringPreference(getContext(), "gender");

        editText_you_name = (EditText)findViewById(R.id.editText_you_name);
        spinner_you_year = (Spinner)findViewById(R.id.spinner_you_year);
        spinner_you_month = (Spinner)findViewById(R.id.spinner_you_month);
        spinner_you_day = (Spinner)findViewById(R.id.spinner_you_day);

        // 배열을 이용해 ArrayAdapter 객체 생성 with Context , Layout, Array
        ArrayAdapter<String> arrayItemYear_you = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, item_year);
        // Uses the same dropdown layout as the user's spinners.
        arrayItemYear_you.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_you_year.setAdapter(arrayItemYear_you);
        // 년도에 선택한 값 구하기
        spinner_you_year.setOnItemSelectedListener(spinnerYearSelectedListener_you);

        // 배열을 이용해 ArrayAdapter 객체 생성 with Context , Layout, Array
        ArrayAdapter<String> arrayItemMonth_you = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, item_month);
        arrayItemMonth_you.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_you_month.setAdapter(arrayItemMonth_you);
        // 월에 선택한 값 구하기
        spinner_you_month.setOnItemSelectedListener(spinnerMonthSelectedListener_you);

        // 배열을 이용해 ArrayAdapter 객체 생성 with Context , Layout, Array
        ArrayAdapter<String> arrayItemDay_you = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, item_day);
        arrayItemDay_you.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spinner_you_day.setAdapter(arrayItemDay_you);
        // 일에 선택한 값 구하기
        spinner_you_day.setOnItemSelectedListener(spinnerDaySelectedListener_you);

        // 값셋트
        editText_you_name.setText(null);
        // The partner's pickers start at fixed positions instead of saved ones: year at position
        // 50, month and day at the first item.
        spinner_you_year.setSelection(50);
        spinner_you_month.setSelection(0);
        spinner_you_day.setSelection(0);
        ((RadioButton) radioGroup_you_solunar.getChildAt(0)).setChecked(true);

        // 확인 버튼
        button_submit = (Button)findViewById(R.id.buttonSubmit);
        button_submit.setOnClickListener(buttonSubmitClickListener);
    }

    /*********************************************
     * Fun : 구글서버 결제
     ********************************************/
    public void purchase(String menu_pid) {
        if (mSkuDetailsList != null) {
            SkuDetails skuDetails = null;
            //입력(상품 아이디)에 맞는 SkuDetails 찾기, 없으면 null
            for (int i = 0; i<mSkuDetailsList.size(); i++) {
                // The comparison uses the field this.menu_pid; the only caller here passes that
                // same field as the argument.
                if(mSkuDetailsList.get(i).getSku().equals(this.menu_pid)) {
                    skuDetails = mSkuDetailsList.get(i);
                    break;
                }
            }

            // skuDetails stays null when no loaded product has the requested id.
            Log.e(TAG, "skuDetails :"+skuDetails);
            //SkuDetails 설정
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build();

            // launchBillingFlow only opens the purchase screen; the outcome of the purchase
            // arrives later in onPurchasesUpdated.
            int responseCode = mBillingClient.launchBillingFlow(this, flowParams).getResponseCode();
            // Error codes are only logged and the user sees no message; OK and any unlisted code
            // fall to the default branch.
            switch (responseCode) {
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    Log.e(TAG, "BillingResponseCode BILLING_UNAVAILABLE Code :"+BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    Log.e(TAG, "BillingResponseCode DEVELOPER_ERROR Code :"+BillingClient.BillingResponseCode.DEVELOPER_ERROR);
                    break;
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    Log.e(TAG, "BillingResponseCode FEATURE_NOT_SUPPORTED Code :"+BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED);
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    Log.e(TAG, "BillingResponseCode ITEM_ALREADY_OWNED Code :"+BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED);
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    Log.e(TAG, "BillingResponseCode ITEM_UNAVAILABLE Code :"+BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    Log.e(TAG, "BillingResponseCode SERVICE_DISCONNECTED Code :"+BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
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

    /*********************************************
     * Fun : PurchaseUpdate 리스너, 결제가 된 상태에서 결과를 확인하는 리스너
     ********************************************/
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // One OK call can carry several purchases, and each of them goes through handlePurchase.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            Log.d(TAG, "결제에 성공했으며, 아래에 구매한 상품 나열");
            for (Purchase purchase : purchases) {
                Log.e(TAG, "purchases: "+purchases);
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancellation by the user leaves the form open with its values unchanged.
            Log.d(TAG, "사용자에 의해 결제가 취소 되었습니다.");
        } else {
            Log.d(TAG, "결제가 취소 되었습니다.(종료코드) "+billingResult.getResponseCode());
            // Other codes are logged; ITEM_ALREADY_OWNED gets an extra log line and nothing else.
            switch(billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    Log.d(TAG, "해당 아이템에 대해 소모되지 않은 결제가 있을시");
                default:
            }
        }
    }

    /* ************************************************************************************************************************************************************************************************************************************************************************************************************************************

    결제가 완료된 후 처리하는 부분만 해당 메서드에서 처리

    *************************************************************************************************************************************************************************************************************************************************************************************************************************************/

    void handlePurchase(Purchase purchase) {
        // States other than PURCHASED and PENDING fall through both branches and nothing happens.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            Log.d(TAG, "결제에 대해 응답 받은 데이터 : "+purchase.getOriginalJson());

            // The token names this purchase and is required to consume it.
            String purchaseToken = purchase.getPurchaseToken(); //결제고유번호
            // 소모가능
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            // Consuming the item lets the same product be bought again later. The result arrives
            // in consumeResponseListener, which only logs it, and the code below does not wait for
            // it.
            mBillingClient.consumeAsync(consumeParams,consumeResponseListener);

            /*********************************************
             * Fun : 결제 후 결제정보 권한 서버에 전송(여긴 안함)
             ********************************************/

            JSONObject object = null;
            try {
                // The order fields come from the purchase's original JSON. If parsing fails they
                // keep their earlier values, null on a first purchase, and the result screen still
                // opens.
                object = new JSONObject(purchase.getOriginalJson());
                inapp_orderId = object.getString("orderId");
                Log.e(TAG, "orderId : " + object.getString("orderId"));
                inapp_purchaseTime = object.getString("purchaseTime");
                Log.e(TAG, "purchaseToken : " + object.getString("purchaseTime"));
                inapp_packageName = object.getString("packageName");
                Log.e(TAG, "packageName : " + object.getString("packageName"));
                // The device id is read from the "appAndoridId" preference under that exact key,
                // not from the purchase.
                inapp_android_id = SharedPreferenceUtils.getStringPreference(getContext(), "appAndoridId");
                Log.e(TAG, "android_id : " + SharedPreferenceUtils.getStringPreference(getContext(), "appAndoridId"));
                inapp_productId = object.getString("productId");
                Log.e(TAG, "productId : " + object.getString("productId"));
                Log.e(TAG, "purchaseToken : " + object.getString("purchaseToken"));
                Log.e(TAG, "productId : " + object.getString("productId"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e(TAG, "menu_result : "+menu_result);
            // The target class is the app's package name plus menu_result. For example, package
            // "p" and menu_result "X" give "p.X", so menu_result must name an activity directly
            // under that package.
            String className = getContext().getPackageName() + "."  + menu_result;
            Intent i = new Intent();
            Log.e(TAG, "className : "+className);
            i.setClassName(getContext(), className);
            i.putExtra("menu_title", menu_title);
            i.putExtra("menu_cid", menu_cid);
            i.putExtra("menu_free", menu_free);
            // menu_path is always sent as an empty string from this screen.
            i.putExtra("menu_path", "");
            // Names are read from the fields at purchase time, while dates, calendar and gender
            // come from the values the listeners stored.
            i.putExtra("my_name", editText_my_name.getText().toString());
            i.putExtra("my_year", my_year);
            i.putExtra("my_month", my_month);
            i.putExtra("my_day", my_day);
            i.putExtra("my_solunar", my_solunar);
            i.putExtra("my_gender", my_gender);
            i.putExtra("you_name", editText_you_name.getText().toString());
            i.putExtra("you_year", you_year);
            i.putExtra("you_month", you_month);
            i.putExtra("you_day", you_day);
            i.putExtra("you_solunar", you_solunar);
            i.putExtra("you_gender", you_gender);
            // 결제 아이템
            i.putExtra("inapp_orderId", inapp_orderId);
            i.putExtra("inapp_purchaseTime", inapp_purchaseTime);
            i.putExtra("inapp_packageName", inapp_packageName);
            i.putExtra("inapp_android_id", inapp_android_id);
            i.putExtra("inapp_productId", inapp_productId);
            // finish removes this form from the back stack, so going back from the result screen
            // does not reopen it.
            startActivity(i);
            finish();
        }
        else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // 소모되지 않은 결제가 있을시
            Log.d(TAG, "소모되지 않은 결제가 있을시");
        }

    }


    /* ************************************************************************************************************************************************************************************************************************************************************************************************************************************

    소비처리를 위한 리스너

    *************************************************************************************************************************************************************************************************************************************************************************************************************************************/

    ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult result, String purchaseToken) {
            // Both outcomes are only logged; the result screen has already been started by then.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "상품을 성공적으로 소모하였습니다. 소모된 상품 : "+purchaseToken);
            } else {
                Log.d(TAG, "상품 소모에 실패하였습니다.(오류 코드) b"+result.getResponseCode());
                Log.d(TAG, "상품 소모에 실패하였습니다.(오류 코드) s"+purchaseToken);
            }
        }
    };

    /**
     * Runs when the activity is destroyed, including after finish in handlePurchase.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        // Ends the billing connection opened in onCreate so the client is released together with
        // the activity.
        mBillingClient.endConnection();
        Log.d(TAG, "onDestroy");
    }

    /**
     * Returns this activity as the Context for toasts, resources, preferences and intents.
     */
    private Context getContext() {
        return this;
    }
}
