/*
 * One editable attribute of a visit object: its name, its value, whether it is picked from a list,
 * whether it is required, and the options for that list. Only the value has a setter, so a form
 * writes the user's input back into the same object.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * 拜访对象属性
 */
public class QdObjectAttr {

	/** 属性编号 */
	private Long id;
	/** 属性名称 */
	private String attrName;
	/** 属性值 */
	private String attrValue;
	/** 是否下拉选择，1 表示下拉 */
	private Integer isSelect;
	/** 是否必填，1 表示不允许为空 */
	private Integer isNull;
	/** 下拉选项列表 */
	private List<QdTempSelect> qdTempSelectList;

	public Long getId() {
		return id;
	}

	public String getAttrName() {
		return attrName;
	}

	public String getAttrValue() {
		return attrValue;
	}

	public void setAttrValue(String attrValue) {
		this.attrValue = attrValue;
	}

	public Integer getIsSelect() {
		return isSelect;
	}

	/**
	 * Boxed like isSelect, so compare it with Integer.valueOf(1).equals(...) to avoid unboxing a
	 * null.
	 */
	public Integer getIsNull() {
		return isNull;
	}

	public List<QdTempSelect> getQdTempSelectList() {
		return qdTempSelectList;
	}

}
