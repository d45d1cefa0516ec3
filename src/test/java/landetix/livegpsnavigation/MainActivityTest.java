/*
 * Robolectric tests of MainActivity's search and pick buttons. setUp stores verified as true,
 * grants fine location and plants a GPS fix through fix() before building the activity, so the
 * activity starts with all three in place. pick() clicks a button, takes the request that button
 * started for a result, checks that it is aimed at the Play services app, and answers it with the
 * address, latitude and longitude extras that PlaceUi.getPlace reads. The tests then check what
 * the answer started, or that nothing started and which toast was shown.
 */
package landetix.livegpsnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;
    SharedPreferences prefs;
    MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes synchronously, so the value is in place before the activity is built and
        // reads it.
        prefs.edit().putBoolean("verified", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fix(51.5, -0.12);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // A NaN latitude plants null instead, which models a device with no fix; the longitude is
        // then unused.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Double.isNaN(latitude) ? null : location);
    }

    /** Picks a place as the Play services place UI answers it, through the button's own request. */
    void pick(int button, int resultCode) {
        activity.findViewById(button).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The clicked request also sits in the application's started-activity queue; clearing it
        // means a later getNextStartedActivity sees only what the answer starts.
        shadowOf(app).clearNextStartedActivities();
        assertEquals("com.google.android.gms", request.getPackage());
        Intent place = new Intent().putExtra("address", "10 Downing Street, London")
                .putExtra("latitude", 51.5034).putExtra("longitude", -0.1276);
        // Hands the answer to the activity's onActivityResult with the given result code, as the
        // place UI would.
        shadowOf(activity).receiveResult(request, resultCode, place);
    }

    @Test
    public void searchedPlaceOpensMoreActivityWithTheRouteEnds() {
        // Building the activity alone must already have set ratedisplay.
        assertTrue(prefs.getBoolean("ratedisplay", false));
        pick(R.id.search, Activity.RESULT_OK);
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("10 Downing Street, London", more.getStringExtra("address"));
        // fromlatlng comes from the planted fix and tolatlng from the picked place, both formatted
        // as latitude, comma, space, longitude; show must be true on this path.
        assertEquals("51.5, -0.12", more.getStringExtra("fromlatlng"));
        assertEquals("51.5034, -0.1276", more.getStringExtra("tolatlng"));
        assertTrue(more.getBooleanExtra("show", false));
    }

    @Test
    public void cancelledPickNoFixOrNoPlayServicesOpenNothing() {
        // A cancelled pick must start nothing.
        pick(R.id.pick, Activity.RESULT_CANCELED);
        assertNull(shadowOf(app).getNextStartedActivity());

        // With no fix, even an accepted pick starts nothing and must show a toast instead.
        fix(Double.NaN, 0);
        pick(R.id.pick, Activity.RESULT_OK);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Current location not available", ShadowToast.getTextOfLatestToast());

        // With Play services removed, the search button must not start the place UI at all and
        // must show the missing-services toast.
        shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
        activity.findViewById(R.id.search).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("Missing Google Play services", ShadowToast.getTextOfLatestToast());
    }
}
