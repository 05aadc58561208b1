/*
 * Collects the five inputs for one order as unchecked Strings: the guide's phone, the user's
 * phone, the phone serial code, the user's offer id and the product id to process.
 */
package com.lx100.pojo;

public class OrderParams {
	// 导购手机号
	private String opPhone;
	// 用户手机号
	private String userPhone;
	// 手机串码
	private String imei;
	// 用户的offerid
	private String offerId;
	// 要办理的产品编码
	private String productId;
	
	public String getOpPhone() {
		return opPhone;
	}
	public void setOpPhone(String opPhone) {
		this.opPhone = opPhone;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getOfferId() {
		return offerId;
	}
	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	
}
