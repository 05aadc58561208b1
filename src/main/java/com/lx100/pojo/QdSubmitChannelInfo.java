/*
 * Bundles one channel submission: the operator's phone, the visited outlet as a QdVisitObject, a
 * numeric content type and the list of QdObjectAttr values.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * 渠道提报参数
 * 
 * <p>
 * 	包括渠道内容
 * </p>
 * 
 *
 */
public class QdSubmitChannelInfo {
	
	/** 电话 */
	private String opPhone;
	/** 拜访信息 */
	private QdVisitObject qdVisitObject;
	/** 内容类型 */
	private int channelContentType;
	/** 具体内容 */
	private List<QdObjectAttr> qdObjectAttrList;
	
	public String getOpPhone() {
		return opPhone;
	}
	public void setOpPhone(String opPhone) {
		this.opPhone = opPhone;
	}
	public QdVisitObject getQdVisitObject() {
		return qdVisitObject;
	}
	public void setQdVisitObject(QdVisitObject qdVisitObject) {
		this.qdVisitObject = qdVisitObject;
	}
	/**
	 * The content type is an int, so a type that was never set reads as 0.
	 */
	public int getChannelContentType() {
		return channelContentType;
	}
	public void setChannelContentType(int channelContentType) {
		this.channelContentType = channelContentType;
	}
	/**
	 * The list is held by reference, and null means its setter was never called.
	 */
	public List<QdObjectAttr> getQdObjectAttrList() {
		return qdObjectAttrList;
	}
	public void setQdObjectAttrList(List<QdObjectAttr> qdObjectAttrList) {
		this.qdObjectAttrList = qdObjectAttrList;
	}
	
}
