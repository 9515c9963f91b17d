/*
 * Hosts a store page with three swipeable pages, built from the store name, id, send price and
 * state passed as extras. Tab labels and the Type extra call SelectPage, which moves the
 * ViewPager. The pager's listener then slides a cursor image, one third of the screen wide, under
 * the selected tab. initImagView must run before initmPager, because the listener reads the cursor
 * width and offset when it is created.
 */
package com.belnotix.consumer.activitys;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnotix.consumer.R;
import com.belnotix.consumer.adapters.MyfragmentAdapter;
import com.belnotix.consumer.fragments.BusinessFragment;
import com.belnotix.consumer.fragments.BusinessInfoFragment;
import com.belnotix.consumer.fragments.CommentFragment;

import java.util.ArrayList;

public class BusinessActivity extends FragmentActivity implements View.OnClickListener{
	private TextView txt_back,txt_order_dish,txt_comment,txt_login_title,txt_bus_info;
	public static LinearLayout shoping_layout;
	private String name;
	private int storeId;
	private double SendPrice;
	private int StoreState;
	private ImageView cursor;
	private WindowManager manager;
	private int bmpW;//动画图片宽度
	private int offset,currentindex;
	private ViewPager Vpager;
	private ArrayList<Fragment > fragmentList;
	private int Type,categoryId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business);
		// All five extras are read from one bundle; an absent int or double key reads as 0.
		name = getIntent().getExtras().getString("Name");
		storeId = getIntent().getExtras().getInt("storeId");
		SendPrice = getIntent().getExtras().getDouble("SendPrice");
		StoreState = getIntent().getExtras().getInt("StoreState");
		Type = getIntent().getExtras().getInt("Type");
		init();
		initImagView();
		initmPager();
		// Type 0 opens page 0 and Type 1 opens page 1; any other value leaves the pager on the
		// page 0 that initmPager set.
		if (Type==0) {
			SelectPage(0);
		} else if (Type==1) {
			SelectPage(1);
		}
	}

	private void init() {
		txt_back=(TextView) findViewById(R.id.txt_back);
		txt_order_dish=(TextView) findViewById(R.id.txt_order_dish);
		txt_comment=(TextView) findViewById(R.id.txt_comment);
		txt_login_title=(TextView) findViewById(R.id.txt_login_title);
		txt_bus_info=(TextView) findViewById(R.id.txt_bus_info);
		txt_bus_info.setOnClickListener(this);
		txt_login_title.setText(name);
		txt_order_dish.setOnClickListener(this);
		txt_comment.setOnClickListener(this);
		txt_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_back:
			finish();
			break;
		case R.id.txt_order_dish:
			SelectPage(0);
			break;
		case R.id.txt_comment:
			SelectPage(1);
			break;
		case R.id.txt_bus_info:
			SelectPage(2);
			break;
		default:
			break;
		}
		
	}
	/**
	 * When the index differs from the current page, the pager reports the change through
	 * PageChangeListener, which moves the cursor.
	 */
	public void SelectPage(int index) {
		Vpager.setCurrentItem(index, true);
	}
	
	public void initmPager() {
		Vpager = (ViewPager) findViewById(R.id.Vpager);

		fragmentList = new ArrayList<Fragment>();

		// List order fixes the page indices: 0 is BusinessFragment, 1 is CommentFragment and 2 is
		// BusinessInfoFragment, matching the SelectPage calls in onClick.
		fragmentList.add(new BusinessFragment(name, storeId,SendPrice, StoreState));
		fragmentList.add(new CommentFragment(storeId));
		fragmentList.add(new BusinessInfoFragment(storeId, name));

		// Fragment adapter
		Vpager.setAdapter(new MyfragmentAdapter(getSupportFragmentManager(),
				fragmentList));

		// 设置默认首页
		Vpager.setCurrentItem(0);

		// 设置 change 监听
		Vpager.setOnPageChangeListener(new PageChangeListener());
		// A limit of 5 exceeds the three pages, so every fragment stays alive once created.
		Vpager.setOffscreenPageLimit(5);
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {// 配置Viewpager改变动画

		/**
		 * Pixel step between tabs, computed once when the listener is built. On a 1080-pixel
		 * screen bmpW is 360 and offset is 0, so one is 360.
		 */
		private int one = offset * 2 + bmpW;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			// Slides from the old tab's x to the new tab's x; going from page 0 to page 2 with one
			// = 360 moves it from 0 to 720.
			Animation animation = new TranslateAnimation(currentindex * one,
					one * position, 0, 0);
			currentindex = position;
			// Keeps the cursor at its end position after the 200 ms animation instead of snapping
			// back.
			animation.setFillAfter(true);
			animation.setDuration(200);
			cursor.startAnimation(animation);

		}
	}

	public void initImagView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The cursor width is one third of the display width, one slot per tab.
		bmpW = manager.getDefaultDisplay().getWidth() / 3;// 获取图片宽度
		ViewGroup.LayoutParams layoutParams = cursor.getLayoutParams();
		layoutParams.width = bmpW;
		cursor.setLayoutParams(layoutParams);

		bmpW = layoutParams.width;// 获取图片宽度 (the view is not laid out yet)
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenw = dm.widthPixels;// 获取分辨率宽度

		// Centers the cursor within its slot; since bmpW was just set to screenw / 3, this comes
		// to 0 unless the two width readings differ.
		offset = ((screenw / 3) - bmpW) / 2;// 计算每次移动距离

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		// Shifts the drawn image by offset so the cursor starts in the first slot.
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
}
