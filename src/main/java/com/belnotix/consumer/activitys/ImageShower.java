/*
 * Displays the image named by the IconPath extra full screen, through the shared ImageLoader and
 * the application's display options, and closes on a tap.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belnotix.consumer.R;
import com.belnotix.consumer.VlifeApplication;

/**
 * Shows the picture at the extra IconPath full screen; a tap closes it.
 */
public class ImageShower extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);
		ImageView image = (ImageView) findViewById(R.id.smartImageView);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("IconPath"), image,
				VlifeApplication.getInstance().getOptions());
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				// Called right after finish so that closing plays the zoomin and zoomout
				// animations.
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			}
		});
	}
}
