/*
 * owner is a string flag. headImage is not part of the server's list: MainActivity fills it with
 * the local picture path after decoding. The class is Serializable so a watch can travel as the
 * NORMAL_OBJ extra.
 */
package com.velnelin.www.bean;

import java.io.Serializable;

/**
 * A watch bound to the user, as /user/getwatchlist.gz lists it. owner is "1" for the watch's
 * administrator and "0" for others.
 */
public class WatchListEntity implements Serializable {
	/**
	 * The version is fixed so the serialized form stays compatible as long as the fields stay the
	 * same.
	 */
	private static final long serialVersionUID = 1L;
	private String watchId = "";
	private String owner = "";
	private String headImage = "";

	public String getWatchId() {
		return watchId;
	}

	public void setWatchId(String watchId) {
		this.watchId = watchId;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
}
