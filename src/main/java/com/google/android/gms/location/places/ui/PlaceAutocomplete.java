/*
 * Builds the launch intent for the Play services place search screen and reads the chosen place
 * back from its result. The nested builder fills the inherited intent in its constructor.
 * build(Activity) defers to PlaceUi.IntentBuilder. getPlace passes the returned Intent on
 * unchanged.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

public class PlaceAutocomplete extends PlaceUi {

    public static class IntentBuilder extends PlaceUi.IntentBuilder 
    {
        /**
         * Puts three extras on the inherited intent before use: the client jar version, the caller's
         * mode as given, and origin fixed at 2.
         */
        public IntentBuilder(int mode) {
        	super("com.google.android.gms.location.places.ui.AUTOCOMPLETE");
        	super.intent.putExtra("gmscore_client_jar_version", GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        	// Mode is passed through as given. MainActivity sends MODE_FULLSCREEN, which is 1.
        	this.intent.putExtra("mode", mode);
        	this.intent.putExtra("origin", 2);
        }

        @Override
        public Intent build(Activity activity)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException
        {
            // Adds nothing of its own. The checked Play services exceptions come from
            // PlaceUi.IntentBuilder.build and go straight to the caller.
            return super.build(activity);
        }
    }

    /**
     * Hands the result Intent straight to PlaceUi.getPlace.
     */
    public static Place getPlace(Context context, Intent data)
    {
        return PlaceUi.getPlace(context, data);
    }
}
