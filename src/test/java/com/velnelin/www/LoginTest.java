/*
 * Drives the launcher's login screen against the server replacement. It covers login with missing
 * or wrong fields, saving credentials and auto-login across a restart, the register form shown in
 * place of the login form, and the forgot-password form that exists only under a Chinese locale.
 * Each test uses its own phone number. Toasts are awaited, not read at once, because the later
 * checks depend on server answers.
 */
package com.velnelin.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelin.www.act.MainActivity;

import java.util.Locale;

import org.junit.Test;

public class LoginTest extends AppTestBase {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * A mark keeps its state twice, as tag "1" or "0" and as the on or off check drawable, and
	 * both must agree.
	 */
	private static void assertMark(Activity activity, int id, boolean on) {
		ImageView mark = (ImageView) activity.findViewById(id);
		assertEquals(on ? "1" : "0", mark.getTag());
		assertEquals(on ? R.drawable.btn_check_on : R.drawable.btn_check_off,
				shadowOf(mark.getBackground()).getCreatedFromResId());
	}

	@Test
	public void logIn() throws Exception {
		register("13800000001", "secret");
		Activity login = launch(null);
		// The order of the checks is: empty account first, then empty password, then the server's
		// refusal.
		click(login, R.id.button_right);
		waitForToast(string(R.string.str_input_phone_number));
		type(login, R.id.edittext_account, "13800000001");
		click(login, R.id.button_right);
		waitForToast(string(R.string.str_input_login_psw));
		type(login, R.id.edittext_password, "wrong");
		click(login, R.id.button_right);
		waitForToast(string(R.string.str_login_fail));
		assertFalse(login.isFinishing());

		click(login, R.id.imageview_passworddel);
		assertEquals("", text(login, R.id.edittext_password));
		type(login, R.id.edittext_password, "secret");
		click(login, R.id.button_right);
		waitForToast(string(R.string.str_login_succ));
		assertTrue(login.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Ann", WatchPhoneApp.getInstance().getLoginResult().getUserName());
		assertEquals("2", WatchPhoneApp.getInstance().getLoginResult().getUserSex());

		Activity other = launch(null);
		// The phone clear button empties the account field, and the left button finishes the
		// screen.
		click(other, R.id.imageview_phonedel);
		assertEquals("", text(other, R.id.edittext_account));
		click(other, R.id.button_left);
		assertTrue(other.isFinishing());
	}

	@Test
	public void rememberAndAutoLogin() throws Exception {
		register("13800000002", "secret");
		Activity login = launch(null);
		click(login, R.id.textview_autologin);
		assertMark(login, R.id.imageview_autologin, true);
		click(login, R.id.imageview_autologin);
		assertMark(login, R.id.imageview_autologin, false);
		// Tapping a label toggles its mark just as tapping the image does. Both remember-password
		// and auto-login are left on for the login below.
		click(login, R.id.textview_rememberpassword);
		click(login, R.id.imageview_autologin);
		type(login, R.id.edittext_account, "13800000002");
		type(login, R.id.edittext_password, "secret");
		click(login, R.id.button_right);
		waitFor(() -> login.isFinishing());

		// a new start of the app reads the saved settings back and logs in by itself
		restartApp();
		// With both saved, the form is filled from storage and the screen finishes by itself after
		// the automatic login.
		Activity again = launch(null);
		assertEquals("13800000002", text(again, R.id.edittext_account));
		assertEquals("secret", text(again, R.id.edittext_password));
		assertMark(again, R.id.imageview_rememberpassword, true);
		assertMark(again, R.id.imageview_autologin, true);
		waitFor(() -> again.isFinishing());

		// The LOGIN_FLAG extra, the one that logout sends, turns off the filled fields, both marks
		// and auto-login.
		Bundle afterLogout = new Bundle();
		afterLogout.putBoolean("LOGIN_FLAG", true);
		Activity empty = launch(new android.content.Intent().putExtras(afterLogout));
		assertEquals("", text(empty, R.id.edittext_account));
		assertEquals("", text(empty, R.id.edittext_password));
		assertMark(empty, R.id.imageview_rememberpassword, false);
		assertMark(empty, R.id.imageview_autologin, false);
		assertFalse(empty.isFinishing());

		// logging in with both left off forgets what was saved before
		type(empty, R.id.edittext_account, "13800000002");
		type(empty, R.id.edittext_password, "secret");
		click(empty, R.id.button_right);
		waitFor(() -> empty.isFinishing());
		// The restarted app holds an empty password, so the earlier saved one was erased, not just
		// hidden.
		assertEquals("", restartApp().getSetupInfo().getPassword());
		Activity plain = launch(null);
		assertEquals("", text(plain, R.id.edittext_password));
		assertMark(plain, R.id.imageview_rememberpassword, false);
		assertMark(plain, R.id.imageview_autologin, false);
		// One looper pass gives an automatic login the chance to start; the screen must still be
		// open afterwards.
		waitFor(() -> true);
		assertFalse(plain.isFinishing());
	}

	/**
	 * Each submit expects one specific toast. The calls below follow the form's check order:
	 * phone, user name, sex, password, match, birthday.
	 */
	private static void submit(Activity activity, int toast) throws Exception {
		click(activity, R.id.button_right);
		waitForToast(string(toast));
	}

	@Test
	public void register() throws Exception {
		// This number already exists, so the first complete submission must fail.
		register("13800000003", "other");
		Activity activity = launch(null);
		click(activity, R.id.textview_register);
		// The register form replaces the login form inside the same activity; the repeat-password
		// field exists only on it.
		assertNotNull(activity.findViewById(R.id.edittext_password_1));
		submit(activity, R.string.str_input_phone_number);
		type(activity, R.id.edittext_phone, "13800000003");
		submit(activity, R.string.str_input_user_name);
		type(activity, R.id.edittext_account, "Bob");
		submit(activity, R.string.str_choice_sex);
		click(activity, R.id.textview_sex);
		popup().findViewById(R.id.button_female).performClick();
		assertEquals(string(R.string.str_female), text(activity, R.id.textview_sex));
		click(activity, R.id.textview_sex);
		popup().findViewById(R.id.button_male).performClick();
		assertEquals(string(R.string.str_male), text(activity, R.id.textview_sex));
		submit(activity, R.string.str_input_login_psw);
		type(activity, R.id.edittext_password, "pw1");
		type(activity, R.id.edittext_password_1, "pw2");
		submit(activity, R.string.str_psw_not_match);
		assertEquals("", text(activity, R.id.edittext_password));
		assertEquals("", text(activity, R.id.edittext_password_1));
		type(activity, R.id.edittext_password, "pw1");
		type(activity, R.id.edittext_password_1, "pw1");
		submit(activity, R.string.str_choice_birthday);
		click(activity, R.id.textview_birthday);
		// Confirming the picker without turning it writes its opening date into the field in
		// year-month-day form.
		popup().findViewById(R.id.button_ok).performClick();
		assertEquals("1980-05-15", text(activity, R.id.textview_birthday));

		submit(activity, R.string.str_register_fail);
		type(activity, R.id.edittext_phone, "13800000004");
		// On success the login form comes back, filled with the new phone and password, and the
		// server accepts them.
		submit(activity, R.string.str_register_succ);
		assertNull(activity.findViewById(R.id.edittext_password_1));
		assertEquals("13800000004", text(activity, R.id.edittext_account));
		assertEquals("pw1", text(activity, R.id.edittext_password));
		assertTrue(post("/user/login.gz", "phone=13800000004&pwd=pw1").startsWith("200 "));
	}

	@Test
	public void forgotPasswordOnlyInChinese() throws Exception {
		// The default locale is global to the JVM, so it is restored in finally for the other
		// tests.
		Locale before = Locale.getDefault();
		try {
			Locale.setDefault(Locale.ENGLISH);
			assertEquals(View.GONE, launch(null).findViewById(R.id.textview_forgetpassword).getVisibility());
			Locale.setDefault(Locale.CHINA);
			Activity activity = launch(null);
			click(activity, R.id.textview_forgetpassword);
			assertNull(activity.findViewById(R.id.edittext_account));
			// On the forgot form the left button returns to the login form instead of closing the
			// activity.
			click(activity, R.id.button_left);
			assertNotNull(activity.findViewById(R.id.edittext_account));
			assertFalse(activity.isFinishing());

			click(activity, R.id.textview_forgetpassword);
			submit(activity, R.string.str_input_phone_number);
			type(activity, R.id.edittext_phone, "13800000005");
			submit(activity, R.string.str_findpass_fail);
			assertNull(activity.findViewById(R.id.edittext_account));
			// The number is registered only after the first attempt, so the same form now
			// succeeds, and the toast names the phone.
			register("13800000005", "secret");
			click(activity, R.id.button_right);
			waitForToast(activity.getString(R.string.str_findpass_succ, "13800000005"));
			assertEquals("13800000005", text(activity, R.id.edittext_account));
			assertEquals("", text(activity, R.id.edittext_password));
		} finally {
			Locale.setDefault(before);
		}
	}
}
