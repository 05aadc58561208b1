/*
 * Sold-handset query reply: the total record count plus the records returned with it.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * 已售手机记录查询应答
 */
public class MobileSellInfoResp {

	/** 记录总数 */
	private int records;
	/** 本次返回的已售手机信息 */
	private List<MyMobileInfo> mobileInfos;

	public int getRecords() {
		return records;
	}

	public List<MyMobileInfo> getMobileInfos() {
		return mobileInfos;
	}

}
