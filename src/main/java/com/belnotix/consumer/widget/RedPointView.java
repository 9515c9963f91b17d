package com.belnotix.consumer.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A count badge over a view: the view is put in a frame of its own with the badge on top of it.
 * Hidden until shown.
 */
public class RedPointView extends TextView {
	private final GradientDrawable background = new GradientDrawable();

	public RedPointView(Context context, View target) {
		super(context);
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout frame = new FrameLayout(context);
		parent.addView(frame, index, params);
		frame.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
		frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		background.setShape(GradientDrawable.OVAL);
		setBackground(background);
		setGravity(Gravity.CENTER);
		int padding = (int) (3 * getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
		setVisibility(GONE);
	}

	public void setContent(int count) {
		setText(String.valueOf(count));
	}

	public void setSizeContent(int sp) {
		setTextSize(sp);
	}

	public void setColorContent(int color) {
		setTextColor(color);
	}

	public void setColorBg(int color) {
		background.setColor(color);
	}

	/** Where on the view the badge sits: a horizontal and a vertical Gravity. */
	public void setPosition(int horizontalGravity, int verticalGravity) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = horizontalGravity | verticalGravity;
		setLayoutParams(params);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
