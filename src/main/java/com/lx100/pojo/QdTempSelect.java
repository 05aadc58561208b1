/*
 * Holds one option for a channel attribute: a Long key, the attribute code it belongs to, the
 * stored value and its description.
 */
package com.lx100.pojo;

/**
 * 渠道内容选项
 * 
 * <p>
 * 	渠道属性里面的选项
 * </p>
 * 
 *
 */
public class QdTempSelect {

	/** 主键 */
	private Long id;
	/** 属性编码 */
	private String selectAttr;
	/** 内容值 */
	private String selectValue;
	/** 内容描述 */
	private String selectDesc;

	/**
	 * The key is a Long wrapper, so a new option has a null id until one is assigned.
	 */
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getSelectAttr() {
		return selectAttr;
	}
	public void setSelectAttr(String selectAttr) {
		this.selectAttr = selectAttr;
	}
	public String getSelectValue() {
		return selectValue;
	}
	public void setSelectValue(String selectValue) {
		this.selectValue = selectValue;
	}
	public String getSelectDesc() {
		return selectDesc;
	}
	public void setSelectDesc(String selectDesc) {
		this.selectDesc = selectDesc;
	}
	
	
}
