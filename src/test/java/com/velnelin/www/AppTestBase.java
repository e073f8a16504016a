/*
 * Base for Robolectric tests of the whole app. Before each test it starts the server replacement
 * on the port of Constants.SERVER_ADDRESS, and stops it afterwards. Helpers drive the app as a
 * user would: launching the launcher activity, typing, clicking and following started activities.
 * post sends forms straight to the server as a second client. Server answers reach the app through
 * the main looper, so tests call waitFor or settle before asserting on anything that depends on a
 * server answer.
 */
package com.velnelin.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velnelin.www.act.MainActivity;

import constant.Constants;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import watchserver.WatchServer;

/** Starts the server replacement where Constants.SERVER_ADDRESS points and the app as its manifest does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Only the port is taken from the address, so the app's URL and the server always agree.
		server = WatchServer.start(URI.create(Constants.SERVER_ADDRESS).getPort());
	}

	@After
	public void stopServer() {
		// A zero delay stops the server without waiting for open exchanges to finish.
		server.stop(0);
	}

	/** Posts a form to the server replacement as another client would; returns "status body". */
	protected static String post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(Constants.SERVER_ADDRESS + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// Non-200 answers are read from the error stream, so the body of a 401 is returned instead
		// of an exception being thrown; callers check the leading status, e.g. "401 ".
		int status = c.getResponseCode();
		return status + " " + new String((status == 200 ? c.getInputStream() : c.getErrorStream()).readAllBytes(),
				StandardCharsets.UTF_8);
	}

	/** Runs the main looper until the condition holds, as answers of the server arrive. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds of 20 ms give about ten seconds before failing. The looper is idled before
		// the first check, so waitFor(() -> true) just runs pending main-thread work once, without
		// sleeping.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Gives an answer that the server has already acted on the time to reach the app. */
	protected static void settle() throws Exception {
		// Used where there is no visible change to wait for: a fixed 300 ms allowance, then one
		// run of the queued main-thread work.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void waitForToast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Starts the activity that the manifest names for MAIN/LAUNCHER. */
	protected static Activity launch(Intent extras) throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(intent, 0);
		// Exactly one launcher activity must be declared; otherwise the test fails here instead of
		// starting the wrong screen.
		assertEquals(1, found.size());
		intent.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), intent)
				.setup().get();
	}

	/** Starts the activity that from started last. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from) throws Exception {
		// This takes the intent off the queue; if nothing was started it is null and the next line
		// throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static void register(String phone, String pwd) throws Exception {
		assertTrue(post("/user/regist.gz", "phone=" + phone + "&pwd=" + pwd
				+ "&userName=Ann&userSex=2&birth=1980-05-15").startsWith("200 "));
	}

	/** Logs in from the app's start, with "remember password" on, and opens the main screen. */
	protected static MainActivity loginToMain(String phone, String pwd) throws Exception {
		Activity login = launch(null);
		type(login, R.id.edittext_account, phone);
		type(login, R.id.edittext_password, pwd);
		// Turning on remember-password makes the stored setup keep the password, which the logout
		// and password tests check later.
		click(login, R.id.imageview_rememberpassword);
		click(login, R.id.button_right);
		waitFor(() -> login.isFinishing());
		MainActivity main = next(login);
		// The main screen counts as ready only once its watch list has arrived from the server.
		waitFor(() -> main.getWatchListEntity() != null);
		return main;
	}

	/** A new start of the application, reading what the last one saved. */
	protected static WatchPhoneApp restartApp() {
		WatchPhoneApp app = new WatchPhoneApp();
		// attach is not public, so it is called by reflection with the running application's base
		// context; onCreate then reads what the earlier instance stored.
		ReflectionHelpers.callInstanceMethod(Application.class, app, "attach",
				ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));
		app.onCreate();
		return app;
	}

	/** The content view of the popup window shown last. */
	protected static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
