// Stand-in for Google Play services' places UI base (not served here). The builders aim their intent
// at the Play services app, whose place UI answers with the extras "address", "latitude" and
// "longitude"; b(Context, Intent) reads them back.
package com.google.android.gms.location.places.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.d;
import com.google.android.gms.maps.model.LatLng;

public class c {

    public static class a {
        protected final Intent a;

        public a(String action) {
            a = new Intent(action);
        }

        public Intent a(Activity activity) throws d, com.google.android.gms.common.c {
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            if (status != ConnectionResult.SUCCESS) {
                throw new com.google.android.gms.common.c(status);
            }
            return new Intent(a).setPackage(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE);
        }
    }

    public static com.google.android.gms.location.places.b b(Context context, Intent data) {
        LatLng latLng = new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
        return new com.google.android.gms.location.places.b(data.getStringExtra("address"), latLng);
    }
}
