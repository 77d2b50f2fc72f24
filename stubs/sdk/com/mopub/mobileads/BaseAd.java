// Stand-in for the MoPub SDK (no registry serves it): the base of a network adapter's ad.
// MoPub's part is loadAd and showAd, which keep the listener and hand over to the ad.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;

import com.mopub.common.LifecycleListener;

public abstract class BaseAd {
    protected AdLifecycleListener.LoadListener mLoadListener;
    protected AdLifecycleListener.InteractionListener mInteractionListener;
    private boolean automaticImpressionAndClickTracking;

    protected abstract boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData);

    protected abstract LifecycleListener getLifecycleListener();

    protected abstract String getAdNetworkId();

    protected abstract void load(Context context, AdData adData);

    protected abstract void onInvalidate();

    protected abstract void show();

    protected void setAutomaticImpressionAndClickTracking(boolean automaticImpressionAndClickTracking) {
        this.automaticImpressionAndClickTracking = automaticImpressionAndClickTracking;
    }

    public final void loadAd(Context context, AdData adData, AdLifecycleListener.LoadListener loadListener) {
        mLoadListener = loadListener;
        load(context, adData);
    }

    public final void showAd(AdLifecycleListener.InteractionListener interactionListener) {
        mInteractionListener = interactionListener;
        show();
    }
}
