/*
 * A focusable popup holds the watch-id field with two clickable views. Any click dismisses the
 * popup first and then hands the listener the clicked view's id together with the trimmed text.
 * The listener tells OK from the QR icon by that id.
 */
package com.velnelin.www.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velnelin.www.R;

/**
 * Adding a watch: a typed id and OK (button_ok), or the QR icon (imageview_qr). Either calls
 * onAddDeviceClick with the id of the view that was clicked and the typed id.
 */
public class AddDevicePopupWindow extends PopupWindow implements View.OnClickListener {

	public interface OnAddDevicePopupWindowClickListener {
		void onAddDeviceClick(int viewID, String qr);
	}

	private OnAddDevicePopupWindowClickListener listener;
	private EditText edittext_watchid;

	public AddDevicePopupWindow(Context context) {
		// The popup is made focusable so that the EditText can take keyboard input.
		super(LayoutInflater.from(context).inflate(R.layout.popup_add_device, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		edittext_watchid = (EditText) getContentView().findViewById(R.id.edittext_watchid);
		getContentView().findViewById(R.id.button_ok).setOnClickListener(this);
		getContentView().findViewById(R.id.imageview_qr).setOnClickListener(this);
	}

	public void setOnAddDevicePopupWindowClickListener(OnAddDevicePopupWindowClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (listener != null) {
			// The typed id is passed in both cases, trimmed, so " 123 " arrives as "123", and it
			// is "" when nothing was typed.
			listener.onAddDeviceClick(v.getId(), edittext_watchid.getText().toString().trim());
		}
	}
}
