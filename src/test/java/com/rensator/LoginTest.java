/*
 * Tests the Login screen against the test web service: saving the links fetched on first start,
 * rejected logins, paid and expired memberships, the kept login, non-JSON replies, and the
 * register and phone links. A successful login shows in the next started activity and the two
 * alarms it schedules. An expired membership stops at a dialog offering Buy or Continue.
 */
package com.rensator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.EditText;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
	/**
	 * The trailing space is part of the toast text and must match exactly.
	 */
	static final String BAD_LOGIN = "Please Enter Valid Username and Password ";

	static void submit(Login login, String user, String password) {
		((EditText) login.findViewById(R.id.eduser)).setText(user);
		((EditText) login.findViewById(R.id.edpass)).setText(password);
		login.findViewById(R.id.btnlogin).performClick();
	}

	/**
	 * Counts scheduled alarms: a finished login leaves two, a rejected or unfinished one none.
	 */
	int alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
	}

	@Test
	public void firstStartSavesTheAppLinksForTheHelpText() {
		openLogin();
		// The links arrive in the background after the first Login opens, so the test waits until
		// the preference is saved.
		waitUntil(() -> app.getSharedPreferences(LocalSettings.PREFS_NAME, 0).getString("default_url", "").equals("800-555-0123"));
		// A second Login reads the saved links into its help text.
		Login next = openLogin();
		assertTrue(text(next, R.id.tvweb).contains("call 800-555-0123 or go to www.shopsite.example"));
	}

	@Test
	public void emptyFieldOrWrongPasswordGivesTheToast() {
		Login login = openLogin();
		submit(login, "driver", "");
		// The empty password is rejected with no reply awaited, so the toast is already there.
		assertEquals(BAD_LOGIN, ShadowToast.getTextOfLatestToast());
		// Reset, so the wait below can pass only on the toast from the server's answer.
		ShadowToast.reset();
		submit(login, "driver", "wrong");
		waitUntil(() -> BAD_LOGIN.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, alarms());
	}

	@Test
	public void paidLoginSetsBothAlarmsAndOpensTheMap() {
		service.markPaid("driver");
		Login login = openLogin();
		submit(login, "driver", "trucker1");
		waitUntil(login::isFinishing);
		assertEquals(CurrentLocation.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, alarms());
		// 1 marks a paid login; the Continue path in the expired test leaves 0.
		assertEquals(1, Login.isMembershipExpired);
		assertEquals("7", Login.memberid);
		// With keep-login off, the saved user name is an empty string.
		assertEquals("", login.getPreferences(0).getString("UserName", "none"));
	}

	@Test
	public void expiredMembershipBuyOpensTheBuyNowLink() {
		Login login = openLogin();
		submit(login, "driver", "trucker1");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.buyeBTN) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.buyeBTN).performClick();
		Intent browse = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(LocalSettings.buynow_url, browse.getDataString());
		assertFalse(dialog.isShowing());
		assertEquals(0, alarms());
	}

	@Test
	public void expiredMembershipContinueOpensTheMapInLimitedMode() {
		Login login = openLogin();
		submit(login, "driver", "trucker1");
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.continue_scaleupdateBTN) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.continue_scaleupdateBTN).performClick();
		assertEquals(CurrentLocation.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, Login.isMembershipExpired);
		assertEquals(2, alarms());
	}

	@Test
	public void keptLoginLogsInByItselfOnTheNextStart() {
		service.markPaid("driver");
		Login login = openLogin();
		// off_btn turns keep-login on and shows on_btn in its place.
		login.findViewById(R.id.off_btn).performClick();
		assertTrue(login.findViewById(R.id.on_btn).isShown());
		submit(login, "driver", "trucker1");
		waitUntil(login::isFinishing);
		// The saved password must not contain the plain text.
		assertFalse(login.getPreferences(0).getString("PassWord", "").contains("trucker1"));
		shadowOf(app).clearNextStartedActivities();
		Login next = openLogin();
		// The second start logs in from the saved data with no click.
		waitUntil(next::isFinishing);
		assertEquals(CurrentLocation.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unreadableRepliesCloseTheLoadingDialog() throws Exception {
		// The stall is taken before Login opens, so both its links request and the later login
		// request hang, and each handler gets the bad reply first.
		CountDownLatch stall = stallService();
		Login login = openLogin();
		Dialog loading = ShadowDialog.getLatestDialog();
		// handler_url takes the links reply and handler the login reply; each must close the
		// loading dialog on text that is not JSON.
		login.handler_url.handleMessage(Message.obtain(login.handler_url, 1, "Service Unavailable"));
		assertFalse(loading.isShowing());
		submit(login, "driver", "trucker1");
		assertTrue(loading.isShowing());
		login.handler.handleMessage(Message.obtain(login.handler, 1, "Service Unavailable"));
		assertFalse(loading.isShowing());
		assertEquals("Please Check the Network connection!", ShadowToast.getTextOfLatestToast());
		stall.countDown();
		// After release, the real replies arrive and a different dialog replaces the loading one.
		waitUntil(() -> ShadowDialog.getLatestDialog() != loading);
	}

	@Test
	public void registerButtonAndPhoneTextOpenTheirLinks() {
		Login login = openLogin();
		login.findViewById(R.id.tvuser).performClick();
		Intent browse = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		// Both links come from LocalSettings, so the test follows whatever they hold.
		assertEquals(LocalSettings.register_url, browse.getDataString());
		login.findViewById(R.id.tv1).performClick();
		Intent dial = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + LocalSettings.phone, dial.getDataString());
	}
}
