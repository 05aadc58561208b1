/*
 * Holds recommendation counts for one period: the month label, the total number of
 * recommendations, the successful ones and the unsuccessful ones.
 */
package com.lx100.pojo;

/**
 * 推荐记录
 * 
 * <p>
 * 	一段时间内的推荐情况
 * </p>
 * 
 *
 */
public class RecommendRecords {
	
	/** 统计月份 */
	private String months;
	/**	推荐总数	*/
	private String totalRecommend;
	/**	推荐成功数	*/
	private String succRecommend;
	/**	推荐未成功数	*/
	private String failRecommend;
	
	public String getMonths() {
		return months;
	}
	public void setMonths(String months) {
		this.months = months;
	}
	/**
	 * The counts are Strings, so they must be parsed before any arithmetic. Nothing here checks
	 * that the total equals successes plus failures.
	 */
	public String getTotalRecommend() {
		return totalRecommend;
	}
	public void setTotalRecommend(String totalRecommend) {
		this.totalRecommend = totalRecommend;
	}
	public String getSuccRecommend() {
		return succRecommend;
	}
	public void setSuccRecommend(String succRecommend) {
		this.succRecommend = succRecommend;
	}
	public String getFailRecommend() {
		return failRecommend;
	}
	public void setFailRecommend(String failRecommend) {
		this.failRecommend = failRecommend;
	}
	
}
