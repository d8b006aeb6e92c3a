package cn.evtelix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import fuseserver.FuseServer;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: the fusion server stand-in on the settings' port, and a bounded wait on the main looper. */
public final class Wait {
    public static final int PORT = 18080;

    /** Starts the server once per JVM; returns its log of requests ("path body"). */
    public static List<String> server() {
        return FuseServer.start(PORT);
    }

    /** Runs the main looper until cond holds (at most 10 s). */
    public static void until(BooleanSupplier cond) {
        for (int i = 0; i < 1000 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", cond.getAsBoolean());
    }
}
