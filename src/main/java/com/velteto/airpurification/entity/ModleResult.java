/*
 * Serializable result holder with a success flag, a message and many public fields, including
 * lists of UserInfo, EquipmentList and Verson entries. Three static constants supply preset failed
 * results with fixed messages. Each constant is a single shared instance whose public fields can
 * still be written.
 */
package com.velteto.airpurification.entity;

import java.io.Serializable;
import java.util.List;

public class ModleResult implements Serializable {
	public static final ModleResult DEFAULT_MODLE_RESULT = new ModleResult(
			false, "服务器无响应或网络断开");
	public static final ModleResult EXCEPTION_MODLE_RESULT = new ModleResult(
			false, "未知异常请重试");
	public static final ModleResult NODATA_MODLE_RESULT = new ModleResult(
			false, "暂无数据");

	/**
	 * Starts as false; in this class only the constructor changes it.
	 */
	public boolean bSuccess = false;
	public String strMsg;

	public String BE01;
	public String BE02;
	public String BE03;
	public String BE04;
	public String BE05;
	public String BE06;
	public String BE07;
	public String BE08;
	public String BE09;
	public String BE10;
	public String BE11;
	public String BE12;
	public String BE13;
	public String BE14;
	public List<UserInfo> UserInfo;
	public List<UserInfo> UserPartInfo;
	public List<EquipmentList> EquipmentList;
	public List<Verson> Verson;
	public String PrevFilter;
	public String HepaFilter;
	public String PM25;
	public String PMKEY;
	public String ShareResultUID;

	// construct method
	public ModleResult(boolean bSuccess, String strMsg) {
		this.bSuccess = bSuccess;
		this.strMsg = strMsg;
	}
}
