package com.ss.android.socialbase.appdownloader.depend;

/**
 * Told when the package/network receiver is registered and when it is released again.
 */
public interface ReservationListener {
    void onReserved();

    void onReleased();
}
