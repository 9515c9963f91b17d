/*
 * Two-button message dialog using mydialogstyle and the update layout. The constructor inflates it
 * and keeps the message text and the cancel and confirm buttons, which callers reach through the
 * getters to set text and attach click listeners, since none are attached here.
 */
package com.belnotix.consumer.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belnotix.consumer.R;

public class UpdateDialog extends Dialog
{
	private Button cancel;
	private Button confirm;
	private TextView txt_msg;
	public UpdateDialog(Context context)
	{
		super(context, R.style.mydialogstyle);
		setDialog();
	}
	public Button getCancel()
	{
		return cancel;
	}
	public void setCancel(Button cancel)
	{
		this.cancel = cancel;
	}
	public Button getConfirm()
	{
		return confirm;
	}
	public void setConfirm(Button confirm)
	{
		this.confirm = confirm;
	}
	public TextView getTxt_msg() {
		return txt_msg;
	}
	public void setTxt_msg(TextView txt_msg) {
		this.txt_msg = txt_msg;
	}
	/**
	 * Public, so a second call inflates the layout again and replaces both the content and the
	 * stored views.
	 */
	public void setDialog()
	{
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.update, null);
		txt_msg = (TextView) mView.findViewById(R.id.txt_msg);
		cancel = (Button) mView.findViewById(R.id.btn_cancel);
		confirm = (Button) mView.findViewById(R.id.btn_confirm);
		super.setContentView(mView);
	}
}
