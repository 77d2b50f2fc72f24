// Stand-in for the MoPub SDK (no registry serves it): the activity lifecycle hook an ad may return.
package com.mopub.common;

public interface LifecycleListener {
}
