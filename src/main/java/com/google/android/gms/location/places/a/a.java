package com.google.android.gms.location.places.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.d;

public class a extends c {

    public static class a_2 extends c.a 
    {
        /**
         * Puts three extras on the inherited a before use: the client jar version, the caller's
         * mode as given, and origin fixed at 2.
         */
        public a_2(int mode) {
        	super("com.google.android.gms.location.places.ui.AUTOCOMPLETE");
        	super.a.putExtra("gmscore_client_jar_version", com.google.android.gms.common.b.a_5);
        	this.a.putExtra("mode", mode);
        	this.a.putExtra("origin", 2);
        }

        @Override
        public Intent a(Activity activity)
            throws d, com.google.android.gms.common.c
        {
            return super.a(activity);
        }
    }

    /**
     * Hands the result Intent straight to c.b.
     */
    public static com.google.android.gms.location.places.b a(Context context, Intent data)
    {
        return c.b(context, data);
    }
}
