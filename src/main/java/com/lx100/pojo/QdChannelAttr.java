/*
 * One named attribute value of a business hall, tagged with the content type it belongs to; the
 * type is a boxed Integer that may be null.
 */
package com.lx100.pojo;

/**
 * 营业厅属性
 */
public class QdChannelAttr {

	/** 属性名称 */
	private String attrName;
	/** 属性值 */
	private String attrValue;
	/** 营业厅内容类型，1 基本信息，3 健康度 */
	private Integer channelContentType;

	public String getAttrName() {
		return attrName;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public Integer getChannelContentType() {
		return channelContentType;
	}

}
