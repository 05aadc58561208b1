/*
 * One stocking task: a boxed id, a name, and a boxed type code that may be null.
 */
package com.lx100.pojo;

/**
 * 铺货任务
 */
public class QdSysTask {

	/** 任务编号 */
	private Long id;
	/** 任务名称 */
	private String taskName;
	/** 任务类型，1 表示渠道拜访 */
	private Integer taskType;

	public Long getId() {
		return id;
	}

	public String getTaskName() {
		return taskName;
	}

	public Integer getTaskType() {
		return taskType;
	}

}
