/*
 * Runs a card-picking screen. It reads menu values from the launching intent, plays two staggered
 * flip passes over a fixed set of 22 card images, and then lets the user toggle one card as
 * selected. Each card tap goes through onClick into tarotSelected, which flips that card and
 * toggles the shared selected flag at the flip's midpoint. It also enables or disables the other
 * cards and the submit button, and returns a fresh random card number. On submit, the last
 * returned number is forwarded with the menu values to an activity whose class name is built from
 * menu_result, and this screen closes.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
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

import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

/**
 * Handles its own clicks for the back button, the 22 card images and the submit button through one
 * switch in onClick.
 */
public class FortunCardActivity extends AppCompatActivity implements View.OnClickListener , Paths, Vars {
    private static final String TAG = "FortunCardActivity";

    /**
     * Holds the card number last returned by tarotSelected. 100 lies outside both random ranges (0
     * to 21 and 0 to 76), so submit treats it as no card tapped yet.
     */
    private int tarotNumber = 100;

    private String menu_subtitle;
    private String menu_result;
    private String menu_year;
    private String menu_cid;
    private String menu_free;
    private String menu_title;

    /**
     * Three-second fades; in is replayed on the prompt text each time a selection toggles.
     */
    private Animation in;
    private Animation out;

    /**
     * True while one card shows its selected image. It is toggled only inside the flip's end
     * action, so it lags a tap by the 150 ms first half of the flip.
     */
    boolean selected = false;

    private TextView textView_tarot;

    private Button buttonSubmit;

    /**
     * Index i matches the layout id imageView_tarot_image_i, so a card's array index equals the
     * number passed to tarotSelected.
     */
    private ImageView[] imageView_tarot_image;

    /**
     * Four distinct card indices, flipped in the first intro pass.
     */
    private int[] fNumbers;

    /**
     * Fifteen distinct card indices, flipped in the second intro pass. They may overlap with
     * fNumbers, so a card can flip in both passes.
     */
    private int[] numbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortun_card);
        // All six values come from the launching intent's extras. If the intent carries no extras,
        // getExtras() returns null and this line throws.
        menu_subtitle = getIntent().getExtras().getString("menu_sub");
        menu_result = getIntent().getExtras().getString("menu_result");
        menu_year = getIntent().getExtras().getString("menu_year");
        menu_cid = getIntent().getExtras().getString("menu_cid");
        menu_free= getIntent().getExtras().getString("menu_free");
        menu_title = getIntent().getExtras().getString("menu_title");

        ((TextView)findViewById(R.id.textView_actionbar)).setText(menu_title);
        ((ImageButton)findViewById(R.id.imageButton_back)).setOnClickListener(this);

        in = new AlphaAnimation(0.0f, 1.0f);
        in.setDuration(3000);
        out = new AlphaAnimation(1.0f, 0.0f);
        out.setDuration(3000);

        textView_tarot = findViewById(R.id.textView_tarot);
        textView_tarot.setAnimation(in);
        buttonSubmit= (Button)findViewById(R.id.buttonSubmit);
        buttonSubmit.setOnClickListener(this);


        // The layout must define ids imageView_tarot_image_0 through imageView_tarot_image_21. A
        // missing one makes getIdentifier return 0 and findViewById return null, so
        // setOnClickListener throws.
        imageView_tarot_image = new ImageView[22];
        for(int i = 0; i < imageView_tarot_image.length; i++){
            imageView_tarot_image[i] = (ImageView)findViewById(this.getResources().getIdentifier("imageView_tarot_image_"+i,"id",this.getPackageName()));
            imageView_tarot_image[i].setOnClickListener(this);
        }

        // pick distinct random cards to flip as an intro animation
        fNumbers = new int[4];
        // Draws without repeats by rejection: on a clash the slot index is stepped back, so the
        // outer loop redraws the same slot. For example, if fNumbers[0] is 5 and slot 1 also draws
        // 5, i drops to 0, the loop bumps it back to 1, and slot 1 is drawn again. The array
        // length must not exceed 22 or the loop cannot finish.
        for (int i = 0; i < fNumbers.length; i++) {
            fNumbers[i] = (int) (Math.random() * 22);
            for (int j = 0; j < i; j++) {
                if (fNumbers[i] == fNumbers[j]) {
                    i--;
                    break;
                }
            }
        }

        // Starts the first pass half a second after creation. The second pass starts at one
        // second, after this pass's 300 ms of flipping has ended.
        Handler fHandler = new Handler();
        fHandler.postDelayed(new Runnable(){
            @Override
            public void run(){
                for (int i = 0; i < 4; i++){
                    final int number = i;
                    // Each flip turns the card edge-on to 90 degrees in 150 ms, then jumps it to
                    // -90 and turns it back to 0, so it looks like the card turned over. The final
                    // copy of i lets the end action use the loop index.
                    imageView_tarot_image[fNumbers[i]].animate().withLayer().rotationY(90).setDuration(150).withEndAction(new Runnable() {
                        public void run() {
                            imageView_tarot_image[fNumbers[number]].setRotationY(-90);
                            imageView_tarot_image[fNumbers[number]].animate().withLayer().rotationY(0).setDuration(150).start();
                        }
                    }).start();
                }
            }
        },500);

        // Same rejection draw as fNumbers; 15 fits within the 22 cards, so the loop always
        // finishes.
        numbers = new int[15];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = (int) (Math.random() * 22);
            for (int j = 0; j < i; j++) {
                if (numbers[i] == numbers[j]) {
                    i--;
                    break;
                }
            }
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run(){
                for (int i = 0; i < numbers.length; i++){
                    final int number = i;
                    imageView_tarot_image[numbers[i]].animate().withLayer().rotationY(90).setDuration(150).withEndAction(new Runnable() {
                        public void run() {

                            imageView_tarot_image[numbers[number]].setRotationY(-90);
                            imageView_tarot_image[numbers[number]].animate().withLayer().rotationY(0).setDuration(150).start();
                        }
                    }).start();
                }
            }
        },1000);

    }

    @Override
    public void onClick(View v) {
        // The card cases differ only in the index they pass. That index, not the clicked view,
        // decides which card tarotSelected flips.
        switch (v.getId()) {
            case R.id.imageButton_back :
                finish();
                break;

            case R.id.imageView_tarot_image_0 :
                tarotNumber = tarotSelected(imageView_tarot_image, 0, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_1 :
                tarotNumber = tarotSelected(imageView_tarot_image, 1, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_2 :
                tarotNumber = tarotSelected(imageView_tarot_image, 2, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_3 :
                tarotNumber = tarotSelected(imageView_tarot_image, 3, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_4 :
                tarotNumber = tarotSelected(imageView_tarot_image, 4, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_5 :
                tarotNumber = tarotSelected(imageView_tarot_image, 5, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_6 :
                tarotNumber = tarotSelected(imageView_tarot_image, 6, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_7 :
                tarotNumber = tarotSelected(imageView_tarot_image, 7, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_8 :
                tarotNumber = tarotSelected(imageView_tarot_image, 8, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_9 :
                tarotNumber = tarotSelected(imageView_tarot_image, 9, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_10 :
                tarotNumber = tarotSelected(imageView_tarot_image, 10, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_11 :
                tarotNumber = tarotSelected(imageView_tarot_image, 11, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_12 :
                tarotNumber = tarotSelected(imageView_tarot_image, 12, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_13 :
                tarotNumber = tarotSelected(imageView_tarot_image, 13, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_14 :
                tarotNumber = tarotSelected(imageView_tarot_image, 14, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_15 :
                tarotNumber = tarotSelected(imageView_tarot_image, 15, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_16 :
                tarotNumber = tarotSelected(imageView_tarot_image, 16, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_17 :
                tarotNumber = tarotSelected(imageView_tarot_image, 17, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_18 :
                tarotNumber = tarotSelected(imageView_tarot_image, 18, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_19 :
                tarotNumber = tarotSelected(imageView_tarot_image, 19, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_20 :
                tarotNumber = tarotSelected(imageView_tarot_image, 20, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.imageView_tarot_image_21 :
                tarotNumber = tarotSelected(imageView_tarot_image, 21, menu_cid);
                Log.d(TAG,"tarotNumber : " + tarotNumber);
                break;

            case R.id.buttonSubmit :
                // 100 is the starting value, so this only blocks submit before any card has been
                // tapped. The toast asks the user to pick a card.
                if ( tarotNumber == 100 ) {
                    Toast.makeText(getApplication(), "카드를 선택해주세요.", Toast.LENGTH_SHORT).show();
                } else {

                    String className;

                    Log.d(TAG, "buttonSubmit tarotNumber : " + tarotNumber);

                    // menu_result must be a class name relative to this app's package. For
                    // example, "Foo" resolves to "com.solrinex.Foo".
                    className = getContext().getPackageName() + "." + menu_result;
                    // The target is set by a class name string rather than a class literal, so the
                    // activity opened depends entirely on menu_result from the launching intent.
                    Intent intent = new Intent();
                    Log.e(TAG, "className : " + className);

                    intent.setClassName(getContext(), className);
                    intent.putExtra("menu_title", menu_title);
                    intent.putExtra("menu_cid",menu_cid);
                    intent.putExtra("menu_free",menu_free);
                    // Passes the random number from the most recent tap as menu_card, along with
                    // three of the incoming menu values.
                    intent.putExtra("menu_card", tarotNumber);
                    startActivity(intent);
                    // Closing here keeps the back button from returning to this screen after the
                    // result opens.
                    finish();
                }

                break;
        }
    }

    /**
     * Flips the card at number and returns a random card number that does not depend on which card
     * was tapped; cid only picks the range. Every call from onClick passes imageView_tarot_image
     * as imageView, so both names refer to the same array.
     */
    private int tarotSelected (final ImageView[] imageView, final int number, final String cid) {
        // Disables the other cards at once, before the flip ends, so a second card cannot be
        // tapped while selected is still false.
        if ( !selected ) {
            for (int i=0; i <imageView_tarot_image.length; i++) {
                if (i != number) {
                    imageView_tarot_image[i].setEnabled(false);
                }
            }
        }
        imageView[number].animate().withLayer().rotationY(90).setDuration(150).withEndAction(new Runnable() {
            public void run() {
                // Runs at the flip midpoint while the card is edge-on, so the image swap here is
                // hidden from view.
                if ( selected ) {
                    selected = false;
                    imageView[number].setImageResource(R.drawable.img_tarot_card);
                    textView_tarot.setText("마음을 집중하고 1장의 카드를 선택하세요.");
                    textView_tarot.startAnimation(in);

                    for (int i=0; i <imageView_tarot_image.length; i++) {
                        imageView_tarot_image[i].setEnabled(true);
                    }

                    // Deselecting re-enables every card and disables submit until a card is chosen
                    // again.
                    buttonSubmit.setEnabled(false);
                } else {
                    // Selecting keeps only this card enabled, so the next card tap can only be on
                    // this card, and that tap undoes the choice.
                    selected = true;
                    imageView[number].setImageResource(R.drawable.img_tarot_card_selected);
                    textView_tarot.setText("카드 선택이 완료되었습니다. \n 결과보기로 결과를 확인하세요.");
                    textView_tarot.startAnimation(in);

                    for (int i=0; i <imageView_tarot_image.length; i++) {
                        if (i != number) {
                            imageView_tarot_image[i].setEnabled(false);
                        }
                    }

                    buttonSubmit.setEnabled(true);
                }
                // Starts the second half of the flip from -90, at 250 ms instead of the 150 ms
                // used for the first half.
                imageView[number].setRotationY(-90);
                imageView[number].animate().withLayer().rotationY(0).setDuration(250).start();
            }
        }).start();

        int rand = 0;

        // When cid is "30" the result ranges over 0 to 76, otherwise over 0 to 21. Math.random()
        // is always below 1, so 77 and 22 are never reached.
        if ("30".equals(cid)) {
            rand = (int) (Math.random() * 77);
        } else {
            rand = (int) (Math.random() * 22);
        }

        Log.e(TAG, "rand : " + rand);
        // Logs the flag before this tap's end action has toggled it, so it shows the state the tap
        // started from.
        Log.e(TAG, "selected : " + selected);

        return rand;
    }

    /**
     * Returns the activity itself, used as the Context for the package name and for the explicit
     * intent.
     */
    private Context getContext() {
        return this;
    }

}
