/*
 * One entry of a task: the detail id, the visit object's id and name, and a boxed sign-in flag
 * that is null when absent.
 */
package com.lx100.pojo;

/**
 * 铺货任务明细
 */
public class QdSysTaskDetail {

	/** 任务明细编号 */
	private Long id;
	/** 拜访对象编号 */
	private Long objectId;
	/** 拜访对象名称 */
	private String objectName;
	/** 是否已签到，0 表示未签到 */
	private Integer isSign;

	public Long getId() {
		return id;
	}

	public Long getObjectId() {
		return objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public Integer getIsSign() {
		return isSign;
	}

}
