/*
 * Holds the address of a city's weather page.
 */
package com.lx100.pojo;

/**
 * 天气城市信息
 */
public class WeatherCityInfo {

	/** 天气页面地址 */
	private String weatherUrl;

	public String getWeatherUrl() {
		return weatherUrl;
	}

}
