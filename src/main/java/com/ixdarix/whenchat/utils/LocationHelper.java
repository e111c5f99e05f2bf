/*
 * Singleton that drives two location paths. The Baidu path keeps a LocationClient running, posts
 * LocationRetryTask every 1.2 s to look for a stored fix, and hands that fix or null to every
 * queued BDLocationCallback. The system path registers LocationManager updates and lets
 * GpsTimeoutTask report the result. Static helpers reverse geocode either kind of fix through
 * Baidu's GeoCoder, and requestAndUpload chains a Baidu fix, a geocode and uploadLocation's
 * protobuf POST; the helper tasks read and write this object's package-private fields directly.
 */
package com.ixdarix.whenchat.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.ixdarix.whenchat.config.AppConfig;
import com.ixdarix.whenchat.entity.BaseRequest;
import com.ixdarix.whenchat.entity.LocationInfo;
import com.ixdarix.whenchat.network.ConfiguredByteRequest;
import com.ixdarix.whenchat.network.RequestManager;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import proto.CountryInfoProtos;

/**
 * 定位帮助类（百度定位）
 */
public class LocationHelper {

	public static final String COORD_TYPE = "gcj02";

	private Context context;

	LocationClient locationClient;

	/**
	 * Created on the thread that first builds the singleton, so posted tasks run on that thread's
	 * Looper, and that thread must have one.
	 */
	Handler handler = new Handler();
	int retryCount = 0;
	/**
	 * Latest Baidu fix for the current run, or null if none has arrived yet; it is cleared only
	 * when the client is started.
	 */
	BDLocation lastBaiduLocation;

	/**
	 * A single shared task instance, so handler.removeCallbacks(this) inside it cancels every
	 * pending post, including extra posts queued by repeated requestLocation calls.
	 */
	Runnable checkResultTask = new LocationRetryTask(this);

	/**
	 * Static and set-based, so a callback registered twice before delivery is called only once.
	 */
	private static Set<LocationHelper.BDLocationCallback> callbacks = new HashSet<LocationHelper.BDLocationCallback>();

	LocationManager locationManager = null;

	SystemLocationCallback systemLocationCallback;
	Location lastSystemLocation = null;
	int systemRetryCount = 0;

	Runnable systemTimeoutTask = new GpsTimeoutTask(this);

	LocationListener systemLocationListener = new SystemLocationListener(this);

	private static LocationHelper instance;

	public static final synchronized LocationHelper getInstance(final Context context) {
		if (instance == null) {
			instance = new LocationHelper(context);
		}
		return instance;
	}

	private LocationHelper(final Context context) {
		this.context = context;

		initClient(context);
	}

	private void initClient(final Context context) {
		SDKInitializer.initialize(context.getApplicationContext());
		locationClient = new LocationClient(context.getApplicationContext());

		// 位置客户端的Option
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType(COORD_TYPE);
		// A 1000 ms scan span keeps the client reporting until stopLocation runs.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);

		locationClient.registerLocationListener(new BaiduLocationListener(this));
	}

	public synchronized void requestLocation(final BDLocationCallback locationCallback) {
		callbacks.add(locationCallback);

		retryCount = 0;
		// A client that is already running keeps its stored fix, so a later caller can be served
		// from that fix at the next check.
		if (locationClient != null && !locationClient.isStarted()) {
			lastBaiduLocation = null;
			locationClient.start();
		}
		// Each call queues another check; the first check that finds a fix or reaches three tries
		// cancels them all.
		handler.postDelayed(checkResultTask, 1200);
	}

	/**
	 * Called by LocationRetryTask with the fix or null. Each callback is removed right after it
	 * runs, so every registration is answered once.
	 */
	void onLocation(final BDLocation bdLocation) {
		Iterator<LocationHelper.BDLocationCallback> iterator = callbacks.iterator();
		while (iterator.hasNext()) {
			iterator.next().onLocation(bdLocation);
			iterator.remove();
		}
	}

	public synchronized void stopLocation() {
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
	}

	public void requestSystemLocation(final SystemLocationCallback locationCallback) {
		systemLocationCallback = locationCallback;
		systemRetryCount = 0;

		try {
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// the permission check result is not acted upon
				}
			}

			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, systemLocationListener);
			}
			if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, systemLocationListener);
			}
		} catch (Exception ex) {
			// A failure here, such as a rejected permission, is only printed. The timeout below is
			// still posted, so the callback is still answered.
			ex.printStackTrace();
		}

		handler.postDelayed(systemTimeoutTask, 800);
	}

	/**
	 * Asynchronous: the result arrives later through BaiduReverseGeocodeListener. Only exceptions
	 * thrown while setting up the request, including one from a null fix, are reported at once as
	 * null.
	 */
	public static void reverseGeocodeBaidu(final BDLocation bdLocation, final ReverseGeocodeCallback callback) {
		try {
			LatLng latlng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());

			GeoCoder geoCoder = GeoCoder.newInstance();

			ReverseGeoCodeOption reverseOption = new ReverseGeoCodeOption();
			reverseOption.location(latlng);

			geoCoder.setOnGetGeoCodeResultListener(new BaiduReverseGeocodeListener(callback, bdLocation));

			geoCoder.reverseGeoCode(reverseOption);

		} catch (Exception ex) {
			ex.printStackTrace();
			callback.onGeocoded(null);
		}
	}

	/**
	 * Same flow as reverseGeocodeBaidu, but the reply is handled by SystemReverseGeocodeListener
	 * using the Android fix's coordinates.
	 */
	public static void reverseGeocodeSystem(final Location location, final ReverseGeocodeCallback callback) {
		try {
			LatLng latlng = new LatLng(location.getLatitude(), location.getLongitude());

			GeoCoder geoCoder = GeoCoder.newInstance();

			ReverseGeoCodeOption reverseOption = new ReverseGeoCodeOption();
			reverseOption.location(latlng);

			geoCoder.setOnGetGeoCodeResultListener(new SystemReverseGeocodeListener(callback, location));

			geoCoder.reverseGeoCode(reverseOption);

		} catch (Exception ex) {
			ex.printStackTrace();
			callback.onGeocoded(null);
		}
	}

	public static void requestAndUpload(final Context context) {
		final Context appContext = context.getApplicationContext();
		LocationHelper.getInstance(appContext)
				.requestLocation(new LocationReportCallback(appContext));  // 定位
	}

	public static void uploadLocation(final Context context, final LocationInfo locationInfo) {
		CountryInfoProtos.LocationProto.Builder builder = CountryInfoProtos.LocationProto.newBuilder();
		// Coordinates are sent as decimal strings of degrees times one million, truncated toward
		// zero, so a latitude of 39.5 becomes "39500000".
		builder.setLoginState(AppConfig.loginState)
				.setCountryCode(locationInfo.countryCode + "")
				.setCity(locationInfo.city)
				.setLongitude((int) (locationInfo.longitude * 1e6) + "")
				.setLatitude((int) (locationInfo.latitude * 1e6) + "");
		CountryInfoProtos.LocationProto proto = builder.build();
		Response.Listener<byte[]> listener = new LogResponseListener();
		Response.ErrorListener errorListener = new IgnoreErrorListener();
		String url = BaseRequest.buildUrl("CountryInfoUpdate");
		// Success responses are only logged and failures are dropped, so the upload is fire and
		// forget.
		ConfiguredByteRequest request = new ConfiguredByteRequest(Request.Method.POST, url, listener, errorListener, null);
		request.setBody(proto.toByteArray());
		RequestManager.getInstance(context).addRequest(request);
	}

	public interface BDLocationCallback {
		void onLocation(final BDLocation bdLocation);
	}

	public interface SystemLocationCallback {
		void onLocation(final Location location);
	}

	public interface ReverseGeocodeCallback {
		void onGeocoded(final LocationInfo locationInfo);
	}

}
