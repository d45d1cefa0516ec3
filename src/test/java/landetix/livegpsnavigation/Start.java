/*
 * launch() resolves and builds activities in a loop until one stays open, then print() walks that
 * screen's view tree depth first and prints each shown, non-empty text on its own line.
 */
package landetix.livegpsnavigation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command of the README (not part of the test run): resolves the launcher activity from
 * the manifest as Android's launcher would, starts it under Robolectric with AppHost doing the
 * host's part, follows the screens it hands over to, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void launch() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        // The same implicit intent the home screen sends; setPackage keeps resolution inside this
        // app.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Activity activity;
        do {
            String name = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        } while (activity.isFinishing() && (intent = shadowOf(app).getNextStartedActivity()) != null);
        System.out.println("First screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // Only shown, non-empty TextViews print, which includes buttons because they are
        // TextViews; a TextView is never descended into.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
