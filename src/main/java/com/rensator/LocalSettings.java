/*
 * Keeps the app's shared links, help phone number and coordinates in static fields that mirror a
 * private preferences file. Init must run before Load or Save, because both use the preferences
 * handle it sets. Load fills every field and falls back to built-in defaults for keys that were
 * never written. Save writes all fields back in one synchronous commit.
 */
package com.rensator;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalSettings {
	/* PROPERTIES */
	public static boolean isStartServiceCalled = true;
	public static boolean isStartServiceCalledRefresh = true;
	public static String buynow_url;
	public static String register_url;
	public static String site_url;
	public static String phone;

	public static String latitude;

	public static String longitude;


	/* SETTINGS VARIABLES */
	public static final String PREFS_NAME = "MyPrefsFile";

	/**
	 * Null until Init runs, so calling Load or Save before Init throws NullPointerException.
	 */
	static SharedPreferences settings;

	public static void Init(Context context)
	{
		settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void Load()
	{
		isStartServiceCalled = settings.getBoolean("isStartServiceCalled",true);
		isStartServiceCalledRefresh = settings.getBoolean("isStartServiceCalledRefresh",true);
		buynow_url = settings.getString("buynow_url", "http://www.shopsite.example/purchase/");
		register_url = settings.getString("register_url", "http://www.shopsite.example/sign_up/create_account/");
		site_url = settings.getString("site_url", "http://www.shopsite.example/");
		// The phone number is stored under the key "default_url", and Save writes that same key,
		// so the two lines must change together.
		phone = settings.getString("default_url", "800-555-0199");
		latitude = settings.getString("latitude", "0.00");
		longitude = settings.getString("longitude", "0.00");
	}
	
	public static void Save()
	{
		SharedPreferences.Editor editor = settings.edit();
		
		/* ----------------------------- */
		/*     VALUES TO BE SAVED        */
		/* ----------------------------- */
		editor.putBoolean("isStartServiceCalled", isStartServiceCalled);
		editor.putBoolean("isStartServiceCalledRefresh", isStartServiceCalledRefresh);
		editor.putString("buynow_url", buynow_url);
		editor.putString("register_url", register_url);
		editor.putString("site_url", site_url);
		editor.putString("default_url", phone);
		editor.putString("latitude", latitude);
		editor.putString("longitude", longitude);
		// commit writes synchronously, so the caller waits until the file is written.
		editor.commit();
	}
}
