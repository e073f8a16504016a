/*
 * Checks that the manifest's application class is WatchPhoneApp and that launching the app shows
 * the login form with its login button.
 */
package com.velnelin.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	@Test
	public void launcherShowsTheLoginForm() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof WatchPhoneApp);
		Activity activity = launch(null);
		assertNotNull(activity.findViewById(R.id.edittext_account));
		assertNotNull(activity.findViewById(R.id.edittext_password));
		assertEquals(string(R.string.str_login),
				((android.widget.Button) activity.findViewById(R.id.button_right)).getText().toString());
		// The printed line only reports which activity was started; nothing is asserted on it.
		System.out.println("Started " + activity.getClass().getName() + ": the login form is shown");
	}
}
