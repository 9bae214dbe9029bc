// Stand-in for the Google Mobile Ads SDK's AdListener: the app's ad callbacks, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
