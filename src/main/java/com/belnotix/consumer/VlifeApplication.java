/*
 * Sets up process-wide services when the app starts and then serves as a shared holder for session
 * values. onCreate seeds a default location, then creates the Baidu location and geofence clients,
 * the SQLite helper, the vibrator and the cart list. It then initialises the map SDK, the WeChat
 * API, the image loader, crash reporting and JPush, and installs the crash handler.
 * MyLocationListener writes each new fix back into this object and straight into static views of
 * HomeFragment, TakeoutFragment and BaiduMapActivity. The other members are getters and setters
 * whose values stay null or 0 until some caller sets them.
 */
package com.belnotix.consumer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.belnotix.consumer.activitys.BaiduMapActivity;
import com.belnotix.consumer.activitys.MainActivity;
import com.belnotix.consumer.bean.ShoppingBean;
import com.belnotix.consumer.db.UpdateTimeSQLiteClass;
import com.belnotix.consumer.exception.CrashHandlerException;
import com.belnotix.consumer.fragments.HomeFragment;
import com.belnotix.consumer.fragments.TakeoutFragment;

import java.util.ArrayList;

public class VlifeApplication extends Application {

	private String OrderId;
	private String ServicePhone;
	private SharedPreferences sharedPreferences;
	private String UserName;
	private String RegistrationID;
	private String UserPhone;
	private UpdateTimeSQLiteClass sqlite;
	private IWXAPI msgApi;

	private int MyWakeOrderCount;
	private int MyHotelOrderCount;
	private DisplayImageOptions options;
	private Handler currentHandler;
	/**
	 * Assigned in onCreate, so getInstance returns null before the application object is created.
	 */
	private static VlifeApplication mInstance = null;
	/**
	 * Starts empty in onCreate; callers add and remove items in place.
	 */
	public ArrayList<ShoppingBean> shoppingList;
	/**
	 * Never null after onCreate: it starts as a fixed default and is replaced by each non-null
	 * fix.
	 */
	public BDLocation location;
	public LocationClient mLocationClient;
	public GeofenceClient mGeofenceClient;
	public MyLocationListener mMyLocationListener;
	/**
	 * Null until the first non-null fix arrives.
	 */
	public String city;
	public int noticeId;

	// 振动器
	public Vibrator mVibrator;
	private int Type;
	/**
	 * 0 until setUserId is called.
	 */
	private int UserId = 0;
	public boolean isTest =false;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// Seeds a "bd09ll" location with a fixed address and coordinates, so code that reads
		// location before the first fix gets values rather than null.
		location = new BDLocation();
		location.setCoorType("bd09ll");
		location.setAddrStr("北京天安门");
		location.setLatitude(39.930048);
		location.setLongitude(116.391419);
		
		mLocationClient = new LocationClient(getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		// This listener is the only path by which fixes reach location, city and the map views.
		mLocationClient.registerLocationListener(mMyLocationListener);
		mGeofenceClient = new GeofenceClient(getApplicationContext());
		sqlite = new UpdateTimeSQLiteClass(getApplicationContext());
		mVibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		shoppingList = new ArrayList<ShoppingBean>();
		// The Baidu map SDK must be initialised before any map view is created.
		SDKInitializer.initialize(this);
		msgApi = WXAPIFactory.createWXAPI(getApplicationContext(),
				"YOUR_WECHAT_APP_ID", true);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		initImageLoader();
		PgyCrashManager.register(this, "YOUR_PGYER_APP_ID");
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// Read once at startup; setRegistrationID can overwrite it later.
		RegistrationID = JPushInterface.getRegistrationID(this);
		/**
		 * 如果是测试版本的话 不捕获异常
		 */
		if (!isTest) {
			// isTest starts false and nothing in onCreate changes it, so the crash handler is
			// installed on this path.
			catchException();
		}
	}

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	/**
	 * 捕获异常
	 */
	private void catchException() {
		// The handler gets the application context rather than an activity context.
		CrashHandlerException crashHandler = CrashHandlerException.getInstance();
		crashHandler.init(getApplicationContext());
	}

	// 百度地图客户端注册
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null) {
				// Each non-null fix reaches this call, the city update and the fragment views
				// before the map check below.
				MainActivity.dialog.cancel();
				VlifeApplication.this.location = location;
				VlifeApplication.this.city = location.getCity();
				// Only txt_location is checked; progressbar is used under the same condition.
				if (HomeFragment.txt_location != null) {
					HomeFragment.progressbar.setVisibility(View.GONE);
					HomeFragment.txt_location.setText(location.getCity());
				}
				if (TakeoutFragment.txt_location != null && TakeoutFragment.progressbar != null) {
					// With no address yet, the spinner stays visible and the old text is kept.
					if (location.getAddrStr() == null) {
						TakeoutFragment.progressbar.setVisibility(View.VISIBLE);
					} else {
						TakeoutFragment.progressbar.setVisibility(View.GONE);
						// A null part shows as the text "null".
						TakeoutFragment.txt_location.setText(location.getDistrict()
								+ location.getStreet() + location.getStreetNumber());
					}
				}
			}
			// The map is updated only when the fix is non-null and the map activity has a view.
			if (location == null || BaiduMapActivity.mapView == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			BaiduMapActivity.mBaiduMap.setMyLocationData(locData);
			// Only the first fix recentres the map; later fixes move the marker alone. The flag is
			// cleared before the animation starts.
			if (BaiduMapActivity.isFirstLoc) {
				BaiduMapActivity.isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				BaiduMapActivity.mBaiduMap.animateMapStatus(u);
			}
		}
	}

	/**
	 * 图片初始化
	 */
	private void initImageLoader() {
		// ImageLoader must be initialised before anyone calls displayImage; the options built
		// below are shared through getOptions.
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration
				.createDefault(this);
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(configuration);
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.null_image) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.load_fail) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.load_fail) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(20))// 设置成圆角图片
				.build(); // 创建配置过得DisplayImageOption对象
	}

	public UpdateTimeSQLiteClass getSqlite() {
		return sqlite;
	}

	public String getOrderId() {
		return OrderId;
	}

	

	public String getRegistrationID() {
		return RegistrationID;
	}

	public void setRegistrationID(String registrationID) {
		RegistrationID = registrationID;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	/**
	 * This no-argument overload is separate from Context.getSharedPreferences(String, int) and
	 * returns null until setSharedPreferences is called.
	 */
	public SharedPreferences getSharedPreferences() {
		return sharedPreferences;
	}

	public String getUserName() {
		return UserName;
	}

	public DisplayImageOptions getOptions() {
		return options;
	}

	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserPhone() {
		return UserPhone;
	}

	public String getServicePhone() {
		return ServicePhone;
	}

	public void setServicePhone(String servicePhone) {
		ServicePhone = servicePhone;
	}

	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}

	
	public int getMyWakeOrderCount() {
		return MyWakeOrderCount;
	}

	public void setMyWakeOrderCount(int myWakeOrderCount) {
		MyWakeOrderCount = myWakeOrderCount;
	}

	public int getMyHotelOrderCount() {
		return MyHotelOrderCount;
	}

	public void setMyHotelOrderCount(int myHotelOrderCount) {
		MyHotelOrderCount = myHotelOrderCount;
	}


	public void setSharedPreferences(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}

	public void setSqlite(UpdateTimeSQLiteClass sqlite) {
		this.sqlite = sqlite;
	}

	public IWXAPI getMsgApi() {
		return msgApi;
	}

	public void setMsgApi(IWXAPI msgApi) {
		this.msgApi = msgApi;
	}

	public static VlifeApplication getInstance() {

		return mInstance;
	}

	/**
	 * Null until a screen registers its Handler through setCurrentHandler.
	 */
	public Handler getCurrentHandler() {
		return currentHandler;
	}

	public void setCurrentHandler(Handler currentHandler) {
		this.currentHandler = currentHandler;
	}

	public int getUserId() {
		return UserId;
	}

	public void setUserId(int userId) {
		UserId = userId;
	}
}
