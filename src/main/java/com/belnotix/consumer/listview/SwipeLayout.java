/*
 * Keeps a single horizontal offset for the surface and applies it through setOffset, which clamps
 * the offset to the menu's width on the drag edge's side and moves the views by translation.
 * onInterceptTouchEvent records where each press starts and takes over the gesture once startDrag
 * sees a mostly horizontal move past the touch slop. onTouchEvent then follows the finger and, on
 * release, snaps open when past half the menu's width and closed otherwise. A GestureDetector
 * turns taps into closing or an item click, and double taps into the double-click callback.
 */
package com.belnotix.consumer.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.belnotix.consumer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row whose last child (the surface) slides sideways to reveal its first child (the menu, laid
 * at the drag edge). drag_edge: left or right; show_mode: lay_down (the menu waits under the
 * surface) or pull_out (the surface pulls the menu in). A tap on a closed row clicks the list's
 * item; a tap on an open one closes it.
 */
public class SwipeLayout extends FrameLayout {

	/**
	 * Called each time open runs, including the snap open at the end of a drag and repeat opens of
	 * a row that is already open, but never on close.
	 */
	public interface SwipeListener {
		void onOpen(SwipeLayout layout);
	}

	public interface DoubleClickListener {
		/**
		 * surface is true when the second tap lands within the surface's translated horizontal
		 * span, and false when it lands on the uncovered menu.
		 */
		void onDoubleClick(SwipeLayout layout, boolean surface);
	}

	/**
	 * drag_edge value for the left edge; any other value, the default 1 included, acts as the
	 * right edge.
	 */
	private static final int EDGE_LEFT = 0;
	/**
	 * show_mode value for pull_out, which is also the default; with any other value setOffset
	 * leaves the menu where layout put it.
	 */
	private static final int MODE_PULL_OUT = 1;

	private final int dragEdge;
	private final int showMode;
	/**
	 * The minimum finger travel, in pixels, before a move can count as a drag.
	 */
	private final int touchSlop;
	private final List<SwipeListener> swipeListeners = new ArrayList<SwipeListener>();
	private DoubleClickListener doubleClickListener;
	private final GestureDetector gestureDetector;
	private float downX;
	private float downY;
	/**
	 * The offset at the moment of the press; a drag adds finger travel to it, so an open row can
	 * be dragged shut.
	 */
	private float startOffset;
	/**
	 * 0 when closed; positive up to the menu width for a left edge, and negative down to minus the
	 * width for a right edge.
	 */
	private float offset;
	private boolean dragging;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeLayout);
		// Defaults to 1, so a row without drag_edge opens from the right.
		dragEdge = a.getInt(R.styleable.SwipeLayout_drag_edge, 1);
		showMode = a.getInt(R.styleable.SwipeLayout_show_mode, MODE_PULL_OUT);
		a.recycle();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A tap on an open row only closes it, so that tap never clicks the list item.
				if (offset != 0) {
					close();
				} else {
					clickListItem();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (doubleClickListener != null) {
					View surface = getSurfaceView();
					// Child bounds leave out translation, so it is added back: a surface laid from
					// 0 to 300 and translated by -120 spans -120 to 180, and a tap at x 200 hits
					// the menu.
					boolean onSurface = e.getX() >= surface.getLeft() + surface.getTranslationX()
							&& e.getX() < surface.getRight() + surface.getTranslationX();
					doubleClickListener.onDoubleClick(SwipeLayout.this, onSurface);
				}
				return true;
			}
		});
	}

	public void addSwipeListener(SwipeListener listener) {
		swipeListeners.add(listener);
	}

	public void setOnDoubleClickListener(DoubleClickListener listener) {
		doubleClickListener = listener;
	}

	public void open() {
		// The sign follows the edge, so a 120-pixel menu gives +120 for a left edge and -120 for a
		// right one.
		setOffset(dragEdge == EDGE_LEFT ? menuWidth() : -menuWidth());
		for (SwipeListener listener : swipeListeners) {
			listener.onOpen(this);
		}
	}

	public void close() {
		setOffset(0);
	}

	private View getSurfaceView() {
		// A FrameLayout draws its last child on top, so the surface covers the menu while the row
		// is closed.
		return getChildAt(getChildCount() - 1);
	}

	private View getMenuView() {
		return getChildAt(0);
	}

	private int menuWidth() {
		// This is read from the laid-out view, so before the first layout it is 0 and every offset
		// clamps to closed.
		return getMenuView().getWidth();
	}

	private void setOffset(float value) {
		float max = menuWidth();
		// With a right edge and a 120-pixel menu, -200 clamps to -120 and 30 clamps to 0; a left
		// edge mirrors this into 0 to 120.
		offset = dragEdge == EDGE_LEFT ? Math.max(0, Math.min(max, value)) : Math.max(-max, Math.min(0, value));
		getSurfaceView().setTranslationX(offset);
		View menu = getMenuView();
		if (showMode == MODE_PULL_OUT) {
			// Keeps the menu against the surface's edge: with a right edge, width 120 and offset
			// -40, the menu moves by +80 and 40 pixels of it show; at -120 it moves by 0, back to
			// its laid-out place.
			menu.setTranslationX(dragEdge == EDGE_LEFT ? offset - max : offset + max);
		}
		// An invisible menu neither draws nor takes touches while the row is closed.
		menu.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Layout keeps translations but may change the menu's width, so reapplying the offset
		// clamps it again and sets the menu's visibility on the first pass.
		setOffset(offset);
	}

	private void clickListItem() {
		ViewParent parent = getParent();
		View row = this;
		// Climbs to the nearest AdapterView and keeps in row the ancestor just below it, which is
		// the view the list knows as a row, even when this layout sits nested inside it.
		while (parent != null && !(parent instanceof AdapterView)) {
			row = parent instanceof View ? (View) parent : row;
			parent = parent.getParent();
		}
		if (parent != null) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int position = list.getPositionForView(row);
			// A view that is no longer in the list gives INVALID_POSITION and is ignored.
			if (position != AdapterView.INVALID_POSITION) {
				// Runs the list's item click handling just as a real tap on the row would.
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The press is never intercepted, so children still get it; the start point and offset
			// saved here are what later moves are measured from.
			downX = ev.getX();
			downY = ev.getY();
			startOffset = offset;
			dragging = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			// Returning true once a drag starts sends the rest of the gesture to onTouchEvent, and
			// the children get ACTION_CANCEL.
			return startDrag(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event goes through the detector first, so taps and double taps are recognized
		// whether or not a drag follows.
		gestureDetector.onTouchEvent(ev);
		switch (ev.getAction()) {
		// The start is recorded here again for presses that no child takes, which reach
		// onTouchEvent directly.
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startOffset = offset;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Follows the finger from where the row stood at the press: with startOffset 0, a
			// press at x 300 and a move to 220 give -80 on a right edge.
			if (dragging || startDrag(ev)) {
				setOffset(startOffset + ev.getX() - downX);
			}
			break;
		default:
			// Up and cancel both end here, and only a real drag snaps, so a plain tap leaves the
			// offset to the detector.
			if (dragging) {
				dragging = false;
				// Snaps at halfway: with a 120-pixel menu, an offset of -70 opens fully and -50
				// closes.
				if (Math.abs(offset) > menuWidth() / 2f) {
					open();
				} else {
					close();
				}
			}
			break;
		}
		// Consuming every event keeps the moves and the release coming to this row even after a
		// press that no child took.
		return true;
	}

	private boolean startDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		// A drag needs a move past the slop that is more horizontal than vertical, so vertical
		// scrolls stay with the list; dx 20 with dy 30 is not a drag.
		if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			dragging = true;
			// Once dragging has begun, parents such as the list may not take the rest of the
			// gesture to scroll.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return dragging;
	}
}
