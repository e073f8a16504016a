/*
 * All four fields start as "". WatchPhoneApp holds a fresh instance until setLoginResult replaces
 * it, so requests that read getUserid before login send "" rather than null.
 */
package com.velnelin.www.bean;

/**
 * The user that /user/login.gz answers with.
 */
public class LoginEntity {
	private String userid = "";
	private String userName = "";
	private String userSex = "";
	private String birthYear = "";

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(String birthYear) {
		this.birthYear = birthYear;
	}
}
