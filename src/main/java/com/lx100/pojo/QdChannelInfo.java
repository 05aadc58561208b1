/*
 * Business hall record from the hall list: ids and names of the hall, its city, county and region,
 * the creator, a status and the coordinates. Ids and coordinates stay strings as received, so any
 * numeric use needs parsing. The status is a boxed Integer, so a missing value reads as null
 * rather than 0 and must be checked before unboxing.
 */
package com.lx100.pojo;

/**
 * 营业厅信息
 */
public class QdChannelInfo {

	/** 营业厅编号 */
	private String channelId;
	/** 营业厅名称 */
	private String channelName;
	/** 地市编号 */
	private String cityId;
	/** 地市名称 */
	private String cityName;
	/** 区县编号 */
	private String countyId;
	/** 区县名称 */
	private String countyName;
	/** 片区名称 */
	private String regionName;
	/** 创建人 */
	private String createName;
	/** 状态，1 表示注销 */
	private Integer status;
	/** 经度 */
	private String longitude;
	/** 纬度 */
	private String latitude;

	public String getChannelId() {
		return channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCountyId() {
		return countyId;
	}

	public String getCountyName() {
		return countyName;
	}

	public String getRegionName() {
		return regionName;
	}

	public String getCreateName() {
		return createName;
	}

	public Integer getStatus() {
		return status;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

}
