package com.belnotix.consumer.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belnotix.consumer.VlifeApplication;

/**
 * Runs the application's location client while MainActivity is bound; its fixes reach the
 * application's listener.
 */
public class LocationService extends Service {
	private static final int SCAN_SPAN = 5000;
	private final MyBinder binder = new MyBinder();

	public class MyBinder extends Binder {
		/** Starts locating: bd09ll coordinates with the address, a new fix every five seconds. */
		public void getChange() {
			LocationClientOption option = new LocationClientOption();
			option.setCoorType("bd09ll");
			option.setIsNeedAddress(true);
			option.setScanSpan(SCAN_SPAN);
			LocationClient client = VlifeApplication.getInstance().mLocationClient;
			client.setLocOption(option);
			client.start();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		VlifeApplication.getInstance().mLocationClient.stop();
		super.onDestroy();
	}
}
