/*
 * Empty type with no fields or methods.
 */
package com.velteto.airpurification.modle;

public class TimeOutEvent {
}
