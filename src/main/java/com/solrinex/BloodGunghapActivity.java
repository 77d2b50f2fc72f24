/*
 * Lets the user pick one blood type for a man and one for a woman from two rows of four buttons,
 * then opens the compatibility result screen with both picks. onCreate binds every button to this
 * activity as its click listener, onClick highlights the tapped button within its row and records
 * a short code in what_1 or what_2, and view() checks that both codes are set before starting
 * BloodGunghapResultActivity. The two code fields start as empty strings, and an empty string
 * means that row has no pick yet.
 */
package com.solrinex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.solrinex.utils.Ad;
import com.solrinex.utils.Common;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

/**
 * 혈액형궁합
 */
public class BloodGunghapActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {

    private final static String TAG = BloodGunghapActivity.class.getSimpleName();

    private ImageButton imageButtonBack;

    /**
     * Each array holds one row's four buttons, and index 0, 1, 2 and 3 maps to the codes "a", "b",
     * "o" and "ab" in onClick.
     */
    private Button[] buttonBloodMaleArray;
    private Button[] buttonBloodFemaleArray;
    private Button buttonBloodResult;

    /**
     * what_1 is the male pick and what_2 the female pick; view() only launches the result screen
     * once neither is empty.
     */
    private String what_1;
    private String what_2;

    /**
     * Category title taken from the launching intent, shown in the top bar and passed on unchanged
     * to the result screen.
     */
    private String actionBar;
    /**
     * Supplies onSelectSmall and offSelectSmall, which style a button as selected or unselected.
     */
    private Common common;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_gunghap);

        common = new Common(getContext());
        actionBar = getIntent().getExtras().getString("category");
        ((TextView) findViewById(R.id.textView_actionbar)).setText(actionBar);

        new Ad().igawBannerTopAd(this);     // IGAW 상단 광고 표시
        new Ad().igawBannerBottomAd(this);  // IGAW 하단 광고 표시

        //상단바 뒤로가기
        imageButtonBack = (ImageButton) findViewById(R.id.imageButton_back);
        imageButtonBack.setOnClickListener(this);

        // Starting from empty strings rather than null lets view() call equals() on them before
        // any button has been tapped.
        what_1 = "";
        what_2 = "";

        buttonBloodMaleArray = new Button[4];
        for (int i = 0; i < buttonBloodMaleArray.length; i++) {
            // Resolves ids by name, button_blood_male_0 to button_blood_male_3, so the layout must
            // define all four ids, because setOnClickListener is called on every lookup result.
            buttonBloodMaleArray[i] = (Button) findViewById(getResources().getIdentifier("button_blood_male_" + i, "id", getPackageName()));
            buttonBloodMaleArray[i].setOnClickListener(this);
        }

        buttonBloodFemaleArray = new Button[4];
        for (int i = 0; i < buttonBloodFemaleArray.length; i++) {
            // Same name-based lookup for button_blood_female_0 to button_blood_female_3.
            buttonBloodFemaleArray[i] = (Button) findViewById(getResources().getIdentifier("button_blood_female_" + i, "id", getPackageName()));
            buttonBloodFemaleArray[i].setOnClickListener(this);
        }

        buttonBloodResult = (Button) findViewById(R.id.button_blood_result);
        buttonBloodResult.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //상단바 뒤로가기
            case R.id.imageButton_back:
                finish();
                break;

            //혈액형 남자
            case R.id.button_blood_male_0:
                // Turns the tapped button on and the other three off, so exactly one male button
                // stays highlighted; tapping the same button again leaves the selection unchanged.
                common.onSelectSmall(buttonBloodMaleArray[0]);
                common.offSelectSmall(buttonBloodMaleArray[1]);
                common.offSelectSmall(buttonBloodMaleArray[2]);
                common.offSelectSmall(buttonBloodMaleArray[3]);
                what_1 = "a";
                break;
            case R.id.button_blood_male_1:
                common.offSelectSmall(buttonBloodMaleArray[0]);
                common.onSelectSmall(buttonBloodMaleArray[1]);
                common.offSelectSmall(buttonBloodMaleArray[2]);
                common.offSelectSmall(buttonBloodMaleArray[3]);
                what_1 = "b";
                break;
            case R.id.button_blood_male_2:
                common.offSelectSmall(buttonBloodMaleArray[0]);
                common.offSelectSmall(buttonBloodMaleArray[1]);
                common.onSelectSmall(buttonBloodMaleArray[2]);
                common.offSelectSmall(buttonBloodMaleArray[3]);
                what_1 = "o";
                break;
            case R.id.button_blood_male_3:
                common.offSelectSmall(buttonBloodMaleArray[0]);
                common.offSelectSmall(buttonBloodMaleArray[1]);
                common.offSelectSmall(buttonBloodMaleArray[2]);
                common.onSelectSmall(buttonBloodMaleArray[3]);
                what_1 = "ab";
                break;

            //혈액형 여자
            case R.id.button_blood_female_0:
                // The female row is handled independently of the male row, so changing one pick
                // never clears the other.
                common.onSelectSmall(buttonBloodFemaleArray[0]);
                common.offSelectSmall(buttonBloodFemaleArray[1]);
                common.offSelectSmall(buttonBloodFemaleArray[2]);
                common.offSelectSmall(buttonBloodFemaleArray[3]);
                what_2 = "a";
                break;
            case R.id.button_blood_female_1:
                common.offSelectSmall(buttonBloodFemaleArray[0]);
                common.onSelectSmall(buttonBloodFemaleArray[1]);
                common.offSelectSmall(buttonBloodFemaleArray[2]);
                common.offSelectSmall(buttonBloodFemaleArray[3]);
                what_2 = "b";
                break;
            case R.id.button_blood_female_2:
                common.offSelectSmall(buttonBloodFemaleArray[0]);
                common.offSelectSmall(buttonBloodFemaleArray[1]);
                common.onSelectSmall(buttonBloodFemaleArray[2]);
                common.offSelectSmall(buttonBloodFemaleArray[3]);
                what_2 = "o";
                break;
            case R.id.button_blood_female_3:
                common.offSelectSmall(buttonBloodFemaleArray[0]);
                common.offSelectSmall(buttonBloodFemaleArray[1]);
                common.offSelectSmall(buttonBloodFemaleArray[2]);
                common.onSelectSmall(buttonBloodFemaleArray[3]);
                what_2 = "ab";
                break;

            //결과보기
            case R.id.button_blood_result:
                view();
                break;

            default:
                break;
        }
    }

    /**
     * 보기 메소드
     */
    private void view() {

        //남자 혈액형을 선택하지 않았다면,
        if (what_1.equals("")) {
            Toast.makeText(getApplication(), "남자 혈액형을 선택하세요.", Toast.LENGTH_SHORT).show();
        }

        //여자 혈액형을 선택하지 않았다면,
        else if (what_2.equals("")) {
            Toast.makeText(getApplication(), "여자 혈액형을 선택하세요.", Toast.LENGTH_SHORT).show();
        }

        //결과 구역으로 넘어가기
        else {
            // The extra keys "category", "what_1" and "what_2" must match the ones read in
            // BloodGunghapResultActivity.onCreate; for example, male B and female O send "b" and
            // "o".
            Intent intent = new Intent(getContext(), BloodGunghapResultActivity.class);
            intent.putExtra("category", actionBar);
            intent.putExtra("what_1", what_1);
            intent.putExtra("what_2", what_2);
            startActivity(intent);
        }
    }

    private Context getContext() {
        return this;
    }
}
