/*
 * Describes one business type, phone or broadband, with a numeric id, a parent id and a leaf flag,
 * plus code, name, icon, alias, price, description, sort key, display flags and a category id.
 * Nothing here links entries through parentId or checks isLeaf; the class only stores values. It
 * implements Serializable with a fixed version id.
 */
package com.lx100.pojo;

import java.io.Serializable;

/**
 * 业务类型信息
 * 
 * <p>
 * 	包含手机和宽带的所有业务类型
 * </p>
 * 
 *
 */
public class BusiInfo implements Serializable{

	/**
	 * This id has to stay the same for BusiInfo objects that were already serialized to
	 * deserialize after a compatible field change.
	 */
	private static final long serialVersionUID = -4898811089518929832L;

	/** 业务类型ID */
	private int id;
	/** 业务类型编码 */
	private String busiCode;
	/** 业务类型名称 */
	private String busiName;
	/** 业务类型 图标 */
	private String busiIcon;
	/** 业务类型 别名 */
	private String busiAlias;
	/** 业务类型 价格 */
	private String busiMoney;
	/** 业务类型 描述 */
	private String busiDesc;
	/** 业务类型 父级编码 */
	private int parentId;
	/** 业务类型 是否是叶子节点 */
	private int isLeaf;
	/**
	 * 是否是特色业务（即首页显示的重要业务）<br/>
	 * 0表示否，1表示是
	 * */
	private int isTopBusi;
	/** 排序标记 */
	private String busiSort;
	
	/** 是否显示在办业务 */
	private String showMenu;
	
	/** 是否需要登录 */
	private String isLogin;
	
	/** 标记样式 */
	private String showClass;
	
	private String categorizeId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBusiCode() {
		return busiCode;
	}

	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}

	public String getBusiName() {
		return busiName;
	}

	public void setBusiName(String busiName) {
		this.busiName = busiName;
	}

	public String getBusiIcon() {
		return busiIcon;
	}

	public void setBusiIcon(String busiIcon) {
		this.busiIcon = busiIcon;
	}

	public String getBusiAlias() {
		return busiAlias;
	}

	public void setBusiAlias(String busiAlias) {
		this.busiAlias = busiAlias;
	}

	public String getBusiMoney() {
		return busiMoney;
	}

	public void setBusiMoney(String busiMoney) {
		this.busiMoney = busiMoney;
	}

	public String getBusiDesc() {
		return busiDesc;
	}

	public void setBusiDesc(String busiDesc) {
		this.busiDesc = busiDesc;
	}

	/**
	 * The int fields id, parentId, isLeaf and isTopBusi read 0 until set. A parent that was never
	 * set therefore looks the same as a parent id of 0.
	 */
	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(int isLeaf) {
		this.isLeaf = isLeaf;
	}

	public int getIsTopBusi() {
		return isTopBusi;
	}

	public void setIsTopBusi(int isTopBusi) {
		this.isTopBusi = isTopBusi;
	}

	/**
	 * The sort key and the price are Strings, so any numeric ordering or arithmetic needs them
	 * parsed first.
	 */
	public String getBusiSort() {
		return busiSort;
	}

	public void setBusiSort(String busiSort) {
		this.busiSort = busiSort;
	}

	public String getShowMenu() {
		return showMenu;
	}

	public void setShowMenu(String showMenu) {
		this.showMenu = showMenu;
	}

	/**
	 * showMenu and isLogin are flags held as Strings, unlike the int flags above, so they are
	 * compared as text.
	 */
	public String getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(String isLogin) {
		this.isLogin = isLogin;
	}

	public String getShowClass() {
		return showClass;
	}

	public void setShowClass(String showClass) {
		this.showClass = showClass;
	}

	public String getCategorizeId() {
		return categorizeId;
	}

	public void setCategorizeId(String categorizeId) {
		this.categorizeId = categorizeId;
	}
	
}
