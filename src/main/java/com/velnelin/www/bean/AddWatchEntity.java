/*
 * owner starts as "", so an unset value equals neither "0" nor "1".
 */
package com.velnelin.www.bean;

/**
 * Answer of /user/addwatch.gz: owner "1" when the user became the watch's administrator.
 */
public class AddWatchEntity {
	private String owner = "";

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}
}
