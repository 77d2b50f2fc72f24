/*
 * Shows a full-screen splash that starts loading an interstitial ad, saves the app's version name,
 * version code and Android ID to shared preferences, and one second later asks a version endpoint
 * about the saved version code. A background task writes resultCode, resultMessage, resultUpdate
 * and the error flag, which onPostExecute reads on the UI thread to either show a retry toast or
 * call net(). net() picks what follows: a toast when offline, a store-update dialog when
 * resultUpdate is 0, otherwise MainActivity or InfoActivity depending on the "addCheck"
 * preference.
 */
package com.solrinex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.AdPopcornSSPInterstitialAd;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;
import com.solrinex.utils.ConfigUtils;
import com.solrinex.utils.JsonParser;
import com.solrinex.utils.Keys;
import com.solrinex.utils.NetworkUtil;
import com.solrinex.utils.SharedPreferenceUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity implements Keys {
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Set from "resultMsg" in the background task and only logged afterwards.
     */
    private String resultMessage;
    /**
     * resultUpdate is assigned only when resultCode is 0; a value of 0 leads net() to the update
     * dialog.
     */
    private int resultCode, resultUpdate;
    /**
     * Starts false and is only ever set to true, so once any failure is recorded the retry toast
     * is shown instead of net().
     */
    private Boolean error = false;

    /**
     * Created in onCreate and released in onDestroy.
     */
    public AdPopcornSSPInterstitialAd interstitialOpenAd;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remove notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        interstitialOpenAd = new AdPopcornSSPInterstitialAd(getContext());
        interstitialOpenAd.setPlacementId("YOUR_PLACEMENT_ID");

        HashMap<String, Object> customExtraDataInterstitialOpenAd = new HashMap<String, Object>();
        customExtraDataInterstitialOpenAd.put("backgroundColor", Color.parseColor("#B3000000")); // set background color
        interstitialOpenAd.setCustomExtras(customExtraDataInterstitialOpenAd);

        interstitialOpenAd.loadAd();

        interstitialOpenAd.setCurrentActivity(this);
        // Both callbacks only log; navigation in this activity does not wait for the ad to load.
        interstitialOpenAd.setInterstitialLoadEventCallbackListener(new IInterstitialLoadEventCallbackListener() {
            @Override
            public void OnInterstitialLoaded() {
                Log.d("interstitialCloseAd", "LoadEventCallback OnInterstitialLoaded");
            }

            @Override
            public void OnInterstitialReceiveFailed(SSPErrorCode errorCode) {
                Log.d("interstitialCloseAd", "LoadEventCallback OnInterstitialReceiveFailed");
            }
        });

        init();
    }

    /**
     * The version code is stored before the delayed task runs because that task reads it back from
     * preferences, falling back to 0 if absent.
     */
    private void init(){
        String appVersionName = ConfigUtils.getVersionName(getContext());
        Log.e(TAG, "versionName : " + appVersionName);
        SharedPreferenceUtils.setStringPreference(getContext(), "appVersionName", appVersionName);

        int appVersionCode = ConfigUtils.getVersionCode(getContext());
        Log.e(TAG, "versionCode : " + appVersionCode);
        SharedPreferenceUtils.setIntegerPreference(getContext(), "appVersionCode", appVersionCode);

        String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e(TAG, "android_id : " + androidId);
        SharedPreferenceUtils.setStringPreference(getContext(), "appAndoridId", androidId);


        // Kept in a field so onDestroy can drop the pending callback; without that, update() could
        // still run a second after the activity is gone.
        handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int appVersionCode = SharedPreferenceUtils.getIntegerPreference(getContext(), "appVersionCode", 0);
                update(appVersionCode);
            }
        }, 1000L);
    }

    private void update(int app_ver_code) {
        // The version code is appended as a query parameter, e.g. code 7 gives
        // "...solrinex_app_version.php?versionCode=7".
        String url = "https://api.example/photo_s2/api/solrinex_app_version.php?versionCode=" + app_ver_code;
        Log.e(TAG, "splash url : " + url);

        new AsyncTaskParseJson().isCancelled();
        new AsyncTaskParseJson().cancel(false);
        // Only this third instance is executed; the two created just before are discarded without
        // running.
        new AsyncTaskParseJson().execute(url);
    }

    public void net() {
        // A status of 0 is treated as no connection.
        int i = NetworkUtil.getConnectivityStatus(this);

        if (i == 0) {
            Toast.makeText(this, R.string.toast_message_network_connect, Toast.LENGTH_LONG).show();
        } else if (resultUpdate == 0) {
            AlertDialog.Builder builder_dialog_up_to_date = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder_dialog_up_to_date.setTitle(R.string.update_title);
            // The dialog cannot be dismissed by back or outside touch, so its only exit is the
            // button that opens the store page and finishes this activity.
            builder_dialog_up_to_date.setCancelable(false);
            builder_dialog_up_to_date.setMessage(R.string.update_message);
            builder_dialog_up_to_date.setPositiveButton(R.string.update_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent_up_to_date = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(intent_up_to_date);
                    finish();
                }
            });
            AlertDialog dialog_up_to_date = builder_dialog_up_to_date.create();
            dialog_up_to_date.show();
        } else {
            // "addCheck" defaults to false, so a missing preference sends the user to InfoActivity
            // rather than MainActivity.
            Boolean checkCount_splash = SharedPreferenceUtils.getBooleanPreference(getContext(), "addCheck", false);
            if (checkCount_splash) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            } else {
                startActivity(new Intent(SplashActivity.this, InfoActivity.class));
                finish();
            }
        }

    }

    /**
     * Returns nothing through its result; all outcomes travel through the outer activity's fields,
     * which onPostExecute reads after doInBackground completes.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            // Only the first argument is used; update() always passes a single URL.
            String urls = params[0];
            try {
                JSONObject json = JsonParser.readJsonFromUrl(urls);
                resultCode = json.getInt("resultCode");

                // A resultCode of 0 means the response carries a message and version flag; any
                // other code, an IOException or a JSONException all set error.
                if (resultCode == 0) {
                    resultMessage = json.getString("resultMsg");
                    resultUpdate = json.getInt("resultVersion");
                } else {
                    error = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
                error = true;
            } catch (JSONException e) {
                e.printStackTrace();
                error = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String strings) {
            // Runs on the UI thread, so it may show toasts and start activities through net().
            if (error) {
                Toast.makeText(getApplication(), "일시적인 현상이거나 네트워크 문제일 수 있으니, 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT).show();
            } else {
                net();
                Log.e(TAG, " ResultMessage : " + resultMessage);
            }
        }

        @Override
        protected void onCancelled() {
            Toast.makeText(getApplication(), "일시적인 현상이거나 네트워크 문제일 수 있으니, 잠시 후 다시 시도해주세요.", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, including the delayed update
        // call.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        interstitialOpenAd.destroy();
        Log.e(TAG, " onDestroy");
    }

    /**
     * Returns the activity itself so helpers and preference calls share one Context.
     */
    private Context getContext() {
        return this;
    }

}
