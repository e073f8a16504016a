/*
 * A full-width popup with two buttons that share one click handler. Either click closes the window
 * and reports a sex code to the listener: 1 for the male button and 2 for any other view.
 */
package com.velnelin.www.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velnelin.www.R;

/**
 * Sex choice of the register form: male gives onSexClick(1), female onSexClick(2).
 */
public class SexPopupWindow extends PopupWindow implements View.OnClickListener {

	public interface OnSexPopupWindowClickListener {
		void onSexClick(int sex);
	}

	private OnSexPopupWindowClickListener listener;

	public SexPopupWindow(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_sex, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		getContentView().findViewById(R.id.button_male).setOnClickListener(this);
		getContentView().findViewById(R.id.button_female).setOnClickListener(this);
	}

	public void setOnSexPopupWindowClickListener(OnSexPopupWindowClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null) {
			// Every view other than the male button maps to 2, so a third button wired to this
			// handler would also report 2.
			listener.onSexClick(v.getId() == R.id.button_male ? 1 : 2);
		}
	}
}
