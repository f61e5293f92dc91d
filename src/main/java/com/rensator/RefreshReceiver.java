/*
 * Starts RefreshService on each broadcast when CurrentLocation.isRefreshauto is true, and stops it
 * otherwise, after loading LocalSettings with the given context.
 */
package com.rensator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RefreshReceiver extends BroadcastReceiver {
    static boolean status = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalSettings.Init(context);
        LocalSettings.Load();
        Intent refreshintent = new Intent(context, RefreshService.class);
        refreshintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The flag is a static field, so the choice rests on the value this process holds when the
        // broadcast arrives.
        if (CurrentLocation.isRefreshauto) {
            System.out.println("auto refreshing map-view");
            context.startService(refreshintent);
            return;
        }
        context.stopService(refreshintent);
        System.out.println("stop refreshing map-view");
    }
}
