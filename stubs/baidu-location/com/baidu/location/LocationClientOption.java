/*
 * Stand-in for the Baidu location SDK (com.baidu.location), written for this project: only the
 * members QdVisitSignActivity and QdVisitUpdateActivity use. Fixes come from Android's
 * LocationManager instead of Baidu's service.
 */
package com.baidu.location;

/**
 * Settings for a LocationClient. Only openGps is acted on (GPS is not asked when false); the rest
 * are kept but have no effect on the Android providers.
 */
public class LocationClientOption {

	/** Accuracy modes. */
	public enum LocationMode {
		Hight_Accuracy
	}

	boolean openGps;
	LocationMode locationMode;
	String coorType;
	int scanSpan;
	String prodName;
	boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	/** The coordinate type asked for, e.g. "bd09ll"; results stay in the device's WGS84. */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	/** Interval between fixes in milliseconds; fixes are delivered once per start()/requestLocation(). */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	/** Address lookup is not available from the device, so this has no effect. */
	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
