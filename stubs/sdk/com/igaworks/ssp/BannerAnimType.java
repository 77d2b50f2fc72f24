// Stand-in for the AdPopcorn SSP SDK (no registry serves it): the banner animations the app asks for.
package com.igaworks.ssp;

public enum BannerAnimType {
    NONE
}
