// Part of the Facebook Audience Network stand-in: with no ad network here, every load answers
// "no fill" on the main thread, one second later, as the network would after its round trip.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {
    static void answer(final Ad ad, final AdListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        }, 1000);
    }
}
