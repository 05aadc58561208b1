package com.lx100.pojo;

import java.io.Serializable;

/**
 * 已售手机信息查询
 * 
 *
 */
public class MyMobileInfo implements Serializable{

	/**
	 * Fixed version id; keep it when adding fields so previously serialized records still load.
	 */
	private static final long serialVersionUID = -672550002214452684L;

	//客户id
	private String clientId;
	/** 客户号码 */
	private String clientPhone;
	/** 客户名称 */
	private String clientName;
	/** 手机品牌 */
	private String mobileBrand;
	/** 手机型号 */
	private String mobileCode;
	/** 手机价格 */
	private String mobilePrice;
	/** 手机串码 */
	private String mobileIMEI;
	/** 手机营盘名称 */
	private String campName;
	/** 渠道名称 */
	private String bossChannelName;
	/** 销售人员名称 */
	private String sellerName;
	/** 销售人员电话 */
	private String sellerPhone;
	/** 销售时间 */
	private String sellTime;
	
	/**
	 * Getter method
	 *
	 * @return the clientPhone
	 */
	public String getClientPhone() {
	    return clientPhone;
	}
	/**
	 * Setter method
	 *
	 * @param clientPhone the clientPhone to set
	 */
	public void setClientPhone(String clientPhone) {
	    this.clientPhone = clientPhone;
	}
	/**
	 * Getter method
	 *
	 * @return the clientName
	 */
	public String getClientName() {
	    return clientName;
	}
	/**
	 * Setter method
	 *
	 * @param clientName the clientName to set
	 */
	public void setClientName(String clientName) {
	    this.clientName = clientName;
	}
	/**
	 * Getter method
	 *
	 * @return the mobileBrand
	 */
	public String getMobileBrand() {
	    return mobileBrand;
	}
	/**
	 * Setter method
	 *
	 * @param mobileBrand the mobileBrand to set
	 */
	public void setMobileBrand(String mobileBrand) {
	    this.mobileBrand = mobileBrand;
	}
	/**
	 * Getter method
	 *
	 * @return the mobileCode
	 */
	public String getMobileCode() {
	    return mobileCode;
	}
	
	/**
	 * Getter method
	 *
	 * @return the mobilePrice
	 */
	public String getMobilePrice() {
	    // The price is kept as text exactly as supplied. Any arithmetic needs parsing and a path
	    // for null or non-numeric values.
	    return mobilePrice;
	}
	/**
	 * Setter method
	 *
	 * @param mobilePrice the mobilePrice to set
	 */
	public void setMobilePrice(String mobilePrice) {
	    this.mobilePrice = mobilePrice;
	}
	/**
	 * Getter method
	 *
	 * @return the campName
	 */
	public String getCampName() {
	    return campName;
	}
	/**
	 * Setter method
	 *
	 * @param campName the campName to set
	 */
	public void setCampName(String campName) {
	    this.campName = campName;
	}
	/**
	 * Setter method
	 *
	 * @param mobileCode the mobileCode to set
	 */
	public void setMobileCode(String mobileCode) {
	    // The accessors here do not follow field order; the matching getter is above.
	    this.mobileCode = mobileCode;
	}
	/**
	 * Getter method
	 *
	 * @return the mobileIMEI
	 */
	public String getMobileIMEI() {
	    // The IMEI is a string, so leading zeros are kept as given.
	    return mobileIMEI;
	}
	/**
	 * Setter method
	 *
	 * @param mobileIMEI the mobileIMEI to set
	 */
	public void setMobileIMEI(String mobileIMEI) {
	    this.mobileIMEI = mobileIMEI;
	}
	/**
	 * Getter method
	 *
	 * @return the bossChannelName
	 */
	public String getBossChannelName() {
	    return bossChannelName;
	}
	/**
	 * Setter method
	 *
	 * @param bossChannelName the bossChannelName to set
	 */
	public void setBossChannelName(String bossChannelName) {
	    this.bossChannelName = bossChannelName;
	}
	/**
	 * Getter method
	 *
	 * @return the sellerName
	 */
	public String getSellerName() {
	    return sellerName;
	}
	/**
	 * Setter method
	 *
	 * @param sellerName the sellerName to set
	 */
	public void setSellerName(String sellerName) {
	    this.sellerName = sellerName;
	}
	/**
	 * Getter method
	 *
	 * @return the sellerPhone
	 */
	public String getSellerPhone() {
	    return sellerPhone;
	}
	/**
	 * Setter method
	 *
	 * @param sellerPhone the sellerPhone to set
	 */
	public void setSellerPhone(String sellerPhone) {
	    this.sellerPhone = sellerPhone;
	}
	/**
	 * Getter method
	 *
	 * @return the sellTime
	 */
	public String getSellTime() {
	    // The sell time is unchecked text. Sorting it as a string matches time order only if every
	    // value uses one fixed-width format.
	    return sellTime;
	}
	/**
	 * Setter method
	 *
	 * @param sellTime the sellTime to set
	 */
	public void setSellTime(String sellTime) {
	    this.sellTime = sellTime;
	}
	/**
	 * Getter method
	 *
	 * @return the clientId
	 */
	public String getClientId() {
	    // clientId is stored apart from clientPhone, and setting one never updates the other.
	    return clientId;
	}
	/**
	 * Setter method
	 *
	 * @param clientId the clientId to set
	 */
	public void setClientId(String clientId) {
	    this.clientId = clientId;
	}

	
}
