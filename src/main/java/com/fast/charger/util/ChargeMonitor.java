/*
 * Process-wide singleton that relays charger events from FasterChargerService to a single
 * listener. setChargeListener replaces any earlier listener, and passing null clears it. Events
 * that arrive with no listener are dropped, not queued. Calls run on whatever thread delivers the
 * broadcast.
 */
package com.fast.charger.util;

/**
 * Hands the charger being plugged in and out, as FasterChargerService sees it, to one listener.
 */
public final class ChargeMonitor {

    private static final ChargeMonitor INSTANCE = new ChargeMonitor();

    private ChargeListener chargeListener;

    private ChargeMonitor() {
    }

    public static ChargeMonitor getInstance() {
        return INSTANCE;
    }

    public void setChargeListener(ChargeListener chargeListener) {
        this.chargeListener = chargeListener;
    }

    /**
     * Calls the listener's onChargeStart when connected, else its onChargeStop; nothing without one.
     */
    public void onPowerChanged(boolean connected) {
        if (chargeListener == null) return;
        if (connected) {
            chargeListener.onChargeStart();
        } else {
            chargeListener.onChargeStop();
        }
    }

    public interface ChargeListener {
        void onChargeStart();

        void onChargeStop();
    }
}
