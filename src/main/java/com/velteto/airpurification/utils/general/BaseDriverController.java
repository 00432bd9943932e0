/*
 * Declares an empty public class with no fields or methods.
 */
package com.velteto.airpurification.utils.general;

public class BaseDriverController {

}
