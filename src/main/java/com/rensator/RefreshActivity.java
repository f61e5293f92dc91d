/*
 * Shows the refresh layout, then opens CurrentLocation and finishes at once, so this activity is
 * only a pass-through screen. While resumed, it sets LocalSettings.isStartServiceCalled and
 * reports resume and pause to MyApplication.
 */
package com.rensator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class RefreshActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalSettings.Init(this);
        LocalSettings.Load();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.refresh);
        // CLEAR_TOP and CLEAR_TASK remove the earlier activities, so Back from CurrentLocation
        // does not return here.
        Intent intent = new Intent(this, CurrentLocation.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The settings are loaded before the flag is set, so the save writes back the other loaded
        // values along with it.
        LocalSettings.Load();
        LocalSettings.isStartServiceCalled = true;
        LocalSettings.Save();
        MyApplication.activityResumed();
        MyApplication.activityLoginstatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }
}
