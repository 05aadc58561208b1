/*
 * Visit object, a physical channel, as the server returns it and as the device partly fills it in.
 * The names of the channel, city, county, region and category, the status, the creation time, the
 * content count and the content entries are read-only. Location type, coordinates and photo have
 * setters. The coordinates are strings, so a location reading must be turned into text before it
 * is stored. The photo has no getter and is expected as encoded text, as Base64.encode produces
 * it. The boxed status and count may be null.
 */
package com.lx100.pojo;

import java.util.Date;
import java.util.List;

/**
 * 拜访对象（实体渠道）信息
 */
public class QdVisitObject {

	/** 实体渠道编号 */
	private String channelId;
	/** 实体渠道名称 */
	private String channelName;
	/** 地市名称 */
	private String cityName;
	/** 区县名称 */
	private String countyName;
	/** 片区名称 */
	private String regionName;
	/** 渠道分类名称 */
	private String channelCategoryName;
	/** 渠道状态，1 表示注销 */
	private Integer status;
	/** 定位方式 */
	private String locationType;
	/** 定位经度 */
	private String longitude;
	/** 定位纬度 */
	private String latitude;
	/** 创建时间 */
	private Date createTime;
	/** 内容数量 */
	private Integer contentNum;
	/** 渠道照片（Base64编码） */
	private String channelPic;
	/** 拜访对象内容列表 */
	private List<QdObjectContent> qdObjectContentList;

	public String getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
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

	public String getChannelCategoryName() {
		return channelCategoryName;
	}

	public Integer getStatus() {
		return status;
	}

	public String getLocationType() {
		return locationType;
	}

	public void setLocationType(String locationType) {
		this.locationType = locationType;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Integer getContentNum() {
		return contentNum;
	}

	public void setChannelPic(String channelPic) {
		this.channelPic = channelPic;
	}

	public List<QdObjectContent> getQdObjectContentList() {
		return qdObjectContentList;
	}

}
