// Example host for the reward-video mediation adapter: it plays MoPub's part (MoPub and AdPopcorn
// SSP are the stand-ins in stubs/sdk) and prints each listener call the adapter makes.
// Run: mvn -q test -Dtest=RewardVideoExample
package com.solrinex.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.igaworks.ssp.part.partner.mopub.AdPopcornSSPRewardVideoAdapter;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.AdLifecycleListener;
import com.mopub.mobileads.MoPubErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoExample {

    @Test
    public void loadAndShowRewardVideo() {
        Context context = RuntimeEnvironment.getApplication();
        AdPopcornSSPRewardVideoAdapter adapter = new AdPopcornSSPRewardVideoAdapter();

        AdLifecycleListener.LoadListener loadListener = new AdLifecycleListener.LoadListener() {
            @Override
            public void onAdLoaded() {
                System.out.println("loaded");
            }

            @Override
            public void onAdLoadFailed(MoPubErrorCode errorCode) {
                System.out.println("load failed: " + errorCode);
            }
        };
        AdLifecycleListener.InteractionListener interactionListener = new AdLifecycleListener.InteractionListener() {
            @Override
            public void onAdShown() {
                System.out.println("shown");
            }

            @Override
            public void onAdFailed(MoPubErrorCode errorCode) {
                System.out.println("show failed: " + errorCode);
            }

            @Override
            public void onAdDismissed() {
                System.out.println("dismissed");
            }

            @Override
            public void onAdComplete(MoPubReward reward) {
                System.out.println("rewarded: label \"" + reward.getLabel() + "\", amount " + reward.getAmount());
            }
        };

        Map<String, String> extras = new HashMap<>();
        extras.put("appKey", "example-app-key");
        extras.put("placementId", "example-reward-video-placement");

        System.out.println("MoPub loads the adapter with " + extras);
        adapter.loadAd(context, new AdData(extras), loadListener);
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("MoPub shows the ad");
        adapter.showAd(interactionListener);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
