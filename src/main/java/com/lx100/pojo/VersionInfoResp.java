/*
 * Wraps a VersionInfo update config and an int status for Java serialization; the fixed
 * serialVersionUID keeps the stream class identity stable.
 */
package com.lx100.pojo;

import java.io.Serializable;

public class VersionInfoResp implements Serializable{

	private static final long serialVersionUID = -7617017437769036100L;

	private VersionInfo phoneUpdateCfg;
	
	/**
	 * Defaults to 0 when never set.
	 */
	private int status;

	public VersionInfo getPhoneUpdateCfg() {
		return phoneUpdateCfg;
	}

	public void setPhoneUpdateCfg(VersionInfo phoneUpdateCfg) {
		this.phoneUpdateCfg = phoneUpdateCfg;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
