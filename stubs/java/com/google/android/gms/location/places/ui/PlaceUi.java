// Stand-in for the base of Google Play services' place search and picker (not served here). The
// builders aim their intent at the Play services app, whose place UI answers with the extras
// "address", "latitude" and "longitude"; getPlace(Context, Intent) reads them back.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceUi {

    public static class IntentBuilder {
        protected final Intent intent;

        public IntentBuilder(String action) {
            intent = new Intent(action);
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
            // Every non-success status throws NotAvailable here; Play services throws Repairable
            // for fixable states such as an outdated version.
            if (status != ConnectionResult.SUCCESS) {
                throw new GooglePlayServicesNotAvailableException(status);
            }
            return new Intent(intent).setPackage(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE);
        }
    }

    /**
     * Ignores the context; absent extras give 0, 0 and a null address.
     */
    public static Place getPlace(Context context, Intent data) {
        LatLng latLng = new LatLng(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0));
        return new Place(data.getStringExtra("address"), latLng);
    }
}
