/*
 * Runs the registration form that UserManager_FormMain pushes onto the UserManagerActivity. The
 * user types phone, name and the password twice, and picks sex and birthday from popup windows
 * that call back into this class. DoRequestRegister checks the fields in a fixed order, then posts
 * them with an MD5 token to the register endpoint. On success it copies the phone and password
 * into the login form and pops back to it.
 */
package com.velnelin.www.form;

import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.tcyicheng.mytools.utils.MD5;
import com.tcyicheng.mytools.utils.StringUtils;
import com.tcyicheng.mytools.utils.TcLog;
import com.velnelin.www.ActivityBase;
import com.velnelin.www.IformBase;
import com.velnelin.www.R;
import com.velnelin.www.act.UserManagerActivity;
import com.velnelin.www.view.DatePopupWindow;
import com.velnelin.www.view.SexPopupWindow;

import constant.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

public class UserManager_FormRegister extends IformBase implements
		SexPopupWindow.OnSexPopupWindowClickListener,
		DatePopupWindow.OnDatePopupWindowClickListener {

	private String tag = UserManager_FormRegister.class.getSimpleName();
	Button button_left;
	Button button_right;
	EditText edittext_name;
	EditText edittext_password;
	EditText edittext_password_1;
	TextView textview_birthday;
	TextView textview_sex;
	EditText edittext_phone;
	/**
	 * The login form that opened this one; it may be null, and the success path checks that before
	 * calling setLoginInfo.
	 */
	UserManager_FormMain formMain;

	public UserManager_FormRegister(ActivityBase active, int moduleType,
			UserManager_FormMain formMain) {
		Log.d("formdebug", "UserManager_FormRegister 11111111");
		this.mainActivity = active;
		this.mModuleType = moduleType;
		this.formMain = formMain;
		// Fields are assigned before createLayoutView, which inflates from mainActivity.
		createLayoutView();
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
				R.layout.usermanager_formregister, null);
		button_left = (Button) mView.findViewById(R.id.button_left);
		button_right = (Button) mView.findViewById(R.id.button_right);
		// The name field is bound to the register layout's edittext_account id, not to a
		// name-specific id.
		edittext_name = (EditText) mView.findViewById(R.id.edittext_account);
		edittext_password = (EditText) mView
				.findViewById(R.id.edittext_password);
		edittext_password_1 = (EditText) mView
				.findViewById(R.id.edittext_password_1);
		textview_sex = (TextView) mView.findViewById(R.id.textview_sex);
		textview_birthday = (TextView) mView
				.findViewById(R.id.textview_birthday);
		edittext_phone = (EditText) mView.findViewById(R.id.edittext_phone);

		button_left.setOnClickListener(mViewListener);
		button_right.setOnClickListener(mViewListener);
		textview_sex.setOnClickListener(mViewListener);
		textview_birthday.setOnClickListener(mViewListener);

	}

	private View.OnClickListener mViewListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The left button pops back to the previous form. Every other branch first hides the
			// soft keyboard for each of the four text inputs, then runs its action.
			if (v == button_left) {
				((UserManagerActivity) mainActivity).PopView();
			} else if (v == button_right) {
				mainActivity.hideSoftInput(edittext_name);
				mainActivity.hideSoftInput(edittext_phone);
				mainActivity.hideSoftInput(edittext_password);
				mainActivity.hideSoftInput(edittext_password_1);
				DoRequestRegister();
			} else if (v == textview_sex) {
				mainActivity.hideSoftInput(edittext_name);
				mainActivity.hideSoftInput(edittext_phone);
				mainActivity.hideSoftInput(edittext_password);
				mainActivity.hideSoftInput(edittext_password_1);
				showSexPopupWindow(v);
			} else if (v == textview_birthday) {
				mainActivity.hideSoftInput(edittext_name);
				mainActivity.hideSoftInput(edittext_phone);
				mainActivity.hideSoftInput(edittext_password);
				mainActivity.hideSoftInput(edittext_password_1);
				showDatePopupWindow(v);
			}
		}
	};

	@Override
	public void onOrientedChanged(int norient) {
	}

	@Override
	public View getLayoutView() {
		return this.mView;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	public void onClick(View view) {

	}

	@Override
	public void onDateClick(Date date) {
		TcLog.d(tag, "日期选择: " + date.getTime());
		// SimpleDateFormat uses the default locale and time zone; the pattern gives a four-digit
		// year and two-digit month and day joined by hyphens, and that text is what
		// DoRequestRegister sends as birth.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		textview_birthday.setText(formatter.format(date));
		// The tag keeps the chosen Date object, but only the formatted text is read when the form
		// is submitted.
		textview_birthday.setTag(date);
	}

	/**
	 * 弹出日期选择框
	 */
	protected void showDatePopupWindow(View mcContent) {
		// 实例化DatePopupWindow
		DatePopupWindow datePopupWindow = new DatePopupWindow(mainActivity,
				1980, 5, 15);
		// 设置datePopupWindow监听
		datePopupWindow.setOnDatePopupWindowClickListener(this);
		// The anchor view only supplies the window to attach to; the popup sits at the bottom,
		// centred horizontally, with no offset.
		datePopupWindow.showAtLocation(mcContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onSexClick(int sex) {
		// Only 1 gives the male label; any other value shows the female label, and
		// DoRequestRegister later maps that text back to "1" or "2".
		if (sex == 1) {
			textview_sex.setText(mainActivity.getBaseContext().getString(R.string.str_male));
		} else {
			textview_sex.setText(mainActivity.getBaseContext().getString(R.string.str_female));
		}

	}

	/**
	 * 弹出性别选择框
	 */
	protected void showSexPopupWindow(View mcContent) {
		// 实例化SexPopupWindow
		SexPopupWindow sexPopupWindow = new SexPopupWindow(mainActivity);
		// 设置sexPopupWindow监听
		sexPopupWindow.setOnSexPopupWindowClickListener(this);
		// Placed the same way as the date popup: bottom of the window, centred horizontally.
		sexPopupWindow.showAtLocation(mcContent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void DoRequestRegister() {
		// Checks run in the order phone, name, sex, password, password match, birthday; the first
		// one that fails shows a toast and returns before any request.
		if (StringUtils.isBlank(edittext_phone.getText().toString())) {
			this.mainActivity.showToast(mainActivity.getBaseContext()
					.getString(R.string.str_input_phone_number));
			return;
		}

		if (StringUtils.isBlank(this.edittext_name.getText().toString())) {
			this.mainActivity.showToast(mainActivity.getBaseContext()
					.getString(R.string.str_input_user_name));
			return;
		}
		if (StringUtils.isBlank(this.textview_sex.getText().toString())) {
			this.mainActivity.showToast(mainActivity.getBaseContext()
					.getString(R.string.str_choice_sex));
			return;
		}
		if (StringUtils.isBlank(edittext_password.getText().toString())) {
			this.mainActivity.showToast(mainActivity.getBaseContext()
					.getString(R.string.str_input_login_psw));
			return;
		}
		// compareTo gives an exact, case-sensitive match. On a mismatch both password fields are
		// cleared, so the user must type them again.
		if (edittext_password
				.getText()
				.toString()
				.compareTo(edittext_password_1.getText().toString()) != 0) {
			this.mainActivity.showToast(mainActivity.getBaseContext()
					.getString(R.string.str_psw_not_match));
			this.edittext_password.setText("");
			this.edittext_password_1.setText("");
			return;
		}
		if (StringUtils.isBlank(this.textview_birthday.getText().toString())) {
			this.mainActivity.showToast(mainActivity.getBaseContext()
					.getString(R.string.str_choice_birthday));
			return;
		}
		String phone = edittext_phone.getText().toString();
		// The leading "A" shields the start of the string from trim, so only trailing whitespace
		// is cut before the "A" is removed: " 138 " becomes "A 138", then " 138".
		phone = ("A" + phone).trim().substring(1);
		// 准备HTTP投递参数
		RequestParams params = new RequestParams();
		// 增加对正常内容的投递
		params.add("phone", phone);
		params.add("pwd", edittext_password.getText().toString());
		params.add("userName", edittext_name.getText().toString());
		// Sex is recovered by comparing the shown text with the male string resource: an exact
		// match sends "1", and anything else sends "2".
		if (mainActivity.getBaseContext().getString(R.string.str_male)
				.compareTo(textview_sex.getText().toString()) == 0) {
			params.add("userSex", "1");
		} else {
			params.add("userSex", "2");
		}
		params.add("birth", this.textview_birthday.getText().toString());
		// The token concatenates the phone field text as typed (not the trimmed phone sent above)
		// with the password, then hashes it with MD5.GetMD5Code.
		String md5 = edittext_phone.getText().toString()
				+ edittext_password.getText().toString();
		md5 = MD5.GetMD5Code(md5);
		params.add("token", md5);
		// 利用自定义组件建立网络连接
		String url = Constants.SERVER_ADDRESS + "/user/regist.gz";
		TwitterRestClient.post(url, "", "", params,
				new TextHttpResponseHandler() {
					// No progress dialog is shown for registration, so onStart and onFinish do
					// nothing.
					@Override
					public void onStart() {
						// called before request is started
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						// called when response HTTP status is "200 OK"
						if (statusCode == 200
								&& !StringUtils.isBlank(responseString)) {
							System.out.println("onSuccess statusCode == 200");
							UserManager_FormRegister.this.mainActivity
									.showToast(mainActivity.getBaseContext()
											.getString(R.string.str_register_succ));
							// The login form gets the credentials before PopView, so they are
							// already filled when it reappears; the phone passed here is the
							// untrimmed field text.
							if (UserManager_FormRegister.this.formMain != null) {
								UserManager_FormRegister.this.formMain
										.setLoginInfo(
												UserManager_FormRegister.this.edittext_phone
														.getText().toString(),
												UserManager_FormRegister.this.edittext_password
														.getText().toString());
							}
							((UserManagerActivity) mainActivity).PopView();

						} else {
							UserManager_FormRegister.this.mainActivity
									.showToast(mainActivity.getBaseContext()
											.getString(R.string.str_register_fail));
						}

						// This check is separate from the one above, so a blank body shows the
						// login-fail toast right after the register-fail toast.
						if (StringUtils.isBlank(responseString)) {
							UserManager_FormRegister.this.mainActivity
									.showToast(mainActivity.getBaseContext()
											.getString(R.string.str_login_fail));
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Logs the response text, which may be null, before showing the same
						// register-fail toast used for a rejected response.
						TcLog.d(tag, "test onFailure" + responseString);
						UserManager_FormRegister.this.mainActivity
								.showToast(mainActivity.getBaseContext()
										.getString(R.string.str_register_fail));
					}

					@Override
					public void onFinish() {
					}
				});
	}

}
