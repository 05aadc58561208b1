/*
 * Wraps a single version tag string in a bean with a getter and setter.
 */
package com.lx100.pojo;

public class VersionTagObject {
	private String versionTag;

	public String getVersionTag() {
		return versionTag;
	}

	public void setVersionTag(String versionTag) {
		this.versionTag = versionTag;
	}

}
