package com.belnotix.consumer.tools;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A cloud of keywords scattered over the view. Keywords are fed, then shown together: growing into
 * place (1) or shrinking into place from outside (2). A tap on a keyword reaches the click listener
 * with the keyword's TextView.
 */
public class KeywordsView extends FrameLayout {
	public static final int ANIMATION_IN = 1;
	public static final int ANIMATION_OUT = 2;
	private static final int MAX = 10;
	private static final int[] COLORS = { 0xFFE8541E, 0xFF3C8DDE, 0xFF40A548, 0xFF9A4DC4, 0xFF555555 };

	private final List<String> keywords = new ArrayList<String>();
	private final Random random = new Random();
	private long duration = 800;
	private OnClickListener itemClickListener;
	private int pendingAnimation;

	public KeywordsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/** Takes the keyword for the next showing; false when the cloud is full. */
	public boolean feedKeyword(String keyword) {
		if (keywords.size() >= MAX) {
			return false;
		}
		keywords.add(keyword);
		return true;
	}

	/** Forgets the keywords fed so far. */
	public void rubKeywords() {
		keywords.clear();
	}

	@Override
	public void setOnClickListener(OnClickListener listener) {
		itemClickListener = listener;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}

	/** Replaces the words shown by the ones fed, with the given animation; waits for a size if it has none. */
	public boolean go2Shwo(int animation) {
		if (getWidth() == 0 || getHeight() == 0) {
			pendingAnimation = animation;
			return false;
		}
		removeAllViews();
		int rowHeight = getHeight() / Math.max(1, keywords.size());
		for (int i = 0; i < keywords.size(); i++) {
			TextView word = new TextView(getContext());
			word.setText(keywords.get(i));
			word.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + random.nextInt(9));
			word.setTextColor(COLORS[random.nextInt(COLORS.length)]);
			word.setBackgroundColor(Color.TRANSPARENT);
			word.setOnClickListener(itemClickListener);
			word.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = random.nextInt(Math.max(1, getWidth() - word.getMeasuredWidth()));
			params.topMargin = i * rowHeight;
			addView(word, params);
			word.startAnimation(animationOf(animation));
		}
		return true;
	}

	private Animation animationOf(int type) {
		float from = type == ANIMATION_OUT ? 2f : 0f;
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(new ScaleAnimation(from, 1f, from, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f));
		set.addAnimation(new AlphaAnimation(0f, 1f));
		set.setDuration(duration);
		return set;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pendingAnimation != 0 && w > 0 && h > 0) {
			final int animation = pendingAnimation;
			pendingAnimation = 0;
			post(new Runnable() {
				public void run() {
					go2Shwo(animation);
				}
			});
		}
	}
}
