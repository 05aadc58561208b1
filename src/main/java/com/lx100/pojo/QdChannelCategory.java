/*
 * One channel category: a boxed id and the name that is shown for it.
 */
package com.lx100.pojo;

/**
 * 渠道分类（渠道性质）
 */
public class QdChannelCategory {

	/** 分类编号 */
	private Long categoryId;
	/** 分类名称 */
	private String categoryValue;

	public Long getCategoryId() {
		return categoryId;
	}

	public String getCategoryValue() {
		return categoryValue;
	}

}
