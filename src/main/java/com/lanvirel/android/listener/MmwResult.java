/*
 * Callback interface through which one Result is delivered to its implementer.
 */
package com.lanvirel.android.listener;

import com.lanvirel.android.Result;

public interface MmwResult {
	public void result(Result result);
}
