/*
 * On each start request the service takes the device's current location from CurrentLocation,
 * builds a GET request with the logged-in member id, the coordinates and the Android ID, and sends
 * it on a worker thread if a network is connected. The JSON array reply is turned into ScaleDTO
 * entries, keeping only those whose allow_alert is "1". Depending on the first kept entry's
 * last_update text and Login.updateprompt, UpdateActivity is opened with the list. The static
 * location members (mlocManager, bestProvider, mlocListener, lat, lon) are shared by
 * getCurrentLoc, getMockLoc and MyLocationListener, and mlocManager must be set before either
 * lookup method is called.
 */
package com.rensator;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyService extends Service
	{
		public static boolean isupadate = true;
		/**
		 * Read from Settings.Secure.ANDROID_ID on every start and sent as the device_id parameter.
		 */
		public static String deviceId = "";
		MediaPlayer mPlayer;
		/**
		 * After parsing, holds the scale_id or update_successful value of the last object that was
		 * read; a value of "0" suppresses the prompt.
		 */
		String coopids = "";
		/**
		 * Coordinates copied from CurrentLocation on each start and sent as latitude and
		 * longitude.
		 */
		static double dest_lat;
		static double dest_long;
		/**
		 * Replaced with a new empty list on each start that has a location, then filled by
		 * callingwebservisesecond.
		 */
		ArrayList<ScaleDTO> scaleDTOslist = null;
		/**
		 * Written only by MyLocationListener; 0 when it receives a null location.
		 */
		static double lat;
		static double lon;
		/**
		 * Registered with requestLocationUpdates in getMockLoc and also called directly there with
		 * the fix it finds.
		 */
		static LocationListener mlocListener;
		private static LocationManager mlocManager;
		/**
		 * Provider name used by getCurrentLoc; getMockLoc replaces it with the best enabled
		 * provider that meets a coarse-accuracy Criteria.
		 */
		static String bestProvider;

		@Override
		public IBinder onBind(Intent intent)
		{
			// Returning null means clients cannot bind; the service runs only through start
			// requests.
			return null;
		}

		@Override
		public void onCreate()
		{
		}

		@Override
		public void onDestroy()
		{
			Toast.makeText(this, "My Service Stopped", Toast.LENGTH_LONG).show();
			System.out.println("stopeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeed");
		}

		/**
		 * Each branch that finishes normally ends with stopSelf(startid), which stops the service
		 * only if no newer start request has arrived since this one.
		 */
		@Override
		public void onStart(Intent intent, int startid)
		{
			try
			{
				// Device id
				deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
				// A null location skips the request and shows the GPS message instead.
				if (CurrentLocation.getCurrentLoc() != null)
				{
					Location l = CurrentLocation.getCurrentLoc();

					dest_lat = l.getLatitude();
					dest_long = l.getLongitude();
					// A fresh list keeps alerts from an earlier reply out of this run.
					scaleDTOslist = new ArrayList<ScaleDTO>();

					if (Build.VERSION.SDK_INT > 9)
					{
						// Permits everything on the main thread; the request below runs on its own
						// thread.
						StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()

																								.build();
						StrictMode.setThreadPolicy(policy);
					}
					System.out.println("update location ");
					System.out.println("my service *********************************** called");
					// Doubles are appended with String.valueOf and without URL encoding, so member
					// 42 at 10.5, -3.25 yields
					// "...user_id=42&latitude=10.5&longitude=-3.25&device_id=" followed by the ID.
					String urlss = "https://api.weighstation.example/webservices/webservice.cfc?method=locationupdate&user_id=" + Login.memberid + "&latitude=" + String.valueOf(dest_lat) + "&longitude=" + String.valueOf(dest_long) + "&device_id=" + deviceId;
					if (isNetworkAvailable())
					{
						// Off the main thread; this start request ends when the reply is handled.
						new Thread()
						{
							public void run()
							{
								callingwebservisesecond(urlss);
								// Runs on the worker thread, so the start request counts as
								// finished only after the reply has been handled or has failed.
								stopSelf(startid);
							}
						}.start();
					}
					else
					{
						Toast.makeText(MyService.this, "Please Check the Network connection!", Toast.LENGTH_LONG).show();
						stopSelf(startid);

					}

				}
				else
				{
					stopSelf(startid);
					Toast.makeText(MyService.this, "Your current location is temporarily unavailable, Please check wheather the GPS is enabled.", Toast.LENGTH_LONG).show();

				}
			}
			catch (NullPointerException exception)
			{
				// A NullPointerException only prints its message here, and the start request is
				// not stopped.
				System.out.println("etpl" + exception.getMessage());

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/********************
		 * call scalecontact service
		 * 
		 * @param urls
		 */
		public void callingwebservisesecond(String urls)
		{

			try
			{

				URL url = new URL(urls);
				URLConnection connection = url.openConnection();
				// The cast requires an http or https URL; getResponseCode sends the request, and
				// any status other than 200 leaves the list empty.
				HttpURLConnection httpConnection = (HttpURLConnection) connection;
				int responseCode = httpConnection.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK)
				{
					String responce = convertStreamToString(httpConnection.getInputStream());
					// The body must be a JSON array; each element is read as a string and parsed
					// again as an object.
					JSONArray jsonArray = new JSONArray(responce);
					String[] data = null;
					for (int i = 0; i < jsonArray.length(); i++)
					{
						try
						{
							data = new String[12];
							String liststr = jsonArray.getString(i);
							JSONObject jsonobj = new JSONObject(liststr);
							// An object with more than one key is a scale entry, while a
							// single-key object carries update_successful into coopids.
							if (jsonobj.length() > 1)
							{
								ScaleDTO scaleDTO = new ScaleDTO();
								coopids = jsonobj.getString("scale_id");

								// key_name holds a nested JSON object, or its text form, with the
								// scale's details.
								String keynamestr = jsonobj.getString("key_name");
								JSONObject keynameobj = new JSONObject(keynamestr);

								data[0] = jsonparser(keynameobj, "milemarker");
								data[1] = jsonparser(keynameobj, "description");
								data[2] = jsonparser(keynameobj, "last_update");
								data[3] = jsonparser(keynameobj, "road_type");
								data[4] = jsonparser(keynameobj, "status");
								data[5] = jsonparser(keynameobj, "state");
								data[6] = jsonparser(keynameobj, "road_number");
								data[7] = jsonparser(keynameobj, "road_direction");
								data[8] = coopids;
								data[9] = jsonparser(keynameobj, "lattitude");
								data[10] = jsonparser(keynameobj, "longitude");
								data[11] = jsonparser(keynameobj, "allow_alert");

								scaleDTO.coopids = jsonobj.getString("scale_id");
								scaleDTO.milemarker = jsonparser(keynameobj, "milemarker");
								scaleDTO.description = jsonparser(keynameobj, "description");
								scaleDTO.last_update = jsonparser(keynameobj, "last_update");
								scaleDTO.road_type = jsonparser(keynameobj, "road_type");
								scaleDTO.status = jsonparser(keynameobj, "status");
								scaleDTO.state = jsonparser(keynameobj, "state");
								scaleDTO.road_direction = jsonparser(keynameobj, "road_direction");
								scaleDTO.road_number = jsonparser(keynameobj, "road_number");
								scaleDTO.lattitude = jsonparser(keynameobj, "lattitude");
								scaleDTO.longitude = jsonparser(keynameobj, "longitude");
								scaleDTO.allow_alert = jsonparser(keynameobj, "allow_alert");

								// A missing allow_alert leaves null here, and the
								// NullPointerException gets past the inner catch and ends the
								// whole parse in the outer catch.
								if (scaleDTO.allow_alert.equalsIgnoreCase("1"))
								{
									scaleDTOslist.add(scaleDTO);

								}

							}
							else
							{
								coopids = jsonobj.getString("update_successful");

							}
						}
						catch (JSONException e)
						{

							e.printStackTrace();
						}

					}

					if (!coopids.equals("0") && scaleDTOslist.size() != 0)
					{
						// Only the first kept entry is checked: text with "Seconds" opens nothing,
						// text with "Minutes" is compared with the threshold, and any other text
						// opens the activity directly.
						if (!scaleDTOslist.get(0).last_update.contains("Seconds"))
						{
							if (scaleDTOslist.get(0).last_update.contains("Minutes"))
							{

								int loginupdate = Integer.parseInt(Login.updateprompt);
								// The number before the first whitespace is used, so "15 Minutes
								// ago" gives 15; with updateprompt "10" the activity opens, while
								// "5 Minutes" opens nothing. Text that is not a number throws into
								// the outer catch.
								int update = Integer.parseInt(scaleDTOslist.get(0).last_update.split("\\s+")[0]);
								if (update >= loginupdate)
								{
									if (MyApplication.isActivityVisible())
									{
										// NEW_TASK is needed to start an activity from a service
										// context, and NO_HISTORY keeps the prompt off the back
										// stack. The list goes through the Serializable putExtra
										// overload, so its entries must be serializable.
										Intent dialogIntent = new Intent(getBaseContext(), UpdateActivity.class);
										dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
										dialogIntent.putExtra("servicedata", scaleDTOslist);
										getApplication().startActivity(dialogIntent);

									}
									else
									{
												Intent dialogIntent = new Intent(getBaseContext(), UpdateActivity.class);
												dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
												dialogIntent.putExtra("servicedata", scaleDTOslist);
												getApplication().startActivity(dialogIntent);

									}
								}
							}
							else
							{
								if (MyApplication.isActivityVisible())
								{
									Intent dialogIntent = new Intent(getBaseContext(), UpdateActivity.class);
									dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
									dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									dialogIntent.putExtra("servicedata", scaleDTOslist);
									getApplication().startActivity(dialogIntent);
								}
								else
								{

												Intent dialogIntent = new Intent(getBaseContext(), UpdateActivity.class);
												dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
												dialogIntent.putExtra("servicedata", scaleDTOslist);
												getApplication().startActivity(dialogIntent);
								}

							}
						}
					}

				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		/***********************************************************************************************************************
		 * Converting stream to String
		 **********************************************************************************************************************/
		public static String convertStreamToString(InputStream is) throws Exception
		{
			// readLine drops line terminators, so a reply spread over several lines is joined
			// without separators; the platform default charset is used.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();
			String line = null;
			try
			{
			while ((line = reader.readLine()) != null)
			{
				sb.append(line);
			}
			}
			finally
			{
			// The stream is closed even when reading throws.
			is.close();
			}
			return sb.toString();
		}

		/***********************************************************************************************************************
		 * Referenece for json parsing
		 * 
		 * @param jso
		 * @param key
		 * @return the string value of correspond key
		 **********************************************************************************************************************/
		public String jsonparser(JSONObject jso, String key)
		{
			// Stays null when the key is missing, so callers can get null field values.
			String data = null;
			try
			{
				data = jso.getString(key);

			}
			catch (JSONException e)
			{
				e.printStackTrace();

			}
			return data;

		}

		/***********************************************************************************************************************
		 * Checks network is available or not
		 * 
		 * @return TRUE is Network is available , else FALSE
		 **********************************************************************************************************************/
		private boolean isNetworkAvailable()
		{
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// getActiveNetworkInfo returns null when there is no default network.
			NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
			// Checks that the active network is connected, not that it can reach the server.
			if (netInfo == null || !netInfo.isConnected())
			{
				return false;
			}
			return true;
		}

		public static Location getCurrentLoc()
		{
			Location l1;
			// The last fix from bestProvider is preferred; getMockLoc is used only when that
			// provider has none.
			if (mlocManager.getLastKnownLocation(bestProvider) != null)
			{
				Log.i("Catch Checkinactivity  getLastKnownLocation", "bestProvider2" + bestProvider);
				l1 = mlocManager.getLastKnownLocation(bestProvider);
			}
			else
			{
				Log.i(null, "No location found, using Mock Location");
				l1 = getMockLoc();
			}
			return l1;
		}

		public static Location getMockLoc()
		{
			Log.v("from mock location:", "mock location");

			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);
			bestProvider = mlocManager.getBestProvider(criteria, true);

			Location l = null;

			// GPS is preferred over the network provider; updates are requested at most every 3000
			// ms and every 10 m.
			if (mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
			{
				mlocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 10, mlocListener);
				l = mlocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			// Otherwise fall back to the network provider

			else if (mlocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
			{
				mlocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 10, MyService.mlocListener);
				l = mlocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}

			// To prevent crashing if no location sources are available
			if (l != null)
			{
				Log.i("Catch Checkinactivity", "bestProvider2" + bestProvider);
				// With MyLocationListener as the listener, this copies the fix into lat and lon,
				// so the two setters below write the same coordinates back and only the time
				// changes to now.
				mlocListener.onLocationChanged(l);
				l.setLatitude(lat);
				l.setLongitude(lon);
				l.setTime(System.currentTimeMillis());
			}
			else
			{
				Log.i("Catch Checkinactivity", "Enter into" + l);
				// With no fix from either provider, a location at 0, 0 stamped with the current
				// time is returned, so callers never receive null.
				l = new Location(LocationManager.NETWORK_PROVIDER);
				l.setLatitude(0);
				l.setLongitude(0);
				l.setTime(System.currentTimeMillis());

			}

			return l;
		}

		/**
		 * An inner class that writes the outer class's static lat and lon; only onLocationChanged
		 * has any effect.
		 */
		public class MyLocationListener implements LocationListener
		{

			@Override
			public void onLocationChanged(Location loc)
			{
				if (loc != null)
				{
					lat = loc.getLatitude();
					lon = loc.getLongitude();
				}
				else
				{
					lat = 0;
					lon = 0;
				}
			}

			@Override
			public void onProviderDisabled(String provider)
			{
			}

			@Override
			public void onProviderEnabled(String provider)
			{
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras)
			{
			}

		}
	}
