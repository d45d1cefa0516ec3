// Stand-in for Facebook Audience Network's InterstitialAd (no ad network here): loadAd()
// answers no fill.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFill {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always returns false here and shows nothing, whereas Audience Network shows a loaded ad and
     * returns true.
     */
    public boolean show() {
        return false;
    }
}
