/*
 * Keeps a process-wide list of open activities in the order they were added, so the last entry is
 * the newest one still open. The base activity adds itself in onCreate and removes itself in
 * finish and onDestroy.
 */
package com.velteto.airpurification.ui.activity.base;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

public class BaseActivityManager {

	private static BaseActivityManager instance = null;

	private List<Activity> activities = new LinkedList<Activity>();

	public static BaseActivityManager getInstance() {
		if (instance == null) {
			instance = new BaseActivityManager();
		}
		return instance;
	}

	public synchronized int size() {
		return activities.size();
	}

	/**
	 * Returns null when the list is empty.
	 */
	public synchronized Activity getActivity() {
		if (size() > 0) {
			return activities.get(size() - 1);
		}
		return null;
	}

	public synchronized void add(Activity activity) {
		activities.add(activity);
	}

	/**
	 * Removing the same activity a second time, as finish and then onDestroy do, has no effect.
	 */
	public synchronized void remove(Activity activity) {
		if (activities.contains(activity)) {
			activities.remove(activity);
		}
	}

	public synchronized void clean() {
		activities.clear();
	}
}
