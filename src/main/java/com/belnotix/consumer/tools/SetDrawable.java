package com.belnotix.consumer.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class SetDrawable {
	/** Puts the drawable above the text and colours the text; colour id 0 leaves the colour. */
	public static void setDrawableTop(Context context, TextView textView, int drawableId, int colorId) {
		Drawable drawable = context.getResources().getDrawable(drawableId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(null, drawable, null, null);
		if (colorId != 0) {
			textView.setTextColor(context.getResources().getColor(colorId));
		}
	}
}
