/*
 * Exercises the main screen reached through a real login. It covers left-menu page switching, the
 * settings page (switches, sex, map choice, saving the profile), the avatar from camera or
 * gallery, changing the password, and logout. Each test first calls login, which sets main.
 * content runs the looper before reading the fragment in the content frame. Results are checked in
 * the app, on the server via post, and in storage via restartApp.
 */
package com.velnelin.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelin.www.act.MainActivity;
import com.velnelin.www.act.ModifyUserPassActivity;
import com.velnelin.www.act.OfflineMapBaidu;
import com.velnelin.www.act.UserManagerActivity;
import com.velnelin.www.slidemenu.FragmentAbout;
import com.velnelin.www.slidemenu.FragmentDevices;
import com.velnelin.www.slidemenu.FragmentHelps;
import com.velnelin.www.slidemenu.FragmentMessage;
import com.velnelin.www.slidemenu.FragmentSettings;
import com.velnelin.www.slidemenu.LeftSlidingMenuFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTestBase {
	/**
	 * Menu rows in the same order as the page classes and titles they are matched against.
	 */
	private static final int[] ROWS = { R.id.mydeviceLayout, R.id.messageLayout, R.id.settingLayout,
			R.id.helpsLayout, R.id.aboutLayout };

	private MainActivity main;

	private MainActivity login() throws Exception {
		register("13900000001", "pw");
		return main = loginToMain("13900000001", "pw");
	}

	private Fragment content() throws Exception {
		// Fragment transactions run on the main looper, so one idle pass is needed before the new
		// page can be read.
		waitFor(() -> true);
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private FragmentSettings openSettings() throws Exception {
		click(main, R.id.settingLayout);
		return (FragmentSettings) content();
	}

	private static int resOf(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	private int markOf(int id) {
		// Index 0 of the compound drawables is the left one. The assertions treat main_xza as the
		// selected mark and main_xz as the unselected one.
		return resOf(((TextView) main.findViewById(id)).getCompoundDrawables()[0]);
	}

	private int switchOf(int id) {
		return resOf(((ImageView) main.findViewById(id)).getDrawable());
	}

	@Test
	public void leftMenuSwitchesPages() throws Exception {
		login();
		// The menu header shows the phone, not the user name, and the default head until an avatar
		// is saved.
		assertEquals("13900000001", ((TextView) main.findViewById(R.id.nickNameTextView)).getText().toString());
		assertEquals(R.drawable.main_default_head1, resOf(((ImageView) main.findViewById(R.id.headImageView)).getDrawable()));
		Class<?>[] pages = { FragmentDevices.class, FragmentMessage.class, FragmentSettings.class,
				FragmentHelps.class, FragmentAbout.class };
		int[] titles = { R.string.string_138, R.string.string_137, R.string.string_139, R.string.string_190,
				R.string.string_136 };
		Fragment[] first = new Fragment[ROWS.length];
		// The second pass checks that each page fragment is reused, not created anew, and that
		// only the clicked row is selected.
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < ROWS.length; i++) {
				click(main, ROWS[i]);
				Fragment page = content();
				assertEquals(pages[i], page.getClass());
				assertEquals(string(titles[i]), main.getTitle().toString());
				for (int row : ROWS) {
					assertEquals(row == ROWS[i], main.findViewById(row).isSelected());
				}
				if (pass == 0) {
					first[i] = page;
				} else {
					assertSame(first[i], page);
				}
			}
		}
		((LeftSlidingMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.left_menu)).switchMessage();
		// switchMessage on the menu fragment shows the same message page instance as clicking its
		// row.
		assertSame(first[1], content());
	}

	@Test
	public void settingsShowToggleAndSave() throws Exception {
		login();
		openSettings();
		assertEquals("Ann", ((TextView) main.findViewById(R.id.edittext_name)).getText().toString());
		// The registered user has sex 2, so the woman mark starts selected; the map_baidu mark is
		// selected by default.
		assertEquals(R.drawable.main_xza, markOf(R.id.textview_woman));
		assertEquals(R.drawable.main_xz, markOf(R.id.textview_man));
		assertEquals(R.drawable.main_xza, markOf(R.id.textview_map_baidu));
		// Each switch flips on click. Notification goes from off to on (main_so); audio is flipped
		// twice and ends off (main_sc).
		click(main, R.id.textview_notificationmsg);
		assertEquals(R.drawable.main_so, switchOf(R.id.textview_notificationmsg));
		click(main, R.id.textview_audio);
		click(main, R.id.textview_audio);
		assertEquals(R.drawable.main_sc, switchOf(R.id.textview_audio));
		click(main, R.id.textview_man);
		assertEquals(R.drawable.main_xza, markOf(R.id.textview_man));
		assertEquals(R.drawable.main_xz, markOf(R.id.textview_woman));

		click(main, R.id.button_offlinemap);
		assertEquals(OfflineMapBaidu.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// Until the com.google.android.gms package is installed, choosing map_google is refused
		// with a toast and map_baidu stays selected. After the install the choice is accepted.
		click(main, R.id.textview_map_google);
		assertEquals(string(R.string.str_not_support_google_map), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.main_xza, markOf(R.id.textview_map_baidu));
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(main.getPackageManager()).installPackage(gms);
		click(main, R.id.textview_map_google);
		assertEquals(R.drawable.main_xza, markOf(R.id.textview_map_google));
		assertEquals(R.drawable.main_xz, markOf(R.id.textview_map_baidu));
		// With map_google chosen, offline maps give a toast and no activity is started.
		click(main, R.id.button_offlinemap);
		assertEquals(string(R.string.str_notsupport_google), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		type(main, R.id.edittext_name, "Zoe");
		click(main, R.id.button_save);
		waitForToast(string(R.string.str_edit_user_info_succ));
		// The server now holds the new name and sex 1, taken from the man mark, and the app's
		// login result is updated to match.
		assertTrue(post("/user/login.gz", "phone=13900000001&pwd=pw").contains("\"userName\":\"Zoe\",\"userSex\":\"1\""));
		assertEquals("Zoe", WatchPhoneApp.getInstance().getLoginResult().getUserName());
		assertEquals("1", WatchPhoneApp.getInstance().getLoginResult().getUserSex());

		// another page is opened before the answer comes: it is still kept
		type(main, R.id.edittext_name, "Eve");
		click(main, R.id.button_save);
		click(main, R.id.messageLayout);
		// The server is polled until it has stored the name; settle then lets the late answer
		// reach the app.
		waitFor(() -> post("/user/login.gz", "phone=13900000001&pwd=pw").contains("\"userName\":\"Eve\""));
		settle();
		assertEquals("Eve", WatchPhoneApp.getInstance().getLoginResult().getUserName());
		openSettings();

		// a failed save keeps what was saved before
		click(main, R.id.textview_vibration);
		// An unknown user id makes the server refuse the save.
		WatchPhoneApp.getInstance().getLoginResult().setUserid("999");
		click(main, R.id.button_save);
		waitForToast(string(R.string.str_edit_user_info_fail));
		// The restarted app reads back what the last successful save stored; the vibration click
		// made before the failed save is absent.
		WatchPhoneApp app = restartApp();
		assertTrue(app.getSetupInfo().isNotificationmsg());
		assertFalse(app.getSetupInfo().isAudio());
		assertFalse(app.getSetupInfo().isVibration());
		assertFalse(app.getSetupInfo().isMap_type());
	}

	@Test
	public void avatarFromPhotoOrGallery() throws Exception {
		login();
		openSettings();
		// The avatar file path is built from the phone, and both ways of choosing a picture must
		// write it.
		File saved = new File(main.getLocalHeadImg("13900000001"));
		click(main, R.id.imageview_photo);
		// In the chooser dialog, item 0 opens the camera and item 1 the gallery.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(main).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// The camera result carries a bitmap under "data". Once it is received the file exists,
		// and both the menu head and the settings photo differ from the default.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, photo);
		assertTrue(saved.isFile());
		assertNotEquals(R.drawable.main_default_head1, resOf(((ImageView) main.findViewById(R.id.headImageView)).getDrawable()));
		assertNotEquals(R.drawable.main_default_head1, resOf(((ImageView) main.findViewById(R.id.imageview_photo)).getDrawable()));

		File picked = new File(main.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The file is deleted first, so its existence afterwards proves the gallery path wrote it
		// again.
		saved.delete();
		click(main, R.id.imageview_photo);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The gallery result is a file URI pointing at a small PNG in the cache directory.
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertTrue(saved.isFile());
	}

	@Test
	public void modifyPassword() throws Exception {
		login();
		openSettings();
		click(main, R.id.button_modifypass);
		ModifyUserPassActivity modify = next(main);
		// The checks come in order: empty old password, then a mismatch of the two new passwords,
		// which clears the new field, then the server's refusal of the wrong old password.
		click(modify, R.id.button_right);
		waitForToast(string(R.string.str_input_login_psw));
		type(modify, R.id.edittext_oldpassword, "wrong");
		type(modify, R.id.edittext_password, "new");
		type(modify, R.id.edittext_password_1, "other");
		click(modify, R.id.button_right);
		waitForToast(string(R.string.str_psw_not_match));
		assertEquals("", ((TextView) modify.findViewById(R.id.edittext_password)).getText().toString());
		type(modify, R.id.edittext_password, "new");
		type(modify, R.id.edittext_password_1, "new");
		click(modify, R.id.button_right);
		waitForToast(string(R.string.str_modify_password_fail));
		assertFalse(modify.isFinishing());

		type(modify, R.id.edittext_oldpassword, "pw");
		click(modify, R.id.button_right);
		waitForToast(string(R.string.str_modify_password_succ));
		assertTrue(modify.isFinishing());
		// After success the server accepts only the new password (the old one gets 401), and the
		// stored setup holds the new one.
		assertTrue(post("/user/login.gz", "phone=13900000001&pwd=new").startsWith("200 "));
		assertTrue(post("/user/login.gz", "phone=13900000001&pwd=pw").startsWith("401 "));
		assertEquals("new", restartApp().getSetupInfo().getPassword());
	}

	@Test
	public void logoutAsksThenClearsAndReturnsToLogin() throws Exception {
		login();
		openSettings();
		click(main, R.id.button_logout);
		// Declining keeps the user logged in with remember-password still set.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> true);
		assertFalse(main.isFinishing());
		assertTrue(WatchPhoneApp.getInstance().getSetupInfo().isRememberPassword());

		click(main, R.id.button_logout);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast(string(R.string.str_logout_succ));
		assertTrue(main.isFinishing());
		// Confirming clears remember-password both in memory and in storage. It then starts the
		// login screen with its login flag set, so the form is empty.
		assertFalse(WatchPhoneApp.getInstance().getSetupInfo().isRememberPassword());
		assertFalse(restartApp().getSetupInfo().isRememberPassword());
		UserManagerActivity login = next(main);
		assertTrue(login.getLoginFlag());
		assertEquals("", ((TextView) login.findViewById(R.id.edittext_account)).getText().toString());
	}
}
