/*
 * Stand-in for the Baidu location SDK (com.baidu.location), written for this project: only the
 * members QdVisitSignActivity and QdVisitUpdateActivity use. Fixes come from Android's
 * LocationManager instead of Baidu's service.
 */
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

/**
 * A location result. Coordinates are the device's (WGS84) as Android reports them; they are not
 * converted to the coordinate type asked for in LocationClientOption.
 */
public class BDLocation {

	/** No fix was available; latitude and longitude are 0. */
	public static final int TypeNone = 0;
	/** A fix from the GPS provider. */
	public static final int TypeGpsLocation = 1;
	/** A fix from the network provider. */
	public static final int TypeNetWorkLocation = 2;
	/** A stored fix from any other provider (passive, fused). */
	public static final int TypeOffLineLocation = 3;

	private final double latitude;
	private final double longitude;
	private final int locType;

	/** A result without a fix. */
	BDLocation() {
		this.latitude = 0;
		this.longitude = 0;
		this.locType = TypeNone;
	}

	BDLocation(Location location) {
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
		String provider = location.getProvider();
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			this.locType = TypeGpsLocation;
		} else if (LocationManager.NETWORK_PROVIDER.equals(provider)) {
			this.locType = TypeNetWorkLocation;
		} else {
			this.locType = TypeOffLineLocation;
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** One of the Type constants. */
	public int getLocType() {
		return locType;
	}
}
