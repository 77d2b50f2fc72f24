/*
 * Drives the reward video adapter under Robolectric and records each listener callback as a string
 * in calls, in the order they arrive, so a test can compare the whole sequence with one
 * assertEquals. Callbacks posted to the main looper only run when the test idles it, which is why
 * an idle follows each load and show. The first test expects load then show to give loaded, shown,
 * reward and dismissed in that order. The second expects the two failure codes for a load with no
 * extras and one with no placement id.
 */
package com.igaworks.ssp.part.partner.mopub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdData;
import com.mopub.mobileads.AdLifecycleListener;
import com.mopub.mobileads.MoPubErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdPopcornSSPRewardVideoAdapterTest {
    /**
     * Both listeners write here. JUnit makes a new test instance for each test method, so every
     * test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private final AdLifecycleListener.LoadListener loadListener = new AdLifecycleListener.LoadListener() {
        @Override
        public void onAdLoaded() {
            calls.add("loaded");
        }

        @Override
        public void onAdLoadFailed(MoPubErrorCode errorCode) {
            calls.add("loadFailed " + errorCode);
        }
    };

    private final AdLifecycleListener.InteractionListener interactionListener = new AdLifecycleListener.InteractionListener() {
        @Override
        public void onAdShown() {
            calls.add("shown");
        }

        @Override
        public void onAdFailed(MoPubErrorCode errorCode) {
            calls.add("failed " + errorCode);
        }

        @Override
        public void onAdDismissed() {
            calls.add("dismissed");
        }

        @Override
        public void onAdComplete(MoPubReward reward) {
            // Only the amount is recorded, so the expected entry is "reward " plus the amount,
            // here 0.
            calls.add("reward " + reward.getAmount());
        }
    };

    @Test
    public void loadAndShowReachesLoadedShownRewardDismissed() {
        Map<String, String> extras = new HashMap<>();
        extras.put("appKey", "key");
        extras.put("placementId", "placement");
        AdPopcornSSPRewardVideoAdapter adapter = new AdPopcornSSPRewardVideoAdapter();

        adapter.loadAd(RuntimeEnvironment.getApplication(), new AdData(extras), loadListener);
        // Idling before showAd lets the load finish first, so "loaded" comes before "shown" in the
        // list.
        shadowOf(Looper.getMainLooper()).idle();
        adapter.showAd(interactionListener);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loaded", "shown", "reward 0", "dismissed"), calls);
    }

    @Test
    public void missingExtrasFailTheLoad() {
        // No extras at all: the adapter refuses the ad unit's setup.
        new AdPopcornSSPRewardVideoAdapter().loadAd(RuntimeEnvironment.getApplication(),
                new AdData(new HashMap<String, String>()), loadListener);
        // An app key but no placement id: the SSP load fails, which the adapter reports as no fill.
        Map<String, String> noPlacement = new HashMap<>();
        noPlacement.put("appKey", "key");
        new AdPopcornSSPRewardVideoAdapter().loadAd(RuntimeEnvironment.getApplication(),
                new AdData(noPlacement), loadListener);
        // One idle drains the callbacks of both loads; the expected list keeps the order in which
        // the two loads were started.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("loadFailed ADAPTER_CONFIGURATION_ERROR", "loadFailed NO_FILL"), calls);
    }
}
