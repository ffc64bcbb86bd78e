/*
 * While the service exists, listens for the charger being connected and disconnected and passes
 * each event to ChargeMonitor as true or false. The receiver lives from onCreate to onDestroy, and
 * the service keeps no state of its own. A start command does nothing beyond returning
 * START_STICKY, which asks the system to recreate the service after its process is killed. Binding
 * is not offered.
 */
package com.fast.charger.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.fast.charger.util.ChargeMonitor;

/**
 * Smart mode: while running, hands the charger being plugged in and out to ChargeMonitor.
 */
public class FasterChargerService extends Service {

    private final BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than connected counts as disconnected; the filter lets through only
            // these two actions.
            ChargeMonitor.getInstance().onPowerChanged(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()));
        }
    };

    /**
     * Runs once per service instance, so starting the service again registers nothing twice.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(powerReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(powerReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
