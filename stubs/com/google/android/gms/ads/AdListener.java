// Stand-in for the Google ads SDK's listener (the SDK is not served here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
