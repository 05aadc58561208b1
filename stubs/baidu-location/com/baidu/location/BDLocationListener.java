/*
 * Stand-in for the Baidu location SDK (com.baidu.location), written for this project: only the
 * members QdVisitSignActivity and QdVisitUpdateActivity use. Fixes come from Android's
 * LocationManager instead of Baidu's service.
 */
package com.baidu.location;

/** Receives the fixes of a LocationClient, on the main thread. */
public interface BDLocationListener {

	/** Called with each fix; getLocType() is BDLocation.TypeNone when there was none. */
	void onReceiveLocation(BDLocation location);
}
