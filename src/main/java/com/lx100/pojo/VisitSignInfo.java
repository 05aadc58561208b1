/*
 * Contents of a sign-in QR code: channel id and name, the phone's identifier and a type string,
 * which must be compared with equals, not ==.
 */
package com.lx100.pojo;

/**
 * 签到二维码信息
 */
public class VisitSignInfo {

	/** 渠道编号 */
	private String channelId;
	/** 渠道名称 */
	private String channelName;
	/** 手机识别号 */
	private String mac;
	/** 二维码类型，"0" 签到，"1" 签离 */
	private String type;

	public String getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getMac() {
		return mac;
	}

	public String getType() {
		return type;
	}

}
