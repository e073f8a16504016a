/*
 * Runs the login screen inside a UserManagerActivity: it builds the form, restores saved
 * credentials and checkbox states from WatchPhoneApp's setup info, and can log in by itself during
 * construction. DoRequestLogin checks the two fields, then posts phone, password and an MD5 token
 * to the login endpoint. On success it stores the decoded LoginEntity, saves the checkbox states
 * and credentials, opens MainActivity and finishes the host. Each checkbox's state lives only in
 * its ImageView tag ("0" off, "1" on), and the success callback reads those tags. The host must be
 * a UserManagerActivity, because several paths cast mainActivity to it.
 */
package com.velnelin.www.form;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.tcyicheng.mytools.utils.MD5;
import com.tcyicheng.mytools.utils.StringUtils;
import com.velnelin.www.ActivityBase;
import com.velnelin.www.IformBase;
import com.velnelin.www.R;
import com.velnelin.www.WatchPhoneApp;
import com.velnelin.www.act.MainActivity;
import com.velnelin.www.act.UserManagerActivity;
import com.velnelin.www.bean.LoginEntity;

import constant.Constants;

import java.util.Locale;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

import org.apache.http.Header;

public class UserManager_FormMain extends IformBase {

	private String tag = UserManager_FormMain.class.getSimpleName();
	Button button_left;
	Button button_right;
	EditText edittext_account;
	EditText edittext_password;
	ImageView imageview_autologin;
	TextView textview_autologin;
	ImageView imageview_rememberpassword;
	TextView textview_rememberpassword;
	TextView textview_register;
	TextView textview_forgetpassword;

	ImageView imageview_phonedel;
	ImageView imageview_passworddel;
	
	
	/**
	 * Static, so every instance shares them; DoRequestLogin overwrites both with the submitted
	 * text before the request goes out, whether or not the login then succeeds.
	 */
	public static String password = null, phonenumber = null;

	/**
	 * mainActivity must be set before createLayoutView, which inflates from it and casts it to
	 * UserManagerActivity.
	 */
	public UserManager_FormMain(ActivityBase active, int moduleType) {
		Log.d("formdebug", "UserManager_FormMain 11111111");
		mainActivity = active;
		this.mModuleType = moduleType;
		createLayoutView();
	}

	/**
	 * setLoginInfo has to run after createLayoutView, because the EditTexts it writes to only
	 * exist once the layout is inflated.
	 */
	public UserManager_FormMain(ActivityBase active, int moduleType,
			String name, String pass) {
		Log.d("formdebug", "UserManager_FormMain 222222222");
		this.mainActivity = active;
		this.mModuleType = moduleType;
		createLayoutView();
		setLoginInfo(name, pass);
	}

	@Override
	public View getLayoutView() {
		return this.mView;
	}

	public void setLoginInfo(String userName, String pass) {
		// String concatenation turns a null argument into the literal text "null" rather than an
		// empty field.
		edittext_account.setText("" + userName);
		edittext_password.setText("" + pass);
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
		this.mView = LayoutInflater.from(mainActivity).inflate(R.layout.usermanager_formmain, null);
		button_left = (Button) mView.findViewById(R.id.button_left);
		button_right = (Button) mView.findViewById(R.id.button_right);
		edittext_account = (EditText) mView
				.findViewById(R.id.edittext_account);
		edittext_password = (EditText) mView
				.findViewById(R.id.edittext_password);
		imageview_rememberpassword = (ImageView) mView
				.findViewById(R.id.imageview_rememberpassword);
		textview_rememberpassword = (TextView) mView
				.findViewById(R.id.textview_rememberpassword);
		imageview_autologin = (ImageView) mView
				.findViewById(R.id.imageview_autologin);
		textview_autologin = (TextView) mView
				.findViewById(R.id.textview_autologin);
		textview_register = (TextView) mView
				.findViewById(R.id.textview_register);
		textview_forgetpassword = (TextView) mView
				.findViewById(R.id.textview_forgetpassword);
		
		// Only a default locale whose language is "zh" keeps the forgot-password link; for any
		// other language GONE removes it from the layout, so its listener below can never fire.
		if(!Locale.getDefault().getLanguage().equals("zh")){
			textview_forgetpassword.setVisibility(View.GONE);
		}
		
		imageview_phonedel = (ImageView) mView
				.findViewById(R.id.imageview_phonedel);
		imageview_passworddel = (ImageView) mView
				.findViewById(R.id.imageview_passworddel);

		// Both listeners are field initializers, which run before any constructor body, so they
		// are already non-null when the constructor calls this method.
		button_left.setOnClickListener(mViewListener);
		button_right.setOnClickListener(mViewListener);

		imageview_autologin.setOnClickListener(mClickListener);
		textview_autologin.setOnClickListener(mClickListener);
		imageview_rememberpassword.setOnClickListener(mClickListener);
		textview_rememberpassword.setOnClickListener(mClickListener);
		textview_register.setOnClickListener(mClickListener);
		textview_forgetpassword.setOnClickListener(mClickListener);
		imageview_phonedel.setOnClickListener(mClickListener);
		imageview_passworddel.setOnClickListener(mClickListener);

		// Both tags start at "0" before the restore branch, so one toggle through mClickListener
		// always ends at "1" (checked).
		imageview_autologin.setTag("0");
		imageview_rememberpassword.setTag("0");

		// When the host reports getLoginFlag as true, the form is forced blank and unchecked and
		// saved settings are ignored; otherwise the saved remember-password and auto-login
		// settings are applied.
		if (((UserManagerActivity) this.mainActivity).getLoginFlag()) {
			this.edittext_account.setText("");
			this.edittext_password.setText("");
			imageview_autologin.setTag("0");
			imageview_rememberpassword.setTag("0");
			imageview_autologin.setBackgroundResource(R.drawable.btn_check_off);
			imageview_rememberpassword
					.setBackgroundResource(R.drawable.btn_check_off);
		} else {
			// 判断是否需要自动登入
			if (WatchPhoneApp.getInstance().getSetupInfo()
					.isRememberPassword()) {
				edittext_account.setText(WatchPhoneApp.getInstance()
						.getSetupInfo().getUserName());
				edittext_password.setText(WatchPhoneApp.getInstance()
						.getSetupInfo().getPassword());
				// Calling the listener directly reuses its toggle, moving the tag from "0" to "1"
				// and showing the checked image.
				mClickListener.onClick(imageview_rememberpassword);
			}

			if (WatchPhoneApp.getInstance().getSetupInfo()
					.isAutoLogin()) {
				mClickListener.onClick(imageview_autologin);
				// The login starts while the form is still being built. If remember-password was
				// off, the fields are still empty, so DoRequestLogin only shows a toast and
				// returns.
				DoRequestLogin();
			}
		}

	}

	private View.OnClickListener mViewListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The left button finishes the whole host activity; the right button submits the
			// login.
			if (v == button_left) {
				((UserManagerActivity) mainActivity).finish();
			} else if (v == button_right) {
				DoRequestLogin();
			}
		}
	};

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Each image and its label share one case, so tapping either toggles the same tag on
			// the ImageView.
			switch (v.getId()) {
			case R.id.imageview_autologin:
			case R.id.textview_autologin: {
				// compareTo returns 0 only for equal strings, so a tag of "0" flips to "1" and
				// anything else flips back to "0".
				if ("0".compareTo(imageview_autologin.getTag().toString()) == 0) {
					imageview_autologin.setTag("1");
					imageview_autologin
							.setBackgroundResource(R.drawable.btn_check_on);
				} else {
					imageview_autologin.setTag("0");
					imageview_autologin
							.setBackgroundResource(R.drawable.btn_check_off);
				}
			}
				break;
			case R.id.imageview_rememberpassword:
			case R.id.textview_rememberpassword: {
				if ("0".compareTo(imageview_rememberpassword.getTag().toString()) == 0) {
					imageview_rememberpassword.setTag("1");
					imageview_rememberpassword
							.setBackgroundResource(R.drawable.btn_check_on);
				} else {
					imageview_rememberpassword.setTag("0");
					imageview_rememberpassword
							.setBackgroundResource(R.drawable.btn_check_off);

				}
			}
				break;
			// The register and find-password forms get this form as a reference, and registration
			// later calls setLoginInfo on it.
			case R.id.textview_register:
				((UserManagerActivity) mainActivity)
						.showFormLayer(new UserManager_FormRegister(
								mainActivity, 2,
								UserManager_FormMain.this));
				break;
			case R.id.textview_forgetpassword:
				((UserManagerActivity) mainActivity)
						.showFormLayer(new UserManager_FormFindpass1(
								mainActivity, 2,
								UserManager_FormMain.this));
				break;
			case R.id.imageview_phonedel: {
				edittext_account.setText("");
			}
				break;
			case R.id.imageview_passworddel: {
				edittext_password.setText("");
			}
				break;
			}
		}
	};

	@Override
	public void onOrientedChanged(int norient) {
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void onClick(View view) {

	}

	public void DoRequestLogin() {
		// Fields are checked in order, account then password; the first blank one (per
		// StringUtils.isBlank) gets a toast, and no request is sent.
		if (StringUtils.isBlank(edittext_account.getText().toString())) {
			this.mainActivity.showToast(mainActivity.getBaseContext()
					.getString(R.string.str_input_phone_number));
			return;
		} else if (StringUtils.isBlank(edittext_password.getText().toString())) {
			this.mainActivity.showToast(mainActivity.getBaseContext()
					.getString(R.string.str_input_login_psw));
			return;
		} else {
			
			String phone = edittext_account.getText().toString();
			String pass = edittext_password.getText().toString();
			
			phonenumber = phone;
			password = pass;
			
			Log.d("formdebug", "pass length:"+pass.length());
			Log.d("formdebug", "password length:"+password.length());
			// token: MD5 of phone, password and the shared salt
			String md5 = MD5.getMD5(phone + pass
					+ "LOGIN_SALT_PLACEHOLDER");
			// 准备HTTP投递参数
			RequestParams params = new RequestParams();
			// 增加对正常内容的投递
			params.add("phone", phone);
			params.add("pwd", pass);
			params.add("token", md5);
			// 利用自定义组件建立网络连接
			String url = Constants.SERVER_ADDRESS + "/user/login.gz";
			// The handler's onStart opens a progress dialog and onFinish closes it; onFinish runs
			// after either onSuccess or onFailure.
			TwitterRestClient.post(url, "", "", params,
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							// called before request is started
							UserManager_FormMain.this.mainActivity
									.startProgressDialog("");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							LoginEntity result = null;
							// A 200 with an empty or blank body is still treated as a failed
							// login.
							if (statusCode != 200
									|| StringUtils.isBlank(responseString)) {
								UserManager_FormMain.this.mainActivity
										.showToast(mainActivity.getBaseContext()
												.getString(R.string.str_login_fail));
								return;
							}
							// A decode failure only logs the trace and leaves result null, which
							// the next check reports as a failed login.
							try {
								result = JSON.decode(responseString,
										LoginEntity.class);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							if (result == null) {
								UserManager_FormMain.this.mainActivity
										.showToast(mainActivity.getBaseContext()
												.getString(R.string.str_login_fail));
							} else {
								// Order matters: the remember flag is set before the password line
								// below reads isRememberPassword, so an unchecked box saves an
								// empty password.
								WatchPhoneApp.getInstance().setLoginResult(result);

									if ("1"
											.compareTo(imageview_rememberpassword
													.getTag().toString()) == 0) {
										WatchPhoneApp.getInstance()
												.getSetupInfo()
												.setRememberPassword(true);
									} else {
										WatchPhoneApp.getInstance()
												.getSetupInfo()
												.setRememberPassword(false);
									}

									if ("1"
											.compareTo(imageview_autologin
													.getTag().toString()) == 0) {
										WatchPhoneApp.getInstance()
												.getSetupInfo()
												.setAutoLogin(true);
									} else {
										WatchPhoneApp.getInstance()
												.getSetupInfo()
												.setAutoLogin(false);
									}

									WatchPhoneApp.getInstance().getSetupInfo()
											.setUserName(edittext_account.getText().toString());
									// the password is kept only while "remember password" is on
									WatchPhoneApp.getInstance().getSetupInfo()
											.setPassword(WatchPhoneApp.getInstance().getSetupInfo().isRememberPassword()
													? edittext_password.getText().toString() : "");
									// Called once, after every setter above, so it sees the final
									// remember, auto-login, user name and password values.
									WatchPhoneApp.getInstance().setSetupParam();
								UserManager_FormMain.this.mainActivity
										.showToast(mainActivity.getBaseContext()
												.getString(R.string.str_login_succ));
								// An empty Bundle is attached, so MainActivity receives no extras;
								// finishing the host afterwards removes the login screen from the
								// back stack.
								Intent myIntent = new Intent(
										UserManager_FormMain.this.mainActivity,
										MainActivity.class);// 要跳转的活动
								Bundle bundle = new Bundle();
								myIntent.putExtras(bundle);
								UserManager_FormMain.this.mainActivity
										.startActivity(myIntent);
								UserManager_FormMain.this.mainActivity.finish();
							}

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// Network errors and non-2xx responses both arrive here and get the
							// same login-fail toast.
							UserManager_FormMain.this.mainActivity
									.showToast(mainActivity.getBaseContext()
											.getString(R.string.str_login_fail));
						}

						@Override
						public void onFinish() {
							UserManager_FormMain.this.mainActivity
									.stopProgressDialog();
						}
					});
		}
	}

}
