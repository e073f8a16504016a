/*
 * Pairs a SIM card string with a date string; both start empty, so the getters return "" until
 * set.
 */
package com.velnelin.www.bean;

public class stHistoryItem {
	private String szSimCard = "";
	private String szDate = "";

	public String getSzSimCard() {
		return szSimCard;
	}

	public void setSzSimCard(String szSimCard) {
		this.szSimCard = szSimCard;
	}

	public String getSzDate() {
		return szDate;
	}

	public void setSzDate(String szDate) {
		this.szDate = szDate;
	}
}
