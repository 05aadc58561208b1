/*
 * Describes one phone model by brand, model code and price, plus the list of CampInfo entries it
 * belongs to.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * 
 * 手机信息实体
 *
 */
public class MobileInfo {
	
	/** 手机品牌 */
	private String mobileBrand;
	/** 手机型号 */
	private String mobileCode;
	/** 手机价格 */
	private String mobilePrice;
	/** 所属营盘 */
	private List<CampInfo> camps;

	public String getMobileBrand() {
		return mobileBrand;
	}

	public void setMobileBrand(String mobileBrand) {
		this.mobileBrand = mobileBrand;
	}

	public String getMobileCode() {
		return mobileCode;
	}

	public void setMobileCode(String mobileCode) {
		this.mobileCode = mobileCode;
	}

	public List<CampInfo> getCamps() {
		return camps;
	}

	public void setCamps(List<CampInfo> camps) {
		this.camps = camps;
	}

	public String getMobilePrice() {
		return mobilePrice;
	}

	public void setMobilePrice(String mobilePrice) {
		this.mobilePrice = mobilePrice;
	}

	/**
	 * Returns only the model code, so an object whose code was never set prints as null.
	 */
	@Override
	public String toString() {
		return getMobileCode();
	}
	
}
