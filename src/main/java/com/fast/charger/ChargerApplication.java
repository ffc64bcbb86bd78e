/*
 * Hands the application context to Prefs and Toaster when the process starts; their static fields
 * stay null until then.
 */
package com.fast.charger;

import android.app.Application;

import com.fast.charger.util.Prefs;
import com.fast.charger.util.Toaster;

/**
 * Gives Prefs and Toaster the application context.
 */
public class ChargerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.init(this);
        Toaster.init(this);
    }
}
