/*
 * Keeps a process-wide list of live activities, filled by lifecycle callbacks that start only
 * after register is called with the Application. Creation appends an activity, resuming moves it
 * to the end, and destruction removes it, so the last element is the most recently resumed one.
 * The copy-on-write list lets finishAll and containsActivity iterate while callbacks add or remove
 * entries.
 */
package cn.lanlelin.quicklibrary.base.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityStack {

	private ActivityStack() {
	}

	private List<Activity> activities = new CopyOnWriteArrayList<Activity>();
	private static ActivityStack instance;

	/**
	 * The instance is created lazily, and the check is repeated under the class lock so two
	 * threads cannot both create one.
	 */
	public static ActivityStack getInstance() {
		if (ActivityStack.instance == null) {
			synchronized (ActivityStack.class) {
				if (ActivityStack.instance == null) {
					ActivityStack.instance = new ActivityStack();
				}
			}
		}
		return ActivityStack.instance;
	}

	private void push(Activity activity) {
		if (activity == null) {
			return;
		}
		// An activity already in the list is ignored, so the list holds no duplicates.
		if (activities.contains(activity)) {
			return;
		} else {
			activities.add(activity);
		}
	}

	private void remove(Activity activity) {
		activities.remove(activity);
	}

	public boolean containsActivity(String activityName) {
		if (TextUtils.isEmpty(activityName)) {
			return false;
		}
		for (Activity activity : activities) {
			// This matches against Activity.toString(), so callers must pass that exact string,
			// not a class name.
			if (activity.toString().equals(activityName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * finish() does not remove entries here; each one leaves the list later through
	 * onActivityDestroyed.
	 */
	public void finishAll() {
		for (Activity activity : activities) {
			activity.finish();
		}
	}
	private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
		@Override
		public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
			push(activity);
		}

		@Override
		public void onActivityStarted(@NonNull Activity activity) {
		}

		@Override
		public void onActivityResumed(@NonNull Activity activity) {
			// Activities missing from the list are ignored. For example, with [A, B, C] and B
			// resumed, index 1 is not 2, so B moves to the end, giving [A, C, B].
			int index = activities.indexOf(activity);
			if (index < 0) {
				return;
			}
			int size = activities.size();
			if (size < 1) {
				return;
			}
			if (index != size - 1) {
				remove(activity);
				push(activity);
			}
		}

		@Override
		public void onActivityPaused(@NonNull Activity activity) {

		}

		@Override
		public void onActivityStopped(@NonNull Activity activity) {

		}

		@Override
		public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

		}

		@Override
		public void onActivityDestroyed(@NonNull Activity activity) {
			remove(activity);
		}
	};

	/**
	 * A null application is ignored, and the list stays empty until this is called.
	 */
	public void register(Application application) {
		if (application != null) {
			application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
		}
	}
}
