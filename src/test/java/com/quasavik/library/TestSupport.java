package com.quasavik.library;

import android.os.Looper;
import android.view.View;

import com.quasavik.library.android.util.activity.OPActivity;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

public final class TestSupport {
    private TestSupport() {
    }

    /** A caller's screen. */
    public static class TestActivity extends OPActivity {
        public int exits;

        @Override
        public void onClick(View v) {
        }

        @Override
        public void doExit() {
            exits++;
        }
    }

    /** Runs the main looper until the condition holds (background tasks post their results to it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
