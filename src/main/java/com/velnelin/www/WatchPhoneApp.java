/*
 * The Application subclass is the shared state of the process. onCreate stores the instance for
 * the static getInstance and loads the setup info from the "setup" preferences. It also keeps the
 * current login result and a list of open activities, which ActivityBase adds to and removes from
 * and which finishAllActivity closes in one pass.
 */
package com.velnelin.www;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.velnelin.www.bean.LoginEntity;
import com.velnelin.www.bean.SetupInfoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The application: the saved setup info, the login result and the open activities.
 */
public class WatchPhoneApp extends Application {
	/**
	 * This is set in onCreate, so getInstance returns null until the Application has been created.
	 */
	private static WatchPhoneApp instance;
	private SetupInfoEntity setupInfo;
	/**
	 * The field starts as an empty LoginEntity, so getUserid gives "" rather than null before any
	 * login result is set.
	 */
	private LoginEntity loginResult = new LoginEntity();
	private List<Activity> activities = new ArrayList<Activity>();

	public static WatchPhoneApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		getSetupParam();
	}

	private SharedPreferences getSetupPreferences() {
		// All setup values live in one private preferences file named "setup".
		return getSharedPreferences("setup", MODE_PRIVATE);
	}

	/** Reads the setup info that setSetupParam saved; what it never saved keeps the bean's default. */
	private void getSetupParam() {
		SharedPreferences sp = getSetupPreferences();
		setupInfo = new SetupInfoEntity();
		// Each read falls back to the fresh bean's own value. With nothing saved, userName stays
		// "" and map_type stays true.
		setupInfo.setUserName(sp.getString("userName", setupInfo.getUserName()));
		setupInfo.setPassword(sp.getString("password", setupInfo.getPassword()));
		setupInfo.setRememberPassword(sp.getBoolean("remberPassword", setupInfo.isRememberPassword()));
		setupInfo.setAutoLogin(sp.getBoolean("autoLogin", setupInfo.isAutoLogin()));
		setupInfo.setNotificationmsg(sp.getBoolean("notificationmsg", setupInfo.isNotificationmsg()));
		setupInfo.setAudio(sp.getBoolean("audio", setupInfo.isAudio()));
		setupInfo.setVibration(sp.getBoolean("vibration", setupInfo.isVibration()));
		setupInfo.setMap_type(sp.getBoolean("map_type", setupInfo.isMap_type()));
	}

	public void setSetupParam() {
		// Every field is written in one editor and committed synchronously, so the file always
		// holds a whole snapshot of setupInfo.
		getSetupPreferences().edit()
				.putString("userName", setupInfo.getUserName())
				.putString("password", setupInfo.getPassword())
				.putBoolean("remberPassword", setupInfo.isRememberPassword())
				.putBoolean("autoLogin", setupInfo.isAutoLogin())
				.putBoolean("notificationmsg", setupInfo.isNotificationmsg())
				.putBoolean("audio", setupInfo.isAudio())
				.putBoolean("vibration", setupInfo.isVibration())
				.putBoolean("map_type", setupInfo.isMap_type())
				.commit();
	}

	public void clearSetupParam() {
		getSetupPreferences().edit().clear().commit();
		// After the file is cleared, the in-memory settings go back to the bean defaults too,
		// which keeps the two in step.
		setupInfo = new SetupInfoEntity();
	}

	public SetupInfoEntity getSetupInfo() {
		return setupInfo;
	}

	public LoginEntity getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(LoginEntity loginResult) {
		this.loginResult = loginResult;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishAllActivity() {
		// The loop runs over a copy, so changes to activities during the loop do not disturb it.
		// The clear afterwards leaves later removeActivity calls nothing to remove.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	/** Shows the image file at path, or defaultResId when there is none. */
	public void DisplayImage(String path, ImageView imageView, int defaultResId, int unused) {
		// A missing path, or one naming a directory, shows defaultResId.
		if (new File(path).isFile()) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(path));
		} else {
			imageView.setImageResource(defaultResId);
		}
	}
}
