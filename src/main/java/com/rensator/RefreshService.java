/*
 * Reloads the saved settings on every start and opens RefreshActivity only when both visibility
 * flags in MyApplication are set and the refresh flag in LocalSettings is on. Either way, the
 * service stops itself with the start id it was given.
 */
package com.rensator;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by RefreshReceiver on each refresh alarm: reloads the map through RefreshActivity when the
 * map screen is the one showing, then stops itself.
 */
public class RefreshService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startid) {
		LocalSettings.Init(this);
		LocalSettings.Load();
		if (MyApplication.isActivityVisible() && MyApplication.isActivityVisibleLogin()
				&& LocalSettings.isStartServiceCalledRefresh) {
			Intent refresh = new Intent(getBaseContext(), RefreshActivity.class);
			// NEW_TASK is required because the activity is started from a service context rather
			// than from an activity.
			refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplication().startActivity(refresh);
		}
		stopSelf(startid);
	}
}
