/*
 * A focusable, full-width popup for binding a watch that has no administrator yet. setNamePhone
 * stores the watch id, name and phone and shows the id. The OK button dismisses the window, then
 * passes those three values and the typed password to the listener. Set the listener and call
 * setNamePhone before showing; otherwise the callback gets null fields or is skipped.
 */
package com.velnelin.www.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnelin.www.R;

/**
 * Binding a watch that has no administrator yet: the user becomes it and sets the watch's
 * password.
 */
public class BindDevicePopupWindow_1 extends PopupWindow {

	public interface OnBindDevicePopupWindowClickListener_1 {
		void onBindDeviceClick_1(String watchId, String name, String phone, String password);
	}

	/**
	 * Null until set, and then OK only closes the window.
	 */
	private OnBindDevicePopupWindowClickListener_1 listener;
	private String watchId, name, phone;

	public BindDevicePopupWindow_1(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_bind_device, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		((TextView) getContentView().findViewById(R.id.textview_prompt)).setText(R.string.str_bind_new_admin);
		final EditText edittext_password = (EditText) getContentView().findViewById(R.id.edittext_password);
		getContentView().findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					// The password is read when OK is clicked, so everything typed up to then is
					// included. Name and phone are passed through without being displayed.
					listener.onBindDeviceClick_1(watchId, name, phone, edittext_password.getText().toString());
				}
			}
		});
	}

	public void setOnBindDevicePopupWindowClickListener(OnBindDevicePopupWindowClickListener_1 listener) {
		this.listener = listener;
	}

	public void setNamePhone(String watchId, String name, String phone) {
		this.watchId = watchId;
		this.name = name;
		this.phone = phone;
		((TextView) getContentView().findViewById(R.id.textview_watchid)).setText(watchId);
	}
}
