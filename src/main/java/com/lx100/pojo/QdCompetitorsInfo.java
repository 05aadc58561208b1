/*
 * Competitor record used both to show and to submit: name, description, picture, operator and
 * channel-type ids with their names, location names, status, creator and updater, plus the
 * operator and channel-type lists that a form offers as choices. The picture and both ids have
 * setters but no getters, so a form writes them and this class never hands them back. The names
 * and lists that come from the server are only read.
 */
package com.lx100.pojo;

import java.util.List;

/**
 * 竞争对手信息
 */
public class QdCompetitorsInfo {

	/** 竞争对手编号（随对象回传，提交时据此更新） */
	private Long id;
	/** 竞争对手名称 */
	private String competitorsName;
	/** 竞争对手描述 */
	private String competitorsDesc;
	/** 竞争对手图片（Base64编码） */
	private String competitorsPic;
	/** 运营商编号 */
	private Long opType;
	/** 运营商名称 */
	private String opTypeName;
	/** 渠道性质编号 */
	private Long channelType;
	/** 渠道性质名称 */
	private String channelTypeName;
	/** 地市名称 */
	private String cityName;
	/** 区县名称 */
	private String countyName;
	/** 片区名称 */
	private String regionName;
	/** 状态，1 表示正常 */
	private Integer status;
	/** 创建人 */
	private String createName;
	/** 更新人 */
	private String updateName;
	/** 可选运营商列表 */
	private List<QdTeleType> qdTeleTypes;
	/** 可选渠道性质列表 */
	private List<QdChannelCategory> qdChannelCategories;

	public String getCompetitorsName() {
		return competitorsName;
	}

	public void setCompetitorsName(String competitorsName) {
		this.competitorsName = competitorsName;
	}

	public String getCompetitorsDesc() {
		return competitorsDesc;
	}

	public void setCompetitorsDesc(String competitorsDesc) {
		this.competitorsDesc = competitorsDesc;
	}

	/**
	 * Expects the picture already encoded as text, as Base64.encode produces it.
	 */
	public void setCompetitorsPic(String competitorsPic) {
		this.competitorsPic = competitorsPic;
	}

	/**
	 * Setting the id leaves opTypeName unchanged, so the caller keeps the id and the name in step.
	 */
	public void setOpType(Long opType) {
		this.opType = opType;
	}

	public String getOpTypeName() {
		return opTypeName;
	}

	public void setOpTypeName(String opTypeName) {
		this.opTypeName = opTypeName;
	}

	/**
	 * Like the operator id, this does not update channelTypeName.
	 */
	public void setChannelType(Long channelType) {
		this.channelType = channelType;
	}

	public String getChannelTypeName() {
		return channelTypeName;
	}

	public void setChannelTypeName(String channelTypeName) {
		this.channelTypeName = channelTypeName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCountyName() {
		return countyName;
	}

	public String getRegionName() {
		return regionName;
	}

	/**
	 * Boxed, so null when the record has no status.
	 */
	public Integer getStatus() {
		return status;
	}

	public String getCreateName() {
		return createName;
	}

	public String getUpdateName() {
		return updateName;
	}

	/**
	 * Null when the reply has no choices, so check before iterating.
	 */
	public List<QdTeleType> getQdTeleTypes() {
		return qdTeleTypes;
	}

	public List<QdChannelCategory> getQdChannelCategories() {
		return qdChannelCategories;
	}

}
