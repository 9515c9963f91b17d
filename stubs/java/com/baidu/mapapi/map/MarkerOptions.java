/* Stand-in for the Baidu map SDK's marker options; they carry their values to the Marker. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;

public class MarkerOptions extends OverlayOptions {
	private LatLng position;
	private ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		icons = new ArrayList<BitmapDescriptor>(Collections.singletonList(icon));
		return this;
	}

	public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
		this.icons = icons;
		return this;
	}

	/**
	 * Ignored here; in the Baidu SDK this and the next two set stacking order, dragging and icon
	 * period.
	 */
	public MarkerOptions zIndex(int zIndex) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions period(int period) {
		return this;
	}

	@Override
	Overlay build() {
		return new Marker(position, icons);
	}
}
