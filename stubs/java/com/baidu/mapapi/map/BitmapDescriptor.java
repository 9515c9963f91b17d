/* Stand-in for the Baidu map SDK's image holder: the drawable id, or the view drawn as the image. */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private final int resId;
	private final View view;

	BitmapDescriptor(int resId, View view) {
		this.resId = resId;
		this.view = view;
	}

	public int getResId() {
		return resId;
	}

	public View getView() {
		return view;
	}
}
