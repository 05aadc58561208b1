/*
 * Carries the inputs for saving one log record: user, offer, channel, customer order, type,
 * remark, operator phone, handling phone and business name. All are Strings stored as given, and
 * nothing checks a value or ties one field to another.
 */
package com.lx100.pojo;

public class AwordShellLogSaveParam {
	/** 用户id */
	private String UserId;
	
	private String OfferId;
	/** 渠道id */
	private String ChannelId;
	
	private String CustomerOrderId;
	private String SoType;
	/**额外信息*/
	private String Remark;
	
	/**
	 * The last three fields are lowercase, so their setters need this. to reach the field rather
	 * than reassign the same-named parameter. The capitalized fields above work without it because
	 * their parameters differ in case.
	 */
	private String opPhone;
	
	private String handlePhone;
	
	private String busiName;
	
	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getOfferId() {
		return OfferId;
	}
	
	public void setOfferId(String offerId) {
		OfferId = offerId;
	}

	public String getChannelId() {
		return ChannelId;
	}

	public void setChannelId(String channelId) {
		ChannelId = channelId;
	}

	public String getCustomerOrderId() {
		return CustomerOrderId;
	}

	public void setCustomerOrderId(String customerOrderId) {
		CustomerOrderId = customerOrderId;
	}

	public String getSoType() {
		return SoType;
	}

	public void setSoType(String soType) {
		SoType = soType;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getOpPhone() {
		return opPhone;
	}

	public void setOpPhone(String opPhone) {
		this.opPhone = opPhone;
	}

	public String getHandlePhone() {
		return handlePhone;
	}

	public void setHandlePhone(String handlePhone) {
		this.handlePhone = handlePhone;
	}

	public String getBusiName() {
		return busiName;
	}

	public void setBusiName(String busiName) {
		this.busiName = busiName;
	}
	
	
}
