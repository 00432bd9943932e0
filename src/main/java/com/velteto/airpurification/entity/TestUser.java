/*
 * Plain holder of a name and a passworld string.
 */
package com.velteto.airpurification.entity;

public class TestUser {
	public String name;
	public String passworld;
}
