/*
 * Robolectric tests of the FindRoute screen. route() starts it with a fixed origin, a chosen
 * tolatlng and a show flag, and map() fetches the GoogleMap its fragment hands out; the assertions
 * read that map's recorded markers and polylines. setUp calls AppHost.start() before every test
 * and keeps the application, which the tests use to grant permissions, read toasts and see started
 * activities. Work that finishes later is awaited with waitFor on a condition, and timed steps
 * such as the one-second no-fill answer of the Audience Network ads are driven with elapse. The
 * last two tests also read the latest dialog and toast through Robolectric's shadows.
 */
package landetix.livegpsnavigation;

import static landetix.livegpsnavigation.AppHost.elapse;
import static landetix.livegpsnavigation.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FindRouteTest {
    Application app;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Every call uses the origin 51.5, -0.12. setup() runs create, start, resume and visible, so
     * the activity has already made its permission and map requests when the controller comes
     * back.
     */
    ActivityController<FindRoute> route(String to, boolean show) {
        Intent intent = new Intent(app, FindRoute.class)
                .putExtra("fromlatlng", "51.5, -0.12")
                .putExtra("tolatlng", to)
                .putExtra("show", show);
        return Robolectric.buildActivity(FindRoute.class, intent).setup();
    }

    /** The map that FindRoute's map fragment hands out. */
    GoogleMap map(FindRoute activity) {
        // A one-slot array, since the lambda may only write through an effectively final local; it
        // stays null if the callback never runs.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync only posts the handover to the main looper, so without this idle the method
        // would return null.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void drawsTheDrivingRouteThenWalkingAfterATapAndKeepsItOnRecreation() throws Exception {
        ActivityController<FindRoute> controller = route("51.5034, -0.1276", false);
        FindRoute activity = controller.get();
        // During setup, FindRoute must have asked for fine location first, before anything is
        // granted.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The grant alone calls nothing back, so the answer is then delivered by hand with request
        // code 1, as the system would after the user agreed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        GoogleMap map = map(activity);
        // The route is drawn later; one polyline is the sign it arrived.
        waitFor(() -> map.polylines.size() == 1);
        // Marker 0 must be the green origin and marker 1 the red destination, titled with the
        // tolatlng text as passed in.
        assertEquals(BitmapDescriptorFactory.HUE_GREEN, map.markers.get(0).icon.hue, 0);
        assertEquals(BitmapDescriptorFactory.HUE_RED, map.markers.get(1).icon.hue, 0);
        assertEquals("51.5034, -0.1276", map.markers.get(1).title);
        // The last polyline point must land on the destination within 1e-5 degrees, roughly a
        // metre of latitude.
        LatLng end = map.polylines.get(0).points.get(map.polylines.get(0).points.size() - 1);
        assertEquals(51.5034, end.latitude, 1e-5);
        assertEquals(-0.1276, end.longitude, 1e-5);
        // A TRUE tag marks the selected travel-mode layout, and driving is selected first.
        assertEquals(Boolean.TRUE, activity.drivingLayout.getTag());

        // Tapping walking fetches again. Its tag turning TRUE signals that the new route is in,
        // and one polyline with two markers shows that the old drawing was replaced rather than
        // added to.
        activity.walkingLayout.performClick();
        waitFor(() -> Boolean.TRUE.equals(activity.walkingLayout.getTag()));
        assertEquals("walking", activity.travelMode);
        assertEquals(1, map.polylines.size());
        assertEquals(2, map.markers.size());

        // recreate() destroys the activity and builds a new one; the new one's own map must be
        // drawn again with walking still chosen.
        FindRoute recreated = controller.recreate().get();
        GoogleMap redrawn = map(recreated);
        waitFor(() -> redrawn.polylines.size() == 1);
        assertEquals(Boolean.TRUE, recreated.walkingLayout.getTag());
        assertEquals("walking", recreated.travelMode);
    }

    @Test
    public void noRouteAnsweredShowsNoRouteAvailable() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Origin and destination are the same point, and since the permission is granted before
        // setup, no request needs answering; the expected outcome is the no-route toast with
        // nothing drawn.
        FindRoute activity = route("51.5, -0.12", false).get();
        waitFor(() -> "No Route Available".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(map(activity).polylines.isEmpty());
    }

    @Test
    public void missingPlayServicesShowsTheErrorDialogAndNoMap() {
        // Without this package GoogleApiAvailability reports SERVICE_MISSING, so FindRoute must
        // show the error dialog.
        shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        FindRoute activity = route("51.5034, -0.1276", false).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.cancel();
        // Dialog.cancel() sends its cancel message through the main looper, so the listener only
        // runs after this idle; origin must then still be null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Missing Google Play services", ShadowToast.getTextOfLatestToast());
        assertNull(activity.origin);
    }

    @Test
    public void houseNativeAdAndInterstitialShowWhenTheNetworkFails() throws Exception {
        // With show true and no permission granted, the test waits until the interstitial
        // controller has an ad, then advances 1000 ms, the delay after which the Audience Network
        // ads answer no fill. The dialog shown afterwards must be the interstitial, not the
        // progress dialog.
        FindRoute activity = route("51.5034, -0.1276", true).get();
        waitFor(() -> activity.interstitialController.isAvailable());
        elapse(1000);
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial != activity.progressDialog && interstitial.isShowing());

        // The native ad container turns visible once the house ad fills it, and its call to action
        // must open a market: link for the advertised package.
        LinearLayout adContainer = activity.findViewById(R.id.adview);
        waitFor(() -> adContainer.getVisibility() == View.VISIBLE);
        assertEquals("Fuel Price Finder", ((TextView) adContainer.findViewById(R.id.native_ad_title)).getText().toString());
        adContainer.findViewById(R.id.native_ad_call_to_action).performClick();
        assertEquals("market://details?id=com.example.fuelpricefinder", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
