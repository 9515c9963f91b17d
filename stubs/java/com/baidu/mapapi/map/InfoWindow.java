/* Stand-in for the Baidu map SDK's info window: the view shown at a position. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	private final BitmapDescriptor content;
	private final LatLng position;

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	public InfoWindow(BitmapDescriptor content, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
		this.content = content;
		this.position = position;
	}

	public BitmapDescriptor getContent() {
		return content;
	}

	public LatLng getPosition() {
		return position;
	}
}
