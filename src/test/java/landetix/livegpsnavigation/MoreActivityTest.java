/*
 * Robolectric tests of MoreActivity: its pager pages, the house native ad and interstitial shown
 * when the Audience Network ads answer no fill, and the rate flow that hands over to RateActivity.
 * more() builds the activity with fixed address, origin and destination extras and a show flag.
 * rateRequest() steps through the start of the rate flow for the tests that set ratedisplay. setUp
 * saves the standin.port system property and tearDown puts it back, so one test's change cannot
 * reach the next. Delays are driven with elapse, and later results are awaited with waitFor.
 */
package landetix.livegpsnavigation;

import static landetix.livegpsnavigation.AppHost.elapse;
import static landetix.livegpsnavigation.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    Application app;
    SharedPreferences prefs;
    /**
     * The value of standin.port read in setUp and written back in tearDown, after tests that
     * change it.
     */
    String port;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        port = System.getProperty("standin.port");
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void tearDown() {
        System.setProperty("standin.port", port);
    }

    ActivityController<MoreActivity> more(boolean show) {
        Intent intent = new Intent(app, MoreActivity.class)
                .putExtra("address", "10 Downing Street, London")
                .putExtra("fromlatlng", "51.5, -0.12")
                .putExtra("tolatlng", "51.5034, -0.1276")
                .putExtra("show", show);
        return Robolectric.buildActivity(MoreActivity.class, intent).setup();
    }

    @Test
    public void pagesOpenCopyAndFindRoute() throws Exception {
        MoreActivity activity = more(false).get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Waits until the pager holds its first page before reading it.
        waitFor(() -> pager.getChildCount() > 0);
        TextView address = pager.getChildAt(0).findViewById(R.id.addresstext);
        assertEquals("10 Downing Street, London", address.getText().toString());
        // The first page's action must start Copy with the address and the tolatlng text.
        pager.getChildAt(0).findViewById(R.id.action).performClick();
        Intent copy = shadowOf(app).getNextStartedActivity();
        assertEquals(Copy.class.getName(), copy.getComponent().getClassName());
        assertEquals("10 Downing Street, London", copy.getStringExtra("address"));
        assertEquals("51.5034, -0.1276", copy.getStringExtra("tolatlng"));

        // The right arrow must move to page 1 and make the left arrow visible. That page shows the
        // tolatlng text, and its action starts FindRoute with the origin and show true, even
        // though this activity was built with show false.
        activity.rightArrow.performClick();
        waitFor(() -> pager.getCurrentItem() == 1);
        assertEquals(View.VISIBLE, activity.leftArrow.getVisibility());
        View page = pager.getChildAt(1);
        assertEquals("51.5034, -0.1276", ((TextView) page.findViewById(R.id.addresstext)).getText().toString());
        page.findViewById(R.id.action).performClick();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(FindRoute.class.getName(), route.getComponent().getClassName());
        assertEquals("51.5, -0.12", route.getStringExtra("fromlatlng"));
        assertTrue(route.getBooleanExtra("show", false));
    }

    @Test
    public void houseNativeAdFillsItsViews() throws Exception {
        MoreActivity activity = more(false).get();
        LinearLayout adContainer = activity.findViewById(R.id.adview);
        // 1000 ms is the delay after which the Audience Network native ad answers no fill, so the
        // house ad can take its place in the container.
        elapse(1000);
        waitFor(() -> adContainer.getVisibility() == View.VISIBLE);
        assertEquals("Offline City Maps", ((TextView) adContainer.findViewById(R.id.native_ad_title)).getText().toString());
        ImageView media = adContainer.findViewById(R.id.native_ad_media);
        // The media image arrives later than the texts, so the test waits until it holds a bitmap
        // before clicking.
        waitFor(() -> media.getDrawable() instanceof BitmapDrawable);
        adContainer.findViewById(R.id.native_ad_call_to_action).performClick();
        assertEquals("market://details?id=com.example.offlinecitymaps", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void showExtraShowsTheLoadedHouseInterstitialWhenTheNetworkFailsButNotWhilePaused() throws Exception {
        // The first instance is paused before the 1000 ms no-fill delay runs out. It must then
        // show no interstitial, so its hidden progress dialog is still the latest dialog.
        ActivityController<MoreActivity> background = more(true);
        waitFor(() -> background.get().rateHelper.isAvailable());
        background.pause();
        elapse(1000);
        assertFalse(background.get().progressDialog.isShowing());
        assertEquals(background.get().progressDialog, ShadowDialog.getLatestDialog());

        // A second instance that stays resumed must show the interstitial after the same delay.
        MoreActivity activity = more(true).get();
        waitFor(() -> activity.rateHelper.isAvailable());
        elapse(1000);
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial != activity.progressDialog && interstitial.isShowing());
    }

    /** Starts the rate flow as MainActivity leaves it, and returns RateActivity's request once the wait dialog is gone. */
    Intent rateRequest(MoreActivity activity) throws Exception {
        // There is no progress dialog right after setup, but there is one after 300 ms, so the
        // flow must open it within that delay.
        assertNull(activity.progressDialog);
        elapse(300);
        assertNotNull(activity.progressDialog);
        // Polls until RateActivity has been requested, by which time the wait dialog must be
        // hidden.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertFalse(activity.progressDialog.isShowing());
        // The default of true makes a missing key fail, so the flow must have written false
        // itself.
        assertFalse(prefs.getBoolean("ratedisplay", true));
        Intent rate = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RateActivity.class.getName(), rate.getComponent().getClassName());
        return rate;
    }

    @Test
    public void rateFlowOpensRateActivityAndNotNowShowsTheHouseInterstitial() throws Exception {
        // Set before the activity is built, so the rate flow starts during setup.
        prefs.edit().putBoolean("ratedisplay", true).commit();
        ActivityController<MoreActivity> controller = more(false);
        MoreActivity activity = controller.get();
        Intent rate = rateRequest(activity);
        waitFor(() -> activity.rateHelper.isAvailable());

        // The prompt is built from the very request intent, and MoreActivity is paused as it would
        // be behind it; not now must set result code 11.
        RateActivity prompt = Robolectric.buildActivity(RateActivity.class, rate).setup().get();
        controller.pause();
        prompt.notNowButton.performClick();
        assertEquals(11, shadowOf(prompt).getResultCode());
        // The code is handed back by hand, and the house interstitial, not the progress dialog,
        // must then be showing.
        shadowOf(activity).receiveResult(rate, 11, null);
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial != activity.progressDialog && interstitial.isShowing());
    }

    @Test
    public void adForAnInstalledAppIsSkipped() throws Exception {
        // With the advertised app's package installed, no ad may be available once the rate
        // request is out.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.fuelpricefinder";
        shadowOf(app.getPackageManager()).installPackage(installed);
        prefs.edit().putBoolean("ratedisplay", true).commit();
        MoreActivity activity = more(false).get();
        rateRequest(activity);
        assertFalse(activity.rateHelper.isAvailable());
    }

    @Test
    public void serverFailingLeavesNoAdAndNoWaitDialog() throws Exception {
        // Points standin.port at port 1 so that requests to the ad server fail.
        System.setProperty("standin.port", "1");
        prefs.edit().putBoolean("ratedisplay", true).commit();
        MoreActivity activity = more(false).get();
        rateRequest(activity);
        assertFalse(activity.rateHelper.isAvailable());
        // elapse covers the no-fill delay, the real 500 ms sleep gives work on other threads time
        // to finish, and the last elapse runs what that work posted; even then the ad container
        // must stay GONE.
        elapse(1000);
        Thread.sleep(500);
        elapse(100);
        assertEquals(View.GONE, activity.findViewById(R.id.adview).getVisibility());
    }
}
