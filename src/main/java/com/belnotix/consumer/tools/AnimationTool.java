package com.belnotix.consumer.tools;

import android.view.animation.AlphaAnimation;

public class AnimationTool {
	/** A fade-in; the caller sets its duration and offset. */
	public static AlphaAnimation setAlpha() {
		return new AlphaAnimation(0f, 1f);
	}
}
