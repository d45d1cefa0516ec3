// Stand-in for Google Play services' AdvertisingIdClient (the real one asks the Play services app):
// one random id per device (process), with limit-ad-tracking off.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.util.UUID;

public class AdvertisingIdClient {
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    /**
     * Never throws here and ignores the context; Play services' version declares checked
     * exceptions.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info();
    }

    public static class Info {
        public String getId() {
            return DEVICE_ID;
        }

        public boolean isLimitAdTrackingEnabled() {
            return false;
        }
    }
}
