package com.igaworks.ssp.part.partner.mopub;

import com.mopub.common.BaseAdapterConfiguration;

/**
 * AdPopcorn SSP's adapter configuration for MoPub. The reward video adapter caches the ad unit's
 * extras (appKey, placementId) here on each load.
 */
public class AdpopcornSSPAdapterConfiguration extends BaseAdapterConfiguration {
}
