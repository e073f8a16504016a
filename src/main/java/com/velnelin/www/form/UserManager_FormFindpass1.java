/*
 * The form is shown on UserManagerActivity over the login form. OK sends the trimmed phone number
 * to /user/findpass.gz, and back pops the form. A 200 answer shows a toast naming the phone,
 * copies the phone into the login form with an empty password, and pops back to it. Any other
 * status or a failure only shows a toast and keeps the form open.
 */
package com.velnelin.www.form;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.tcyicheng.mytools.utils.StringUtils;
import com.tcyicheng.mytools.utils.TcLog;
import com.velnelin.www.ActivityBase;
import com.velnelin.www.IformBase;
import com.velnelin.www.R;
import com.velnelin.www.act.UserManagerActivity;

import constant.Constants;

import org.apache.http.Header;

/**
 * Forgotten password, opened from the login form: the server sends the password to the phone by
 * text message. Its back button returns to the login form.
 */
public class UserManager_FormFindpass1 extends IformBase {

	private String tag = UserManager_FormFindpass1.class.getSimpleName();
	Button button_left;
	Button button_right;
	EditText edittext_phone;
	/**
	 * This can be null, and then success only pops the form without filling in the login form.
	 */
	UserManager_FormMain formMain;

	public UserManager_FormFindpass1(ActivityBase active, int moduleType,
			UserManager_FormMain formMain) {
		this.mainActivity = active;
		this.mModuleType = moduleType;
		this.formMain = formMain;
		// The view is built in the constructor, so getLayoutView is ready by the time
		// showFormLayer shows the form.
		createLayoutView();
	}

	@Override
	public View getLayoutView() {
		return this.mView;
	}

	@Override
	public void InitForm() {
	}

	@Override
	public void UnInitForm() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onMenuItemSelected(int vItemID, MenuItem vev) {
	}

	@Override
	public void createLayoutMenu(Menu menu) {
	}

	@Override
	public void createLayoutView() {
		this.mView = LayoutInflater.from(mainActivity).inflate(
				R.layout.usermanager_formfindpass1, null);
		button_left = (Button) mView.findViewById(R.id.button_left);
		button_right = (Button) mView.findViewById(R.id.button_right);
		edittext_phone = (EditText) mView.findViewById(R.id.edittext_phone);
		button_left.setOnClickListener(mViewListener);
		button_right.setOnClickListener(mViewListener);
	}

	private View.OnClickListener mViewListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Back discards the typed number and returns to the form beneath. The cast relies on
			// the form being hosted by UserManagerActivity.
			if (v == button_left) {
				((UserManagerActivity) mainActivity).PopView();
			} else if (v == button_right) {
				mainActivity.hideSoftInput(edittext_phone);
				DoRequestFindpass();
			}
		}
	};

	private void DoRequestFindpass() {
		// The number is trimmed, so " 123 " is sent as "123", and input of only spaces is rejected
		// as blank.
		final String phone = edittext_phone.getText().toString().trim();
		final Context mcontext = mainActivity.getBaseContext();
		if (StringUtils.isBlank(phone)) {
			mainActivity.showToast(mcontext.getString(R.string.str_input_phone_number));
			return;
		}
		RequestParams params = new RequestParams();
		params.add("phone", phone);
		params.add("token", "");
		TwitterRestClient.post(Constants.SERVER_ADDRESS + "/user/findpass.gz", "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						mainActivity.startProgressDialog("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						// Only status 200 counts as success, and other codes keep the form open
						// with the failure toast.
						if (statusCode != 200) {
							mainActivity.showToast(mcontext.getString(R.string.str_findpass_fail));
							return;
						}
						// The phone number fills the placeholder of str_findpass_succ.
						mainActivity.showToast(mcontext.getString(R.string.str_findpass_succ, phone));
						if (formMain != null) {
							// The login form gets the phone as the user name and an empty
							// password, ready for the password that arrives.
							formMain.setLoginInfo(phone, "");
						}
						((UserManagerActivity) mainActivity).PopView();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						TcLog.d(tag, "findpass onFailure " + responseString);
						mainActivity.showToast(mcontext.getString(R.string.str_findpass_fail));
					}

					@Override
					public void onFinish() {
						// This runs after success or failure, closing the dialog that onStart
						// opened.
						mainActivity.stopProgressDialog();
					}
				});
	}

	@Override
	public void onOrientedChanged(int norient) {
	}
}
