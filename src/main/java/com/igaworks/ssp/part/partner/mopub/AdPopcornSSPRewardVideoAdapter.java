/*
 * Connects the MoPub mediation ad lifecycle to an AdPopcorn SSP reward video. MoPub calls load
 * with the ad unit's extras, which supply an app key and a placement id. load uses them to build
 * and load an AdPopcornSSPRewardVideoAd, which calls this object back. show plays the ad only once
 * the SSP ad reports it is ready. Each SSP callback becomes one call on MoPub's load listener
 * (loaded, failed) or interaction listener (shown, show failed, dismissed, completed), and each
 * call is guarded against a null listener. placementId, set in load, is used as the ad network id
 * in the log lines, so anything logged before load carries an empty id.
 */
package com.igaworks.ssp.part.partner.mopub;

import android.app.Activity;
import android.content.Context;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.part.video.AdPopcornSSPRewardVideoAd;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;
import com.mopub.common.LifecycleListener;
import com.mopub.common.MoPubReward;
import com.mopub.common.Preconditions;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.BaseAd;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

/**
 * 애드팝콘 SSP 보상형 광고 어댑터
 */
public class AdPopcornSSPRewardVideoAdapter extends BaseAd implements IRewardVideoAdEventCallbackListener {
    private static final String logTag = AdPopcornSSPRewardVideoAdapter.class.getSimpleName();
    private AdPopcornSSPRewardVideoAd rewardVideoAd;
    private String appKey;
    private String placementId;
    /**
     * Created once per adapter in the constructor. Each load passes it the request extras so it
     * can cache them as initialization parameters.
     */
    private final AdpopcornSSPAdapterConfiguration adapterConfiguration;


    public AdPopcornSSPRewardVideoAdapter() {
        MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, logTag, "AdPopcornSSPRewardVideoAdapter create instance");
        adapterConfiguration = new AdpopcornSSPAdapterConfiguration();
    }

    @Override
    /** is Called When ADPOPCORN SSP reward video is loaded */
    public void OnRewardVideoAdLoaded() {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_SUCCESS, logTag);
        if(mLoadListener != null) {
            mLoadListener.onAdLoaded();
        }
    }

    @Override
    /** is Called When ADPOPCORN SSP reward video load failed */
    public void OnRewardVideoAdLoadFailed(SSPErrorCode reason) {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_FAILED, logTag);

        if(mLoadListener != null) {
            mLoadListener.onAdLoadFailed(MoPubErrorCode.NO_FILL);
        }
    }

    @Override
    public void OnRewardVideoAdOpened() {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_SUCCESS, logTag);
        if (mInteractionListener != null) {
            mInteractionListener.onAdShown();
        }
    }

    @Override
    /** is Called When ADPOPCORN SSP reward video deliver error */
    public void OnRewardVideoAdOpenFalied() {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_FAILED, logTag);
        if (mInteractionListener != null) {
            mInteractionListener.onAdFailed(MoPubErrorCode.AD_SHOW_ERROR);
        }
    }

    @Override
    /** is Called When ADPOPCORN SSP reward video is Closed */
    public void OnRewardVideoAdClosed() {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.DID_DISAPPEAR, logTag);

        if (mInteractionListener != null) {
            mInteractionListener.onAdDismissed();
        }
    }

    @Override
    public void OnRewardVideoPlayCompleted(int rewardAmt, boolean rewardResult) {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOULD_REWARD, logTag);

        if (mInteractionListener != null) {
            if(rewardResult){
                MoPubReward reward = MoPubReward.success("", 0);
                mInteractionListener.onAdComplete(reward);
            }
        }
    }

    @Override
    protected boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) {
        MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, logTag, "AdPopcornSSPRewardVideoAdapter checkAndInitializeSdk");
        Preconditions.checkNotNull(launcherActivity);
        Preconditions.checkNotNull(adData);
        return false;
    }

    /**
     * Returns the placement id from the last load. Before any load it returns an empty string, so
     * the log calls never receive null.
     */
    public String getAdNetworkId() {
        return this.placementId == null ? "" : this.placementId;
    }

    @Override
    protected LifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    protected void load(Context context, AdData adData) {
        MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, logTag, "AdPopcornSSPRewardVideoAdapter load");

        // Hands impression and click tracking to MoPub, which counts the impression from the
        // onAdShown call in OnRewardVideoAdOpened.
        setAutomaticImpressionAndClickTracking(true);
        Map param = adData.getExtras();
        // An empty extras map means the ad unit has no server setup. Loading then stops with
        // ADAPTER_CONFIGURATION_ERROR and no SSP ad is created.
        if (param.isEmpty()) {
            MoPubLog.log(MoPubLog.AdapterLogEvent.CUSTOM, logTag, "AdPopcornSSPRewardVideoAdapter failed to load because no data is provided for the ad request. Make sure your ad unit setup on the MoPub dashboard is correct.");
            if(this.mLoadListener != null) {
                this.mLoadListener.onAdLoadFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
            }
        } else {
            // The values are cast straight to String. A missing key gives null, which is passed on
            // as null, and a value that is not a String throws ClassCastException.
            this.appKey = (String)param.get("appKey");
            this.placementId = (String)param.get("placementId");
            this.adapterConfiguration.setCachedInitializationParameters(context, param);

            this.rewardVideoAd = new AdPopcornSSPRewardVideoAd(context);
            this.rewardVideoAd.setPlacementAppKey(this.appKey);
            this.rewardVideoAd.setPlacementId(this.placementId);
            // The listener is registered before loadAd so that the loaded or failed callback
            // already has a target.
            this.rewardVideoAd.setRewardVideoAdEventCallbackListener(this);
            this.rewardVideoAd.loadAd();

            MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.LOAD_ATTEMPTED, logTag);
        }
    }

    /**
     * Destroys the SSP ad and clears the reference. After that, show finds it null and reports
     * AD_SHOW_ERROR.
     */
    protected void onInvalidate() {
        if (this.rewardVideoAd != null) {
            this.rewardVideoAd.destroy();
            this.rewardVideoAd = null;
        }
    }

    @Override
    protected void show() {
        MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_ATTEMPTED, logTag);

        // Show the reward video if it is ready, otherwise report the show failure.
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            rewardVideoAd.showAd();
        } else {
            MoPubLog.log(getAdNetworkId(), MoPubLog.AdapterLogEvent.SHOW_FAILED, logTag);
            if (mInteractionListener != null) {
                mInteractionListener.onAdFailed(MoPubErrorCode.AD_SHOW_ERROR);
            }
        }
    }
}
