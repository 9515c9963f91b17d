/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient). A real fix needs
 * a device and Baidu's geocoder, which this machine has not: this client reads the fix from the
 * settings file stubs/device.properties (location.* keys) and delivers it on the main thread to its
 * registered listeners when it is started or asked, then every scan span while started. The
 * address fields are filled only when the options ask for the address.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable deliver = new Runnable() {
		public void run() {
			BDLocation fix = readFix();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(fix);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			requestLocation();
		}
	}

	public int requestLocation() {
		handler.removeCallbacks(deliver);
		handler.post(deliver);
		return 0;
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	private BDLocation readFix() {
		Properties settings = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(
				System.getProperty("stubs.device", "stubs/device.properties")), StandardCharsets.UTF_8)) {
			settings.load(in);
		} catch (Exception e) {
			return null;
		}
		BDLocation fix = new BDLocation();
		fix.coorType = option.coorType;
		fix.latitude = Double.parseDouble(settings.getProperty("location.latitude"));
		fix.longitude = Double.parseDouble(settings.getProperty("location.longitude"));
		fix.radius = Float.parseFloat(settings.getProperty("location.radius"));
		if (option.needAddress) {
			fix.city = settings.getProperty("location.city");
			fix.district = settings.getProperty("location.district");
			fix.street = settings.getProperty("location.street");
			fix.streetNumber = settings.getProperty("location.streetNumber");
			fix.addrStr = settings.getProperty("location.address");
		}
		return fix;
	}
}
