/*
 * Shows the reading for one fortune card: onCreate reads the menu extras, places banner ads and
 * loads an interstitial, then starts AsyncTaskParseJson with the menu id, free flag and card
 * number. On a result_code of 0, the task fills the card image and three text views from
 * result_data. Otherwise it shows the server message and closes. The interstitial is shown when
 * the user leaves through the back button or system Back, and destroyed with the activity.
 */
package com.solrinex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd;
import com.solrinex.utils.Ad;
import com.solrinex.utils.Common;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Paths;
import com.solrinex.utils.Vars;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FortunCardResultActivity extends AppCompatActivity implements View.OnClickListener, Paths, Vars {
    private static final String TAG = FortunCardResultActivity.class.getSimpleName();

    /**
     * Never reset, because only the one task started in onCreate uses it.
     */
    private Boolean error = false;
    private String cid, keyword, name, story, text, menu_cid, menu_free, menu_title;
    /**
     * card comes from the server reply and selects the drawable; menu_card comes from the intent
     * and is sent as the cards parameter.
     */
    private int card, menu_card;
    private int resultCode;
    private String resultMsg;

    private Common common;
    private AdPopcornSSPInterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortun_card_result);

        common = new Common(getContext());

        menu_cid = getIntent().getExtras().getString("menu_cid");
        Log.d(TAG, "menu_cid : " + menu_cid);
        menu_free = getIntent().getExtras().getString("menu_free");
        Log.d(TAG, "menu_free : " + menu_free);
        menu_title = getIntent().getExtras().getString("menu_title");
        Log.d(TAG, "menu_title : " + menu_title);
        // getInt returns 0 when the "menu_card" extra is absent, so the query then carries
        // cards=0.
        menu_card = getIntent().getExtras().getInt("menu_card");
        Log.d(TAG, "menu_cards : " + menu_card);

        TextView textView_actionbar = (TextView) findViewById(R.id.textView_actionbar);
        textView_actionbar.setText(menu_title);

        ImageButton imageButton_back = (ImageButton) findViewById(R.id.imageButton_back);
        imageButton_back.setOnClickListener(this);

        new Ad().igawBannerTopAd(this);
        new Ad().igawBannerBottomAd(this);
        // Kept in a field because onBackPressed, onClick and onDestroy all use it.
        interstitialAd = new Ad().interstitialAd(this);

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // With menu_card 3 the query ends "&cards=3&birth1=", with birth1 sent empty.
        new AsyncTaskParseJson().execute("https://fortune-host.example/app/fortun_result?free=" + menu_free + "&cid=" + menu_cid + "&cards=" + menu_card + "&birth1=");
        Log.e(TAG, "url : https://fortune-host.example/app/fortun_result?free=" + menu_free + "&cid=" + menu_cid + "&cards=" + menu_card + "&birth1=");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the interstitial together with the activity.
        interstitialAd.destroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        interstitialAd.showAd();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageButton_back:
                interstitialAd.showAd();
                finish();
                break;
        }
    }

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            String url = args[0];
            JSONObject json = null;
            try {
                json = JsonParser.readJsonFromUrl(url);
                Log.d(TAG, "JSON : " + json);

                resultCode = json.getInt("result_code");
                resultMsg = json.getString("result_msg");
                // result_data is read only on success; an error code leaves the card fields unset,
                // and onPostExecute then closes the screen.
                if (resultCode == 0) {
                    cid = json.getJSONObject("result_data").getString("cid");
                    card = json.getJSONObject("result_data").getInt("card");
                    name = json.getJSONObject("result_data").getString("name");
                    text = json.getJSONObject("result_data").getString("text");
                    keyword = json.getJSONObject("result_data").getString("keyword");
                    story = json.getJSONObject("result_data").getString("story");
                }
            } catch (IOException | JSONException e) {
                e.printStackTrace();
                error = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            if (error) {
                Toast.makeText(getContext(), R.string.error_msg, Toast.LENGTH_LONG).show();
            } else {
                // The drawable is looked up by name; card 12 gives "img_tarot_b12". getIdentifier
                // returns 0 when no drawable has that name.
                if (resultCode == 0) {
                    ((ImageView) findViewById(R.id.imageView_fortun_card_image)).setImageResource(getResources().getIdentifier("img_tarot_b" + String.valueOf(card), "drawable", getPackageName()));
                    ((TextView) findViewById(R.id.textView_fortun_card)).setText(common.setContentReplace(text));
                    ((TextView) findViewById(R.id.textView_fortun_story)).setText(common.setContentReplace(story));
                    ((TextView) findViewById(R.id.textView_fortun_keyword)).setText(common.setContentReplace(keyword));
                } else {
                    // Shows the server's message and closes the screen, since there is no card to
                    // show.
                    Toast.makeText(getContext(), resultMsg, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        }
    }

    /**
     * Returns the activity itself for use as a Context inside the inner task.
     */
    private Context getContext() {
        return this;
    }
}
