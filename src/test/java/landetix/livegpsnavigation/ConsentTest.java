/*
 * Robolectric tests of the consent flow. The launcher diverts to PrivacyPolicy until consent is
 * stored. Accepting saves the advertising id data and the server's objectId. The policy link opens
 * DisplayPData with its sections filled. Network calls reach the StandInServer through
 * AppHost.start, which runs before each test.
 */
package landetix.livegpsnavigation;

import static landetix.livegpsnavigation.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void launcherAsksForConsentThenContinueStoresItAndOpensMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no verified flag, MainActivity must finish and start PrivacyPolicy next.
        assertTrue(main.isFinishing());
        assertEquals(PrivacyPolicy.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        policy.findViewById(R.id.savelist).performClick();
        // Accepting does network work off the main thread, so the test polls until the policy
        // screen finishes.
        waitFor(policy::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(prefs.getBoolean("verified", false));
        // The stored adId has to match what AdvertisingIdClient returns in this environment.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(app).getId(), prefs.getString("adId", "NA"));
        assertTrue(prefs.getBoolean("isRandom", false));
        assertFalse(prefs.getBoolean("isLimitAdTrack", true));
        // The server's objectId must be stored with exactly 36 characters, whereas the NA default
        // would give 2.
        assertEquals(36, prefs.getString("objectId", "NA").length());
    }

    @Test
    public void policyLinkOpensThePolicySections() throws Exception {
        PrivacyPolicy policy = Robolectric.buildActivity(PrivacyPolicy.class).setup().get();
        TextView link = policy.findViewById(R.id.policytxt);
        Spanned text = (Spanned) link.getText();
        // The first clickable span in the policy text is taken as the link, and its click must
        // start an intent that resolves to DisplayPData.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(DisplayPData.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);

        DisplayPData display = Robolectric.buildActivity(DisplayPData.class, view).setup().get();
        // The sections appear asynchronously, so the test waits until policy1 is visible before
        // reading the texts.
        waitFor(() -> display.findViewById(R.id.policy1).getVisibility() == View.VISIBLE);
        assertTrue(display.contentText.getText().toString().startsWith("Live GPS Navigation shows you"));
        // The info section must hold exactly five lines once outer whitespace is trimmed.
        assertEquals(5, display.infoText.getText().toString().trim().split("\n").length);
        assertTrue(display.securityText.getText().toString().contains("encrypted"));
        assertEquals("Email: YOUR_CONTACT_EMAIL\nWeb: YOUR_CONTACT_WEBSITE", display.contactText.getText().toString().trim());
        // The home item must close the screen.
        display.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(display.isFinishing());
    }
}
