package com.qualerex.vip.core.gps;

import android.location.Location;

/**
 * Receives location fixes from GpsHelper.
 */
public interface IGps {

    void updateView(Location location);
}
