/*
 * Pairs an Integer order count with a reward amount held as a String, both exposed through
 * getters.
 */
package com.lx100.pojo;

/**
 * 高校专区酬金（某操作员某月的奖励）
 */
public class RewardFeeForSchool {

	/** 办理笔数 */
	private Integer orderCount;
	/** 奖励金额（元） */
	private String rewardFee;

	public Integer getOrderCount() {
		return orderCount;
	}

	public String getRewardFee() {
		return rewardFee;
	}

}
