/*
 * Static wrappers that send tagged info, debug and error messages to Android's Log.
 */
package com.rensabex.tfsoft.cipher;

import android.util.Log;

final class Logger {
    private Logger() {
    }

    static void info(String tag, String message) {
        Log.i(tag, message);
    }

    static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
