/*
 * Base for activity tests. launch builds MainActivity through setup and records its controller.
 * After each test, endActivities pauses, stops and destroys every recorded activity that is still
 * alive. waitUntil and tap drive the main looper, so work posted by clicks or handed back from
 * other threads runs before assertions.
 */
package pl.galtaza.weiders6.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as the app's host does, and ends every activity a test started, so that none
 * stays registered for the next test's events.
 */
public abstract class AppTest {
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<ActivityController<MainActivity>>();

    protected ActivityController<MainActivity> launch() {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        return controller;
    }

    protected MainActivity start() {
        return launch().get();
    }

    @After
    public void endActivities() {
        for (ActivityController<MainActivity> controller : controllers) {
            // An activity the test already destroyed itself is skipped rather than taken through
            // the lifecycle again.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    protected static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.page_view_frame);
    }

    /** Runs the main looper until the condition holds, for work that another thread hands back. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after ten seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling comes before the check, so work that was already posted can satisfy the
            // condition on the first pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Taps a view of the activity and lets what it started run. */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs what the click posted, such as a fragment change, before the test looks at the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
