package com.rensator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Entry point that hands straight off to CurrentLocation and closes itself, so it never stays on
 * the back stack.
 */
public class RefreshActivity extends Activity {
    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalSettings.Init(this);
        LocalSettings.Load();
        // Hides the title bar; this must come before setContentView or Android throws.
        requestWindowFeature(1);
        setContentView(R.layout.refresh);
        Intent ii = new Intent(this, CurrentLocation.class);
        // Clear-top plus clear-task make CurrentLocation the only activity left in the task.
        ii.addFlags(67108864);
        ii.addFlags(32768);
        startActivity(ii);
        finish();
    }

    @Override // android.app.Activity
    protected void onResume() {
        super.onResume();
        LocalSettings.Load();
        LocalSettings.isStartServiceCalled = true;
        LocalSettings.Save();
        MyApplication.activityResumed();
        MyApplication.activityLoginstatus();
    }

    @Override // android.app.Activity
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }
}
