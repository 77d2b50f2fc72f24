// Stand-in for the AdPopcorn SSP SDK (no registry serves it): an interstitial ad.
// No ad is fetched: loadAd reports the result to the load listener, posted on the main looper;
// showAd has no ad to put on screen; destroy drops what is pending.
package com.igaworks.ssp.part.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialLoadEventCallbackListener;

import java.util.HashMap;

public class AdPopcornSSPInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private Activity currentActivity;
    private String placementId;
    private HashMap<String, Object> customExtras;
    private IInterstitialLoadEventCallbackListener loadListener;

    public AdPopcornSSPInterstitialAd(Context context) {
        this.context = context;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setCustomExtras(HashMap<String, Object> customExtras) {
        this.customExtras = customExtras;
    }

    public void setCurrentActivity(Activity activity) {
        this.currentActivity = activity;
    }

    public void setInterstitialLoadEventCallbackListener(IInterstitialLoadEventCallbackListener listener) {
        this.loadListener = listener;
    }

    // The result is posted, so a listener set right after loadAd still receives it.
    public void loadAd() {
        final boolean loaded = placementId != null && !placementId.isEmpty();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (loadListener == null) {
                    return;
                }
                if (loaded) {
                    loadListener.OnInterstitialLoaded();
                } else {
                    loadListener.OnInterstitialReceiveFailed(new SSPErrorCode(SSPErrorCode.INVALID_PARAMETER, "placement id is missing"));
                }
            }
        });
    }

    public void showAd() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        loadListener = null;
        currentActivity = null;
    }
}
