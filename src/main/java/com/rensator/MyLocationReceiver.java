package com.rensator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyLocationReceiver extends BroadcastReceiver {
	static boolean status = false;
     
     @Override
     public void onReceive(Context context, Intent intent) {
    	 // Reloads LocalSettings first, because the alarm can wake a fresh process whose static
    	 // fields are still unset, and then starts MyService on each repeating location alarm.
    	 LocalSettings.Init(context);
     	LocalSettings.Load();	
         // start service
         Intent scheduledIntent = new Intent(context, MyService.class);
         scheduledIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
         System.out.println("Location :  brodcast resiver::::: Start service::::::::::::::::");
         context.startService(scheduledIntent); 
     }
}
