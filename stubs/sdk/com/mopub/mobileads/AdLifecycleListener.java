// Stand-in for the MoPub SDK (no registry serves it): the listeners through which an ad reports
// its load and its interaction back to MoPub.
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

public interface AdLifecycleListener {
    interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    interface InteractionListener {
        void onAdShown();

        void onAdFailed(MoPubErrorCode errorCode);

        void onAdDismissed();

        void onAdComplete(MoPubReward reward);
    }
}
