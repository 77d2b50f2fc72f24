/*
 * Runs a paid tarot reading screen: the user picks 13 of 22 face-down cards, a draw is checked
 * with a server, and on approval a Google Play in-app purchase is launched before the result
 * screen opens. onCreate reads the menu extras and connects the BillingClient. On a successful
 * connection it loads product details into mSkuDetailsList and replays any owned purchase, then
 * lays out the cards and plays two staggered flip animations. Card clicks go through
 * tarotSelected, which tracks picks in selected and enables the submit button once 13 are chosen.
 * Submit starts AsyncTaskParseJson, whose onPostExecute calls purchase only when the server
 * returns result code 0. The payment outcome arrives in onPurchasesUpdated, and handlePurchase
 * consumes it, forwards the order data and replaces this screen with the activity named by
 * menu_result.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so one onClick handles the back button, the submit button and all 22
 * card views, and PurchasesUpdatedListener so the BillingClient built in onCreate reports purchase
 * results back to this activity.
 */
public class PremiumCardActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars, Keys
                                                                        , PurchasesUpdatedListener {
    private final static String TAG = "PremiumCardActivity";


    /**
     * Card views indexed 0 to 21, matched by position to the selected flags; filled in onCreate
     * from view ids named imageView_tarot_image_0 to imageView_tarot_image_21.
     */
    private ImageView imageView_tarot_image[];
    private Button buttonSubmit;
    private Animation in;
    private Animation out;
    /**
     * Product details returned by querySkuDetailsAsync; stays null until that asynchronous query
     * succeeds, and purchase does nothing while it is null.
     */
    private List<SkuDetails> mSkuDetailsList;

    private int tarotNumber = 100;
    /**
     * 15 distinct card indices in 0..21 that get the second intro flip, drawn once in onCreate.
     */
    private int numbers[];
    /**
     * 4 distinct card indices in 0..21 that get the first intro flip, 500 ms after onCreate.
     */
    private int fNumbers[];
    /**
     * One selection flag per card index; the number of true entries decides when the cards lock
     * and submit is enabled.
     */
    boolean selected[];
    private TextView textView_tarot;
    /**
     * Values passed in by the launching intent; menu_result is the class name of the result
     * activity, and menu_cid, menu_free and menu_pid feed the server request, the result intent
     * and the product lookup.
     */
    private String menu_result, menu_title, menu_cid, menu_free,  menu_pid;
    /**
     * Order data parsed from the purchase JSON in handlePurchase and forwarded as extras to the
     * result activity; each stays null if parsing fails before it is set.
     */
    private String inapp_orderId, inapp_purchaseTime, inapp_packageName,inapp_android_id, inapp_productId;
    /**
     * Written by AsyncTaskParseJson on its background thread and read in onPostExecute on the main
     * thread; 0 means the server lets the purchase go ahead.
     */
    private int resultCode;
    private String resultMsg;
    /**
     * Set true when the server request or its JSON parsing fails; reset in onPreExecute so each
     * request starts without a stale failure.
     */
    private Boolean error = false;

    public PremiumCardActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_card);

        //----------------인앱 쪽으로 넘어오는 변수값
        menu_result = getIntent().getExtras().getString("menu_result"); /**결과 화면 클래스 이름*/
        Log.d(TAG, "menu_result : " + menu_result);

        menu_title = getIntent().getExtras().getString("menu_title"); /**상단 타이틀(code 값에 따라 변경)*/
        Log.d(TAG, "menu_title : " + menu_title);

        menu_cid = getIntent().getExtras().getString("menu_cid"); /*상품 관련 값*/
        Log.d(TAG, "menu_cid : " + menu_cid);

        menu_pid = getIntent().getExtras().getString("menu_pid"); /*상품 관련 값*/
        Log.d(TAG, "menu_pid : " + menu_pid);

        menu_free = getIntent().getExtras().getString("menu_free"); /*상품 관련 값*/
        Log.d(TAG, "menu_free : " + menu_free);
        //----------------인앱 쪽으로 넘어오는 변수값


        //----------------------------------------------인앱 관련 ---------------------------------------------------
        //결제가 진행되면 결제의 결과를 반환해주는 리스너입니다.

        mBillingClient = BillingClient.newBuilder(PremiumCardActivity.this).setListener(this).enablePendingPurchases().build(); // 결제(구매)가 진행되었을 경우 수신받는 PurchasesUpdatedListener


        // Connection is asynchronous; the product query and the owned-purchase replay run only
        // inside onBillingSetupFinished after an OK response, so purchase cannot work until this
        // callback has stored mSkuDetailsList.
        mBillingClient.startConnection(new BillingClientStateListener() {//인앱 결제 서비스에 연결을 시작합니다.
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any non-OK setup result skips both queries and only records fail in
                // connectStatus.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    //결제 설정이 성공적으로 완료됨
                    connectStatus = connectStatusTypes.connected;
                    Log.d(TAG, "구글 결제 서버 접속");


                    //구글 플레이 콘솔에서 설정해 놓은 상품ID목록
                    List<String> skuList = new ArrayList<>();
                    // IDs come from the skuId_NO_ fields, which are set by field initializers
                    // before onCreate runs; the details list must contain the menu_pid value for
                    // purchase to find its product.
                    skuList.add(skuId_NO_1);//여러개의 ID를 등록하면 여러개의 상품이 반환됩니다.
                    skuList.add(skuId_NO_2);//여러개의 ID를 등록하면 여러개의 상품이 반환됩니다.
                    skuList.add(skuId_NO_3);//여러개의 ID를 등록하면 여러개의 상품이 반환됩니다.
                    skuList.add(skuId_NO_4);//여러개의 ID를 등록하면 여러개의 상품이 반환됩니다.
                    skuList.add(skuId_NO_5);//여러개의 ID를 등록하면 여러개의 상품이 반환됩니다.
                    skuList.add(skuId_NO_6);//여러개의 ID를 등록하면 여러개의 상품이 반환됩니다.
                    skuList.add(skuId_NO_7);//여러개의 ID를 등록하면 여러개의 상품이 반환됩니다.
                    skuList.add(skuId_NO_8);//여러개의 ID를 등록하면 여러개의 상품이 반환됩니다.
                    skuList.add(skuId_NO_9);//여러개의 ID를 등록하면 여러개의 상품이 반환됩니다.
                    skuList.add(skuId_NO_10);//여러개의 ID를 등록하면 여러개의 상품이 반환됩니다.
                    skuList.add(skuId_NO_11);//여러개의 ID를 등록하면 여러개의 상품이 반환됩니다.
                    skuList.add(skuId_NO_12);//여러개의 ID를 등록하면 여러개의 상품이 반환됩니다.
                    skuList.add(skuId_NO_13);//여러개의 ID를 등록하면 여러개의 상품이 반환됩니다.
                    skuList.add(skuId_NO_14);//여러개의 ID를 등록하면 여러개의 상품이 반환됩니다.
                    skuList.add(skuId_NO_15);//여러개의 ID를 등록하면 여러개의 상품이 반환됩니다.

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();//상품 정보 조회에 사용되는 매개 변수의 묶음입니다.
                    // INAPP type matches the queryPurchases call below and the consume step in
                    // handlePurchase, which both work on one-time products.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);//어떤 종류의 제품을 구매하느냐에 따라 파라미터 설정
                    //연결된 스토어를 쿼리하고 주어진 SKU 목록의 정보을 반환합니다.
                    mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                        //쿼리가 완료되면 호출되는 콜백입니다.
                        //SkuDetails 구글 플레이 콘솔에 제공된 제품 세부 정보를 표현합니다.
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            // Process the result.
                            if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK) {
                                // A null list with an OK code leaves mSkuDetailsList unchanged, so
                                // on a first load it stays null.
                                if (skuDetailsList == null) {//구매하려는 상품의 정보가 없을때
                                    Log.d(TAG, "(인앱) 상품 정보가 존재하지 않습니다.");//onSkuDetailsResponse
                                    return;
                                }
                                Log.d(TAG, "(인앱) 응답 받은 데이터 숫자: " + skuDetailsList.size());
                                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK&&skuDetailsList!=null) {//결제 설정이 성공적으로 완료됨
                                    //getSkuDetailsList 인앱 상품 정보를 삽입한다
                                    for (int i = 0; i < skuDetailsList.size(); i++) {
                                        SkuDetails skuDetails = skuDetailsList.get(i);
                                        Log.d(TAG, skuDetails.getSku() + ": " + skuDetails.getTitle() + ", " + skuDetails.getPrice());
                                        Log.d(TAG, skuDetails.getOriginalJson());
                                    }
                                    // The whole returned list is kept; purchase later searches it
                                    // by SKU string.
                                    mSkuDetailsList = skuDetailsList;

                                }
                            } else {
                                Log.d(TAG, "(인앱) 상품 정보를 가지고 오던 중 오류가 발생했습니다.\n오류코드: " + billingResult.getResponseCode());
                            }
                        }
                    });

                    // queryPurchases answers synchronously from the library's record of owned
                    // INAPP purchases, so a purchase left unconsumed by an earlier session is
                    // found here.
                    Purchase.PurchasesResult result_item = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    Log.d(TAG, "queryPurchases result_item : "+ result_item);
                    List<Purchase> list_item = result_item.getPurchasesList();
                    for (int i=0; i<list_item.size(); i++){
                        Purchase purchase_item1 = list_item.get(i);
                        Log.d(TAG, "queryPurchases purchase : "+purchase_item1);
                        Log.d(TAG, "queryPurchases list_item.get(i) : "+list_item.get(i));
                        // Only PURCHASED entries are handled; handlePurchase on one of them
                        // consumes it, opens the result screen and finishes this activity, so a
                        // leftover purchase skips card selection entirely.
                        if (purchase_item1.getPurchaseState() != Purchase.PurchaseState.PURCHASED){
                            Log.d(TAG, "카드사 승인중인 결제 또는 결제 보류중");
                        }else{
                            Log.d(TAG, "결제 승인된 경우");
                            handlePurchase(list_item.get(i));
                        }
                    }
                } else {
                    connectStatus = connectStatusTypes.fail;
                    Log.d(TAG, "구글 결제 서버 접속 실패(오류코드) " + billingResult.getResponseCode());
                }

            }
            @Override
            public void onBillingServiceDisconnected(){
                //결제 서비스가 분리되면 호출됩니다.
                connectStatus = connectStatusTypes.disconnected;
                // No reconnection is attempted in this callback; connectStatus only records the
                // state.
                Log.d(TAG, "구글 결제 서버와 접속 끊어짐");
            }

        });

        //----------------------------------------------인앱 관련 ---------------------------------------------------

        //카드 이미지 선택 체크박스
        selected= new boolean[22];
        //처음에는 모든 카드를 선택 안 됨(false)으로 채운다
        Arrays.fill(selected, false);
        TextView textView_actionbar = (TextView) findViewById(R.id.textView_actionbar);
        // Title text comes from the menu_title extra read above.
        textView_actionbar.setText(menu_title);//상단 타이틀 부분

        ImageButton imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);//상단 타이틀 부분
        imageButton_back.setOnClickListener(this);



        //애니메이션 효과
        in = new AlphaAnimation(0.0f, 1.0f);
        // Both fades last 3000 ms; only in is ever started, each time the instruction text
        // changes.
        in.setDuration(3000);
        out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(3000);

        //타로카드 텍스트 애니메이션 적용
        textView_tarot = (TextView) findViewById(R.id.textView_tarot);
        textView_tarot.setAnimation(in);
        //결과보기
        buttonSubmit = (Button) findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(this);
        // Submit stays disabled until tarotSelected counts 13 selected cards.
        buttonSubmit.setEnabled(false);

        //안내 문구
        textView_tarot.setText("마음을 집중하고 13장의 카드를 선택하세요.");
        // Asks for 13 cards, the same count tarotSelected checks before enabling submit.
        textView_tarot.startAnimation(in);

        imageView_tarot_image = new ImageView[22];
        //클릭
        for (int i = 0; i < imageView_tarot_image.length; i++) {
            // getIdentifier looks the id up by name, so the layout must define all 22 ids from
            // imageView_tarot_image_0 to imageView_tarot_image_21, or findViewById returns null
            // and the next line throws.
            int id = getResources().getIdentifier(("imageView_tarot_image_" + i), "id", getPackageName());
            imageView_tarot_image[i] = (ImageView) findViewById(id);
            imageView_tarot_image[i].setOnClickListener(this);//클릭
        }


        //첫 랜덤 값
        fNumbers = new int[4];
        // Rejection sampling for 4 distinct indices: a draw equal to an earlier entry steps i back
        // so the loop redraws the same slot; e.g. if fNumbers[2] equals fNumbers[0], i drops to 1
        // and the ++ brings it back to 2.
        for (int i = 0; i < fNumbers.length; i++) {
            // Math.random() is in [0,1), so the cast yields 0 to 21, always a valid index into the
            // 22 views.
            int fcurrent = (int) (Math.random() * 22);
            fNumbers[i] = fcurrent;
            for (int j = 0; j < i; j++) {
                if (fNumbers[i] == fNumbers[j]) {
                    i--;
                    break;
                }
            }
        }

        //카드 애니메이션 적용
        Handler handler = new Handler();
        // Both flip rounds are posted on the same main-thread Handler, the first after 500 ms and
        // the second after 1000 ms, so the layout exists when they run.
        handler.postDelayed(new Runnable() {
            // 0.5초 후에 실행
            @Override
            public void run() {
                for (int i = 0; i < 4; i++) {
                    final int number = i;
                    // Each flip is two halves: rotate edge-on to 90 degrees in 150 ms, then in the
                    // end action jump to -90 and rotate back to 0, so the card appears to turn
                    // over without showing mirrored.
                    imageView_tarot_image[fNumbers[i]].animate().withLayer().rotationY(90.0f).setDuration(150).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            imageView_tarot_image[fNumbers[number]].setRotationY(-90.f);
                            imageView_tarot_image[fNumbers[number]].animate().withLayer().rotationY(0f).setDuration(150).start();
                        }
                    }).start();
                }
            }
        }, 500);


        //랜덤 값
        numbers = new int[15];
        // Same redraw-on-duplicate scheme as fNumbers, giving 15 distinct indices out of 22; the
        // two sets are drawn independently, so a card can flip in both rounds.
        for (int i = 0; i < numbers.length; i++) {
            int current = (int) (Math.random() * 22);
            numbers[i] = current;
            for (int j = 0; j < i; j++) {
                if (numbers[i] == numbers[j]) {
                   i--;
                   break;
                }
            }
        }

        //카드 애니메이션 적용
        handler.postDelayed(new Runnable() {
            // 1초 후에 실행
            @Override
            public void run() {
                for (int i = 0; i < 15; i++) {
                    final int number = i;
                    imageView_tarot_image[numbers[i]].animate().withLayer().rotationY(90.0f).setDuration(150).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            imageView_tarot_image[numbers[number]].setRotationY(-90.f);
                            imageView_tarot_image[numbers[number]].animate().withLayer().rotationY(0f).setDuration(150).start();
                        }
                    }).start();
                }
            }
        }, 1000);
    }

    //타로 카드 선택시 체크
    private void tarotSelected(final ImageView img_view[], final int number, final String cid) {
        // The state change is made in the end action of the first half-turn, so the flag and the
        // image swap while the card is edge-on and invisible.
        img_view[number].animate().withLayer().rotationY(90.0f).setDuration(150).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Deselecting restores the face-down image and re-enables every card view.
                if (selected[number]) {
                    selected[number] = false;
                    //카드 이미지 변경
                    img_view[number].setImageResource(R.drawable.img_tarot_card);
                    //선택안한 카드 다시 선택가능하게 하는 부분
                    for (int i = 0; i < imageView_tarot_image .length; i++) {
                        imageView_tarot_image[i].setEnabled(true);
                    }
                } else {
                    selected[number] = true;
                    //카드 이미지 변경(선택 되었을 때 나타나는 이미지)
                    img_view[number].setImageResource(R.drawable.img_tarot_card_selected);

                    // Counts across all 22 flags after this card is marked; the lock and the
                    // submit button are triggered when the count equals exactly 13.
                    int cnt = 0;
                    for (int i = 0; i < selected.length; i++) {//선택된 카드 수를 센다
                        if (selected[i])
                            cnt++;
                    }
                    if (cnt == 13) {//13장을 선택시
                        textView_tarot.setText("카드 선택이 완료되었습니다. \n 결과보기로 결과를 확인하세요.");
                        textView_tarot.startAnimation(in); //카드 선택시 타로카드 텍스트 적용//동적으로 변화하는 부분
                        for (int i = 0; i < imageView_tarot_image.length; i++) {//카드 13장 선택하면 그 다음부터 카드에 대한 클릭 이벤트 방지
                            imageView_tarot_image[i].setEnabled(false);
                        }
                        buttonSubmit.setEnabled(true);
                    }

                }
                // Second half of the flip: start at -90 and turn to 0 over 250 ms, showing the new
                // image.
                img_view[number].setRotationY(-90.f);
                //카드 선택시 이미지 변경/두번재 애니메이션
                img_view[number].animate().withLayer().rotationY(0f).setDuration(250).start();
            }
        }).start();
    }
    @Override
    public void onClick(final View v) {
        // Card clicks are dispatched by view id to tarotSelected with their array index; each
        // index must match the number in the id name used in onCreate.
        switch (v.getId()){
            case R.id.imageButton_back://상단 타이틀 부분
                finish();
                break;


            case R.id.buttonSubmit: //결과보기
                // The 13 numbers sent to the server are drawn fresh here, independently of which
                // card views the user selected.
                int cards[] = new int[13];//카드를 뽑을 변수
                Random random = new Random();
                //카드 번호 추출
                for (int i = 0; i < 13; i++) {
                    // nextInt(21) yields 0..20, so after +1 each card number is 1..21.
                    cards[i] = random.nextInt(21) + 1;
                    // On a duplicate, i steps back and the outer ++ redraws the same slot; e.g. if
                    // cards[5] repeats cards[1], i becomes 4 and slot 5 is drawn again. Earlier
                    // slots are already distinct, so the rest of the j loop finds no further
                    // match.
                    for (int j = 0; j < i; j++) {//같은 카드 다시뽑기(중복을 피)
                        if (cards[i] == cards[j])
                            i--;
                    }
                }
                // Concatenating an int array prints its reference, not the card numbers.
                Log.e(TAG, "cards : "+cards);


                new AsyncTaskParseJson().isCancelled();
                new AsyncTaskParseJson().cancel(false);
                // Only this task is executed; its onPostExecute decides whether purchase is
                // launched.
                AsyncTaskParseJson RequestParseTask = new AsyncTaskParseJson();

                // Query string carries cid and free from the intent extras and the cards as 13
                // comma-separated numbers, and sends the remaining parameters empty; values are
                // concatenated as-is without URL encoding.
                RequestParseTask.execute("https://fortune.example/app/fortun_check?"+"cid="+menu_cid+"&free="+menu_free+"&cards="+cards[0]+","+cards[1]+","+cards[2]+","+cards[3]+","+cards[4]+","+cards[5]+","+cards[6]+","+cards[7]+","+cards[8]+","+cards[9]+","+cards[10]+","+cards[11]+","+cards[12]+"&birth1=&orderId=&purchaseTime=&packageName=&androidId=&productId=");
                Log.e(TAG,"url : https://fortune.example/app/fortun_check?"+"cid="+menu_cid+"&free="+menu_free+"&cards="+cards[0]+","+cards[1]+","+cards[2]+","+cards[3]+","+cards[4]+","+cards[5]+","+cards[6]+","+cards[7]+","+cards[8]+","+cards[9]+","+cards[10]+","+cards[11]+","+cards[12]+"&birth1=&orderId=&purchaseTime=&packageName=&androidId=&productId=");

                break;

            case R.id.imageView_tarot_image_0:
                tarotSelected(imageView_tarot_image, 0,menu_cid);
                break;
            case R.id.imageView_tarot_image_1:
                tarotSelected(imageView_tarot_image, 1,menu_cid);
                break;
            case R.id.imageView_tarot_image_2:
                tarotSelected(imageView_tarot_image, 2,menu_cid);
                break;
            case R.id.imageView_tarot_image_3:
                tarotSelected(imageView_tarot_image, 3,menu_cid);
                break;
            case R.id.imageView_tarot_image_4:
                tarotSelected(imageView_tarot_image, 4,menu_cid);
                break;
            case R.id.imageView_tarot_image_5:
                tarotSelected(imageView_tarot_image, 5,menu_cid);
                break;
            case R.id.imageView_tarot_image_6:
                tarotSelected(imageView_tarot_image, 6,menu_cid);
                break;
            case R.id.imageView_tarot_image_7:
                tarotSelected(imageView_tarot_image, 7,menu_cid);
                break;
            case R.id.imageView_tarot_image_8:
                tarotSelected(imageView_tarot_image, 8,menu_cid);
                break;
            case R.id.imageView_tarot_image_9:
                tarotSelected(imageView_tarot_image, 9,menu_cid);
                break;
            case R.id.imageView_tarot_image_10:
                tarotSelected(imageView_tarot_image, 10,menu_cid);
                break;
            case R.id.imageView_tarot_image_11:
                tarotSelected(imageView_tarot_image, 11,menu_cid);
                break;
            case R.id.imageView_tarot_image_12:
                tarotSelected(imageView_tarot_image, 12,menu_cid);
                break;
            case R.id.imageView_tarot_image_13:
                tarotSelected(imageView_tarot_image, 13,menu_cid);
                break;
            case R.id.imageView_tarot_image_14:
                tarotSelected(imageView_tarot_image, 14,menu_cid);
                break;
            case R.id.imageView_tarot_image_15:
                tarotSelected(imageView_tarot_image, 15,menu_cid);
                break;
            case R.id.imageView_tarot_image_16:
                tarotSelected(imageView_tarot_image, 16,menu_cid);
                break;
            case R.id.imageView_tarot_image_17:
                tarotSelected(imageView_tarot_image, 17,menu_cid);
                break;
            case R.id.imageView_tarot_image_18:
                tarotSelected(imageView_tarot_image, 18,menu_cid);
                break;
            case R.id.imageView_tarot_image_19:
                tarotSelected(imageView_tarot_image, 19,menu_cid);
                break;
            case R.id.imageView_tarot_image_20:
                tarotSelected(imageView_tarot_image, 20,menu_cid);
                break;
            case R.id.imageView_tarot_image_21:
                tarotSelected(imageView_tarot_image, 21,menu_cid);
                break;
        }
    }
    //----------------------------------------------인앱 관련 ---------------------------------------------------
    public enum connectStatusTypes {
        /**
         * Billing connection states; connectStatus starts at waiting and is changed only by the
         * BillingClient callbacks in onCreate.
         */
        waiting, connected, fail, disconnected
    }

    public connectStatusTypes connectStatus = connectStatusTypes.waiting;
    //구매 소모 결과를 받는 리스너
    ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // Handle the success of the consume operation.
                Log.d(TAG, "상품을 성공적으로 소모하였습니다. 소모된 상품 : " + purchaseToken);
            } else {
                Log.d(TAG, "상품 소모에 실패하였습니다.(오류 코드) b" + billingResult.getResponseCode());
                Log.d(TAG, "상품 소모에 실패하였습니다.(오류 코드) s" + purchaseToken);

            }
        }
    };

    /**
     * Created in onCreate and closed in onDestroy; every billing call in the class goes through
     * this one client.
     */
    private BillingClient mBillingClient;
    /**
     * Product IDs queried in onCreate; purchase finds details only for a menu_pid equal to one of
     * these that the store returned.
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
     * Searches mSkuDetailsList for the entry whose SKU equals menu_pid, the same value
     * onPostExecute passes in as pid, and opens the Play purchase sheet for it. The payment
     * outcome arrives later in onPurchasesUpdated.
     */
    public void purchase(String pid){
        // If the details query has not completed or has failed, the call returns without launching
        // anything.
        if (mSkuDetailsList!= null) {
            SkuDetails skuDetails = null;
            for (int i=0; i<mSkuDetailsList.size(); i++){
                SkuDetails skuDetails_ = mSkuDetailsList.get(i);
                if (skuDetails_.getSku().equals(menu_pid)){
                    skuDetails = skuDetails_;
                    break;
                }
            }
            //적용된 skuDetails 해당 상품과 일치하는지 판단
            Log.e(TAG, "skuDetails :"+skuDetails);
            //구매 요청 파라미터 build
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)// skuDetails
                    .build();
            //인앱결제 실행
            BillingResult result = mBillingClient.launchBillingFlow(PremiumCardActivity.this, billingFlowParams);
            // launchBillingFlow's immediate response only reports whether the sheet could be
            // opened; every listed code is only logged, and OK falls through to the default
            // branch.
            switch (result.getResponseCode()) {
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                    //타임아웃.
                    Log.e(TAG, "BillingResponseCode SERVICE_TIMEOUT Code :-3");
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                    //결제 서비스 연결이 끊어진 경우
                    Log.e(TAG, "BillingResponseCode SERVICE_DISCONNECTED Code :-1");
                    break;
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                    //지원되지 않는 API
                    Log.e(TAG, "BillingResponseCode FEATURE_NOT_SUPPORTED Code :-2");
                    break;
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                    //결제 서비스를 사용할 수 없음
                    Log.e(TAG, "BillingResponseCode BILLING_UNAVAILABLE Code :3");
                    break;
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    //인앱상품의 구매정보가 확인되지 않음
                    Log.e(TAG, "BillingResponseCode ITEM_UNAVAILABLE Code :4");
                    break;
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                    //구매하려고 시도한 아이템이 이미 구매가 되어있는 경우, consume 이 되지 않은 인앱일경우
                    Log.e(TAG, "BillingResponseCode ITEM_ALREADY_OWNED Code :7");
                    break;
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                    //invalid arguments 한경우
                    Log.e(TAG, "BillingResponseCode DEVELOPER_ERROR Code :5");
                    break;
                default:
                    Log.e(TAG, "BillingResponseCode Default");
                    break;
            }
        }
    }


    /**
     * Billing callback for purchase flows started by this client. On OK with a list, each purchase
     * goes to handlePurchase; cancellation and other codes are only logged, leaving the user on
     * the card screen.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        //결제의 결과를 반환해주는 리스너입니다.
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && purchases != null) {
            //결제성공
            Log.d(TAG, "결제에 성공했으며, 아래에 구매한 상품 나열");
            for (Purchase purchase : purchases) {
                Log.e(TAG, "purchases: " + purchases);
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            //사용자가 결제를 취소함
            Log.d(TAG, "사용자에 의해 결제가 취소 되었습니다.");
        } else {
            //그 외의 오류로 결제가 끝남
            Log.d(TAG, "결제가 취소 되었습니다.(종료코드) " + billingResult.getResponseCode());
            // ITEM_ALREADY_OWNED means an earlier purchase of the product is still unconsumed; the
            // queryPurchases pass in onCreate picks up such a purchase on a later launch when its
            // state is PURCHASED.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Log.d(TAG, "해당 아이템에 대해 소모되지 않은 결제가 있을시");
            }
        }
    }

    /**
     * Called from both onPurchasesUpdated and the queryPurchases pass in onCreate. Only the
     * PURCHASED state leads to consumption and navigation; PENDING is only logged, and other
     * states do nothing.
     */
    void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Log.d(TAG, "결제에 대해 응답 받은 데이터 : " + purchase.getOriginalJson());
            String purchaseToken = purchase.getPurchaseToken();
            //구매한 상품을 소모 처리하여 다시 구매할 수 있게 한다.
            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
            // Consuming lets the same product be bought again; it runs asynchronously, and its
            // result reaches only consumeResponseListener.
            mBillingClient.consumeAsync(consumeParams, consumeResponseListener);

            // Extracts order fields from the purchase's original JSON; a missing key makes
            // getString throw, so that field and the ones after it keep their earlier values.
            JSONObject oArray;
            try {
                oArray = new JSONObject(purchase.getOriginalJson());
                inapp_orderId = oArray.getString("orderId");
                Log.e(TAG,"orderId : "+oArray.getString("orderId"));
                inapp_purchaseTime = oArray.getString("purchaseTime");
                Log.e(TAG,"purchaseToken : "+oArray.getString("purchaseTime"));
                inapp_packageName = oArray.getString("packageName");
                Log.e(TAG,"packageName : "+oArray.getString("packageName"));
                // The device id is read from shared preferences under the key appAndoridId, not
                // from the purchase JSON.
                inapp_android_id = SharedPreferenceUtils.getStringPreference(getContext(),"appAndoridId");
                Log.e(TAG,"android_id : "+SharedPreferenceUtils.getStringPreference(getContext(),"appAndoridId"));
                inapp_productId = oArray.getString("productId");
                Log.e(TAG,"productId : "+oArray.getString("productId"));
                Log.e(TAG,"purchaseToken : "+oArray.getString("purchaseToken"));
                Log.e(TAG,"productId : "+oArray.getString("productId"));
            }
            catch(JSONException ex)
            {
                ex.printStackTrace();
            }

            // Class name is the application package plus menu_result; e.g. if getPackageName()
            // returns com.solrinex and menu_result is ResultActivity, the target is
            // com.solrinex.ResultActivity.
            String className = getContext().getPackageName()+"."+  menu_result; // fragment에서는 getActivity();
            Log.e(TAG,"menu_result : "+menu_result);


            //액티비티 이동
            Intent resultIntent = new Intent();
            Log.e(TAG,"className : "+className);
            resultIntent.setClassName(getContext(), className);//결과 화면 클래스 이름 menu_result

            resultIntent.putExtra("menu_title", menu_title);//상단 타이틀
            resultIntent.putExtra("menu_cid", menu_cid); //상품 관련 값
            resultIntent.putExtra("menu_free", menu_free); //상품 관련 값
            // menu_path is always sent as an empty string from this screen.
            resultIntent.putExtra("menu_path", ""); //상품 관련 값
            resultIntent.putExtra("inapp_orderId", inapp_orderId); //구글 인앱 관련값 orderId
            resultIntent.putExtra("inapp_purchaseTime", inapp_purchaseTime); //구글 인앱 관련값 purchaseTime
            resultIntent.putExtra("inapp_packageName", inapp_packageName); //구글 인앱 관련값 packageName
            resultIntent.putExtra("inapp_android_id", inapp_android_id); //구글 인앱 관련값 androidId
            resultIntent.putExtra("inapp_productId", inapp_productId); //구글 인앱 관련값 productId

            startActivity(resultIntent);
            // Finishing removes the card screen, so going back from the result screen does not
            // return here.
            finish();



        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Log.d(TAG, "소모되지 않은 결제가 있을시");
        }
    }

    /**
     * Runs the server check on a background thread and hands control back on the main thread. It
     * communicates through the activity fields error, resultCode and resultMsg rather than its
     * return value, which is always null.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, clearing any failure flag left by an
            // earlier request.
            error = false;
        }

        // 서버에 카드 정보를 보내고 결과 코드를 받아온다.
        @Override
        protected String doInBackground(String... url) {
            String jsonstr = null;

            try {
                // Only the first URL argument is used.
                String url_add = url[0];
                // Making HTTP request
                JSONObject json = JsonParser.readJsonFromUrl(url_add);
                Log.d(TAG,  "JSON : "+json);
                // A missing result_code or result_msg throws JSONException, which is treated like
                // a network failure and sets error.
                resultCode  = json.getInt("result_code");
                resultMsg = json.getString("result_msg");


            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            return jsonstr;
        }

        // onPostExecute(Result result)
        @Override
        protected void onPostExecute(String result) {//데이터 결과값 받아오는 부분이다.
            // Main-thread step: a request or parse failure shows the generic error string;
            // otherwise result code 0 launches the purchase and any other code shows the server's
            // own message.
            if(error){
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            }else{
                if (resultCode == 0) {
                    String pids = menu_pid;
                    purchase(pids);//13장 선택시 결제

                } else {
                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();//서버에서 전송한 메시지를 보여준다.
                }
            }
        }
    }

    /**
     * Returns the activity itself, so code inside the inner task and listeners can get a Context
     * without qualifying this.
     */
    private Context getContext(){
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the billing connection opened in onCreate, tying its lifetime to this activity.
        mBillingClient.endConnection();//창이 소멸되면 결제 서비스 연결도 종료
        Log.d(TAG, "onDestroy");
    }
    //----------------------------------------------인앱 관련 ---------------------------------------------------
}
