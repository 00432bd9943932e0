/*
 * Holds a Data payload and an int code, nested once more inside the inner class msg.
 */
package com.velteto.airpurification.entity;

public class TestData {
	public Data data;
	public int code;
	public msg msg;
	
	public class msg{
		public Data data;
		public int code;
	}
}
