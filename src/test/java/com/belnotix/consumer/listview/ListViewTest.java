/*
 * Drives XListView and SwipeLayout inside a Robolectric activity and checks the callbacks and
 * views they produce. list() builds a list with load-more enabled, a listener that writes each
 * callback into the shared heard list, and a two-item adapter. It then shows the list at 480x800
 * before any gesture is sent. The swipe test inflates a row layout whose root must be a
 * SwipeLayout, opens it, taps it, and checks the menu's visibility after each step.
 */
package com.belnotix.consumer.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnotix.consumer.R;
import com.belnotix.consumer.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The pull-to-refresh list and the swipe row. */
@RunWith(RobolectricTestRunner.class)
public class ListViewTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own activity and an
	 * empty heard list.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Holds "refresh" and "more" in the order the listener fires, so a test can compare
	 * heard.toString() against text such as "[refresh, refresh]".
	 */
	private final List<String> heard = new ArrayList<String>();

	private XListView list() {
		XListView list = new XListView(activity);
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				heard.add("refresh");
			}

			public void onLoadMore() {
				heard.add("more");
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		// The fixed 480x800 size gives the list real bounds to lay out in before the gestures run.
		activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
		Ui.idle(100);
		return list;
	}

	@Test
	public void pullingPastTheHeaderRefreshesOnceUntilStopped() {
		XListView list = list();
		Ui.pullDown(list);
		// This second pull comes while the first refresh is still open, so it must not fire
		// onRefresh again.
		Ui.pullDown(list);
		assertEquals("[refresh]", heard.toString());
		// While a refresh is open, the header hint shows this loading text.
		assertEquals("正在加载…", ((TextView) list.findViewById(R.id.xlistview_header_hint_textview)).getText().toString());
		list.stopRefresh();
		// Only after stopRefresh does another pull count, which makes the second entry.
		Ui.pullDown(list);
		assertEquals("[refresh, refresh]", heard.toString());
	}

	@Test
	public void theFooterLoadsMoreOnceUntilStoppedAndNotWhenDisabled() {
		XListView list = list();
		Ui.loadMore(list);
		// Load-more behaves like refresh: it fires once until stopLoadMore is called.
		Ui.loadMore(list);
		assertEquals("[more]", heard.toString());
		list.stopLoadMore();
		Ui.loadMore(list);
		list.stopLoadMore();
		// With pull-load disabled the footer no longer loads, so heard stays at two entries.
		list.setPullLoadEnable(false);
		Ui.loadMore(list);
		assertEquals("[more, more]", heard.toString());
	}

	@Test
	public void aSwipeOpensTheMenuAndATapClosesIt() {
		View row = LayoutInflater.from(activity).inflate(R.layout.often_item, new FrameLayout(activity), false);
		SwipeLayout swipe = (SwipeLayout) row;
		boolean[] opened = { false };
		swipe.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
				opened[0] = true;
			}
		});
		activity.setContentView(row, new ViewGroup.LayoutParams(480, ViewGroup.LayoutParams.WRAP_CONTENT));
		Ui.idle(100);
		View menu = row.findViewById(R.id.ll_menu);
		// The menu starts out hidden before any swipe.
		assertEquals(View.INVISIBLE, menu.getVisibility());
		Ui.swipeOpen(row);
		assertTrue(opened[0]);
		assertEquals(View.VISIBLE, menu.getVisibility());
		long t = android.os.SystemClock.uptimeMillis();
		// A tap at (100, 20) on the open row, made of a DOWN and then an UP 50 ms later with no
		// move between them, must close the menu.
		row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 20, 0));
		row.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 100, 20, 0));
		assertEquals(View.INVISIBLE, menu.getVisibility());
		assertFalse(menu.isShown());
	}
}
