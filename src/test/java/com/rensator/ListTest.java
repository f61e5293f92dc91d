/*
 * Tests WeightStationList, the list of nearby scales opened from the map's list button. It covers
 * how rows show distance, age, road and a status colour, the empty and unknown cases, updates sent
 * from a row's dialog, and the screen's buttons. Positions set with setLocation choose which
 * scales of the test web service are near. stallService lets the tests hand the list's handlers
 * bad replies before the real ones arrive.
 */
package com.rensator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ListTest extends AppTest {
	/** Opens the list from the map's list button and waits for its rows. */
	WeightStationList openList(boolean paid) {
		openMap(paid).findViewById(R.id.outbox_toplayout).performClick();
		WeightStationList list = follow(WeightStationList.class);
		// The test waits for the adapter to be set, which happens once the reply is handled; until
		// then row() has nothing to read.
		waitUntil(() -> ((ListView) list.findViewById(R.id.adsgridview)).getAdapter() != null);
		return list;
	}

	static View row(WeightStationList list, int position) {
		ListView rows = (ListView) list.findViewById(R.id.adsgridview);
		// Builds a fresh view for the position from the adapter, independent of what the ListView
		// has laid out.
		return rows.getAdapter().getView(position, null, rows);
	}

	static TextView field(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	@Test
	public void rowsShowDistanceLastUpdateRoadAndColouredStatus() {
		WeightStationList list = openList(true);
		View first = row(list, 0);
		assertEquals("OPEN", field(first, R.id.stationstatus).getText().toString());
		// With a paid membership, OPEN shows in #006621 green; the closed scale in row 1 shows in
		// red.
		assertEquals(Color.parseColor("#006621"), field(first, R.id.stationstatus).getCurrentTextColor());
		assertEquals("2 Miles Away", field(first, R.id.distancetv).getText().toString());
		assertEquals("25 Minutes Ago", field(first, R.id.lastupdatetv).getText().toString());
		assertEquals("I-70 E, OH", field(first, R.id.roadtv).getText().toString());
		assertEquals("Columbus East weigh station", field(first, R.id.description).getText().toString());
		assertEquals(Color.RED, field(row(list, 1), R.id.stationstatus).getCurrentTextColor());
		assertEquals("UNKNOWN", field(row(list, 2), R.id.stationstatus).getText().toString());
		// Five scales of the test data fall in range of the setup position.
		assertEquals(5, ((ListView) list.findViewById(R.id.adsgridview)).getAdapter().getCount());
	}

	@Test
	public void limitedModeShowsTheStatusInGrey() {
		WeightStationList list = openList(false);
		assertEquals("OPEN", field(row(list, 0), R.id.stationstatus).getText().toString());
		// Unpaid, the status word still shows, but in grey rather than its status colour.
		assertEquals(Color.GRAY, field(row(list, 0), R.id.stationstatus).getCurrentTextColor());
	}

	@Test
	public void noScaleNearShowsTheEmptyMessage() {
		CurrentLocation map = openMap(true);
		// The fix moves after the map has loaded, so only the list's own lookup uses it; no scale
		// lies near this point.
		setLocation(app, 45.0, -100.0);
		map.findViewById(R.id.outbox_toplayout).performClick();
		WeightStationList list = follow(WeightStationList.class);
		waitUntil(() -> list.findViewById(R.id.scale_update).isShown());
		assertFalse(list.findViewById(R.id.adsgridview).isShown());
	}

	@Test
	public void scaleWithNoUpdateShowsUnknown() {
		CurrentLocation map = openMap(true);
		// Near the Nevada scale of the test data, which has no update yet.
		setLocation(app, 39.53, -119.81);
		map.findViewById(R.id.outbox_toplayout).performClick();
		WeightStationList list = follow(WeightStationList.class);
		waitUntil(() -> ((ListView) list.findViewById(R.id.adsgridview)).getAdapter() != null);
		assertEquals("UNKNOWN", field(row(list, 0), R.id.stationstatus).getText().toString());
		assertEquals("I-80 W, NV", field(row(list, 0), R.id.roadtv).getText().toString());
	}

	@Test
	public void unreadableRepliesCloseTheLoadingDialogAndScalesWithoutPositionAreLeftOut() throws Exception {
		CurrentLocation map = openMap(true);
		// The stall keeps the real reply from arriving, so the messages handed to the handler
		// below are handled first.
		CountDownLatch stall = stallService();
		map.findViewById(R.id.outbox_toplayout).performClick();
		WeightStationList list = follow(WeightStationList.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		// Message 1 carries the reply text, as HttpPostThread posts it. Text that is not JSON must
		// still close the loading dialog.
		list.handler.handleMessage(Message.obtain(list.handler, 1, "Service Unavailable"));
		assertFalse(loading.isShowing());
		assertEquals("Please Check the Network connection!", ShadowToast.getTextOfLatestToast());
		// A scale with empty update arrays and no position fields is parsed but left out, so the
		// adapter stays empty.
		list.handler.handleMessage(Message.obtain(list.handler, 1,
				"{\"list_weigh_stations\":[{\"coop_id\":\"9\",\"key_name\":{\"last_update\":[],\"status\":[]}}]}"));
		assertEquals(0, ((ListView) list.findViewById(R.id.adsgridview)).getAdapter().getCount());
		stall.countDown();
		// Once the stall is released, the real reply replaces the empty list with the five rows.
		waitUntil(() -> ((ListView) list.findViewById(R.id.adsgridview)).getAdapter().getCount() == 5);

		row(list, 0).findViewById(R.id.movilinearlayout).performClick();
		stall = stallService();
		// Open sends the status while the service is stalled, so the same loading dialog shows
		// again before the bad reply is handed in.
		ShadowDialog.getLatestDialog().findViewById(R.id.openlayout).performClick();
		assertTrue(loading.isShowing());
		// handlerupdate takes the update reply, while handler took the list reply.
		list.handlerupdate.handleMessage(Message.obtain(list.handlerupdate, 1, "Service Unavailable"));
		assertFalse(loading.isShowing());
		assertEquals("Status updated Failed Please Try again!", ShadowToast.getTextOfLatestToast());
		stall.countDown();
		// After release, the real update succeeds and the list reopens itself.
		follow(WeightStationList.class);
	}

	@Test
	public void nearRowSendsTheUpdateAndFarRowIsOutOfRange() {
		WeightStationList list = openList(true);
		// Row 2 is beyond the update range, so clicking it only gives a toast.
		row(list, 2).findViewById(R.id.movilinearlayout).performClick();
		assertEquals("Your are not in a scale range!", ShadowToast.getTextOfLatestToast());
		row(list, 0).findViewById(R.id.movilinearlayout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("I-70 E, OH", ((TextView) dialog.findViewById(R.id.titleTV)).getText().toString());
		// Open sends the update; on success, the list finishes and starts a new copy of itself to
		// reload.
		dialog.findViewById(R.id.openlayout).performClick();
		WeightStationList reloaded = follow(WeightStationList.class);
		assertEquals("Status updated Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(list.isFinishing());
		waitUntil(() -> ((ListView) reloaded.findViewById(R.id.adsgridview)).getAdapter() != null);
		// The update just sent is now row 0's last update.
		assertTrue(field(row(reloaded, 0), R.id.lastupdatetv).getText().toString().endsWith("Seconds Ago"));
		row(reloaded, 0).findViewById(R.id.movilinearlayout).performClick();
		// A second update to the same scale is refused under the four-hour rule.
		ShadowDialog.getLatestDialog().findViewById(R.id.closelayout).performClick();
		waitUntil(() -> "You cannot update same scale within 4 Hours!".equals(ShadowToast.getTextOfLatestToast()));
		// With member id 0, the next update fails and gives the failure toast.
		Login.memberid = "0";
		row(reloaded, 1).findViewById(R.id.movilinearlayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.closelayout).performClick();
		waitUntil(() -> "Status updated Failed Please Try again!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void buttonsOpenTheMapReloadAndLogOut() {
		WeightStationList list = openList(true);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Login set two alarms; one remains after the map's list button.
		assertEquals("the map's list button stopped the refresh alarm", 1, shadowOf(alarms).getScheduledAlarms().size());
		list.findViewById(R.id.inbox_toplayout).performClick();
		// The list's map button sets the refresh alarm again and turns auto refresh back on.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		assertTrue(CurrentLocation.isRefreshauto);
		assertEquals(CurrentLocation.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		WeightStationList second = openList(true);
		// Refresh and back both restart the list itself; vupload returns to Login and sets the
		// logout flag.
		second.findViewById(R.id.refresh_list).performClick();
		assertEquals(WeightStationList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		second.findViewById(R.id.back).performClick();
		assertEquals(WeightStationList.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		second.findViewById(R.id.vupload).performClick();
		assertEquals(Login.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(CurrentLocation.isLogout);
	}
}
