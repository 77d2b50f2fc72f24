// Stand-in for the MoPub SDK (no registry serves it): what MoPub hands an ad to load, here its
// ad unit's extras (the network's keys set on the dashboard).
package com.mopub.mobileads;

import java.util.Map;

public class AdData {
    private final Map<String, String> extras;

    public AdData(Map<String, String> extras) {
        this.extras = extras;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
