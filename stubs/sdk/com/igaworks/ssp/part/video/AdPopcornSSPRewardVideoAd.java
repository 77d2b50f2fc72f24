// Stand-in for the AdPopcorn SSP SDK (no registry serves it): a reward video ad.
// No video is fetched or played: loadAd reports loaded (or a failed load without a placement id),
// and showAd reports opened, play completed with its reward, and closed, each posted on the main
// looper as the SDK would call back.
package com.igaworks.ssp.part.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

public class AdPopcornSSPRewardVideoAd {
    private static final int REWARD_AMOUNT = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private String appKey;
    private String placementId;
    private boolean ready;
    private IRewardVideoAdEventCallbackListener listener;

    public AdPopcornSSPRewardVideoAd(Context context) {
        this.context = context;
    }

    public void setPlacementAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setRewardVideoAdEventCallbackListener(IRewardVideoAdEventCallbackListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean loaded = placementId != null && !placementId.isEmpty();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = loaded;
                if (listener == null) {
                    return;
                }
                if (loaded) {
                    listener.OnRewardVideoAdLoaded();
                } else {
                    listener.OnRewardVideoAdLoadFailed(new SSPErrorCode(SSPErrorCode.INVALID_PARAMETER, "placement id is missing"));
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    // A loaded video is shown once: opened, played to the end with its reward, closed.
    public void showAd() {
        final boolean shown = ready;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!shown) {
                    listener.OnRewardVideoAdOpenFalied();
                    return;
                }
                listener.OnRewardVideoAdOpened();
                listener.OnRewardVideoPlayCompleted(REWARD_AMOUNT, true);
                listener.OnRewardVideoAdClosed();
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
        listener = null;
    }
}
