/*
 * Polling helpers for Robolectric tests. until alternates running the main looper with short real
 * sleeps. started and next build on it to catch and launch the activities the app starts.
 */
package com.jaltatia.smarturc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: the app works on its own threads and sockets, so tests run the main looper until a condition holds. */
public final class Waits {

    private Waits() {
    }

    /** Runs the main looper (and lets other threads work) until the condition holds, or fails after the time. */
    public static void until(String what, long millis, BooleanSupplier condition) {
        // The deadline uses wall-clock time, so the limit holds however far the looper's clock is
        // advanced.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // fail throws, which is what ends the loop on a timeout.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // idleFor moves the looper clock 50 ms so delayed main-thread posts come due; the real
            // 20 ms sleep gives the app's own threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and polling goes on until the condition or the
                // deadline.
                Thread.currentThread().interrupt();
            }
        }
        // A last idle runs whatever the work that met the condition posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start the given screen (dropping the other screens it started meanwhile); its intent. */
    public static Intent started(Class<? extends Activity> screen, long millis) {
        // A one-slot array lets the lambda hand the found intent out.
        Intent[] started = new Intent[1];
        until(screen.getSimpleName() + " to be started", millis, () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each getNextStartedActivity call removes the intent it returns, so other screens
            // started meanwhile are dropped for good.
            while (i != null && !screen.getName().equals(i.getComponent().getClassName())) {
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            started[0] = i;
            return i != null;
        });
        return started[0];
    }

    /** Waits for the app to start the given screen, then creates, starts and resumes it from that intent. */
    public static <T extends Activity> T next(Class<T> screen, long millis) {
        return Robolectric.buildActivity(screen, started(screen, millis)).setup().get();
    }
}
