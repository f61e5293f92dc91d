/*
 * Robolectric tests of the two scheduled jobs: the location alarm, which reports the driver's
 * position and opens UpdateActivity for nearby scales, and the refresh alarm, which reloads the
 * map. Each test logs in through openMap, fires an alarm with fireAlarm and runs the started
 * service with runStartedService. It then follows the activities that service opens, relying on
 * the scale data of the test web service.
 */
package com.rensator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AlarmTest extends AppTest {
	/** Fires the location alarm and runs the service it starts; gives the prompt it opens, or null. */
	UpdateActivity locationAlarm() throws Exception {
		// Clears earlier starts, so the peek below sees only what this alarm's service opened.
		shadowOf(app).clearNextStartedActivities();
		fireAlarm(MyLocationReceiver.class);
		// The web service is held before the service runs, so the timing check below shows that
		// MyService makes its request on another thread.
		CountDownLatch stall = stallService();
		long start = System.currentTimeMillis();
		Service started = runStartedService();
		assertTrue("the request waits off the main thread", System.currentTimeMillis() - start < 3000);
		// Releasing the stall lets the pending request finish before the test waits for the
		// service to stop.
		stall.countDown();
		assertTrue(started instanceof MyService);
		waitUntil(() -> shadowOf(started).isStoppedBySelf());
		// Peeking leaves the intent queued, so follow can take it and check its class.
		Intent next = shadowOf(app).peekNextStartedActivity();
		return next == null ? null : follow(UpdateActivity.class);
	}

	/**
	 * Builds the adapter's view for one row of the prompt list, so its buttons can be clicked
	 * without a laid-out screen.
	 */
	static View row(UpdateActivity prompt, int position) {
		ListView rows = (ListView) prompt.findViewById(R.id.scale_row);
		return rows.getAdapter().getView(position, null, rows);
	}

	@Test
	public void locationAlarmSendsThePositionAndPromptsForOldAlertScales() throws Exception {
		openMap(false);
		UpdateActivity prompt = locationAlarm();
		// 7 is the driver's member id, the same value LoginTest checks in Login.memberid.
		assertEquals(LATITUDE + "," + LONGITUDE, service.lastPosition("7"));
		ArrayList<?> scales = (ArrayList<?>) prompt.getIntent().getSerializableExtra("servicedata");
		assertEquals("101", ((ScaleDTO) scales.get(0)).coopids);
		assertEquals(2, scales.size());
		assertEquals("I-70 E, OH", ((TextView) row(prompt, 0).findViewById(R.id.titleTV)).getText().toString());
		assertTrue(prompt.mPlayer.isPlaying());
	}

	@Test
	public void promptRuleSkipsSecondsAndMinutesBelowTheLoginsPrompter() throws Exception {
		openMap(true);
		UpdateActivity prompt = locationAlarm();
		row(prompt, 0).findViewById(R.id.openlayout).performClick();
		waitUntil(() -> prompt.scaleArrayList.size() == 1);
		// The click on row 0 sent an update moments ago, so a second alarm at the same place opens
		// no prompt.
		assertNull("the nearest alert scale was updated seconds ago", locationAlarm());
		setLocation(app, 39.76, -84.19);
		assertNotNull("10 minutes old, the driver's prompter is 10", locationAlarm());
		// Raising the prompter to 15 minutes puts the ten-minute-old update below it, so this
		// alarm opens no prompt.
		Login.updateprompt = "15";
		assertNull(locationAlarm());
	}

	@Test
	public void promptRowsSendTheUpdateOrAreDismissedAndTheLastClosesTheScreen() throws Exception {
		openMap(true);
		UpdateActivity prompt = locationAlarm();
		row(prompt, 1).findViewById(R.id.closelayout).performClick();
		waitUntil(() -> prompt.scaleArrayList.size() == 1);
		assertEquals("Status updated Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("101", prompt.scaleArrayList.get(0).coopids);
		row(prompt, 0).findViewById(R.id.cancellayout).performClick();
		assertTrue(prompt.isFinishing());

		UpdateActivity second = locationAlarm();
		assertEquals("the update of 102 is recent, but 101 decides", 2, second.scaleArrayList.size());
		row(second, 1).findViewById(R.id.openlayout).performClick();
		waitUntil(() -> second.scaleArrayList.size() == 1);
		assertEquals("You cannot update same scale within 4 Hours!", ShadowToast.getTextOfLatestToast());
		row(second, 0).findViewById(R.id.openlayout).performClick();
		waitUntil(second::isFinishing);
		assertEquals(CurrentLocation.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refreshAlarmReloadsTheMapOnlyWhileItShowsAndAutoRefreshIsOn() throws Exception {
		CurrentLocation map = openMap(true);
		fireAlarm(RefreshReceiver.class);
		assertTrue(runStartedService() instanceof RefreshService);
		follow(RefreshActivity.class);
		follow(CurrentLocation.class);

		map.findViewById(R.id.outbox_toplayout).performClick();
		WeightStationList list = follow(WeightStationList.class);
		// The broadcast is sent directly because the list button cancelled the refresh alarm.
		// While the list shows, the receiver stops RefreshService instead of starting it.
		app.sendBroadcast(new Intent(app, RefreshReceiver.class));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(RefreshService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

		list.findViewById(R.id.inbox_toplayout).performClick();
		fireAlarm(RefreshReceiver.class);
		assertTrue(runStartedService() instanceof RefreshService);
		// The only queued start is the map opened by the list's button; the null below shows that
		// no RefreshActivity followed it.
		assertEquals("the list still shows: no reload", CurrentLocation.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
