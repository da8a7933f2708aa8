/*
 * Test helpers for the app's asynchronous work and for remote-control input. waitFor alternates
 * running the main looper's pending work with checking a condition, so callbacks posted from
 * worker threads get to run before each check. pressOnRemote sends each key's down and up events
 * through the window's root, letting the main looper idle after each event so the app's handlers
 * finish before the next key.
 */
package com.weldano.xo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewRootImpl;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.function.BooleanSupplier;

/** Waits for the app's asynchronous work (HTTP calls, worker threads) while running the main looper. */
public final class TestSupport {

    private TestSupport() {
    }

    public static void waitFor(BooleanSupplier condition) {
        // A fixed ten-second limit; on expiry the wait ends in an AssertionError that fails the
        // test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The queue is idled before each check, because results from other threads arrive as
            // messages posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short pause lets worker threads make progress between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Presses keys as the remote does: through the focused window, so unhandled arrows move the focus. */
    public static void pressOnRemote(Activity activity, int... codes) {
        ViewRootImpl window = activity.getWindow().getDecorView().getViewRootImpl();
        ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        for (int code : codes) {
            long now = SystemClock.uptimeMillis();
            // The repeat count is 0, so each press counts as a first press; handlers that ignore
            // repeats, such as the keyboard's OK handling, still act.
            window.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            shadowOf(Looper.getMainLooper()).idle();
            window.dispatchInputEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
