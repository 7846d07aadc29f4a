/*
 * Waits for a condition in Robolectric tests by idling the main looper, then sleeping 10 ms, for
 * up to 1000 rounds.
 */
package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

public final class Await {

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so the test fails with "timed out" if the condition
        // never held.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
