/*
 * Tests the CurrentLocation map screen. It covers marker icons by status and membership, the info
 * window with its update history and View button, the update dialog and its far-scale rule, bad
 * replies, location listener cleanup, map type buttons and the screen's buttons. Markers are found
 * as child views of the map by title. The update dialog is reached by tapping a marker, then the
 * parent of the info window's title.
 */
package com.rensator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

public class MapTest extends AppTest {
	static int icon(View marker) {
		// The resource id the marker's image was created from, which shows the pin colour the map
		// chose.
		return shadowOf(((ImageView) marker).getDrawable()).getCreatedFromResId();
	}

	/** Taps the marker, then its info window; gives the update dialog, or null when none opened. */
	static Dialog openUpdateDialog(CurrentLocation map, String title) {
		// Keeping the last dialog from before the taps tells a tap that opens nothing apart from
		// one that opens a new dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		marker(map, title).performClick();
		((View) map.balloon_item_title.getParent()).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != before && dialog.isShowing() ? dialog : null;
	}

	int notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
	}

	@Test
	public void paidMapShowsMarkersColouredByStatusAndTheRunningNotification() {
		CurrentLocation map = openMap(true);
		// Green and red follow the open and closed statuses of these scales, orange marks the
		// third scale, and the driver's own position uses the pointer.
		assertEquals(R.drawable.mapgreen, icon(marker(map, "I-70 East, OH")));
		assertEquals(R.drawable.mapred, icon(marker(map, "I-70 West, OH")));
		assertEquals(R.drawable.maporange, icon(marker(map, "I-71 North & South, OH")));
		assertEquals(R.drawable.map_pointer, icon(marker(map, "39.9612")));
		assertNull("beyond the nearby range", marker(map, "I-80 East, PA"));
		assertEquals(1, notifications());
	}

	@Test
	public void limitedModeShowsGreyPinsAndNoStatusText() {
		CurrentLocation map = openMap(false);
		assertEquals(R.drawable.pin_gray, icon(marker(map, "I-70 East, OH")));
		assertEquals(R.drawable.map_pointer, icon(marker(map, "39.9612")));
		marker(map, "I-70 East, OH").performClick();
		assertTrue(map.balloon_item_title.isShown());
		// Unpaid, the info window shows the title but hides the status snippet.
		assertFalse(map.balloon_item_snippet.isShown());
	}

	@Test
	public void infoWindowListsTheLastUpdatesAndOpenSendsTheUpdate() throws Exception {
		CurrentLocation map = openMap(true);
		marker(map, "I-70 East, OH").performClick();
		String updates = map.balloon_item_snippet.getText().toString();
		// (?s) lets \s+ match the tab and newline separators. The history runs newest first: 25
		// minutes, 5 hours, 1 day.
		assertTrue(updates, updates.matches("(?s)OPEN\\s+25 Minutes Ago\\s+CLOSED\\s+5 Hours Ago\\s+OPEN\\s+1 Days Ago\\s*"));
		assertTrue(map.View_BTN.isShown());
		Dialog dialog = openUpdateDialog(map, "I-70 East, OH");
		assertEquals("I-70 East, OH", ((TextView) dialog.findViewById(R.id.titleTV)).getText().toString());
		CountDownLatch stall = stallService();
		long start = System.currentTimeMillis();
		dialog.findViewById(R.id.openlayout).performClick();
		// The click returns within 3 s although the service stalls up to 5 s, so the request runs
		// off the UI thread.
		assertTrue("the update waits off the UI thread", System.currentTimeMillis() - start < 3000);
		stall.countDown();
		// The reloaded map titles the marker without the space after the comma, so the wait is for
		// that title.
		waitUntil(() -> marker(map, "I-70 East,OH") != null);
		assertEquals("Status updated Successfully", ShadowToast.getTextOfLatestToast());
		marker(map, "I-70 East,OH").performClick();
		// The new update comes first in the history, with tabs between the status and its age.
		assertTrue(map.balloon_item_snippet.getText().toString().startsWith("OPEN\t\t\t\t\t0 Seconds Ago"));
		openUpdateDialog(map, "I-70 East,OH").findViewById(R.id.closelayout).performClick();
		waitUntil(() -> "You cannot update same scale within 4 Hours!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void farScaleGivesNoUpdateAndCancelClosesTheDialog() {
		CurrentLocation map = openMap(true);
		// I-71 is beyond the update range: no dialog opens and the View button is hidden.
		assertNull(openUpdateDialog(map, "I-71 North & South, OH"));
		assertFalse(map.View_BTN.isShown());
		Dialog dialog = openUpdateDialog(map, "I-70 West, OH");
		dialog.findViewById(R.id.cancellayout).performClick();
		assertFalse(dialog.isShowing());
		// Cancel sends nothing, so no toast was shown.
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreadableScaleListClosesTheLoadingDialog() throws Exception {
		openMap(true).findViewById(R.id.backlayout).performClick();
		CountDownLatch stall = stallService();
		CurrentLocation reloaded = follow(CurrentLocation.class);
		// dialog is the loading dialog the map shows while it requests the scales.
		Dialog loading = reloaded.dialog;
		reloaded.handler.handleMessage(Message.obtain(reloaded.handler, 1, "Service Unavailable"));
		assertFalse(loading.isShowing());
		assertEquals("Please Check the Network connection!", ShadowToast.getTextOfLatestToast());
		stall.countDown();
		// The driver's marker appears only once the real reply is handled after the release.
		waitUntil(() -> marker(reloaded, "39.9612") != null);
	}

	@Test
	public void closedMapScreensTakeNoLocationUpdates() {
		ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
		CurrentLocation map = openMap(true);
		ActivityController<? extends Activity> first = opened;
		// With no last fix, opening the update dialog makes the app register mlocListener for
		// updates.
		location.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		openUpdateDialog(map, "I-70 East, OH").dismiss();
		assertTrue("no fix: the helper listens", location.getLocationUpdateListeners().contains(CurrentLocation.mlocListener));
		map.findViewById(R.id.backlayout).performClick();
		follow(CurrentLocation.class).findViewById(R.id.vupload).performClick();
		// Once the second map has logged out and the first is destroyed, no listener may stay
		// registered.
		first.pause().stop().destroy();
		assertEquals(0, location.getLocationUpdateListeners().size());
	}

	@Test
	public void mapTypeButtonsSwitchTheMap() {
		CurrentLocation map = openMap(true);
		// The GoogleMap that the three buttons change.
		GoogleMap googleMap = map.mapFragment.getMap();
		map.findViewById(R.id.button_two).performClick();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, googleMap.getMapType());
		map.findViewById(R.id.button_three).performClick();
		assertEquals(GoogleMap.MAP_TYPE_HYBRID, googleMap.getMapType());
		map.findViewById(R.id.button_one).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, googleMap.getMapType());
	}

	@Test
	public void buttonsOpenTheListReloadAndLogOut() {
		CurrentLocation map = openMap(true);
		map.findViewById(R.id.backlayout).performClick();
		CurrentLocation reloaded = follow(CurrentLocation.class);
		assertTrue(map.isFinishing());
		reloaded.findViewById(R.id.outbox_toplayout).performClick();
		follow(WeightStationList.class);
		// Opening the list turns auto refresh off.
		assertFalse(CurrentLocation.isRefreshauto);

		CurrentLocation again = openMap(true);
		again.findViewById(R.id.vupload).performClick();
		assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Logging out cancels the running notification and every alarm.
		assertEquals(0, notifications());
		assertEquals(0, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
	}
}
