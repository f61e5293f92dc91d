/*
 * Shows the weigh stations near the device's current position and lets the user report a nearby
 * one as open or closed. onCreate posts an ongoing status-bar notification and, when a network is
 * up, starts an HttpPostThread for the nearby-scales query. Its reply reaches handler on the main
 * thread, which parses each station into a String[12] in coopslist and binds the list through
 * ImageAdapter. Tapping a row in range opens the dialog from dialogfirstmethod, whose open and
 * close choices send a scale update answered in handlerupdate; on success that handler restarts
 * this activity so the list is fetched anew. The back key, logout and the map button each cancel
 * the shared notification and start or stop alarms kept in static fields on Login, along with
 * flags on CurrentLocation and LocalSettings.
 */
package com.rensator;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeightStationList extends Activity implements OnClickListener{

	/**
	 * One entry per station, filled by handler: 0 milemarker, 1 description, 2 last update time, 3
	 * road type, 4 status code, 5 state, 6 road number, 7 road direction, 8 coop id sent as
	 * scale_id, 9 latitude, 10 longitude, 11 server-reported distance. The adapter reads this same
	 * list object.
	 */
	ArrayList<String[]> coopslist = new ArrayList<String[]>();
	
	boolean flag;// True once at least one station was parsed; otherwise the empty message is shown.
	ListView gv;
	TextView scale_update;
	ImageButton listviewlayout,mapviewLayout;
	LinearLayout myupdatelayout,addcoopslayout;
	ImageButton refresh_list;
	ImageView logout;
	ImageView backiv;
	String status = "on";
	/**
	 * Device position taken when the list is requested; rows measure their shown distance from it,
	 * and a row click overwrites it with a fresh fix that the status update then sends.
	 */
	double dest_lat, dest_long;
	/**
	 * Index of the most recently clicked row, read back inside that row's click listener.
	 */
	int pos = 0;
	int height=0;
	public static NotificationManager notificationManager = null;

	/**
	 * Id shared by the single notify call and every cancel call, so each of them removes the same
	 * notification.
	 */
	private static final int NOTIFICATION_EX = 1;
	/**
	 * One progress dialog reused for the list fetch and both update requests; each handler
	 * dismisses it only if it is still showing.
	 */
	private ProgressDialog dialog;
	/**
	 * Read once in onCreate and sent as device_id with every status update.
	 */
	public static String deviceId = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weightstationlist);

		dialog = new ProgressDialog(this);
		deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		gv = (ListView) findViewById(R.id.adsgridview);
		scale_update = (TextView) findViewById(R.id.scale_update);
		mapviewLayout = (ImageButton) findViewById(R.id.inbox_toplayout);
		listviewlayout = (ImageButton) findViewById(R.id.outbox_toplayout);
		myupdatelayout = (LinearLayout) findViewById(R.id.draft_toplayout);
		addcoopslayout = (LinearLayout) findViewById(R.id.addcooplayout);
		refresh_list = (ImageButton) findViewById(R.id.refresh_list);
		
		mapviewLayout.setOnClickListener(this);
		listviewlayout.setOnClickListener(this);
		myupdatelayout.setOnClickListener(this);
		addcoopslayout.setOnClickListener(this);
		logout = (ImageView) findViewById(R.id.vupload);
		
		// Starts a new instance of this activity and finishes this one, so onCreate fetches again
		// into an empty coopslist instead of appending to the current one.
		refresh_list.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent pp = new Intent(WeightStationList.this,
						WeightStationList.class);
				startActivity(pp);
				finish();
			}
		});

		// This coding used to show the notification on the status bar.
		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "RensaTor";
		long when = System.currentTimeMillis();
		Notification notification = new Notification(icon, tickerText, when);

		Context context = getApplicationContext();
		CharSequence contentTitle = "RensaTor";
		CharSequence contentText = "RensaTor is Running";
		Intent notificationIntent = new Intent(this, WeightStationList.class);

		// With CLEAR_TOP, tapping the notification returns to an instance of this activity already
		// in the task and clears the activities above it.
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		notificationManager.notify(NOTIFICATION_EX, notification);

		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs out: removes the notification, stops the alarm and
				// returns to the login screen.
				notificationManager = (NotificationManager) getBaseContext()
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(NOTIFICATION_EX);
				// Cancels only the alarm held in Login.pendingIntent2; the refresh alarm in
				// pendingIntent3 is not touched on logout.
				Login.localarmManager.cancel(Login.pendingIntent2);
				CurrentLocation.isLogout = true;
				Intent i = new Intent(WeightStationList.this, Login.class);
				i.putExtra("status", status);
				startActivity(i);
				finish();
			}
		});
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		height = dm.heightPixels;
		
		// Without a network nothing is requested and the progress dialog never shows, so the list
		// stays empty apart from the toast.
		if (isNetworkAvailable()) {
			Location l = CurrentLocation.getCurrentLoc();
			dest_lat = l.getLatitude();
			dest_long = l.getLongitude();
			// Showing the dialog after start is fine: handler runs on the main thread, so the
			// reply can only be handled once onCreate has returned.
			HttpPostThread thread = new HttpPostThread("https://www.weighstations.example/webservices_sb/webservice.cfc?method=nearbyScales&latitude="
					+ dest_lat + "&longitude=" + dest_long+"&user_id="+Login.memberid,
					handler);
			thread.start();
			dialog.setMessage("Loading..");
			dialog.setCancelable(false);
			dialog.show();
		} else {
			Toast.makeText(this, "Please Check the Network connection!",
					Toast.LENGTH_SHORT).show();
		}
		backiv=(ImageView)findViewById(R.id.back);
		backiv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent pp=new Intent(WeightStationList.this,WeightStationList.class);
				startActivity(pp);
				
				finish();
			}
		});
	}

	// Used to get the updated list data from the server.
	Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {

			removeDialog(0);

			// Only what == 1 is handled here, with the response text carried in obj.
			switch (msg.what) {
			
			case 1:
				String answer = (String) msg.obj;

				// A null reply and malformed top-level JSON end the same way, in the network toast
				// below, because the catch resets answer to null.
				if (answer != null) {
					try {
						JSONObject json = new JSONObject(answer);

						JSONArray stations = json.getJSONArray("list_weigh_stations");
						flag = false;
						// Each station is parsed inside its own try, so one bad entry is logged
						// and skipped while the rest still load.
						for (int i = 0; i < stations.length(); i++) {

							try {
								// Set before the entry is read, so any non-empty array switches to
								// the list view.
								flag = true;
								
								JSONObject jsonobj = (JSONObject) stations
										.get(i);
								
								String[] data = new String[12];
						
								String coopid =jsonobj.getString("coop_id");
								String keynamestr = jsonobj.getString("key_name");
								
								// key_name holds a JSON object encoded as a string, so it is
								// parsed a second time to reach the station fields.
								JSONObject keynameobj=new JSONObject(keynamestr);
								
								JSONArray updateTimes = keynameobj.getJSONArray("last_update");
								
								JSONArray updateStatuses = keynameobj.getJSONArray("status");
								
								data[0] = jsonparser(keynameobj,"milemarker");
								data[1] = jsonparser(keynameobj,"description");
								// Also for a scale with no update yet, which shows as unknown.
								data[3] = jsonparser(keynameobj,"road_type");
								// Status defaults to 2, shown as UNKNOWN, and data[2] stays null
								// unless the loop below finds an update entry.
								data[4] = "2";
								
								// Use the first entry that has a value under "1".
								for(int j=0;j<updateTimes.length();j++)
								{
									JSONObject updateTime = updateTimes.getJSONObject(j);
									
									JSONObject updateStatus = updateStatuses.getJSONObject(j);
									
									// last_update and status are read by matching index. Example:
									// times [{}, {"1":"t"}] with statuses [{}, {"1":"0"}] skips
									// index 0 and takes index 1, giving data[2] = "t" and data[4]
									// = "0", shown as CLOSED. A status array shorter than the
									// times array throws, and the station is dropped.
									if(!updateTime.has("1"))
										continue;
									
									String key=updateTime.getString("1")+"~"+updateStatus.getString("1");
									
									System.out.println("upadte : "+updateTime.getString("1"));
									data[2] = updateTime.getString("1");
									data[3] = jsonparser(keynameobj,"road_type");
									data[4] = updateStatus.getString("1");
									
									break;
								}
								data[5] = jsonparser(keynameobj,"state");
								data[6] = jsonparser(keynameobj,"road_number");
								data[7] = jsonparser(keynameobj,"road_direction");
								data[8] = coopid;
								// A scale without its position is left out of the list.
								data[9] = keynameobj.getString("lattitude");
								data[10] = keynameobj.getString("longitude");
								data[11] = jsonparser(keynameobj,"distance");
								
								
								coopslist.add(data);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						// The dialog is dismissed before the visibility switch whether or not any
						// station was parsed.
						if (dialog.isShowing())
							dialog.dismiss();
						if(flag)
						{
							gv.setVisibility(View.VISIBLE);
							scale_update.setVisibility(View.GONE);
						}
						else
						{
							gv.setVisibility(View.GONE);
							scale_update.setVisibility(View.VISIBLE);
						}
						// A fresh adapter is set once per fetch on the whole list.
						gv.setAdapter(new ImageAdapter(WeightStationList.this,
								coopslist));
					} catch (JSONException e) {
						e.printStackTrace();
						answer = null;
					}
				}
				if (answer == null) {
					if (dialog.isShowing())
						dialog.dismiss();
					Toast.makeText(WeightStationList.this, "Please Check the Network connection!",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}

		}
	};
	
	/**
	 * @param jso object to read from.
	 * @return the string value for the given key, or null if it cannot be read.
	 */
	public String jsonparser(JSONObject jso,String tagname)
	{
		// Missing keys yield null instead of an exception, so an absent optional field does not
		// drop the station, unlike the direct latitude and longitude reads above.
		String value = null;
		try {
			value = jso.getString(tagname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	// Adapter that shows the weigh stations in the list.

	public class ImageAdapter extends BaseAdapter {

		Context context;
		ArrayList<String[]> mlist;

		/**
		 * Keeps the list by reference, so the adapter always shows whatever coopslist holds.
		 */
		public ImageAdapter(Context context, ArrayList<String[]> scales) {
			this.context = context;
			mlist = scales;
		}

		public int getCount() {
			return mlist.size();
		}

		public Object getItem(int position) {
			// Returns the position itself, not the row data; getView reads mlist directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Overwritten on every getView call; each click listener is attached to the row found in
		 * that same call.
		 */
		RelativeLayout row;

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View rowView = convertView;
			// A recycled row keeps its old texts, so every field below is set again for the new
			// position.
			if (convertView == null) {
				LayoutInflater li = getLayoutInflater();
				rowView = li.inflate(R.layout.weightstationlistbody, null);
			}
				
			ImageButton statusIB=(ImageButton)rowView.findViewById(R.id.imageButtonstatus);
			TextView statusTV = (TextView) rowView
					.findViewById(R.id.stationstatus);
			TextView distanceTV=(TextView)rowView.findViewById(R.id.distancetv);
			TextView lastupdateTV=(TextView)rowView.findViewById(R.id.lastupdatetv);
			TextView roadTV=(TextView)rowView.findViewById(R.id.roadtv);
			TextView descriptionTV=(TextView)rowView.findViewById(R.id.description);
			row = (RelativeLayout) rowView
					.findViewById(R.id.movilinearlayout);
			
			String[] liststr = mlist.get(position);
			
			Double liststrlat = Double.parseDouble(liststr[9]);
			Double liststrlong = Double.parseDouble(liststr[10]);
			// Scaled straight-line distance, truncated to whole miles. Example: a station 0.1
			// above dest_lat and 0.1 above dest_long gives sqrt(6.91² + 5.3²) = sqrt(75.84) ≈
			// 8.71, shown as "8 Miles Away".
			int distance = (int) Math.sqrt(Math.pow(69.1 * (liststrlat - dest_lat), 2)+ Math.pow(53 * (liststrlong - dest_long), 2));
			distanceTV.setText(distance+" Miles Away");
			
			descriptionTV.setText(liststr[1]);
			lastupdateTV.setText(liststr[2]);
			// Example: road type "I", number "80", direction "E", state "OH" gives "I-80 E, OH";
			// the click handler builds the same title for the dialog.
			String title=liststr[3]+"-"+liststr[6]+" "+liststr[7]+", "+liststr[5];
			roadTV.setText(title);
			// Only when Login.isMembershipExpired is 1 are the statuses colored; otherwise the
			// same labels show in grey.
			if (Login.isMembershipExpired == 1) {
				
				if(liststr[4].equalsIgnoreCase("2")){
					statusTV.setText("UNKNOWN");
					statusTV.setTextColor(Color.parseColor("#F07746"));
					statusIB.setBackgroundResource(R.drawable.orange);
				}
				if(liststr[4].equalsIgnoreCase("1")){
					statusTV.setText("OPEN");
					statusTV.setTextColor(Color.parseColor("#006621"));
					statusIB.setBackgroundResource(R.drawable.green);
				}
				if(liststr[4].equalsIgnoreCase("0")){
					statusTV.setText("CLOSED");
					statusTV.setTextColor(Color.RED);
					statusIB.setBackgroundResource(R.drawable.red);
				}
			} else {
				if(liststr[4].equalsIgnoreCase("2")){
					statusTV.setText("UNKNOWN");
					statusTV.setTextColor(Color.GRAY);
					statusIB.setBackgroundResource(R.drawable.grey);
				}
				if(liststr[4].equalsIgnoreCase("1")){
					statusTV.setText("OPEN");
					statusTV.setTextColor(Color.GRAY);
					statusIB.setBackgroundResource(R.drawable.grey);
				}
				if(liststr[4].equalsIgnoreCase("0")){
					statusTV.setText("CLOSED");
					statusTV.setTextColor(Color.GRAY);
					statusIB.setBackgroundResource(R.drawable.grey);
				}
			}
			

			row.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {

					if (isNetworkAvailable()) {

						// Recorded so the row data is read back through pos below; position is
						// final, so each listener keeps its own row.
						pos = position;
						Location l = CurrentLocation.getCurrentLoc();
						dest_lat = l.getLatitude();
						dest_long = l.getLongitude();

						String[] liststr = mlist.get(pos);
						
						// The range check uses the server's distance field, data[11], not the
						// distance computed for display. Example: "3" opens the dialog, "12" shows
						// the out-of-range toast.
						int miles = Integer.parseInt(liststr[11].trim());
						String title = liststr[3]+"-"+liststr[6]+" "+liststr[7]+", "+liststr[5];
						
						// Status can only be updated within 5 miles of the scale.
						if(miles <= 5)
						{
							// Passes the coop id together with the fix taken at this click, so the
							// update reports where the user stood when tapping.
							dialogfirstmethod(title, liststr[2], liststr[8],dest_lat, dest_long);
						}
						else
						{
							Toast.makeText(WeightStationList.this, "Your are not in a scale range!",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(
								WeightStationList.this,
								"Please Check the Network connection!",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			return rowView;
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Map button: only this view is handled; clicks from the other three registered views fall
		// to default and do nothing.
		case R.id.inbox_toplayout:
			if (isNetworkAvailable()) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				Intent RefIntent = new Intent(getBaseContext(),
						RefreshReceiver.class);
				Login.pendingIntent3 = PendingIntent.getBroadcast(getBaseContext(),
						0, RefIntent, 0);
				Login.refreshmanager = (AlarmManager) getSystemService(ALARM_SERVICE);
				// Login.refresh is in minutes. Example: "5" gives 5 × 60 × 1000 = 300000 ms
				// between refreshes.
				long inter = Integer.parseInt(Login.refresh) * 60 * 1000;
				// Starts at the current time and repeats every inter milliseconds; the
				// PendingIntent is stored on Login so the back key and the exit dialog can cancel
				// it.
				Login.refreshmanager.setRepeating(AlarmManager.RTC_WAKEUP, calendar
						.getTimeInMillis(), inter, Login.pendingIntent3);
				CurrentLocation.isRefreshauto = true;
				startActivity(new Intent(WeightStationList.this,
						CurrentLocation.class));
				finish();
			} else {
				Toast.makeText(this, "Please Check the Network connection!",
						Toast.LENGTH_SHORT).show();
			}
			// Runs in both branches, so the notification is removed even when the network check
			// fails.
			notificationManager = (NotificationManager) getBaseContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);// Used to
																	// remove the
																	// status bar
																	// notification.
			notificationManager.cancel(NOTIFICATION_EX);
			break;

		default:
			break;
		}
	}

	 /**
	  * Shows the choice dialog for one scale. coopid, lat and langti are final so the open and
	  * close listeners send the values from the row click.
	  */
	 public void dialogfirstmethod(String title, String lastupdate,final String coopid,final double lat, final double langti) {
		final Dialog dialogs = new Dialog(WeightStationList.this,
					R.style.PauseDialog);
			dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogs.setContentView(R.layout.updatedialog);
			dialogs.setTitle("Asia");
			dialogs.setCancelable(false);
			TextView titletext = (TextView) dialogs.findViewById(R.id.titleTV);
			TextView updatetext = (TextView) dialogs
					.findViewById(R.id.lastupdateTV);
		
			titletext.setText(title);
			updatetext.setText("Last Updated: " + lastupdate);
			// The last-update text is filled in but then hidden, so the dialog shows only the
			// title and the three choices.
			updatetext.setVisibility(View.GONE);

			LinearLayout open = (LinearLayout) dialogs
					.findViewById(R.id.openlayout);
			LinearLayout close = (LinearLayout) dialogs
					.findViewById(R.id.closelayout);
			LinearLayout cancel = (LinearLayout) dialogs
					.findViewById(R.id.cancellayout);
			
			
			open.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					if(isNetworkAvailable()){
						// The choice dialog closes before the request starts. The non-cancelable
						// progress dialog takes its place until handlerupdate dismisses it.
						dialogs.cancel();
						// status=1 reports the scale as open; the close listener sends the same
						// request with status=0.
						HttpPostThread thread = new HttpPostThread("https://www.weighstations.example/webservices_sb/webservice.cfc?method=scaleupdate&scale_id="
							+ coopid + "&status=1&user_id="+Login.memberid+"&latitude="+String.valueOf(lat)+"&longitude="+String.valueOf(langti)+"&device_id="+deviceId, handlerupdate);
					thread.start();
					dialog.setMessage("Loading..");
					dialog.setCancelable(false);
					dialog.show();
					}else{
						Toast.makeText(WeightStationList.this, "Please Check the Network connection!",
								Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			
			
			close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (isNetworkAvailable()) {
						dialogs.cancel();
					HttpPostThread thread = new HttpPostThread("https://www.weighstations.example/webservices_sb/webservice.cfc?method=scaleupdate&scale_id="
							+ coopid + "&status=0&user_id="+Login.memberid+"&latitude="+String.valueOf(lat)+"&longitude="+String.valueOf(langti)+"&device_id="+deviceId, handlerupdate);
					thread.start();
					dialog.setMessage("Loading..");
					dialog.setCancelable(false);
					dialog.show();
					}else{
						Toast.makeText(WeightStationList.this, "Please Check the Network connection!",
								Toast.LENGTH_SHORT).show();
					}
					
				}
			});

			// Used to hide the dialog.
			cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogs.cancel();
				}
			});

			dialogs.show();

		}	
	
	/**
	 * Answers both update requests; like handler, it only acts on what == 1 with the reply text in
	 * obj.
	 */
	Handler handlerupdate=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			
			removeDialog(0);

			switch (msg.what) {
			case 1:
				
				String answer = (String) msg.obj;

				if (answer != null) {
					try {
						JSONObject json = new JSONObject(answer);
						String authenticated = json
								.getString("update_successful");
						// update_successful "1" means accepted, "2" means the same scale was
						// updated within four hours, and any other value counts as a failure.
						if (authenticated.equalsIgnoreCase("1")) {
							if (dialog.isShowing())
								dialog.dismiss();
							// Marks membership as active, so the restarted list shows colored
							// statuses.
							Login.isMembershipExpired = 1;
							Toast.makeText(WeightStationList.this,
									"Status updated Successfully",
									Toast.LENGTH_SHORT).show();
							// Restarting the activity refetches the list, so the new status
							// appears in the rows.
							Intent intent = new Intent(WeightStationList.this,
									WeightStationList.class);
							startActivity(intent);
							finish();
						} else if (authenticated.equalsIgnoreCase("2")) {
							if (dialog.isShowing())
								dialog.dismiss();
							Toast
									.makeText(WeightStationList.this,
											"You cannot update same scale within 4 Hours!",
											Toast.LENGTH_SHORT).show();
						} else {
							if (dialog.isShowing())
								dialog.dismiss();
							Toast.makeText(WeightStationList.this,
									"Status updated Failed Please Try again!",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Clearing answer sends a malformed reply to the same failure toast as a
						// missing one.
						answer = null;
					}
				}
				if (answer == null) {
					if (dialog.isShowing())
						dialog.dismiss();
					Toast.makeText(WeightStationList.this,
							"Status updated Failed Please Try again!",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * Only the first back event is handled, not auto-repeats; every other key goes to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// Stored flags are reset and saved before shutdown, so the next start does not see the
			// service as started or auto-refresh as on.
			LocalSettings.Load();
			LocalSettings.isStartServiceCalled = false;
			CurrentLocation.isRefreshauto = false;
			LocalSettings.Save();
			notificationManager = (NotificationManager) getBaseContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(NOTIFICATION_EX);

			// Both alarms live in the system AlarmManager and outlive this process, so they are
			// cancelled before the process is killed.
			Login.localarmManager.cancel(Login.pendingIntent2);
			Login.refreshmanager.cancel(Login.pendingIntent3);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			getParent().finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Runs the same shutdown steps as the back key, but only after the user confirms; Cancel just
	 * closes the dialog.
	 */
	public void showAppExitDialog() {
		AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
		alert1.setMessage("Exit the application?");
		alert1.setPositiveButton("OK",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						LocalSettings.Load();
						LocalSettings.isStartServiceCalled = false;
						CurrentLocation.isRefreshauto = false;
						LocalSettings.Save();

						notificationManager = (NotificationManager) getBaseContext()
								.getSystemService(
										Context.NOTIFICATION_SERVICE);
						notificationManager.cancel(NOTIFICATION_EX);

						Login.localarmManager.cancel(Login.pendingIntent2);
						Login.refreshmanager.cancel(Login.pendingIntent3);

						finish();
						android.os.Process.killProcess(android.os.Process
								.myPid());
						System.exit(0);
						getParent().finish();

					}
				});
		alert1.setNegativeButton("Cancel",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
		AlertDialog alert2 = alert1.create();
		alert2.show();
	}
	 /**
	  * Connected only when an active network exists and reports itself connected; a null
	  * NetworkInfo counts as offline.
	  */
	 private boolean isNetworkAvailable() {
			 ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			 NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			 if (activeNetInfo != null && activeNetInfo.isConnected())
			 {
			 return true;
			 }
			 return false;
			 }
	 
	/**
	 * Joins the lines without separators. Example: a stream holding "a\nb" returns "ab".
	 */
	static public String convertStreamToString(InputStream is) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		} finally {
		// The stream is closed in finally, so it is released even when a read throws; the
		// exception still reaches the caller.
		is.close();
		}
		return sb.toString();
	}
	 @Override
		protected void onResume() {

			super.onResume();
			// Marks the start service as called each time the screen comes to the front; the back
			// key and exit dialog set it back to false.
			LocalSettings.Load();
			LocalSettings.isStartServiceCalled = true;
			LocalSettings.Save();
			MyApplication.activityResumed();

			MyApplication.activityLoginstatus();

		}

		@Override
		protected void onPause() {

			super.onPause();
			// Paired with activityResumed in onResume, so MyApplication is told every time this
			// screen leaves and returns to the front.
			MyApplication.activityPaused();

		}
}
