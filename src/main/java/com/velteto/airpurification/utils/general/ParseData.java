/*
 * Decodes one device status frame given as a hex string. The constructor splits the string into
 * two-character byte pairs in datas and sets dataError for null, empty or non-25-byte input. Each
 * getter parses the pair at a fixed offset, mostly as hex, into a flag, a level or a number, and
 * 16-bit readings join a high and a low byte. No getter checks dataError: after null input datas
 * is null and every getter throws NullPointerException, and a short frame throws
 * ArrayIndexOutOfBoundsException.
 */
package com.velteto.airpurification.utils.general;

import java.io.Serializable;

public class ParseData implements Serializable {
	// 下标
	private final int CODE = 2;
	/**
	 * Offsets count byte pairs, not characters: offset 4 reads characters 8 and 9 of the input
	 * string.
	 */
	private final int DATA_LENGTH = 3;
	private final int VERIFICATION_CODE = 23;

	private final int STATE_POWER = 4;

	private final int AUTO_MODLE = 5;

	private final int SLEEP_MODLE = 6;

	private final int UV = 7;

	private final int CHILDREN_CLOCK = 8;

	private final int WIND_LEVEL = 9;

	private final int TIME_MODLE = 10;

	private final int TIME_HOUR = 11;

	private final int TIME_MIN = 12;

	private final int PM_HEIGHT = 13;

	private final int PM_LOW = 14;

	private final int INFLATE_HEIGHT = 15;
	private final int INFLATE_LOW = 16;

	private final int HEPA_HEIGHT = 17;
	private final int HEPA_LOW = 18;
	private final int CHAR_WATER = 21;
	private final int WATER = 22;

	private final int CHAR_TEMPUTER = 19;
	private final int TEMPUTER = 20;
	/**
	 * Left null only when the constructor receives null; otherwise it holds one entry per two
	 * input characters.
	 */
	private String datas[] = null;
	/**
	 * Set by the constructor only; no getter reads it.
	 */
	public boolean dataError = false;

	public ParseData(String data) {
		// Empty input is flagged but continues, giving a zero-length datas; only null returns
		// early.
		if (data == null || data.equals("")) {
			dataError = true;
			if (data == null) {
				return;
			}
		}
		// Integer division drops a trailing odd character, so a 51-character string still yields
		// 25 pairs.
		datas = new String[data.length() / 2];
		for (int i = 0; i < datas.length; i++) {
			datas[i] = data.substring(i * 2, i * 2 + 2);
		}
		// A valid frame is exactly 50 hex characters; on a wrong length datas stays filled and the
		// getters still run.
		if(datas.length!=25)
		{
			dataError=true;
		}

	}

	/**
	 * 开关
	 * 
	 */
	public boolean getSTATE_POWER() {
		boolean result = false;
		// Only 0x01 gives true; 0x00 and any other byte give false, and a non-hex pair throws
		// NumberFormatException. The sleep, auto, UV and child-lock getters work the same way.
		switch (Integer.parseInt(datas[STATE_POWER], 16)) {
		case 0x01:
			result = true;
			break;
		case 0x00:
			result = false;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	/**
	 * 睡眠
	 * 
	 */
	public boolean getSLEEP_MODLE() {
		boolean result = false;
		switch (Integer.parseInt(datas[SLEEP_MODLE], 16)) {
		case 0x01:
			result = true;
			break;
		case 0x00:
			result = false;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * 手动自动
	 * 
	 */
	public boolean getAUTO_MODLE() {
		boolean result = false;
		switch (Integer.parseInt(datas[AUTO_MODLE], 16)) {
		case 0x01:
			result = true;
			break;
		case 0x00:
			result = false;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	/**
	 * 风档
	 * 
	 */
	public int getWIND_LEVEL() {
		// Returned raw as 0 to 255, with no range check.
		int result = Integer.parseInt(datas[WIND_LEVEL], 16);
		return result;
	}

	/**获取PM25高八位**/
	public int getPM_HEIGHT() {
		return Integer.parseInt(datas[PM_HEIGHT], 16);
	}
	/**获取PM25低八位**/
	public int getPM_LOW() {
		return Integer.parseInt(datas[PM_LOW], 16);
	}
	
	public int getPM(){
		// Joining the two hex pairs before parsing equals high*256+low: "01" and "2C" give 0x012C
		// = 300.
		return Integer.parseInt(datas[PM_HEIGHT]+datas[PM_LOW], 16);
	}

	/**
	 * 紫外线
	 * 
	 */
	public boolean getUV() {
		boolean result = false;
		switch (Integer.parseInt(datas[UV], 16)) {
		case 0x01:
			result = true;
			break;
		case 0x00:
			result = false;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	/**
	 * 童锁
	 * 
	 */
	public boolean getCHILDREN_CLOCK() {
		boolean result = false;
		switch (Integer.parseInt(datas[CHILDREN_CLOCK], 16)) {
		case 0x01:
			result = true;
			break;
		case 0x00:
			result = false;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	/**定时模式**/
	public int getTIME_MODLE() {
		return Integer.parseInt(datas[TIME_MODLE], 16);
	}
	/**
	 * 
	 * 定时
	 */
	public int getTIME_HOUR() {
		return Integer.parseInt(datas[TIME_HOUR], 16);
	}
	/**
	 * 定时分钟
	 */
	public  int getTIME_MIN() {
		return Integer.parseInt(datas[TIME_MIN], 16);
	}
	
	public int getINFLATE_HEIGHT(){
		return Integer.parseInt(datas[INFLATE_HEIGHT], 16);
	}
	
	public int getINFLATE_LOW(){
		return Integer.parseInt(datas[INFLATE_LOW], 16);
	}
	public String getINFLATE(){
		// Same pair-joining as getPM, with the result returned as decimal text.
		return String.valueOf(Integer.parseInt(getInflate(), 16));
	}
	private String getInflate(){
		return datas[INFLATE_HEIGHT]+datas[INFLATE_LOW];
	}
	
	public int getHEPA_HEIGHT(){
		return Integer.parseInt(datas[HEPA_HEIGHT], 16);
	}
	
	public int getHEPA_LOW(){
		return Integer.parseInt(datas[HEPA_LOW], 16);
	}
	
	public int getHEPA(){
		// Gives the same 16-bit value that joining the two hex pairs would.
		return getHEPA_HEIGHT()*256+getHEPA_LOW();
	}
	
	
	
	
	public int getCHAR_WATER()
	{
		return Integer.parseInt(datas[CHAR_WATER],16);
	}
	public String getWATER()
	{
		// The water byte is parsed as hex and appended to the prefix from getWaterChar.
		return getWaterChar()+Integer.parseInt(datas[WATER],16);
	}
	public String getWaterChar()
	{
		// Parses the pair as decimal, so a pair such as "0A" throws NumberFormatException; every
		// path returns an empty prefix.
		if(Integer.parseInt(datas[CHAR_WATER])==0)
		{
			return "";
		}
		return "";
	}
	
	public String getCHAR_TEMPUTER()
	{
		// Read as decimal: 1 gives a minus sign, and 0 or any other number gives none.
		if(Integer.parseInt(datas[CHAR_TEMPUTER])==0)
		{
			return "";
		} else if(Integer.parseInt(datas[CHAR_TEMPUTER])==1)
		{
			return "-";
		}
		return "";
	}
	public String getTEMPUTER()
	{
		// Sign byte "01" and value byte "0F" give "-15".
		return getCHAR_TEMPUTER()+Integer.parseInt(datas[TEMPUTER],16);
	}
	
}
