/*
 * Signs a user in against a web service and, on success, schedules two repeating broadcasts and
 * opens the CurrentLocation screen. onCreate loads LocalSettings and restores a kept username and
 * sealed password. It then logs in at once, only fills the fields, or fetches fresh help links
 * through handler_url. loginon runs LoginOpration off the main thread, and its raw response goes
 * to handler, which parses it, saves or clears the credentials, sets alarms for MyLocationReceiver
 * and RefreshReceiver, and hands over to the next screen. An expired membership opens a
 * subscription dialog instead, and its continue button does the same scheduling.
 */
package com.rensator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity implements OnClickListener {

	/**
	 * Repeating location alarm; it is static so every exit path can cancel it through
	 * localarmManager.
	 */
	static PendingIntent pendingIntent2;
	private ProgressDialog dialog;
	EditText username;
	EditText password;
	ImageView messageyesbtn, messagenobtn;
	Button login;
	String loginstatus;

	/**
	 * The fields from here to subcriptionmsg are copied from the last login response; updateprompt
	 * and refresh hold the intervals, in minutes, of the two alarms.
	 */
	static String memberid;
	static String updateprompt;
	static String membershipexpirestatus;
	static String subcriptionmsg;
	static String refresh;
	static String bestProvider;
	static LocationListener mlocListener;
	static LocationManager mlocManager;
	/**
	 * 1 after a normal login, 0 when the user continues from the subscription dialog with an
	 * expired membership.
	 */
	public static int isMembershipExpired = 1;

	static AlarmManager refreshmanager;
	static PendingIntent pendingIntent3;
	static int savedZoomLevel = 8;
	static double lat;
	static double lon;

	double lattitude_temp;
	double longitude_temp;
	double dest_lat, dest_long;
	static AlarmManager localarmManager;
	/**
	 * Set to true only once both alarms have been scheduled.
	 */
	public static boolean isNotificationActive = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		// Above API 9 the thread policy is set to permit everything, so StrictMode does not flag
		// disk or network work done on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}

		cd = new ConnectionDetector(getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();

		LocalSettings.Init(this);
		LocalSettings.Load();

		// The launching intent must carry extras with a "status" string, or this line throws; the
		// literal text "null" is what allows an automatic login below.
		loginstatus = getIntent().getExtras().getString("status");
		// Without a network the activity only shows a non-cancellable alert whose OK button
		// finishes it, and none of the views below are wired.
		if (!isNetworkAvailable()) {
			showAlertDialog_finish(Login.this, "No Internet Connection",
					"Please check your internet connection", false);
		} else {

			dialog = new ProgressDialog(Login.this);

			login = (Button) findViewById(R.id.btnlogin);
			username = (EditText) findViewById(R.id.eduser);
			password = (EditText) findViewById(R.id.edpass);
			login.setOnClickListener(this);
			messageyesbtn = (ImageView) findViewById(R.id.on_btn);
			messagenobtn = (ImageView) findViewById(R.id.off_btn);
			phone_no = (TextView) findViewById(R.id.tv1);

			phone_no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					callToUser(phone_no.getText().toString().trim());

				}
			});

			registerBTN = (Button) findViewById(R.id.tvuser);

			registerBTN.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent browse = new Intent(Intent.ACTION_VIEW,
							Uri.parse(LocalSettings.register_url));

					startActivity(browse);

				}
			});
			messageyesbtn.setOnClickListener(this);
			messagenobtn.setOnClickListener(this);

			web = (TextView) findViewById(R.id.tvweb);

			LocalSettings.Load();
			StringBuilder html = new StringBuilder();
			String str = LocalSettings.site_url.replaceAll("http://", "")
					.replaceAll("/", "");

			if (str.length() < 6)
				str = "www.shopsite.example";

			html.append(" <a href=" + LocalSettings.site_url + ">" + str
					+ "</a>");
			web.setText(Html.fromHtml("If you have any questions or need help call "
					+ LocalSettings.phone + " or go to"
					+ html.toString()));
			web.setClickable(true);
			web.setMovementMethod(LinkMovementMethod.getInstance());

			// This is the activity's own preferences file, separate from the one LocalSettings
			// uses.
			sharedPreferences = getPreferences(Context.MODE_PRIVATE);

			// Restore preferences
			usernamestr = sharedPreferences.getString("UserName", "");
			// decryptPassword returns a clear-text value unchanged, so both older plain entries
			// and sealed entries fill the field.
			passwordstr = decryptPassword(sharedPreferences.getString("PassWord", ""));
			keeplogin = sharedPreferences.getString("LoginStatus", "");
			System.out.println("usernamestr " + usernamestr);
			// The on button is visible while "keep" is chosen and the off button while "dontkeep"
			// is chosen; onClick swaps them.
			if ("keep".equalsIgnoreCase(keeplogin)) {
				messagenobtn.setVisibility(View.GONE);
				messageyesbtn.setVisibility(View.VISIBLE);
				keeplogin = "keep";
			} else {
				messageyesbtn.setVisibility(View.GONE);
				messagenobtn.setVisibility(View.VISIBLE);
				keeplogin = "dontkeep";
			}
			// Logs in automatically only when a username is kept and status is "null"; otherwise
			// the fields are filled and the user taps login. With no kept user, the app links are
			// fetched and the progress dialog stays up until handler_url dismisses it.
			if (!usernamestr.equals("")) {
				if (loginstatus.equals("null")) {
					username.setText(usernamestr);
					password.setText(passwordstr);
					loginon();
				} else {
					username.setText(usernamestr);
					password.setText(passwordstr);
				}
			} else {
				HttpPostThread thread = new HttpPostThread(
						"http://www.shopsite.example/webservices_sb/webservice.cfc?method=applinks",
						handler_url);

				thread.start();
				dialog.setMessage("Loading..");
				dialog.show();
			}
		}
	}

	/**
	 * Opens the dialer prefilled with LocalSettings.phone, without placing the call, so no call
	 * permission is needed.
	 */
	private void callToUser(String cl_no) {

		Intent i = new Intent(Intent.ACTION_DIAL);
		String p = "tel:" + LocalSettings.phone;
		i.setData(Uri.parse(p));
		startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The choice only changes keeplogin here; it is written to preferences only after a
		// successful login or a continue from the subscription dialog.
		case R.id.on_btn:
		    messageyesbtn.setVisibility(View.GONE);
		    messagenobtn.setVisibility(View.VISIBLE);
		    keeplogin = "dontkeep";
		   break;
		case R.id.off_btn:
		    messagenobtn.setVisibility(View.GONE);
		    messageyesbtn.setVisibility(View.VISIBLE);
		    keeplogin = "keep";
		   break;
		
		case R.id.btnlogin:
			loginon();
			break;

		}
	}

	/**
	 * Reads both fields again, refuses an empty username or password with a toast, and otherwise
	 * starts LoginOpration and shows the progress dialog that handler later dismisses.
	 */
	private void loginon() {
		if (isNetworkAvailable()) {

			usernamestr = username.getText().toString();
			passwordstr = password.getText().toString();
			if (usernamestr.equals("")) {
				Toast.makeText(Login.this,
						"Please Enter Valid Username and Password ",
						Toast.LENGTH_SHORT).show();
			} else if (passwordstr.equals("")) {
				Toast.makeText(Login.this,
						"Please Enter Valid Username and Password ",
						Toast.LENGTH_SHORT).show();
			} else {

				new LoginOpration().execute();
				dialog.setMessage("Loading..");
				dialog.show();

			}

		} else {
			Toast.makeText(Login.this, "Please Check the Network connection!",
					Toast.LENGTH_SHORT).show();

		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		// A first back press ends the whole process; when status is true the location alarm is
		// cancelled first, but the refresh alarm stays scheduled.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (status) {
				localarmManager.cancel(pendingIntent2);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				Login.this.getParent().finish();
			}
			else
			{
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				Login.this.getParent().finish();
			}
			bRet = true;
		}
		else {
			bRet = super.onKeyDown(keyCode, event);
		}

		return bRet;
	}

	/**
	 * Asks before leaving; OK ends the process the same way as the back key, and Cancel only
	 * closes the alert.
	 */
	public void showAppExitDialog() {
		AlertDialog.Builder alert1 = new AlertDialog.Builder(Login.this);

		alert1.setMessage("Exit the application?");

		alert1.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						if (status) {
							localarmManager.cancel(pendingIntent2);
							finish();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
							Login.this.getParent().finish();
						}
						else
						{
							finish();
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(0);
							Login.this.getParent().finish();
						}
						
					}
				});

		alert1.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {

					}
				});
		alert1.create().show();
	}

	/**
	 * True only after this instance scheduled the alarms; exit paths check it because
	 * localarmManager and pendingIntent2 may be null before then.
	 */
	boolean status = false;
	/**
	 * Counts as offline both when there is no active network and when the active one is not
	 * connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	// login action

	public class LoginOpration extends AsyncTask<Void, Void, Void> {
		/**
		 * Stays empty when the request throws; handler then fails to parse "" and shows the
		 * network toast.
		 */
		String serverResponse = "";

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Both values are URL-encoded into the query string, so "a b&c" becomes "a+b%26c"
				// and cannot break the parameters.
				String str = "https://www.shopsite.example/Webservices_SB/webservice.cfc?method=checkscalebuddylogin&username=";

				str += URLEncoder.encode(usernamestr, "UTF-8");
				str += "&password=";

				str += URLEncoder.encode(passwordstr, "UTF-8");
				WebClient_temp webClient_temp = new WebClient_temp(str);

				// POST: the credentials go in the body, not in the URL.
				webClient_temp.Execute(1);

				serverResponse = webClient_temp.getResponse();

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("unsupported encoding exception: "
						+ e.getMessage());
			}
			return null;
		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(Void unused) {

			// The response is handed to handler as message 1 instead of being parsed here.
			Message message = new Message();
			message.obj = serverResponse;
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			removeDialog(0);
			switch (msg.what) {
			case 1:
				String answer = (String) msg.obj;
				if (answer != null) {

					try {
						// Expects an object with a "login" array whose first entry holds
						// authenticated_status, user_id, update_prompter, refresh,
						// membership_expire_status and subcription_msg; a missing key throws
						// JSONException and ends in the network toast.
						JSONObject jsonObj1 = new JSONObject(answer);
						JSONArray jsonMainNode = jsonObj1
								.getJSONArray("login");

						JSONObject jsonObj = jsonMainNode.getJSONObject(0);
						String authenticated = jsonObj
								.getString("authenticated_status");

						System.out.println("response :" + jsonMainNode);
						memberid = jsonObj.getString("user_id");
						updateprompt = jsonObj.getString("update_prompter");
						refresh = jsonObj.getString("refresh");

						membershipexpirestatus = jsonObj
								.getString("membership_expire_status");
						subcriptionmsg = jsonObj.getString("subcription_msg");

						// There are three outcomes: authenticated with an active membership gives
						// a full login, authenticated with membership "0" opens the subscription
						// dialog, and anything else shows the invalid-credentials toast.
						if (authenticated.equalsIgnoreCase("1")
								&& membershipexpirestatus
										.equalsIgnoreCase("1")) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}

							// For "keep" the username and sealed password are stored; otherwise
							// both are blanked, so the next launch finds no user and does not log
							// in automatically.
							if (keeplogin.equalsIgnoreCase("keep")) {

								SharedPreferences.Editor editor = sharedPreferences
										.edit();
								editor.putString("UserName", usernamestr);
								editor.putString("PassWord", encryptPassword(passwordstr));
								editor.putString("LoginStatus", "keep");
								// Commit the edits!
								editor.commit();
							} else {
								SharedPreferences.Editor editor = sharedPreferences
										.edit();
								editor.putString("UserName", "");
								editor.putString("PassWord", "");
								editor.putString("LoginStatus", "dontkeep");
								// Commit the edits!
								editor.commit();
							}
							
							Intent locIntent = new Intent(
									getBaseContext(),
									MyLocationReceiver.class);
							// Both broadcasts use request code 0, but they target different
							// receiver classes, so their PendingIntents stay distinct.
							pendingIntent2 = PendingIntent.getBroadcast(
									getBaseContext(), 0, locIntent, 0);

							localarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

							Calendar loccalendar = Calendar.getInstance();
							loccalendar
									.setTimeInMillis(System.currentTimeMillis());

							// The first location broadcast fires 60 seconds after login and the
							// first refresh broadcast after 120 seconds.
							loccalendar.add(Calendar.SECOND, 60);
							// Converts minutes to milliseconds: an update_prompter of "15" gives
							// 15 * 60 * 1000 = 900000.
							long locinterval = Integer.parseInt(updateprompt) * 60 * 1000;
							localarmManager
									.setRepeating(
											AlarmManager.RTC_WAKEUP,
											loccalendar
													.getTimeInMillis(),
											locinterval, pendingIntent2);

							Calendar calendar = Calendar.getInstance();
							calendar.setTimeInMillis(System.currentTimeMillis());
							calendar.add(Calendar.SECOND, 120);

							Intent RefIntent = new Intent(getBaseContext(),
									RefreshReceiver.class);
							pendingIntent3 = PendingIntent.getBroadcast(
									getBaseContext(), 0, RefIntent, 0);

							refreshmanager = (AlarmManager) getSystemService(ALARM_SERVICE);

							long inter = Integer.parseInt(refresh) * 60 * 1000;
							refreshmanager.setRepeating(
									AlarmManager.RTC_WAKEUP,
									calendar.getTimeInMillis(), inter,
									pendingIntent3);
							// status lets the exit paths cancel the location alarm; isLogout is
							// cleared so that this activity's own onPause, triggered by finish,
							// does not end the process.
							status = true;
							isMembershipExpired=1;
							isNotificationActive = true;
							CurrentLocation.isLogout = false;
							startActivity(new Intent(Login.this,
									CurrentLocation.class));

							// Finishing removes the login screen, so back from CurrentLocation
							// does not return here.
							finish();

						} else if (authenticated.equalsIgnoreCase("1")
								&& membershipexpirestatus
										.equalsIgnoreCase("0")) {

							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							showSubscriptionDialog();
						} else {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}

							Toast.makeText(
									Login.this,
									"Please Enter Valid Username and Password ",
									Toast.LENGTH_SHORT).show();

						}
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("exception in main: "
								+ e.getMessage());
						answer = null;
					}

				}
				// Reached when the response was null or failed to parse, since the catch sets
				// answer to null.
				if (answer == null) {
					dialog.dismiss();
					Toast.makeText(Login.this, "Please Check the Network connection!",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	TextView web;

	/**
	 * Shows a slide-up dialog for an expired membership that offers either buying or continuing;
	 * the local dialog hides the progress-dialog field inside this method.
	 */
	private void showSubscriptionDialog() {
		overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
		Dialog dialog = new Dialog(Login.this, R.style.DialogSlideAnim);
		dialog.setContentView(R.layout.subcription_dialog);
		Button buyBTN = (Button) dialog.findViewById(R.id.buyeBTN);
		Button continue_scaleupdateBTN = (Button) dialog
				.findViewById(R.id.continue_scaleupdateBTN);

		dialog.setCancelable(true);
		dialog.show();

		continue_scaleupdateBTN.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Continue repeats the successful-login path with isMembershipExpired set to 0: it
				// saves or clears the credentials, schedules the same two alarms at 60 and 120
				// seconds, and opens CurrentLocation.
				isMembershipExpired=0;
				if (keeplogin.equalsIgnoreCase("keep")) {

					SharedPreferences.Editor editor = sharedPreferences
							.edit();
					editor.putString("UserName", usernamestr);
					editor.putString("PassWord", encryptPassword(passwordstr));
					editor.putString("LoginStatus", "keep");
					// Commit the edits!
					editor.commit();
				} else {
					SharedPreferences.Editor editor = sharedPreferences
							.edit();
					editor.putString("UserName", "");
					editor.putString("PassWord", "");
					editor.putString("LoginStatus", "dontkeep");
					// Commit the edits!
					editor.commit();
				}
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				
				Intent locIntent = new Intent(
						getBaseContext(),
						MyLocationReceiver.class);
				pendingIntent2 = PendingIntent.getBroadcast(
						getBaseContext(), 0, locIntent, 0);

				localarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

				Calendar loccalendar = Calendar.getInstance();
				loccalendar
						.setTimeInMillis(System.currentTimeMillis());

				loccalendar.add(Calendar.SECOND, 60);
				long locinterval = Integer.parseInt(updateprompt) * 60 * 1000;
				localarmManager
						.setRepeating(
								AlarmManager.RTC_WAKEUP,
								loccalendar
										.getTimeInMillis(),
								locinterval, pendingIntent2);

				Calendar calendar_sub = Calendar.getInstance();
				calendar_sub.setTimeInMillis(System.currentTimeMillis());
				calendar_sub.add(Calendar.SECOND, 120);

				Intent RefIntent = new Intent(getBaseContext(),
						RefreshReceiver.class);
				pendingIntent3 = PendingIntent.getBroadcast(
						getBaseContext(), 0, RefIntent, 0);

				refreshmanager = (AlarmManager) getSystemService(ALARM_SERVICE);

				long inter = Integer.parseInt(refresh) * 60 * 1000;
				refreshmanager.setRepeating(
						AlarmManager.RTC_WAKEUP,
						calendar_sub.getTimeInMillis(), inter,
						pendingIntent3);
				status = true;
				
				isNotificationActive = true;
				CurrentLocation.isLogout = false;
				startActivity(new Intent(Login.this,
						CurrentLocation.class));

				finish();
			}
		});

		buyBTN.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Buying closes the dialog and opens buynow_url in a browser, and the user stays
				// on the login screen.
				dialog.dismiss();
				Intent browse = new Intent(Intent.ACTION_VIEW,
						Uri.parse(LocalSettings.buynow_url));

				startActivity(browse);

			}
		});

	}

	TextView phone_no = null;
	Button registerBTN = null;
	ConnectionDetector cd = null;
	boolean isInternetPresent = false;
	/**
	 * Receives the app-links response and expects the keys registration, buynow, website and
	 * phone. It copies them into LocalSettings and saves them. The help text was built in
	 * onCreate, so the new phone and website show only on a later launch, while the register
	 * button reads register_url when it is clicked.
	 */
	Handler handler_url = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			removeDialog(0);
			switch (msg.what) {
			case 1:
				String answer = (String) msg.obj;
				if (answer != null) {
					{
						try {
							JSONObject jsonObj = new JSONObject(answer);

							LocalSettings.register_url = jsonObj
									.getString("registration");
							LocalSettings.buynow_url = jsonObj
									.getString("buynow");
							LocalSettings.site_url = jsonObj
									.getString("website");
							LocalSettings.phone = jsonObj
									.getString("phone");
							System.out.println("values "
									+ jsonObj.getString("buynow"));

							if (dialog.isShowing()) {
								dialog.dismiss();

							}
							// Runs only when all four keys parsed, so a partial response never
							// overwrites the saved links.
							LocalSettings.Save();

						} catch (JSONException e) {
							e.printStackTrace();
							System.out.println("exception in main: "
									+ e.getMessage());
						}

					}

				}
				// The help text keeps the saved links when the request fails.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				break;
			}
		}
	};

	/**
	 * Shows a non-cancellable alert whose only button finishes this activity; the status argument
	 * does not affect it.
	 */
	public void showAlertDialog_finish(Context context, String title,
			String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);

		// Setting Icon to Dialog
		alertDialog.setIcon(R.drawable.fail);

		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	String usernamestr, passwordstr;
	SharedPreferences sharedPreferences;
	/**
	 * onCreate sets this to "keep" or "dontkeep" before any button can be tapped.
	 */
	String keeplogin = "";

	// The kept password is sealed with an AES key that stays in the Android keystore (API 23 and
	// later); on older systems it is not kept.
	private static SecretKey passwordKey() throws Exception {
		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
		keyStore.load(null);
		if (keyStore.containsAlias("PassWord")) {
			return (SecretKey) keyStore.getKey("PassWord", null);
		}
		KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
		generator.init(new KeyGenParameterSpec.Builder("PassWord",
				KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
				.setBlockModes(KeyProperties.BLOCK_MODE_GCM)
				.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE).build());
		return generator.generateKey();
	}

	/**
	 * Stores "IV:ciphertext", both Base64 without line breaks; the cipher picks a fresh IV on each
	 * init, so the same password gives a different string each time. Below API 23, or on any
	 * failure, it returns "", so the password field comes back empty.
	 */
	private static String encryptPassword(String password) {
		if (Build.VERSION.SDK_INT < 23) {
			return "";
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
			return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":"
					+ Base64.encodeToString(cipher.doFinal(password.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	// A value that does not unseal is one saved in clear text before; it is read as it stands.
	private static String decryptPassword(String saved) {
		// Base64 never contains a colon, so a sealed value always splits into exactly two parts;
		// any other shape is returned as it stands. The GCM tag is 128 bits.
		String[] parts = saved.split(":");
		if (parts.length != 2 || Build.VERSION.SDK_INT < 23) {
			return saved;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, passwordKey(),
					new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
			return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			return saved;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks an activity as visible and clears the login flag in MyApplication.
		MyApplication.activityResumed();
		MyApplication.activityLoginstatus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MyApplication.activityPaused();
		System.out.println("wonthe :  ");
		// When CurrentLocation.isLogout is set as this activity pauses, the flag is cleared and
		// the process is ended in the same way as with the back key.
		if(CurrentLocation.isLogout){
			CurrentLocation.isLogout = false;
			if (status) {
				localarmManager.cancel(pendingIntent2);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				Login.this.getParent().finish();
			}
			else
			{
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
				Login.this.getParent().finish();
			}
			
		}
		
	}
}
