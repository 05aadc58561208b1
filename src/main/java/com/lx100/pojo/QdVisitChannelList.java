/*
 * Combines the visited outlet, held as a QdVisitObject, with its list of QdChannelCategory
 * entries, on top of the BaseInfo fields.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * 网点现在的所有渠道内容集合<br/>
 * 
 * <p>
 * 	当前渠道信息
 * </p>
 * 
 *
 */
public class QdVisitChannelList extends BaseInfo{
	
	/** 渠道数组结果 */
	private List<QdChannelCategory> qdChannelCategoryList;
	/**
	 * 拜访网点对象
	 * */
	private QdVisitObject qdVisitObject;
	public QdVisitObject getQdVisitObject() {
		return qdVisitObject;
	}
	public void setQdVisitObject(QdVisitObject qdVisitObject) {
		this.qdVisitObject = qdVisitObject;
	}
	/**
	 * Both fields are null until set, and this getter returns the stored list rather than a copy.
	 */
	public List<QdChannelCategory> getQdChannelCategoryList() {
		return qdChannelCategoryList;
	}
	public void setQdChannelCategoryList(
			List<QdChannelCategory> qdChannelCategoryList) {
		this.qdChannelCategoryList = qdChannelCategoryList;
	}

}
