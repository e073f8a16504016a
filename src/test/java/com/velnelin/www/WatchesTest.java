/*
 * Tests the watch list on the main screen: listing watches, adding one by id or QR code, opening a
 * watch and changing its head picture, and deleting by long press. loginWithWatches registers a
 * user, binds watches directly on the server, logs in through the app, and leaves main and list
 * set for the helpers. Adding goes through two popups in turn, the id entry and then the bind
 * popup; popup() returns whichever was shown last.
 */
package com.velnelin.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnelin.www.act.CaptureActivity;
import com.velnelin.www.act.DeviceInfoEditActivity;
import com.velnelin.www.act.MainActivity;
import com.velnelin.www.bean.WatchListEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class WatchesTest extends AppTestBase {

	private MainActivity main;
	private ListView list;

	private void loginWithWatches(String phone, String... watches) throws Exception {
		register(phone, "pw");
		// The user id is cut out of the login JSON by a regex. Each watch is then bound with
		// password 1234 before the app loads its list.
		String userid = post("/user/login.gz", "phone=" + phone + "&pwd=pw").replaceAll(".*\"userid\":\"(\\d+)\".*", "$1");
		for (String watch : watches) {
			assertTrue(post("/user/addwatch.gz", "userid=" + userid + "&watchId=" + watch + "&pwd=1234").startsWith("200 "));
		}
		main = loginToMain(phone, "pw");
		list = (ListView) main.findViewById(R.id.mylistview);
		// The adapter is filled after the server answers, so the count is awaited instead of read
		// at once.
		waitFor(() -> list.getAdapter().getCount() == watches.length);
	}

	private View row(int position) {
		// No view is passed for recycling, so the adapter builds the row from its current item.
		return list.getAdapter().getView(position, null, list);
	}

	private static int headOf(View view) {
		return shadowOf(((ImageView) view.findViewById(R.id.imageview_head)).getDrawable()).getCreatedFromResId();
	}

	private WatchListEntity item(int position) {
		return (WatchListEntity) list.getAdapter().getItem(position);
	}

	/** Types a watch id into the add popup and sends it. */
	private void addWatch(String watchId) throws Exception {
		click(main, R.id.button_right);
		((TextView) popup().findViewById(R.id.edittext_watchid)).setText(watchId);
		View addPopup = popup();
		addPopup.findViewById(R.id.button_ok).performClick();
		// Once the server answers, the bind popup replaces the id popup, which is the change this
		// waits for.
		waitFor(() -> popup() != addPopup);
	}

	private void bind(String password) {
		((TextView) popup().findViewById(R.id.edittext_password)).setText(password);
		popup().findViewById(R.id.button_ok).performClick();
	}

	@Test
	public void listShowsBoundWatches() throws Exception {
		loginWithWatches("13700000001", "W1", "W2");
		assertEquals("W1", ((TextView) row(0).findViewById(R.id.textview_watchid)).getText().toString());
		// The user who bound the watch first gets owner "1" (administrator).
		assertEquals("1", item(1).getOwner());
		assertEquals(R.drawable.main_default_head1, headOf(row(1)));
	}

	@Test
	public void addByIdOrQr() throws Exception {
		loginWithWatches("13700000002");
		addWatch("W9");
		assertEquals(string(R.string.str_bind_new_admin),
				((TextView) popup().findViewById(R.id.textview_prompt)).getText().toString());
		// A watch that no one has bound asks the user to become its administrator; the password
		// set here is the one later users must give.
		bind("1234");
		waitFor(() -> list.getAdapter().getCount() == 1 && main.getWatchListEntity().length == 1);
		assertEquals("1", item(0).getOwner());

		click(main, R.id.button_right);
		// The QR button in the add popup starts the scanner activity.
		popup().findViewById(R.id.imageview_qr).performClick();
		assertEquals(CaptureActivity.class, next(main).getClass());

		// a second user finds the administrator's phone and needs the watch's password
		loginWithWatches("13700000003");
		addWatch("W9");
		// The prompt names the administrator's phone in place of the %1$s placeholder.
		assertEquals(string(R.string.str_bind_admin_phone).replace("%1$s", "13700000002"),
				((TextView) popup().findViewById(R.id.textview_prompt)).getText().toString());
		// A wrong password is refused and adds nothing; the right one binds the watch with owner
		// "0".
		bind("0000");
		waitForToast(string(R.string.str_add_device_fail));
		assertEquals(0, list.getAdapter().getCount());
		addWatch("W9");
		bind("1234");
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("0", item(0).getOwner());
	}

	@Test
	public void tapOpensTheWatch() throws Exception {
		loginWithWatches("13700000004", "W5");
		list.performItemClick(row(0), 0, 0);
		// The details screen is started after the server answers, so its intent is awaited before
		// the screen is built from it.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		ActivityController<DeviceInfoEditActivity> controller = Robolectric.buildActivity(
				DeviceInfoEditActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		DeviceInfoEditActivity details = controller.get();
		// The details screen gets the watch as the serializable NORMAL_OBJ extra and bind
		// authority "1", shown as the administrator label.
		assertEquals("W5", ((WatchListEntity) details.getIntent().getSerializableExtra("NORMAL_OBJ")).getWatchId());
		assertEquals("1", details.getIntent().getStringExtra("BIND_AUTHORITY"));
		assertEquals("W5", details.getTitle().toString());
		assertEquals("W5", ((TextView) details.findViewById(R.id.textview_watchid)).getText().toString());
		assertEquals(string(R.string.str_watch_admin),
				((TextView) details.findViewById(R.id.textview_authority)).getText().toString());

		click(details, R.id.imageview_head);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(details).getNextStartedActivity();
		details = controller.recreate().get(); // e.g. turned while the camera is open
		shadowOf(details).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		// The camera result reaches the recreated instance. Both it and the list row must show the
		// new head.
		assertNotEquals(R.drawable.main_default_head1, headOf(details.getWindow().getDecorView()));
		assertNotEquals(R.drawable.main_default_head1, headOf(row(0)));
		WatchListEntity[] before = main.getWatchListEntity();
		// Reloading the list from the server must keep the new head, so the head is not held only
		// in the old entity array.
		main.DoRequestGetwatchList(false);
		waitFor(() -> main.getWatchListEntity() != before);
		assertNotEquals(R.drawable.main_default_head1, headOf(row(0)));
	}

	@Test
	public void longPressAsksThenDeletes() throws Exception {
		loginWithWatches("13700000005", "W6", "W7");
		list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// In this dialog the positive button is Cancel and keeps the watch; the negative button
		// deletes it.
		assertEquals(string(R.string.str_cancel), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals(2, list.getAdapter().getCount());

		list.getOnItemLongClickListener().onItemLongClick(list, row(0), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitForToast(string(R.string.str_delete_device_succ));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("W7", item(0).getWatchId());
		waitFor(() -> main.getWatchListEntity().length == 1);
		// The server's list now holds only W7, still with owner "1".
		assertTrue(post("/user/getwatchlist.gz", "userid=" + WatchPhoneApp.getInstance().getLoginResult().getUserid())
				.equals("200 [{\"watchId\":\"W7\",\"owner\":\"1\"}]"));

		// the screen is left before the answer comes
		ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
		ListView rows = (ListView) other.get().findViewById(R.id.mylistview);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// The handler gets no row view; the position alone selects the watch.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The screen is destroyed before the answer. The server is polled until its list is empty,
		// then settle delivers the late answer to the destroyed screen.
		other.pause().stop().destroy();
		waitFor(() -> post("/user/getwatchlist.gz", "userid=" + WatchPhoneApp.getInstance().getLoginResult().getUserid())
				.equals("200 []"));
		settle();
	}
}
