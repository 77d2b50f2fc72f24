// Stand-in for the AdPopcorn SSP SDK (no registry serves it): the banner sizes the app asks for.
package com.igaworks.ssp;

public enum AdSize {
    BANNER_320x50
}
