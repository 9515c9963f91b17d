/*
 * Dialog styled with mydialogstyle whose content is the progress layout, inflated in the
 * constructor; callers set the shown text through getTitle(), as WXEntryActivity does.
 */
package com.belnotix.consumer.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnotix.consumer.R;

public class CustomDialog extends Dialog
{

	public CustomDialog(Context context)
	{
		super(context, R.style.mydialogstyle);
		setCustomDialog();
	}

	private TextView title;

	public TextView getTitle()
	{
		return title;
	}

	/**
	 * Only swaps the stored reference; the view already shown in the dialog is unchanged.
	 */
	public void setTitle(TextView title)
	{
		this.title = title;
	}

	private void setCustomDialog()
	{
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.progress, null);
		title = (TextView) mView.findViewById(R.id.title);
		super.setContentView(mView);
	}
}
