/*
 * Campus marketing offer with its id, name and description; because it is Serializable, it can be
 * passed whole in an Intent or Bundle.
 */
package com.lx100.pojo;

import java.io.Serializable;

/**
 * 校园营销活动业务
 */
public class HightSchoolActivityBusi implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 活动Offer编码 */
	private String offerId;
	/** 活动名称 */
	private String offerName;
	/** 活动描述 */
	private String offerDesc;

	public String getOfferId() {
		return offerId;
	}

	public String getOfferName() {
		return offerName;
	}

	public String getOfferDesc() {
		return offerDesc;
	}

}
