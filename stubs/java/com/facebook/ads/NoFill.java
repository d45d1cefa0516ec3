// Part of the Facebook Audience Network stand-in: the base of its ads. With no ad network here,
// every load answers "no fill" on the main thread, one second later, as the network would after
// its round trip; an ad destroyed before then answers nothing.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

abstract class NoFill implements Ad {
    AdListener listener;

    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NoFill.this, AdError.NO_FILL);
                }
            }
        }, 1000);
    }

    public void destroy() {
        listener = null;
    }
}
