// Stand-in for the AdPopcorn SSP SDK (no registry serves it): a banner view that layouts hold.
// No ad is fetched: loadAd reports the result to the listener, posted on the main looper, and
// stopAd drops a result not yet reported.
package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

public class AdPopcornSSPBannerAd extends View {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String placementId;
    private AdSize adSize;
    private BannerAnimType bannerAnimType;
    private IBannerEventCallbackListener listener;

    public AdPopcornSSPBannerAd(Context context) {
        super(context);
    }

    public AdPopcornSSPBannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAnimType(BannerAnimType bannerAnimType) {
        this.bannerAnimType = bannerAnimType;
    }

    public void setBannerEventCallbackListener(IBannerEventCallbackListener listener) {
        this.listener = listener;
    }

    // The result is posted, so a listener set right after loadAd still receives it.
    public void loadAd() {
        final boolean received = placementId != null && !placementId.isEmpty();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (received) {
                    listener.OnBannerAdReceiveSuccess();
                } else {
                    listener.OnBannerAdReceiveFailed(new SSPErrorCode(SSPErrorCode.INVALID_PARAMETER, "placement id is missing"));
                }
            }
        });
    }

    public void stopAd() {
        handler.removeCallbacksAndMessages(null);
    }
}
