/*
 * Describes one business offer instance in a request or response body: operation type, offer
 * identity and name, billing, price, effective and expiry settings, and lists of product instances
 * and extension attributes. Scalars pass through unchanged, and the lists are stored and returned
 * by reference.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * 客户端与服务端接口请求(应答)包体类：业务实例信息
 */
public class VasOfferInfo {
	private String OperType; // 业务操作类型

	public String getOperType() {
		return OperType;
	}

	public void setOperType(String operType) {
		OperType = operType;
	}

	private String OfferId; // Offer编码

	public String getOfferId() {
		return OfferId;
	}

	public void setOfferId(String offerId) {
		OfferId = offerId;
	}

	private String OfferType; // Offer类型

	public String getOfferType() {
		return OfferType;
	}

	public void setOfferType(String offerType) {
		OfferType = offerType;
	}

	private String OfferName; // Offer名称

	public String getOfferName() {
		return OfferName;
	}

	public void setOfferName(String offerName) {
		OfferName = offerName;
	}

	private String BillingType; // 计费类型

	public String getBillingType() {
		return BillingType;
	}

	public void setBillingType(String billingType) {
		BillingType = billingType;
	}

	/**
	 * Price is text, so no currency, scale or sign is enforced here.
	 */
	private String Price; // 价格

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	private String EffectiveType; // 生效类型

	public String getEffectiveType() {
		return EffectiveType;
	}

	public void setEffectiveType(String effectiveType) {
		EffectiveType = effectiveType;
	}

	/**
	 * EffectiveDate and ExpireDate are independent strings; nothing checks that expiry falls after
	 * the effective date.
	 */
	private String EffectiveDate; // 生效时间

	public String getEffectiveDate() {
		return EffectiveDate;
	}

	public void setEffectiveDate(String effectiveDate) {
		EffectiveDate = effectiveDate;
	}

	private String ExpireDate; // 失效时间

	public String getExpireDate() {
		return ExpireDate;
	}

	public void setExpireDate(String expireDate) {
		ExpireDate = expireDate;
	}

	private List<ProdInstInfo> ProdInstInfo; // 主产品实例标识

	/**
	 * The fully qualified element type is the same com.lx100.pojo.ProdInstInfo that the field
	 * uses, since Java resolves the field name and the type name separately.
	 */
	public List<com.lx100.pojo.ProdInstInfo> getProdInstInfo() {
		return ProdInstInfo;
	}

	public void setProdInstInfo(List<com.lx100.pojo.ProdInstInfo> prodInstInfo) {
		ProdInstInfo = prodInstInfo;
	}

	private List<AttrInfo> AttrInfo; // 业务拓展属性

	public List<AttrInfo> getAttrInfo() {
		return AttrInfo;
	}

	public void setAttrInfo(List<AttrInfo> attrInfo) {
		AttrInfo = attrInfo;
	}
}
