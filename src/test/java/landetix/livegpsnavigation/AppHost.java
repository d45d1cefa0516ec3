/*
 * Test helper that prepares the Robolectric environment for the app's networked screens. start
 * runs a StandInServer on a free port and installs a JVM-wide URL handler that sends https
 * requests to it. It then registers an installed Play services package. waitFor and elapse drive
 * the shadow main looper so that posted callbacks run.
 */
package landetix.livegpsnavigation;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Does the host's part for the tests and the start command: the stand-in server of stubs/ on
 * loopback (once per JVM), the app's https requests routed to it, and the Play services package
 * installed as a device would have it.
 */
class AppHost {

    static void start() throws IOException {
        // URL.setURLStreamHandlerFactory may be set only once per JVM and throws on a second call,
        // so the system property doubles as the done flag.
        if (System.getProperty("standin.port") == null) {
            System.setProperty("standin.port", String.valueOf(new StandInServer(0).port()));
            // Returning null for other protocols keeps their default handlers. Only https is
            // rerouted, and getFile keeps the path and query.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "127.0.0.1", Integer.getInteger("standin.port"), url.getFile()).openConnection();
                }
            });
        }
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        // This runs on every call, outside the once-only block, so each test's package manager
        // gets the package.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    /** Runs what is due on the main looper until done holds; the app's tasks run on real threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // It tries at most 500 rounds of 20 ms, about ten seconds, before the final assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Moves the main looper's clock on, running what falls due: the ad network's answer, delayed posts. */
    static void elapse(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
