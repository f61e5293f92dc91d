/*
 * Holds process-wide static flags, set by activities from their lifecycle callbacks, that tell
 * whether an activity is in the foreground and whether the login flag is set. All of them reset
 * whenever the process restarts.
 */
package com.rensator;

import android.app.Application;

public class MyApplication extends Application {
	private static boolean activityVisible;
	private static boolean activitylogin;

	 private static boolean isupadate=true;
	@Override
	public void onCreate() {
		super.onCreate();
	 	
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	
	
	public static boolean isActivityVisible() {
		return activityVisible;
	}

	public static boolean isActivityVisibleLogin() {
		return activitylogin;
	}
	public static void activityResumed() {
		activityVisible = true;
	}
	public static void activityLogin() {
		activitylogin = true;
	}
	public static void activityLoginstatus() {
		activitylogin = false;
	}

	public static void activityPaused() {
		activityVisible = false;
	}
}
