/*
 * Base AsyncTask whose subclasses supply doInBackground. onPostExecute passes the result to the
 * TaskListener on the main thread, or drops it when the listener is null.
 */
package com.velteto.airpurification.modle;

import android.os.AsyncTask;

public abstract class Task<T> extends AsyncTask<Void, Void, T> {
	/** 异步回调接口 */
	private TaskListener<T> listener = null;

	public Task(TaskListener<T> listener) {
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(T result) {
		if (listener != null) {
			listener.taskFinish(result);
		}

	}
}
