/*
 * Robolectric tests of two small dialog screens. Copy must put either the address or a maps link
 * built from the coordinates on the clipboard, then close. RateActivity must try the store and
 * then close, even when no activity can take the store link.
 */
package landetix.livegpsnavigation;

import static landetix.livegpsnavigation.AppHost.elapse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogActivitiesTest {
    Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a fresh Copy screen on each call, clicks the given row and returns the clipboard
     * text, so both rows are checked with the same extras.
     */
    String copy(int row) {
        Intent intent = new Intent(app, Copy.class)
                .putExtra("address", "10 Downing Street, London")
                .putExtra("tolatlng", "51.5034, -0.1276");
        Copy copy = Robolectric.buildActivity(Copy.class, intent).setup().get();
        copy.findViewById(row).performClick();
        assertTrue(copy.isFinishing());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void copyPutsTheAddressOrAMapsLinkOnTheClipboard() {
        assertEquals("10 Downing Street, London", copy(R.id.caddres));
        // The space after the comma is dropped in the link: "51.5034, -0.1276" becomes
        // q=51.5034,-0.1276.
        assertEquals("https://maps.google.com/?q=51.5034,-0.1276", copy(R.id.ccoordinates));
    }

    @Test
    public void rateOpensTheStorePage() {
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        rate.rateButton.performClick();
        assertEquals("market://details?id=landetix.livegpsnavigation", shadowOf(app).getNextStartedActivity().getDataString());
        // The finish is delayed, so the looper clock is moved on 300 ms before checking it.
        elapse(300);
        assertTrue(rate.isFinishing());
    }

    @Test
    public void rateWithNoStoreAppStillCloses() {
        // checkActivities makes starting an unresolvable intent throw, as on a device with no
        // store app.
        shadowOf(app).checkActivities(true);
        RateActivity rate = Robolectric.buildActivity(RateActivity.class).setup().get();
        rate.rateButton.performClick();
        elapse(300);
        assertTrue(rate.isFinishing());
    }
}
