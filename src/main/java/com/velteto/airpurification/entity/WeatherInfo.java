/*
 * Serializable weather record in which all five values are strings. The no-argument constructor
 * fills in fixed sample values and adds six further days to seven_list.
 */
package com.velteto.airpurification.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WeatherInfo implements Serializable {
	public String max;
	public String min;
	public String pm;
	public String weather;
	public String xingqi;
	public List<WeatherInfo> seven_list;

	public WeatherInfo(String max, String min, String pm, String weather,
			String xingqi) {
		this.max = max;
		this.min = min;
		this.pm = pm;
		this.weather = weather;
		this.xingqi = xingqi;
	}

	/**
	 * The seven_list entries are built with the five-argument constructor, so their own seven_list
	 * stays null.
	 */
	public WeatherInfo() {
		max = 15 + "";
		min = 10 + "";
		pm = 89 + "";
		weather = "多云";
		xingqi = "星期五";
		seven_list = new ArrayList<>();
		seven_list.add(new WeatherInfo("19", "9", "80", "晴", "星期六"));
		seven_list.add(new WeatherInfo("20", "9", "85", "大雾", "星期日"));
		seven_list.add(new WeatherInfo("19", "10", "87", "小雨", "星期一"));
		seven_list.add(new WeatherInfo("18", "11", "120", "小雪", "星期二"));
		seven_list.add(new WeatherInfo("17", "10", "112", "大风", "星期三"));
		seven_list.add(new WeatherInfo("19", "12", "65", "多云", "星期四"));
	}

}
