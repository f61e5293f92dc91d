package com.rensator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

/**
 * Splash screen that waits three seconds on a background thread, then opens Login.
 */
public class WeightActivity extends Activity {
	
	 String status = "null";
	 
	 protected boolean active = true;
	 protected int splashtime = 5000; 
	 Thread splashThread;

	 @Override
	 public void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			
			//hide title bar
			requestWindowFeature(Window.FEATURE_NO_TITLE);		
			
		 	//Set View To Splash Screen
		    setContentView(R.layout.main);
		    		   
		    //Thread For Displaying Splash Screen		    
		    splashThread = new Thread() {
		        @Override
		        public void run() {
		            try {
		            	//display for 3 sec
		                sleep(3000);
		               
		            } catch(Exception e) {
		                // Interrupted when the splash is destroyed: the finally block then opens nothing.
		                return;
		                
		            } finally {
		            	if (active) {

		            	//finish activity
		            	finish();
		            	
		            	//Start Login screen	            	
	                    Intent i = new Intent(WeightActivity.this, Login.class);
	                    // Passes the literal text "null", not a null reference.
	                    i.putExtra("status", status);
	                    startActivity(i);
		            	}
		                
		            }
		            
		        }
		    };
		    
		    splashThread.start();
		   
		}

	 @Override
		protected void onResume() {
			super.onResume();
			 MyApplication.activityResumed();
		    MyApplication.activityLoginstatus();
		}
	 
	 @Override
		protected void onPause() {
			super.onPause();
			 MyApplication.activityPaused();
			
		}

	 // Backing out or rotating destroys the splash: its wait ends without opening Login.
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			active = false;
			splashThread.interrupt();
		}


}
