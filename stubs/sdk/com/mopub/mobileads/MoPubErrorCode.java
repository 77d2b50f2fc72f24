// Stand-in for the MoPub SDK (no registry serves it): the errors an adapter reports.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    AD_SHOW_ERROR,
    ADAPTER_CONFIGURATION_ERROR
}
