package com.dorvoza.services;

/**
 * Pause used by MainActivity's keep-alive thread between heartbeats.
 */
public class HeartBeat {

    // Sleeps the calling thread for the given milliseconds; an interrupt just ends the pause.
    public static void Sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the keep-alive loop can still see it after the early
            // return.
            Thread.currentThread().interrupt();
        }
    }
}
