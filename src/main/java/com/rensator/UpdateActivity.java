/*
 * Shows the scales passed in through the intent, plays a horn sound once on opening, and lets the
 * user mark each scale open (status 1), closed (status 0), or dismiss it without a request. Open
 * and close build a query from the scale's coopids, Login.memberid, the location read once in
 * onCreate and the device id, run it on an HttpPostThread, and show a progress dialog.
 * handlerupdate reads the JSON reply and removes the row at customPosition. scaleArrayList and the
 * adapter's list are the same object, so a removal plus notifyDataSetChanged updates the view.
 */
package com.rensator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivity extends Activity {
	
	/**
	 * Static, so the value is shared by every instance; onCreate fills it from
	 * Settings.Secure.ANDROID_ID before any request is built.
	 */
	public  static String deviceId = "";
	/**
	 * These coordinates are read once in onCreate, and every open or close request sends them
	 * rather than a fresh fix.
	 */
	double dest_lat;
	double dest_long;
	ListView scale_rowView;
	ProgressDialog dialog;
	MediaPlayer mPlayer;
	
	ArrayList<ScaleDTO> scaleArrayList = new ArrayList<ScaleDTO>();
	ScaleAdapater scaleAdapter;
	
	/**
	 * Index of the row whose request is in flight; a click sets it and handlerupdate reads it to
	 * choose which row to remove.
	 */
	int customPosition = 0;
	String data[];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);					
		/** Set View */
		setContentView(R.layout.updatedialog_list);
		
		/** Get List View */
		scale_rowView = (ListView)findViewById(R.id.scale_row);
		
		// MediaPlayer.create returns a prepared player, so start plays the sound at once;
		// onDestroy releases it.
		mPlayer=MediaPlayer.create(this, R.raw.truck_horn);
		mPlayer.start();
		
		/** Get Device id */
		deviceId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID); 
		
		/** Array List */
		scaleArrayList = (ArrayList<ScaleDTO>)getIntent().getExtras().getSerializable("servicedata");
		
		 /** Pass to adapter */
		scaleAdapter = new ScaleAdapater(UpdateActivity.this, scaleArrayList);
		
		/** Set to the List View */
		scale_rowView.setAdapter(scaleAdapter);
		scaleAdapter.notifyDataSetChanged();
		
		/** Progress dialog */
		dialog = new ProgressDialog(this);
		
		// The result is used without a check, so getCurrentLoc must return a Location here or
		// onCreate throws.
		Location l=CurrentLocation.getCurrentLoc();
		
		dest_lat = l.getLatitude();
    	dest_long = l.getLongitude();
				
	}

	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	    // getActiveNetworkInfo returns null when there is no default network; one that is not
	    // connected does not count either.
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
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
	

	/** Class scale Adapter */	
	public class ScaleAdapater extends BaseAdapter {
		
		Context ctx;
		/**
		 * The constructor replaces this empty list with the caller's list.
		 */
		ArrayList<ScaleDTO> scale_list=new ArrayList<ScaleDTO>();
		private LayoutInflater syncInflater;
		
		/** scale Adapter Constructor */
		public ScaleAdapater(Context ctx, ArrayList<ScaleDTO> contactList) {
			this.ctx = ctx;
			// Holds the same reference as scaleArrayList, so removals made through the outer field
			// show here once notifyDataSetChanged runs.
			this.scale_list = contactList;
			syncInflater = LayoutInflater.from(ctx);		
			
		}
		
		@Override
		public int getCount() {
			return scale_list.size();
		}

		@Override
		public Object getItem(int position) {
			return scale_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the position, so ids shift when an earlier row is removed.
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			View rowView =v;
			ContectHolder holder;
			
			// Row views are recycled: children are looked up once on inflation and kept in the
			// tag, and later binds reuse the holder.
			if(rowView==null)
			{
				rowView = syncInflater.inflate(R.layout.scale_row, null);
				holder = new ContectHolder();
				holder.titletext = (TextView) rowView.findViewById(R.id.titleTV);
				holder.close=(LinearLayout) rowView.findViewById(R.id.closelayout);
				holder.cancle=(LinearLayout) rowView.findViewById(R.id.cancellayout);
				holder.open=(LinearLayout) rowView.findViewById(R.id.openlayout);
				rowView.setTag(holder);
			}
			else 
			{
				holder = (ContectHolder) rowView.getTag();
			}

			final  ScaleDTO scale=scale_list.get(position);
			 
			// For road_type "I", road_number "95", road_direction "North" and state "VA", the
			// title is "I-95 North, VA".
			String titles = scale.road_type+"-"+scale.road_number+" "+scale.road_direction+", "+scale.state;
				 
			holder.titletext.setText(titles);
			
			//click on cancle layout	
			holder.cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dismisses the row locally with no request; once the list is empty the
					// hosting activity finishes.
					scaleArrayList.remove(position);
					scaleAdapter.notifyDataSetChanged();
					
					if(scaleArrayList.size()==0){
						((Activity) ctx).finish();
					}
					
				}
			});
			
			//click to open scale
			holder.open.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The query carries scale_id from the row's coopids, status=1 for open,
					// user_id, latitude, longitude and device_id.
					HttpPostThread thread = new HttpPostThread(
							"https://www.weighstation.example/webservices_sb/webservice.cfc?method=scaleupdate&scale_id="+scale_list.get(position).coopids+"&status=1"
									+"&user_id="+Login.memberid+"&latitude="+String.valueOf(dest_lat)+"&longitude="+String.valueOf(dest_long)+"&device_id="+deviceId,
							handlerupdate);
					// Set before the thread starts, so the handler removes the row that was
					// clicked.
					customPosition = position;
					thread.start();					
					dialog.setMessage("Loading..");
					// Held until the reply, so no other row is sent or dismissed meanwhile.
					dialog.setCancelable(false);
					dialog.show();
				}
			});
		
			//click to close scale
			holder.close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same request as open, but with status=0.
					HttpPostThread thread = new HttpPostThread(
							"https://www.weighstation.example/webservices_sb/webservice.cfc?method=scaleupdate&scale_id="+scale_list.get(position).coopids+"&status=0"
									+"&user_id="+Login.memberid+"&latitude="+String.valueOf(dest_lat)+"&longitude="+String.valueOf(dest_long)+"&device_id="+deviceId,
							handlerupdate);
					customPosition = position;
					thread.start();
					dialog.setMessage("Loading..");
					dialog.setCancelable(false);
					dialog.show();
				}
			});	
			return rowView;
		}
		
		public class ContectHolder 
		{
			public TextView titletext;
			public TextView updatetext;
			LinearLayout open;
			LinearLayout close;
			LinearLayout cancle;

		}
		
	}	
	
	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage runs
	 * there and may touch views. Only what value 1 is acted on, with msg.obj as the reply text.
	 */
	Handler handlerupdate = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			removeDialog(0);
			switch (msg.what) {						
			case 1:

				String answer = (String)msg.obj;				
				if (answer!=null){
					try {	
						JSONObject userJson = new JSONObject(answer);
						// A missing key throws JSONException: no row is removed, the failure toast shows.
						String authenticated = userJson.getString("update_successful");
						
						// Both "1" and "2" remove the row. For {"update_successful":"2"}, the
						// four-hour toast shows and the row at customPosition is removed.
						if (authenticated!=null && authenticated.equalsIgnoreCase("1")){
														
							if(dialog.isShowing()){
								dialog.dismiss();
							}
							
							Toast.makeText(UpdateActivity.this, "Status updated Successfully", Toast.LENGTH_SHORT).show();
						
							// When this is the last row, CurrentLocation is opened with the task
							// cleared and this activity finishes. The removal below still runs and
							// leaves the list empty.
							if(scaleArrayList.size()==1){
								
								Intent intent = new Intent(UpdateActivity.this, CurrentLocation.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								finish();					
								
							}
							
							scaleArrayList.remove(customPosition);
							scaleAdapter.notifyDataSetChanged();

						}else if (authenticated!=null && authenticated.equalsIgnoreCase("2")){
							
							if(dialog.isShowing()){
								dialog.dismiss();
							}
							
							Toast.makeText(UpdateActivity.this, "You cannot update same scale within 4 Hours!", Toast.LENGTH_SHORT).show();
						
							if(scaleArrayList.size()==1){
								
								Intent intent = new Intent(UpdateActivity.this, CurrentLocation.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(intent);
								finish();					
								
							}
							
							scaleArrayList.remove(customPosition);
							scaleAdapter.notifyDataSetChanged();
							
						}else{
							
							if(dialog.isShowing()){
								dialog.dismiss();
							}											
							// The received value is appended to the message. For "0" the toast
							// reads "...Please Try again!0".
							Toast.makeText(UpdateActivity.this, "Status updated Failed Please Try again!" + authenticated, Toast.LENGTH_SHORT).show();
							
						}						
							
					} catch (JSONException e) {
						e.printStackTrace();
						// Clearing answer sends a parse failure into the block below, the same
						// path as a null reply.
						answer = null;
					}			

				}		
				if (answer == null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					Toast.makeText(UpdateActivity.this, "Status updated Failed Please Try again!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};	
	
	/**
	 * CountDownTimer calls onFinish after millisInFuture, which finishes this activity. onTick
	 * does nothing.
	 */
	public class MyCounter extends CountDownTimer {
	    public MyCounter(long millisInFuture, long countDownInterval) {
	      super(millisInFuture, countDownInterval);
	    }
	    
	    @Override
	    public void onFinish() {		    	
			finish();	    	
	    }
	    
	    @Override
	    public void onTick(long millisUntilFinished) {
	    
	    }
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();	
		// Frees the player created in onCreate; without this the native player stays held after
		// the activity is gone.
		mPlayer.release();
	}
	

}
