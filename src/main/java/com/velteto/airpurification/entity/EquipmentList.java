/*
 * Holder of the three public strings BQ01 to BQ03, used as list entries in ModleResult.
 */
package com.velteto.airpurification.entity;

public class EquipmentList {
	public String BQ01;
	public String BQ02;
	public String BQ03;
}
