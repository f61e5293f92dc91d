/*
 * Shows a Google map of nearby weigh scales around the device's position, colours each pin by its
 * reported open or closed state, and lets the user report a scale's state to a web service.
 * onCreate first resolves the position through changescreen and getCurrentLoc into dest_lat and
 * dest_long, then starts an HttpPostThread whose reply reaches handler, which parses the stations
 * and places pins with addMarkersToMap. Each pin's snippet carries an encoded string,
 * "time~status@time~status#distance^coopid^lat^lang", which the info-window adapter and
 * dialogfirstmethod split apart again. A report goes through callingwebservise on a background
 * thread, and on success Updatecoopstation fetches and redraws the pins. The static location
 * manager, listener, provider and notification manager are shared with the static helpers, so
 * changescreen must set mlocManager before getCurrentLoc or getMockLoc run.
 */
package com.rensator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the LocationListener that changescreen registers for periodic updates,
 * and it feeds dest_lat and dest_long. The separate MyLocationListener instance feeds the static
 * lat and lon instead.
 */
public class CurrentLocation extends Activity implements
		GoogleMap.OnMarkerClickListener, View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, LocationListener {

	/**
	 * Stays null when the map fragment gives no map, and onCreate then returns before it registers
	 * any map listener.
	 */
	private GoogleMap mMap;
	public MapFragment mapFragment;
	ImageButton mapviewLayout, listviewlayout, backlayout;
	RadioGroup radioGroup;
	RadioButton b1, b2, b3;
	/**
	 * Passed to Login as the "status" extra when the user logs out.
	 */
	String status = "on";
	ImageView logout;
	/**
	 * Device position used both as the coordinates sent to the nearby-scales request and as the
	 * origin of every distance check. It is 0 when no fix exists, because getMockLoc then returns
	 * (0, 0), so onCreate's dest_lat > 0 test skips the request.
	 */
	double dest_lat, dest_long;
	int zoomvalue = 5;
	/**
	 * Written only by MyLocationListener; getMockLoc copies them back into the location it
	 * returns.
	 */
	static double lat;
	static double lon;
	SharedPreferences sh_Pref;
	SharedPreferences.Editor toEdit;
	/**
	 * Position of the pin being added. addMarkersToMap places its marker at this field, not at its
	 * latLong parameter, so callers must assign it first.
	 */
	private static LatLng Location_onMap = null;
	private float currentZoom = -1;
	/**
	 * Set true when a fetched station lies under 10 metres from the device; flaglastupdate and
	 * flagsnipst then hold that station's snippet and title.
	 */
	static boolean flagstatus = false;
	/**
	 * Static so the static getMockLoc can register it and forward a last-known fix to it.
	 */
	static LocationListener mlocListener;
	private static LocationManager mlocManager;
	/**
	 * Chosen with getBestProvider(..., true), which considers only enabled providers and yields
	 * null when none is enabled.
	 */
	static String bestProvider;
	boolean isGPSBack = false;
	ProgressDialog dialog;
	private Marker mLocation;
	/**
	 * Filled from the last element parsed by callingwebservisesecond; each element overwrites
	 * them.
	 */
	String coopids, state, roadtype, roadnumber, roaddirection, milemarker,
			description, status_new, lastupdate, updatedrequested, lattitude,
			longitude;
	String flaglastupdate, flagsnipst;
	private String Coop_id;

	static boolean flagstatus_temp = false;
	Drawable drawable, drawableorange, drawablegreen, drawablered;
	public MapWrapperLayout mapWrapperLayout;
	private ViewGroup infoWindow;
	TextView balloon_item_title;
	TextView balloon_item_snippet;
	Button View_BTN;
	private OnInfoWindowElemTouchListener infoButtonListener;
	ProgressDialog dialog_new;
	LinearLayout segmentLayout;
	SegmentedRadioGroup segmentText;
	String flaglastupdate_new;
	String flagsnipst_new;
	String updatelat, updatelamg;
	/**
	 * Static so that CancelNotification and other screens can cancel the running notification
	 * without an activity reference; it is null until onCreate has run.
	 */
	public static NotificationManager notificationManager = null;
	/**
	 * The same id posts the notification in onCreate and cancels it on logout, list view, back and
	 * exit.
	 */
	private static final int NOTIFICATION_EX = 1;
	/**
	 * True whenever this screen is created or resumed, and false once the user leaves for the list
	 * view or exits.
	 */
	public static boolean isRefreshauto = true;
	/**
	 * Settings.Secure.ANDROID_ID, sent as device_id with every status report.
	 */
	public static String deviceId = "";
	public static boolean isLogout = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: changescreen must fill dest_lat and dest_long and set mlocManager before
		// the map listeners and the nearby request use them, and initilizeMapPopup must build the
		// popup views before the info-window adapter writes into them.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.currentlocation);

		// Init must run before the Load and Save calls in onResume and onClick.
		LocalSettings.Init(this);
		deviceId = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		System.out.println("device id" + deviceId);
		// permitAll lifts StrictMode's checks on this thread from API 10 on, so disk and network
		// access on the UI thread are not flagged.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}


		isRefreshauto = true;
		notificationManager = (NotificationManager) CurrentLocation.this
				.getSystemService(NOTIFICATION_SERVICE);
		int icon = R.drawable.ic_launcher;
		CharSequence tickerText = "RensaTor";
		long when = System.currentTimeMillis();

		// Posts an ongoing notification: FLAG_INSISTENT repeats its alert until it is cancelled,
		// FLAG_AUTO_CANCEL removes it when tapped, and tapping reopens this activity with
		// CLEAR_TOP.
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags = Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_INSISTENT;
		Context context = getApplicationContext();
		CharSequence contentTitle = "RensaTor";
		CharSequence contentText = "RensaTor is Running";
		Intent notificationIntent = new Intent(CurrentLocation.this,
				CurrentLocation.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(
				CurrentLocation.this, 0, notificationIntent, 0);

		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);

		notificationManager.notify(NOTIFICATION_EX, notification);
		mapviewLayout = (ImageButton) findViewById(R.id.inbox_toplayout);
		listviewlayout = (ImageButton) findViewById(R.id.outbox_toplayout);

		drawablered = getResources().getDrawable(R.drawable.mapred);
		drawableorange = getResources().getDrawable(R.drawable.maporange);
		drawablegreen = getResources().getDrawable(R.drawable.mapgreen);

		logout = (ImageView) findViewById(R.id.vupload);
		logout.setOnClickListener(this);
		mapviewLayout.setOnClickListener(this);
		listviewlayout.setOnClickListener(this);
		backlayout = (ImageButton) findViewById(R.id.backlayout);
		dialog = new ProgressDialog(CurrentLocation.this);
		backlayout.setOnClickListener(this);
		// Sets up location listening and fills dest_lat and dest_long, falling back to (0, 0) when
		// no fix exists.
		changescreen();

		segmentText = (SegmentedRadioGroup) findViewById(R.id.segment_text);

		initilizeMapPopup();

		setUpMapIfNeeded();
		if (mMap == null) {
			// The buttons above still lead to the list view, the reload and the log out.
			Toast.makeText(this, "The map is temporarily unavailable, Please use the list view.",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The listener fetches a fresh position from getCurrentLoc at click time, so a report
		// carries where the user is now, not where the pins were fetched. Only snippets containing
		// "~" are station pins; the own-position pin's snippet is a bare longitude string.
		mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {

				Location l = getCurrentLoc();
				dest_lat = l.getLatitude();
				dest_long = l.getLongitude();
				if (marker.getSnippet().contains("~")) {
					String[] sdata = marker.getSnippet().split("\\^");
					// sdata[0] is "updates#distance", so miles[1] is the distance. For
					// "10:00~1@09:00~0#3^42^40.1^-75.2", miles[1] is "3", 3 <= 5, and the report
					// dialog opens.
					String[] miles = sdata[0].split("#");
					// Only scales within 5 miles can be updated
					if (miles.length > 1) {
						if (Integer.parseInt(miles[1].trim()) <= 5) {
							dialogfirstmethod(marker.getTitle(),
									marker.getSnippet(), dest_lat,
									dest_long);
					
						}
					}

					else {
						// A snippet without "#" carries no distance, and the dialog opens
						// unconditionally.
						dialogfirstmethod(marker.getTitle(), marker
								.getSnippet(), dest_lat, dest_long);
			
					}

				}
			}
		});
		// Remembers the user's zoom in Login.savedZoomLevel, which every later camera animation
		// reuses. This listener keeps its own currentZoom, apart from the activity field of the
		// same name, so each zoom change is handled once.
		mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
			private float currentZoom = -1;

			@Override
			public void onCameraChange(CameraPosition pos) {
				if (pos.zoom != currentZoom) {
					currentZoom = pos.zoom;
					// The cast truncates, so any zoom from 2.0 to under 3.0 is not saved; a zoom
					// of 12.7 is saved as 12.
					if ((int) pos.zoom == 2) {

					} else {
						Login.savedZoomLevel = (int) pos.zoom;
					}

					System.out.println("sosadfnsmbf d" + Login.savedZoomLevel);
				}
			}
		});
		mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

			// The whole window is built here; when getInfoWindow returns a view, the Maps API does
			// not ask getInfoContents. The single infoWindow view is reused for every marker, so
			// its texts and button visibility are rewritten on each call.
			@Override
			public View getInfoWindow(final Marker marker) {
				String str_update = "";
				// Example snippet "10:00~1@09:00~0#3^42^40.1^-75.2": sdata[0] is
				// "10:00~1@09:00~0#3", patrs1[0] is "10:00~1@09:00~0", patrs is {"10:00~1",
				// "09:00~0"} and miles[1] is "3".
				String[] sdata = marker.getSnippet().split("\\^");
				String[] patrs1 = sdata[0].split("#");
				String[] patrs = patrs1[0].split("@");
				String[] miles = sdata[0].split("#");
				// Only snippets containing "Ago" are rendered as stations; every other marker is
				// treated as the device's own pin.
				if (marker.getSnippet().contains("Ago")) {
					balloon_item_title.setText(Html.fromHtml(
							"<big><font color=\"#000000\">"
									+ marker.getTitle()
									+ "</big></font>"));

					// The update button follows the same rule as the click listener: it is shown
					// within 5 miles or when no distance is encoded.
					if (miles.length > 1) {
						if (Integer.parseInt(miles[1].trim()) <= 5) {

							View_BTN.setVisibility(View.VISIBLE);
						} else {

							View_BTN.setVisibility(View.GONE);
						}
					}

					else {

						View_BTN.setVisibility(View.VISIBLE);
					}

					// Each entry is "time~status": "0" renders red CLOSED, "1" green OPEN, and any
					// other value orange UNKNOWN, followed by the time in the same colour.
					for (int i = 0; i < patrs.length; i++) {
						String[] str_temp = patrs[i].split("~");

						if (str_temp[1].equalsIgnoreCase("0")) {
							str_update += "<b><big><font color=\"#C40401\">CLOSED</font></big></b>" + "\t\t\t\t"
									+ "<font color=\"#C40401\">" + str_temp[0] + "</font>"
									+ "<br />";

						} else if (str_temp[1].equalsIgnoreCase("1")) {

							str_update += "<b><big><font color=\"#026B04\">OPEN</font></big></b>" + "\t\t\t\t\t"
									+ "<font color=\"#026B04\">" + str_temp[0] + "</font>"
									+ "<br />";

						} else {

							str_update += "<b><big><font color=\"#FE5E00\">UNKNOWN</font></big></b>" + "\t\t"
									+ "<font color=\"#FE5E00\">" + str_temp[0] + "</font>"
									+ "<br />";

						}

					}

					balloon_item_snippet.setText(Html.fromHtml(str_update));

				} else {
					// The own-position pin is added with the latitude as its title and the
					// longitude as its snippet, so patrs[0] is the longitude here.
					balloon_item_title.setText(Html.fromHtml(
							"<big><font color=\"#026B04\">My Current Location</big></font>"));
					balloon_item_snippet.setText(Html.fromHtml(
							"<b><font color=\"#000000\"><br />Lat : "
									+ marker.getTitle()
									+ "<br /> Long : " + patrs[0]
									+ "</b></font>"));
					View_BTN.setVisibility(View.GONE);

				}

				// The same membership flag also picks coloured or gray pins in addMarkersToMap;
				// callingwebservise sets it to 1 after a successful report.
				if (Login.isMembershipExpired == 1) {
					balloon_item_snippet.setVisibility(View.VISIBLE);

				} else {
					balloon_item_snippet.setVisibility(View.GONE);

				}

				infoButtonListener.setMarker(marker);

				mapWrapperLayout.setMarkerWithInfoWindow(marker, infoWindow);

				return infoWindow;
			}

			@Override
			public View getInfoContents(Marker marker) {
				return null;

			}
		});
		// Raised above the map fragment so the map-type selector stays visible and can be touched.
		segmentText.bringToFront();
		segmentText.setOnCheckedChangeListener(this);

		// The request is sent only with a connection and a positive latitude; the position is 0
		// when getMockLoc found no fix.
		if (isNetworkAvailable()) {
			if (dest_lat > 0) {

				// handler is passed to the thread, and its case 1 parses the reply on the UI
				// thread.
				HttpPostThread thread = new HttpPostThread(
						"https://api.service.example/webservices_sb/webservice.cfc?method=nearbyScales&latitude="

								+ String.valueOf(dest_lat)
								+ "&longitude="
								+ String.valueOf(dest_long) + "&user_id="
								+ Login.memberid, handler);

				thread.start();
				// Non-cancelable, so the user waits until handler calls closeDialog.
				dialog.setMessage("Loading..");
				dialog.setCancelable(false);
				dialog.show();

			} else {
				Toast.makeText(
						this,
						"Your current location is temporarily unavailable, Please check wheather the GPS is enabled.",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(this, "Please Check the Network connection!",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread and
	 * may touch the map; only what == 1 is handled.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			removeDialog(0);
			switch (msg.what) {
			case 1:

				String answer = (String) msg.obj;
				if (answer != null) {
					try {
						String str_status = "0";
						// Expected reply: an object whose "list_weigh_stations" array holds
						// objects with "coop_id" and "key_name". key_name is itself a JSON string
						// holding lattitude, longitude, the parallel last_update and status
						// arrays, road_type, state, road_number, road_direction and distance.
						JSONObject json = new JSONObject(answer);
						JSONArray stations = json
								.getJSONArray("list_weigh_stations");

						// Each station has its own try, so a station with a missing field loses
						// only its own pin.
						for (int i = 0; i < stations.length(); i++) {
							try {
								JSONObject jsonobj = (JSONObject) stations
										.get(i);
								String coopid = jsonobj.getString("coop_id");
								String keynamestr = jsonobj
										.getString("key_name");
								JSONObject keynameobj = new JSONObject(
										keynamestr);

								final String lat = keynameobj.getString("lattitude");
								final String lang = keynameobj.getString("longitude");

								String newLastUpdateStatus = "";

								JSONArray updateTimes = keynameobj
										.getJSONArray("last_update");
								JSONArray updateStatuses = keynameobj
										.getJSONArray("status");
								// Builds "time~status@time~status..." for up to five updates
								for (int j = 0; j < updateTimes.length(); j++) {

									JSONObject updateTime = updateTimes
											.getJSONObject(j);
									JSONObject updateStatus = updateStatuses
											.getJSONObject(j);

									// Key "1" starts the string afresh and keys "2" to "5" append
									// with "@". Statuses are read at the same index from the
									// status array, so both arrays must line up; a shorter status
									// array throws, and that station is skipped.
									if (updateTime.has("1")) {

										newLastUpdateStatus = updateTime
												.getString("1")
												+ "~"
												+ updateStatus
														.getString("1");

										System.out.println("upadte : "
												+ updateTime
														.getString("1"));
										// str_status, which picks the pin colour, is read from key
										// "1" in every branch.
										str_status = updateStatus
												.getString("1");

									}

									if (updateTime.has("2")) {
										newLastUpdateStatus += "@"
												+ updateTime
														.getString("2")
												+ "~"
												+ updateStatus
														.getString("2");
										System.out.println("upadte : "
												+ updateTime
														.getString("2"));
										str_status = updateStatus
												.getString("1");

									}

									if (updateTime.has("3")) {
										newLastUpdateStatus += "@"
												+ updateTime
														.getString("3")
												+ "~"
												+ updateStatus
														.getString("3");
										System.out.println("upadte : "
												+ updateTime
														.getString("3"));
										str_status = updateStatus
												.getString("1");

									}

									if (updateTime.has("4")) {
										newLastUpdateStatus += "@"
												+ updateTime
														.getString("4")
												+ "~"
												+ updateStatus
														.getString("4");
										System.out.println("upadte : "
												+ updateTime
														.getString("4"));
										str_status = updateStatus
												.getString("1");
									}

									if (updateTime.has("5")) {
										newLastUpdateStatus += "@"
												+ updateTime
														.getString("5")
												+ "~"
												+ updateStatus
														.getString("5");

										System.out.println("upadte : "
												+ updateTime
														.getString("5"));

										str_status = updateStatus
												.getString("1");

									}

								}

								final String roadtype = jsonparser(keynameobj,
										"road_type");
								final String state = jsonparser(keynameobj,
										"state");
								final String roadno = jsonparser(keynameobj,
										"road_number");
								final String roaddir = jsonparser(keynameobj,
										"road_direction");

								final String distance_mile = jsonparser(
										keynameobj, "distance");

								// Appends the distance after "#", which the info window and the
								// click listener read back as miles[1].
								newLastUpdateStatus += "#" + distance_mile;

								// Example result: "10:00~1@09:00~0#3^42^40.1^-75.2".
								// dialogfirstmethod reads the coop id back as the second "^"
								// field.
								final String lastupdate = newLastUpdateStatus
										+ "^" + coopid + "^" + lat + "^"
										+ lang;
								// Only E, W, N, S, NS and EW get a word; any other code leaves
								// direction null, which the concatenation below renders as "null".
								String direction = null;
								if (roaddir.equalsIgnoreCase("E"))
									direction = "East";
								if (roaddir.equalsIgnoreCase("W"))
									direction = "West";
								if (roaddir.equalsIgnoreCase("N"))
									direction = "North";
								if (roaddir.equalsIgnoreCase("S"))
									direction = "South";
								if (roaddir.equalsIgnoreCase("NS"))
									direction = "North & South";
								if (roaddir.equalsIgnoreCase("EW"))
									direction = "East & West";
								// Example: road_type "I", road_number "95", road_direction "N" and
								// state "NJ" give "I-95 North, NJ".
								String title = roadtype + "-" + roadno + " "
										+ direction + ", " + state;
								double dest_la, dest_lon;
								dest_la = Double.parseDouble(lat);
								dest_lon = Double.parseDouble(lang);

								Location locationA = new Location("point A");

								locationA.setLatitude(dest_lat);
								locationA.setLongitude(dest_long);

								Location locationB = new Location("point B");

								locationB.setLatitude(dest_la);
								locationB.setLongitude(dest_lon);

								// Location.distanceTo returns metres, and the cast truncates, so
								// 9.8 m counts as 9 and sets the flag.
								int distance = (int) locationA
										.distanceTo(locationB);

								if (distance < 10) {

									flagstatus = true;
									flaglastupdate = lastupdate;
									flagsnipst = title;
								}
								// Must be set before addMarkersToMap, which places the marker at
								// this field.
								Location_onMap = new LatLng(dest_la, dest_lon);

								addMarkersToMap(Location_onMap, str_status,
										title, lastupdate);

								// The camera is animated once per station, and each animation
								// replaces the last, so the view ends on the device position set
								// after the loop.
								CameraPosition cameraPosition = new CameraPosition.Builder()
										.target(Location_onMap)
										.zoom(Login.savedZoomLevel)
										.build();
								mMap.animateCamera(CameraUpdateFactory
										.newCameraPosition(cameraPosition));

							} catch (JSONException e) {
								System.out.println("exception ::: "
										+ e.getMessage());
								e.printStackTrace();
							}

						}

						// The own-position pin uses status "77", which selects the pointer icon,
						// with the latitude as title and the longitude as snippet; the info-window
						// adapter relies on this layout.
						Location_onMap = new LatLng(dest_lat, dest_long);

						addMarkersToMap(Location_onMap, "77",
								String.valueOf(dest_lat),
								String.valueOf(dest_long));

						CameraPosition cameraPosition = new CameraPosition.Builder()
								.target(Location_onMap)
								.zoom(Login.savedZoomLevel)
								.build();
						mMap.animateCamera(CameraUpdateFactory
								.newCameraPosition(cameraPosition));
						closeDialog();

					} catch (JSONException e) {
						e.printStackTrace();
						// Clearing answer routes a malformed reply into the same toast as an empty
						// one.
						answer = null;
					}

				}
				if (answer == null) {
					closeDialog();
					Toast.makeText(CurrentLocation.this, "Please Check the Network connection!",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}

		}

	};

	// To cancel the Notification started at startup
	public static void CancelNotification(Context ctx, int notifyId) {
		// Uses the static manager and ignores ctx, so onCreate must have run first.
		notificationManager.cancel(notifyId);
	}

	/**
	 * Inflates the popup once; the info-window adapter fills and reuses these same views for every
	 * marker.
	 */
	public void initilizeMapPopup() {

		this.infoWindow = (ViewGroup) getLayoutInflater().inflate(
				R.layout.balloon_overlay, null);
		this.balloon_item_title = (TextView) this.infoWindow
				.findViewById(R.id.balloon_item_title);
		this.balloon_item_snippet = (TextView) this.infoWindow
				.findViewById(R.id.balloon_item_snippet);
		// The touch listener swaps the button's drawable on press, and both states use
		// update_status. Its confirmed click does nothing, so reports start from the map's
		// info-window click listener.
		this.View_BTN = (Button) this.infoWindow
				.findViewById(R.id.close_img_button);

		// Setting custom OnTouchListener which deals with the pressed state
		// so it shows up
		this.infoButtonListener = new OnInfoWindowElemTouchListener(
				this.View_BTN, getResources().getDrawable(
						R.drawable.update_status), getResources().getDrawable(
						R.drawable.update_status)) {
			@Override
			protected void onClickConfirmed(View v, Marker marker) {
			}
		};
		this.View_BTN.setOnTouchListener(infoButtonListener);
	}

	/**
	 * Loads settings before changing the two flags and saves them back, so the other stored values
	 * survive.
	 */
	protected void onResume() {
		super.onResume();
		LocalSettings.Load();
		LocalSettings.isStartServiceCalled = true;
		LocalSettings.isStartServiceCalledRefresh = true;
		isRefreshauto = true;
		LocalSettings.Save();
		MyApplication.activityResumed();
		MyApplication.activityLogin();

	}

	@Override
	public void onClick(View v) {
		// Three buttons: log out, switch to the list view, and reload this screen.
		switch (v.getId()) {
		case R.id.vupload:
			// Logging out stops the notification, both Login alarms and both location listeners,
			// then returns to Login with the status extra.
			notificationManager = (NotificationManager) getBaseContext()
					.getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(NOTIFICATION_EX);
			Login.localarmManager.cancel(Login.pendingIntent2);
			Login.refreshmanager.cancel(Login.pendingIntent3);

			mlocManager.removeUpdates(this);
			mlocManager.removeUpdates(mlocListener);
			mlocListener = null;
			
			 isLogout = true;
			
			Intent i = new Intent(CurrentLocation.this, Login.class);

			i.putExtra("status", status);
			startActivity(i);
			finish();

			break;

		// Leaving for the list stops the refresh alarm and the auto-refresh flags, and saves them
		// before this activity finishes.
		case R.id.outbox_toplayout:
			Login.refreshmanager.cancel(Login.pendingIntent3);
			isRefreshauto = false;
			LocalSettings.isStartServiceCalledRefresh = false;
			notificationManager = (NotificationManager) getBaseContext()
					.getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(NOTIFICATION_EX);
			LocalSettings.Save();
			Intent intent1 = new Intent(CurrentLocation.this,
					WeightStationList.class);
			startActivity(intent1);
			finish();

			break;

		// Reload: clears isStartServiceCalled, then starts a fresh copy of this activity and
		// finishes the current one.
		case R.id.backlayout:
			LocalSettings.Load();
			LocalSettings.isStartServiceCalled = false;
			LocalSettings.Save();

			notificationManager = (NotificationManager) getBaseContext()
					.getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(NOTIFICATION_EX);
			Intent intentback = new Intent(CurrentLocation.this,
					CurrentLocation.class);
			startActivity(intentback);
			finish();
		}
	}

	/**
	 * Acts only when the dialog is showing; setting it to null makes later calls do nothing.
	 */
	private void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * The first back press (repeat count 0) shuts down the whole app: it clears and saves the
	 * service flags, cancels both alarms and the notification, then kills the process. Repeated
	 * key events fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			LocalSettings.isStartServiceCalled = false;
			LocalSettings.isStartServiceCalledRefresh = false;
			isRefreshauto = false;
			LocalSettings.Save();
			MyService.isupadate = false;
			Login.localarmManager.cancel(Login.pendingIntent2);
			Login.refreshmanager.cancel(Login.pendingIntent3);
			notificationManager = (NotificationManager) getBaseContext()
					.getSystemService(NOTIFICATION_SERVICE);
			notificationManager.cancel(NOTIFICATION_EX);
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
			getParent().finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// This method is used to show alert dialog
	public void showAppExitDialog() {
		AlertDialog.Builder alert1 = new AlertDialog.Builder(this);
		alert1.setMessage("Exit the application?");
		alert1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// OK runs the same teardown as the back key; Cancel only closes the dialog.
				LocalSettings.Load();
				LocalSettings.isStartServiceCalled = false;
				LocalSettings.isStartServiceCalledRefresh = false;
				isRefreshauto = false;
				LocalSettings.Save();
				MyService.isupadate = false;

				Login.localarmManager.cancel(Login.pendingIntent2);
				Login.refreshmanager.cancel(Login.pendingIntent3);
				notificationManager = (NotificationManager) getBaseContext()
						.getSystemService(NOTIFICATION_SERVICE);
				notificationManager.cancel(NOTIFICATION_EX);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				getParent().finish();

			}
		});
		alert1.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog alert = alert1.create();
		alert.show();
	}

	// onPause of the activity this method gets called
	protected void onPause() {
		super.onPause();
		MyApplication.activityPaused();
	}

	// A closed map screen takes no more location updates.
	@Override
	protected void onDestroy() {
		// The MyLocationListener registered by getMockLoc is not touched here.
		super.onDestroy();
		mlocManager.removeUpdates(this);
	}

	/**
	 * Obtains the map synchronously through getMap, which returns null when the map cannot be
	 * created; setUpMap runs only for a non-null map.
	 */
	@SuppressLint("NewApi")
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mMap == null) {
			// Try to obtain the map from the MapFragment.
			mapFragment = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map));
			mapWrapperLayout = (MapWrapperLayout) findViewById(R.id.map_relative_layout);

			mMap = mapFragment.getMap();

			// The wrapper gets 59 dp converted to pixels for the current screen.
			mapWrapperLayout.init(mMap, getPixelsFromDp(this, 59));
			// Check if we were successful in obtaining the map.
			if (mMap != null) {
				setUpMap();
			}
		}
	}

	/**
	 * Converts dp to pixels, rounding to nearest through the +0.5 before truncation. Example:
	 * density 1.5 and 59 dp give 59 * 1.5 + 0.5 = 89.0, so 89 pixels.
	 */
	public static int getPixelsFromDp(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/*************************************************************************************
	 * Configures the map once it has been obtained.
	 ************************************************************************************/
	@SuppressLint("NewApi")
	private void setUpMap() {
		// Show the zoom controls.
		mMap.getUiSettings().setZoomControlsEnabled(true);

		// The layout listener removes itself on the first layout pass and does nothing else. The
		// version check calls removeGlobalOnLayoutListener before Jelly Bean and
		// removeOnGlobalLayoutListener from then on.
		final View mapView = getFragmentManager().findFragmentById(R.id.map).getView();
		if (mapView.getViewTreeObserver().isAlive()) {
			mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressLint("NewApi") // We check which build version we are using.
				@Override
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			});
		}
	}

	/**
	 * Icon choice: with Login.isMembershipExpired == 1, status "2" is orange, "1" green, "77" the
	 * position pointer and anything else red; otherwise "77" is the pointer and every station is
	 * gray.
	 */
	private void addMarkersToMap(LatLng latLong, String status, String title,
			String lastupdate) {

		BitmapDescriptor drawable;

		if (Login.isMembershipExpired == 1) {
			if (status.equalsIgnoreCase("2"))
				drawable = BitmapDescriptorFactory
						.fromResource(R.drawable.maporange);
			else if (status.equalsIgnoreCase("1"))
				drawable = BitmapDescriptorFactory
						.fromResource(R.drawable.mapgreen);
			else if (status.equalsIgnoreCase("77"))
				drawable = BitmapDescriptorFactory
						.fromResource(R.drawable.map_pointer);
			else
				drawable = BitmapDescriptorFactory
						.fromResource(R.drawable.mapred);
		} else {
			if (status.equalsIgnoreCase("77"))
			drawable = BitmapDescriptorFactory.fromResource(R.drawable.map_pointer);
			else 
			drawable = BitmapDescriptorFactory.fromResource(R.drawable.pin_gray);
		}

		// The marker goes at Location_onMap, not latLong, so callers set that field to the same
		// point first. mLocation ends up holding the last marker added.
		mLocation = mMap.addMarker(new MarkerOptions().position(Location_onMap)
				.title(title).snippet(lastupdate).icon(drawable));

	}

	/**
	 * Registered only after onCreate's null check on mMap, so the map exists here. The three
	 * segments select normal, satellite and hybrid map types.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (group == segmentText) {
			if (checkedId == R.id.button_one) {

				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

				System.out.println("*****************************************");

			} else if (checkedId == R.id.button_two) {

				mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

			} else if (checkedId == R.id.button_three) {
				mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
			}

		}
	}

	/**
	 * Returning false keeps the map's default marker click behaviour.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	/**
	 * Builds the report dialog for one scale. lat and langti are the device position at click
	 * time. Coop_id is taken from the second "^" field of the snippet and stored in the field that
	 * the Open and Closed listeners read when tapped.
	 */
	public void dialogfirstmethod(final String title, String lastupdate,
			final double lat, final double langti) {
		final Dialog dialogs = new Dialog(CurrentLocation.this,
				R.style.PauseDialog);

		dialogs.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 350 is in pixels, so the dialog's width in dp depends on screen density.
		dialogs.getWindow().setLayout(350,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogs.setContentView(R.layout.updatedialog);
		dialogs.setCancelable(false);
		TextView titletext = (TextView) dialogs.findViewById(R.id.titleTV);
		TextView updatetext = (TextView) dialogs
				.findViewById(R.id.lastupdateTV);
		titletext.setText(title);
		String[] sdata = lastupdate.split("\\^");
		updatetext.setText(sdata[0]);
		updatetext.setVisibility(View.GONE);
		Coop_id = sdata[1];
		System.out.println("coop_id :  " + sdata[1]);

		LinearLayout open = (LinearLayout) dialogs
				.findViewById(R.id.openlayout);
		LinearLayout close = (LinearLayout) dialogs
				.findViewById(R.id.closelayout);
		LinearLayout cancel = (LinearLayout) dialogs
				.findViewById(R.id.cancellayout);

		open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogs.cancel();
				// Open reports status=1 and Closed reports status=0, each with the user, position
				// and device id; both close the dialog first.
				callingwebservise(
						"https://api.service.example/webservices_sb/webservice.cfc?method=scaleupdate&scale_id="
								+ Coop_id + "&status=1&user_id="
								+ Login.memberid + "&latitude="
								+ String.valueOf(lat) + "&longitude="
								+ String.valueOf(langti) + "&device_id="
								+ deviceId, Coop_id);

			}
		});

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogs.cancel();
				callingwebservise(
						"https://api.service.example/webservices_sb/webservice.cfc?method=scaleupdate&scale_id="
								+ Coop_id + "&status=0&user_id="
								+ Login.memberid + "&latitude="
								+ String.valueOf(lat) + "&longitude="
								+ String.valueOf(langti) + "&device_id="
								+ deviceId, Coop_id);

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogs.cancel();

			}
		});

		dialogs.show();

	}

	/**
	 * Reads "update_successful" from the reply: "1" means success and restarts this screen, "2"
	 * means the same scale was updated within four hours, and any other value is a failure, shown
	 * with the code.
	 */
	Handler handlerupdate = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			removeDialog(0);
			switch (msg.what) {
			case 1:

				String answer = (String) msg.obj;
				if (answer != null) {
					try {
						String authenticated;
						JSONObject json = new JSONObject(answer);
						authenticated = json
								.getString("update_successful");
						if (authenticated.equalsIgnoreCase("1")) {
							if (dialog_new.isShowing())
								dialog_new.dismiss();
							Toast.makeText(CurrentLocation.this,
									"Status updated Successfully",
									Toast.LENGTH_SHORT).show();
							finish();
							startActivity(new Intent(CurrentLocation.this,
									CurrentLocation.class));
						} else if (authenticated.equalsIgnoreCase("2")) {
							if (dialog.isShowing())
								dialog.dismiss();
							Toast.makeText(
									CurrentLocation.this,
									"You cannot update same scale within 4 Hours!",
									Toast.LENGTH_SHORT).show();
						} else {
							if (dialog_new.isShowing())
								dialog_new.dismiss();
							Toast.makeText(
									CurrentLocation.this,
									"Status updated Failed Please Try again!"
											+ authenticated, Toast.LENGTH_SHORT)
									.show();

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			}

		}

	};

	// The requests run on their own thread; what they show runs on the UI thread.
	public void callingwebservise(final String urls, String coopid) {
		// Only an HTTP 200 response is parsed; any other code shows nothing. A network or read
		// exception shows the failure toast through runOnUiThread.
		new Thread() { public void run() {
		InputStream in = null;

		try {

			URL url = new URL(urls);
			URLConnection connection = url.openConnection();

			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				in = httpConnection.getInputStream();
				String res = convertStreamToString(in);
				runOnUiThread(new Runnable() { public void run() {

				try {
					String authenticated;
					JSONObject json = new JSONObject(res);
					authenticated = json
							.getString("update_successful");
					// Same result codes as handlerupdate: "1" success, "2" the four-hour limit,
					// and anything else a failure.
					if (authenticated.equalsIgnoreCase("1")) {
						Toast.makeText(CurrentLocation.this,
								"Status updated Successfully",
								Toast.LENGTH_SHORT).show();

						// Setting the flag to 1 makes addMarkersToMap use coloured pins; the map
						// is cleared so the fetch that follows redraws every pin from scratch.
						Login.isMembershipExpired = 1;
						mMap.clear();

						// Uses the current position, so the refreshed pins and distances centre on
						// where the report was made.
						Location l = getCurrentLoc();
						dest_lat = l.getLatitude();
						dest_long = l.getLongitude();

						Updatecoopstation(
								"https://api.service.example/webservices_sb/webservice.cfc?method=nearbyScales&latitude="
										+ String.valueOf(dest_lat)
										+ "&longitude="
										+ String.valueOf(dest_long)
										+ "&user_id="
										+ Login.memberid);

					} else if (authenticated.equalsIgnoreCase("2")) {
						Toast.makeText(
								CurrentLocation.this,
								"You cannot update same scale within 4 Hours!",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(CurrentLocation.this,
								"Status updated Failed, Please Try again ",
								Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				}});
			}

		} catch (Exception e) {
			e.printStackTrace();
			runOnUiThread(new Runnable() { public void run() {
				Toast.makeText(CurrentLocation.this, "Status updated Failed, Please Try again ",
						Toast.LENGTH_SHORT).show();
			}});
		}
		}}.start();

	}

	/**
	 * Runs on the calling thread and blocks it for the whole request. It expects a JSON array: an
	 * element with more than one key is a full station whose fields overwrite the instance fields,
	 * and a single-key element carries only "Close_coops". Errors are only printed.
	 */
	public void callingwebservisesecond(String urls) {
		InputStream in = null;

		try {

			URL url = new URL(urls);
			URLConnection connection = url.openConnection();

			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				in = httpConnection.getInputStream();
				String res = convertStreamToString(in);

				JSONArray jsonArray = new JSONArray(res);

				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						String liststr = jsonArray.getString(i);

						JSONObject jsonobj = new JSONObject(liststr);
						if (jsonobj.length() > 1) {
							coopids = jsonobj.getString("coop_id");
							String keynamestr = jsonobj.getString("key_name");
							JSONObject keynameobj = new JSONObject(keynamestr);
							state = keynameobj.getString("state");
							roadtype = keynameobj.getString("road_type");
							roadnumber = keynameobj.getString("road_number");
							roaddirection = keynameobj
									.getString("road_direction");
							milemarker = keynameobj.getString("milemarker");
							description = keynameobj.getString("description");
							status_new = keynameobj.getString("status_new");
							lastupdate = keynameobj.getString("last_update");
							updatedrequested = keynameobj
									.getString("update_requested");
							lattitude = keynameobj.getString("lattitude");
							longitude = keynameobj.getString("longitude");

						} else {
							coopids = jsonobj.getString("Close_coops");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Joins the lines without their line breaks, so "a\nb" becomes "ab". The stream is closed in
	 * finally even when reading fails; bytes are decoded with the platform default charset.
	 */
	public static String convertStreamToString(InputStream is) throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		} finally {
		is.close();
		}
		return sb.toString();

	}

	// Fetches nearby scales and redraws their markers
	public void Updatecoopstation(final String urls) {
		// The request runs on a new thread, and the parsing and map changes run on the UI thread
		// through runOnUiThread. Parsing matches the handler's, except that the title has no space
		// after the comma. A failed request is only printed, and the caller has already cleared
		// the map.
		new Thread() { public void run() {
		InputStream in = null;

		try {

			URL url = new URL(urls);
			URLConnection connection = url.openConnection();

			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();

			if (responseCode == HttpURLConnection.HTTP_OK) {
				in = httpConnection.getInputStream();
				String res = convertStreamToString(in);
				runOnUiThread(new Runnable() { public void run() {

				try {
					String str_status = "0";
					JSONObject json = new JSONObject(res);
					JSONArray stations = json
							.getJSONArray("list_weigh_stations");

					for (int i = 0; i < stations.length(); i++) {
						try {
							JSONObject jsonobj = (JSONObject) stations
									.get(i);
							String coopid = jsonobj.getString("coop_id");
							String keynamestr = jsonobj.getString("key_name");
							JSONObject keynameobj = new JSONObject(keynamestr);

							final String lat = keynameobj.getString("lattitude");

							final String lang = keynameobj.getString("longitude");

							String newLastUpdateStatus = "";

							JSONArray updateTimes = keynameobj
									.getJSONArray("last_update");
							JSONArray updateStatuses = keynameobj
									.getJSONArray("status");
							for (int j = 0; j < updateTimes.length(); j++) {

								JSONObject updateTime = updateTimes
										.getJSONObject(j);
								JSONObject updateStatus = updateStatuses
										.getJSONObject(j);

								if (updateTime.has("1")) {

									newLastUpdateStatus = updateTime
											.getString("1")
											+ "~"
											+ updateStatus.getString("1");

									System.out.println("upadte : "
											+ updateTime.getString("1"));
									str_status = updateStatus
											.getString("1");
								}

								if (updateTime.has("2")) {
									newLastUpdateStatus += "@"
											+ updateTime.getString("2")
											+ "~"
											+ updateStatus.getString("2");
									System.out.println("upadte : "
											+ updateTime.getString("2"));
									str_status = updateStatus
											.getString("1");
								}

								if (updateTime.has("3")) {
									newLastUpdateStatus += "@"
											+ updateTime.getString("3")
											+ "~"
											+ updateStatus.getString("3");
									System.out.println("upadte : "
											+ updateTime.getString("3"));
									str_status = updateStatus
											.getString("1");
								}

								if (updateTime.has("4")) {
									newLastUpdateStatus += "@"
											+ updateTime.getString("4")
											+ "~"
											+ updateStatus.getString("4");
									System.out.println("upadte : "
											+ updateTime.getString("4"));
									str_status = updateStatus
											.getString("1");
								}

								if (updateTime.has("5")) {
									newLastUpdateStatus += "@"
											+ updateTime.getString("5")
											+ "~"
											+ updateStatus.getString("5");

									System.out.println("upadte : "
											+ updateTime.getString("5"));

									str_status = updateStatus
											.getString("1");

								}

							}
							final String roadtype = jsonparser(keynameobj,
									"road_type");
							final String state = jsonparser(keynameobj, "state");
							final String roadno = jsonparser(keynameobj,
									"road_number");
							final String roaddir = jsonparser(keynameobj,
									"road_direction");
							String direction = null;
							if (roaddir.equalsIgnoreCase("E"))
								direction = "East";
							if (roaddir.equalsIgnoreCase("W"))
								direction = "West";
							if (roaddir.equalsIgnoreCase("N"))
								direction = "North";
							if (roaddir.equalsIgnoreCase("S"))
								direction = "South";
							if (roaddir.equalsIgnoreCase("NS"))
								direction = "North & South";
							if (roaddir.equalsIgnoreCase("EW"))
								direction = "East & West";

							final String distance_mile = jsonparser(keynameobj,
									"distance");

							newLastUpdateStatus += "#" + distance_mile;

							final String lastupdate1 = newLastUpdateStatus
									+ "^" + coopid + "^" + lat + "^" + lang;

							String title = roadtype + "-" + roadno + " "
									+ direction + "," + state;
							double dest_la, dest_lon;
							dest_la = Double.parseDouble(lat);
							dest_lon = Double.parseDouble(lang);

							Location locationA = new Location("point A");

							locationA.setLatitude(dest_lat);
							locationA.setLongitude(dest_long);

							Location locationB = new Location("point B");

							locationB.setLatitude(dest_la);
							locationB.setLongitude(dest_lon);

							int distance = (int) locationA
									.distanceTo(locationB);

							if (distance < 10) {

								flagstatus = true;
								flaglastupdate = lastupdate1;
								flagsnipst = title;
							}
							Location_onMap = new LatLng(dest_la, dest_lon);

							addMarkersToMap(Location_onMap, str_status, title,
									lastupdate1);

							CameraPosition cameraPosition = new CameraPosition.Builder()
									.target(Location_onMap)
									.zoom(Login.savedZoomLevel)
									.build();
							mMap.animateCamera(CameraUpdateFactory
									.newCameraPosition(cameraPosition));

						} catch (JSONException e) {
							System.out.println("exception ::: "
									+ e.getMessage());
							e.printStackTrace();
						}

					}

					// As in the handler, the own-position pin goes last so the final camera
					// animation ends on the device.
					Location_onMap = new LatLng(dest_lat, dest_long);

					addMarkersToMap(Location_onMap, "77",
							String.valueOf(dest_lat),
							String.valueOf(dest_long));
					CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(Location_onMap).zoom(Login.savedZoomLevel)
							.build();
					mMap.animateCamera(CameraUpdateFactory
							.newCameraPosition(cameraPosition));
					closeDialog();

				} catch (JSONException e) {
					e.printStackTrace();
				}
				}});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		}}.start();

	}

	/**
	 * Returns null instead of throwing when the key is missing, after printing the exception;
	 * string concatenation shows such a null as "null".
	 */
	public String jsonparser(JSONObject jso, String key) {
		String value = null;
		try {
			value = jso.getString(key);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;

	}

	/**
	 * Replaces any earlier MyLocationListener and picks a fine-accuracy enabled provider for
	 * getCurrentLoc, then picks a provider again with default criteria. It seeds dest_lat and
	 * dest_long from the last known fix and registers this activity for updates every 20 seconds
	 * with no minimum distance. Every exception is caught, so onCreate continues with whatever
	 * position was set.
	 */
	private void changescreen() {
		
		Log.v("from change screen method call", "change_screen");
		try {

			mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (mlocListener != null) {
				mlocManager.removeUpdates(mlocListener);
			}
			mlocListener = new MyLocationListener();

			// get the best provider (GPS or NETWORK)
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			bestProvider = mlocManager.getBestProvider(criteria, true);
			// getCurrentLoc never returns null, but it can return (0, 0) when no fix exists.
			Location l = getCurrentLoc();
			dest_lat = l.getLatitude();
			dest_long = l.getLongitude();

			mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria1 = new Criteria();
			bestProvider = mlocManager.getBestProvider(criteria1, true);
			System.out.println("provider + " + bestProvider);
			Location location = mlocManager.getLastKnownLocation(bestProvider);
			if (location != null) {
				onLocationChanged(location);
			}
			// With no enabled provider, bestProvider is null and requestLocationUpdates throws
			// IllegalArgumentException, which the generic catch swallows.
			mlocManager.requestLocationUpdates(bestProvider, 20000, 0, this);

		}

		catch (NullPointerException e) {
			e.printStackTrace();
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called when the location has changed.
	 * 
	 * @param location
	 *            The new location, as a Location object.
	 */
	@Override
	public void onLocationChanged(Location location) {
		// Only stores the new position; the pins are not refetched, and the next request or report
		// uses it.
		dest_lat = location.getLatitude();
		dest_long = location.getLongitude();
		System.out.println("location changed");
	}

	/**
	 * Static and dependent on mlocManager, which changescreen sets. It uses getMockLoc when
	 * neither network nor GPS is enabled or the best provider has no last fix, so it never returns
	 * null.
	 */
	public static Location getCurrentLoc() {
		Location _location;
		if (!mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
				&& !mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			_location = getMockLoc();
		else if (mlocManager.getLastKnownLocation(bestProvider) != null) {
			Log.i("Catch Checkinactivity  getLastKnownLocation", "bestProvider2"
					+ bestProvider);
			_location = mlocManager.getLastKnownLocation(bestProvider);
		} else {
			Log.i(null, "No location found, using Mock Location");
			_location = getMockLoc();

		}
		return _location;

	}

	/**
	 * Registers mlocListener on GPS, or else on the network provider, for updates every 3 seconds
	 * and 10 metres, and takes that provider's last fix. Without a fix it returns a network
	 * location at (0, 0) stamped with the current time.
	 */
	public static Location getMockLoc() {
		Log.v("from mock location:", "mock location");
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		bestProvider = mlocManager.getBestProvider(criteria, true);
		Location l = null;
		if (mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

			mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					3000, 10, mlocListener);
			l = mlocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} else if (mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

			mlocManager.requestLocationUpdates(
					LocationManager.NETWORK_PROVIDER, 3000, 10, mlocListener);
			l = mlocManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		if (l != null) {
			Log.i("Catch Checkinactivity", "bestProvider2" + bestProvider);
			// When mlocListener is the MyLocationListener from changescreen, this copies l's
			// coordinates into lat and lon, so the next two lines write the same values back and
			// only the time changes.
			mlocListener.onLocationChanged(l);
			l.setLatitude(lat);
			l.setLongitude(lon);
			l.setTime(System.currentTimeMillis());
		} else {
			Log.i("Catch Checkinactivity", "Enter into" + l);

			l = new Location(LocationManager.NETWORK_PROVIDER);
			l.setLatitude(0.0);
			l.setLongitude(0.0);
			l.setTime(System.currentTimeMillis());
		}
		return l;
	}

	/**
	 * Feeds the static lat and lon that getMockLoc reads back; a null location resets both to 0.
	 */
	public class MyLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location loc) {

			if (loc != null) {
				lat = loc.getLatitude();
				lon = loc.getLongitude();
			}

			else {
				lat = 0.0;
				lon = 0.0;
			}

		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	/**
	 * Provider and status changes are ignored; changescreen picks a provider only once, at
	 * creation.
	 */
	@Override
	public void onProviderDisabled(String str) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	// Network state

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// False with no active network, and also while the active network is still connecting.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Static so any screen can use it. It returns the dialog unshown, so the caller must call
	 * show(). The settings button opens the system location settings through the given context,
	 * and Cancel only closes the dialog.
	 */
	public static Dialog showGpsDialog(Context c) {

		final Context thisC = c;

		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setMessage("GPS is disabled!");
		builder.setPositiveButton("GPS Setting",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						Intent gpsOptionsIntent = new Intent(
								android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						thisC.startActivity(gpsOptionsIntent);
					}
				});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		return builder.create();
	}

}
