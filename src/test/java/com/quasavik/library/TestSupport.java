/*
 * Test fixtures: TestActivity ignores clicks, and its doExit only counts calls, so tests can see
 * how often an exit was requested.
 */
package com.quasavik.library;

import android.view.View;

import com.quasavik.library.android.util.activity.OPActivity;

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
}
