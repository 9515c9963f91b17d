/*
 * Turns vertical drags into a taller header or a deeper footer bottom margin, and decides on
 * release whether to start a refresh or a load. onTouchEvent follows the finger through lastY and
 * resizes through setHeaderHeight and setFooterBottom. The pullRefreshing and pullLoading flags
 * block a second start until stopRefresh or stopLoadMore clears them. The header is added in init
 * and the footer on the first setAdapter.
 */
package com.belnotix.consumer.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnotix.consumer.R;

/**
 * A ListView with its own pull-to-refresh header (always its first row, so callers count it) and a
 * load-more footer. Pulling the header past its height and letting go refreshes; pulling the
 * footer up, or tapping it, loads more. The listener hears both until stopRefresh/stopLoadMore.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Damps the drag: finger travel is divided by 1.8, so 90 pixels of pull move the header or
	 * footer by 50.
	 */
	private static final float OFFSET_RATIO = 1.8f;
	/**
	 * Footer bottom margin, in pixels, that a release must exceed to load more; exactly 50 only
	 * snaps back.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	private IXListViewListener listener;
	/**
	 * Raw screen Y of the last touch; -1 means no gesture is being tracked, and every action other
	 * than down or move resets it.
	 */
	private float lastY = -1;

	private View header;
	private View headerContainer;
	private ImageView headerArrow;
	private ProgressBar headerProgressBar;
	private TextView headerHint;
	private TextView headerTime;
	/**
	 * Pulling the header beyond this height arms a refresh, and while refreshing the header rests
	 * at this height.
	 */
	private int headerContentHeight;
	private boolean enablePullRefresh = true;
	/**
	 * True from an armed release until stopRefresh; while it is set, drags leave the header alone.
	 */
	private boolean pullRefreshing;

	private View footer;
	private View footerContent;
	private ProgressBar footerProgressBar;
	private TextView footerHint;
	private boolean enablePullLoad;
	private boolean pullLoading;
	/**
	 * Keeps the footer from being added again on later setAdapter calls.
	 */
	private boolean footerAdded;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// the list measures a zero-height row whole, so the pulled height goes on a container inside
		LinearLayout wrapper = new LinearLayout(context);
		headerContainer = inflater.inflate(R.layout.xlistview_header, wrapper, false);
		wrapper.addView(headerContainer);
		header = wrapper;
		headerArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		headerProgressBar = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Read from the content's layout params before the container is collapsed to zero.
		headerContentHeight = header.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		setHeaderHeight(0);
		addHeaderView(header);

		// Inflated against this list only for its layout params; setAdapter attaches it.
		footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerProgressBar = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer content starts hidden and untappable until the caller enables loading.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer goes in once, after every header the caller adds, so it stays the last row
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		header.findViewById(R.id.xlistview_header_content).setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (enable) {
			// Re-enabling drops any running load state and puts the footer back to its idle hint.
			pullLoading = false;
			footerContent.setVisibility(VISIBLE);
			setFooterLoading(false);
			footer.setClickable(true);
		} else {
			footerContent.setVisibility(GONE);
			footer.setClickable(false);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			// The flag is cleared before setHeaderHeight so the header redraws with the arrow
			// instead of the spinner.
			pullRefreshing = false;
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (pullLoading) {
			pullLoading = false;
			setFooterLoading(false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no tracked start counts from itself, so its delta is zero.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			// Positive when the finger moves down, negative when it moves up.
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int headerHeight = headerContainer.getLayoutParams().height;
			// The header only resizes while the first row is on screen and no refresh runs, and
			// only if it is already open or the finger moves down; once open, upward moves shrink
			// it back to zero.
			if (getFirstVisiblePosition() == 0 && enablePullRefresh && !pullRefreshing
					&& (headerHeight > 0 || deltaY > 0)) {
				// Example: a header at 40 and a finger 18 pixels lower gives 40 + 10 = 50;
				// Math.max stops it below zero.
				setHeaderHeight((int) Math.max(0, headerHeight + deltaY / OFFSET_RATIO));
				// Holds the list at its top so the growing header, not the rows, is what moves.
				setSelection(0);
			} else if (getLastVisiblePosition() == getCount() - 1 && enablePullLoad && !pullLoading
					&& (footerBottom() > 0 || deltaY < 0)) {
				// Mirrors the header at the last row: moving the finger up 36 pixels adds 20 to
				// the margin.
				setFooterBottom((int) Math.max(0, footerBottom() - deltaY / OFFSET_RATIO));
			}
			break;
		default:
			lastY = -1;
			// On release an open header above its content height starts a refresh and rests at
			// that height; one at or below it collapses.
			if (headerContainer.getLayoutParams().height > 0 && !pullRefreshing) {
				if (headerContainer.getLayoutParams().height > headerContentHeight) {
					// The flag goes up before setHeaderHeight so the header shows its loading
					// state.
					pullRefreshing = true;
					setHeaderHeight(headerContentHeight);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (footerBottom() > 0) {
				// Read before the margin is reset: 51 loads more, 50 only springs back.
				boolean pulledEnough = footerBottom() > PULL_LOAD_MORE_DELTA;
				setFooterBottom(0);
				if (pulledEnough) {
					startLoadMore();
				}
			}
			break;
		}
		// The list still gets every event, so ordinary scrolling and flinging go on.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		// Both a released pull and a footer tap come here; at most one load runs, and only while
		// loading is enabled.
		if (enablePullLoad && !pullLoading) {
			pullLoading = true;
			setFooterLoading(true);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	/** The header shows this many pixels; past its content's height it says letting go refreshes. */
	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
		params.height = height;
		headerContainer.setLayoutParams(params);
		// The same strict test the release uses, so the ready hint shows exactly when letting go
		// would refresh.
		boolean ready = height > headerContentHeight;
		headerProgressBar.setVisibility(pullRefreshing ? VISIBLE : INVISIBLE);
		headerArrow.setVisibility(pullRefreshing ? INVISIBLE : VISIBLE);
		// The arrow turns upside down once releasing would refresh.
		headerArrow.setRotation(ready ? 180 : 0);
		headerHint.setText(pullRefreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private int footerBottom() {
		// The footer's pull distance is stored as its content's bottom margin, which makes the
		// footer row taller.
		return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
	}

	private void setFooterBottom(int bottom) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) footerContent.getLayoutParams();
		params.bottomMargin = bottom;
		footerContent.setLayoutParams(params);
		// The hint changes at the same threshold the release checks.
		footerHint.setText(bottom > PULL_LOAD_MORE_DELTA ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	private void setFooterLoading(boolean loading) {
		footerProgressBar.setVisibility(loading ? VISIBLE : GONE);
		footerHint.setVisibility(loading ? GONE : VISIBLE);
		// Resets the text so a ready hint left from a pull does not reappear after loading.
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}
}
