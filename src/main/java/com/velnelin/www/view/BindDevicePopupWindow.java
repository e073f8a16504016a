/*
 * A focusable popup shows a watch's id and a prompt naming the administrator's phone, both set
 * through setNamePhone. Its OK button dismisses the popup and passes the stored watch id, name and
 * phone to the listener along with the password as typed.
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
 * Binding a watch that has an administrator: shows the administrator's phone and asks for the
 * watch's password.
 */
public class BindDevicePopupWindow extends PopupWindow {

	public interface OnBindDevicePopupWindowClickListener {
		void onBindDeviceClick(String watchId, String name, String phone, String password);
	}

	private OnBindDevicePopupWindowClickListener listener;
	/**
	 * These are filled only by setNamePhone. If it is not called before OK, the listener receives
	 * nulls.
	 */
	private String watchId, name, phone;
	private Context context;

	public BindDevicePopupWindow(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_bind_device, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		// The field is final so the click listener can read it when OK is pressed.
		final EditText edittext_password = (EditText) getContentView().findViewById(R.id.edittext_password);
		getContentView().findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				if (listener != null) {
					// The password is passed untrimmed, exactly as typed.
					listener.onBindDeviceClick(watchId, name, phone, edittext_password.getText().toString());
				}
			}
		});
	}

	public void setOnBindDevicePopupWindowClickListener(OnBindDevicePopupWindowClickListener listener) {
		this.listener = listener;
	}

	public void setNamePhone(String watchId, String name, String phone) {
		this.watchId = watchId;
		this.name = name;
		this.phone = phone;
		((TextView) getContentView().findViewById(R.id.textview_watchid)).setText(watchId);
		((TextView) getContentView().findViewById(R.id.textview_prompt)).setText(
				context.getString(R.string.str_bind_admin_phone, phone));
	}
}
