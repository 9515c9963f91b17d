/*
 * Builds a dialog in the mydialogstyle theme from the business_state layout, whose txt_know view
 * dismisses the dialog when clicked.
 */
package com.belnotix.consumer.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belnotix.consumer.R;

/**
 * Says the store is resting; "我知道了" closes it.
 */
public class DialogBusiness extends Dialog {

	public DialogBusiness(Context context) {
		super(context, R.style.mydialogstyle);
		// The layout is inflated without a parent, and setContentView below attaches it.
		View view = LayoutInflater.from(context).inflate(R.layout.business_state, null);
		view.findViewById(R.id.txt_know).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
	}
}
