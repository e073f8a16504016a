/*
 * The screen checks the typed passwords locally, then posts the user id with the old and new
 * password to /user/modifypass.gz. The progress dialog spans the request. A 200 answer shows
 * success, may store the new password in the saved settings, and closes the screen, while any
 * other answer or a failure only shows a toast.
 */
package com.velnelin.www.act;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.tcyicheng.mytools.utils.StringUtils;
import com.tcyicheng.mytools.utils.TcLog;
import com.velnelin.www.ActivityBase;
import com.velnelin.www.R;
import com.velnelin.www.WatchPhoneApp;

import constant.Constants;

import org.apache.http.Header;

/**
 * Changing the user's password: the old one, the new one twice.
 */
public class ModifyUserPassActivity extends ActivityBase {
	private String tag = ModifyUserPassActivity.class.getSimpleName();
	Button button_left;
	Button button_right;
	EditText edittext_oldpassword;
	EditText edittext_password;
	EditText edittext_password_1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifyuserpass);
		button_left = (Button) findViewById(R.id.button_left);
		button_right = (Button) findViewById(R.id.button_right);
		edittext_oldpassword = (EditText) findViewById(R.id.edittext_oldpassword);
		edittext_password = (EditText) findViewById(R.id.edittext_password);
		edittext_password_1 = (EditText) findViewById(R.id.edittext_password_1);
		button_left.setOnClickListener(mViewListener);
		button_right.setOnClickListener(mViewListener);
	}

	private View.OnClickListener mViewListener = new View.OnClickListener() {
		public void onClick(View v) {
			// button_left leaves without sending anything, and button_right hides the keyboard and
			// submits.
			if (v == button_left) {
				finish();
			} else if (v == button_right) {
				hideSoftInput(edittext_oldpassword);
				hideSoftInput(edittext_password);
				hideSoftInput(edittext_password_1);
				DoRequestModifyPass();
			}
		}
	};

	private void DoRequestModifyPass() {
		// The check runs in order: first a blank old or new password, then a mismatch. Each case
		// stops with a toast before any request is sent.
		if (StringUtils.isBlank(edittext_oldpassword.getText().toString())
				|| StringUtils.isBlank(edittext_password.getText().toString())) {
			showToast(getString(R.string.str_input_login_psw));
			return;
		}
		// The value is captured as final so the response handler can save exactly the password
		// that was sent.
		final String password = edittext_password.getText().toString();
		// compareTo is 0 only for equal strings. So "abc" against "abd" gives a nonzero result,
		// and both new-password fields are cleared for retyping while the old one is kept.
		if (password.compareTo(edittext_password_1.getText().toString()) != 0) {
			showToast(getString(R.string.str_psw_not_match));
			edittext_password.setText("");
			edittext_password_1.setText("");
			return;
		}
		RequestParams params = new RequestParams();
		params.add("userid", WatchPhoneApp.getInstance().getLoginResult().getUserid());
		params.add("oldPwd", edittext_oldpassword.getText().toString());
		params.add("newPwd", password);
		params.add("token", "");
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/modifypass.gz", "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// Only status 200 counts as success here, so any other code reaching
						// onSuccess shows the failure toast and keeps the screen open.
						if (statusCode != 200) {
							showToast(getString(R.string.str_modify_password_fail));
							return;
						}
						showToast(getString(R.string.str_modify_password_succ));
						// the remembered password must be the new one for the next automatic login
						if (WatchPhoneApp.getInstance().getSetupInfo().isRememberPassword()) {
							WatchPhoneApp.getInstance().getSetupInfo().setPassword(password);
							WatchPhoneApp.getInstance().setSetupParam();
						}
						// The screen is closed only after success. After a failure the user can
						// correct the input and try again.
						finish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						TcLog.d(tag, "modifypass onFailure " + responseString);
						// A network failure or error status keeps the screen open, and the toast
						// is the only feedback.
						showToast(getString(R.string.str_modify_password_fail));
					}

					@Override
					public void onFinish() {
						stopProgressDialog();
					}
				});
	}
}
