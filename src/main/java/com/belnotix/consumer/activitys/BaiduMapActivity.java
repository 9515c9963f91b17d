/*
 * Shows one business location on a map. The coordinates, name and address arrive as intent extras,
 * the map is zoomed to level 14 and marked at that point, and an info window with the name and
 * address is pinned above the marker. The map view and map live in static fields and are cleared
 * in onDestroy. Pause, resume and destroy are forwarded to the map view so its rendering follows
 * the activity lifecycle.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;

import java.util.ArrayList;

public class BaiduMapActivity extends Activity implements View.OnClickListener{
	/**
	 * Static, so the most recently created activity's map view is the one held here; both map
	 * fields are nulled in onDestroy.
	 */
	public static MapView mapView;
	public static BaiduMap mBaiduMap; 
	private TextView txt_back;
	private VlifeApplication application ;
	private double Lat, Lon;
	private String HotelName,hotelAddress;
	LocationClient mLocClient;
	public VlifeApplication.MyLocationListener myListener;
	// 是否首次定位
	public static boolean isFirstLoc = true; 
	private Marker mMarker;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	BitmapDescriptor mCurrentMarker;
	/**
	 * Marker icon built once per activity and used by both markers in initOverlay.
	 */
	BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
	private InfoWindow mInfoWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidumap);
		if (application==null) {
			application=VlifeApplication.getInstance();
		}
		init();
		// Requires an extras bundle; if getExtras returned null, the reads that follow would
		// throw.
		Bundle bundle=getIntent().getExtras();
		// A missing Lat or Lon key reads as 0.0, which puts the marker at that coordinate.
		Lat = bundle.getDouble("Lat");
		Lon = bundle.getDouble("Lon");
		HotelName=bundle.getString("Name");
		hotelAddress=bundle.getString("hotelAddress");
		myListener = application.mMyLocationListener;
		// Must run before initOverlay, which uses the mBaiduMap assigned here.
		baiduMapinit();
		initOverlay();
	}

	private void init() {
		txt_back=(TextView) findViewById(R.id.txt_back);
		txt_back.setOnClickListener(this);
	}
	public void initOverlay() {
		// 定义Maker坐标点
		MapStatusUpdate msu= MapStatusUpdateFactory.zoomTo(14);
		mBaiduMap.setMapStatus(msu);
		LatLng llA = new LatLng(Lat, Lon);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions ooA = new MarkerOptions().position(llA).icon(bd)
				.zIndex(9).draggable(true);

		// 在地图上添加Marker，并显示
		mMarker = (Marker) (mBaiduMap.addOverlay(ooA));
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(bd);
		OverlayOptions ooD = new MarkerOptions().position(llA).icons(giflist)
				.zIndex(0).period(10);
		// The second marker sits at the same point with zIndex 0 and a one-frame icon list with
		// period 10. mMarker now refers to this marker, so the info window is anchored to it.
		mMarker = (Marker) mBaiduMap.addOverlay(ooD);

		View infoView = View.inflate(this, R.layout.mapinfo, null);
		//填充文本，设置商家名称及地址
		TextView txt_hotel_name=(TextView) infoView.findViewById(R.id.txt_hotel_name);
		TextView txt_hotel_address=(TextView) infoView.findViewById(R.id.txt_hotel_address);
		txt_hotel_name.setText(HotelName);
		txt_hotel_address.setText(hotelAddress);
		LatLng ll = mMarker.getPosition();
		mInfoWindow = new InfoWindow(
				BitmapDescriptorFactory.fromView(infoView), ll, -90, null);
		mBaiduMap.showInfoWindow(mInfoWindow);
	}

	private void baiduMapinit() {
		mapView = (MapView) findViewById(R.id.mapView);
		mBaiduMap = mapView.getMap();

		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, mCurrentMarker));
		
	}

	@Override
	protected void onPause() {
		// Pause and resume are passed to the map view before the superclass call.
		mapView.onPause();
		super.onPause();
	}


	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		mLocClient.stop();
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		// The map view is destroyed before the static references are cleared, so nothing reached
		// through them points at a live map afterwards.
		mapView.onDestroy();
		mapView=null;
		mBaiduMap=null;
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.txt_back:
		
			finish();
			break;

		default:
			break;
		}
		
		
	}
	
}
