/*
 * Stand-in for the Baidu map SDK's map: it keeps the overlays, info window, map status and
 * my-location settings it is given, so that what the app shows can be read back.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final List<MapStatusUpdate> statusUpdates = new ArrayList<MapStatusUpdate>();
	private InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;

	public void setMapStatus(MapStatusUpdate update) {
		statusUpdates.add(update);
	}

	public void animateMapStatus(MapStatusUpdate update) {
		statusUpdates.add(update);
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.build();
		overlays.add(overlay);
		return overlay;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public List<MapStatusUpdate> getStatusUpdates() {
		return statusUpdates;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}
}
