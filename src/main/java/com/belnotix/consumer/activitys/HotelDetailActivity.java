/*
 * Shows a hotel's description and eight facility icons, all taken from the extras of the Intent
 * that started the screen. onCreate inflates the layout, then init copies the extras into fields
 * and looks up the views, then setView renders them. setView must run after init, since it reads
 * the fields and views that init fills. The description arrives as HTML and is shown as plain
 * text; each facility flag picks an "on" or "off" top icon. Tapping the back text closes the
 * screen.
 */
package com.belnotix.consumer.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnotix.consumer.R;
import com.belnotix.consumer.tools.SetDrawable;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class HotelDetailActivity extends Activity implements View.OnClickListener {

	private TextView txt_back;
	private TextView txt_decribe;
	private TextView txt_wifi;
	private TextView txt_park;
	private TextView txt_restaurant;
	private TextView txt_meeting;
	private TextView txt_broadband;
	private TextView txt_business;
	private TextView txt_swimming;
	private TextView txt_fitness;

	/**
	 * Each flag comes from the extra of the same name; Bundle.getBoolean yields false for a
	 * missing key, so an absent facility shows its "off" icon.
	 */
	private boolean WifiState;
	private boolean ParkState;
	private boolean RestaurantState;
	private boolean MeetingRoom;
	private boolean FitnessRoom;
	private boolean BroadBand;
	private boolean BusinessCenter;
	private boolean SwimmingPool;
	private String decribe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_detail);
		init();
		// Must follow init, because it reads the parsed extras and the bound views.
		setView();
	}

	/**
	 * 页面初始化
	 */
	private void init() {
		// The launching Intent must carry extras; getExtras() returns null when none were
		// attached.
		WifiState = getIntent().getExtras().getBoolean("WifiState");
		ParkState = getIntent().getExtras().getBoolean("ParkState");
		RestaurantState = getIntent().getExtras().getBoolean("RestaurantState");
		MeetingRoom = getIntent().getExtras().getBoolean("MeetingRoom");
		FitnessRoom = getIntent().getExtras().getBoolean("FitnessRoom");
		BroadBand = getIntent().getExtras().getBoolean("BroadBand");
		BusinessCenter = getIntent().getExtras().getBoolean("BusinessCenter");
		SwimmingPool = getIntent().getExtras().getBoolean("SwimmingPool");
		// A missing "decribe" key gives null here, and setView then parses this value unchecked.
		decribe = getIntent().getExtras().getString("decribe");

		txt_back = (TextView) findViewById(R.id.txt_back);
		txt_decribe = (TextView) findViewById(R.id.txt_decribe);
		txt_broadband = (TextView) findViewById(R.id.txt_broadband);
		txt_wifi = (TextView) findViewById(R.id.txt_wifi);
		txt_fitness = (TextView) findViewById(R.id.txt_fitness);
		txt_swimming = (TextView) findViewById(R.id.txt_swimming);
		txt_restaurant = (TextView) findViewById(R.id.txt_restaurant);
		txt_park = (TextView) findViewById(R.id.txt_park);
		txt_meeting = (TextView) findViewById(R.id.txt_meeting);
		txt_business = (TextView) findViewById(R.id.txt_business);
		// Only the back text gets this listener, so onClick sees clicks from that view alone.
		txt_back.setOnClickListener(this);
	}

	public void setView() {
		// Parsed as HTML so tags are dropped; for example "<p>Quiet rooms</p>" is shown as "Quiet
		// rooms".
		Document doc = Jsoup.parse(decribe);
		txt_decribe.setText(doc.body().text());
		// Every facility block below follows this pattern, differing only in its flag, view and
		// drawable pair.
		if (WifiState) {
			SetDrawable.setDrawableTop(this, txt_wifi, R.drawable.wifis_on, 0);
		} else {
			SetDrawable.setDrawableTop(this, txt_wifi, R.drawable.wifis_off, 0);
		}
		if (ParkState) {
			SetDrawable.setDrawableTop(this, txt_park, R.drawable.parking_on, 0);
		} else {
			SetDrawable.setDrawableTop(this, txt_park, R.drawable.parking_off,
					0);
		}
		if (RestaurantState) {
			SetDrawable.setDrawableTop(this, txt_restaurant,
					R.drawable.restaurant_on, 0);
		} else {
			SetDrawable.setDrawableTop(this, txt_restaurant,
					R.drawable.restaurant_off, 0);
		}
		if (MeetingRoom) {
			SetDrawable.setDrawableTop(this, txt_meeting, R.drawable.meeting_on,
					0);
		} else {
			SetDrawable.setDrawableTop(this, txt_meeting,
					R.drawable.meeting_off, 0);
		}
		if (FitnessRoom) {
			SetDrawable.setDrawableTop(this, txt_fitness, R.drawable.fitness_on,
					0);
		} else {
			SetDrawable.setDrawableTop(this, txt_fitness,
					R.drawable.fitness_off, 0);
		}
		if (BroadBand) {
			SetDrawable.setDrawableTop(this, txt_broadband,
					R.drawable.broadband_on, 0);
		} else {
			SetDrawable.setDrawableTop(this, txt_broadband,
					R.drawable.broadband_off, 0);
		}
		if (BusinessCenter) {
			SetDrawable.setDrawableTop(this, txt_business,
					R.drawable.business_on, 0);
		} else {
			SetDrawable.setDrawableTop(this, txt_business,
					R.drawable.business_off, 0);
		}
		if (SwimmingPool) {
			SetDrawable.setDrawableTop(this, txt_swimming,
					R.drawable.swimming_on, 0);
		} else {
			SetDrawable.setDrawableTop(this, txt_swimming,
					R.drawable.swimming_off, 0);
		}
	}

	@Override
	public void onClick(View v) {
		// Views that were never registered cannot reach here, so the default case does nothing.
		switch (v.getId()) {
		case R.id.txt_back:
			finish();
			break;
		default:
			break;
		}
	}
}
