/*
 * Holds named values for one session in an in-memory HashMap. setSession stores a value and
 * getSession reads it back through an unchecked cast to whatever type the caller assigns it to.
 * The constructor stores an MD5 hash of the session name and the app's files directory.
 */
package com.velteto.airpurification.utils.general;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/***
 * Session管理器
 */
public class Session {
	private String sessionName = null;

	private File sessionFile = null;
	
	/**
	 * Created in the constructor; setSession recreates it if it is null.
	 */
	private Map<String, Object> map = null;

	public Session(Context context, String sessionName) {
		this.sessionName = Md5Util.getMD5String(sessionName);
		this.sessionFile = context.getFilesDir();
		this.map = new HashMap<String, Object>();
	}

	/***
	 * 设置Session属性
	 * 
	 * @param key
	 *            属性名
	 * @param value
	 *            属性值
	 */
	public void setSession(String key, Object value) {
		if (null == map) {
			map = new HashMap<String, Object>();
		}
		map.put(key, value);
	}

	/***
	 * 获取session属性
	 * 
	 * @param key
	 *            属性名
	 */
	@SuppressWarnings("unchecked")
	public <T> T getSession(String key) {
		// A missing key gives null; a wrong target type fails with ClassCastException only at the
		// call site, not here.
		return (T) map.get(key);
	}

	private void saveObject(String fileName) {
		// 创建对象输出流
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputstream = null;
		try {
			fileOutputStream = new FileOutputStream(sessionFile);
			objectOutputstream = new ObjectOutputStream(fileOutputStream);
			objectOutputstream.writeObject(this);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fileOutputStream) {
				try {
					fileOutputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (null != objectOutputstream) {
				try {
					objectOutputstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
