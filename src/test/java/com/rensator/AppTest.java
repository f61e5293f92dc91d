/*
 * Base for the app's Robolectric tests, driving the app the way the system would. follow takes the
 * next started activity and builds it. fireAlarm sends due alarm intents, and runStartedService
 * creates and starts the queued service. waitUntil pumps the main looper while worker threads talk
 * to the web service, and stallService holds that service's lock to make requests hang on demand.
 * After each test, the logged requests are checked for member data.
 */
package com.rensator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import keystore.AndroidKeyStore;
import webservice.WebService;

/** Starts the web service replacement and gives the device a location and its keystore, as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** The driver's position: near the Columbus scales in stubs/webservice/data. */
	static final double LATITUDE = 39.9612;
	static final double LONGITUDE = -82.9988;

	/**
	 * Started afresh in each test's setup; tests mark members paid through it and read the
	 * requests it logged.
	 */
	WebService service;
	/**
	 * The Robolectric application, whose shadow queues every started activity and service for the
	 * helpers to take.
	 */
	Application app;

	@Before
	public void startService() throws Exception {
		service = WebService.start();
		service.reload();
		AndroidKeyStore.install();
		app = RuntimeEnvironment.getApplication();
		setLocation(app, LATITUDE, LONGITUDE);
		// A fixed ANDROID_ID, so anything the app derives from the device id is the same in every
		// run.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		// Robolectric's media player plays what it is told of: the horn, 0.8 s long.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.rensator/" + R.raw.truck_horn),
				new ShadowMediaPlayer.MediaInfo(800, 0));
	}

	/** Neither the password nor, but over TLS, the member's id reached the service in a URL. */
	@After
	public void memberDataWentOnlyOverTls() {
		for (String request : service.requests()) {
			// A request logged with the prefix "http " went without TLS. user_id may appear only
			// in the other requests, and password= in none of them.
			assertFalse(request, request.contains("password=") || request.startsWith("http ") && request.contains("user_id="));
		}
	}

	static void setLocation(Application app, double latitude, double longitude) {
		ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		location.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Runs the main looper until the condition holds, while the app's threads do their requests. */
	static void waitUntil(BooleanSupplier condition) {
		// Fifteen seconds of wall time for worker threads to reach the service; after that the
		// test fails with "timed out".
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling first runs the messages that worker threads posted to main-thread handlers,
			// such as replies, before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				// Sleeps 20 ms between polls, so the app's threads get time to run.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * The web service (its answers hold its lock) answers nothing, as on a slow network, until the
	 * latch given is released, or for five seconds at most.
	 */
	CountDownLatch stallService() throws InterruptedException {
		// held tells the caller that the lock is taken; release is the latch the caller counts
		// down to end the stall.
		CountDownLatch held = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		new Thread(() -> {
			synchronized (service) {
				held.countDown();
				try {
					// If release is never counted down, await returns after five seconds and frees
					// the lock anyway, so a forgotten release only slows the test.
					release.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}).start();
		// Returns only after the lock is held, so a request made right after this call cannot slip
		// through before the stall starts.
		held.await();
		return release;
	}

	/** Waits for the next activity that the app starts, checks its class and opens it. */
	<T extends Activity> T follow(Class<T> type) {
		// A one-element array lets the lambda keep the intent it took, since a lambda cannot
		// assign a local variable.
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		// setup drives the activity through create, start and resume. The controller is kept in
		// opened, so a test can later pause, stop or destroy this activity.
		opened = Robolectric.buildActivity(type, next[0]).setup();
		return type.cast(opened.get());
	}

	/** The controller of the activity that follow opened last. */
	ActivityController<? extends Activity> opened;

	/** Login as the splash starts it. */
	Login openLogin() {
		Intent intent = new Intent(app, Login.class).putExtra("status", "null");
		return Robolectric.buildActivity(Login.class, intent).setup().get();
	}

	/** Fires the alarm whose broadcast goes to the receiver, as the system does when it is due. */
	void fireAlarm(Class<?> receiver) throws Exception {
		// Only alarms whose PendingIntent targets that receiver class are sent, and every matching
		// one is sent.
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				alarm.operation.send();
			}
		}
		// Idling delivers the broadcast, so the receiver has run and started its service before
		// this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the service that the app started last, as the system does; null when none was started. */
	Service runStartedService() throws Exception {
		// Takes the next queued start, removing it from the queue.
		Intent intent = shadowOf(app).getNextStartedService();
		if (intent == null) {
			return null;
		}
		Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
		// startCommand(0, 1) passes flags 0 and start id 1. Service.onStartCommand's default calls
		// the older onStart, which RefreshService overrides.
		return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
	}

	/** Logs in as the driver, paid or (through the subscription dialog's Continue) expired, and opens the map. */
	CurrentLocation openMap(boolean paid) {
		if (paid) {
			// Marked before login, so the login reply reports a paid membership.
			service.markPaid("driver");
		}
		Login login = openLogin();
		((EditText) login.findViewById(R.id.eduser)).setText("driver");
		((EditText) login.findViewById(R.id.edpass)).setText("trucker1");
		login.findViewById(R.id.btnlogin).performClick();
		if (!paid) {
			// Waits for the dialog holding the Continue button, not for any dialog, so the loading
			// dialog shown first is skipped.
			waitUntil(() -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.continue_scaleupdateBTN) != null);
			ShadowDialog.getLatestDialog().findViewById(R.id.continue_scaleupdateBTN).performClick();
		}
		CurrentLocation map = follow(CurrentLocation.class);
		// The driver's own marker is titled with the latitude, so its presence means the map has
		// drawn its markers.
		waitUntil(() -> marker(map, "39.9612") != null);
		return map;
	}

	/** The view the map draws for the marker with that title. */
	static View marker(CurrentLocation map, String title) {
		ViewGroup mapView = (ViewGroup) map.mapFragment.getView();
		for (int i = 0; i < mapView.getChildCount(); i++) {
			// Returns the first child whose content description equals the title, or null.
			// String.valueOf turns a missing description into "null".
			if (title.equals(String.valueOf(mapView.getChildAt(i).getContentDescription()))) {
				return mapView.getChildAt(i);
			}
		}
		return null;
	}

	static String text(Activity activity, int id) {
		View view = activity.findViewById(id);
		// Fails with an assertion when the id is not in the activity's layout, instead of a
		// NullPointerException at the cast.
		assertNotNull(view);
		return ((TextView) view).getText().toString();
	}
}
