/*
 * A single shared instance registers itself with the system location service in start, seeding its
 * field from the last known network fix and then overwriting it on every update, delivered on the
 * main looper with a ten-minute, 500-metre minimum. stop unregisters it, and getLocation returns
 * whatever was stored last, which may be null.
 */
package com.bj.soft.hreader.lbs;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Keeps the device's last network location while the home screen runs. Without the permission
 * or the provider there are simply no updates.
 */
public class LbsManager implements LocationListener {
	private static final LbsManager instance = new LbsManager();
	private LocationManager locationManager;
	private Location location;

	public static LbsManager getInstance() {
		return instance;
	}

	public void start(Context context) {
		try {
			locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
			// Gives getLocation a value before the first update arrives; it may be null when the
			// provider has no fix yet.
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10 * 60 * 1000L, 500f, this,
					Looper.getMainLooper());
		} catch (Exception e) {
			// Any failure here only prints the trace, so the manager stays without updates.
			e.printStackTrace();
		}
	}

	public void stop() {
		// Calling stop before a start that reached the system service does nothing.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
	}

	public Location getLocation() {
		return location;
	}

	@Override
	public void onLocationChanged(Location loc) {
		location = loc;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
