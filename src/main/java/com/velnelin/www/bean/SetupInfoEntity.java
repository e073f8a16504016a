/*
 * All fields default to "" or false except map_type, which defaults to true. WatchPhoneApp falls
 * back to these defaults for keys that were never saved, and clearSetupParam returns to them. The
 * setters only change memory, and nothing reaches storage until WatchPhoneApp.setSetupParam runs.
 */
package com.velnelin.www.bean;

/**
 * The app's saved settings: the remembered login and the switches of the settings page.
 */
public class SetupInfoEntity {
	private String userName = "";
	private String password = "";
	private boolean rememberPassword;
	private boolean autoLogin;
	private boolean notificationmsg;
	private boolean audio;
	private boolean vibration;
	private boolean map_type = true;// true:baidu  false:google

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isRememberPassword() {
		return rememberPassword;
	}

	public void setRememberPassword(boolean rememberPassword) {
		this.rememberPassword = rememberPassword;
	}

	public boolean isAutoLogin() {
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin) {
		this.autoLogin = autoLogin;
	}

	public boolean isNotificationmsg() {
		return notificationmsg;
	}

	public void setNotificationmsg(boolean notificationmsg) {
		this.notificationmsg = notificationmsg;
	}

	public boolean isAudio() {
		return audio;
	}

	public void setAudio(boolean audio) {
		this.audio = audio;
	}

	public boolean isVibration() {
		return vibration;
	}

	public void setVibration(boolean vibration) {
		this.vibration = vibration;
	}

	public boolean isMap_type() {
		return map_type;
	}

	public void setMap_type(boolean map_type) {
		this.map_type = map_type;
	}
}
