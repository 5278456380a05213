/*
 * Wraps a location SDK client in a lazily created singleton and hands each result to callbacks
 * queued through addListener or addListenerAndStart. A result arriving from the SDK is processed
 * on a new worker thread. That thread fills the shared lastInfo, persists the coordinate in
 * SharedPreferences and the city through AppSettings, and then posts to the main thread. On the
 * main thread each queued callback is removed before it is called, so each registration is
 * notified once. getInstance(Context) must run before getInstance() returns anything, and
 * destroy() releases the client and drops pending callbacks.
 */
package com.valrevik.base.location;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.b_2;
import com.valrevik.base.settings.AppSettings;
import com.valrevik.base.util.AppContextHolder;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 定位工具类
 */
public class LocationHelper {

	/**
	 * Equatorial radius in metres, so getDistance returns metres.
	 */
	private static final double earthRadius = 6378137;

	/**
	 * Set by getInstance(Context) and reset to null by destroy().
	 */
	private static LocationHelper instance;

	private LocationClient locationClient;
	private b_2 locationListener;
	private Context context;
	/**
	 * A single object reused and mutated for every result, so every callback receives the same
	 * instance.
	 */
	private LocationInfo lastInfo;
	/**
	 * In-memory copy of the "carlife_latlng" preference. It is filled from storage on the first
	 * cache miss and replaced on each save.
	 */
	private Coordinate lastCoordinate;
	private Handler mainHandler;

	/**
	 * Copy-on-write iteration runs over a snapshot, so removing entries inside the notify loop
	 * cannot throw, and adds from other threads do not disturb it.
	 */
	private CopyOnWriteArraySet<LocationCallback> listeners;

	private LocationHelper() {
		// Bound to the main looper, so callbacks run on the UI thread whatever thread the worker
		// runs on.
		mainHandler = new Handler(Looper.getMainLooper());
		this.locationListener = new b_2() {
			@Override
			public void a(BDLocation location) {
				// A null result notifies no one, so queued callbacks stay in the set until a later
				// non-null result.
				if (location == null) {
					locationClient.d();
					return;
				}
				// When s() matches neither the GPS nor the network type, a one-shot
				// signal-strength listener is registered, and a fixed fallback city name is
				// stored.
				if (location.s() != BDLocation.TypeGpsLocation
						&& location.s() != BDLocation.TypeNetWorkLocation) {
					TelephonyManager telephonyManager = (TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE);
					telephonyManager.listen(new PhoneStateListener() {

						@Override
						public void onSignalStrengthsChanged(SignalStrength signalStrength) {
							// asu stays -1 if no method named getLevel is found or the reflective
							// call throws; if several methods match, the last one found wins.
							int asu = -1;
							try {
								Method[] methods = SignalStrength.class.getMethods();
								for (Method method : methods) {
									if (method.getName().equals("getLevel")) {
										asu = (int) method.invoke(signalStrength);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Unregistering inside the first callback makes this listener run only
							// once per result.
							telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
							LocationManager locationManager = null;
							try {
								locationManager = (LocationManager) context
										.getSystemService(Context.LOCATION_SERVICE);
								WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
								WifiInfo wifiInfo = wifiManager.getConnectionInfo();
								String wifi = wifiManager.isWifiEnabled() ? "Open" : "Close";
								String gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? "Open" : "Close";
								String netGps = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? "Open" : "Close";
								// With 5 levels, calculateSignalLevel returns 0 to 4.
								int wifiLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);

								String s = "WiFi=" + wifi + "; Device=" + Build.MODEL
										+ "; Gps=" + gps + "; NetGps=" + netGps
										+ "; Signal Strength=" + asu
										+ "; Wifi Strength=" + wifiLevel
										+ telephonyManager.getNetworkType()
										+ "; NetworkOperatorName=" + telephonyManager.getNetworkOperatorName();
								int locType = location.s();
								if (locType != BDLocation.TypeNone
										&& locType != BDLocation.TypeNetWorkLocation
										&& locType != BDLocation.TypeServerError) {
									switch (locType) {
										// GPS定位结果
										case BDLocation.TypeGpsLocation:
										case BDLocation.TypeCriteriaException:
										case BDLocation.TypeNetWorkException:
											break;
										default:
											break;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

					saveCity("北京");
				}


				locationClient.i();
				Runnable runnable = new Runnable() {

					@Override
					public void run() {
						// lastInfo is created only once and then mutated, so fields not set here
						// keep their values from earlier results.
						if (lastInfo == null) {
							lastInfo = new LocationInfo();
						}

						// Only GPS or network results change the fields here; other result types
						// still get a coordinate, taken from the cache below.
						if (location.s() == BDLocation.TypeGpsLocation
								|| location.s() == BDLocation.TypeNetWorkLocation) {
							String address = location.A();
							lastInfo.setPoiName(address);
							if (address != null) {

								String city = location.C();
								lastInfo.setAddress(city);
								saveCity(city);
								// This trims everything before the city name. For example, an
								// address of "Guangdong Guangzhou Tianhe Rd" with city "Guangzhou"
								// becomes "Guangzhou Tianhe Rd".
								if (address.contains(city)) {
									address = address.substring(address.indexOf(city), address.length());
								}
							}
							saveCoordinate(location.j(),
									location.k());
							// As the code stands, the trimmed address text goes into cityName, and
							// the city went into address above.
							lastInfo.setCityName(address);

							lastInfo.setBdLocation(location);
						}
						// Runs for every result type, so the coordinate is either the one just
						// saved, the persisted one, or null if nothing was ever stored.
						lastInfo.setCoordinate(getCachedCoordinate());

						if (mainHandler != null) {
							mainHandler.post(new Runnable() {

								@Override
								public void run() {
									if (listeners != null) {
										for (LocationCallback listener : listeners) {
											// Because the callback is removed first, a callback
											// that re-adds itself inside receiveLocation waits for
											// the next result instead of running again in this
											// loop.
											listeners.remove(listener);
											listener.receiveLocation(lastInfo);
										}
									}
								}
							});
						}
					}
				};

				// Each result starts its own thread, so two results close together can fill
				// lastInfo concurrently.
				new Thread(runnable).start();
			}

		};

		// The context comes from AppContextHolder, not from the getInstance argument;
		// getCachedCoordinate, saveCoordinate and saveCity use it later.
		context = AppContextHolder.getInstance().getContext();

		locationClient = new LocationClient(context);
		locationClient.b(locationListener);
		locationClient.g();

		LocationClientOption option = new LocationClientOption();

		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);

		option.a(60 * 1000);
		option.a(true);
		option.e(true);

		option.d(false);

		option.c(false);

		option.j(true);
		option.i(false);

		// 设置定位参数
		locationClient.setLocOption(option);

		// Listeners are created last; the SDK callback reads them only inside the posted runnable,
		// which null-checks them.
		listeners = new CopyOnWriteArraySet<LocationHelper.LocationCallback>();
	}

	public interface LocationCallback {
		public void receiveLocation(LocationInfo info);
	}

	/**
	 * The context argument is unused. The first call builds the client and options, and later
	 * calls return the same instance.
	 */
	public static LocationHelper getInstance(Context context) {
		if (instance == null) {
			instance = new LocationHelper();
		}
		return instance;
	}

	/**
	 * Returns null before the first getInstance(Context) call or after destroy().
	 */
	public static LocationHelper getInstance() {
		return instance;
	}

	/**
	 * Clearing instance means the next getInstance(Context) builds a fresh client.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.stop();
			instance = null;
		}
	}

	public void addListener(LocationCallback listener) {
		// h() is called only when e() returns false, and the listener is added either way. This
		// method calls h() before adding, while addListenerAndStart adds first.
		if (!locationClient.e()) {

			locationClient.h();
			listeners.add(listener);
		} else {
			listeners.add(listener);
		}
	}

	public void addListenerAndStart(LocationCallback listener) {
		listeners.add(listener);
		if (!locationClient.e())
			locationClient.h();
	}

	/**
	 * Feeds a result in from outside. It updates only bdLocation and the stored coordinate, for
	 * GPS or network types, and notifies no listeners.
	 */
	public void updateLocation(BDLocation location) {
		if (location.s() == BDLocation.TypeGpsLocation
				|| location.s() == BDLocation.TypeNetWorkLocation) {
			if (lastInfo == null) {
				lastInfo = new LocationInfo();
			}
			lastInfo.setBdLocation(location);
			saveCoordinate(location.j(),
					location.k());
		}
	}

	public Coordinate getCachedCoordinate() {
		String latlngStr;
		if (lastCoordinate != null) {
			return lastCoordinate;
		} else {
			// The stored form is "lat#lng". For example, "23.5#113.25" gives Coordinate(23.5,
			// 113.25). An empty string or one without '#' leaves the cache null, and non-numeric
			// parts throw NumberFormatException.
			latlngStr = context.getSharedPreferences("carlife_latlng",
					Context.MODE_PRIVATE).getString("carlife_latlng", "");
			if (!latlngStr.isEmpty() && latlngStr.contains("#")) {
				double latitude = Double.valueOf(latlngStr.split("#")[0]);
				double longitude = Double.valueOf(latlngStr.split("#")[1]);
				lastCoordinate = new Coordinate(latitude, longitude);
			}
		}
		if (lastCoordinate == null) {
			lastCoordinate = null;
		}
		return lastCoordinate;
	}

	private void saveCoordinate(Double latitude, Double longitude) {
		// Memory is updated at once, while apply() writes the preference asynchronously. For
		// example, 23.5 and 113.25 are stored as "23.5#113.25".
		lastCoordinate = new Coordinate(latitude, longitude);
		String latlngStr = latitude + "#" + longitude;
		context.getSharedPreferences("carlife_latlng", Context.MODE_PRIVATE)
				.edit().putString("carlife_latlng", latlngStr).apply();
	}

	private void saveCity(String city) {
		// The city is kept in AppSettings, not in lastInfo.
		AppSettings.getInstance(context).setCity(city);
	}

	public LocationInfo getLocationInfo() {
		return lastInfo;
	}

	public void addHandler(Handler handler) {
	}

	public void removeHandler(Handler handler) {
	}

	public void addHandler(int operation, Handler handler) {
	}

	public void removeHandler(int operation, Handler handler) {
	}

	private void stop() {
		if (locationClient != null) {
			// i() is called only when e() returns true. Clearing the listeners afterwards means
			// callbacks still queued are never notified.
			if (locationClient.e())
				locationClient.i();
			locationClient.c(locationListener);
		}
		if (listeners != null) {
			listeners.clear();
		}
	}

	/**
	 * 获取两点间距离
	 */
	public static double getDistance(double lat1, double lng1, double lat2,
									 double lng2) {
		// Haversine great-circle distance, rounded to 4 decimals. For example, (0,0) to (0,1): the
		// longitude difference is 0.0174533 rad, s = 0.0174533, and × 6378137 gives about
		// 111319.4908.
		double radLat1 = toRadians(lat1);
		double radLat2 = toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = toRadians(lng1) - toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = Math.round(s * earthRadius * 10000) / 10000.0;
		return s;
	}

	// ----------------------------------------------私有方法------------------------------------------------

	private static double toRadians(double degrees) {
		// For example, 180 becomes π and 90 becomes π/2.
		return degrees * Math.PI / 180;
	}

}
