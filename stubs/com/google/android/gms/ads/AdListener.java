package com.google.android.gms.ads;

/**
 * Stand-in for the ad network's listener (not served here): told when an ad loads or fails.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
