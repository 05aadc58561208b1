/*
 * Stand-in for the Baidu location SDK (com.baidu.location), written for this project: only the
 * members QdVisitSignActivity and QdVisitUpdateActivity use. Fixes come from Android's
 * LocationManager instead of Baidu's service.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives the last known fix from Android's LocationManager (GPS, then network, then passive) to
 * the registered listeners, on the main thread, after start() and each requestLocation().
 */
public class LocationClient {

	private static final String[] PROVIDERS = {
			LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER };

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option;
	private boolean started;
	private boolean pending;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			pending = false;
			if (!started) {
				return;
			}
			BDLocation location = lastKnownLocation();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts the client and queues a fix for the listeners. */
	public void start() {
		started = true;
		post();
	}

	/** Stops the client: a queued fix is dropped and none is delivered until the next start(). */
	public void stop() {
		started = false;
		pending = false;
		handler.removeCallbacks(deliver);
	}

	/**
	 * Queues a fix for the listeners if the client is started. A request made while one is
	 * already queued (as right after start()) is served by that one.
	 */
	public void requestLocation() {
		if (started) {
			post();
		}
	}

	private void post() {
		if (!pending) {
			pending = true;
			handler.post(deliver);
		}
	}

	/** The first last-known fix among the providers, or a TypeNone result. */
	private BDLocation lastKnownLocation() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			for (String provider : PROVIDERS) {
				if (option != null && !option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
					continue;
				}
				try {
					Location fix = manager.getLastKnownLocation(provider);
					if (fix != null) {
						return new BDLocation(fix);
					}
				} catch (SecurityException e) {
					// no location permission for this provider
				} catch (IllegalArgumentException e) {
					// provider not present on this device
				}
			}
		}
		return new BDLocation();
	}
}
