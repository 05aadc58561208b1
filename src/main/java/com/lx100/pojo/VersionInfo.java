/*
 * Client update notice: version code, release date, change text and download address, all strings,
 * and Serializable so it can be handed whole to another screen. Because the version code is a
 * string, ordering versions needs parsing; compared as text, "10" sorts before "9".
 */
package com.lx100.pojo;

import java.io.Serializable;

/**
 * 客户端版本更新信息
 */
public class VersionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 版本号 */
	private String versionCode;
	/** 发布日期 */
	private String releaseDate;
	/** 更新内容 */
	private String updateContent;
	/** 安装包下载地址 */
	private String updateUrl;

	public String getVersionCode() {
		return versionCode;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

}
