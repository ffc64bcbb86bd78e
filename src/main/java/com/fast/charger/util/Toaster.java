/*
 * Holds only the application context, so the static field keeps no activity alive. show needs init
 * to have run and always uses the short duration.
 */
package com.fast.charger.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts from anywhere with the application context.
 */
public final class Toaster {

    private static Context context;

    private Toaster() {
    }

    public static void init(Context context) {
        Toaster.context = context.getApplicationContext();
    }

    public static void show(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
