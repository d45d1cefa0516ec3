package com.google.android.gms.location.places.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.d;

public class b extends c {

    public static class a extends c.a
    {

        /**
         * Unlike the autocomplete builder, only the client jar version extra is added here, with
         * no mode or origin.
         */
        public a()
        {
            super("com.google.android.gms.location.places.ui.PICK_PLACE");
            super.a.putExtra("gmscore_client_jar_version", com.google.android.gms.common.b.a_5);
        }

        @Override
        public Intent a(Activity activity)
            throws d, com.google.android.gms.common.c
        {
            return super.a(activity);
        }
    }

    /**
     * Hands the result Intent straight to c.b, as in class a.
     */
    public static com.google.android.gms.location.places.b a(Context context, Intent data)
    {
        return c.b(context, data);
    }

}
