package com.rensator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (the host's part): runs the app in Robolectric from its launcher activity, with the web
 * service replacement running and the device's location set. It opens each screen that the app
 * starts, runs the services it starts and fires the alarms as the system would, and prints the
 * activity and the texts that show. Lines on standard input act as the user:
 * "type ID TEXT", "tap ID-or-TEXT", "back", "alarm location", "alarm refresh", "wait".
 */
public class Start extends AppTest {
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	private int toasts;
	private boolean shown;

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		open(new Intent(app, WeightActivity.class));
		settle(4000);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" ", 3);
			if (words[0].isEmpty()) {
				continue;
			}
			if (words[0].equals("type") && words.length == 3) {
				View field = find(words[1]);
				if (field instanceof EditText) {
					((EditText) field).setText(words[2]);
				} else {
					System.out.println("no field there");
				}
			} else if (words[0].equals("tap") && words.length > 1) {
				View view = clickable(find(line.trim().substring(4)));
				if (view == null) {
					System.out.println("nothing to tap there");
				} else {
					view.performClick();
				}
			} else if (words[0].equals("back")) {
				top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else if (words[0].equals("alarm") && words.length > 1) {
				fireAlarm(words[1].equals("refresh") ? RefreshReceiver.class : MyLocationReceiver.class);
			} else if (!words[0].equals("wait")) {
				System.out.println("commands: type ID TEXT | tap ID-or-TEXT | back | alarm location | alarm refresh | wait");
				continue;
			}
			settle(2500);
		}
	}

	private Activity top() {
		return screens.get(screens.size() - 1).get();
	}

	/** Runs the app for a while as the system would, then prints what shows. */
	private void settle(long millis) throws Exception {
		shown = false;
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			waitUntil(() -> true);
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				open(next);
			}
			runStartedService();
			while (screens.size() > 1 && top().isFinishing()) {
				screens.remove(screens.size() - 1).pause().stop().destroy();
				screens.get(screens.size() - 1).restart().resume();
			}
			Thread.sleep(50);
		}
		if (!shown) {
			show();
		}
	}

	private void open(Intent intent) throws Exception {
		if (intent.getComponent() == null) {
			System.out.println("opens outside the app: " + intent.getAction() + " " + intent.getDataString());
			return;
		}
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		if (!screens.isEmpty()) {
			screens.get(screens.size() - 1).pause().stop();
		}
		screens.add(Robolectric.buildActivity(type, intent).setup());
		while (screens.size() > 1 && screens.get(screens.size() - 2).get().isFinishing()) {
			screens.remove(screens.size() - 2).destroy();
		}
		show();
		shown = true;
	}

	/** The control a tap on the view reaches: itself, a control behind its label, or its nearest clickable parent. */
	private static View clickable(View view) {
		while (view != null && !view.hasOnClickListeners() && !(view instanceof CompoundButton)) {
			if (view.getParent() instanceof FrameLayout) {
				FrameLayout overlay = (FrameLayout) view.getParent();
				for (int i = 0; i < overlay.getChildCount(); i++) {
					if (overlay.getChildAt(i).hasOnClickListeners()) {
						return overlay.getChildAt(i);
					}
				}
			}
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		return view;
	}

	private View find(String idOrText) {
		int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
		for (View root : roots()) {
			View found = id != 0 ? root.findViewById(id) : find(root, idOrText);
			if (found != null && found.isShown()) {
				return found;
			}
		}
		return null;
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)
				|| text.equals(String.valueOf(view.getContentDescription()))) {
			return view;
		}
		if (view instanceof ViewGroup && view.isShown()) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The window on top first: a showing dialog, then the activity. */
	private List<View> roots() {
		List<View> roots = new ArrayList<>();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Context owner = dialog == null ? null : dialog.getContext();
		while (owner instanceof ContextWrapper && owner != top()) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		if (dialog != null && dialog.isShowing() && owner == top()) {
			roots.add(dialog.getWindow().getDecorView());
		}
		roots.add(top().getWindow().getDecorView());
		return roots;
	}

	private void show() {
		System.out.println("== " + top().getClass().getSimpleName() + (top().isFinishing() ? " (closed)" : ""));
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			if (i == 0 && roots.size() > 1) {
				System.out.println("  -- dialog --");
			}
			print(roots.get(i), "  ");
		}
		if (ShadowToast.shownToastCount() > toasts) {
			System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
		}
		toasts = ShadowToast.shownToastCount();
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			System.out.println("  notification: " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
	}

	private void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? "[" + app.getResources().getResourceEntryName(view.getId()) + "] " : "";
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String words = text.getText().length() > 0 ? text.getText().toString() : "(" + text.getHint() + ")";
			String mark = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "(x) " : "( ) ") : "";
			if (text.getText().length() > 0 || view instanceof EditText) {
				System.out.println(indent + id + mark + words.replace("\n", "\n" + indent + "  "));
			}
		} else if (view.getContentDescription() != null) {
			System.out.println(indent + id + "<" + view.getContentDescription() + ">");
		} else if (!id.isEmpty() && view.hasOnClickListeners()) {
			System.out.println(indent + id.trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
