package com.velteto.airpurification.modle;

public interface TaskListener<T> {
	/**
	 * 异步任务完成
	 * 
	 * @param result
	 */
	public void taskFinish(T result);
}
