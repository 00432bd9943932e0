/*
 * Static helpers for login keys: loginEncrypt runs a value through TrippleDes with
 * Config.PARAMETER_KEY, and parseKey builds a string from characters picked at the positions
 * listed in Config.index.
 */
package com.velteto.airpurification.utils.general;

import com.velteto.airpurification.net.Config;
import com.velteto.airpurification.net.TrippleDes;

/**
 * 登录模块密钥辅助类
 */
public class ParamKeyUtil {
	public static String loginEncrypt(String code) {
		// A null code is encrypted as the empty string.
		if (null == code)
			code = "";
		return TrippleDes.encrypt(Config.PARAMETER_KEY, code);
	}

	/** 按 Config.index 中的位置（从1开始）取出字符拼成密钥 **/
	public static String parseKey(String str) {
		StringBuilder sb = new StringBuilder();
		// Positions are 1-based, so each is shifted down by one; a position of 0 or past the
		// string's end throws StringIndexOutOfBoundsException.
		for (Integer i : Config.index)
			sb.append(str.charAt(i - 1));
		return sb.toString();
	}
}
