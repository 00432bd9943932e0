/*
 * Builds Command objects for the device's UART protocol. Each method pairs an order type code with
 * a data length of 01 or 03 and a data value, and Command then works out the checksum and frame.
 * Every builder stores its result in a static field shared by all instances and returns it.
 * ColoudController.sendToteDriver compares outgoing uart text with getDriverInfo().toString().
 */
package com.velteto.airpurification.modle;

import android.util.Log;

import com.velteto.airpurification.entity.Command;
import com.velteto.airpurification.utils.general.BaseDriverController;

public class DriverController extends BaseDriverController {
	/**
	 * Each builder writes a new Command here, so earlier returned objects stay unchanged and the
	 * field holds only the latest one.
	 */
	private static Command command = null;

	private static final String DATA_LENGTH_01 = "01";
	private static final String DATA_LENGTH_03 = "03";
	
	/**
	 * Order type codes go directly after the F1F1 header, while OPEN, CLOSE and RESET are
	 * single-byte data values.
	 */
	private static final String DRIVER_INFO = "01";
	private static final String POWER_KEY = "02";
	private static final String OPEN = "01";
	private static final String CLOSE = "00";
	private static final String SET_TIME = "09";
	private static final String MODLE_SLEEP = "04";
	private static final String MODLE_AUTO = "03";
	private static final String UV_KILL = "05";
	private static final String CHILD_CLOCK = "06";
	private static final String RESET_DRIVER = "07";
	private static final String RESET = "01";
	private static final String WIND_LEVEL = "08";
	private static final String ILLEGAL_OPRATION = "99";

	private static final String LEVEL1 = "01";
	private static final String LEVEL2 = "02";
	private static final String LEVEL3 = "03";
	private static final String LEVEL4 = "04";

	public static final String SET_TIME_MODLE_NONE = "00";
	public static final String SET_TIME_MODLE_OPEN = "01";
	public static final String SET_TIME_MODLE_CLOSE = "02";

	public Command getDriverInfo() {
		// Data 00 gives a checksum of 1+1+0=2, so the frame is F1F1010100027E.
		command = new Command(DRIVER_INFO, DATA_LENGTH_01, CLOSE);
		return command;
	}

	public Command openDriver() {
		command = new Command(POWER_KEY, DATA_LENGTH_01, OPEN);
		return command;
	}

	public Command colseDriver() {
		command = new Command(POWER_KEY, DATA_LENGTH_01, CLOSE);
		return command;
	}

	public Command autoModle() {
		command = new Command(MODLE_AUTO, DATA_LENGTH_01, OPEN);
		return command;
	}

	public Command openSleepModle() {
		command = new Command(MODLE_SLEEP, DATA_LENGTH_01, OPEN);
		return command;
	}
	
	public Command closeSleepModle() {
		command = new Command(MODLE_SLEEP, DATA_LENGTH_01, CLOSE);
		return command;
	}

	public Command openUV() {
		command = new Command(UV_KILL, DATA_LENGTH_01, OPEN);
		return command;
	}

	public Command closeUV() {
		command = new Command(UV_KILL, DATA_LENGTH_01, CLOSE);
		return command;
	}

	public Command openChildClock() {
		command = new Command(CHILD_CLOCK, DATA_LENGTH_01, OPEN);
		return command;
	}

	public Command closeChildClock() {
		command = new Command(CHILD_CLOCK, DATA_LENGTH_01, CLOSE);
		return command;
	}

	public Command resetDriver() {
		command = new Command(RESET_DRIVER, DATA_LENGTH_01, RESET);
		return command;
	}

	public Command setWindLevel(int level) {
		// Levels outside 1 to 4 throw, so the default branch below is never reached.
		if (level < 1 || level > 4) {
			throw new RuntimeException("illegal opration!");
		}
		switch (level) {
		case 0x01:
			command = new Command(WIND_LEVEL, DATA_LENGTH_01, LEVEL1);
			break;
		case 0x02:
			command = new Command(WIND_LEVEL, DATA_LENGTH_01, LEVEL2);
			break;
		case 0x03:
			command = new Command(WIND_LEVEL, DATA_LENGTH_01, LEVEL3);
			break;
		case 0x04:
			// For example, level 3 gives order 08, length 01, data 03, a sum of 12, checksum 0c
			// and the frame F1F10801030c7E.
			command = new Command(WIND_LEVEL, DATA_LENGTH_01, LEVEL4);
			break;
		default:
			break;
		}
		return command;
	}

	public Command setTime(String modle, int hour, int min) {
		String stringHour = null;
		String stringMin = null;
		// Each value becomes two hex digits: 9 gives 09, 10 gives 0a, 23 gives 17.
		if (hour < 16) {
			stringHour = "0" + Integer.toHexString(hour);
		} else {
			stringHour = "" + Integer.toHexString(hour);
		}
		if (min < 16) {
			stringMin = "0" + Integer.toHexString(min);
		} else {
			stringMin = "" + Integer.toHexString(min);
		}
		Log.i("vidic", "hour=" + stringHour+"min="+stringMin);
		// Data is the mode followed by hour and minute, six hex characters in all, which matches
		// length 03 so Command sums them as three bytes.
		switch (modle) {
		case SET_TIME_MODLE_NONE:
			// NONE ignores hour and minute and sends 000000, with a checksum of 9+3=12, written as
			// 0c.
			command = new Command(SET_TIME, DATA_LENGTH_03, "000000");
			break;
		case SET_TIME_MODLE_OPEN:
			// Opening at 10:30 gives data 010a1e, a checksum of 9+3+1+10+30=53 written as 35, and
			// the frame F1F10903010a1e357E.
			command = new Command(SET_TIME, DATA_LENGTH_03, SET_TIME_MODLE_OPEN + stringHour
					+ stringMin);
			break;
		case SET_TIME_MODLE_CLOSE:
			command = new Command(SET_TIME, DATA_LENGTH_03, SET_TIME_MODLE_CLOSE + stringHour
					+ stringMin);
			break;
		default:
			// Any other modle leaves the static command as last built and returns that.
			break;
		}
		return command;
	}

}
