/*
 * Both fields start as "". Until set, owner matches neither "0" nor "1" and phone is empty.
 */
package com.velnelin.www.bean;

/**
 * Answer of /user/checkwatch.gz: owner "0" while the watch has no administrator, else "1" with
 * the administrator's phone.
 */
public class CheckWatchEntity {
	private String owner = "";
	private String phone = "";

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
