/*
 * Builds the launch intent for the Play services place picker and reads the picked place from the
 * result. It mirrors PlaceAutocomplete: the builder's constructor fills the inherited intent,
 * build defers to PlaceUi.IntentBuilder, and getPlace forwards to PlaceUi.getPlace.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;

public class PlacePicker extends PlaceUi {

    public static class IntentBuilder extends PlaceUi.IntentBuilder
    {

        /**
         * Unlike the autocomplete builder, only the client jar version extra is added here, with
         * no mode or origin.
         */
        public IntentBuilder()
        {
            // The PICK_PLACE action is what sets this intent apart from the autocomplete one,
            // which uses the same base builder.
            super("com.google.android.gms.location.places.ui.PICK_PLACE");
            super.intent.putExtra("gmscore_client_jar_version", GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        }

        @Override
        public Intent build(Activity activity)
            throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException
        {
            // MainActivity catches the two Play services exceptions this may throw and shows a
            // toast.
            return super.build(activity);
        }
    }

    /**
     * Hands the result Intent straight to PlaceUi.getPlace, as in PlaceAutocomplete.
     */
    public static Place getPlace(Context context, Intent data)
    {
        return PlaceUi.getPlace(context, data);
    }

}
