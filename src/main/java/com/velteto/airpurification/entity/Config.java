/*
 * Plain holder of four public string fields, with no behavior.
 */
package com.velteto.airpurification.entity;

public class Config {
	public String index;
	public String cmdData;
	public String ackResult;
	public String ackCodeName;
}
